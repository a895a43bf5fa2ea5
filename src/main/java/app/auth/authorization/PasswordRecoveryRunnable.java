/*
 * Completion action for a successful password-recovery request. It ends the loading state and
 * shows an info alert with the success string, which includes the username. It also decides what
 * OK does: in recovery-only mode it sends a zero result to the target controller and closes the
 * screen; otherwise it slides the flipper back to the sign-in page. Outside recovery-only mode it
 * also copies the username into the sign-in field, so the user does not have to retype it.
 */
package app.auth.authorization;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.bluelinelabs.conductor.Controller;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.stlouis.android.hc.R;

import io.reactivex.functions.Action;

public final class PasswordRecoveryRunnable implements Action {

    public final AuthorizationFragment fragment;

    /**
     * Username that was sent for recovery; it is used both in the message and in the sign-in
     * field.
     */
    public final String $username;

    /**
     * Root view of the authorization layout, searched for the sign-in username field.
     */
    public final View $view;

    public PasswordRecoveryRunnable(AuthorizationFragment authorizationFragment, String str, View view) {
        this.fragment = authorizationFragment;
        this.$username = str;
        this.$view = view;
    }

    @Override
    public final void run() {
        this.fragment.hideProgressDialog();
        this.fragment.setRecoveryLoading(false);
        Activity activity = this.fragment.getActivity();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.password_recovery);
        Activity activity2 = this.fragment.getActivity();
        // The username is HTML-escaped before it is formatted in, because the whole string is then
        // parsed as HTML; a name such as a<b would otherwise be read as markup.
        String string = activity2.getString(R.string.password_recovery_success, TextUtils.htmlEncode(this.$username));
        Spanned spanned;
        // The flagged form of Html.fromHtml exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(string);
        }
        builder.setMessage(spanned);
        Activity activity3 = this.fragment.getActivity();
        builder.setPositiveButton(activity3.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The mode is checked when OK is pressed, not when the dialog was built.
                if (PasswordRecoveryRunnable.this.fragment.isRecoveryPasswordMode()) {
                    Controller targetController = PasswordRecoveryRunnable.this.fragment.getTargetController();
                    if (targetController != null) {
                        // The target controller receives request code 0, result code 0 and no data
                        // before the screen finishes.
                        targetController.onActivityResult(0, 0, null);
                    }
                    PasswordRecoveryRunnable.this.fragment.finish();
                    return;
                }
                AuthorizationFragment authorizationFragment = PasswordRecoveryRunnable.this.fragment;
                ViewFlipper viewFlipper2 = authorizationFragment.viewFlipper;
                if (viewFlipper2 != null) {
                    // Each flipper step checks for null on its own. The right-sliding animations
                    // are set before showPrevious, so the return to sign-in slides the opposite
                    // way from the left slide that opened recovery.
                    viewFlipper2.setInAnimation(authorizationFragment.getActivity(), R.anim.slide_right_in);
                }
                authorizationFragment = PasswordRecoveryRunnable.this.fragment;
                viewFlipper2 = authorizationFragment.viewFlipper;
                if (viewFlipper2 != null) {
                    viewFlipper2.setOutAnimation(authorizationFragment.getActivity(), R.anim.slide_right_out);
                }
                ViewFlipper viewFlipper3 = PasswordRecoveryRunnable.this.fragment.viewFlipper;
                if (viewFlipper3 != null) {
                    viewFlipper3.showPrevious();
                }
            }
        });
        builder.show();
        // This runs right after show, so the sign-in field is filled while the dialog is still on
        // screen.
        if (!this.fragment.isRecoveryPasswordMode()) {
            TextInputLayout userNameLayout = (TextInputLayout) this.$view.findViewById(R.id.authorization_user_name);
            // If the layout or its edit text is missing, the field is left as it is.
            EditText editText = userNameLayout != null ? userNameLayout.getEditText() : null;
            if (editText != null) {
                editText.setText(this.$username);
            }
        }
    }
}
