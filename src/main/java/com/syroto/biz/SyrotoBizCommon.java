/*
 * Supplies the common bridge objects for the WebView and adds remote-control handling for Back,
 * volume, mute and Menu. Each getter builds a new instance from the activity. getSysSetting also
 * seeds the new object with the two ip:port addresses, the default URL and every entry of the
 * stored key map. grabEvent first lets the base class map its keys, then handles its own set. No
 * key code appears in both switches, so one key-down sends at most one number to the page.
 */
package com.syroto.biz;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.syroto.factory.ApplicationFactory;
import com.syroto.stb.ISyrotoDataAccess;
import com.syroto.stb.ISyrotoMediaPlay;
import com.syroto.stb.ISyrotoSmartCard;
import com.syroto.stb.ISyrotoSysSetting;
import com.syroto.stb.impl.common.SyrotoDataAccessCommon;
import com.syroto.stb.impl.common.SyrotoMediaPlayCommon;
import com.syroto.stb.impl.common.SyrotoSmartCardCommon;
import com.syroto.stb.impl.common.SyrotoSysSettingCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SyrotoBizCommon extends BaseSyrotoBiz {

    private static final String TAG = "SyrotoBizCommon";

    /**
     * Shadows the base class's public context field; the constructor sets both to the same
     * activity.
     */
    private Activity context = null;

    /**
     * Constructor
     *
     * @param ctx
     */
    public SyrotoBizCommon(Activity ctx, WebView wv) {
        super(ctx, wv);
        context = ctx;
    }

    /**
     * getDataAccess
     *
     * @return ISyrotoDataAccess
     */
    @Override
    public ISyrotoDataAccess getDataAccess() {
        Log.i(TAG, "getDataAccess() method run.");
        // Builds a new instance on every call; setWebViewInfo calls it once per setup.
        ISyrotoDataAccess dataAccess = new SyrotoDataAccessCommon(context);
        return dataAccess;
    }

    /**
     * getMediaPlay
     *
     * @return ISyrotoMediaPlay
     */
    @Override
    public ISyrotoMediaPlay getMediaPlay() {
        Log.i(TAG, "getMediaPlay() method run.");
        return new SyrotoMediaPlayCommon(context);
    }

    /**
     * getSmartCard
     *
     * @return ISyrotoSmartCard
     */
    @Override
    public ISyrotoSmartCard getSmartCard() {
        Log.i(TAG, "getSmartCard() method run.");
        return new SyrotoSmartCardCommon(context);
    }

    /**
     * getSysSetting
     *
     * @return ISyrotoSysSetting
     */
    @Override
    public ISyrotoSysSetting getSysSetting() {
        // The fixed keys are set first and the stored key map's entries after them, so a map entry
        // with one of those names is passed to setEnv last.
        Log.i(TAG, "getSysSetting() method run.");
        ISyrotoSysSetting syrotoSysSetting = new SyrotoSysSettingCommon(context);
        syrotoSysSetting.setEnv("syroto_ptIp", ApplicationFactory.getApplication().Get_pt_ipport());
        syrotoSysSetting.setEnv("syroto_proxyIp", ApplicationFactory.getApplication().Get_proxy_ipport());
        syrotoSysSetting.setEnv("__syroto_about_us__", ApplicationFactory.getApplication().Get_app_default_url());
        // Get_key_list starts as null, so Set_key_list must have run before this.
        HashMap<String, String> key_data = ApplicationFactory.getApplication().Get_key_list();
        String key = "";
        String value = "";
        Map.Entry<String, String> me;
        Set<Map.Entry<String, String>> set = key_data.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            me = it.next();
            key = me.getKey();
            value = me.getValue();
            syrotoSysSetting.setEnv(key, value);
        }
        return syrotoSysSetting;
    }

    /**
     * Runs the base mapping first, so Escape, Enter, digits and arrows are still sent; this switch
     * then covers Back, volume, mute and Menu.
     */
    @Override
    public void grabEvent(KeyEvent event) {
        super.grabEvent(event);
        // Fetched only when Is_media() is true, and every use below sits behind the same check, so
        // it is non-null wherever it is used.
        AudioManager audioMa = null;
        if (ApplicationFactory.getApplication().Is_media()) {
            audioMa = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keycode = event.getKeyCode();
            Log.i(TAG, "grabEvent keycode is : " + keycode);

            int mapkey = 0;

            switch (keycode) {
                // Back (4) sends 340, the same number the base class gives Escape.
                case KeyEvent.KEYCODE_BACK:
                    mapkey = 340;
                    break;
                // With media handling on, the key changes STREAM_MUSIC volume and shows the system
                // volume UI; otherwise 595 is sent to the page for it to handle.
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (ApplicationFactory.getApplication().Is_media()) {
                        audioMa.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    } else {
                        mapkey = 595;
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (ApplicationFactory.getApplication().Is_media()) {
                        audioMa.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    } else {
                        mapkey = 596;
                    }
                    break;
                // Toggles silence. From RINGER_MODE_SILENT it returns to normal; otherwise it
                // adjusts music volume up then down, both times showing the volume UI, and sets
                // the ringer to silent. Without media handling, 597 goes to the page.
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    if (ApplicationFactory.getApplication().Is_media()) {
                        if (audioMa.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                            audioMa.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        } else {
                            audioMa.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                            audioMa.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

                            audioMa.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    } else {
                        mapkey = 597;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Ends the process through exitApp; no number is sent for Menu.
                    exitApp();
                default:
                    break;
            }

            if (mapkey != 0) {
                Log.i(TAG, "javascript:grabEvent(" + mapkey + ")");
                webView.loadUrl("javascript:grabEvent(" + mapkey + ")");
            }

        }
    }
}
