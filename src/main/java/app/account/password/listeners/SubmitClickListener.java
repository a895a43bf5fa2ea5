/*
 * Validates the change-password form on submit. Only if every check passes does it start the
 * password change with the current password, the new password and the email.
 */
package app.account.password.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.stlouis.android.hc.R;

public class SubmitClickListener implements View.OnClickListener {
	public final ChangePasswordView view;

	public SubmitClickListener(ChangePasswordView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		String passwordStr = view.passwordLayout.getEditText().getText().toString();
		final String confirmStr = view.confirmLayout.getEditText().getText().toString();
		final String currentPassword = view.currentPasswordLayout.getEditText().getText().toString();

		// All four errors are cleared first, so only the failure found on this submit is shown.
		view.emailLayout.setError(null);
		view.passwordLayout.setError(null);
		view.confirmLayout.setError(null);
		view.currentPasswordLayout.setError(null);
		boolean success = true;

		// The checks run in this order and stop at the first failure, so at most one field shows
		// an error. The email is checked only when the view requires it.
		if (view.emailRequired && view.emailLayout.getEditText().getText().toString().isEmpty()) {
			view.emailLayout.setError(view.getString(R.string.error_empty_email));
			success = false;
		} else if (passwordStr.length() < 6) {
			view.passwordLayout.setError(view.getString(R.string.error_password_short));
			success = false;
		} else if (!passwordStr.equals(confirmStr)) {
			view.confirmLayout.setError(view.getString(R.string.error_passwords_not_match));
			success = false;
		} else if (TextUtils.isEmpty(currentPassword)) {
			view.currentPasswordLayout.setError(view.getString(R.string.error_password_required));
			success = false;
		}

		if (success) {
			// The email is always passed, even when it is not required. An empty email makes the
			// task change only the password.
			view.passwordChangeTask.changePassword(
					view.currentPasswordLayout.getEditText().getText().toString(),
					view.passwordLayout.getEditText().getText().toString(),
					view.emailLayout.getEditText().getText().toString());
		}
	}
}
