package com.talmelin.pix.flib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talmelin.pix.flib.stub.ContentServer;
import com.talmelin.pix.flib.ui.StartActivity;
import com.talmelin.pix.flib.ui.TagActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

/**
 * Test helper: runs the app as a user does, from its launcher, with the content stand-in up.
 */
public final class AppFlow {
    private AppFlow() {
    }

    /** Launches StartActivity and follows the splash to the main screen, which it returns resumed. */
    public static TagActivity toMainScreen() {
        ContentServer.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        return Robolectric.buildActivity(TagActivity.class, nextStarted(TagActivity.class)).setup().get();
    }

    /** Runs the main looper, and the app's background work, until the app starts an activity of the class. */
    public static Intent nextStarted(Class<? extends Activity> activity) {
        ShadowApplication app = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext());
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent intent;
            while ((intent = app.getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds, for 20 seconds at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Answers every request with 200 and an error page, as a failing server may. */
    public static final HttpHandler ERROR_PAGE = exchange -> {
        byte[] page = "<html><body>Internal error</body></html>".getBytes();
        exchange.sendResponseHeaders(200, page.length);
        exchange.getResponseBody().write(page);
        exchange.close();
    };

    /** Sends the first half of the stand-in's file, then the connection drops. */
    public static final HttpHandler DROPS_HALFWAY = exchange -> {
        byte[] body = Files.readAllBytes(Paths.get("stubs", "content", exchange.getRequestURI().getPath()));
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        out.write(body, 0, body.length / 2);
        out.flush();
        throw new IOException("connection dropped");
    };

    /**
     * Runs the action while the content stand-in's address answers through the handler; the
     * stand-in serves again afterwards.
     */
    public static void withServer(HttpHandler handler, Runnable action) {
        try {
            ContentServer.start();
            Field field = ContentServer.class.getDeclaredField("server");
            field.setAccessible(true);
            ((HttpsServer) field.get(null)).stop(0);
            field.set(null, null);
            Method ssl = ContentServer.class.getDeclaredMethod("sslContext", String.class);
            ssl.setAccessible(true);
            HttpsServer server = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), ContentServer.PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(
                    (SSLContext) ssl.invoke(null, System.getProperty("stub.keystore"))));
            server.createContext("/", handler);
            server.start();
            try {
                action.run();
            } finally {
                server.stop(0);
                ContentServer.start();
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new AssertionError(e);
        }
    }
}
