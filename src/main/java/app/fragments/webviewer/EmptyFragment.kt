/*
 * Shows a screen with no behaviour of its own: onCreateView only inflates the empty layout without
 * attaching it.
 */
package app.fragments.webviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.stlouis.android.hc.R

class EmptyFragment: BaseController() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return inflater.inflate(R.layout.viewcontroller_empty, container, false)
    }
}
