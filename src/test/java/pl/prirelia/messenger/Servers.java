package pl.prirelia.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The backend replacement on a free loopback port, started once per test run (Prosody must be up:
 * stubs/prosody/start.sh), and a wait that keeps the main looper running meanwhile.
 */
public final class Servers {

    private static Backend backend;

    private Servers() {
    }

    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = new Backend(Paths.get("stubs/backend"), 0);
            backend.start();
        }
        return backend;
    }

    /** Registers a client of the shop and stores its credentials as the app's own. */
    public static Backend.Client registerApp(android.content.Context context, String shopCode) throws Exception {
        Backend.Client client = backend().register(shopCode);
        pl.prirelia.messenger.login.controller.PreferencesController.saveInformation(context, client.secureKey,
                client.networkId, client.shopId, client.clientId, client.jabberId, client.jabberPasswd);
        pl.prirelia.messenger.login.controller.PreferencesController.setHost(context, backend().getUrl());
        return client;
    }

    /** A server on a free loopback port that answers every request with 204, a success with no body. */
    public static String emptyReplies() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Posts a message to the backend as another client would; returns the HTTP status. */
    public static int post(String type, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend().getUrl() + type).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    /** A message of the given type as the backend's client would send it. */
    public static String message(Backend.Client from, String type, String title, String text, String protocol) {
        return "{\"protocol\":\"" + protocol + "\",\"type\":\"" + type + "\",\"title\":\"" + title
                + "\",\"message\":\"" + text + "\",\"clientId\":\"" + from.clientId + "\",\"secureKey\":\""
                + from.secureKey + "\",\"networkId\":\"" + from.networkId + "\",\"shopId\":\"" + from.shopId
                + "\",\"messageId\":\"" + from.clientId + "-" + System.nanoTime()
                + "\",\"creationTime\":\"2026-12-18 10:00:00:000\",\"messageArray\":[{\"kasa:\":\"2\"}]}";
    }

    /** Picks a drawer item of MainActivity, as a tap on it does. */
    public static void selectDrawerItem(pl.prirelia.messenger.app.MainActivity activity, int item) {
        activity.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                activity.findViewById(pl.prirelia.messenger.R.id.nav_view)).getMenu().findItem(item));
    }

    /** The first view of the given class in a view tree, or null. */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
