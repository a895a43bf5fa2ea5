/*
 * Colors a toolbar area. It reads the theme's primary and tint colors, paints the container
 * background with the primary color, and tints toolbar titles, image buttons and action menu icons
 * with the tint color. It also keeps a null-free array of managed views, and an animating flag
 * that animateTranslation sets while a translation runs. applyTint casts this to two subclass
 * types, so only an object that is both can call it with true.
 */
package app.reader.ui;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.login.R;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import java.util.Iterator;
import java.util.List;

import app.core.reading.nativeflow.views.toolbar.ArticleToolbarTinter;

public abstract class ToolbarTinter {
    public View[] views;
    public ViewGroup container;
    public boolean animating;
    public int primaryColor;
    public int tintColor;

    /**
     * Passing applyTint true tints during construction, before views is filled.
     */
    public ToolbarTinter(ViewGroup container, List<View> views, boolean applyTint) {
        this.container = container;

        // Store primary color for restore
        TypedValue tv = new TypedValue();
        // The third argument resolves references, so tv.data holds the final color value.
        container.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        primaryColor = tv.data;

        // Store tint color
        tv = new TypedValue();
        container.getContext().getTheme()
                .resolveAttribute(com.evsanor.stlouis.android.hc.R.attr.colorTintPrimary, tv, true);
        tintColor = tv.data;
        
        if (applyTint) {
            applyTint(true);
        }

        // Remove nulls from list of managed views
        Iterator<View> iterator = views.iterator();
        View view;
        while (iterator.hasNext()) {
            view = iterator.next();
            if (view == null) {
                iterator.remove();
            }
        }

        this.views = new View[views.size()];
        views.toArray(this.views);
    }

    public void applyTint(boolean animated) {
        // With animated false, nothing is changed.
        if (animated) {
            container.setBackgroundColor(primaryColor);

            final int color = tintColor;
            if (container instanceof Toolbar) {
                // container is a toolbar
                Toolbar toolbarChild = (Toolbar) container;
                toolbarChild.setTitleTextColor(color);
                toolbarChild.setSubtitleTextColor(color);
                tintToolbar((Toolbar) container, color);
            } else {
                // Only the first Toolbar child is tinted; the loop stops there.
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child instanceof Toolbar) {
                        Toolbar toolbarChild = (Toolbar) child;
                        toolbarChild.setTitleTextColor(color);
                        toolbarChild.setSubtitleTextColor(color);
                        tintToolbar(toolbarChild, color);
                        break;
                    }
                }
            }
            ArticleToolbarTinter tinter = (ArticleToolbarTinter) this;
            // The toolbar title is updated when the title is visible or when the tint equals the
            // tinter's initial color.
            boolean updateTitle = tinter.titleVisible || color == tinter.initialColor;
            ((ArticleDetailsView.Frame.Tinter) this).frame().details.updateToolbarTitle(updateTitle);
        }
    }

    /**
     * Each direct ImageButton gets the filter. Inside each ActionMenuView, an ActionMenuItemView
     * gets it on its compound drawables, and any other ImageView gets it directly. SRC_ATOP keeps
     * each icon's shape and replaces its color.
     */
    public final void tintToolbar(Toolbar toolbarChild, final int color) {
        PorterDuffColorFilter filter;
        for (int i = 0; i < toolbarChild.getChildCount(); i++) {
            View outerChild = toolbarChild.getChildAt(i);
            // A new filter is made per direct child, and the same object is shared by all views
            // under that child.
            filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            if (outerChild instanceof ImageButton) {
                ((ImageButton) outerChild).setColorFilter(filter);
            }
            if (outerChild instanceof ActionMenuView) {
                for (int j = 0; j < ((ActionMenuView) outerChild).getChildCount(); j++) {
                    final View innerChild = ((ActionMenuView) outerChild).getChildAt(j);
                    if (innerChild instanceof ActionMenuItemView) {
                        ActionMenuItemView actionMenuItemView = (ActionMenuItemView) innerChild;
                        for (int k = 0; k < actionMenuItemView.getCompoundDrawables().length; k++) {
                            if (actionMenuItemView.getCompoundDrawables()[k] != null) {
                                // Each non-null compound drawable is tinted in a task posted to
                                // the item view, so the change runs later from its message queue.
                                innerChild.post(new DrawableTintRunnable(innerChild, k, filter));
                            }
                        }
                    } else if (innerChild instanceof ImageView) {
                        ((ImageView) innerChild).setColorFilter(filter);
                    }
                }
            }
        }
    }

    /**
     * Moves the view to translationY over 250 ms with acceleration. animating is set true on start
     * and false on end, and a cancel leaves it as it was. Setting this listener replaces any other
     * listener on the view's animator.
     */
    public final void animateTranslation(View view, int translationY) {
            view.animate()
                .translationY(translationY)
                .setDuration(250)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }
}
