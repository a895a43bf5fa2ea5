/*
 * Builds a sign-in screen whose ViewFlipper starts on an onboarding page of social provider
 * buttons and moves on to an email/password form and a password recovery page. onCreateView reads
 * the arguments Bundle and decides whether to drop that first page (skipOnboarding) and open
 * straight on the form, or to load provider buttons from mSocialSigninManager. Activity and
 * permission results reach mSocialSigninManager only while isSocialSignInActive holds. Every exit
 * goes through finishWithResult, which picks an email-consent dialog, an event, or a result intent
 * plus optional navigation from the same arguments. The onboardingShown flag and the saved flipper
 * child id are the state that ties these steps together.
 */
package app.auth.authorization

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import app.torsatra.BaseNavigator
import app.social.ArticleAccessChecker
import app.torsatra.access.PermissionResult
import app.core.events.ServiceChangedEvent
import app.di.ServiceLocator
import app.events.EventBus
import app.features.NewsApi
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.PointCallback
import app.links.LinkMovement as LinkHandler
import app.onboarding.email.EmailAuthorizationOption
import app.progress.dialog.ContextErrorTransformer
import app.service.registration.LoginPresenter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.math.max

/**
 * Implements PointCallback so a host can ask for the dialog size through onPointSelected, and
 * EmailConsentDialog.BackListener so the consent dialog pushed by finishWithResult can report back
 * through onBack.
 */
class AuthorizationFragment(args: Bundle?) : BaseController(args) , PointCallback, EmailConsentDialog.BackListener {

    @JvmField
    var presenter : LoginPresenter? = null
    /**
     * Bundle key for the id of the flipper child on screen; onSaveViewState writes it and
     * onRestoreViewState reads it.
     */
    val restoreStateKey = "Restore_View_State_Key"
    @JvmField
    var dialogFactory = ServiceLocator.getInstance().dialogFactory
    @JvmField
    var accountStore = ServiceLocator.getInstance().tracker
    /**
     * Supplies the provider list and provider sign-in, and takes forwarded activity and permission
     * results; those forwarding calls are made only when isSocialSignInActive is true.
     */
    var mSocialSigninManager = ServiceLocator.getInstance().activityResultHandler
    @JvmField
    var recoveryManager = ServiceLocator.getInstance().deviceId
    /**
     * Request code used when handleProviderClick pushes the sign-up controller for the email
     * option during sign-up.
     */
    val signUpRequestCode = 2099
    @JvmField
    val handler = Handler()
    @JvmField
    val featureFlags = ServiceLocator.getInstance().appSettings
    /**
     * Filled from the "SERVER_URL" argument in onCreateView. A non-empty value makes hasServerUrl
     * true, which turns off social sign-in, forces the email form and switches the form to
     * login-id mode. Before onCreateView it is null, so hasServerUrl is false.
     */
    @JvmField
    var serverUrl : String? = null
    /**
     * Read from the "return_to_payment" argument near the end of onCreateView.
     */
    @JvmField
    var returnToPayment = false
    /**
     * When true, finishWithResult publishes a ServiceChangedEvent instead of building a result
     * intent or navigating.
     */
    var navigateToTrialDialog = false
    /**
     * The view references below are found in onCreateView and set back to null in onDestroyView,
     * so they hold views only while a view exists.
     */
    @JvmField
    var rootView: ViewGroup? = null
    var toolbar: ViewGroup? = null
    @JvmField
    var viewFlipper: ViewFlipper? = null
    @JvmField
    var progressBar: ProgressBar? = null
    var skipButton: View? = null
    var confirmButton: TextView? = null
    var backButton: ImageView? = null
    var closeButton: ImageView? = null
    /**
     * Set by skipOnboarding once flipper child 0 is removed. Each caller checks it first, because
     * a second removal would take away the page that moved into position 0. It also decides
     * whether the toolbar confirm button shows.
     */
    var onboardingShown = false

