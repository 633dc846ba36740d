package pl.prirelia.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.service.NetisXmppService;

/**
 * Starts the app the way Android does (AppController, then MainActivity) under Robolectric, with
 * the backend replacement running beside it on -Dport (8080) as its endpoint and sales monitor
 * service, lets it work for a
 * few seconds and writes what the screen shows: its visible texts to target/screen.txt and a picture
 * to target/screen.png. -Dshop=CODE first registers by handing MainActivity the scanner's result
 * for that shop code; -Ditem=nav_monitor (a drawer item) is handed to MainActivity as its
 * MAIN_FRAGMENT extra; -Dmenu=menu_import then picks that toolbar menu item. Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h470dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = new Backend(Paths.get("stubs/backend"), Integer.getInteger("port", 8080));
        backend.start();
        PreferencesController.setHost(app, backend.getUrl());
        JsonObject monitorLogin = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/monitor.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("monitor_url", backend.getUrl() + "monitor/web/monitor/")
                .putString("monitor_user", monitorLogin.get("user").getAsString())
                .putString("monitor_password", monitorLogin.get("password").getAsString()).apply();

        Intent intent = new Intent(app, MainActivity.class);
        String shop = System.getProperty("shop", "");
        if (!shop.isEmpty()) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            MainActivity registering = Robolectric.buildActivity(MainActivity.class).setup().get();
            registering.findViewById(R.id.button_register_open_scanner).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(registering).getNextStartedActivityForResult();
            shadowOf(registering).receiveResult(scan.intent, Activity.RESULT_OK,
                    new Intent().putExtra("SCAN_RESULT_BYTE_SEGMENTS_0", shop.getBytes(StandardCharsets.UTF_8)));
            work(5);
            if (shadowOf(app).peekNextStartedActivity() != null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        String item = System.getProperty("item", "");
        if (!item.isEmpty()) {
            intent.putExtra("MAIN_FRAGMENT", app.getResources().getIdentifier(item, "id", app.getPackageName()));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Robolectric only records services the app starts: run the XMPP service the app asked for.
        ServiceController<NetisXmppService> service = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null && started.getComponent().getClassName().equals(NetisXmppService.class.getName())) {
                service = Robolectric.buildService(NetisXmppService.class, started).create().startCommand(0, 1);
            }
        }
        String menu = System.getProperty("menu", "");
        if (!menu.isEmpty()) {
            work(1);
            shadowOf(activity).clickMenuItem(app.getResources().getIdentifier(menu, "id", app.getPackageName()));
        }
        work(Long.getLong("seconds", 5));

        View root = activity.getWindow().getDecorView();
        new File("target").mkdirs();
        try (PrintWriter texts = new PrintWriter("target/screen.txt", "UTF-8")) {
            writeTexts(root, texts);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        if (service != null) {
            service.destroy();
        }
        backend.stop();
        System.out.println("Screen written to target/screen.txt and target/screen.png");
    }

    /** Lets the main looper run for the given seconds while the app's background work goes on. */
    private static void work(long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void writeTexts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
