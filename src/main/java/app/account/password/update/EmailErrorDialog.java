/*
 * A UserInfoLoader whose errors appear in an alert dialog instead of a toast. By default the
 * dialog shows a generic title, the error's message and an OK button that dismisses it.
 */
package app.account.password.update;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.stlouis.android.hc.R;

import app.account.password.update.view.UserInfoView;
import app.di.ServiceLocator;

public class EmailErrorDialog extends UserInfoLoader {
	public EmailErrorDialog(Service service, UserInfoView view) {
		super(service, view);
	}

	@Override
	public void showError(Throwable error) {
		String title = ServiceLocator.getInstance().context.getString(R.string.error_dialog_title);
		String message = error.getMessage();
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		if (error instanceof JsonException) {
			// A JsonException with this unique-logon-email code swaps in the email-in-use title
			// and message and adds a forgot-password button. Any other error keeps the defaults.
			if (((JsonException) error).code.equals("Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage")) {
				message = ServiceLocator.getInstance().context.getString(R.string.error_email_exists_restore_password);
				title = ServiceLocator.getInstance().context.getString(R.string.error_email_in_use);
				builder.setNegativeButton(R.string.forgot_password, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This button asks the navigator to show the root screen, starting from
						// the view's context.
						ServiceLocator.getInstance().getNavigator().showRootFromContext(view.getContext());
					}
				});
			}
		}
		builder.setTitle(title).setMessage(message).show();
	}
}
