/*
 * Shows or hides the home screen's onboarding panel from a ViewState whose data is a Boolean. Only
 * Boolean.TRUE shows it; a null state, null data or false hides it. The panel content is an image,
 * a text and a choose button wired to DismissClickListener. It is built the first time the panel
 * becomes visible, and its views are removed when the panel hides, so it is built again on the
 * next show.
 */
package app.publications.home;

import android.view.Gravity;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.features.NewsApi;
import app.core.dialogs.ViewState;
import app.reader.ui.LayoutBuilder;

import com.evsanor.stlouis.android.hc.R;

import androidx.lifecycle.Observer;

public final class OnboardingVisibilityObserver<T> implements Observer {
    public final HomeController owner;

    public OnboardingVisibilityObserver(HomeController homeController) {
        this.owner = homeController;
    }

    @Override
    public void onChanged(Object obj) {
        ViewState viewState = (ViewState) obj;
        HomeController homeController = this.owner;
        Boolean bool = null;
        if (viewState != null) {
            bool = (Boolean) viewState.getData();
        }
        boolean visible = Intrinsics.areEqual(bool, Boolean.TRUE);
        ViewGroup viewGroup = homeController.onboardingContainer;
        if (viewGroup != null) {
            viewGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Building only into an empty container stops repeated TRUE emissions from stacking
            // duplicate panels.
            if (visible && viewGroup.getChildCount() == 0) {
                Context context = viewGroup.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                LayoutBuilder layoutBuilder = new LayoutBuilder(context, 0, 0, false, 6);
                // The final int of each $default call is Kotlin's bit mask of the parameters that
                // take their default values. It has to stay in step with the positional arguments
                // whenever an argument is added or dropped.
                LayoutBuilder.addImage$default(layoutBuilder, R.drawable.home_choose_publications, 0, NewsApi.dpToPx(30), 0, 0, 24);
                LayoutBuilder.addText$default(layoutBuilder, R.string.oem_home_choose_publications_text, 0, NewsApi.dpToPx(24), 0, 0, 0, 0, 0, 0, 0,
                        NewsApi.spToPx(20), 0, 3064);
                LayoutBuilder.addButton$default(layoutBuilder, R.string.onboarding_intro_choose, 0, 0, new DismissClickListener(homeController), NewsApi.dpToPx(315), 0,
                        R.id.choose_publication, 32);
                LinearLayout view = layoutBuilder.container;
                view.setGravity(Gravity.CENTER);
                // The built column fills the whole container, and its children are centred inside
                // it.
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                viewGroup.addView(view);
            } else if (!visible) {
                viewGroup.removeAllViews();
            }
        }
    }
}
