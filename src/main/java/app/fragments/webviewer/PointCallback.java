/*
 * Callback that receives a selected point together with an integer tag.
 */
package app.fragments.webviewer;

import android.graphics.Point;

public interface PointCallback {

    void onPointSelected(int tag, Point point);
}
