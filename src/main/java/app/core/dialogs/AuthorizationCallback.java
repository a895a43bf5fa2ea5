/*
 * Handles the outcome of an authorization prompt for the order held by an OrderHelper. An error
 * shows an alert unless the activity is finishing. Success and a closed dialog both clear the
 * remembered external account and fetch the issue again through retryPurchase. Success first
 * reports the current service for the issue key.
 */
package app.core.dialogs;

import android.text.TextUtils;

import com.evsanor.stlouis.android.hc.R;

import app.social.ArticleAccessChecker;
import app.di.ServiceLocator;

public class AuthorizationCallback implements ArticleAccessChecker.CancelableAuthCallback {

	private final OrderHelper helper;
	private final String issueKey;

	public AuthorizationCallback(OrderHelper helper, String issueKey) {
		this.helper = helper;
		this.issueKey = issueKey;
	}

	@Override
	public void onError(String errorMessage) {
		if (!helper.activity.isFinishing()) {
			helper.dialogFactory.createAlert(helper.activity,
											 helper.activity.getString(R.string.error_dialog_title),
											 TextUtils.isEmpty(errorMessage) ? helper.activity.getString(R.string.error_user_authorization) : errorMessage)
					.show();
		}
	}

	@Override
	public void onSuccess(String serviceId, boolean success) {
		helper.issueCache.onServiceStarted(issueKey, ServiceLocator.getInstance().getServiceManager().getCurrentService());

		// Clearing the account stops handleOrderResponse from taking its external-account branch
		// again when the retried response arrives.
		helper.state.account = null;
		helper.retryPurchase();
	}

	@Override
	public void onDialogClosed(boolean logout) {
		helper.state.account = null;
		helper.retryPurchase();
	}
}
