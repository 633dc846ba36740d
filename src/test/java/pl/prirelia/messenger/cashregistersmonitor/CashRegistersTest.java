/*
 * Opens the cash registers monitor with the XMPP service connected to the local backend
 * replacement, and checks the pages built from the backend's answers and the requests the action
 * buttons send. The before-step registers the app, opens MainActivity and runs the service
 * MainActivity asked for. It waits for CONNECTED, then picks the drawer item and waits for a pager
 * of four pages: the summary at position 0, then register pages. Helpers page through the
 * ViewPager to find a register's fragment and read the backend's recorded messages. One test
 * checks only a Parcel round trip of a response.
 */
package pl.prirelia.messenger.cashregistersmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.Backend;
import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;
import pl.prirelia.messenger.Servers;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.cashregistersmonitor.model.CashRegisterMessageResponse;
import pl.prirelia.messenger.cashregistersmonitor.view.CashRegisterFragment;
import pl.prirelia.messenger.cashregistersmonitor.view.CashRegisterSummaryFragment;
import pl.prirelia.messenger.cashregistersmonitor.view.CashRegosterViewPagerFragment;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.service.NetisXmppConnection;
import pl.prirelia.messenger.service.NetisXmppService;

/** The cash registers monitor, answered over XMPP by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CashRegistersTest extends AppTestCase {

    private Application app;
    private Backend backend;
    private MainActivity activity;
    private ServiceController<NetisXmppService> service;

    @Before
    public void connectAndOpenCashRegisters() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.backend();
        Servers.registerApp(app, "SKLEP-0001");
        PreferencesController.connectPreferenceChange(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records the service MainActivity started, so the test takes that
        // recorded intent and runs create and one start command itself.
        service = Robolectric.buildService(NetisXmppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Servers.waitFor(() -> NetisXmppService.getState() == NetisXmppConnection.ConnectionState.CONNECTED);

        Servers.selectDrawerItem(activity, R.id.nav_cash_registers_monitor);
        // The pager view may exist before its adapter, and the adapter before all four pages, so
        // each step is null-checked in this order.
        Servers.waitFor(() -> pager() != null && pager().getAdapter() != null && pager().getAdapter().getCount() == 4);
    }

    @After
    public void disconnect() {
        // Destroying the service after each test keeps its XMPP connection from carrying over into
        // the next test.
        service.destroy();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.cashregister_view_pager);
    }

    /**
     * The pages are child fragments of the pager fragment in content_main; only the ones the
     * ViewPager currently keeps attached are returned.
     */
    private List<Fragment> pages() {
        CashRegosterViewPagerFragment pagerFragment = (CashRegosterViewPagerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        return pagerFragment.getChildFragmentManager().getFragments();
    }

    /**
     * The search starts at position 1 to skip the summary. It moves to each page, idles the looper
     * so the page's fragment is created, then checks every attached CashRegisterFragment that has
     * a view for the register number. Because it searches afresh each call, callers always get the
     * current view.
     */
    private View registerPage(String number) {
        for (int i = 1; i < pager().getAdapter().getCount(); i++) {
            pager().setCurrentItem(i, false);
            Servers.waitFor(() -> true);
            for (Fragment page : pages()) {
                if (page instanceof CashRegisterFragment && page.getView() != null
                        && number.equals(((CashRegisterFragment) page).getCashRegister().getCashRegisterNumber())) {
                    return laidOut(page.getView());
                }
            }
        }
        // Reached only when no page of the adapter shows the number.
        throw new AssertionError("no page for register " + number);
    }

    /**
     * Views need a measure and layout pass to get a size; the 2000-pixel height leaves room for
     * the whole page.
     */
    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
        return view;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The newest message the backend replacement has received, as a JSON object.
     */
    private JsonObject lastRequest() {
        List<JsonObject> messages = backend.getMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void theSummaryAndOnePagePerRegisterShowTheServersData() throws Exception {
        pager().setCurrentItem(0, false);
        Servers.waitFor(() -> true);
        View summary = null;
        for (Fragment page : pages()) {
            if (page instanceof CashRegisterSummaryFragment) {
                summary = laidOut(page.getView());
            }
        }
        // "121" is the client count from the backend's summary data.
        assertEquals("121", text(summary, R.id.clients_count));

        View second = registerPage("2");
        assertEquals("Kasa 2", text(second, R.id.cash_register_name));
        assertEquals("Anna Nowak", text(second, R.id.cash_register_logged_cashier));
        assertEquals("41", text(second, R.id.cash_register_bill_amount));
    }

    @Test
    public void aRefreshAfterSynchronizeShowsTheNewStatus() throws Exception {
        // Register 1 starts unsynchronized; its synchronize button must send a Synchronize message
        // whose message field is the register number.
        assertEquals("niezsynchronizowana", text(registerPage("1"), R.id.cash_register_synchronization_status));
        registerPage("1").findViewById(R.id.fab_synchronization).performClick();
        Servers.waitFor(() -> "Synchronize".equals(lastRequest().get("title").getAsString()));
        assertEquals("1", lastRequest().get("message").getAsString());

        // registerPage is called again on each pass, so the wait sees the view built after the
        // refresh; startsWith allows text after the status.
        Servers.waitFor(() -> text(registerPage("1"), R.id.cash_register_synchronization_status).startsWith("zsynchronizowana"));
        // Synchronizing register 1 must leave register 2's status unchanged.
        assertEquals("niezsynchronizowana", text(registerPage("2"), R.id.cash_register_synchronization_status));
    }

    @Test
    public void aResponseWithoutATypeSurvivesAParcel() {
        CashRegisterMessageResponse response = new CashRegisterMessageResponse();
        response.setType(null);
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start of what was just written; a null type
        // must come back as null.
        parcel.setDataPosition(0);
        assertNull(CashRegisterMessageResponse.CREATOR.createFromParcel(parcel).getType());
        parcel.recycle();
    }

    @Test
    public void aDailyReportForOneRegisterSendsItsNumber() throws Exception {
        registerPage("2").findViewById(R.id.fab_daily_report).performClick();
        Servers.waitFor(() -> "DailyReport".equals(lastRequest().get("title").getAsString()));
        assertEquals("2", lastRequest().get("message").getAsString());
        // The backend replacement records each request line with its query string, so the exact
        // line shows which endpoint was called.
        assertTrue(backend.getRequests().contains("POST /CashRegisterMessageRequest?XDEBUG_SESSION_START=netbeans-xdebug"));
    }
}
