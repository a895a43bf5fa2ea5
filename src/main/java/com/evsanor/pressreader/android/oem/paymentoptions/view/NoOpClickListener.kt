/*
 * A single shared click listener that consumes taps and does nothing.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // do nothing
    }
}