    /**
     * Runs at construction, before any view exists. It refreshes accountStore, then shows a toast
     * and finishes at once when the SDK mode options do not allow adding an account.
     */
    init {
        accountStore.onRefresh()
        if (!featureFlags.sdkModeOptions.allowAddAccount) {
            Toast.makeText(activity, "SDK does not permit to add account", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * The order of steps matters here. serverUrl must be read before any hasServerUrl check. The
     * toolbar buttons must be found before setupSkipAndBackButtons or skipOnboarding use them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.authorization_social, container, false)

        serverUrl = args.getString("SERVER_URL")

        rootView = view.findViewById(R.id.root_view)
        viewFlipper = view.findViewById(R.id.view_flipper)
        progressBar = view.findViewById(R.id.onboarding_authorization_progress)
        skipButton = view.findViewById(R.id.skip_button)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.apply {
            backButton = findViewById(R.id.dialog_back)
            closeButton = findViewById(R.id.dialog_close)
            confirmButton = findViewById(R.id.dialog_confirm)
            (findViewById<View?>(R.id.dialog_title) as View).visibility = View.GONE
        }

        // Without social sign-in, or when the form must open directly, the toolbar shows only a
        // close button that cancels. The onboarding page is removed and the form gets focus.
        // Otherwise the skip and back buttons are set up and a layout listener is attached to the
        // flipper.
        if (!isSocialSigninAvailable() || shouldSkipToEmailLogin()) {
            closeButton?.setImageResource(R.drawable.ic_close)
            closeButton?.setOnClickListener { finishWithResult(Activity.RESULT_CANCELED, false) }
            closeButton?.visibility = View.VISIBLE

            backButton?.visibility = View.GONE

            if (!onboardingShown) {
                skipOnboarding()
            }

            progressBar?.visibility = View.GONE

            // Focuses the password field when a username is already filled (for example from the
            // "username" argument) and the password is empty; otherwise it focuses the username
            // field.
            focusInvalidField(view)
        }
        else {
            setupSkipAndBackButtons()

            viewFlipper?.addOnLayoutChangeListener(
                ContentLayoutListener(this)
            )
        }

        // True only with no server URL and when there is no current service, or the current
        // service is not both authorized and non-anonymous. For example, an authorized anonymous
        // service gives !(true && false) = true, and a null service falls to the elvis default of
        // true.
        val requiredSignUp = !hasServerUrl()
            && (ServiceLocator.getInstance().serviceManager.currentService()?.let { !(it.isAuthorized() && !it.isAnonymous) } ?: true)
        // The sign-up button also needs the hide-register flag to be off.
        val showSignUp = requiredSignUp && !featureFlags.featureFlags.isHideRegister

        if (NewsApi.isLargeScreen()){
            view.findViewById<View>(R.id.sign_in_label)?.visibility = View.GONE
            view.findViewById<View>(R.id.sign_in_divider)?.visibility = View.GONE
        }

        val btnSignUpNext = view.findViewById<MaterialButton>(R.id.authorization_btn_signup)
        if (showSignUp) {
            btnSignUpNext.visibility = View.VISIBLE
            with(btnSignUpNext) {
                setOnClickListener(TrialDialogClickListener(this@AuthorizationFragment, showSignUp));
            }
        }
        else {
            btnSignUpNext.visibility = View.GONE
        }

        val isLargeScreen = NewsApi.isLargeScreen()
        val logo = view.findViewById<View>(R.id.logo1)
        val gradientBackground = view.findViewById<View>(R.id.gradient_background)

        // Both listeners are registered only when the logo and gradient views exist and the
        // gradient is visible. They share one PositionAnchorAction, so pre-draw and scroll events
        // act on the same state.
        if (gradientBackground != null && logo != null) {
            if (gradientBackground.visibility == View.VISIBLE) {
                val state = PositionAnchorAction(logo, isLargeScreen, gradientBackground)
                view.viewTreeObserver.addOnPreDrawListener(
                    PreDrawListener(state)
                )
                view.viewTreeObserver.addOnScrollChangedListener(
                    ScrollListener(state)
                )
            }
        }

        // On large screens, tapping the dim background or btn_close closes the screen; btn_close
        // cancels with RESULT_CANCELED and no consent prompt.
        if (NewsApi.isLargeScreen()){
            val dialogBackground = view.findViewById<View>(R.id.dialog_background)
            dialogBackground?.setOnClickListener(CloseClickListener(this))

            val btnClose = view.findViewById<View>(R.id.btn_close)
            btnClose?.setOnClickListener { finishWithResult(Activity.RESULT_CANCELED, false) }
        }

        // make agree to user terms links clickable
        val agreeText = view.findViewById<TextView>(R.id.user_agree_text)
        if (agreeText != null) {
            agreeText.setMovementMethod(LinkHandler.create(LinkClickListener(this)))
            val source = agreeText.getContext().getString(R.string.onboarding_authorization_agree_text)
            // API 24 and later take the two-argument fromHtml with legacy mode; older versions use
            // the one-argument form.
            val html =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                    source,
                    Html.FROM_HTML_MODE_LEGACY
                ) else Html.fromHtml(source)
            val spannable = html as Spannable
            val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            // Every URLSpan in the agree text is replaced over the same range by a new URLSpan
            // carrying the span's own link, so the click listener receives that link's URL.
            for (span in spans) {
                spannable.setSpan(
                    URLSpan(span.url),
                    spannable.getSpanStart(span),
                    spannable.getSpanEnd(span),
                    0
                )
            }
            agreeText.setText(spannable)
        }

        // Provider buttons load only when the form is not forced and the social flag is on. If
        // sign-in is unavailable or the container is missing, the onboarding page is dropped and
        // the progress bar hidden, as in the first branch.
        if (!shouldSkipToEmailLogin() && featureFlags.featureFlags.isSocialSigninEnabled) {
            val context: Context = view.context
            val frameOnboarding =
                view.findViewById<ViewGroup>(R.id.authorization_onboarding_container)
            if (isSocialSigninAvailable() && frameOnboarding != null) {
                // Each provider list emitted goes to SocialButtonsConsumer together with the
                // onboarding container, context and root view; the subscription is kept in
                // subscription.
                subscription.add(
                    mSocialSigninManager.socialProviders()
                        .subscribe(
                            SocialButtonsConsumer(this, frameOnboarding, context, view)
                        )
                )
            }
            else {
                if (!onboardingShown) {
                    skipOnboarding()
                }
                progressBar?.visibility = View.GONE
            }
        }

        // A non-empty "provider" argument starts sign-in with that provider right away behind a
        // progress dialog; errors go to StackTraceConsumer.
        args.getString("provider")?.let { value ->
            if (TextUtils.isEmpty(value).not()) {
                showProgressDialog(null)
                subscription.add(
                    mSocialSigninManager
                        .signInWithProvider(value)
                        .subscribe (
                            ProviderResultConsumer(this),
                            StackTraceConsumer.INSTANCE
                        )
                )
            }
        }

        // The client name field is prefilled from recoveryManager.clientName and fully selected,
        // so typing replaces it.
        view.findViewById<TextInputLayout>(R.id.authorization_client_name)?.apply {
            editText?.apply {
                setText(recoveryManager.clientName)
                selectAll()
            }
        }

        // A "username" argument also makes shouldSkipToEmailLogin true, so the screen opens on the
        // filled form.
        if (args.containsKey("username")) {
            view.findViewById<TextInputLayout>(R.id.authorization_user_name).apply {
                editText?.setText(args.getString("username"))
            }
        }

        if (args.containsKey("password")) {
            view.findViewById<TextInputLayout>(R.id.authorization_password).apply {
                editText?.setText(args.getString("password"))
            }
        }

        view.findViewById<MaterialButton>(R.id.authorization_btn_authorize)?.apply {
            setOnClickListener(AuthorizationSubmitListener(this@AuthorizationFragment, view))
        }

        view.findViewById<View>(R.id.recovery_btn_recovery)?.apply {
            setOnClickListener(RecoverPasswordClickListener(this@AuthorizationFragment, view))
        }

        view.findViewById<TextView>(R.id.authorization_btn_recovery).apply {
            if (this != null) {
                setOnClickListener(RecoveryNextClickListener(this@AuthorizationFragment, view))
                // ORs the flags from the integer resource into the current paint flags, so
                // existing flags are kept.
                setPaintFlags(getPaintFlags() or view.getResources().getInteger(R.integer.authorization_recovery_paing_flag))
            }
        }

        // In server-URL mode the username field takes plain text under the login_id hint, the
        // password field loses its compound drawables and the recovery link is hidden.
        if (hasServerUrl()) {
            view.findViewById<EditText>(R.id.authorization_user_name_edit).inputType = InputType.TYPE_CLASS_TEXT
            view.findViewById<TextInputLayout>(R.id.authorization_user_name).hint = view.resources.getString(R.string.login_id)
            view.findViewById<EditText>(R.id.authorization_password_edit).setCompoundDrawables(null, null, null, null)
            (view.findViewById<View>(R.id.authorization_btn_recovery))?.apply {
                visibility = View.GONE
            }
        }

        // These flags only matter to finishWithResult, which runs later from clicks, so reading
        // them last is enough.
        navigateToTrialDialog = args.getBoolean("navigate_to_trial_dialog", false)
        returnToPayment = args.getBoolean("return_to_payment", false)

        // Recovery mode also drops the onboarding page, so the flipper begins past it.
        if (isRecoveryPasswordMode() && !onboardingShown) {
            // Like the other two calls, this one is guarded by onboardingShown, so onboarding is
            // removed only once.
            skipOnboarding()
        }

        view.findViewById<EditText>(R.id.authorization_user_name_edit).setOnFocusChangeListener (
            KeyboardFocusListener(this)
        )

        return view
    }

