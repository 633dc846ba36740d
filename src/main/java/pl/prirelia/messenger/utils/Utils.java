/*
 * Static helpers for charts, service start-up, broadcasts and small conversions, all going through
 * the AppController singleton and its application context. setupChart and setupChartList turn
 * MPAndroidChart entry lists plus string and color resource ids into styled line charts.
 * startNetisXmppService starts NetisXmppService, schedules it through AlarmManager every fifteen
 * minutes and registers three broadcast receivers. Each receiver is kept in a static field, so
 * re-registering first unregisters the instance held from the previous call, leaving one live
 * registration per receiver per process.
 */
package pl.prirelia.messenger.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pl.prirelia.messenger.app.AppConstant;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.notification.NotificationReceiver;
import pl.prirelia.messenger.service.NetisXmppService;
import pl.prirelia.messenger.service.NetworkStateReceiver;
import pl.prirelia.messenger.sqlite.DatabaseBroadcastReceiver;

public class Utils {
    /**
     * The request code and the data URI identify the alarm's PendingIntent, so scheduling again
     * with FLAG_UPDATE_CURRENT finds the same PendingIntent, and setRepeating replaces the earlier
     * alarm instead of adding one.
     */
    static int REQUEST_CODE = 666;
    static String REQUEST_DATA = "netis_request_data_666";
    /**
     * Each field holds the receiver instance currently registered with AppController, or null
     * before the first registration in this process.
     */
    static NotificationReceiver notificationReceiver;
    static DatabaseBroadcastReceiver databaseBroadcastReceiver;
    static NetworkStateReceiver networkStateReceiver;

    /**
     * lineDatas, names and colors are parallel arrays indexed by plot, so names and colors need at
     * least lineDatas.length items. Two entry lists with names {a, b} and colors {x, y} give two
     * data sets, labelled from resource a and colored from resource x, then b and y.
     */
    public static void setupChart(LineChart chart, List<String> xAxisLabels, List<Entry>[] lineDatas, final int[] names, final int[] colors)
    {
        int quantityOfPlots = lineDatas.length;
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        Resources resources = AppController.getInstance().getResources();
        Typeface tf = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

        for(int i = 0; i < quantityOfPlots; ++i) {
            LineDataSet entriesInChart = new LineDataSet(lineDatas[i], resources.getString(names[i]));
            entriesInChart.setColor(resources.getColor(colors[i]));
            entriesInChart.setDrawCircles(false);
            entriesInChart.setValueTextSize(10f);
            entriesInChart.setValueTypeface(tf);
            entriesInChart.setLineWidth(2f);
            dataSets.add(entriesInChart);
        }

        // In this chart API the x-axis labels are passed with the data, and each entry's x index
        // points into xAxisLabels.
        LineData data = new LineData(xAxisLabels, dataSets);
        chart.setData(data);
        chart.setPinchZoom(true);
        chart.setHighlightEnabled(false);
        chart.setDescription("");
        chart.setDrawGridBackground(false);
        chart.invalidate();
        // The right axis is hidden, so only the left axis shows y values.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tf);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        legend.setTypeface(tf);
    }

