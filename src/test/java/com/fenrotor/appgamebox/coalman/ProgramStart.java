package com.fenrotor.appgamebox.coalman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the program as Android does, for the tests and StartTry (classes marked @LazyApplication ON): Robolectric
 * builds App from the manifest on the first getApplication() and runs App.onCreate as the program has it.
 */
class ProgramStart {

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Runs what the main looper has due within the given time (AppActivity's retries, the overlay's 10 s). */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for App's advertising-id thread. */
    static void awaitIdFetch() throws InterruptedException {
        for (int i = 0; i < 100 && !App.isfetchedIDFA; i++) {
            Thread.sleep(20);
        }
    }
}