    /**
     * Steps the flipper forward until the current child's id equals the saved id, for at most
     * childCount + 1 steps. showNext wraps from the last child to the first, so with three
     * children and the saved id on the third, two steps reach it.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        viewFlipper?.apply {
            for (i in 0..childCount) {
                if (currentView?.id == savedViewState.getInt(restoreStateKey)) {
                    break
                }
                showNext()
            }
        }
        super.onRestoreViewState(view, savedViewState)
    }

    /**
     * Nothing is written when the flipper has no current view; the restore then compares child ids
     * against getInt's default of 0.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        viewFlipper?.currentView?.let {
            outState.putInt(restoreStateKey, it.id)
        }
        super.onSaveViewState(view, outState)
    }

    /**
     * Drops the view references so the fragment holds no views between onDestroyView and the next
     * onCreateView.
     */
    override fun onDestroyView(view: View) {
        rootView = null
        toolbar = null
        viewFlipper = null
        progressBar = null
        skipButton = null
        backButton = null
        closeButton = null
        super.onDestroyView(view)
    }

    /**
     * Calls tracker.onMenuOpened only while social sign-in is active and an activity is attached.
     */
    override fun onAttach(view: View) {
        if (isSocialSignInActive()) {
            activity?.let {
                ServiceLocator.getInstance().tracker.onMenuOpened(it)
            }
        }
        super.onAttach(view)
    }

