/*
 * PopupWindow in the list popup style that swallows errors from dismiss and replaces the
 * platform's private scroll listener with one that does nothing once the anchor view is gone. A
 * static block looks up the private mAnchor and mOnScrollChangedListener fields by reflection,
 * once. installScrollWorkaround wraps the listener stored on a popup and writes the wrapper back,
 * and the constructor applies it to each new window.
 */
package app.reader.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import app.di.ServiceLocator;

import com.facebook.login.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class CalendarPopupWindow extends PopupWindow {
    public CalendarPopupWindow(Context context) {
        super(context, null, R.attr.listPopupWindowStyle);
        installScrollWorkaround(this);
    }

    @Override
    public void dismiss() {
        // Any Throwable from the platform dismiss is printed and dropped, so callers never see it.
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //Reflection fields
    public static Field anchorField;
    public static Field scrollListenerField;

    static {
        // If either lookup fails, the error is printed and the field stays null, and
        // installScrollWorkaround then leaves popups untouched; a failure on mAnchor also skips
        // the second lookup.
        try {
            anchorField = PopupWindow.class.getDeclaredField("mAnchor");
            if (anchorField != null) {
                anchorField.setAccessible(true);
            }

            scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            if (scrollListenerField != null) {
                scrollListenerField.setAccessible(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void installScrollWorkaround(final PopupWindow popup) {
        try {
            if (anchorField == null || scrollListenerField == null) {
                return;
            }

            // Read before the replacement so the wrapper can forward to the platform's own
            // listener.
            final ViewTreeObserver.OnScrollChangedListener original = (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popup);

            ViewTreeObserver.OnScrollChangedListener oosc = new ViewTreeObserver.OnScrollChangedListener() {

                @Override public void onScrollChanged() {
                    try {
                        // The anchor is held as a WeakReference; a null reference or a collected
                        // view means the popup is no longer anchored.
                        WeakReference<View> anchor = (WeakReference<View>) anchorField.get(popup);
                        if (anchor == null || anchor.get() == null) {
                            // the anchor is gone
                            return;
                        }
                        original.onScrollChanged();
                    } catch (Throwable e) {
                        // Errors inside the wrapper are printed only in debuggable builds and are
                        // otherwise dropped.
                        if ((ServiceLocator.getInstance().context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            scrollListenerField.set(popup, oosc);
        } catch (Throwable e) {
            Log.d("PopupWindowEx", "Exception while installing workaround OnScrollChangedListener", e);
        }
    }
}
