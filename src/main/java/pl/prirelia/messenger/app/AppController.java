package pl.prirelia.messenger.app;

import android.app.Application;
import android.content.Context;

import pl.prirelia.messenger.notification.NetisNotificationManager;
import pl.prirelia.messenger.utils.Utils;

/**
 * The Application named in the manifest. It gives the rest of the app its context, tracks whether
 * MainActivity is in front, and registers the app's receivers and notification channels at start,
 * so registration results and notification buttons work before any login.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private static boolean activityVisible;
    private static Context mainActivityContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Utils.registerReceicers();
        NetisNotificationManager.getInstance().createNoitificationChannels();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static Context getMainActivityContext() {
        return mainActivityContext;
    }

    public static void setMainActivityContext(Context context) {
        mainActivityContext = context;
    }
}