    /**
     * Calls super first, then passes the result to mSocialSigninManager and keeps the returned
     * disposable in subscription.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isSocialSignInActive()) {
            subscription.add(mSocialSigninManager.handleActivityResult(requestCode, resultCode, data))
        }
    }

    /**
     * PermissionResult, built from this callback's arrays, consumes the emitted value; errors only
     * print a stack trace, and the subscription is not stored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (isSocialSignInActive()) {
            mSocialSigninManager.permissionResults().subscribe (
                PermissionResult(permissions, grantResults),
                Consumer<Throwable> {
                    it.printStackTrace()
                }
            )
        }
    }

    fun shouldShowSkipButton(): Boolean {
        return args.getBoolean("show_skip_button", false)
    }

    /**
     * Requires no server URL, the social sign-in flag, and a current service; any one missing
     * hides the provider buttons.
     */
    fun isSocialSigninAvailable(): Boolean {
        return !hasServerUrl()
            && featureFlags.featureFlags.isSocialSigninEnabled
            && ServiceLocator.getInstance().serviceManager.currentService() != null
    }

    fun hasServerUrl(): Boolean {
        return !TextUtils.isEmpty(serverUrl)
    }

    fun isRecoveryPasswordMode(): Boolean {
        return args.getBoolean("recovery_password", false)
    }

