/*
 * Shows details for one monitor. While attached to a window it listens for a
 * MONITOR_LIST_ITEM_CLICKED broadcast carrying a Monitor and passes that monitor to a
 * MonitorDetailsItemAdapter as three rows. Attaching registers the receiver and makes sure the
 * adapter and a layout manager are set. Detaching unregisters the receiver, so a receiver exists
 * only between attach and detach.
 */
package pl.prirelia.messenger.monitor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.monitor.model.Monitor;

public class MonitorDetailsRecyclerView extends RecyclerView {

    /**
     * Registered on the application context, so it outlives the view unless onDetachedFromWindow
     * unregisters it.
     */
    BroadcastReceiver mBroadcastReceiver;

    private MonitorDetailsItemAdapter mMonitorDetailsItemAdapter;

    public NumberFormat mPercentFormat = NumberFormat.getPercentInstance();
    public NumberFormat mCurrencyFormat = NumberFormat.getCurrencyInstance();
    private NumberFormat mNumberFormat = NumberFormat.getIntegerInstance();

    public MonitorDetailsRecyclerView(Context context) {
        super(context);
    }

    public MonitorDetailsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorDetailsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerMonitorItemselectedReceiver();

        // Two fraction digits turn a margin of 0.1234 into 12.34% instead of 12%.
        mPercentFormat.setMaximumFractionDigits(2);

        // Created empty only once; later attaches reuse this adapter and its rows.
        if (mMonitorDetailsItemAdapter == null) {
            List<Monitor> items = new ArrayList<>();
            mMonitorDetailsItemAdapter = new MonitorDetailsItemAdapter(items);
            setAdapter(mMonitorDetailsItemAdapter);
        }
        // Shares this format object, so the adapter's info card also shows two fraction digits.
        mMonitorDetailsItemAdapter.mPercentFormat = mPercentFormat;

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(AppController.getInstance().getApplicationContext());

        setLayoutManager(linearLayoutManager);
    }

    /**
     * The receiver goes with the view; attaching again registers it anew.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relies on onAttachedToWindow having registered the receiver.
        AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
    }

    public void setData(Monitor monitorItem) {

        // One entry per row: value chart, clients chart and info card
        List<Monitor> monitorItems = new ArrayList<>();
        // The rows share one monitor; the adapter tells them apart only by position.
        monitorItems.add(monitorItem);
        monitorItems.add(monitorItem);
        monitorItems.add(monitorItem);

        if (mMonitorDetailsItemAdapter == null) {
            mMonitorDetailsItemAdapter = new MonitorDetailsItemAdapter(monitorItems);
            setAdapter(mMonitorDetailsItemAdapter);
        }
        // setItems copies the list and already refreshes every row.
        mMonitorDetailsItemAdapter.setItems(monitorItems);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(AppController.getInstance().getApplicationContext());

        setLayoutManager(linearLayoutManager);

        mMonitorDetailsItemAdapter.notifyDataSetChanged();
    }

    protected void registerMonitorItemselectedReceiver() {
        // Drops any earlier receiver so that at most one is registered at a time.
        if (mBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext()
                    .unregisterReceiver(mBroadcastReceiver);
        }

        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String message = intent.getAction();
                switch (message) {
                    case "MONITOR_LIST_ITEM_CLICKED":
                        // A click broadcast with no extras, or with no monitor under MONITOR_ITEM,
                        // is ignored.
                        if (intent.getExtras() == null) {
                            break;
                        }
                        Monitor monitorItem = intent.getExtras().getParcelable("MONITOR_ITEM");
                        if (monitorItem != null) {
                            (MonitorDetailsRecyclerView.this).setData(monitorItem);
                        }
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("MONITOR_LIST_ITEM_CLICKED");

        // Not exported, so only broadcasts sent from within the app reach it.
        ContextCompat.registerReceiver(AppController.getInstance().getApplicationContext(),
                mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

}
