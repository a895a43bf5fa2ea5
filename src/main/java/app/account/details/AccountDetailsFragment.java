/*
 * Builds and fills an account settings screen for the service whose id comes in the "service_id"
 * argument. onCreateView inflates the layout, wires row listeners and sets section visibility from
 * the service's flags, the app mode and connectivity. It then calls refreshContent, which draws
 * from fields already held, and loadAccountData, which starts RxJava requests whose consumers are
 * given this fragment. User info comes from a UserInfoLoader that reports back through the
 * UserInfoView callbacks, and onUserInfoLoaded rebuilds the info rows. Several containers are
 * cleared by removing every child after the first, so the first child of each must stay in the
 * layout.
 */
package app.account.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.account.password.update.UserInfoLoader;
import app.account.password.update.view.UserInfoView;
import app.account.rpc.ActiveBundlesLoader;
import app.account.rpc.EmptyMapOnError;
import app.account.rpc.JsonRequest;
import app.account.rpc.ProviderMapper;
import app.torsatra.auth.ActivityResultHandler;
import app.social.ArticleAccessChecker;
import app.auth.ProviderInfo;
import app.auth.authorization.EmailConsentDialog;
import app.core.dialogs.SubscriptionState;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.fragments.webviewer.BaseController;
import app.fensator.TrialPresenter;
import app.reader.ui.photo.ActivityResultDelegate;
import app.profile.api.AvatarTarget;
import app.registration2.BillingFieldUtils;
import app.registration2.RegistrationField;
import app.user.bundle.UserBundle;

/**
 * Besides the screen itself, the class acts as the avatar target for photo handling and as the
 * view that UserInfoLoader reports to.
 */
public class AccountDetailsFragment extends BaseController implements AvatarTarget, UserInfoView, EmailConsentDialog.BackListener
{
	/**
	 * Optional contract for the parent controller; only isFullScreen is queried here, and a parent
	 * that does not implement it counts as not full screen.
	 */
	public interface Host
	{
		void onServiceUpdated(Service service);

		void onContentRefresh();

		boolean isFullScreen();
	}

	public Toolbar toolbar;
	public ImageView avatar;
	/**
	 * Null when no service matches the argument id, in which case onCreateView returns an empty
	 * view and every other view field stays null.
	 */
	public Service service;
	/**
	 * Read by showSubscriptionInfo: while null, an authorized service shows a progress spinner and
	 * an unauthorized one shows a fallback account row.
	 */
	public SubscriptionState subscription;
	public List<UserBundle> products;
	/**
	 * Passed to BillingFieldUtils to build billing info when a chosen subscription is not a trial.
	 */
	public SparseArray<RegistrationField> productsById;
	public TrialPresenter subscriptionFlow;
	public View rootView;
	/**
	 * Collects the subscriptions started by loadAccountData and loadSocialAccount.
	 */
	public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	/**
	 * Provider info keyed by provider id; together with socialAccounts, a null value makes
	 * showSocialAccounts show a spinner instead of rows.
	 */
	public Map<String, ProviderInfo> socialAccountNames;
	public Collection<ArticleAccessChecker> socialAccounts;
	/**
	 * Mirror the consent flags from the last loaded user info, so the row click listeners can
	 * start from the server's values.
	 */
	public boolean offersConsent = false;
	public boolean newsDigestConsent = false;

	public ActivityResultDelegate presenter;
	public SettingsActionView signOutView;
	public UserInfoLoader externalSystemsHelper;

	public AccountDetailsFragment(Bundle args)
	{
		super(args);
	}

	@Override
	public void onAttach(View view)
	{
		super.onAttach(view);
		// A user-info load that onDetach dropped is started again; the first attach finds it in flight.
		if (externalSystemsHelper != null && externalSystemsHelper.disposables.size() == 0 && isEditable())
		{
			externalSystemsHelper.load(false);
		}
	}

