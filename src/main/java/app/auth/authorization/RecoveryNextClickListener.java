/*
 * Click handler that moves from sign-in to password recovery. If the build sets a
 * password-recovery URL, that URL is opened and the page stays as it is. Otherwise the sign-in
 * username is copied into the recovery field, and the flipper slides left to the next page, the
 * reverse of the animation PasswordRecoveryRunnable uses to go back.
 */
package app.auth.authorization;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.stlouis.android.hc.R;

public final class RecoveryNextClickListener implements View.OnClickListener {

    public final AuthorizationFragment fragment;

    public final View $view;

    public RecoveryNextClickListener(AuthorizationFragment authorizationFragment, View view) {
        this.fragment = authorizationFragment;
        this.$view = view;
    }

    @Override
    public final void onClick(View view) {
        // A non-empty recovery URL takes priority over the in-app recovery page.
        if (this.fragment.featureFlags.getOemBuildParams().getPasswordRecoveryUrl().length() > 0) {
            this.fragment.getPageController().openUrl(this.fragment.getActivityAsBase(), this.fragment.featureFlags.getOemBuildParams().getPasswordRecoveryUrl());
            return;
        }
        View findViewById = this.$view.findViewById(R.id.recovery_user_name);
        EditText editText = ((TextInputLayout) findViewById).getEditText();
        if (editText != null) {
            findViewById = this.$view.findViewById(R.id.authorization_user_name);
            EditText editText2 = ((TextInputLayout) findViewById).getEditText();
            // If the sign-in edit text is missing, the recovery field is set to empty text.
            editText.setText(editText2 != null ? editText2.getText() : null);
        }
        ViewFlipper viewFlipper3 = this.fragment.viewFlipper;
        if (viewFlipper3 != null) {
            // The flipper may be null, so each of the three steps checks it separately; animations
            // must be set before showNext to take effect for this switch.
            viewFlipper3.setInAnimation(view.getContext(), R.anim.slide_left_in);
        }
        ViewFlipper viewFlipper4 = this.fragment.viewFlipper;
        if (viewFlipper4 != null) {
            viewFlipper4.setOutAnimation(view.getContext(), R.anim.slide_left_out);
        }
        ViewFlipper viewFlipper5 = this.fragment.viewFlipper;
        if (viewFlipper5 != null) {
            viewFlipper5.showNext();
        }
    }
}
