/*
 * Orders one newspaper issue from an activity. It picks a service, asks the server about the
 * issue, and then routes the answer to the reader, a purchase confirmation, an authorization
 * prompt or an error alert. One OrderState carries the issue id, date, service, subscription info
 * and external account between these steps. The loading flag blocks overlapping runs and decides
 * whether the closing error alert appears. Background work runs as RxJava Singles on io or
 * computation threads, observed on the main thread, and is kept in one CompositeDisposable that
 * dispose clears. The ResultCallback is one-shot: it is called at most once per order and then
 * dropped.
 */
package app.core.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.stlouis.android.hc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.torsatra.BaseNavigator;
import app.auth.AccessRequest;
import app.torsatra.auth.ActivityResultHandler;
import app.catalog.sync.Publication;
import app.core.dialogs.DatabaseHelper;
import app.core.catalog.provider.NewspaperProvider;
import app.feed.model2.IssueLoader;
import app.logging.AppLog;
import app.issue.parse.Issue;
import app.library.sync.MyLibraryCatalog;
import app.account.rpc.ExternalAccount;
import app.account.rpc.HttpRequestHelper;
import app.account.rpc.RequestAccessResultListener;
import app.analytics.tracking.AnalyticsTracker;
import app.core.dialogs.storage.issues.IssueSaveConsumer;
import app.core.dialogs.storage.issues.IssueStore;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;
import app.payment.viewmodel.PurchaseFlow;
import app.purchase.flows.ServicePurchaseFlow;
import app.deviceid.AppSettings;
import app.progress.dialog.ContextErrorTransformer;
import androidx.appcompat.app.AlertDialog;

public class OrderHelper {

	public interface OrderMarker {
	}

	/**
	 * Receives whether the caller should load the issue. dispatchCallback and resolveCallback null
	 * it after the first call.
	 */
	public interface ResultCallback {

		void onResult(boolean success);
	}

	/**
	 * ConfirmClickListener passes the server response to onSuccess when the user picks sign-in.
	 * Nothing in this class calls onError.
	 */
	public interface OrderListener {

		void onSuccess(GetIssuesResponse response);
		void onError(GetIssuesResponse response);
	}

	public OrderListener listener;
	public ResultCallback callback;

	/**
	 * Copied into the reader bundle as "is_long".
	 */
	public boolean isLong;
	public Activity activity;
	public AppSettings settings;
	public NewspaperInfo newspaperInfo;
	public ProgressDialog progressDialog;
	/**
	 * AuthorizationCallback reports to it which service started for an issue key.
	 */
	public final AnalyticsTracker issueCache;
	public OrderMarker marker;
	public final OrderState state;

	/**
	 * Set by startLoading and cleared by whichever branch ends the attempt. While it is true,
	 * startLoading is a no-op and handleOrderResponse holds back its closing error alert.
	 */
	public boolean loading;
	public boolean finished;
	public Throwable error;
	/**
	 * Enables the early open-reader path for results that are not 10, 3, 7 or 6, and is passed to
	 * the reader bundle.
	 */
	public boolean showSingleAsLatest;
	/** Set when saving the card found it not valid (SaveCardTask). */
	public boolean cardInvalid;
    public boolean singleIssueAllowed;

	public final IssueLoader issueLoader;
	public final NewspaperProvider store;
	public final AppSettings accountState;
	public final MyLibraryCatalog purchaseApi;
	public final BaseNavigator navigator;
	public final DialogFactory dialogFactory;

	/** The issue a payment screen orders: its cid and title, and the store purchase that paid for it. */
	public String cid;
	public String title;
	public com.android.billingclient.api.Purchase item;

	public final dagger.Lazy<ActivityResultHandler> userProvider;
	public final dagger.Lazy<IssueStore> repositoryProvider;

	/**
	 * Every subscription this helper starts lands here. clear in dispose cancels them, but the
	 * container stays usable for later orders.
	 */
	public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