    /**
     * Checks the flag again through ServiceLocator at call time rather than through the
     * featureFlags field captured at construction.
     */
    fun isSocialSignInActive(): Boolean {
        return isSocialSigninAvailable() &&
                ServiceLocator.getInstance().appSettings.featureFlags.isSocialSigninEnabled
    }

    /**
     * The form opens directly when there is a server URL, when "is_skipping_to_email_login" is
     * set, or when a username argument exists.
     */
    fun shouldSkipToEmailLogin(): Boolean {
        return hasServerUrl() ||
                args.getBoolean("is_skipping_to_email_login", false) ||
                args.containsKey("username")
    }

    /**
     * Removes flipper child 0 (the onboarding page) and reruns the button setup, so the confirm
     * button can now appear.
     */
    fun skipOnboarding() {
        onboardingShown = true
        viewFlipper?.removeViewAt(0)
        setupSkipAndBackButtons()
    }

    /**
     * Hides the close button. Skip and back are mutually exclusive: when "show_skip_button" is
     * true, skip is shown and back hidden, and the reverse when it is false. Skip and confirm both
     * finish with result code 2.
     */
    fun setupSkipAndBackButtons() {
        closeButton?.visibility = View.GONE

        skipButton?.apply {
            visibility = if (shouldShowSkipButton()) View.VISIBLE else View.GONE
            setOnClickListener { finishWithResult(2, false) }
        }

        backButton?.apply {
            setOnClickListener {
                showKeyboard(false)
                val router = router
                // Pops this controller when the router has a back stack; otherwise falls back to
                // the activity's back press.
                if (router != null && router.backstackSize > 0) {
                    router.popCurrentController()
                    return@setOnClickListener
                }
                activity?.onBackPressed()
            }
            visibility = if (!shouldShowSkipButton()) View.VISIBLE else View.GONE
        }

        confirmButton?.apply {
            text = getString(R.string.onboarding_authorization_skip)
            visibility = if (shouldShowSkipButton() && onboardingShown) View.VISIBLE else View.GONE
            setOnClickListener { finishWithResult(2, false) }
        }
    }

    /**
     * Height is the toolbar's measured height plus the content height plus 32dp for the button.
     * For example, a 56px toolbar, a 400px main_frame over a 300px onboarding root, 40px of
     * paddings and 64px for 32dp at density 2 give 560. Width comes from dialog_width_auth, or 0
     * without resources.
     */
    override fun onPointSelected(maxHeight: Int, outSize: Point) {
        val baseHeight = toolbar?.measuredHeight ?: 0

        val scrollableHeight =
            if (isRecoveryPasswordMode()) {
                getViewHeightSafe(R.id.recovery_view_frame) +
                    getHeightPaddingsSafe(R.id.main_scrool_frame) +
                    getHeightPaddingsSafe(R.id.authorization_container)
            }
            else {
                max(getViewHeightSafe(R.id.main_frame),
                    getViewHeightSafe(R.id.authorization_onboarding_root_view)) +
                getHeightPaddingsSafe(R.id.main_scrool_frame) +
                getHeightPaddingsSafe(R.id.authorization_container)
            }

        val buttonHeight = NewsApi.dpToPx(32)

        outSize.y = baseHeight + scrollableHeight + buttonHeight
        outSize.x = resources?.getDimensionPixelOffset(R.dimen.dialog_width_auth) ?: 0
    }

    /**
     * Called by EmailConsentDialog; it finishes with RESULT_OK and passes false, so the consent
     * dialog is not pushed again.
     */
    override fun onBack() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    /**
     * The also block runs only when the flipper is past its first child: it slides back one page
     * and returns true, consuming the back press. On child 0 the result is false and default back
     * handling applies.
     */
    override fun handleBack(): Boolean {
        return viewFlipper!!.displayedChild > 0
            && true.also {
                viewFlipper?.setInAnimation(activity, R.anim.slide_right_in)
                viewFlipper?.setOutAnimation(activity, R.anim.slide_right_out)

                viewFlipper?.showPrevious()
            }
    }

