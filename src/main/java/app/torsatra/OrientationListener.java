/*
 * Watches device orientation changes and, while the smart flow view is visible, updates the web
 * viewer layout when the display rotation differs from the stored one.
 */
package app.torsatra;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.evsanor.pressreader.android.NewspaperView;

import app.reading.actions.ArticleViewController;

public class OrientationListener extends OrientationEventListener {
    public final NewspaperView view;

    public OrientationListener(NewspaperView view, Context context, int i) {
        super(context, i);
        this.view = view;
    }

    @Override
    public void onOrientationChanged(int i) {
        // The display rotation is compared instead of the sensor angle i, so repeated events at
        // the same rotation do nothing.
        int rotation = ((WindowManager) this.view.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        ArticleViewController articleViewController = this.view.smartFlowView;
        if (articleViewController != null && articleViewController.getVisibility() == View.VISIBLE) {
            NewspaperView newspaperView = this.view;
            if (rotation != newspaperView.displayOrientation) {
                newspaperView.displayOrientation = rotation;
                newspaperView.updateWebViewerLayout();
            }
        }
    }
}
