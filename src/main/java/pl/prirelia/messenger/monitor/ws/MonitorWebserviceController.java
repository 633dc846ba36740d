/*
 * Holds the shared date range and paging state for monitor requests and connects the request
 * sender to the rest of the app through broadcasts. Requests go out through a Retrofit-based
 * sender, with the address and login read from settings. A successful page is stored in
 * RealmController, which is cleared first on page 1; its page counters are saved and it is
 * broadcast as MONITOR_LIST_CHANGED. Every request also broadcasts the date range as display text.
 * fetchData() starts again from page 1, while fetchNextPage() asks for the page after the last one
 * that arrived.
 */
package pl.prirelia.messenger.monitor.ws;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.monitor.database.RealmController;
import pl.prirelia.messenger.monitor.model.Monitor;

/**
 * Class responsible for initializing all interfaces and sending initial signal to fetch data
 */
public class MonitorWebserviceController {

    public static final String MONITOR_LIST_CHANGED = "MONITOR_LIST_CHANGED";
    public static final String MONITOR_LIST = "MONITOR_LIST";
    public static final String CURRENT_PAGE = "currentPage";
    public static final String PAGE_COUNT = "pageCount";
    public static final String TOTAL_COUNT = "totalCount";

    public static final String MONITOR_LIST_ITEM_CLICKED = "MONITOR_LIST_ITEM_CLICKED";
    public static final String MONITOR_ITEM = "MONITOR_ITEM";
    public static final String MONITOR_DATE_RANGE_CHANGED = "MONITOR_DATE_RANGE_CHANGED";
    public static final String DATE_FROM = "DATE_FROM";
    public static final String DATE_TO = "DATE_TO";

    /**
     * Created lazily by getInstance; every caller shares one date range and one paging state.
     */
    public static MonitorWebserviceController _instance;

    /**
     * Default-locale date format used only for text shown to the user and sent in broadcasts, not
     * for request parameters.
     */
    public final DateFormat mDateFormat = DateFormat.getDateInstance();

    private String baseUrl = "http://203.0.113.10:8081/monitor/web/monitor/";
    private String user = "USERNAME_PLACEHOLDER";
    private String password = "PASSWORD_PLACEHOLDER";

    // current object is used for building request, setters and getters
    private Calendar from = Calendar.getInstance();
    /**
     * Both bounds start at the current moment, so a fetchData() call made before any range is set
     * asks for the current day only.
     */
    private Calendar to = Calendar.getInstance();



    /**
     * Changed only by the success callback and by clearSettings, never when a request is sent.
     */
    int mCurrentPage = 1;
    int mPageCount = 0;
    int mTotalCount = 0;

    /**
     * ##API Service
     */
    IMonitorWsSender monitorWsSender = new RetrofitMonitorWsSender(new IMonitorCallback() {
        /**
         * Monitor Response
         */

        @Override
        public void onMonitorResponseSuccess(List<Monitor> result, int currentPage, int pageCount, int totalCount) {
            RealmController realmController = RealmController.getInstance();

            // Page 1 replaces the stored monitors, while later pages add to them. A page number of
            // 0, which ApiHelper returns when headers are missing, clears nothing.
            if (currentPage == 1) {
                realmController.clear();
            }
            realmController.addMonitors(result);

            MonitorWebserviceController.this.mCurrentPage = currentPage;
            MonitorWebserviceController.this.mPageCount = pageCount;
            MonitorWebserviceController.this.mTotalCount = totalCount;

            // The cast relies on Gson building List values as ArrayList; the list travels as a
            // parcelable extra.
            sendBroadcast((ArrayList<Monitor>) result, currentPage, pageCount, totalCount);
        }

        @Override
        public void onMonitorResponseFailure(String errorMessage) {
            // Paging state is left as it was; the error text is only shown in a long toast.
            Toast.makeText(AppController.getInstance(), "errorMessage: " + errorMessage, Toast.LENGTH_LONG).show();
        }
    });

    /**
     * Singleton constructor
     */
    private MonitorWebserviceController() {
    }

    /**
     * Singleton
     *
     * @return instance
     */
    public static MonitorWebserviceController getInstance() {
        if (_instance == null) {
            _instance = new MonitorWebserviceController();
        }

        return _instance;
    }

    /**
     * Sends Broadcast to registered receivers
     *
     * @param monitorList
     */
    private void sendBroadcast(ArrayList<Monitor> monitorList, int currentPage, int pageCount, int totalCount) {
        // MonitorRecyclerView reads these same keys back from the extras.
        Intent intent = new Intent(MONITOR_LIST_CHANGED);
        intent.putExtra(CURRENT_PAGE, currentPage);
        intent.putExtra(PAGE_COUNT, pageCount);
        intent.putExtra(TOTAL_COUNT, totalCount);
        intent.putParcelableArrayListExtra(MONITOR_LIST, monitorList);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Sends Broadcast about the overview item click
     */
    public void sendBroadcastMonitorItemClicked(Monitor monitor) {
        Intent intent = new Intent(MONITOR_LIST_ITEM_CLICKED);
        intent.putExtra(MONITOR_ITEM, monitor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Sets the page back to 1, so the next fetchData(from, to) starts from the first page.
     */
    public void clearSettings() {
        mCurrentPage = 1;
        mPageCount = 0;
        mTotalCount = 0;
    }

    public void fetchData() {
        clearSettings();
        fetchData(from, to);
    }

    public void fetchData(Calendar from, Calendar to) {
        // Asks for the last page that arrived, not page 1, unless clearSettings ran first. For
        // example, after page 3 has arrived this requests page 3 of the given range.
        fetchData(from, to, mCurrentPage);
    }

    public void fetchData(Calendar from, Calendar to, int pageNumber) {
        this.from = from;
        this.to = to;

        // Sent for every request, next-page ones included, with the range just stored.
        sendBroadcastDateRangeChanged();

        // Request dates use a fixed year-month-day pattern, unlike the locale format held in
        // mDateFormat.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String fromData = simpleDateFormat.format(from.getTime());
        String toData = simpleDateFormat.format(to.getTime());

        // The service address and its login are settings, with the fields above as defaults.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());
        // Each request asks for 5 monitors per page and expands graphData.
        monitorWsSender.fetchData(settings.getString("monitor_url", baseUrl), settings.getString("monitor_user", user),
                settings.getString("monitor_password", password), fromData, toData, pageNumber, 5, "graphData");
    }

    /**
     * The current page moves on only when the next page arrives, so a failed page is asked for
     * again.
     */
    public void fetchNextPage() {
        // For example, after page 2 has arrived this requests page 3.
        int pageNumber = mCurrentPage + 1;
        fetchData(from, to, pageNumber);
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }

    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }

    /**
     * Uses the locale date format, for display.
     */
    public String getFromFormatted() {
        return mDateFormat.format(getFrom().getTime());
    }

    public String getToFormatted() {
        return mDateFormat.format(getTo().getTime());
    }

    private void sendBroadcastDateRangeChanged() {
        sendBroadcastDateRangeChanged(from, to);
    }

    private void sendBroadcastDateRangeChanged(Calendar from, Calendar to) {
        Intent intent = new Intent(MONITOR_DATE_RANGE_CHANGED);
        intent.putExtra(DATE_FROM, mDateFormat.format(from.getTime()));
        intent.putExtra(DATE_TO, mDateFormat.format(to.getTime()));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }
}
