/*
 * Shows the details of one Monitor handed over in the fragment arguments under the key
 * "MONITOR_ITEM": it passes the object to a MonitorDetailsRecyclerView and uses its name as the
 * activity title. The view is filled when it is created, again on each resume and again on a swipe
 * refresh. Each refresh shows the same object held in memory and does not load new data.
 */
package pl.prirelia.messenger.monitor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.monitor.model.Monitor;

public class MonitorDetailsFragment extends Fragment {

    @BindView(R.id.monitor_details_recycler_view)
    MonitorDetailsRecyclerView monitorDetailsRecyclerView;

    @BindView(R.id.monitor_details_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    Monitor monitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        Bundle bundle = getArguments();
        // Without arguments monitor stays null, and every updateActivityData call then does
        // nothing.
        if(bundle != null) {
            monitor = bundle.getParcelable("MONITOR_ITEM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.monitor_details_fragment, container, false);
        ButterKnife.bind(this, view);
        // Assumes the host activity is an AppCompatActivity; the title is turned on only when it
        // has an action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // Fills the list as soon as the views are bound, because the recycler view field is set
        // only after ButterKnife.bind.
        updateActivityData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                updateActivityData();
                // The update runs at once on this thread, so the refresh spinner is stopped right
                // after it.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the update when the fragment comes back, which sets the activity title again.
        updateActivityData();
    }

    private void updateActivityData(){
        // The null check covers a fragment created without arguments.
        if( monitor != null){
            monitorDetailsRecyclerView.setData(monitor);
            getActivity().setTitle(monitor.getName());
        }
    }
}
