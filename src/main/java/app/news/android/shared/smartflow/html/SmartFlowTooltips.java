/*
 * show picks at most one tip per call: the bookmark tip first, if the page reported bookmark
 * places and its flag is unset, then the read-more tip under the same rule. The tip view goes in a
 * new popup at the first target's left and bottom, and that tip's preference flag is set at once.
 * Calls normally come through TooltipHelper's delayed showRunnable, so the page's reported places
 * in root.tooltipState must be ready by then.
 */
package app.news.android.shared.smartflow.html;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import app.di.ServiceLocator;
import app.news.android.shared.tooltip.TooltipHelper;
import app.reading.webbridge.ArticleHtmlController;

/**
 * The article page's tooltips: once each, the bookmark tip at the first bookmark button, then the
 * read-more tip, at the places the page reported; a shown tip is not shown again.
 */
public final class SmartFlowTooltips extends TooltipHelper {
    public final ArticleHtmlWebViewRoot root;
    public final Activity activity;
    public final View tooltipView;
    public PopupWindow popup;

    public SmartFlowTooltips(ArticleHtmlWebViewRoot root, Activity activity, View tooltipView) {
        this.root = root;
        this.activity = activity;
        this.tooltipView = tooltipView;
    }

    @Override
    public void show() {
        ArticleHtmlController.TooltipRects rects = root.tooltipState;
        // Nothing is shown while the activity is closing, the page is hidden, no places have been
        // reported yet, or the last tip is still up; in these cases no flag is written either.
        if (activity.isFinishing() || root.getVisibility() != View.VISIBLE || rects == null || (popup != null && popup.isShowing())) {
            return;
        }
        SharedPreferences preferences = ServiceLocator.getInstance().getUserSettings().preferences;
        String key;
        Rect target;
        if (!rects.bookmarkRects.isEmpty() && !preferences.getBoolean("smartflow_bookmark_invisibility", false)) {
            key = "smartflow_bookmark_invisibility";
            target = rects.bookmarkRects.get(0);
        } else if (!rects.readMoreRects.isEmpty() && !preferences.getBoolean("smartflow_expand_gestures_invisibility", false)) {
            key = "smartflow_expand_gestures_invisibility";
            target = rects.readMoreRects.get(0);
        } else {
            return;
        }
        popup = new PopupWindow(tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(root, Gravity.TOP | Gravity.START, target.left, target.bottom);
        // The flag is written as soon as the popup appears, not when it is dismissed, so a tip
        // counts as seen even if the user never reads it.
        preferences.edit().putBoolean(key, true).apply();
    }
}
