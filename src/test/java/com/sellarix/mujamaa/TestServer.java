package com.sellarix.mujamaa;

import android.os.Looper;

import com.sellarix.mujamaa.server.ApiServer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in ApiServer once and sends the app's plain-HTTP requests to it
 * (http.proxyHost/http.proxyPort, as GlobalData's host doesn't resolve).
 */
public class TestServer {
    private static ApiServer server;

    public static synchronized ApiServer start() {
        if (server == null) {
            try {
                server = new ApiServer().start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    // Idles the main looper, where Retrofit posts replies, for up to 5 seconds until done holds
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
