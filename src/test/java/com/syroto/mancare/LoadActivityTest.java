/*
 * Drives LoadActivity's start-up chain (update check, licence check, portal address and main
 * screen) against OperatorServer. The server is started with the newest version code to offer, or
 * not at all, so that its requests get no answer.
 */
package com.syroto.mancare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syroto.factory.ApplicationFactory;

import java.io.File;
import java.util.HashMap;

import operator.OperatorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
    private boolean operatorRunning;

    @After
    public void stopOperator() {
        if (operatorRunning) {
            OperatorServer.stop();
        }
    }

    private LoadActivity start(Integer newestVersionCode) throws Exception {
        if (newestVersionCode != null) {
            OperatorServer.start(newestVersionCode);
            operatorRunning = true;
        }
        return Robolectric.buildActivity(LoadActivity.class).setup().get();
    }

    private static String errorShown(LoadActivity load) throws InterruptedException {
        // The chain runs on background tasks, so the test waits for the panel before reading its
        // text.
        Idle.until(() -> load.findViewById(R.id.errorPanel).getVisibility() == View.VISIBLE);
        return ((TextView) load.findViewById(R.id.errorText)).getText().toString();
    }

    @Test
    public void startEndsOnTheLicenceRefusalAndTheCentreKeyThenCloses() throws Exception {
        // Version 0 offers no update, so the chain reaches the licence check, which this server
        // refuses.
        LoadActivity load = start(0);
        // Before any error shows, the centre key does not close the screen.
        load.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(load.isFinishing());

        assertTrue(errorShown(load).contains("未获授权"));
        load.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(load.isFinishing());
    }

    @Test
    public void anUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Offering version 2 makes the chain download the update. The waits end once the install
        // Intent has started and the progress dialog has closed.
        LoadActivity load = start(2);
        ShadowActivity shadow = shadowOf(load);
        Intent[] install = new Intent[1];
        Idle.until(() -> (install[0] = shadow.getNextStartedActivity()) != null);
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        File file = new File(Environment.getExternalStorageDirectory(), OperatorServer.UPDATE_FILE_NAME);
        // Both the file and the bar end at 4096: the size was sent as the maximum and the last
        // count as the progress.
        assertEquals(4096, file.length());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(file), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(4096, progress.getMax());
        assertEquals(4096, progress.getProgress());
    }

    @Test
    public void withNoAnswerTheChainGoesOnToTheLicenceCheck() throws Exception {
        // With no server the version answer is null, the chain goes on anyway, and the licence
        // request then fails with no answer.
        assertEquals("无法连接授权服务器！", errorShown(start(null)));
    }

    @Test
    public void behindTheLicenceCheckThePortalAddressIsStoredAndMainActivityOpens() throws Exception {
        LoadActivity load = start(0);
        errorShown(load);
        // Does by hand what a grant does in AuthTask, because this server refuses the licence.
        ApplicationFactory.getApplication().Set_key_list(new HashMap<String, String>());
        load.toRedirectUrl();

        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(load).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The portal address fetched by Appurl is stored and read back here.
        assertEquals(OperatorServer.PORTAL_URL, ApplicationFactory.getApplication().Get_app_default_url());
        assertTrue(load.isFinishing());
    }

    @Test
    public void aPortalAnswering404ShowsTheLinkError() throws Exception {
        LoadActivity load = start(0);
        errorShown(load);
        // One address answers 404 and the other cannot be requested at all; both must show the
        // link error.
        for (String portal : new String[] {"http://redirect.tvportal.example/missing.htm", "http://a b/"}) {
            ((TextView) load.findViewById(R.id.errorText)).setText("");
            // The text was cleared each round, so the wait sees a fresh message rather than the
            // previous one.
            ApplicationFactory.getApplication().Set_app_url(portal);
            load.toMainPage();

            Idle.until(() -> ((TextView) load.findViewById(R.id.errorText)).getText().equals("访问链接出错！"));
        }
        // A link error leaves the screen open.
        assertFalse(load.isFinishing());
    }
}
