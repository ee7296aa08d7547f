/*
 * Exercises four library pieces under Robolectric. It checks the paid-app confirm dialog against a
 * loopback HTTP server that serves its icon, the 3D skin through a tv_services binder, a
 * sleep-timer value through a Parcel, and the Ali data access with its volume ceiling.
 */
package com.syroto.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syroto.dialog.ConfirmCustomDialog;
import com.syroto.mancare.Idle;
import com.syroto.mancare.R;
import com.syroto.stb.impl.ali.SyrotoDataAccessALi;
import com.telteren.tv.service.TvServiceStandIn;
import com.telteren.tv.service.aidl.EN_SLEEP_TIME_STATE;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_DISPLAYFORMAT;
import com.telteren.tv.service.aidl.EN_ThreeD_Video_LRVIEWSWITCH;
import com.telteren.tv.service.interfaces.ITvServiceServer;
import com.telteren.tv.service.skin.S3DSkin;
import com.tvos.common.vo.TvOsType;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void thePaidAppDialogShowsTheAppAndItsButtonsAnswer() throws Exception {
        // Uses the project's own drawable, so decodeStream gets real PNG bytes.
        byte[] icon = Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png"));
        // Counts icon requests. It is an array so the handler lambda can change it.
        int[] fetched = {0};
        // Port 0 lets the system pick a free loopback port, which is read back to build the icon
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/icon.png", exchange -> {
            fetched[0]++;
            exchange.sendResponseHeaders(200, icon.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(icon);
            }
        });
        server.start();
        try {
            List<String> clicks = new ArrayList<String>();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Each listener records "dialog/which", so both the order of clicks and the button ids
            // can be checked.
            ConfirmCustomDialog.Builder builder = new ConfirmCustomDialog.Builder(activity)
                    .setAppInfo("象棋", "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png", "游戏", "5元", "经典对弈")
                    .setPackageInfo("游戏包月", "20元")
                    .setPositiveButton((dialog, which) -> clicks.add(dialog + "/" + which))
                    .setNegativeButton((dialog, which) -> clicks.add(dialog + "/" + which));
            ConfirmCustomDialog dialog = builder.create();
            dialog.show();
            assertEquals("象棋", text(dialog, R.id.pop_txt_appName));
            // The type is shown with a "类别: " prefix, while the other checked fields appear
            // exactly as given.
            assertEquals("类别: 游戏", text(dialog, R.id.pop_txt_prodType));
            assertEquals("5元", text(dialog, R.id.pop_txt_price));
            assertEquals("经典对弈", text(dialog, R.id.pop_txt_prodDesc));
            assertEquals("游戏包月", text(dialog, R.id.pop_txt_packageDesc));

            ImageView iconView = dialog.findViewById(R.id.pop_img_appIcon);
            Drawable placeholder = iconView.getDrawable();
            // The icon loads on a background thread. Waiting until the drawable object changes
            // shows that the downloaded bitmap was set.
            Idle.until(() -> iconView.getDrawable() != placeholder);

            Button buy = dialog.findViewById(R.id.btn_buy);
            // Calls the focus listener directly: losing focus on buy shows the package
            // description, and gaining it shows the app description.
            buy.getOnFocusChangeListener().onFocusChange(buy, false);
            assertEquals(View.GONE, dialog.findViewById(R.id.ll_appDesc).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_packageDesc).getVisibility());
            buy.getOnFocusChangeListener().onFocusChange(buy, true);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_appDesc).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.ll_packageDesc).getVisibility());

            // Buy answers as the positive button and buyPackage as the negative one, and each
            // passes the dialog itself.
            buy.performClick();
            dialog.findViewById(R.id.btn_buyPackage).performClick();
            assertEquals(List.of(dialog + "/" + DialogInterface.BUTTON_POSITIVE, dialog + "/" + DialogInterface.BUTTON_NEGATIVE), clicks);

            // A second dialog from the same builder shows the very same bitmap with no second
            // request, so the cached bitmap is reused across dialogs.
            ImageView again = builder.create().findViewById(R.id.pop_img_appIcon);
            assertSame(((BitmapDrawable) iconView.getDrawable()).getBitmap(), ((BitmapDrawable) again.getDrawable()).getBitmap());
            assertEquals(1, fetched[0]);
        } finally {
            // Stops the server with no delay, even when an assertion fails.
            server.stop(0);
        }
    }

    private static String text(ConfirmCustomDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void s3dSkinSetsAndReadsTheModesThroughTheTvService() {
        S3DSkin skin = new S3DSkin(Robolectric.buildActivity(Activity.class).get());
        // Before any tv_services binder exists, connect fails and the skin reports no connection.
        assertFalse(skin.connect(null));
        assertFalse(skin.isConnectionOk());

        // Registers a service object under tv_services. From then on connect succeeds and each
        // setter's value reads back.
        ShadowServiceManager.addBinderService("tv_services", ITvServiceServer.class, new TvServiceStandIn());
        assertTrue(skin.connect(null));
        assertTrue(skin.setDisplayFormat(EN_ThreeD_Video_DISPLAYFORMAT.FORMAT_TOP_BOTTOM));
        assertSame(EN_ThreeD_Video_DISPLAYFORMAT.FORMAT_TOP_BOTTOM, skin.getDisplayFormat());
        assertTrue(skin.setLRViewSwitch(EN_ThreeD_Video_LRVIEWSWITCH.LR_EXCHANGE));
        assertSame(EN_ThreeD_Video_LRVIEWSWITCH.LR_EXCHANGE, skin.getLRViewSwitch());
        assertTrue(skin.set3DDepthMode(7));
        assertEquals(7, skin.get3DDepthMode());
        // UI index 2 maps to the third Enum3dType constant.
        skin.setDisplayFormatForUI(2);
        assertSame(TvOsType.Enum3dType.values()[2], skin.getCurrent3dFormat());
    }

    @Test
    public void theSleepTimerComesBackOutOfAParcel() {
        Parcel parcel = Parcel.obtain();
        EN_SLEEP_TIME_STATE.STATE_SLEEP_90MIN.writeToParcel(parcel, 0);
        // Rewinds to the start, so the read sees what writeToParcel put there.
        parcel.setDataPosition(0);
        // CREATOR gives back the same enum constant, not a copy.
        assertSame(EN_SLEEP_TIME_STATE.STATE_SLEEP_90MIN, EN_SLEEP_TIME_STATE.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void aliDataAccessClampsTheVolumeTo32AndKeepsOtherKeys() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // With the stream maximum at 40, a requested 38 ends at 32.
        shadowOf(audio).setStreamMaxVolume(40);
        SyrotoDataAccessALi ali = new SyrotoDataAccessALi(activity);
        ali.setInfo("MediaSetting", "OutputVolumn", "12");
        // A value under the ceiling reads back as it was set.
        assertEquals("12", ali.getInfo("MediaSetting", "OutputVolumn"));
        ali.setInfo("MediaSetting", "OutputVolumn", "38");
        assertEquals(32, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Keys outside the volume setting are stored and returned unchanged.
        ali.setInfo("Portal", "skin", "blue");
        assertEquals("blue", ali.getInfo("Portal", "skin"));
    }
}
