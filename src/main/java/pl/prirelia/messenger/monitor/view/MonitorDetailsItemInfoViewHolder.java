/*
 * Holds the card for the info row along with the LinearLayout that the adapter fills with labelled
 * figures.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import pl.prirelia.messenger.R;

public class MonitorDetailsItemInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.info_container)
    LinearLayout mInfoContainer;

    public MonitorDetailsItemInfoViewHolder(View itemView) {
      super(itemView);
    }

  /**
   * Used by the adapter, which passes in the container it found in the inflated card.
   */
  public MonitorDetailsItemInfoViewHolder(View itemView, LinearLayout infoContainer) {
    super(itemView);
    this.mInfoContainer = infoContainer;
  }

  public LinearLayout getmInfoContainer() {
    return mInfoContainer;
  }

  public void setmInfoContainer(LinearLayout mInfoContainer) {
    this.mInfoContainer = mInfoContainer;
  }
}
