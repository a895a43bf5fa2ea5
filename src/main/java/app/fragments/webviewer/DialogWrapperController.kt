/*
 * Shows another BaseController inside a dialog window. onCreateView returns a transparent
 * placeholder view and inflates the dialog layout, whose container gets a child router holding the
 * wrapped controller. onAttach builds a BackPressDialog once: on large screens without fullScreen
 * it is a centered card, otherwise it fills the window. A back press the wrapped controller
 * declines, the dialog's dismissal, or an emptied child backstack all end the wrapper through
 * finish. On large screens, layout changes of the card's parent let a PointCallback controller
 * choose the container size, and onDestroyView tears the dialog down and resets that sizing state.
 */
package app.fragments.webviewer

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import app.reader.android.core.common.ui.dpToPx
import app.reader.android.core.common.ui.isLargeScreen
import app.reader.android.core.widget.shape.CornerRadiusMode
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import com.evsanor.stlouis.android.hc.R

class DialogWrapperController(arguments: Bundle?) : BaseController(arguments), com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener,
    View.OnLayoutChangeListener, BackPressDialog.OnBackListener {
    /**
     * Controller shown in the dialog: set by the secondary constructor, or recovered from the
     * child router's backstack after restore.
     */
    private var currentController: BaseController? = null
    private lateinit var childRouter: com.bluelinelabs.conductor.Router
    private var dialog: BackPressDialog? = null
    private lateinit var routerContainer: ViewGroup
    lateinit var dialogContent: View

    /**
     * Filled by the wrapped PointCallback with the container width it wants (x) and height (y).
     */
    private val containerSize = Point()
    /**
     * Parent height from the last handled layout change; a change at the same height is ignored,
     * and 0 forces the next one through.
     */
    private var lastContainerHeight = 0
    @JvmField
    var dismissed = false

    /** Set by the navigator: fill the window even on large screens instead of showing a card. */
    @JvmField
    var fullScreen = false

    /**
     * Passes null arguments, so the wrapped controller is held only in this field until the child
     * router takes it in onCreateView.
     */
    constructor(controller: BaseController) : this(null as Bundle?) {
        currentController = controller
    }

    override fun getCurrentController(): BaseController? {
        return currentController
    }

    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Consumes clicks on the container so they don't reach the outer click listener
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Built once and reused across attaches; only onDestroyView throws it away.
        if (dialog == null) {
            val d = BackPressDialog(dialogContent.context, R.style.Theme_Pressreader_ControllerDialog)
            val window = d.window!!
            val params: FrameLayout.LayoutParams
            if (isLargeScreen() && !fullScreen) {
                (dialogContent as? RoundedFrameLayout)?.setCornerRadius(
                    dialogContent.resources.getDimension(R.dimen.dialog_corner_radius),
                    CornerRadiusMode.ABSOLUTE
                )
                dialogContent.elevation = dpToPx(24).toFloat()
                params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER
            } else {
                params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The full-window variant animates in and out with the input-method animation
                // instead of appearing as a card.
                window.setWindowAnimations(android.R.style.Animation_InputMethod)
            }
            d.setContentView(dialogContent, params)
            // The parent the dialog gave dialogContent; on large screens its layout changes drive
            // the sizing in onLayoutChange.
            val dc = dialogContent.parent as ViewGroup
            if (isLargeScreen() && !fullScreen) {
                dc.addOnLayoutChangeListener(this@DialogWrapperController)
            }
            dc.setOnClickListener(BackClickListener(d, this@DialogWrapperController, dialogContent))

            // The window fills the screen, dims what is behind it by 0.8 and has a transparent
            // background, so only dialogContent appears as the dialog.
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(window.attributes)
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.dimAmount = 0.8f

            window.attributes = lp
            window.setBackgroundDrawableResource(android.R.color.transparent)
            d.listener = this@DialogWrapperController
            dialog = d
        }

        // Shown on every attach because onDetach only hides it; any dismissal of the dialog then
        // finishes this wrapper.
        dialog?.show()
        dialog?.setOnDismissListener { finish() }
    }

    /**
     * The wrapped controller handles back first, and the wrapper finishes only when it declines;
     * with no wrapped controller nothing happens.
     */
    override fun onBack() {
        if (currentController?.handleBack() == false) {
            finish()
        }
    }

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (view == null) return
        val flp = routerContainer.layoutParams
        // Acts only when the parent height actually changed, so the relayout this triggers does
        // not call the callback again.
        if (flp != null && currentController is PointCallback && view.height != lastContainerHeight) {
            lastContainerHeight = view.height
            (currentController as PointCallback).onPointSelected(lastContainerHeight, containerSize)
            // Clamps the wanted height to the space available, e.g. parent 900 and a request of
            // 600x1200 gives a container of 600x900.
            if (containerSize.y > lastContainerHeight) {
                containerSize.y = lastContainerHeight
            }
            // Layout params are touched only on a real change, which avoids needless layout
            // passes.
            if (flp.height != containerSize.y || flp.width != containerSize.x) {
                flp.height = containerSize.y
                flp.width = containerSize.x
                dialogContent.requestLayout()
            }
        }
    }

    /** Measures the wrapped controller again on the next layout, as its content changed. */
    fun relayout() {
        // Zeroing the remembered height makes the next layout change call the callback even if the
        // height is the same.
        lastContainerHeight = 0
        view?.requestLayout()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The listeners are removed before dismissing, so this dismiss does not call finish on a
        // controller that is being torn down.
        dialog?.setOnDismissListener(null)
        dialog?.listener = null
        dialog?.dismiss()
        dialog = null
        containerSize.x = 0
        containerSize.y = 0
        lastContainerHeight = 0
        view.removeOnLayoutChangeListener(this)
        currentController?.router?.removeChangeListener(this)
        hideKeyboard(view.windowToken)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = View(container.context)
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(Color.TRANSPARENT)
        // Inflated without a parent; onAttach later hands it to the dialog as its content.
        dialogContent = inflater.inflate(R.layout.dialog_wrapper_layout, null, false)
        routerContainer = dialogContent.findViewById<ViewGroup>(R.id.viewcontroller_container)!!
        routerContainer.setOnClickListener(NoOpClickListener)

        childRouter = getChildRouter(routerContainer)
        // After restore the child router already holds the wrapped controller as its first entry;
        // otherwise the one from the constructor is pushed.
        if (childRouter.backstackSize > 0) {
            currentController = childRouter.backstack[0].controller as BaseController
        } else if (currentController != null) {
            childRouter.pushController(com.bluelinelabs.conductor.RouterTransaction.with(currentController!!))
        }

        if (currentController != null) {
            val router = currentController!!.router
            // Listens on the wrapped controller's router so onChangeCompleted can finish the
            // wrapper once that router is emptied.
            router?.addChangeListener(this)
        }
        return view
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Hidden rather than dismissed, so the same dialog can be shown again when the controller
        // reattaches.
        dialog?.hide()
    }

    override fun onChangeStarted(
        to: com.bluelinelabs.conductor.Controller?,
        from: com.bluelinelabs.conductor.Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: com.bluelinelabs.conductor.ControllerChangeHandler
    ) {
        // intentionally left blank
    }

    override fun onChangeCompleted(
        to: com.bluelinelabs.conductor.Controller?,
        from: com.bluelinelabs.conductor.Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: com.bluelinelabs.conductor.ControllerChangeHandler
    ) {
        // Finishes only after the wrapped controller itself was the one changed away from and its
        // router has no entries left.
        if (from == currentController && (currentController?.router?.backstackSize ?: 0) == 0) {
            currentController?.router?.removeChangeListener(this)
            finish()
        }
    }

    /**
     * Removes itself at the first pre-draw and returns false, which cancels that one draw pass.
     */
    class OneShotPreDrawListener constructor(private val view: View) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            val vto = view.viewTreeObserver
            vto.removeOnPreDrawListener(this)
            return false
        }
    }

    /**
     * Results are forwarded to the wrapped controller, which is the one that actually started the
     * request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        currentController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        currentController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // On large screens, the first draw after view state restore is skipped once.
        if (isLargeScreen()) {
            val currentView = this.view
            currentView?.let { view: View ->
                view.viewTreeObserver.addOnPreDrawListener(
                    OneShotPreDrawListener(
                        view
                    )
                )
            }
        }
    }
}