    /**
     * With consent allowed and RESULT_OK, a detached controller is pushed on dialogRouter and the
     * method returns without finishing; an EmailConsentDialog gets this fragment as its back
     * listener, and its onBack calls back here with false.
     */
    fun finishWithResult(resultCode: Int, allowAskingEmailConsent : Boolean) {
        if (allowAskingEmailConsent && resultCode == Activity.RESULT_OK) {
            val controller = ServiceLocator.getInstance().navigator.pushDetachedController(dialogRouter, Bundle(), -1)
            if (controller is EmailConsentDialog) {
                controller.backListener = this
            }
            return
        }

        var intent: Intent? = null
        // The trial path publishes a ServiceChangedEvent for the default service and then finishes
        // with no intent.
        if (navigateToTrialDialog) {
            EventBus.subject.onNext(
                ServiceChangedEvent(ServiceLocator.getInstance().serviceManager.defaultService)
            )
        }
        else {
            // back_command is forwarded only when requestForResult is non-zero. For example,
            // requestForResult 1 and back_command 5 give an intent with extra 5, while
            // requestForResult 0 gives a null intent.
            val command = if (args.getInt("requestForResult") != 0) args.getInt("back_command", -1) else -1
            intent = if (command != -1) Intent().apply { putExtra("back_command", command) } else null

            // The main router is looked up before finish. Navigation to the local store class
            // follows only when both the router and the class are found. This check comes before
            // the bookmarks one, so it wins when both are set.
            if (args.getBoolean("toLocalStore", false)) {
                val mainRouter = BaseNavigator.findMainRouter(activity)
                finish(resultCode, intent)
                if (mainRouter != null) {
                    ServiceLocator.getInstance().navigator.let {
                        val clazz = it.getLocalStoreClass()
                        if (clazz != null) {
                            it.navigateTo(mainRouter, clazz, null)
                        }
                    }
                }
                return
            }

            if (args.getBoolean("open_bookmarks", false) == true) {
                val mainRouter = BaseNavigator.findMainRouter(activity)
                finish(resultCode, intent)
                if (mainRouter != null) {
                    ServiceLocator.getInstance().navigator.openBookmarks(mainRouter)
                }
                return
            }
        }

        finish(resultCode, intent)
    }

