/*
 * Checks the email field on focus change. Focus in clears its error, and focus out sets the
 * empty-email error only when the text is empty. Text made only of spaces passes, and the format
 * is not checked.
 */
package app.account.password.listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.stlouis.android.hc.R;

public class EmailFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public EmailFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.emailLayout.setError(null);
        } else if (view.emailLayout.getEditText().getText().toString().isEmpty()) {
            view.emailLayout.setError(view.getString(R.string.error_empty_email));
        }
    }
}