    /**
     * Single-series, read-only variant: touch, point values and legend are all turned off, so the
     * chart only displays the line.
     */
    public static void setupChartList(LineChart chart, List<String> xAxisLabels, List<Entry> lineData, final int name, final int color)
    {
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        Resources resources = AppController.getInstance().getResources();

        LineDataSet entriesInChart = new LineDataSet(lineData, resources.getString(name));
        entriesInChart.setColor(resources.getColor(color));
        entriesInChart.setDrawCircles(false);
        entriesInChart.setDrawValues(false);
        entriesInChart.setLineWidth(2f);
        dataSets.add(entriesInChart);

        LineData data = new LineData(xAxisLabels, dataSets);
        chart.setData(data);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setHighlightEnabled(false);
        chart.setDescription("");
        chart.setDrawGridBackground(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    // Create an array in Java conveniently
    @SafeVarargs
    public static <E> E[] newArray(int size, E...a) { return Arrays.copyOf(a, size); }

    /**
     * The application context is used so the start does not depend on any activity being alive.
     */
    private static void startService()
    {
        Intent intent = new Intent(AppController.getInstance().getApplicationContext(), NetisXmppService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().startService(intent);
    }

    /**
     * The service gets two start requests here, one directly and one inside startAlarmService, and
     * each request reaches its onStartCommand. Receivers are registered last, after both starts.
     */
    public static void startNetisXmppService()
    {
        startService();
        startAlarmService();
        registerReceicers();
    }

    private static void startAlarmService()
    {
        startService();

        // Start it periodically
        Intent intent = new Intent(AppController.getInstance().getApplicationContext(), NetisXmppService.class);
        // The data URI makes this intent differ from the plain start intent under
        // Intent.filterEquals, so the two do not match the same PendingIntent.
        intent.setData(Uri.parse(REQUEST_DATA));
        PendingIntent pendingIntent = PendingIntent.getService(AppController.getInstance().getApplicationContext(), REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) AppController.getInstance().getApplicationContext().getSystemService(AppController.getInstance().getApplicationContext().ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first alarm is set about one second from now. It then repeats every 15 * 60000 =
        // 900000 ms, which is fifteen minutes. RTC_WAKEUP wakes the device, and from API 19
        // repeating alarms may be delivered inexactly.
        calendar.add(Calendar.SECOND, 1);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 15 * 60000, pendingIntent);
    }

    /**
     * Captures the full printStackTrace output, including any chain of causes, as one string.
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    public static String convertClientIdToCashierId(String clientId) {
        // Keeps only digits, so "AB-0042x" becomes "0042". Leading zeros stay, and input with no
        // digits gives an empty string.
        return clientId.replaceAll("[^0-9]", "");
    }

    public static String[] getNames(Class<? extends Enum<?>> e) {
        // Arrays.toString gives "[A, B, C]". The regex drops the first and last characters (the
        // brackets), and splitting on ", " yields {"A", "B", "C"}. Names come from each constant's
        // toString, so a toString that contains ", " splits wrongly, and an enum with no constants
        // yields {""}.
        return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
    }

    public static void sendBroadcastActionProgressbarShow() {
        // This is an implicit broadcast, handled by whichever receivers registered for
        // ACTION_PROGRESSBAR_SHOW.
        Intent intent = new Intent(AppConstant.ACTION_PROGRESSBAR_SHOW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    public static void sendBroadcastActionProgressbarHide() {
        Intent intent = new Intent(AppConstant.ACTION_PROGRESSBAR_HIDE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Reads a field by reflection. Only int fields (converted to decimal text) and String fields
     * give a value, and every other type returns "". A String field holding null returns null.
     */
    public static String getValue(final Field field, final IModel object)
    {
        String result = "";

        try {
            // setAccessible allows reading private fields of the model.
            field.setAccessible(true);

            if(field.getType() == int.class) {
                result = Integer.toString(field.getInt(object));
            } else if(field.getType() == String.class) {
                result = (String)field.get(object);
            }
        } catch (IllegalAccessException e) {
            // When access fails the error is only printed, and the method returns "".
            e.printStackTrace();
        }

        return result;
    }

    public static void registerReceicers()
    {
        registerDatabaseBroadcastReceiver();
        registerNotificationReceiver();
        registerNetworkStateReceiver();
    }

    private static void registerDatabaseBroadcastReceiver()
    {
        // Unregistering the old instance first keeps repeated calls from stacking duplicate
        // receivers that would each handle the same broadcast.
        if(databaseBroadcastReceiver != null)
            AppController.getInstance().unregisterReceiver(databaseBroadcastReceiver);

        IntentFilter filter = new IntentFilter();
        // Only the database receiver takes this action. The notification receiver listens for the
        // separate ".sql." message actions.
        filter.addAction("pl.prirelia.messenger.newmessage");

        databaseBroadcastReceiver = new DatabaseBroadcastReceiver();
        registerAppReceiver(databaseBroadcastReceiver, filter);
    }

    private static void registerNotificationReceiver()
    {
        if(notificationReceiver != null)
            AppController.getInstance().unregisterReceiver(notificationReceiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("CONFIRM_ACTION");
        filter.addAction("DECLINE_ACTION");
        filter.addAction("IGNORE_ACTION");
        filter.addAction("DETAILS_ACTION");
        filter.addAction("OBSOLETE_ACTION");
        filter.addAction("NOTIFIACTION");
        filter.addAction("pl.prirelia.messenger.sql.updatemessage");
        filter.addAction("pl.prirelia.messenger.sql.newmessage");

        notificationReceiver = new NotificationReceiver();
        registerAppReceiver(notificationReceiver, filter);
    }

    private static void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        // From API 33 the receiver is registered as not exported, so other apps' broadcasts cannot
        // reach it. Older versions have no such flag, and the receiver is registered plainly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            AppController.getInstance().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            AppController.getInstance().registerReceiver(receiver, filter);
    }

    private static void registerNetworkStateReceiver()
    {
        if(networkStateReceiver != null)
            AppController.getInstance().unregisterReceiver(networkStateReceiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        networkStateReceiver = new NetworkStateReceiver();
        // CONNECTIVITY_CHANGE is a system broadcast, and system broadcasts are exempt from the
        // exported-flag requirement, so this receiver is registered without registerAppReceiver.
        AppController.getInstance().registerReceiver(networkStateReceiver, filter);
    }
}
