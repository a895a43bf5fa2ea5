/*
 * Modal list popup at most 320dp wide, or the display width if that is narrower. It is shifted up
 * by one action-bar height. The create method wraps the caller's context in the reader theme
 * before building it.
 */
package app.reader.ui;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.ListPopupWindow;

import app.di.ServiceLocator;
import app.features.NewsApi;
import com.facebook.login.R;

public class PressPopupWindow extends ListPopupWindow {

	public PressPopupWindow(Context context) {
		super(context, null, R.attr.listPopupWindowStyle, 0);
		setModal(true);
		// The display size and the offset both come from the ServiceLocator's context, not from
		// the context given to the constructor.
		WindowManager windowManager = (WindowManager)ServiceLocator.getInstance().context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		setContentWidth(Math.min(display.getWidth(), NewsApi.dpToPx(320)));
		setVerticalOffset(-ServiceLocator.getInstance().context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
	}

	public static PressPopupWindow create(Context context) {
		Context themedContext = new ContextThemeWrapper(context, com.evsanor.stlouis.android.hc.R.style.Theme_Pressreader);
		return new PressPopupWindow(themedContext);
	}

	@Override
	public void show() {
		// Any Throwable from showing is printed and swallowed, so callers never see a failure
		// here.
		try {
			super.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dismiss() {
		// Dismiss failures are likewise printed and not rethrown.
		try {
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
