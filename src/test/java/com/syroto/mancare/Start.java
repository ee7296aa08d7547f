package com.syroto.mancare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operator.OperatorServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, not a test: plays the Android system's part in Robolectric. It starts LoadActivity,
 * lets its tasks run, starts each activity that the app asks for and prints what the screen then
 * shows. The README's start command runs it, with the operator's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void startOperator() throws Exception {
        // Passing 0 as the newest version code means any vercode of 0 or more gets flag 1 from the
        // update check, so no update is offered.
        OperatorServer.start(0);
    }

    @AfterClass
    public static void stopOperator() {
        OperatorServer.stop();
    }

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        String shown = null;
        // The loop runs at most 1500 passes with a 20 ms sleep each, about 30 seconds. If nothing
        // is shown by then, the result printed is null.
        for (int waits = 0; shown == null && waits < 1500; waits++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The old activity is paused before the next one is set up and stopped only
                // afterwards. This matches the order Android uses when one activity starts
                // another.
                ActivityController<? extends Activity> previous = controller.pause();
                // setup() creates, starts and resumes the new activity. The started Intent is
                // passed in, so its extras reach it.
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                previous.stop();
            }
            shown = shown(controller.get());
        }
        System.out.println(controller.get().getClass().getSimpleName() + " shows: " + shown);
    }

    private static String shown(Activity activity) {
        View errorPanel = activity.findViewById(R.id.errorPanel);
        // A visible error panel takes precedence over the page, and its text becomes the result.
        if (errorPanel != null && errorPanel.getVisibility() == View.VISIBLE) {
            return ((TextView) activity.findViewById(R.id.errorText)).getText().toString();
        }
        LinearLayout mainPage = activity.findViewById(R.id.ll_mainPage);
        // The result is null when the layout is absent or its first child WebView has loaded
        // nothing yet. A null result keeps start polling.
        return mainPage == null ? null : shadowOf((WebView) mainPage.getChildAt(0)).getLastLoadedUrl();
    }
}