	public OrderHelper(Activity activity,
					   NewspaperProvider store,
					   IssueLoader issueLoader,
					   AppSettings accountState,
					   MyLibraryCatalog purchaseApi,
					   BaseNavigator navigator,
					   DialogFactory dialogFactory,
					   AnalyticsTracker issueCache,
					   dagger.Lazy<IssueStore> repositoryProvider,
					   dagger.Lazy<ActivityResultHandler> userProvider) {
		this.activity = activity;
		this.store = store;
		this.issueLoader = issueLoader;
		this.accountState = accountState;
		this.purchaseApi = purchaseApi;
		this.navigator = navigator;
		this.dialogFactory = dialogFactory;
		this.issueCache = issueCache;
		this.repositoryProvider = repositoryProvider;
		this.userProvider = userProvider;

		// One OrderState per helper, so a helper reused for a second order keeps any fields the
		// first one set unless they are overwritten.
		this.state = new OrderState();
	}

	/**
	 * Static twin of dispatchCallback, used from the anonymous dialog listeners. It passes
	 * loadIssue on and then drops the callback.
	 */
	public static void resolveCallback(OrderHelper helper, boolean loadIssue) {
		ResultCallback callback = helper.callback;
		if (callback != null) {
			callback.onResult(loadIssue);
			helper.callback = null;
		}
	}

	/**
	 * Collects the usable services that carry the newspaper and picks the one to order with:
	 * the given service, the remembered one, the default one or the first usable one.
	 */
	public static void selectService(Publication newspaper, Service service, List<Service> services, OrderState state) {
		ServiceManager backend = ServiceLocator.getInstance().getServiceManager();
		String cid = newspaper.cid;
		LinkedList<Service> found = new LinkedList<>();
		// Rows of the local newspapers table that match the cid are mapped through their
		// service_id. Ids that the ServiceManager does not know are skipped.
		Cursor cursor = ServiceLocator.getInstance().databaseHelper.getDatabase().query("newspapers", null, "cid=?",
				new String[]{String.valueOf(cid)}, null, null, null);
		if (cursor != null) {
			try {
				int columnIndex = cursor.getColumnIndex("service_id");
				while (cursor.moveToNext()) {
					Service candidate = backend.getServiceById(cursor.getLong(columnIndex));
					if (candidate != null) {
						found.add(candidate);
					}
				}
			} finally {
				cursor.close();
			}
		}

		// With no matching service, the method returns and leaves the state untouched.
		if (!found.isEmpty()) {
			// First pass: only the exact service passed in (compared by identity) qualifies, and
			// only if it is active and its subscription state can be read. It becomes the only
			// entry in services.
			for (Service candidate : found) {
				if (candidate != service || !candidate.isActive()) {
					continue;
				}
				SubscriptionState info = candidate.serviceInfo;
				if (info == null) {
					info = NewsApi.getSubscriptionState(candidate);
				}
				if (info != null) {
					services.add(candidate);
					state.service = candidate;
					state.issueInfo = info;
					break;
				}
			}

			// The fallback search runs only while state.service is still null. A service already
			// placed in state, as setIssue does, therefore skips it.
			if (state.service == null) {
				// Returns -1 when nothing is remembered for this issue id, and the > 0 check then
				// switches the preference off.
				long preferredId = ServiceLocator.getInstance().getUserSettings().preferences
						.getLong("Order-PreferService-" + state.issueId, -1L);
				Service defaultService = null;
				Service fallbackService = null;
				// Every active candidate with readable subscription state is added to services. A
				// later preferred one overrides an earlier pick. For example, with A above the
				// minimum level followed by preferred B, A is picked first and then replaced by B.
				// Default services are only remembered, and of the others the first at or above
				// the minimum level wins. The last one below it becomes the fallback.
				for (Service candidate : found) {
					if (candidate.isActive()) {
						SubscriptionState info = candidate.serviceInfo;
						if (info == null) {
							info = NewsApi.getSubscriptionState(candidate);
						}
						if (info != null) {
							services.add(candidate);
							if (preferredId > 0L && preferredId == candidate.id) {
								state.service = candidate;
								state.issueInfo = info;
								continue;
							}
							if (candidate.isDefault) {
								defaultService = candidate;
								continue;
							}
							if (info.level >= ServiceLocator.getInstance().getAppSettings().minServiceLevel && state.service == null) {
								state.service = candidate;
								state.issueInfo = info;
								continue;
							}
							fallbackService = candidate;
						}
					}
				}

				// The order of last resorts is: the default service if it is authorized or meets
				// the minimum level, then the fallback, then the first collected service. With
				// only an unauthorized default below the level, that default still ends up chosen
				// through services.get(0).
				if (state.service == null) {
					if (defaultService != null && (defaultService.authorized
							|| defaultService.serviceInfo.level >= ServiceLocator.getInstance().getAppSettings().minServiceLevel)) {
						state.service = defaultService;
						state.issueInfo = defaultService.serviceInfo;
						return;
					}
					if (fallbackService != null) {
						state.service = fallbackService;
						state.issueInfo = fallbackService.serviceInfo;
						return;
					}
					if (services.size() > 0) {
						state.service = services.get(0);
						state.issueInfo = services.get(0).serviceInfo;
					}
				}
			}
		}
	}