	@Override
	public void onDetach(View view)
	{
		super.onDetach(view);
		// Guarded because the helper is only created once onCreateView finds a service.
		if (externalSystemsHelper != null)
		{
			externalSystemsHelper.detachView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState)
	{
		// The layout is inflated before the service lookup, but it is discarded when no service
		// matches.
		rootView = inflater.inflate(R.layout.account_details, container, false);
		service = ServiceLocator.getInstance().getServiceManager().getServiceById(getArgs().getLong("service_id"));
		if (service == null)
		{
			// An empty placeholder is returned when no service matches, so no listener, loader or
			// delegate is created for this view.
			return new View(getActivity(), null);
		}
		toolbar = rootView.findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new CloseRouterClick(this));
		updateToolbarVisibility();

		presenter = new ActivityResultDelegate(this, service, getActivity());
		externalSystemsHelper = new UserInfoLoader(service, this);

		com.bluelinelabs.conductor.Controller parentController = getParentController();
		// Full screen shows the avatar block and hides the info header; otherwise it is the
		// reverse.
		boolean isFullScreen = parentController instanceof Host ? ((Host) parentController).isFullScreen() : false;
		rootView.findViewById(R.id.avatar_container).setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
		View infoHeader = rootView.findViewById(R.id.info_header);
		if (infoHeader != null)
		{
			infoHeader.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
		}

		avatar = rootView.findViewById(R.id.avatar);
		signOutView = rootView.findViewById(R.id.sign_out_action_view);
		// Anonymous services get the reset-activation label instead of sign-out, drawn in the red
		// action colour.
		signOutView.getName().setText(getString(service != null && service.isAnonymous() ? R.string.reset_activation : R.string.sign_out));
		signOutView.getName().setTextColor(androidx.core.content.ContextCompat.getColor(rootView.getContext(), R.color.settings_action_red));

		// Photo and password actions need a registered service and a connection, so both are
		// hidden offline and for anonymous services.
		if (service == null || service.isAnonymous() || !NewsApi.isOnline())
		{
			rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
			rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
		}
		else
		{
			avatar.setOnClickListener(new PaymentLinkClickListener(this));
			rootView.findViewById(R.id.btn_take_photo).setOnClickListener(new ShowPaymentClickListener(this));
		}

		rootView.findViewById(R.id.sign_out_block).setOnClickListener(new ParentBackClick(this));
		boolean ixnoTorVisible = !ServiceLocator.getInstance().getAppSettings().getOemBuildParams().hideIxnotor;
		rootView.findViewById(R.id.ixnotor_block).setVisibility(ixnoTorVisible ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.ixnotor_action_view).setOnClickListener(new ParentClickListener(this));
		// The offline row appears only for offline-capable services that are either switched off
		// or already downloaded; the switch shows the inverse of offlineDisabled.
		if (service.offlineCapable && (service.offlineDisabled || ServiceLocator.getInstance().getOfflineStore().isDownloaded(service)))
		{
			rootView.findViewById(R.id.offline_block).setVisibility(View.VISIBLE);
			SettingsCheckBoxView offlineRow = rootView.findViewById(R.id.offline_row);
			SwitchCompat checkBox = offlineRow.getCheckBox();
			checkBox.setChecked(!service.offlineDisabled);
			offlineRow.setOnClickListener(new ToggleSwitchListener(this, checkBox));
		}

		// These three holders are shown exactly when isPaymentDisabled returns true, that is when
		// the app mode reports purchase as not enabled.
		int visibility = isPaymentDisabled() ? View.VISIBLE : View.GONE;
		rootView.findViewById(R.id.subcription_container_holder).setVisibility(visibility);
		rootView.findViewById(R.id.products_container_holder).setVisibility(visibility);
		rootView.findViewById(R.id.payment_container_holder).setVisibility(visibility);

		if (isPaymentDisabled())
		{
			// Anonymous services never get the payment holder, even in that mode.
			if (service.isAnonymous())
			{
				rootView.findViewById(R.id.payment_container_holder).setVisibility(View.GONE);
			}
			else
			{
				rootView.findViewById(R.id.payment_container).setOnClickListener(new OpenPageClick(this));
			}
		}

		// refreshContent draws from whatever state is already held, and loadAccountData then
		// fetches fresh data whose consumers fill the screen.
		refreshContent();
		loadAccountData();

		return rootView;
	}

