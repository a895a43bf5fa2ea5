/*
 * Base for Conductor screens. It gives each one its own ViewModelStore, an Rx disposable
 * container, progress and alert dialog helpers, and a way to return a result. A screen ends
 * through finish, which stores a result code and data and then pops itself from its router. When
 * the arguments carried a "requestForResult" code, onDestroy later posts that stored result to
 * MainActivity. Subscriptions are cleared when the view is destroyed and ViewModels when the
 * controller is destroyed. The custom target's instance id is kept in saved state, and
 * customTargetController looks it up in the main router before it falls back to Conductor's own
 * target controller.
 */
package app.fragments.webviewer

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.torsatra.BaseNavigator
import app.torsatra.BaseReaderActivity
import app.di.ServiceLocator
import app.reader.common.core.activity.MainActivity
import com.evsanor.stlouis.android.hc.R
import com.bluelinelabs.conductor.archlifecycle.LifecycleController

abstract class BaseController @JvmOverloads constructor(arguments: Bundle? = null) :
    LifecycleController(arguments) {
    val viewLifecycleOwner: WeakLifecycleBridge<BaseController> by lazy { WeakLifecycleBridge(this) }
    /**
     * Owned by this controller and cleared only in onDestroy, so ViewModels outlive view
     * recreation and last as long as the controller.
     */
    @get:JvmName("viewModelStore") val viewModelStore = androidx.lifecycle.ViewModelStore()
    /**
     * Cleared in onDestroyView, not disposed, so the container stays usable for subscriptions made
     * when the view is created again.
     */
    @JvmField protected val subscription = io.reactivex.disposables.CompositeDisposable()
    /**
     * Defaults to cancelled, so a controller popped without finish(code, data) reports
     * RESULT_CANCELED to onControllerResult.
     */
    private var resultCode = Activity.RESULT_CANCELED
    private var resultIntent: Intent? = null
    private var progressDialog: Dialog? = null
    /**
     * Instance id of the controller that should receive this one's result; it is saved and
     * restored with instance state so it survives recreation.
     */
    private var customTargetInstanceId: String? = null

    /**
     * Needs the controller to be attached, because activity!! throws when it is detached; repeated
     * calls for the same type return the same instance from this controller's store.
     */
    inline fun <reified T : androidx.lifecycle.ViewModel> createViewModel(): T =
        androidx.lifecycle.ViewModelProvider(
            getViewModelStore(),
            androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory(activity!!.application)
        ).get(T::class.java)

    fun getViewModelStore(): androidx.lifecycle.ViewModelStore = viewModelStore

    inline fun <reified T : androidx.lifecycle.ViewModel> createViewModel(factory: androidx.lifecycle.ViewModelProvider.Factory): T =
        androidx.lifecycle.ViewModelProvider(getViewModelStore(), factory).get(T::class.java)

    inline fun <reified T : androidx.lifecycle.ViewModel> createViewModel(factory: androidx.lifecycle.ViewModelProvider.NewInstanceFactory): T =
        androidx.lifecycle.ViewModelProvider(getViewModelStore(), factory).get(T::class.java)

    open val initialArg: Any?
        get() = args

    val pageController: BaseNavigator
        get() = ServiceLocator.getInstance().pageController

    val dialogRouter: com.bluelinelabs.conductor.Router?
        get() = BaseNavigator.findRouter(activity)

    val mainRouter: com.bluelinelabs.conductor.Router?
        get() = BaseNavigator.findMainRouter(activity)

    /** The activity the controller is attached to, as its context; null while detached. */
    open val context: Context?
        get() = activity

    /**
     * Wrapper controllers override this to expose the controller they host; plain screens return
     * themselves.
     */
    open fun getCurrentController(): BaseController? {
        return this
    }

    /**
     * Does nothing when the token is null or the controller has no activity.
     */
    fun hideKeyboard(windowToken: IBinder?) {
        if (windowToken != null) {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                ?.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    fun showKeyboard(show: Boolean) {
        if (view != null && view?.context != null) {
            val imm: InputMethodManager =
                view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (show) {
                // SHOW_FORCED toggles the keyboard, so calling with true while the keyboard is
                // already up may hide it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            } else {
                imm.hideSoftInputFromWindow(view!!.windowToken, 0)
            }
        }
    }

    fun getSubscription(): io.reactivex.disposables.CompositeDisposable = subscription

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        subscription.clear()
    }

    override fun onDestroy() {
        // Captured before super.onDestroy() so the posted delivery below still has an activity to
        // send the result to.
        val activity = this.activity
        super.onDestroy()
        viewModelStore.clear()

        if (activity != null) {
            val decorView = activity.window?.decorView
            // Posted so delivery runs after the current destroy and pop work finishes; a
            // requestCode of -1 means the caller asked for no result, so nothing is sent.
            decorView?.post {
                if (requestCode != -1) {
                    (activity as? MainActivity)?.onControllerResult(
                        requestCode,
                        resultCode,
                        resultIntent
                    )
                }
            }
        }
    }

    open fun onBecomeTopVisible() {}

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        customTargetInstanceId = savedInstanceState.getString(KEY_CUSTOM_TARGET_ID)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CUSTOM_TARGET_ID, customTargetInstanceId)
    }

    /**
     * Read from the arguments the pushing code supplied; -1 when the key is absent.
     */
    val requestCode: Int
        get() = args.getInt("requestForResult", -1)

    fun setCustomTargetController(controller: BaseController) {
        customTargetInstanceId = controller.instanceId
    }

    /**
     * Prefers the custom target found in the main router by saved id; if the id is unset or no
     * longer resolves, falls back to targetController, and returns null if neither is a
     * BaseController.
     */
    val customTargetController: BaseController?
        get() {
            var c: BaseController? = null
            val customTargetId = customTargetInstanceId
            if (customTargetId != null) {
                c = mainRouter?.getControllerWithInstanceId(customTargetId) as? BaseController
            }
            if (c != null) {
                return c
            }
            return targetController as? BaseController
        }

    open val title: String?
        get() = null

    /**
     * Returns true only when the target is an ActivityResultHandler and reports it handled the
     * result; in that case this controller is not popped here, and in every other case it finishes
     * itself with the same code and data.
     */
    fun finishWithTargetController(resultCode: Int, data: Intent? = null): Boolean {
        val target = customTargetController
        var result = false
        if (target is ActivityResultHandler) {
            result = target.handleActivityResult(this, resultCode, data)
            if (!result) {
                finish(resultCode, data)
            }
        } else {
            finish(resultCode, data)
        }
        return result
    }

    fun showErrorAlertDialog(msgId: Int) {
        // Throws when detached, because getString then returns null and is force-unwrapped.
        showErrorAlertDialog(getString(msgId)!!)
    }

    fun showErrorAlertDialog(msg: String) {
        showAlertDialog(getString(R.string.error_dialog_title)!!, msg, null)
    }

    fun showAlertDialog(title: String, msg: String, finishRunnable: Runnable?) {
        // Silently skipped when the activity is finishing or absent, or the view is gone.
        if (isFinishing || this.view == null) return
        val builder = androidx.appcompat.app.AlertDialog.Builder(view!!.context)
        builder.setTitle(title)
        builder.setMessage(msg)
        // Not cancelable, so only the OK button closes it, and that button also runs
        // finishRunnable.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.btn_ok), DismissOnClickListener(finishRunnable))
        builder.show()
    }

    /**
     * Dismisses first and then runs the optional callback, so the callback runs with the dialog
     * already closed.
     */
    class DismissOnClickListener(val mFinishRunnable: Runnable?) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
            if (mFinishRunnable != null) {
                mFinishRunnable.run()
            }
        }
    }


    /**
     * Returns 0 when there is no view or no child with that id, and also before the child has been
     * laid out.
     */
    fun getViewHeightSafe(viewId: Int): Int {
        val sub = view?.findViewById<View?>(viewId)
        return sub?.height ?: 0
    }

    fun getHeightPaddingsSafe(viewId: Int): Int {
        val sub = view?.findViewById<View?>(viewId)
        // Sum of top and bottom padding of the child, or 0 when the view or child is missing.
        return sub?.paddingTop?.plus(sub.paddingBottom) ?: 0
    }

    /**
     * A detached controller, which has no activity, counts as finishing.
     */
    val isFinishing: Boolean
        get() {
            val a = this.activity
            return a?.isFinishing ?: true
        }


    /**
     * Cancelable but not cancelled by outside touches; returns null when there is no activity.
     */
    open fun showProgressDialog(onCancelListener: DialogInterface.OnCancelListener?): Dialog? {
        val a = activity
        if (a != null) {
            return showDialog(
                a.getString(R.string.dlg_processing),
                true, true, false, onCancelListener
            )
        }
        return null
    }

    open fun showDialog(
        message: String, indeterminate: Boolean, cancelable: Boolean,
        canceledOnTouchOutside: Boolean, onCancelListener: DialogInterface.OnCancelListener?
    ): Dialog {
        // Any earlier progress dialog is dismissed first, so progressDialog tracks at most one
        // dialog.
        hideProgressDialog()
        val dialog = ServiceLocator.getInstance().dialogFactory()
            .createProgressDialog(activity, "", message, false, true, null)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Cancelling drops the tracked dialog before the caller's listener runs.
        dialog.setOnCancelListener { di: DialogInterface? ->
            hideProgressDialog()
            onCancelListener?.onCancel(di)
        }
        progressDialog = dialog
        dialog.show()
        return dialog
    }

    /**
     * Safe to call repeatedly; it always leaves progressDialog null.
     */
    open fun hideProgressDialog() {
        val dialog = progressDialog
        if (dialog != null) {
            dialog.dismiss()
        }
        progressDialog = null
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    open fun onNavigateUp() {}

    fun finish() {
        finish(Activity.RESULT_CANCELED, null)
    }

    /** The result data finish stored (null until finish is given some), for whoever waits on this screen's end. */
    val result: Intent?
        get() = resultIntent

    /**
     * Stores the code and data before popping, because the pop can destroy the controller, and
     * onDestroy reads these fields to deliver the result.
     */
    fun finish(resultCode: Int, data: Intent? = null) {
        this.resultCode = resultCode
        this.resultIntent = data
        router.popController(this)
    }

    open fun onConfigurationChanged(newConfig: Configuration?) {
        // noop
    }

    fun getString(resId: Int): String? {
        return activity?.getString(resId)
    }

    /**
     * Gives an empty string instead of null when detached.
     */
    fun getStringNotNull(resId: Int): String {
        return activity?.getString(resId) ?: ""
    }

    fun getString(resId: Int, vararg arguments: Any?): String? {
        return activity?.getString(resId, *arguments)
    }

    /**
     * Cast with as, so it throws if the activity is some other type; it is null only when
     * detached.
     */
    val activityAsBase: BaseReaderActivity?
        get() = activity as BaseReaderActivity?

    val activityAsMain: MainActivity?
        get() = activity as MainActivity?

    companion object {
        private const val KEY_CUSTOM_TARGET_ID = "customTargetInstanceId"
    }
}
