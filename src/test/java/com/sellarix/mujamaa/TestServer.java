package com.sellarix.mujamaa;

import android.os.Looper;

import com.google.gson.Gson;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.server.ApiServer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in ApiServer once and sends the app's plain-HTTP requests to it
 * (http.proxyHost/http.proxyPort, as GlobalData's host doesn't resolve). Each start also clears
 * the process-wide state that a new app process would not have: the drawer position and the
 * EventBus subscribers of earlier tests' activities.
 */
public class TestServer {
    /**
     * One server for the whole JVM. Later starts reuse it and only reset the proxy port and the
     * shared state.
     */
    private static ApiServer server;

    public static synchronized ApiServer start() {
        if (server == null) {
            try {
                server = new ApiServer().start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // This is set again on every start, as offline() may have pointed the port elsewhere.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        GlobalData.Position = 0;
        try {
            // This depends on EventBus's private field name. After the field is nulled, getDefault
            // builds a new bus with no subscribers.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return server;
    }

    // Sends the app's requests to a port that nothing listens on, so that no reply comes
    public static void offline() throws IOException {
        // Port 0 picks a free port. Once the socket is closed, nothing listens there, so
        // connections are refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }

    // Signs a new member in, as a confirmed login leaves the app; its password is "123456"
    public static MemberModel signIn(String fullName) {
        // Calls start() first, so the member is known to the running server.
        ApiServer.Member member = start().addMember(fullName, "123456");
        // A JSON round trip copies the server's member into the app's model. password and
        // fcm_token are transient in Member, so they are not carried over.
        MemberModel model = new Gson().fromJson(new Gson().toJson(member), MemberModel.class);
        UtilityApp.setUserData(model);
        return model;
    }

    // Idles the main looper, where Retrofit posts replies, for up to 5 seconds until done holds
    public static void await(BooleanSupplier done) {
        // Returns without failing when time runs out or the thread is interrupted. The interrupt
        // flag is then left cleared.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives the server and the network threads time between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