	/**
	 * Read from the ServiceLocator's app settings on each call, not from the injected
	 * accountState.
	 */
	public final boolean isSingleIssueAllowed() {
		return ServiceLocator.getInstance().getAppSettings().getAppMode().isSharedMode();
	}

	public OrderHelper setIssue(String issue, Service service) {

		// Expects the 4-character cid immediately followed by a yyyyMMdd date. Characters after
		// position 12 are ignored, and a shorter string throws from substring before any parsing.
		String cid = issue.substring(0, 4);
		Date date;
		try {
			date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(issue.substring(4, 12));
		} catch (ParseException e) {
			// A parse failure is rethrown unchecked, so callers need not declare ParseException.
			throw new IllegalArgumentException("Invalid issue format");
		}

		state.issueId = cid;
		state.issueDate = new IssueDateInfo(date);
		state.service = service;
		return this;
	}

	/**
	 * Dropping the callback means a response still in flight can no longer report a result.
	 */
	public void dispose() {
		disposables.clear();
		callback = null;
	}

	/** Orders the issue named by cid (its date and service already in state) through the same access check as any opening. */
	public void startOrder() {
		// Only the issue id comes from cid. The date and service must already be in state, for
		// example from setIssue.
		state.issueId = cid;
		startLoading();
	}