	public final void updateToolbarVisibility()
	{
		if (toolbar != null)
		{
			// The flag lives in the arguments, so setToolbarHidden keeps working for a view
			// created later.
			toolbar.setVisibility(getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView(View view)
	{
		super.onDestroyView(view);
		if (subscriptionFlow != null)
		{
			// Clearing the trial flow's disposables stops its pending work from calling back into
			// a destroyed view.
			subscriptionFlow.disposables.clear();
			subscriptionFlow = null;
		}
		if (externalSystemsHelper != null)
		{
			externalSystemsHelper.detachView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}

		// The photo delegate gets the first chance; when it consumes the result, nothing else
		// runs.
		if (presenter.handleActivityResult(requestCode, data))
		{
			return;
		}

		if (requestCode == 2001)
		{
			Subscription selected = data.getParcelableExtra("selected_subscription");
			// A trial subscription starts an in-app trial whose success reloads the account; any
			// other selection, including none, opens the subscription page with request code 2000,
			// whose result comes back below.
			if (selected != null && selected.trial != null)
			{
				if (subscriptionFlow != null)
				{
					subscriptionFlow.disposables.clear();
					subscriptionFlow = null;
				}
				subscriptionFlow = new TrialPresenter(getActivity());
				subscriptionFlow.onSuccess = this::loadAccountData;
				subscriptionFlow.startTrial();
			}
			else
			{
				getPageController().openSubscription(getDialogRouter(), selected, BillingFieldUtils.createBillingInfo(productsById), service, false, 2000);
			}
		}
		else if (requestCode == 2000)
		{
			loadAccountData();
		}
		else if (requestCode == 20002 && isEditable())
		{
			// Forces a fresh user-info load; the load in loadAccountData and onAttach passes
			// false.
			externalSystemsHelper.load(true);
		}
	}

	@Override
	public Context getContext()
	{
		return getActivity();
	}

	/**
	 * True only with a service that is registered, authorized and online; this gates every
	 * user-info load.
	 */
	public final boolean isEditable()
	{
		boolean online = NewsApi.isOnline();
		return service != null && !service.isAnonymous() && online && service.authorized;
	}

	@Override
	public void showProgress()
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ViewGroup container = rootView.findViewById(R.id.info_container);
		// The spinner is added into the info container on top of its current rows;
		// onUserInfoLoaded later removes every child after the first.
		inflater.inflate(R.layout.simple_progress, container, true);
	}

	@Override
	public void hideProgress()
	{
	}

	@Override
	public void onUserInfoLoaded(UserInfo userInfo)
	{
		// The callback may arrive after the view has been detached, so it returns without touching
		// views.
		if (!isAttached())
		{
			return;
		}
		ViewGroup infoContainer = rootView.findViewById(R.id.info_container);
		// Keeps only the first child: with four children, index 1 is removed three times and one
		// remains.
		while (infoContainer.getChildCount() > 1)
		{
			infoContainer.removeViewAt(1);
		}
		if (isPaymentDisabled())
		{
			addServiceNameLine(infoContainer);
		}
		if (!TextUtils.isEmpty(userInfo.getFullName()))
		{
			SettingsPropertyView nameLine = new SettingsPropertyView(infoContainer.getContext());
			nameLine.getName().setText(getString(R.string.name));
			nameLine.getValue().setText(userInfo.getFullName());
			View divider = nameLine.getDivider();
			int visibility = View.VISIBLE;
			// When the name row is the first row added (no service-name row before it), its
			// divider shows only if the parent is a full-screen Host; in every other case it is
			// visible.
			if (infoContainer.getChildCount() == 1)
			{
				com.bluelinelabs.conductor.Controller parentController = getParentController();
				visibility = parentController instanceof Host && ((Host) parentController).isFullScreen() ? View.VISIBLE : View.GONE;
			}
			divider.setVisibility(visibility);
			infoContainer.addView(nameLine);
		}

		SettingsPropertyView nicknameLine = new SettingsPropertyView(infoContainer.getContext());
		nicknameLine.getName().setText(getString(R.string.nickname));
		nicknameLine.getValue().setText(userInfo.nickname);
		infoContainer.addView(nicknameLine);

		SettingsPropertyView emailLine = new SettingsPropertyView(infoContainer.getContext());
		emailLine.getName().setText(getString(R.string.email_address));
		emailLine.getValue().setText(userInfo.email);
		infoContainer.addView(emailLine);

		SettingsActionView editAccountLine = new SettingsActionView(infoContainer.getContext());
		editAccountLine.getName().setText(getString(R.string.settings_profile_edit));
		editAccountLine.setOnClickListener(new PreferredServiceClick(this, userInfo));
		infoContainer.addView(editAccountLine);

		View passwordView = rootView.findViewById(R.id.password_action_view);
		passwordView.setOnClickListener(new ServiceDialogClickListener(this, userInfo));

		View emailConsentHeader = rootView.findViewById(R.id.email_consent_header);
		SettingsCheckBoxView newsDigestRow = rootView.findViewById(R.id.news_digest_switch);
		SettingsCheckBoxView offersRow = rootView.findViewById(R.id.offers_and_promotions_switch);

		emailConsentHeader.setVisibility(View.VISIBLE);
		newsDigestRow.setVisibility(View.VISIBLE);
		offersRow.setVisibility(View.VISIBLE);

		String newsDigestText = getResources().getString(R.string.news_digest_description);
		newsDigestRow.getDescription().setText(newsDigestText);
		newsDigestRow.getDescription().setVisibility(View.VISIBLE);

		// The offers description is a format string that receives the app name.
		String offersText = String.format(getResources().getString(R.string.offers_and_promotions_description),
				getResources().getString(R.string.app_name));
		offersRow.getDescription().setText(offersText);
		offersRow.getDescription().setVisibility(View.VISIBLE);

		// The stored flags and the switch states are set from the same user info so that they
		// start in agreement.
		newsDigestConsent = userInfo.newsDigestSubscribed;
		newsDigestRow.getCheckBox().setChecked(userInfo.newsDigestSubscribed);
		newsDigestRow.setOnClickListener(new ToggleCheckBoxClick(this, newsDigestRow));

		offersConsent = userInfo.offersSubscribed;
		offersRow.getCheckBox().setChecked(userInfo.offersSubscribed);
		offersRow.setOnClickListener(new ToggleSettingsClick(this, offersRow));
	}

	public final View addAccountLine(ViewGroup container, String title, String provider)
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View itemView = inflater.inflate(R.layout.account_line, container, false);
		TextView label = itemView.findViewById(R.id.label);
		label.setText(title);
		View description = itemView.findViewById(R.id.description_text);
		((TextView) description).setText(provider);
		// An empty or null provider hides the second line, so the row shows only the title.
		description.setVisibility(TextUtils.isEmpty(provider) ? View.GONE : View.VISIBLE);
		container.addView(itemView);
		return itemView;
	}

	public final SettingsPropertyView addServiceNameLine(ViewGroup container)
	{
		SettingsPropertyView serviceNameLine = new SettingsPropertyView(container.getContext());
		serviceNameLine.getName().setText(getString(R.string.account_service_name));
		// Assumes the service is non-null, which holds once onCreateView has passed its early
		// return.
		serviceNameLine.getValue().setText(service.getName());
		container.addView(serviceNameLine);
		return serviceNameLine;
	}

	public final void showSocialAccounts(View rootView)
	{
		ViewGroup container = rootView.findViewById(R.id.social_accounts_container);
		container.removeAllViews();
		// Three states: data not loaded yet shows a spinner, an empty account list hides the whole
		// section, and otherwise each account gets a row.
		if (socialAccounts == null || socialAccountNames == null)
		{
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			inflater.inflate(R.layout.simple_progress, container, true);
		}
		else if (socialAccounts.isEmpty())
		{
			setSocialAccountsVisible(false);
		}
		else
		{
			for (ArticleAccessChecker socialAccount : socialAccounts)
			{
				ProviderInfo providerInfo = socialAccountNames != null ? socialAccountNames.get(socialAccount.getProvider()) : null;
				// An account whose provider is missing from the map gets a row without a
				// description, and its click listener receives a null provider.
				String providerName = providerInfo != null ? providerInfo.displayName : null;
				View view = addAccountLine(container, socialAccount.getTitle(), providerName);
				Resources resources = container.getContext().getResources();
				int padding = resources.getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding);
				view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
				OvalButton line_logo = view.findViewById(R.id.icon);
				line_logo.setVisibility(View.VISIBLE);
				// The logo is disabled so that taps reach the row's click listener.
				line_logo.setEnabled(false);
				line_logo.setImageResource(socialAccount.getLogoRes());
				line_logo.setColor(getResources().getColor(socialAccount.getBrandColor()));
				line_logo.setBorderColor(getResources().getColor(socialAccount.getBorderColor()));

				view.setOnClickListener(new SubscriptionClickListener(this, providerInfo, socialAccount));
			}
		}
	}

