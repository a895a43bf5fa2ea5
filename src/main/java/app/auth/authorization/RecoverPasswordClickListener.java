/*
 * Click handler for the recovery page's submit button. It reads and trims the recovery username;
 * if the name is empty, it shows a field error and focuses the field. Otherwise it clears the
 * error and runs a SessionChecker. When the check succeeds, it posts the name to the recovery
 * endpoint and sends completion to PasswordRecoveryRunnable and failure to LoginErrorConsumer.
 * When the check is cancelled, it reports to the target controller and closes the screen.
 */
package app.auth.authorization;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bluelinelabs.conductor.Controller;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.evsanor.stlouis.android.hc.R;

import app.core.SessionChecker;
import app.core.dialogs.SessionController;
import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RecoverPasswordClickListener implements View.OnClickListener {

    public final AuthorizationFragment fragment;

    /**
     * Root view that holds both the recovery and the sign-in fields.
     */
    public final View $view;

    public RecoverPasswordClickListener(AuthorizationFragment authorizationFragment, View view) {
        this.fragment = authorizationFragment;
        this.$view = view;
    }

    @Override
    public final void onClick(View view) {
        View findViewById = this.$view.findViewById(R.id.recovery_user_name);
        EditText editText = ((TextInputLayout) findViewById).getEditText();
        // Surrounding whitespace is trimmed, so a name made only of spaces counts as empty.
        final String userName = String.valueOf(editText != null ? editText.getText() : null).trim();
        if (!TextUtils.isEmpty(userName)) {
            AuthorizationFragment authorizationFragment = this.fragment;
            findViewById = this.$view.findViewById(R.id.recovery_user_name);
            // Passing null clears any earlier empty-name error on the field.
            AuthorizationFragment.showFieldError(authorizationFragment, (TextInputLayout) findViewById, null);
            SessionChecker sessionChecker = new SessionChecker(this.fragment.getActivity());
            // The recovery request is sent only after the session check succeeds.
            sessionChecker.successListener = new SessionController.OnSuccessListener() {

                @Override
                public final void onSuccess() {
                    AuthorizationFragment authorizationFragment = RecoverPasswordClickListener.this.fragment;
                    View view = RecoverPasswordClickListener.this.$view;
                    String str = userName;
                    // Progress and recovery-loading are switched on before the request, and both
                    // the success and the error handler switch them off again.
                    authorizationFragment.showProgressDialog(null);
                    authorizationFragment.setRecoveryLoading(true);
                    // The request's disposable goes into the fragment's composite, so disposing
                    // that composite also cancels the request.
                    io.reactivex.disposables.CompositeDisposable subscription = authorizationFragment.getSubscription();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("logonName", str);
                    JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "auth/RecoverPassword");
                    request.setBody(jsonObject);
                    io.reactivex.Single single = request.post();
                    // Converting to Completable discards the response body, since only success or
                    // failure matters; results are observed on the main thread because both
                    // handlers change views.
                    subscription.add(io.reactivex.Completable.fromSingle(single).observeOn(AndroidSchedulers.mainThread()).subscribe(new PasswordRecoveryRunnable(authorizationFragment, str, view), new LoginErrorConsumer<>(authorizationFragment)));
                }
            };
            sessionChecker.cancelListener = new SessionController.OnCancelListener() {

                @Override
                public final void onCancel() {
                    // Cancelling the session check sends 0, 0 and no data to the target controller
                    // and closes the screen, the same as OK does in recovery-only mode.
                    Controller targetController = RecoverPasswordClickListener.this.fragment.getTargetController();
                    if (targetController != null) {
                        targetController.onActivityResult(0, 0, null);
                    }
                    RecoverPasswordClickListener.this.fragment.finish();
                }
            };
            sessionChecker.start();
            return;
        }
        AuthorizationFragment authorizationFragment = this.fragment;
        findViewById = this.$view.findViewById(R.id.recovery_user_name);
        TextInputLayout textInputLayout = (TextInputLayout) findViewById;
        // The error text is loaded through the clicked view's context.
        AuthorizationFragment.showFieldError(authorizationFragment, textInputLayout, view.getContext().getString(R.string.error_empty_username));
        // Focus moves to the field so the user can type the missing name straight away.
        this.$view.findViewById(R.id.recovery_user_name).requestFocus();
    }
}
