/*
 * Drives the sales monitor screen of MainActivity against the test backend and checks what it
 * shows and asks for. Each test starts from a registered app whose monitor address and login point
 * at the backend. openMonitor and laidOutRow give the tests a filled list with its rows bound.
 * monitorRequests counts the calls to the monitor API, so a test can tell which requests came
 * after a refresh. The state that the MonitorWebserviceController singleton keeps across calls is
 * exercised directly: its next page, its date range and its broadcast actions.
 */
package pl.prirelia.messenger.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;
import pl.prirelia.messenger.Servers;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.monitor.model.Monitor;
import pl.prirelia.messenger.monitor.view.MonitorDetailsFragment;
import pl.prirelia.messenger.monitor.view.MonitorItemAdapter;
import pl.prirelia.messenger.monitor.ws.MonitorWebserviceController;

/** The sales monitor list, its date range and its details. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest extends AppTestCase {

    /**
     * Set anew before every test; the tests read the backend's request log and the activity's
     * views through these fields.
     */
    private Application app;
    private Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void pointTheMonitorAtTheBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.backend();
        // The app is registered before the activity is built, so the activity starts with a
        // registered user.
        Servers.registerApp(app, "SKLEP-0001");
        // commit writes synchronously, so the monitor address and login are stored before the
        // activity below reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("monitor_url", backend.getUrl() + "monitor/web/monitor/")
                .putString("monitor_user", "monitor")
                .putString("monitor_password", "sprzedaz-2026").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void openMonitor() throws Exception {
        Servers.selectDrawerItem(activity, R.id.nav_monitor);
        // Returns only once at least one card is bound, so any test that calls this can read row 0
        // right away.
        Servers.waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter().getItemCount() > 0);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.monitor_recycler_view);
    }

    private long monitorRequests() {
        // Counts every request to the monitor API so far, whatever its page or range, as a
        // baseline for later comparisons.
        return backend.getRequests().stream().filter(r -> r.contains("/monitor/web/monitor/api")).count();
    }

    /** The gross value of all stores over one day, summed from the backend's data file. */
    private static double grossOfADay() throws Exception {
        double gross = 0;
        // Lines starting with '#' are skipped, and each remaining line gives its fourth
        // ';'-separated field. With rows holding 10.5 and 20.25 the sum is 30.75.
        for (String line : Files.readAllLines(Paths.get("stubs/backend/sales.csv"))) {
            if (!line.startsWith("#")) {
                gross += Double.parseDouble(line.split(";")[3]);
            }
        }
        return gross;
    }

    /**
     * The list is measured and laid out by hand at 320 by 20000 pixels, so the tall exact height
     * binds every row at once. Without this, findViewHolderForAdapterPosition returns null for
     * rows that have not been laid out, and the call on the last line would throw.
     */
    private View laidOutRow(int position) {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cardsShowTheServersSumsPageByPageAndRefreshReloads() throws Exception {
        openMonitor();
        // The first page yields six cards, and row 0 is the all-stores total, not a single store.
        assertEquals(6, list().getAdapter().getItemCount());
        View total = laidOutRow(0);
        assertEquals("Wszystkie sklepy", ((TextView) total.findViewById(R.id.monitor_name)).getText().toString());
        // The expected sum is rounded to cents before formatting: 1234.567 becomes 123456.7,
        // rounds to 123457, then 1234.57.
        assertEquals(NumberFormat.getCurrencyInstance().format(Math.round(grossOfADay() * 100) / 100.0),
                ((TextView) total.findViewById(R.id.gross_value)).getText().toString());
        assertEquals("Sklep Centrum", ((TextView) laidOutRow(1).findViewById(R.id.monitor_name)).getText().toString());

        // Scrolling to the last card of page one has to trigger the next page. The list then grows
        // from six to eight, and a request for page 2 has to appear.
        list().scrollToPosition(5);
        Servers.waitFor(() -> list().getAdapter().getItemCount() == 8);
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.contains("page=2")));
        assertEquals("Sklep Most", ((TextView) laidOutRow(7).findViewById(R.id.monitor_name)).getText().toString());

        long before = monitorRequests();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.monitor_refresh_layout);
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection so
        // onRefresh can be called as if the user had swiped.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Servers.waitFor(() -> monitorRequests() > before);
        // size minus the monitor count plus the earlier count is the index of the first request
        // made after the refresh, as long as every request since then went to the monitor API. For
        // example, with 10 requests, 7 of them monitor calls and 5 before, that gives index 8.
        // That first request has to ask for page 1 again.
        assertTrue(backend.getRequests().get((int) (backend.getRequests().size() - monitorRequests() + before)).contains("&page=1&"));
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        openMonitor();
        String url = backend.getUrl() + "monitor/web/monitor/";
        // Switching to an address where no server answers makes the next-page fetch fail; the
        // toast shows that the failure was reported.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("monitor_url", "http://127.0.0.1:9/").commit();
        MonitorWebserviceController.getInstance().fetchNextPage();
        Servers.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("monitor_url", url).commit();
        // With the address restored, the same call has to ask for page 2 again, so the failed
        // attempt must not have moved the page counter forward.
        MonitorWebserviceController.getInstance().fetchNextPage();
        Servers.waitFor(() -> list().getAdapter().getItemCount() == 8);
        assertTrue(backend.getRequests().get(backend.getRequests().size() - 1).contains("&page=2&"));
    }

    @Test
    public void aClosedMonitorLeavesNoReceiverBehind() throws Exception {
        openMonitor();
        // Opening the details first means receivers from both the list and the details screen are
        // registered before the activity is destroyed.
        laidOutRow(1).performClick();
        Servers.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof MonitorDetailsFragment);
        controller.destroy();
        for (String action : new String[]{MonitorWebserviceController.MONITOR_LIST_CHANGED, MonitorWebserviceController.MONITOR_DATE_RANGE_CHANGED,
                "ACTION_PROGRESSBAR_SHOW", "ACTION_PROGRESSBAR_HIDE", MonitorWebserviceController.MONITOR_LIST_ITEM_CLICKED}) {
            // Each of the five actions is checked on its own, and the action name is the failure
            // message, so a failure shows which receiver stayed registered.
            assertFalse(action, shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.intentFilter.hasAction(action)));
        }
    }

    @Test
    public void aServerErrorShowsTheToast() throws Exception {
        // A wrong password makes the backend refuse the list, and the refusal has to reach the
        // user as a toast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("monitor_password", "zle").commit();
        Servers.selectDrawerItem(activity, R.id.nav_monitor);
        Servers.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Brak autoryzacji"));
    }

    @Test
    public void theLoadingRowIsNotDataWhenOneItemIsLeftAndTapsOnItDoNothing() throws Exception {
        List<Monitor> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            five.add(new Monitor());
        }
        // An adapter holding five items reports six rows, and the sixth is the loading row, so the
        // loading row is counted only on top of the data.
        MonitorItemAdapter adapter = new MonitorItemAdapter(five, 6, 2);
        assertEquals(6, adapter.getItemCount());
        assertEquals(MonitorItemAdapter.LOADING_VIEW, adapter.getItemViewType(5));

        openMonitor();
        // Row 5 of the real list is a loading row after the first page, and tapping it must not
        // open any details.
        laidOutRow(5).performClick();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(MonitorDetailsFragment.class.getSimpleName()));
    }

    private static CalendarDay day(int dayOfMonth) {
        // Only year, month and day are set; the time of day stays that of getInstance.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, dayOfMonth);
        return CalendarDay.from(calendar);
    }

    @Test
    public void aNewRangeFromThePopupReloadsWithThatRange() throws Exception {
        // The range is set on the singleton before the screen opens, so the title shows it and the
        // popup opens with these days selected.
        MonitorWebserviceController.getInstance().setFrom(day(1).getCalendar());
        MonitorWebserviceController.getInstance().setTo(day(3).getCalendar());
        openMonitor();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        TextView found = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar title is the TextView whose text holds " - " between the two dates; if
            // several match, the last one is kept.
            if (toolbar.getChildAt(i) instanceof TextView && ((TextView) toolbar.getChildAt(i)).getText().toString().contains(" - ")) {
                found = (TextView) toolbar.getChildAt(i);
            }
        }
        TextView title = found;
        title.performClick();
        // The popup comes from the application's shadow, so a window shown from any view of the
        // activity is found.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();

        // OK with the preselected dates keeps the range
        content.findViewById(R.id.btn_ok).performClick();
        Servers.waitFor(() -> backend.getRequests().get(backend.getRequests().size() - 1)
                .contains("MonitorForm%5BstartDate%5D=2026-12-01&MonitorForm%5BendDate%5D=2026-12-03&page=1"));

        // The popup reopens with the same content view, so the calendars found earlier are the
        // ones now showing.
        title.performClick();
        ((MaterialCalendarView) content.findViewById(R.id.date_picker_from)).setSelectedDate(day(5));
        ((MaterialCalendarView) content.findViewById(R.id.date_picker_to)).setSelectedDate(day(6));
        content.findViewById(R.id.btn_ok).performClick();
        // The bracket characters in the form field names are URL-encoded as %5B and %5D, and the
        // new range has to start again from page 1.
        Servers.waitFor(() -> backend.getRequests().get(backend.getRequests().size() - 1)
                .contains("MonitorForm%5BstartDate%5D=2026-12-05&MonitorForm%5BendDate%5D=2026-12-06&page=1"));
        // The title is rebuilt from the controller's formatted dates, so it has to match them once
        // the new range is in place.
        Servers.waitFor(() -> title.getText().toString().equals(MonitorWebserviceController.getInstance().getFromFormatted()
                + " - " + MonitorWebserviceController.getInstance().getToFormatted()));
    }

    @Test
    public void tappingACardOpensItsDetailsWithBothChartsAndTheInfoRowsOnce() throws Exception {
        openMonitor();
        laidOutRow(1).performClick();
        Servers.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof MonitorDetailsFragment);
        RecyclerView details = activity.findViewById(R.id.monitor_details_recycler_view);
        // The details list holds three entries, and the charts and info rows are checked only
        // after it has them.
        Servers.waitFor(() -> details.getAdapter().getItemCount() == 3);
        // The same manual layout as laidOutRow, shorter, so that all three entries are bound and
        // their views can be found.
        details.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        details.layout(0, 0, 320, 5000);

        assertTrue(details.findViewById(R.id.chart_view_monitor) != null);
        assertTrue(details.findViewById(R.id.clients_chart_view) != null);
        LinearLayout info = details.findViewById(R.id.info_container);
        int rows = info.getChildCount();
        assertEquals(13, rows);
        // Info row 8 has to show a percentage with one or two decimals; either separator is
        // accepted, because the decimal mark depends on the locale.
        String percent = ((TextView) info.getChildAt(8).findViewById(R.id.value)).getText().toString();
        assertTrue(percent, percent.matches(".*\\d[.,]\\d{1,2}\\s?%"));

        // Rebinding every entry must not add the info rows a second time; the count has to stay as
        // it was.
        details.getAdapter().notifyDataSetChanged();
        details.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        details.layout(0, 0, 320, 5000);
        assertEquals(rows, ((LinearLayout) details.findViewById(R.id.info_container)).getChildCount());
        assertEquals("Sklep Centrum", activity.getTitle().toString());
    }
}
