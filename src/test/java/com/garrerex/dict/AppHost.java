package com.garrerex.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Plays the host for the tests and the start command: the stand-in server, the host setting, the main looper. */
public final class AppHost {
    private static StandInServer server;
    private static ActivityController<?> lastStarted;

    private AppHost() {
    }

    /** One server for the whole run: the app reads the host setting when its classes load. */
    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start();
            System.setProperty("dict.server", server.url());
        }
        return server;
    }

    /** Runs the body while the server does not answer, then brings it back on the same port with its data files. */
    public static <T> T serverDown(Callable<T> body) throws Exception {
        String url = server().url();
        server.stop();
        try {
            return body.call();
        } finally {
            server = new StandInServer(new File("stubs/server"), new File("src/main/assets/garrerex.7z"),
                    Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static boolean settle(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** settle, with the main looper's clock moving on, so that delayed posts and layout frames come due. */
    public static boolean settleWithClock(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        return settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        }, timeoutMs);
    }

    /** The launcher starts MainActivity; consent is given on the privacy panel when it shows; returns at the tabs. */
    public static MainActivity startMain() throws Exception {
        server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.garrerex.dict", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        if (activity.findViewById(R.id.privacyLayout).getVisibility() == View.VISIBLE) {
            tap(activity.findViewById(R.id.btnAgreeContinue));
        }
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        settle(() -> nav.getVisibility() == View.VISIBLE, 30000);
        return activity;
    }

    /** A finger on the view's centre: a touch down and up through the view's window, as a user's tap arrives. */
    public static void tap(View view) throws InterruptedException {
        settleWithClock(() -> view.getHeight() > 0, 5000); // a window just shown is laid out first
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that `from` asked Android to start last, with that intent, as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + type.getName() + " but got " + intent);
        }
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        lastStarted = next;
        settle(() -> true, 0);
        return next.get();
    }

    /** A configuration change, such as a turn of the screen: the activity last given by startNext is made anew from its saved state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) throws InterruptedException {
        if (lastStarted.get() != activity) {
            throw new AssertionError(activity + " was not the last started");
        }
        T next = (T) lastStarted.recreate().get();
        settle(() -> true, 0);
        return next;
    }
}
