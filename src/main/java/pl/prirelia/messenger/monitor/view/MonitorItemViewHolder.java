/*
 * Holds the views of one monitor row and opens a detail screen when the row is tapped. The click
 * handler reads the row's shown name, loads the matching monitor through RealmController,
 * broadcasts the click and puts a MonitorDetailsFragment that carries the monitor in place of the
 * activity's main content. The adapter normally passes the views in; the annotations let a binding
 * fill them from a view instead.
 */
package pl.prirelia.messenger.monitor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.monitor.database.RealmController;
import pl.prirelia.messenger.monitor.model.Monitor;
import pl.prirelia.messenger.monitor.ws.MonitorWebserviceController;

public class MonitorItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.monitor_name)
    TextView nameView;
    @BindView(R.id.gross_value)
    TextView grossValueView;
    @BindView(R.id.net_value)
    TextView netValueView;
    @BindView(R.id.margin_value)
    TextView marginValueView;
    @BindView(R.id.clients_count)
    TextView clientsCountView;
    @BindView(R.id.chart_view)
    LineChart chartView;

    /**
     * Used for the loading row, whose view has none of the item fields; a tap on it still runs the
     * same listener, which opens nothing without a name.
     */
    public  MonitorItemViewHolder(View view) {
        super( view );
        view.setOnClickListener(listener);
    }

    /**
     * Takes views the adapter has already looked up, so no binding step runs here.
     */
    public  MonitorItemViewHolder(View view, TextView nameView, TextView grossValueView, TextView netValueView, TextView marginValueView, TextView clientsCountView, LineChart chartView) {
        super( view );
        // listener is a field initializer, which Java runs right after super(view) and before this
        // body, so it is already set here.
        this.itemView.setOnClickListener( listener );
        this.nameView = nameView;
        this.chartView = chartView;
        this.grossValueView = grossValueView;
        this.netValueView = netValueView;
        this.marginValueView = marginValueView;
        this.clientsCountView = clientsCountView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public TextView getGrossValueView() {
        return grossValueView;
    }

    public void setGrossValueView(TextView grossValueView) {
        this.grossValueView = grossValueView;
    }

    public TextView getNetValueView() {
        return netValueView;
    }

    public void setNetValueView(TextView netValueView) {
        this.netValueView = netValueView;
    }

    public TextView getMarginValueView() {
        return marginValueView;
    }

    public void setMarginValueView(TextView marginValueView) {
        this.marginValueView = marginValueView;
    }

    public TextView getClientsCountView() {
        return clientsCountView;
    }

    public void setClientsCountView(TextView clientsCountView) {
        this.clientsCountView = clientsCountView;
    }

    public LineChart getChartView() {
        return chartView;
    }

    public void setChartView(LineChart chartView) {
        this.chartView = chartView;
    }

    /**
     * Shared by both constructors; it reads nameView when the tap happens, so a later setNameView
     * changes which name is looked up.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The loading row has no monitor to open
            if (nameView == null) {
                return;
            }
            // The view's context must be an AppCompatActivity, or this cast throws.
            FragmentManager fragmentManager = ((AppCompatActivity)(view.getContext())).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new MonitorDetailsFragment();
            // The lookup key is the name text shown in the row.
            Monitor monitor = RealmController.getInstance().findMonitorPip(nameView.getText().toString());
            MonitorWebserviceController.getInstance().sendBroadcastMonitorItemClicked(monitor);
            Bundle args = new Bundle();
            // putParcelable needs the monitor to be Parcelable.
            args.putParcelable("MONITOR_ITEM", monitor);
            fragment.setArguments(args);
            // Tagged with the fragment's simple class name so findFragmentByTag can find an
            // existing one.
            fragmentTransaction.replace(R.id.content_main, fragment, fragment.getClass().getSimpleName());
            // Add to the back stack only if no fragment with this tag is present yet
            if ( fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) == null ) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        }
    };
}
