/*
 * Shows a change-password form sized as a dialog and finishes with a result when the change
 * succeeds. onCreateView inflates the layout into a ChangePasswordView, reads the target service
 * and optional user info from the arguments, gives the view's fields focus and click listeners
 * that all receive that view, and attaches a PasswordChangeTask. The view's Listener is the only
 * way out: a successful change finishes with RESULT_OK and EXTRA_PROFILE_UPDATED, and a close
 * finishes with no result; both hide the keyboard first. onPointSelected measures that same view,
 * so it relies on onCreateView having run.
 */
package app.account.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.account.password.listeners.ConfirmPasswordFocusListener
import app.account.password.listeners.CloseClickListener
import app.account.password.listeners.EmailFocusListener
import app.account.password.listeners.PasswordFocusListener
import app.account.password.listeners.SubmitClickListener
import app.account.password.update.PasswordChangeTask
import app.di.ServiceLocator
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.PointCallback
import app.util.format.DateFormats
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import com.evsanor.stlouis.android.hc.R
import java.text.SimpleDateFormat

class ChangePasswordController(args: Bundle) : BaseController(args), PointCallback {

    /**
     * Assigned at the end of onCreateView; reading it earlier, as onPointSelected would, throws
     * because it is lateinit.
     */
    lateinit var changePasswordView: ChangePasswordView

    /**
     * Uses the view's window token and does nothing while there is no view.
     */
    fun hideKeyboard() {
        view?.run {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    /**
     * Writes the size into the caller's point instead of returning it: height from the form
     * content, width from dialog_width, or 0 when resources are unavailable; maxHeight is ignored.
     */
    override fun onPointSelected(maxHeight: Int, point: Point) {
        point.y = changePasswordView.getContentHeight()
        point.x = resources?.getDimensionPixelOffset(R.dimen.dialog_width) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        return ChangePasswordView(activity).apply {

            // Without a preferred_service argument the current service is used; its displayName
            // becomes the dialog title below.
            val service = args.getParcelable<Service?>("preferred_service") ?: ServiceLocator.getInstance().serviceManager.currentService
            val userInfo = args.getParcelable<UserInfo?>("user_info")

            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.change_password, this)

            with(this) {

                passwordChangeTask = PasswordChangeTask(this, service, userInfo)
                toolbar = findViewById(R.id.toolbar)
                val closeButton: ImageView? = toolbar.findViewById(R.id.dialog_close)
                closeButton?.run {
                    setImageResource(R.drawable.ic_close)
                    setOnClickListener(CloseClickListener(this@apply))
                }


                form = findViewById(R.id.form)
                emailLayout = findViewById(R.id.new_email)
                currentPasswordLayout = findViewById(R.id.current_password)
                passwordLayout = findViewById(R.id.new_password)
                confirmLayout = findViewById(R.id.confirm_password)
                confirmButton = findViewById<Button>(R.id.confirm_button)

                // With no user_info this block is skipped, and both layouts keep the visibility
                // they were inflated with.
                userInfo?.run {
                    val userCurrentPasswordValue = userInfo.password
                    val userEmailValue = userInfo.email

                    val dateFormat: SimpleDateFormat = DateFormats.defaultFormat

                    // A user with no stored password is not asked for the current one.
                    if (TextUtils.isEmpty(userCurrentPasswordValue))
                        currentPasswordLayout.visibility = View.GONE

                    // A missing email makes the email field visible and required; the same flag
                    // decides below whether it gets a focus listener.
                    if (TextUtils.isEmpty(userEmailValue)) {
                        emailRequired = true
                        with(emailLayout) {
                            visibility = View.VISIBLE
                        }
                    }
                }

                //set email edit text focus listener
                if (emailRequired)
                    with(emailLayout) {
                        // editText!! throws if the layout has no EditText; the password and
                        // confirmation fields below rely on the same thing.
                        with(editText!!) {
                            onFocusChangeListener = EmailFocusListener(this@apply)
                        }
                    }

                //set password edit text focus listener
                with(passwordLayout) {
                    with(editText!!) {
                        onFocusChangeListener = PasswordFocusListener(this@apply)
                    }
                }

                //set confirmation edit text focus listener
                with(confirmLayout) {
                    with(editText!!) {
                        onFocusChangeListener = ConfirmPasswordFocusListener(this@apply)
                    }
                }

                //set title text view
                findViewById<TextView>(R.id.dialog_title).apply {
                    text = service.displayName()
                }

                //set continue button
                with(confirmButton) {
                    setOnClickListener(SubmitClickListener(this@apply))
                }

                setListener(object: ChangePasswordView.Listener {
                    override fun onPasswordChanged() {
                        hideKeyboard()

                        val intent = Intent().apply {
                            putExtra("EXTRA_PROFILE_UPDATED", true)
                        }
                        // RESULT_OK with EXTRA_PROFILE_UPDATED lets the caller tell a completed
                        // change from a plain close, which finishes with no intent.
                        finish(Activity.RESULT_OK, intent)
                    }
                    override fun close() {
                        hideKeyboard()

                        finish()
                    }
                })

                changePasswordView = this
            }
        }
    }

}
