/*
 * Supplies the trial pager's three fixed pages. Each page is a PageViewHolder container that gets
 * one of three step layouts inflated by position.
 */
package app.ui.trial;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

public class TrialStepsAdapter extends RecyclerView.Adapter {

  /**
   * Must match the three dots that TrialDetailsFragment sets up on the DotPager.
   */
  private static final int MAX_COUNT = 3;

  public TrialStepsAdapter(final TrialDetailsFragment fragment) {
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    return new TrialDetailsFragment.PageViewHolder(parent);
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
    final TrialDetailsFragment.PageViewHolder pageViewHolder = (TrialDetailsFragment.PageViewHolder) holder;
    // Only positions 0–2 exist, since getItemCount returns MAX_COUNT, so the default branch is
    // never reached.
    switch (position) {
      case 0:
        pageViewHolder.inflateLayout(R.layout.trial_details_step_1);
        break;
      case 1:
        pageViewHolder.inflateLayout(R.layout.trial_details_step_2);
        break;
      case 2:
        pageViewHolder.inflateLayout(R.layout.trial_details_step_3);
        break;
      default:
        break;
    }

  }

  @Override
  public int getItemCount() {
    return MAX_COUNT;
  }
}
