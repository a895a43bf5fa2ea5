package app.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import app.core.dialogs.ViewState;

import com.evsanor.pressreader.android.view.LoadingStatusView;

/**
 * List screen helpers: load state on the status view, and the divider between inline rows.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static void updateLoadingStatus(ViewState<?> state, LoadingStatusView view, String loadingMessage,
                                           String emptyMessage) {
        app.util.JsonUtils.updateStatusView(state, view, loadingMessage, emptyMessage);
    }

    /** A full-width line drawn with the theme's list divider. */
    public static View createDivider(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = attributes.getDrawable(0);
        attributes.recycle();
        View view = new View(context);
        view.setBackground(divider);
        int height = divider != null && divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    public static View createSeparator(Context context) {
        return createDivider(context);
    }

    /** Has the dialog that shows the controller size itself again to its content. */
    public static void refreshUi(com.bluelinelabs.conductor.Controller controller) {
        app.util.JsonUtils.requestDialogRelayout(controller);
    }
}