	public final boolean shouldShowSocialAccounts()
	{
		// Requires the social sign-in feature flag and a service with external systems enabled
		// that is not offline-capable.
		return ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isSocialSigninEnabled() && service.externalSystemsEnabled && !service.offlineCapable;
	}

	public final boolean isPaymentDisabled()
	{
		return !ServiceLocator.getInstance().getAppSettings().getAppMode().getPurchaseEnabled();
	}

	/**
	 * Does nothing before a view exists, after finishing, or without a service, so it can be
	 * called at any point in the lifecycle.
	 */
	public final synchronized void refreshContent()
	{
		if (isFinishing() || rootView == null || service == null)
		{
			return;
		}

		loadAvatar(service);

		if (isPaymentDisabled())
		{
			showSubscriptionInfo();
		}

		// Repeats the service checks from shouldShowSocialAccounts and also excludes anonymous
		// services.
		if (shouldShowSocialAccounts() && service.externalSystemsEnabled && !service.isAnonymous() && !service.offlineCapable)
		{
			showSocialAccounts(rootView);
		}
		else
		{
			setSocialAccountsVisible(false);
		}
	}

	public final void loadAccountData()
	{
		if (NewsApi.isOnline())
		{
			if (isPaymentDisabled())
			{
				// Subscription state is fetched on the IO scheduler and zipped with the
				// registration fields; both results reach SettingsConsumer together on the main
				// thread.
				disposables.add(io.reactivex.Single.zip(
						io.reactivex.Single.fromCallable(() -> NewsApi.getSubscriptionState(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()),
						NewsApi.getRegistrationFields(service), androidx.core.util.Pair::new)
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new SettingsConsumer(this), AccountErrorLogger.INSTANCE));

				disposables.add(io.reactivex.Single.fromCallable(new ActiveBundlesLoader<>(this.service))
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new ListConsumer(this), ErrorLogConsumer.instance));
			}

			if (shouldShowSocialAccounts())
			{
				ActivityResultHandler resultHandler = ServiceLocator.getInstance().getResultHandler();
				// The result handler fetches online when purchase is enabled and offline
				// otherwise. Its result is zipped with the profile/ExternalSystems response, which
				// is requested for the service manager's current service rather than this.service.
				disposables.add(io.reactivex.Single.zip(ServiceLocator.getInstance().getAppSettings().getAppMode().getPurchaseEnabled() ?
								resultHandler.fetchOnline() :
								resultHandler.fetchOffline(),
						new JsonRequest(
								ServiceLocator.getInstance().getServiceManager().getCurrentService(),
								"profile/ExternalSystems")
								.get()
								.map(ProviderMapper.INSTANCE)
								.onErrorReturn(EmptyMapOnError.INSTANCE),
						androidx.core.util.Pair::new)
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new PreferencesConsumer(this), new ErrorToastConsumer(this)));
			}
		}
		else
		{
			// Offline, the social section and the subscription holder are hidden and the payment
			// row is disabled.
			setSocialAccountsVisible(false);
			rootView.findViewById(R.id.subcription_container_holder).setVisibility(View.GONE);
			rootView.findViewById(R.id.payment_container).setEnabled(false);
		}

		// A service that can be edited loads user info asynchronously; otherwise the info
		// container is reduced to its first child plus a service-name row without a divider.
		if (isEditable())
		{
			externalSystemsHelper.load(false);
		}
		else
		{
			ViewGroup infoContainer = rootView.findViewById(R.id.info_container);
			while (infoContainer.getChildCount() > 1)
			{
				infoContainer.removeViewAt(1);
			}
			SettingsPropertyView serviceNameLine = addServiceNameLine(infoContainer);
			serviceNameLine.getDivider().setVisibility(View.GONE);
		}
	}

	public void setToolbarHidden(boolean hideToolbar)
	{
		getArgs().putBoolean("hideToolbar", hideToolbar);
		updateToolbarVisibility();
	}

	public final void setSocialAccountsVisible(boolean visible)
	{
		int visibility = visible ? View.VISIBLE : View.GONE;
		rootView.findViewById(R.id.social_accounts_header).setVisibility(visibility);
		rootView.findViewById(R.id.social_accounts_container).setVisibility(visibility);
	}

	public final void loadSocialAccount(String providerId)
	{
		// The auth token is read on the IO scheduler, and AccessTokenConsumer gets it on the main
		// thread together with the provider id.
		disposables.add(io.reactivex.Single.fromCallable(() -> NewsApi.getAuthToken(service))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new AccessTokenConsumer(this, providerId),
						new MessageToastConsumer(this)));
	}

	public final void showSubscriptionInfo()
	{
		ViewGroup container = rootView.findViewById(R.id.subcription_container);
		// Leaves only the first child of the subscription container, as in onUserInfoLoaded.
		while (container.getChildCount() > 1)
		{
			container.removeViewAt(1);
		}

		if (subscription == null)
		{
			// With no subscription loaded, an unauthorized anonymous service gets an access-error
			// row and an unauthorized registered one gets its account-name row. An authorized
			// service shows a spinner until the data arrives.
			if (!service.authorized)
			{
				if (service.isAnonymous())
				{
					addAccountLine(container, getString(R.string.error_access_account), getString(R.string.error_please_reset_activation))
							.setOnClickListener(new ReloadClickListener(this));
				}
				else
				{
					addAccountLine(container, service.accountName, getString(R.string.account_name))
							.setOnClickListener(new LocalStoreClick(this));
				}
			}
			else
			{
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				inflater.inflate(R.layout.simple_progress, container, true);
			}
		}
		else
		{
			if (service.canManageSubscription())
			{
				// When the service can manage its subscription, the payment holder is hidden if
				// the subscription has a price text and shown otherwise, and the whole container
				// becomes clickable.
				rootView.findViewById(R.id.payment_container_holder).setVisibility(subscription.priceText != null ?
																				   View.GONE :
																				   View.VISIBLE);
				container.setOnClickListener(new ConnectServiceClick(this));
			}

			addAccountLine(container, subscription.expiryText, getString(R.string.name));

			// The expiry row is skipped during a grace period; the date uses the localized
			// date_format_2 pattern in the default locale.
			if (subscription.expiryDate != null && !subscription.gracePeriod)
			{
				String expirationDate = new SimpleDateFormat(getString(R.string.date_format_2), Locale.getDefault())
						.format(subscription.expiryDate);
				addAccountLine(container, expirationDate, getString(R.string.expiration_date));
			}

			AppSettings settings = ServiceLocator.getInstance().getAppSettings();
			// The remaining-credits row appears only below the configured threshold: with a
			// threshold of 5, a trialDays value of 3 is shown and 7 is not.
			if (subscription.hasSubscription && subscription.trialDays < settings.getBalanceAlertThreshold())
			{
				addAccountLine(container, String.valueOf(subscription.trialDays), getString(R.string.remaining_credits));
			}

			ViewGroup productsContainerHolder = rootView.findViewById(R.id.products_container_holder);

			if (products == null || products.isEmpty())
			{
				productsContainerHolder.setVisibility(View.GONE);
			}
			else
			{
				productsContainerHolder.setVisibility(View.VISIBLE);
				ViewGroup productsContainer = rootView.findViewById(R.id.products_container);
				while (productsContainer.getChildCount() > 1)
				{
					productsContainer.removeViewAt(1);
				}
				for (UserBundle product : products)
				{
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.account_product_line, productsContainer, false);
					((TextView) view.findViewById(R.id.product_name)).setText(product.bundleProduct.title);
					// Without a renewal date the description is just the price. Otherwise it is
					// the price, a bar, the auto-renew label, and then the renewal date as day,
					// full month name and four-digit year.
					if (product.renewDate == null)
					{
						((TextView) view.findViewById(R.id.product_description)).setText(product.bundleProduct.price);
					}
					else
					{
						((TextView) view.findViewById(R.id.product_description)).setText(
								String.format("%s | %s %s ", product.bundleProduct.price, getString(R.string.auto_renewed),
										new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(product.renewDate)));
					}
					view.setOnClickListener(new ItemActionClick(this, product));
					productsContainer.addView(view);
				}
			}
		}
	}

	public void loadAvatar(Service service)
	{
		// A null or empty avatar URL leaves the current image untouched.
		if (!TextUtils.isEmpty(service.avatarUrl))
		{
			String path = service.avatarUrl;

			// ask for a square image of the avatar size in pixels
			String separator = (path.contains("?") ? "&" : "?");
			// If dpToPx(160) returned 320, a path without "?" would become
			// path?width=320&height=320, and a path that already has a query would get
			// &width=320&height=320 appended.
			String avatarUrl = String.format(
					"%1$s" + separator + "width=%2$s&height=%2$s",
					path, NewsApi.dpToPx(160));

			com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(avatar)
					.load(avatarUrl)
					.placeholder(R.drawable.user_photo);
			builder.into(avatar);
		}
	}

	@Override
	public ImageView getAvatarView()
	{
		return avatar;
	}

	@Override
	public String getTitle()
	{
		String title = null;
		if (service != null)
		{
			// The display name is used when present and falls back to the service name, but
			// anonymous services always get the unregistered label; with no service the title is
			// null.
			title = TextUtils.isEmpty(service.displayName) ? service.getName() : service.displayName;
			if (service.isAnonymous())
			{
				title = getString(R.string.unregistered);
			}
		}
		return title;
	}

	public final void showAccountPopupMenu(View anchor, ArticleAccessChecker socialAccount, String providerName, String accessToken)
	{
		androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(getActivity(), anchor);
		Menu menu = popup.getMenu();
		// Item 2 carries the provider name and is added only when a token exists. Item 1, unlink,
		// is always present; the listener tells them apart by id.
		if (accessToken != null)
		{
			menu.add(Menu.NONE, 2, Menu.NONE, providerName);
		}
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.unlink);

		popup.show();
		popup.setOnMenuItemClickListener(new ItemMenuClickListener(this, socialAccount, accessToken));
	}

	public final void showCancelProductDialog(UserBundle product)
	{
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
		builder.setTitle(R.string.confirmation);
		builder.setMessage(R.string.bundle_product_cancel);
		// The yes-handler receives the product to act on; the no-handler is a shared listener
		// instance.
		builder.setPositiveButton(R.string.btn_yes, new SignOutConfirmListener(this, product));
		builder.setNegativeButton(R.string.btn_no, DismissDialogListener.instance);
		builder.show();
	}

	@Override
	public void onBack()
	{
	}

	@Override
	public void onComplete()
	{
	}
}
