/*
 * Checks the login form when the user taps submit and, if it is complete, starts a login. Client
 * name, password and user name are each read from their TextInputLayout and trimmed. Each field
 * then gets an error message if it is empty, or has its error cleared if not. When all three are
 * filled, a ConnectionErrorDialog is set up. Its confirm listener gets a LoginPresenter from
 * ServiceLocator, attaches the fragment's callbacks and calls login. Its cancel listener pops the
 * fragment from its router. The fields are checked in the order client name, password, user name,
 * so the last empty one ends up with focus.
 */
package app.auth.authorization;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.stlouis.android.hc.R;

import app.core.dialogs.ConnectionErrorDialog;
import app.core.dialogs.SessionController;
import app.di.ServiceLocator;
import app.service.registration.LoginPresenter;

public final class AuthorizationSubmitListener implements View.OnClickListener {
	public final AuthorizationFragment controller;
	public final View rootView;

	public AuthorizationSubmitListener(AuthorizationFragment controller, View rootView) {
		this.controller = controller;
		this.rootView = rootView;
	}

	@Override
	public final void onClick(final View it) {
		TextInputLayout authorizationClientName = rootView.findViewById(R.id.authorization_client_name);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(authorizationClientName, "authorizationClientName");
		EditText clientNameEditText = authorizationClientName.getEditText();
		CharSequence clientNameText = String.valueOf(clientNameEditText != null ? clientNameEditText.getText()
			: null);
		// Trims whitespace from both ends of the entered text.
		int startIndex = 0;
		// Trims in place by moving two indexes. Any character with code 32 or lower counts as
		// blank, the same rule String.trim uses. Empty text gives endIndex -1, so the loop is
		// skipped and the result is empty. Example: "  ab " ends with startIndex 2 and endIndex 3,
		// which gives "ab".
		int endIndex = clientNameText.length() - 1;
		for (int startFound = 0; startIndex <= endIndex; ) {
			// startFound 0 means the scan is still moving forward from the start. Once the first
			// non-blank character is found, the scan checks from the end instead and stops at the
			// last non-blank character.
			boolean match = kotlin.jvm.internal.Intrinsics.compare(clientNameText.charAt(startFound == 0 ? startIndex : endIndex), 32) <= 0;
			if (startFound == 0) {
				if (!match) {
					startFound = 1;
				} else {
					startIndex += 1;
				}
			} else if (!match) {
				break;
			} else {
				--endIndex;
			}
		}

		// endIndex is inclusive, so one is added before calling subSequence.
		String clientName = clientNameText.subSequence(startIndex, endIndex + 1).toString();
		if (TextUtils.isEmpty(clientName)) {
			AuthorizationFragment fragment = controller;
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
			Context context = it.getContext();
			AuthorizationFragment.showFieldError(fragment, authorizationClientName,
				context.getResources().getString(R.string.error_empty_clientname));
			// Each empty field asks for focus. A later empty field therefore takes focus away from
			// an earlier one.
			authorizationClientName.requestFocus();
		} else {
			// Passing null clears any error shown by an earlier click.
			AuthorizationFragment.showFieldError(controller, authorizationClientName, null);
		}

		TextInputLayout authorizationPassword = rootView.findViewById(R.id.authorization_password);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(authorizationPassword, "authorizationPassword");
		EditText passwordEditText = authorizationPassword.getEditText();
		CharSequence passwordText = String.valueOf(passwordEditText != null ? passwordEditText.getText() : null);
		startIndex = 0;
		endIndex = passwordText.length() - 1;
		for (int startFound = 0; startIndex <= endIndex; ) {
			boolean match = kotlin.jvm.internal.Intrinsics.compare(passwordText.charAt(startFound == 0 ? startIndex : endIndex), 32) <= 0;
			if (startFound == 0) {
				if (!match) {
					startFound = 1;
				} else {
					startIndex += 1;
				}
			} else if (!match) {
				break;
			} else {
				--endIndex;
			}
		}

		String password = passwordText.subSequence(startIndex, endIndex + 1).toString();
		if (TextUtils.isEmpty(password)) {
			AuthorizationFragment fragment = controller;
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
			Context context = it.getContext();
			AuthorizationFragment.showFieldError(fragment, authorizationPassword, context.getResources()
				.getString(R.string.error_empty_password));
			authorizationPassword.requestFocus();
		} else {
			AuthorizationFragment.showFieldError(controller, authorizationPassword, null);
		}

		TextInputLayout authorizationUserName = rootView.findViewById(R.id.authorization_user_name);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(authorizationUserName, "authorizationUserName");
		EditText userNameEditText = authorizationUserName.getEditText();
		CharSequence userNameText = String.valueOf(userNameEditText != null ? userNameEditText.getText() : null);
		startIndex = 0;
		endIndex = userNameText.length() - 1;
		for (int startFound = 0; startIndex <= endIndex; ) {
			boolean match = kotlin.jvm.internal.Intrinsics.compare(userNameText.charAt(startFound == 0 ? startIndex : endIndex), 32) <= 0;
			if (startFound == 0) {
				if (!match) {
					startFound = 1;
				} else {
					startIndex += 1;
				}
			} else if (!match) {
				break;
			} else {
				--endIndex;
			}
		}

		String userName = userNameText.subSequence(startIndex, endIndex + 1).toString();
		if (TextUtils.isEmpty(userName)) {
			AuthorizationFragment fragment = controller;
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
			Context context = it.getContext();
			AuthorizationFragment.showFieldError(fragment, authorizationUserName, context.getResources()
				.getString(R.string.error_empty_username));
			authorizationUserName.requestFocus();
		} else {
			AuthorizationFragment.showFieldError(controller, authorizationUserName, null);
		}

		// The login only starts when all three trimmed values are non-empty. A single empty field
		// stops the whole submit.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(clientName)) {
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
			Context context = it.getContext();
			ConnectionErrorDialog dialog = new ConnectionErrorDialog(context);
			dialog.confirmListener = new SessionController.OnConfirmListener() {
				@Override
				public final void onConfirm() {
					AuthorizationFragment fragment = controller;
					Activity activity = fragment.getActivity();
					// checkNotNull throws if the fragment is no longer attached to an activity.
					kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
					kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
					// If the activity is finishing, the login is skipped.
					if (!activity.isFinishing()) {

						ServiceLocator serviceLocator = ServiceLocator.getInstance();
						kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
						LoginPresenter presenter = serviceLocator.getAuthorizationComponent()
							.createLoginPresenter(fragment.getActivity());
						kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(presenter, "ServiceLocator.getInstan\u2026rizationChecker(activity)");
						// The new presenter replaces the fragment's previous one on every confirm.
						fragment.presenter = presenter;
						// ServiceSelectListener handles the service result, LoginResultListener
						// closes the fragment on cancel, and KeyboardStateListener switches the
						// loading state. All three are set before login is called.
						presenter.serviceCallback = (new ServiceSelectListener(fragment));
						presenter.cancelListener = (new LoginResultListener(fragment));
						presenter.loadingCallback = (new KeyboardStateListener(fragment));
						presenter.serverUrl = (fragment.serverUrl);
						// The trimmed values captured from this click are used, not the live field
						// contents.
						presenter.login(userName, password, clientName);
					}

				}
			};
			dialog.cancelListener = new SessionController.OnCancelListener() {
				@Override
				public final void onCancel() {
					controller.getRouter().popController(controller);
				}
			};
			// Both listeners are assigned before onRetry is called, so either one is already in
			// place when the dialog calls back.
			dialog.onRetry();
		}

	}
}
