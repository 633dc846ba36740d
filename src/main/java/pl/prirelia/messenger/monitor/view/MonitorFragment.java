/*
 * Shows the monitor screen in the host activity: a swipe-to-refresh list area and a tappable
 * toolbar title that shows the chosen date range and opens a date popup. onCreateView builds the
 * title and popup, binds the views, registers two receivers on the application context and sends a
 * progress-show broadcast. From then on the receivers toggle the activity's loading panel and
 * rewrite the title whenever a date-range broadcast arrives. The title view sits in the shared
 * activity toolbar only between onResume and onPause, and a back press first closes an open popup.
 */
package pl.prirelia.messenger.monitor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.app.FragmentOnBackPressedListener;
import pl.prirelia.messenger.monitor.model.Monitor;
import pl.prirelia.messenger.monitor.ws.MonitorWebserviceController;
import pl.prirelia.messenger.utils.Utils;

public class MonitorFragment extends Fragment implements FragmentOnBackPressedListener {

    @BindView(R.id.monitor_recycler_view)
    RecyclerView mMonitorRecyclerView;
    @BindView(R.id.monitor_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    List<Monitor> mItems;
    BroadcastReceiver mBroadcastReceiver;
    BroadcastReceiver mProgressBarStateChandeBroadcastReceiver;
    /**
     * Created anew by every initToolbar call, so each onCreateView builds a fresh popup around a
     * fresh date_popup layout.
     */
    private PopupWindow mPopupWindow;
    private TextView mTitleView;
    private Toolbar mToolbar;
    /**
     * True while mTitleView is a child of mToolbar; adding a view that already has a parent
     * throws, so onResume checks this first.
     */
    boolean added = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment adds no options menu items.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initToolbar runs before inflation because it only touches the activity's own views; it
        // creates mTitleView and mPopupWindow, which onResume, onPause and onBackPressed later
        // use.
        initToolbar(savedInstanceState);
        View view = inflater.inflate(R.layout.monitor_fragment, container, false);
        ButterKnife.bind(this, view);
        // The progress receiver is registered before the show broadcast below goes out, so the
        // show and hide actions sent from here on reach it.
        registerProgressBarStateReceiver();
        Utils.sendBroadcastActionProgressbarShow();
        mSwipeRefreshLayout = view.findViewById(R.id.monitor_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    System.out.println("Refreshing");
                    MonitorWebserviceController.getInstance().fetchData();
                    // The spinner is cleared as soon as fetchData returns, so the swipe indicator
                    // does not stay up while the fetch runs.
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            }
        );
        // initToolbar has turned off the action bar's own title, so the toolbar shows mTitleView
        // rather than this text.
        getActivity().setTitle("monitor");
        registerDateRangeChangedReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both receivers stay while the fragment waits on the back stack, since a reply still hides the
     * loading panel then, and go with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterProgressBarStateReceiver();
        // mBroadcastReceiver is still null if onCreateView never ran.
        if (mBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds the custom title view and the date popup against the activity's toolbar. With saved
     * state the title text comes from the "monit" key, or is empty when that key is absent;
     * otherwise it is built from the web service controller's current range. The activity must be
     * an AppCompatActivity with a support action bar, or the cast or the action bar calls fail.
     */
    private void initToolbar(Bundle savedInstanceState) {
        AppCompatActivity mainActivity = ((AppCompatActivity) getActivity());
        mToolbar = (Toolbar) mainActivity.findViewById(R.id.toolbar);
        // Inflated with the action bar's themed context so the title picks up the toolbar theme;
        // it is not attached here because onResume adds it.
        mTitleView = (TextView) LayoutInflater.from(mainActivity.getSupportActionBar().getThemedContext())
            .inflate(R.layout.toolbar_title, mToolbar, false);
        if ( savedInstanceState != null ) {
            mTitleView.setText(savedInstanceState.getString("monit", ""));
        } else {
            updateTitleView(
                    MonitorWebserviceController.getInstance().getFromFormatted(),
                    MonitorWebserviceController.getInstance().getToFormatted() );
        }
        mainActivity.getSupportActionBar().setDisplayShowTitleEnabled( false );
        LayoutInflater inflater=LayoutInflater.from(mainActivity);
        View contentView = inflater.inflate(R.layout.date_popup,
                        (ViewGroup)mainActivity.findViewById(R.id.content_main),false);
        Drawable drawable = getResources().getDrawable( R.drawable.abc_popup_background_mtrl_mult );

        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(drawable);
        // A tap outside the popup closes it; onBackPressed handles the back key.
        mPopupWindow.setOutsideTouchable(true);
        ((DatePopupContainer)contentView).setPopupWindowParent( mPopupWindow );
        mTitleView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAsDropDown puts the popup below its anchor; shifting it up by the anchor's
                // height lines the popup's top up with the title's top. For a 56 px title the y
                // offset is -56.
                mPopupWindow.showAsDropDown(v, 0, -v.getHeight());
            }
        } );
        // get the height of the status bar
        final int statusBarHeight =  getResources()
                .getDimensionPixelSize(R.dimen.status_bar_height);

        // get the height of the action bar
        TypedArray ta = mainActivity.getTheme().obtainStyledAttributes(new int[] {
                android.R.attr.actionBarSize });
        final float actionBarHeight = ta.getDimension(0, 0);
        // A TypedArray must be recycled once its values are read.
        ta.recycle();

    }

    /**
     * Unregisters the previous receiver first, because onCreateView runs again when the fragment
     * comes back from the back stack, and two registrations would both act on every broadcast.
     */
    protected void  registerDateRangeChangedReceiver() {
        if (mBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the date-range action is handled; any other action is ignored.
                switch (action) {
                    case "MONITOR_DATE_RANGE_CHANGED":
                        Bundle bundle = intent.getExtras();
                        String dateFrom = bundle.getString("DATE_FROM");
                        String dateTo = bundle.getString("DATE_TO");
                        updateTitleView( dateFrom, dateTo );
                        break;
                    default:
                }
            }
        };
        // Registered on the application context, so it does not depend on the fragment's view
        // being alive.
        IntentFilter intentFilter = new IntentFilter("MONITOR_DATE_RANGE_CHANGED");
        AppController.getInstance().getApplicationContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void  updateTitleView( String dateFrom, String dateTo ) {
        // A missing extra prints as "null": a from value of "X" with no to value gives "X - null".
        String displayedString =  String.format("%s - %s", dateFrom, dateTo);
        mTitleView.setText(displayedString);
        // Every title update also puts the drop-down arrow after the text.
        updateTitleDrawable( R.drawable.ic_arrow_drop_down );
    }

    private void updateTitleDrawable( int id ) {
        // API 17 added the relative variant, whose third slot is the end side, so the arrow
        // follows the text direction; before that only the left, top, right, bottom form exists
        // and the arrow always sits on the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    id,
                    0);
        } else {
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    id,
                    0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!added) {
            mToolbar.addView(mTitleView);
            added=true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The toolbar belongs to the activity, so the title is taken out while the fragment is
        // paused and would otherwise stay on screen over other fragments.
        mToolbar.removeView(mTitleView);
        added = false;
    }
    /**
     * Like the date receiver, any earlier instance is unregistered first so a recreated view
     * leaves only one registered.
     */
    protected void  registerProgressBarStateReceiver() {
        if (mProgressBarStateChandeBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext().unregisterReceiver(mProgressBarStateChandeBroadcastReceiver);
        }
        mProgressBarStateChandeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "ACTION_PROGRESSBAR_SHOW":
                        // getActivity() returns null once the fragment is detached, and the
                        // receiver can still get broadcasts then, so both branches check it before
                        // looking for the loading panel.
                        if (getActivity() != null) {
                            View pb = getActivity().findViewById(R.id.loadingPanel);
                            if (pb != null) {
                                pb.setVisibility( View.VISIBLE );
                            }
                        }
                        break;
                    case "ACTION_PROGRESSBAR_HIDE":
                        if (getActivity() != null) {
                            View pb = getActivity().findViewById(R.id.loadingPanel);
                            if (pb != null) {
                                pb.setVisibility( View.GONE );
                            }
                        }
                        break;
                    default:
                }
            }
        };
        // The same receiver is registered once per action; both registrations deliver to the one
        // onReceive switch.
        AppController.getInstance().getApplicationContext().registerReceiver(mProgressBarStateChandeBroadcastReceiver, new IntentFilter("ACTION_PROGRESSBAR_SHOW"));
        AppController.getInstance().getApplicationContext().registerReceiver(mProgressBarStateChandeBroadcastReceiver, new IntentFilter("ACTION_PROGRESSBAR_HIDE"));
    }

    protected void unregisterProgressBarStateReceiver() {
        // A single unregisterReceiver call removes every filter this receiver was registered with,
        // both actions included.
        if (mProgressBarStateChandeBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext().unregisterReceiver(mProgressBarStateChandeBroadcastReceiver);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only after it has closed an open popup; otherwise false, which leaves the
        // press to the caller.
        if (mPopupWindow != null && mPopupWindow.isShowing() ) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }
}