	public void startLoading() {
		// A second call while an attempt is running, or after the activity started finishing, does
		// nothing.
		if (!loading && !activity.isFinishing()) {
			loading = true;

			ServiceResolveTask source = new ServiceResolveTask(this);
			io.reactivex.Single single = io.reactivex.Single.fromCallable(source)
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.flatMap(new ProfileLoadFunction(this))
					// a subscription state that could not be read (null) is none: the consumer offers Retry
					.onErrorReturn(error -> {
						// Any error in the resolve-and-load chain becomes a normal emission with
						// no subscription state, so the consumer always receives the state.
						state.issueInfo = null;
						return state;
					});

			disposables.add(single
					.compose(new ContextErrorTransformer<>(activity, R.string.dlg_opening))
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SubscriptionStatusConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
		}
	}

	public void handleOrderResponse(final GetIssuesResponse response, ResponseException e) {
		// A missing response and a response without properties are handled alike here.
		HashMap<String, String> params = response == null ? null : response.properties;
		Service service = state.service;
		// Each branch may overwrite this default. It is shown at the end only if that branch
		// cleared loading and did not return.
		String message = activity.getString(R.string.error_ordering_issue);

		// With no properties but an exception, the exception text is shown.
		if (params == null && e != null) {
			message = e.getMessage();
			loading = false;
		} else if (params != null && params.get("result") != null) {

			// Checked in this order: an external service text wins, then a missing or anonymous
			// service needs authorization. After that, purchase mode opens the reader or asks for
			// confirmation, a subscription behaviour starts the purchase flow, and an external
			// account re-requests access. Otherwise the reader opens directly.
			if (params.get("result").equals("10")) {

				if (!TextUtils.isEmpty(params.get("external-service-response"))) {
					androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
					builder.setTitle(activity.getString(R.string.account_status));
					builder.setMessage(params.get("external-service-response"));
					// Pressing OK hands the response to ReloadIssuesClickListener instead of
					// ending the order.
					builder.setPositiveButton(R.string.btn_ok, new ReloadIssuesClickListener(this, response));
					builder.show();
				} else if (service == null || service.isAnonymous()) {
					showAuthorizationDialog(response);
				} else {
					if (accountState.getAppMode().getPurchaseEnabled()) {
						if (isSingleIssueAllowed()) {
							openReader(response, false);
						} else {
							confirmPurchase(activity.getString(R.string.dlg_confirm_issue_purchase,
																params.get("price-formatted")), response);
						}
					} else if (!TextUtils.isEmpty(params.get("subscription-behaviour"))) {
						showSubscriptionInfo(params.get("subscription-behaviour"));
					} else if (state.account != null && !TextUtils.isEmpty(state.account.externalId)) {
						final ExternalAccount expressAccount = state.account;
						disposables.add(userProvider.get().fetchOnline()
								.map(new AccessRequest("library"))
								.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ServiceRequestConsumer(this, expressAccount), new ResponseErrorConsumer(this)));
					} else {
						SubscriptionState issueInfo = state.issueInfo;
						// The reader gets the subscription token, or an empty string when no
						// subscription state was resolved.
						response.token = issueInfo != null ? issueInfo.token : "";

						dispatchCallback(false);
						loading = false;
						openReader(response, false);
					}
				}

				// Every path under result 10 returns here, so the closing error alert never
				// appears for it.
				return;
			} else if (params.get("result").equals("3")) {

				// Result 3 opens the reader at once in single-issue mode. With a price, the
				// callback gets false and then either the reader or the authorization prompt
				// follows. Without a price, the generic error alert is shown.
				if (isSingleIssueAllowed()) {
					openReader(response, false);
					return;
				}

				if (params.get("price") != null) {
					loading = false;
					dispatchCallback(false);

					if (accountState.getSdkModeOptions().getAllowAddAccount()) {
						openReader(response, false);
					} else {
						showAuthorizationDialog(response);
					}
					return;
				} else {
					loading = false;
				}
			} else if (params.get("result").equals("7") || params.get("result").equals("6")) {

				// A missing or anonymous service needs authorization first, as in the other branches.
				if (service == null || service.isAnonymous()) {
					showAuthorizationDialog(response);
					return;
				}

				String requestAccessResult = params.get("request-access-result");
				// Without request-access-result the generic error is shown. The one exception is
				// single-issue mode with the SubscriptionNotValid description, which opens the
				// reader.
				if (requestAccessResult == null) {
					AppLog.debug("OrderHelper", "Unable to get request-access-result for " + state.issueId + " " + state.issueDate, new Object[0]);
					loading = false;

					String resultDescription = params.get("result-description");
					if (isSingleIssueAllowed() && "SubscriptionNotValid".equals(resultDescription)) {
						openReader(response, false);
						return;
					}
				} else if (requestAccessResult.equals("102")) {
					message = activity.getString(R.string.error_request_access_result_102);
					loading = false;

				} else if (requestAccessResult.equals("202") && isSingleIssueAllowed()) {
					openReader(response, false);
					return;
				} else if (requestAccessResult.equals("103")) {
					// Without price-formatted, the raw price is formatted to two decimals in the
					// default locale. For example, "1.5" becomes "1.50" in a locale that uses a
					// decimal point. Without any price, the generic error is shown.
					if (params.get("price") != null) {
						String price = params.get("price-formatted");
						if (price == null) {
							float priceValue = Float.parseFloat(params.get("price"));
							price = String.format(Locale.getDefault(), "%.2f", priceValue);
						}

						confirmPurchase(activity.getString(R.string.dlg_confirm_archived_issue_purchase, price), response);
						return;
					} else {
						loading = false;
					}
				} else {
					AppLog.debug("OrderHelper", "Request-access-result " + requestAccessResult + " when retrieving " + state.issueId + " " + state.issueDate, new Object[0]);
					loading = false;

					// The server's full description replaces the generic text first. The codes
					// listed below then replace it again with the app's own strings.
					if (params.containsKey("result-full-description")) {
						message = params.get("result-full-description");
					}

					if (requestAccessResult.equals("401")) {
						message = activity.getString(R.string.error_request_access_result_401);
					} else if (requestAccessResult.equals("410")) {
						message = activity.getString(R.string.error_request_access_result_410);
					} else if (requestAccessResult.equals("411")) {
						message = activity.getString(R.string.error_request_access_result_411);
					} else if (requestAccessResult.equals("420")) {
						message = activity.getString(R.string.error_request_access_result_420);
					} else if (requestAccessResult.equals("450")) {
						message = activity.getString(R.string.error_request_access_result_450);
					} else if (requestAccessResult.equals("451")) {
						message = activity.getString(R.string.error_request_access_result_451);
					}
				}
			} else {
				// In this early path, buying stays allowed unless the result is exactly "0".
				if (showSingleAsLatest && service != null && !service.isAnonymous() && accountState.getAppMode().getPurchaseEnabled() && isSingleIssueAllowed()) {
					openReader(response, params.get("result").equals("0"));
					return;
				}

				// A local record of the issue is stored before any alert is looked at.
				sendPurchaseRequest();
				boolean executed = false;

				List<HttpRequestHelper.Command> pendingCommands;
				// The shared queue is copied under its lock, so the lock is not held while dialogs
				// are built.
				synchronized (HttpRequestHelper.pendingCommands) {
					pendingCommands = new ArrayList<>(HttpRequestHelper.pendingCommands);
				}

				for (HttpRequestHelper.Command c : pendingCommands) {
					if (!HttpRequestHelper.Command.CommandType.Alert.equals(c.type)) {
						continue;
					}

					// Only the first Alert command is handled. It is removed from the queue even
					// when the activity is finishing and no dialog is shown. Both OK and cancel
					// resolve the callback with true.
					if (!activity.isFinishing()) {
						androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
						builder.setMessage(c.text);
						builder.setCancelable(true);
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								resolveCallback(OrderHelper.this, true);
							}
						});
						builder.setPositiveButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								resolveCallback(OrderHelper.this, true);
							}
						});
						builder.show();
					}

					synchronized (HttpRequestHelper.pendingCommands) {
						HttpRequestHelper.pendingCommands.remove(c);
						executed = true;
					}

					break;
				}

				// With no alert queued, the caller is told to load the issue right away.
				if (!executed) {
					dispatchCallback(true);
				}
			}
		} else {
			// A response without a result property ends the attempt with the generic error.
			AppLog.debug("OrderHelper", "Unable to retrieve issue "+state.issueId+" "+state.issueDate, new Object[0]);
			loading = false;
		}

		if (!loading && !activity.isFinishing()) {

			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.error_dialog_title));
			builder.setMessage(message);
			builder.setPositiveButton(activity.getString(R.string.btn_ok), new DismissClickListener(this));
			builder.show();
		}
	}

	public void processPurchase() {
		// Starts with the generic purchase error text. The holder is shared with PurchaseSource
		// and OrderErrorConsumer, so whatever text it holds when the Single completes is what the
		// consumer sees.
		final Holder<String> helper = new Holder<>(activity.getString(R.string.error_cannot_process_purchase));

		OrderStartAction action = new OrderStartAction(this);
		PurchaseSource source = new PurchaseSource(this, helper);

		// The source runs on the computation scheduler. ProgressDialogConsumer runs when the
		// Single is subscribed, and the result arrives on the main thread.
		disposables.add(io.reactivex.Single.fromCallable(source)
				.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doOnSubscribe(new ProgressDialogConsumer(this, action)).subscribe(new OrderErrorConsumer(this, action, helper), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
	}

	public void retryPurchase() {
		// Fetches the issue again on the io scheduler. OpenReaderConsumer receives the result and
		// ResponseErrorConsumer receives errors.
		disposables.add(io.reactivex.Single.fromCallable(new IssueFetchTask(this))
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.compose(new ContextErrorTransformer<>(activity, R.string.dlg_opening)).subscribe(new OpenReaderConsumer(this), new ResponseErrorConsumer(this)));
	}

	/**
	 * Blocking network call, so run it off the main thread. It returns the availability flag,
	 * which starts as true and may be changed by the listener on the issue element. That listener
	 * may also write an error description into the holder.
	 */
	public boolean requestIssueDetails(Holder<String> errorDescription) {
		IssueDateInfo issueInfo = state.issueDate;
		if (issueInfo == null) {
			// Can't load GetIssuesResponse for unavailable issue

			return false;
		}

		String cid = state.issueId;
		Date date = issueInfo.date;


		boolean includeSupplements = this.state.includeSupplements;
		boolean skipMessageQueue = this.state.skipMessageQueue;
		Service service = state.service;

		// For example, with supplements on and the message queue not skipped, the XML holds the
		// CID, the formatted issue date, enable-purchase-confirmed set to 1 and
		// include-supplements set to 1. The skip-message-queue tag is appended only when its flag
		// is set.
		String extraParams = "<CID>" + cid + "</CID><issueDate>" + NewsApi.getIssueDateFormat().format(date) + "</issueDate>"
									 + "<enable-purchase-confirmed>1</enable-purchase-confirmed>"
									 + (includeSupplements ? "<include-supplements>1</include-supplements>" : "");
		if (skipMessageQueue) {
			extraParams += "<skip-message-queue>1</skip-message-queue>";
		}

		final Holder<Boolean> available = new Holder<>(true);
		HttpRequestHelper requestHelper = new HttpRequestHelper("get-issues", false, false);
		requestHelper.extraXml = extraParams;
		requestHelper.responseElement.getChild("issue").setStartElementListener(
			new RequestAccessResultListener(available, errorDescription));

		// Request failures are printed and swallowed. The method then returns whatever the flag
		// holds, which is still true unless the listener ran.
		try {
			requestHelper.executeRequest(service, null, 30 * 1000);
		} catch (AssertionError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return available.value;
	}

	/**
	 * Saves the card the order's service keeps (update-credit-card, as the billing screen sends
	 * it); the service's status text lands in resultHolder. Blocking, like requestIssueDetails.
	 * Returns false without a status; a status other than OK means the card was refused.
	 */
	public boolean saveCard(Holder resultHolder) throws Exception {
		Service service = state.service;
		HttpRequestHelper request = new HttpRequestHelper("update-credit-card", false, false);
		// The activation number is HTML-encoded before it is placed inside the XML.
		request.extraXml = "<authentication><activation-number>" + TextUtils.htmlEncode(String.valueOf(service.activationNumber))
				+ "</activation-number></authentication>";
		request.responseElement.getChild("status").setEndTextElementListener(new app.account.rpc.TextHolderSetter(resultHolder));
		request.executeRequest(service, null, 30 * 1000);
		if (resultHolder.value == null) {
			return false;
		}
		// The comparison is a case-insensitive prefix check, so "ok" or "OK saved" pass. Any other
		// status, such as "Declined", is thrown as NotValidCCException.
		if (!((String) resultHolder.value).toUpperCase(Locale.US).startsWith("OK")) {
			throw new com.evsanor.pressreader.android.registration.NotValidCCException((String) resultHolder.value);
		}
		return true;
	}

	public final void showAuthorizationDialog(final GetIssuesResponse response) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		// && binds tighter than ||. The block runs when purchasing is off, or in single-issue mode
		// with no sample issue cids. With allowAddAccount it opens the reader and stops. Otherwise
		// the prompt is still shown after the callback got false.
		if (!accountState.getAppMode().getPurchaseEnabled() || isSingleIssueAllowed() && accountState.getOemBuildParams().getSampleIssuesCids().isEmpty()) {
			loading = false;
			dispatchCallback(false);

			if (accountState.getSdkModeOptions().getAllowAddAccount()) {
				openReader(response, false);
				return;
			}
		}

		// One latch is shared by every button and the cancel listener, so only the first user
		// action takes effect.
		final Holder<Boolean> userResolved = new Holder<>(false);
		String serviceName = activity.getString(R.string.smart_edition_name);
		// An empty edition name falls back to the service's name, or to an empty string when no
		// service is set.
		if (serviceName.isEmpty()) {
			serviceName = state.service != null ? state.service.getName() : "";
		}

		String message = activity.getString(R.string.authorization_text, serviceName);
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.account_status));
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setOnCancelListener(new DismissCancelListener(this, userResolved));
		AppSettings.SdkModeOptions sdkModeOptions = accountState.getSdkModeOptions();
		// There are three button layouts: sign in plus an optional sign up, install the full
		// version plus cancel, or cancel alone.
		if (sdkModeOptions.getAllowAddAccount()) {
			builder.setPositiveButton(R.string.sing_in, new ConfirmClickListener(this, userResolved, response));
			if (!accountState.getOemBuildParams().getHideRegister()) {
				builder.setNegativeButton(R.string.sign_up, new ConfirmIssuesClickListener(this, userResolved, response));
			}
		} else if (!sdkModeOptions.getDisableSuggestInstallCompanionApp()) {
			builder.setPositiveButton(R.string.install_fullversion, new InstallFullVersionListener(this));
			builder.setNegativeButton(R.string.btn_cancel, new OrderClickListener(this, userResolved));
		} else {
			builder.setNegativeButton(R.string.btn_cancel, new SilentDialogListener(this, userResolved));
		}

		if (!activity.isFinishing()) {
			builder.show();
		}
	}

	public void confirmPurchase(String s, final GetIssuesResponse response) {
		// An order needs a known, non-anonymous service before it can be confirmed.
		if (state.service == null || state.service.isAnonymous()) {
			showAuthorizationDialog(response);
		} else {
			final Holder<Boolean> confirmed = new Holder<>(false);

			if (!activity.isFinishing()) {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.confirmation));
				builder.setMessage(s);
				// The dialog cannot be cancelled, so the order ends only through one of the two
				// buttons. The latch makes sure only the first press counts.
				builder.setCancelable(false);
				builder.setPositiveButton(activity.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!confirmed.value && !activity.isFinishing()) {
									confirmed.value = true;
									dialog.dismiss();

									processPurchase();
								}
							}
						});
				builder.setNegativeButton(activity.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!confirmed.value && !activity.isFinishing()) {
									confirmed.value = true;
									dialog.dismiss();

									// Declining ends the attempt and tells the caller not to load
									// the issue.
									loading = false;
									resolveCallback(OrderHelper.this, false);
								}
							}
						});
				builder.show();
			}
		}
	}

	/**
	 * Calling it a second time does nothing, because the callback is nulled after the first call.
	 */
	public final void dispatchCallback(boolean loadIssue) {
		if (callback != null) {
			callback.onResult(loadIssue);
			callback = null;
		}
	}

	public final void showSubscriptionInfo(String subscriptionBehaviour) {
		// The flow is started without a callback, so its outcome does not come back to this
		// helper.
		ServicePurchaseFlow flow = new ServicePurchaseFlow(activity, null, state.service);
		flow.setCallback(null);
		flow.start(subscriptionBehaviour);
	}

	public final void openReader(GetIssuesResponse response, Boolean notAllowBuying) {
		// Every call adds another IssueTarget subscription. Each one lives until dispose clears
		// the disposables.
		disposables.add(
			EventBus.listen(IssueTarget.class)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ServiceChangeConsumer(this))
		);

		Bundle params = new Bundle();
		params.putParcelable("get_issues_result", response);
		params.putBoolean("is_long", isLong);
		params.putParcelable("newspaper_info", newspaperInfo);
		params.putBoolean("show_single_issue_as_latest", showSingleAsLatest);
		params.putBoolean("not_allow_buying_single_issue", notAllowBuying);
		navigator.showBundles(BaseNavigator.findRouter(activity), params);
	}

	public final void sendPurchaseRequest() {
		final IssueDateInfo issueInfo = state.issueDate;
		if (issueInfo != null) {
			// The key is the issue id followed by the yyyyMMdd date, the same form that setIssue
			// reads. Nothing is stored when no issue date is set.
			final String issueKey = state.issueId + new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueInfo.date);
			final IssueStore store = repositoryProvider.get();
			final Issue issue = new Issue(issueKey, "");

			store.save(issue, state.service)
				.subscribe(new IssueSaveConsumer(issue), Throwable::printStackTrace, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
		}
	}

	/**
	 * Per-order data shared by selectService, the loading chain, handleOrderResponse and the
	 * dialog listeners.
	 */
	public static class OrderState {

		public String issueId;
		public IssueDateInfo issueDate;
		public Service service;
		/**
		 * Filled by selectService and set to null when the loading chain fails.
		 */
		public SubscriptionState issueInfo;

		public boolean includeSupplements;
		public boolean skipMessages;
		/**
		 * When it has an external id, result 10 re-requests access for it. AuthorizationCallback
		 * clears it before retrying.
		 */
		public ExternalAccount account;
		/**
		 * When true, requestIssueDetails adds skip-message-queue to the request.
		 */
		public boolean skipMessageQueue;
		/** Set by the article view that started the order. */
		public boolean active;
	}

	/**
	 * Event type that openReader listens for on the EventBus. It carries the service and the issue
	 * id, and the third constructor argument is not kept.
	 */
	public static class IssueTarget {

		public String issueId;
		public Service service;

		public IssueTarget(Service service, String issueId, boolean mustSucceed) {
			this.issueId = issueId;
			this.service = service;
		}
	}
}
