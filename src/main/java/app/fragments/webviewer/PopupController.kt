/*
 * Shows a BaseViewController in a PopupWindow instead of in the normal view hierarchy.
 * onCreateView returns only a transparent full-size placeholder, inflates the popup wrapper apart
 * from it and mounts the hosted controller in a child router inside that wrapper. onAttach then
 * wraps the content in an ArticleToolsPopup dropped down from the anchor. The controller field
 * must be set before the view is created, since only then is it pushed. Dismissing the window, or
 * the hosted controller leaving its router empty, finishes this controller, and onDestroyView
 * closes the window.
 */
package app.fragments.webviewer

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.features.NewsApi
import com.evsanor.stlouis.android.hc.R
import java.lang.ref.WeakReference

class PopupController(args: Bundle?) : BaseViewController(args), com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    private lateinit var routerContainer: ViewGroup
    private lateinit var popupContent: View

    private lateinit var childRouter: com.bluelinelabs.conductor.Router

    @JvmField
    var controller: BaseViewController? = null

    @JvmField
    var popupWindow: PopupWindow? = null
    @JvmField
    var anchorView: WeakReference<View>? = null
    /**
     * Default 400 dp in pixels; both sizes apply only on large screens and are carried through the
     * saved instance state.
     */
    var popupWidth: Int = NewsApi.dpToPx(400)
    var popupHeight: Int = NewsApi.dpToPx(400)

    override fun getCurrentController(): BaseViewController? {
        return controller
    }
    private fun isLargeScreen() = NewsApi.isLargeScreen()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Root View
        val view = View(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }

        // PopupContent
        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, null, false)

        routerContainer = popupContent.findViewById<ViewGroup>(R.id.popup_viewcontroller_container)!!

        // Block childController clicks
        routerContainer.setOnClickListener(NoOpClickListener)

        // Show Controller
        childRouter = getChildRouter(routerContainer)

        // After recreation the child router already holds its restored back stack, so the hosted
        // controller is taken back from its first entry instead of being pushed a second time;
        // otherwise the preset controller is pushed, and nothing is pushed if it is null.
        if (childRouter.backstackSize > 0) {
            childRouter.backstack[0].controller.let {
                controller = it as BaseViewController
            }
        } else {
            controller?.let {
                childRouter.pushController(com.bluelinelabs.conductor.RouterTransaction.with(it))
            }
        }

        // Registers this popup with the child controller's router only once (addChangeListener
        // skips a listener it already holds), so its callbacks do not run twice.
        controller?.router?.addChangeListener(this)

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Create
        if (popupWindow == null) {
            popupWindow = PopupWindow(popupContent.context)

            popupWindow = ArticleToolsPopup(this, popupContent, popupContent.context).apply {
                setContentView(popupContent)
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. On a large screen the window is
                // popupWidth wide and popupHeight tall, or wraps its content when popupHeight is
                // 0; otherwise it fills both ways. Example: a 400 dp width with a restored height
                // of 0 gives a 400 dp wide window sized to its content.
                width = if (isLargeScreen()) popupWidth else -1
                height = if (isLargeScreen()) { if (popupHeight == 0) -2 else popupHeight } else -1
                isFocusable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        // The window is shown again on each attach and anchored to the placeholder when the weak
        // anchor is unset or cleared; closing the popup by any route calls finish().
        popupWindow?.showAsDropDown(anchorView?.get() ?: view)
        popupWindow?.setOnDismissListener { finish() }
    }

    override fun onChangeCompleted(to: com.bluelinelabs.conductor.Controller?, from: com.bluelinelabs.conductor.Controller?, isPush: Boolean, container: ViewGroup, handler: com.bluelinelabs.conductor.ControllerChangeHandler) {
        // Only a change away from the hosted controller that leaves its router with no entries
        // counts as closing: the listener is removed first, then this popup finishes.
        if (from == controller && (controller?.router?.backstackSize ?: 0) == 0) {
            controller?.router?.removeChangeListener(this)
            finish()
        }
    }

    override fun onChangeStarted(to: com.bluelinelabs.conductor.Controller?, from: com.bluelinelabs.conductor.Controller?, isPush: Boolean, container: ViewGroup, handler: com.bluelinelabs.conductor.ControllerChangeHandler) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        controller?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView(view: View) {
        // The dismiss listener is cleared before dismissing, so closing the window during teardown
        // does not call finish() again; nulling the field makes the next onAttach build a fresh
        // window.
        super.onDestroyView(view)
        // Remove
        popupWindow?.setOnDismissListener(null)
        // Close
        popupWindow?.dismiss()
        popupWindow = null

        controller?.router?.removeChangeListener(this)

        hideKeyboard(view.windowToken)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key reads as 0, and a height of 0 means wrap content on large screens.
        popupWidth = savedInstanceState.getInt("popupWidth")
        popupHeight = savedInstanceState.getInt("popupHeight")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("popupWidth", popupWidth)
        outState.putInt("popupHeight", popupHeight)
    }

    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

}