    /**
     * While loading, the input fields and sign-up button are disabled, and the sign-in button is
     * blanked and disabled with a spinner shown. Passing false restores the sing_in text and
     * re-enables everything.
     */
    fun setAuthorizationLoading(loading: Boolean) {
        val enabled = !loading
        view?.findViewById<TextInputLayout>(R.id.authorization_user_name)?.isEnabled = enabled
        view?.findViewById<TextInputLayout>(R.id.authorization_password)?.isEnabled = enabled
        view?.findViewById<TextInputLayout>(R.id.authorization_client_name)?.isEnabled = enabled

        val button = view?.findViewById<MaterialButton>(R.id.authorization_btn_authorize)
        if (loading) {
            button?.text = ""
            button?.isEnabled = false
            view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.visibility = View.VISIBLE
        }
        else {
            button?.setText(R.string.sing_in)
            button?.isEnabled = true
            view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * Enables the error slot before setting the text, so the message is displayed.
     */
    fun showInputError(layout: TextInputLayout, error: String?) {
        layout.isErrorEnabled = true
        layout.error = error
    }

    /**
     * Mirrors setAuthorizationLoading for the recovery page, restoring the btn_send label when
     * loading ends.
     */
    fun setRecoveryLoading(loading: Boolean) {
        val enabled = !loading
        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.isEnabled = enabled

        val button = view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)
        if (loading) {
            button?.text = ""
            button?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.visibility = View.VISIBLE
        }
        else {
            button?.setText(R.string.btn_send)
            button?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * Labels the button "continue_with" plus the provider title and colors it from the provider's
     * resource ids. A layout that is not a MaterialButton still gets the click handler and is
     * added, just unstyled.
     */
    fun addSocialButton(provider: ArticleAccessChecker, context: Context, parent: ViewGroup) {
        val button = LayoutInflater.from(context).inflate(
            R.layout.authorization_social_rect_button,
            parent,
            false
        )

        if (button is MaterialButton) {
            button.apply {
                text = "${this@AuthorizationFragment.resources!!.getString(R.string.continue_with)} ${provider.title}"
                button.setBackgroundColor(this@AuthorizationFragment.resources!!.getColor(provider.backgroundColor))
                button.setTextColor(this@AuthorizationFragment.resources!!.getColor(provider.textColor))
                icon = this@AuthorizationFragment.resources?.getDrawable(provider.iconRes)
            }
        }

        button.setOnClickListener {
            handleProviderClick(provider)
        }
        parent.addView(button)
    }

    /**
     * The email option either pushes sign-up for a result with signUpRequestCode during sign-up,
     * or slides the flipper forward to the form and focuses it. Other providers log in directly
     * with a current service, passing !hasFullAccess. With no current service, one is fetched on
     * the io scheduler and delivered on the main thread to ServiceReadyConsumer; errors are shown
     * through ContextErrorTransformer and ErrorDialogConsumer.
     */
    fun handleProviderClick(provider : ArticleAccessChecker) {
        if (provider is EmailAuthorizationOption) {

            if (args.getBoolean("is_user_signing_up", false)) {
                ServiceLocator.getInstance().navigator.pushControllerWithResult(router, null, signUpRequestCode)
            }
            else {
                viewFlipper?.apply {
                    setInAnimation(activity, R.anim.slide_left_in)
                    setOutAnimation(activity, R.anim.slide_left_out)
                    showNext()
                }
                focusInvalidField(view)
            }
        }
        else {
            val service = ServiceLocator.getInstance().serviceManager.currentService()
            val providerId = provider.provider
            if (service == null) {
                subscription.add (
                    Single.fromCallable (
                        ServiceCallable.INSTANCE
                    )
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .compose (
                        ContextErrorTransformer(activity)
                    )
                    .subscribe(
                        ServiceReadyConsumer(this@AuthorizationFragment, provider),
                        ErrorDialogConsumer(this@AuthorizationFragment)
                    )
                )
            }
            else {
                provider.login(
                    activity,
                    service,
                    service.hasFullAccess().not(),
                    null,
                    ProviderAuthCallbacks(this@AuthorizationFragment, providerId, service)
                )
            }
        }
    }

    fun focusInvalidField(view : View?){

        // The trim predicate drops every character at or below the space character from both ends,
        // so whitespace-only input counts as empty.
        val emailText = view?.findViewById<TextInputLayout>(R.id.authorization_user_name)?.editText?.text.toString().trim { it <= ' ' }

        if (emailText.isNotEmpty()) {
            val passwordText = view?.findViewById<TextInputLayout>(R.id.authorization_password)?.editText?.text.toString().trim { it <= ' ' }
            if (passwordText.isEmpty()) {
                view?.findViewById<TextInputLayout>(R.id.authorization_password)?.requestFocus()
                return;
            }
        }

        view?.findViewById<TextInputLayout>(R.id.authorization_user_name)?.requestFocus()
    }

    /**
     * Static wrappers for Java callers; handleItemClick and authorizeWithProvider both run
     * handleProviderClick.
     */
    companion object {
        @JvmStatic
        fun showFieldError(fragment: AuthorizationFragment, layout: TextInputLayout, error: String?) = fragment.showInputError(layout, error)

        @JvmStatic
        fun setLoadingState(fragment: AuthorizationFragment, loading: Boolean) = fragment.setAuthorizationLoading(loading)

        @JvmStatic
        fun handleItemClick(fragment: AuthorizationFragment, provider: ArticleAccessChecker) = fragment.handleProviderClick(provider)

        /** Signs in with the provider once a service is there to sign in to. */
        @JvmStatic
        fun authorizeWithProvider(fragment: AuthorizationFragment, provider: ArticleAccessChecker) = fragment.handleProviderClick(provider)
    }
}
