/*
 * Inflates a splash layout whose resource id comes from the layoutId argument. When the layout has
 * the powered-by label, both logos and the gradient, it shrinks the label on small screens and
 * repositions the gradient against the second logo before every draw.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.common.utils.isSmallScreen
import app.fragments.webviewer.BaseController
import com.evsanor.stlouis.android.hc.R

internal class SplashController3(bundle: Bundle) : BaseController(bundle) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(args.getInt("layoutId"), container, false)

        val poweredBy = view.findViewById<View>(R.id.powered_by_pressreader)
        val logo = view.findViewById<View>(R.id.logo)
        val logo2 = view.findViewById<View>(R.id.logo2)
        val gradient = view.findViewById<View>(R.id.gradient_background)

        // A layout that lacks any of these four views is shown exactly as inflated.
        if (poweredBy != null && logo != null && logo2 != null && gradient != null) {

            if (isSmallScreen()) {
                poweredBy.scaleX = 0.9f
                poweredBy.scaleY = 0.9f
            }

            // Centers the gradient vertically on the second logo before each draw
            view.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The gradient's width is used as the extent to center. For example,
                        // logo.y 100, logo2.y 300, logo2 height 80 and gradient width 600 give 100
                        // + 300 + 40 - 300 = 140.
                        val height = gradient.width
                        val y = logo.y + logo2.y + logo2.height / 2 - height / 2
                        gradient.y = y
                        // Returning true lets the draw go ahead; the listener stays registered, so
                        // this runs before every draw pass.
                        return true
                    }
                }
            )
        }

        return view
    }
}
