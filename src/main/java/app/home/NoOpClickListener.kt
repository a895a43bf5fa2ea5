/*
 * Click listener that ignores taps, used for the signed-out profile photo.
 */
package app.home

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
