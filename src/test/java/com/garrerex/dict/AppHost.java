package com.garrerex.dict;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Plays the host for the tests and the start command: the stand-in server, the host setting, the main looper. */
public final class AppHost {
    private static StandInServer server;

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
}
