package com.syroto.mancare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the app's tasks work on their own threads, until done holds. */
public final class Idle {

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Checking before the first sleep lets finished work return at once.
        shadowOf(Looper.getMainLooper()).idle();
        boolean held = done.getAsBoolean();
        // 1000 waits of 20 ms give the 20 s in the message.
        for (int waits = 0; !held && waits < 1000; waits++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            held = done.getAsBoolean();
        }
        assertTrue("still waiting after 20 s", held);
    }
}
