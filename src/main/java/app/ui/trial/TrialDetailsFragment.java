/*
 * Hosts the premium-trial details screen, a three-step horizontal pager with a dot indicator, a
 * decline button and an accept button. onCreateView builds the views and wires the listener
 * classes. PagerChangeListener then calls back into trackPage and animateBackground as steps
 * change. YesClickListener stores its TrialPresenter in the dialog field, and onDestroyView
 * disposes that presenter's subscriptions.
 */
package app.ui.trial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.DotPager;
import com.evsanor.stlouis.android.hc.R;

import java.util.Objects;

import app.fragments.webviewer.BaseController;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.fensator.TrialPresenter;
import app.list.scroll.RecyclerPagerCallback;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Premium trial details screen: pages through the trial steps and lets the user start the trial.
 */
@SuppressWarnings("checkstyle:MagicNumber")
public class TrialDetailsFragment extends BaseController {

  /**
   * Holds the presenter created by YesClickListener. It is null until the accept button is pressed
   * and again after disposal.
   */
  public TrialPresenter dialog;
  /**
   * The root element whose background and alpha animateBackground changes.
   */
  public View bannerView;

  public TrialDetailsFragment(Bundle args) {
    super(args);
  }

  public TrialDetailsFragment() {
    super(null);
  }

  @Override
  public View onCreateView(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedViewState) {
    trackPage("/fensator/premiumvaluedetails/try7days");
    final View view = inflater.inflate(R.layout.trial_banner_details, container, false);
    bannerView = view.findViewById(R.id.main_root_view);

    view.findViewById(R.id.btn_cancel).setOnClickListener(new NoThanksListener(this));
    view.findViewById(R.id.btn_yes).setOnClickListener(new YesClickListener(this, view));

    // Three dots with the first one active, to match TrialStepsAdapter's three fixed pages.
    final DotPager pager = view.findViewById(R.id.dotPager);
    pager.populate(3, 0);

    RecyclerView viewPager = view.findViewById(R.id.viewPager);
    viewPager.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));

    // The PagerSnapHelper makes the horizontal list stop on one page at a time, like a view pager.
    SnapHelper snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(viewPager);

    viewPager.setAdapter(new TrialStepsAdapter(this));
    RecyclerView.Adapter recyclerViewAdapter = viewPager.getAdapter();
    RecyclerPagerCallback.PageChangeListener pageChangeListener = new PagerChangeListener(this, pager);
    // The callback gets the snap helper to find the settled page and an initial position of 0,
    // then reports changes to PagerChangeListener.
    RecyclerPagerCallback recyclerPagerCallback = new RecyclerPagerCallback(snapHelper, 0, recyclerViewAdapter, pageChangeListener);
    viewPager.addOnScrollListener(recyclerPagerCallback);

    // Step 1 is logged here because the pager opens on position 0, and PagerChangeListener only
    // reacts to position changes.
    trackPage("/fensator/premiumvaluedetails/1");
    return view;
  }

  /**
   * Called on open, on each step change and on decline. It throws NullPointerException if the
   * service locator has no analytics tracker.
   */
  public final void trackPage(String pageUrl) {
    // Page views are not reported; only the tracker lookup remains
    Objects.requireNonNull(ServiceLocator.getInstance().analyticsTracker);
  }

  /**
   * Fades the banner out over 200 ms, swaps the background when the fade ends, then fades it back
   * in over 300 ms. The swap happens while the banner is invisible. On large screens it also sets
   * gravity: left for page 0, fill-horizontal for page 1, right for page 2.
   */
  public final void animateBackground(final int page, @DrawableRes final int backgroundRes) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(bannerView, "alpha", 1.0f, 0.0f).setDuration(200L);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        bannerView.setBackgroundResource(backgroundRes);
        if (NewsApi.isLargeScreen()) {
          // This cast requires the banner's parent to be a FrameLayout. Otherwise it throws
          // ClassCastException.
          FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
          switch (page) {
            case 0:
              params.gravity = Gravity.LEFT;
              break;
            case 1:
              params.gravity = Gravity.FILL_HORIZONTAL;
              break;
            case 2:
              params.gravity = Gravity.RIGHT;
              break;
            default:
              break;
          }
          bannerView.setLayoutParams(params);
        }
        ObjectAnimator.ofFloat(bannerView, "alpha", 0.0f, 1.0f).setDuration(300L).start();
      }
    });
    animator.start();
  }

  @Override
  public void onDestroyView(@NonNull final View view) {
    super.onDestroyView(view);

    // Disposing here stops a running trial flow from calling finish on a screen whose views are
    // gone.
    if (this.dialog != null) {
      this.dialog.disposables.dispose();
      this.dialog = null;
    }
  }

  /**
   * Each pager page is a FrameLayout sized from trial_banner_item_width, with a 50 dp margin on
   * all sides, into which a step layout is inflated.
   */
  public static class PageViewHolder extends RecyclerView.ViewHolder {

    public PageViewHolder(ViewGroup parent) {
      super(new FrameLayout(parent.getContext()));
      FrameLayout frameLayout = (FrameLayout) this.itemView;

      int width;
      try {
        // If the dimension lookup throws NotFoundException, the same resource id is read as a
        // string and parsed as an integer. A non-numeric value then throws NumberFormatException.
        width = (int) parent.getResources().getDimension(R.dimen.trial_banner_item_width);
      } catch (Resources.NotFoundException nfe) {
        String stringVal = parent.getResources().getString(R.dimen.trial_banner_item_width);
        width = Integer.parseInt(stringVal);
      }

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
      int margin = NewsApi.dpToPx(50);
      layoutParams.setMargins(margin, margin, margin, margin);
      frameLayout.setLayoutParams(layoutParams);
    }

    public void inflateLayout(int layoutId) {
      FrameLayout frameLayout = (FrameLayout) this.itemView;
      // Old children are removed first, because a recycled holder would otherwise stack the
      // previous step's layout under the new one.
      frameLayout.removeAllViews();
      LayoutInflater layoutInflater = LayoutInflater.from(frameLayout.getContext());
      layoutInflater.inflate(layoutId, frameLayout);
    }
  }

}
