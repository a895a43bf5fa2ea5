/*
 * Popup whose showAsDropDown override ignores its own content and shows the owner controller's
 * popup window instead. A null anchor falls back to the controller's view, and with no view
 * nothing is shown. On large screens the popup is placed beside the anchor, using the anchor's
 * global visible rectangle and the screen height. On other screens it is shown at the root view's
 * top-left corner.
 */
package app.fragments.webviewer;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import app.features.NewsApi;
import app.fragments.ui.ViewUtils;

public final class ArticleToolsPopup extends PopupWindow {
    public final PopupController owner;

    public ArticleToolsPopup(PopupController popupController, View view, Context context) {
        super(context);
        this.owner = popupController;
    }

    @Override
    public void showAsDropDown(View view) {
        PopupController popupController = this.owner;
        if (view == null) {
            view = popupController.getView();
        }
        PopupWindow popupWindow = null;
        if (view != null) {
            if (NewsApi.isLargeScreen()) {
                PopupWindow popupWindow2 = popupController.popupWindow;
                if (popupWindow2 != null) {
                    View rootView = view.getRootView();
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    // The second value of the screen size pair is used as the screen height.
                    Object obj = ViewUtils.getScreenSize().second;
                    int intValue = ((Number) obj).intValue();
                    int top = rect.top;
                    int height = popupWindow2.getHeight() + top;
                    // Shift the popup up so it does not run past the bottom of the screen
                    int offsetY = 0;
                    if (height > intValue) {
                        // Example: a popup 400 tall anchored at top 1800 on a screen 2000 tall
                        // gives height 2200 and offsetY -200, so it is drawn at 1600.
                        offsetY = -(height - intValue);
                    }
                    int width = -popupWindow2.getWidth();
                    // The x offset is the anchor width minus the popup width, which right-aligns
                    // the popup with the anchor. If that would put its left edge below zero, the
                    // popup starts at the anchor's left edge instead.
                    int width2 = view.getWidth() + width;
                    if (rect.left + width2 < 0) {
                        width2 = 0;
                    }
                    // Gravity 0 means no gravity, so x and y place the popup's top-left corner in
                    // window coordinates.
                    popupWindow2.showAtLocation(rootView, 0, rect.left + width2, rect.top + offsetY);
                }
            } else {
                popupWindow = popupController.popupWindow;
                if (popupWindow != null) {
                    popupWindow.showAtLocation(view.getRootView(), 0, 0, 0);
                }
            }
        }
    }
}
