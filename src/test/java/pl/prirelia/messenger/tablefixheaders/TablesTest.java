/*
 * Exercises the goods table (nav_towary) and the messages table (nav_tab_messages) shown in
 * MainActivity's TableFixHeaders: importing and clearing goods from the toolbar menu, paging 20
 * rows at a time as the table scrolls to its end, sorting by tapping a header, hiding a column,
 * and limiting page requests. Helpers always look the table and its AbstractTableFixHeadersAdapter
 * up again, because switching drawer items replaces them. Cells are read through
 * getStringBodyValue. Index -1 is the fixed first column in getColumnItem and the header row in
 * getView.
 */
package pl.prirelia.messenger.tablefixheaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;
import pl.prirelia.messenger.Servers;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.utils.BeanCreator;

/** The goods table and the messages table. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest extends AppTestCase {

    private Application app;
    private Backend.Client me;
    private MainActivity activity;

    @Before
    public void registerAndStart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        me = Servers.registerApp(app, "SKLEP-0001");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void open(int drawerItem) {
        Servers.selectDrawerItem(activity, drawerItem);
        // Waits until the newly selected screen has put a table with an adapter in place, because
        // the table is created asynchronously after the drawer selection.
        Servers.waitFor(() -> table() != null && table().getAdapter() != null);
    }

    private TableFixHeaders table() {
        return activity.findViewById(R.id.table);
    }

    private AbstractTableFixHeadersAdapter adapter() {
        return (AbstractTableFixHeadersAdapter) table().getAdapter();
    }

    /** Scrolls to the table's end, where the last row asks for the next page, until nothing more comes. */
    private void scrollToTheEnd() {
        // Five passes are enough for 45 goods, which need three pages of 20. Each scroll of a
        // million pixels goes far past any table height, so it reaches the last row and triggers
        // its request for the next page.
        for (int i = 0; i < 5; i++) {
            table().scrollBy(0, 1000000);
            Servers.waitFor(() -> true);
        }
    }

    private List<String> column(ColumnItem columnItem) {
        List<String> values = new ArrayList<>();
        for (int row = 0; row < adapter().getRowCount(); row++) {
            // Reads every row the adapter currently counts, so the list length equals getRowCount.
            values.add(adapter().getStringBodyValue(row, columnItem.getColumnNumber(), columnItem));
        }
        return values;
    }

    private void tapHeader(String name) {
        clickText(table(), name);
        Servers.waitFor(() -> true);
    }

    private static boolean clickText(View view, String text) {
        // The match is on the whole text, and the click goes to the TextView's parent, the header
        // cell, not to the TextView itself.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // performClick returns false when the parent has no click listener, in which case the
            // search goes on to later views.
            return ((View) view.getParent()).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> sorted(List<String> values, boolean asc) {
        // Sorts a copy so that the displayed order, still held in values, can be compared against
        // it.
        List<String> copy = new ArrayList<>(values);
        copy.sort(asc ? String::compareTo : (a, b) -> b.compareTo(a));
        return copy;
    }

    @Test
    public void goodsImportPageSortAndClear() throws Exception {
        open(R.id.nav_towary);
        assertEquals(0, adapter().getRowCount());
        // only this app's broadcasts reach the table
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(TableFixHeadersContsstants.ITEMS_NEW))
                .allMatch(r -> (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));

        shadowOf(activity).clickMenuItem(R.id.menu_import);
        Servers.waitFor(() -> adapter().getRowCount() >= 20);
        ColumnItem plu = adapter().getColumnItem(-1);
        List<String> firstPage = column(plu);
        // The first page holds the PLU codes 1001 through 1020, which are the first 20 imported
        // rows in order.
        assertEquals("1001", firstPage.get(0));
        assertEquals("1020", firstPage.get(19));

        scrollToTheEnd();
        List<String> all = column(plu);
        assertEquals(45, all.size());
        // Putting the values in a HashSet shows that no page was loaded twice.
        assertEquals(45, new HashSet<>(all).size());

        ColumnItem name = adapter().getColumnItem(0);
        tapHeader("Nazwa");
        List<String> ascending = column(name);
        // Sorting reloads from the first page, so only 20 rows are shown again.
        assertEquals(20, ascending.size());
        assertEquals(sorted(ascending, true), ascending);
        tapHeader("Nazwa");
        List<String> descending = column(name);
        assertEquals(sorted(descending, false), descending);
        // The second tap reverses the order, so the first descending name sorts after the first
        // ascending one.
        assertTrue(descending.get(0).compareTo(ascending.get(0)) > 0);

        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        Servers.waitFor(() -> adapter().getRowCount() == 0);
        // Clearing must empty both the adapter and the data TowaryController holds.
        assertEquals(0, pl.prirelia.messenger.tablefixheaders.towarowy.TowaryController.getInstance().getAllData().size());
    }

    @Test
    public void aSecondVisitPagesFromTheStartWithoutDuplicates() throws Exception {
        open(R.id.nav_towary);
        shadowOf(activity).clickMenuItem(R.id.menu_import);
        Servers.waitFor(() -> adapter().getRowCount() >= 20);
        scrollToTheEnd();
        open(R.id.nav_tab_messages);
        // Going to the messages table and back creates a new goods adapter, which must start
        // paging from the first row again.
        open(R.id.nav_towary);
        Servers.waitFor(() -> adapter() instanceof pl.prirelia.messenger.tablefixheaders.towarowy.TowaryAdapter);

        // A trailing loading row, if present, is not counted, so exactly 20 real rows come from
        // the first page.
        assertEquals(20, adapter().getRowCount() - (adapter().body.get(adapter().getRowCount() - 1).isLoadingItem() ? 1 : 0));
        scrollToTheEnd();
        List<String> all = column(adapter().getColumnItem(-1));
        assertEquals(45, all.size());
        assertEquals(45, new HashSet<>(all).size());
    }

    private void store(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // With count 25, (i*7)%25 visits every value from 0 to 24 once because 7 and 25 share
            // no factor, so the titles are shuffled yet unique; for example i=3 gives "Tytul 21".
            // Each message's minute is set to i, so time order equals insertion order.
            String json = Servers.message(me, "Info", String.format("Tytul %02d", (i * 7) % count), "tresc " + i, "1.0")
                    .replace("2026-12-18 10:00:00:000", String.format("2026-12-18 10:%02d:00:000", i));
            KasnetMessage message = BeanCreator.fromJson(json, KasnetMessage.class);
            // Each message gets its own client id, "L" followed by its index, which is shown as
            // the last column.
            message.setClientId("L" + i);
            DatabaseController.getInstance().processMessage(message);
        }
    }

    @Test
    public void storedMessagesShowInTheTablePagedAndSortable() throws Exception {
        store(25);
        open(R.id.nav_tab_messages);
        Servers.waitFor(() -> adapter().getRowCount() >= 20);
        ColumnItem time = adapter().getColumnItem(-1);
        // Only the first 20 rows are taken, leaving out anything after the first page, and they
        // must already be in ascending time order.
        List<String> firstPage = column(time).subList(0, 20);
        assertEquals(sorted(firstPage, true), firstPage);

        scrollToTheEnd();
        List<String> all = column(time);
        assertEquals(25, all.size());
        assertEquals(sorted(all, true), all);

        tapHeader("Tytuł");
        List<String> titles = column(adapter().getColumnItem(0));
        // Sorting by title puts "Tytul 00" first; store gave that title to i=0.
        assertEquals("Tytul 00", titles.get(0));
        assertEquals(sorted(titles, true), titles);
    }

    @Test
    public void aHiddenColumnIsLeftOutOfTheTable() throws Exception {
        store(1);
        open(R.id.nav_tab_messages);
        Servers.waitFor(() -> adapter().getRowCount() == 1);
        adapter().getColumnItems().get(1).setVisible(false);

        // With column 1 hidden, only two columns remain besides the fixed one, and the client id
        // column moves from index 2 to index 1.
        assertEquals(2, adapter().getColumnCount());
        assertEquals("Wiadomość", ((TextView) adapter().getView(-1, 0, null, table()).findViewById(R.id.tv_text)).getText().toString());
        assertEquals("tresc 0", ((TextView) adapter().getView(0, 0, null, table()).findViewById(R.id.tv_text)).getText().toString());
        assertEquals("L0", ((TextView) adapter().getView(0, 1, null, table()).findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void aTableShorterThanTheScreenStopsAskingForPages() throws Exception {
        store(3);
        open(R.id.nav_tab_messages);
        Servers.waitFor(() -> adapter().getRowCount() == 3);
        for (int i = 0; i < 20; i++) {
            // Twenty layout passes, each followed by a settle step, give a short table repeated
            // chances to ask for more pages.
            table().requestLayout();
            Servers.waitFor(() -> true);
        }
        long pagesAsked = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> TableFixHeadersContsstants.ITEMS_ADDED.equals(intent.getAction())).count();
        // Three rows fit on the screen, so at most one page request may be broadcast however often
        // the table is laid out.
        assertTrue("pages asked: " + pagesAsked, pagesAsked <= 1);
        assertEquals(3, adapter().getRowCount());
    }
}
