/*
 * Opens MainActivity on the portal page from OperatorServer and checks what that page can reach.
 * The checks cover the JavaScript objects added to its WebView, link loading, the loading dialog,
 * remote keys sent as grabEvent calls, volume, media playback, card data from MAC addresses,
 * stored settings, the video screen and the ways the process ends. Each test starts from the
 * screen built in openPortal, and @After stops the server.
 */
package com.syroto.mancare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.syroto.application.CommonApplication;
import com.syroto.dialog.CustomProgressDialog;
import com.syroto.factory.ApplicationFactory;
import com.syroto.factory.SyrotoBizFactory;
import com.syroto.stb.ISyrotoDataAccess;
import com.syroto.stb.ISyrotoMediaPlay;
import com.syroto.stb.ISyrotoSmartCard;
import com.syroto.stb.ISyrotoSysSetting;
import com.syroto.utils.SyrotoUtils;
import com.syroto.utils.Utils;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;

import operator.OperatorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

/** The portal screen, begun behind the licence check with the key list that a grant hands on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A second portal page, used where a load must differ from the opening one.
     */
    private static final String LINK = OperatorServer.PORTAL_URL + "?page=2";
    private ActivityController<MainActivity> portalScreen;
    private MainActivity main;
    private WebView webView;

    @Before
    public void openPortal() throws Exception {
        OperatorServer.start(0);
        // The application state is set before the screen is built, and the checks below find the
        // portal address loaded and the key-list user id readable from the start.
        CommonApplication app = ApplicationFactory.getApplication();
        app.Set_app_url(OperatorServer.PORTAL_URL);
        HashMap<String, String> keyList = new HashMap<String, String>();
        keyList.put("syroto_userid", "box-7");
        app.Set_key_list(keyList);
        app.Set_media(false);
        SyrotoBizFactory.setSyrotoBiz();
        // The controller's activity exists here but has not been set up yet, so music is set to 3
        // before the screen starts. The media test expects audioUnmute to bring the volume back to
        // 3.
        portalScreen = Robolectric.buildActivity(MainActivity.class);
        ((AudioManager) portalScreen.get().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        portalScreen.setup();
        main = portalScreen.get();
        webView = portal(main);
    }

    @After
    public void stopOperator() {
        OperatorServer.stop();
    }

    private static WebView portal(MainActivity activity) {
        return (WebView) ((LinearLayout) activity.findViewById(R.id.ll_mainPage)).getChildAt(0);
    }

    private Object js(String name) {
        return shadowOf(webView).getJavascriptInterface(name);
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Sends a key press and returns the address the WebView loaded last, which is where page key
     * events show up as javascript: URLs.
     */
    private String key(int keyCode) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return lastUrl();
    }

    @Test
    public void thePortalLoadsWithTheBoxObjects() {
        assertEquals(OperatorServer.PORTAL_URL, lastUrl());
        // Each of these names must be registered as a JavaScript object on the WebView.
        for (String name : new String[] {"DataAccess", "MediaPlayer", "CA", "SysSetting", "Testlog", "Utils", "Webviewtag"}) {
            assertNotNull(name, js(name));
        }
        assertFalse(webView.getSettings().getAllowFileAccess());
    }

    @Test
    public void aLinkLoadsOnlyWhenItsHeadAnswers200() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client takes over both links. The one the server answers loads, while the missing
        // page leaves the last address at LINK.
        assertTrue(client.shouldOverrideUrlLoading(webView, LINK));
        assertEquals(LINK, lastUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://redirect.tvportal.example/missing.htm"));
        assertEquals(LINK, lastUrl());
        // An address that cannot be parsed gives a status of -1.
        assertEquals(-1, SyrotoBizFactory.getSyrotoBiz(main, webView).getRespStatus("http://a b/"));
    }

    @Test
    public void theLoadingDialogShowsWhileAPageLoads() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client shows a CustomProgressDialog when a page starts loading, and the same dialog
        // is dismissed when the page finishes.
        client.onPageStarted(webView, LINK, null);
        CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中,请稍后...", ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        client.onPageFinished(webView, LINK);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void remoteKeysGoToThePage() {
        // Each key becomes a javascript:grabEvent call with its own code, except that enter and
        // the centre key share 13.
        assertEquals("javascript:grabEvent(1)", key(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("javascript:grabEvent(4)", key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("javascript:grabEvent(55)", key(KeyEvent.KEYCODE_7));
        assertEquals("javascript:grabEvent(13)", key(KeyEvent.KEYCODE_ENTER));
        assertEquals("javascript:grabEvent(13)", key(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("javascript:grabEvent(340)", key(KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:grabEvent(595)", key(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("javascript:grabEvent(596)", key(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("javascript:grabEvent(597)", key(KeyEvent.KEYCODE_VOLUME_MUTE));
    }

    @Test
    public void inMediaModeTheVolumeKeysMoveTheMusicStream() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ((Utils) js("Utils")).audiomode(true);
        // Media mode keeps the volume keys away from the page. The last address stays the portal,
        // and each key moves the music stream by one step: 5 to 6, then 6 to 5 to 4.
        assertEquals(OperatorServer.PORTAL_URL, key(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void dataAccessMapsTheShownVolumeToTheStream() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        ISyrotoDataAccess data = (ISyrotoDataAccess) js("DataAccess");
        // A shown volume of 20 sets the stream to 10, and 21 also gives 10, so both values fall on
        // the same stream step. getInfo returns the shown 20.
        data.setInfo("MediaSetting", "OutputVolumn", "20");
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("20", data.getInfo("MediaSetting", "OutputVolumn"));
        data.setInfo("MediaSetting", "OutputVolumn", "21");
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Keys other than OutputVolumn are stored and read back as given.
        data.setInfo("Portal", "lastChannel", "12");
        assertEquals("12", data.getInfo("Portal", "lastChannel"));
    }

    @Test
    public void theMediaPlayerPlaysASourceAndReportsItsEnd() {
        String song = "http://redirect.tvportal.example/song.mp3";
        // Registers a 5000 ms source with Robolectric's media player shadow, so the player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ISyrotoMediaPlay player = (ISyrotoMediaPlay) js("MediaPlayer");
        assertEquals(1, player.createPlayerInstance("", 0));
        player.dataSource(song);
        player.refreshSource();
        // After 2.5 s of looper time the position reads "2", whole seconds with the half dropped,
        // while the duration stays in milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("2", player.currentPoint());
        assertEquals("5000", player.getMediaDuration());

        // Mute drops the music stream to 0, and unmute restores the earlier 3.
        player.audioMute();
        assertEquals(1, player.getMute());
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.audioUnmute();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Three more seconds take playback past the 5 s end, and completion reaches the page as
        // grabEvent(5404).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("javascript:grabEvent(5404)", lastUrl());
    }

    @Test
    public void theCardAnswersFromTheBoxMacs() throws Exception {
        // Clears the SyrotoUtils singleton, so a new instance is built after the MAC values below
        // are in place.
        Field instance = SyrotoUtils.class.getDeclaredField("syrotoUtilInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // This stored MAC string feeds icNo, as the comment below works through.
        main.getSharedPreferences("syroto_ott_config", Context.MODE_PRIVATE).edit()
                .putString("syroto_mac_str", "00:1a:2b:3c:4d:5e").commit();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The Wi-Fi MAC is given in upper case with dashes and comes back in lower case with
        // colons; the line part may be anything.
        shadowOf(wifi).setMacAddress("AA-BB-CC-DD-EE-0F");
        shadowOf((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("11:22:33:44:55:66");

        ISyrotoSmartCard ca = (ISyrotoSmartCard) js("CA");
        // 00 1a 2b 3c 4d 5e read as decimals 0 26 43 60 77 94, joined and read as a number
        assertEquals("2643607794", ca.icNo());
        assertTrue(ca.mac(), ca.mac().matches("wifi=aa:bb:cc:dd:ee:0f&line=.*&lan=11:22:33:44:55:66"));
        // Utils.mac("ca") joins the same three parts with ';' where CA.mac uses '&'.
        assertTrue(((Utils) js("Utils")).mac("ca"), ((Utils) js("Utils")).mac("ca").matches("wifi=aa:bb:cc:dd:ee:0f;line=.*;lan=11:22:33:44:55:66"));
    }

    @Test
    public void sysSettingHoldsThePresetKeysAndTheKeyList() {
        ISyrotoSysSetting settings = (ISyrotoSysSetting) js("SysSetting");
        CommonApplication app = ApplicationFactory.getApplication();
        // Preset keys answer from the application's own values and the portal address, while a
        // key-list entry answers by its name.
        assertEquals(app.Get_pt_ipport(), settings.getEnv("syroto_ptIp"));
        assertEquals(app.Get_proxy_ipport(), settings.getEnv("syroto_proxyIp"));
        assertEquals(OperatorServer.PORTAL_URL, settings.getEnv("__syroto_about_us__"));
        assertEquals("box-7", settings.getEnv("syroto_userid"));
        settings.setEnv("channel", "5");
        assertEquals("5", settings.getEnv("channel"));
        settings.deleteEnv("channel");
        assertEquals(null, settings.getEnv("channel"));
    }

    @Test
    public void aVideoPlaysOnItsOwnScreenAndBackReturnsToThePlaybackUrl() {
        String video = "http://redirect.tvportal.example/movie.mp4";
        ((Utils) js("Utils")).playvideo(video, LINK);
        // playvideo finishes the portal and starts Mainvideo, carrying the video address and the
        // return address.
        assertTrue(main.isFinishing());
        Intent toVideo = shadowOf(main).getNextStartedActivity();
        assertEquals(Mainvideo.class.getName(), toVideo.getComponent().getClassName());

        Mainvideo screen = Robolectric.buildActivity(Mainvideo.class, toVideo).setup().get();
        assertEquals(video, shadowOf((VideoView) screen.findViewById(R.id.videoView1)).getVideoPath());
        // Back on the video screen starts MainActivity, which loads the return address LINK.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(LINK, shadowOf(portal(again)).getLastLoadedUrl());

        // With an empty stored play address and no Intent, Mainvideo finishes at once and opens
        // the portal screen.
        ApplicationFactory.getApplication().Set_play_url("");
        Mainvideo empty = Robolectric.buildActivity(Mainvideo.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeKeyEndsTheProcess() {
        homeKeyEndsTheProcess(main);
    }

    @Test
    public void theHomeKeyEndsTheProcessOnTheVideoScreen() {
        ((Utils) js("Utils")).playvideo("http://redirect.tvportal.example/movie.mp4", LINK);
        Intent toVideo = shadowOf(main).getNextStartedActivity();
        // The portal is paused and stopped first, as it would be behind the video screen.
        portalScreen.pause().stop();
        homeKeyEndsTheProcess(Robolectric.buildActivity(Mainvideo.class, toVideo).setup().get());
    }

    @Test
    public void aScreenThatComesBackCanStopAgainAndKeepsItsHomeKeyReceiver() {
        ApplicationFactory.getApplication().Set_play_url("http://redirect.tvportal.example/movie.mp4");
        // A screen that stops, restarts and stops again must not fail. After coming back, the
        // portal still kills the process on the home key.
        Robolectric.buildActivity(Mainvideo.class).setup().pause().stop().restart().resume().pause().stop();
        portalScreen.pause().stop().restart().resume();
        homeKeyEndsTheProcess(main);
        // Stopped once more, to show that a second stop after a restart works.
        portalScreen.pause().stop();
    }

    private static void homeKeyEndsTheProcess(Context screen) {
        // The same Intent is sent twice, and the second putExtra replaces the reason. Only
        // "homekey" kills the process, and idle delivers each broadcast before the check.
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screen.sendBroadcast(closeDialogs.putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        screen.sendBroadcast(closeDialogs.putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theExitPathsFinishTheScreenBeforeEndingTheProcess() {
        int[] exits = {0};
        // Lets every other check pass, which also allows finally to remove the manager. Each
        // System.exit becomes a counted SecurityException, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            try {
                // The menu key both finishes the screen and calls System.exit, which is the first
                // exit.
                key(KeyEvent.KEYCODE_MENU);
            } catch (SecurityException expected) {
            }
            assertEquals(1, exits[0]);
            assertTrue(main.isFinishing());

            SyrotoBizFactory.setSyrotoBiz();
            MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((Utils) shadowOf(portal(other)).getJavascriptInterface("Utils")).openapk("com.example.tv", "com.example.tv.Home");
            // openapk starts the named activity, finishes the screen and exits.
            assertEquals(2, exits[0]);
            assertTrue(other.isFinishing());
            assertEquals("com.example.tv.Home", shadowOf(other).getNextStartedActivity().getComponent().getClassName());

            SyrotoBizFactory.setSyrotoBiz();
            MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
            try {
                // Starting to load the about address also finishes the screen and exits.
                shadowOf(portal(third)).getWebViewClient().onPageStarted(portal(third), ApplicationFactory.getApplication().Get_app_about_url(), null);
            } catch (SecurityException expected) {
            }
            assertEquals(3, exits[0]);
            assertTrue(third.isFinishing());
        } finally {
            // Removes the security manager even when an assertion fails.
            System.setSecurityManager(null);
        }
    }
}
