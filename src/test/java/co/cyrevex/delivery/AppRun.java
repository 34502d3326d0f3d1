/*
 * Shared plumbing for the Robolectric tests: one BackendServer per JVM, a loop that runs the main
 * looper until a condition holds, and a way to follow an activity into the screen it starts. Every
 * screen built through next() is recorded in opened. Before the next test's application is set up,
 * the CloseScreensBeforeNextTest plugin pauses, stops and destroys those screens, so one test
 * never sees another's late callbacks. Tests call server() first in setUp, then chain next() and
 * waitUntil() to move through the app.
 */
package co.cyrevex.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Test helper: one backend stand-in per JVM, and the waits the app's AsyncTasks need. */
public final class AppRun {
    /**
     * Static so it lives across all tests in the JVM; it is created once and never stopped here.
     */
    private static BackendServer server;
    /** Screens opened through next(); a test's screens are closed before the next test starts. */
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private AppRun() {
    }

    /**
     * Starts the stand-in once, on the port of the "cyrevex.server" address that the build gives
     * the app's Config (a free port reserved by Maven), or on any free port.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            // Retrofit delivers callbacks on the main thread only on Android's VM, as on a device.
            System.setProperty("java.vm.name", "Dalvik");
            String address = System.getProperty("cyrevex.server");
            // A cyrevex.server address given by the build fixes the port; without one, port 0 is
            // passed and the server takes a free port. Its base address is then written back into
            // the same property, so later reads see the port really in use.
            server = BackendServer.start(address == null ? 0 : java.net.URI.create(address).getPort());
            System.setProperty("cyrevex.server", server.base());
        }
        return server;
    }

    /** Closes the screens a previous test left open, so that their timers and tasks stop. */
    private static void closePreviousScreens() {
        // Each step has its own try, so a screen already paused still reaches destroy, and one
        // failing controller does not keep the rest from closing.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop();
            } catch (RuntimeException ignored) {
                // already paused or finished
            }
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        // Cleared so each screen is closed once and the list only ever holds the current test's
        // screens.
        opened.clear();
    }

    /**
     * Robolectric calls this (through META-INF/services) before it builds the next test's
     * application: a test's screens close, and their last posts run, while their own application
     * still stands. Left open, their late layout passes would run while Robolectric has no
     * application, and fail the next test.
     */
    public static final class CloseScreensBeforeNextTest implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // With no activity thread there is no application for the screens to close in, so the
            // step is skipped.
            if (org.robolectric.RuntimeEnvironment.getActivityThread() == null) {
                return;
            }
            closePreviousScreens();
            try {
                // Idling here runs the closed screens' last posted work now, while their own
                // application is still present.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException ignored) {
                // a closed screen's late work, as in closePreviousScreens
            }
        }
    }

    /** Runs the main looper (and its delayed posts) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is 20 seconds of wall-clock time, not looper time; each pass advances the
        // looper 100 ms and sleeps 20 ms so background threads can answer, giving at most about a
        // thousand passes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the condition's last change posted, so the caller sees a
        // settled main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start the next screen, then creates and shows it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeking leaves the intent queued until one for the wanted class is at the head;
        // getNextStartedActivity then takes it. If a different screen was started first and stays
        // at the head, the wait times out.
        waitUntil(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && type.getName().equals(i.getComponent().getClassName());
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() drives create, start, resume and visible, so the returned screen is laid out and
        // clickable; it is recorded for closing before the next test.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }
}
