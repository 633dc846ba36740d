package pl.prirelia.messenger;

import java.lang.reflect.Field;

import org.junit.After;

/**
 * Robolectric gives every test a new Application in the same class loader, so the app's static
 * singletons and receivers would still point at the previous one: each test ends by clearing them,
 * as a new process would.
 */
public abstract class AppTestCase {

    private static final String[][] PROCESS_STATE = {
            {"pl.prirelia.messenger.utils.Utils", "notificationReceiver", "databaseBroadcastReceiver", "networkStateReceiver"},
            {"pl.prirelia.messenger.utils.DialogController", "mInstance"},
            {"pl.prirelia.messenger.sqlite.DatabaseController", "_instance"},
            {"pl.prirelia.messenger.message.ws.NotificationController", "_instance"},
            {"pl.prirelia.messenger.notification.NetisNotificationManager", "_instance"},
            {"pl.prirelia.messenger.cashregistersmonitor.CashRegisterController", "_instance"},
            {"pl.prirelia.messenger.monitor.ws.MonitorWebserviceController", "_instance"},
            {"pl.prirelia.messenger.monitor.database.RealmController", "_instance"},
            {"pl.prirelia.messenger.tablefixheaders.TableFixHeadersController", "_instance"},
            {"pl.prirelia.messenger.tablefixheaders.messages.MessagesTableController", "_instance"},
            {"pl.prirelia.messenger.tablefixheaders.towarowy.TowaryController", "_instance"},
    };

    @After
    public void clearProcessState() throws Exception {
        for (String[] entry : PROCESS_STATE) {
            Class<?> clazz = Class.forName(entry[0]);
            for (int i = 1; i < entry.length; i++) {
                Field field = clazz.getDeclaredField(entry[i]);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // ButterKnife ignores clicks until its re-enabling post runs, which a test may end before.
        Field clicksEnabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
    }
}
