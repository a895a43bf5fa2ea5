package app.service.registration;

import android.app.Dialog;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.core.dialogs.ServiceManager;
import app.core.dialogs.SessionController;
import app.deviceid.DeviceId;
import app.di.ServiceLocator;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs the user in to the app's service and tells the listeners how it ended: the login
 * listener with the outcome, the completion listener in any case, the cancel listener when the
 * user gave up. In silent mode failures show no dialog.
 */
public class LoginPresenter extends SessionController {

    public interface OnLoginListener {
        void onLogin(boolean loggedIn, Service service);
    }

    public interface ResultListener {
        void onResult(boolean success, Service service);
    }

    public interface LoginCallback {
        void onLogin(boolean successful, Service service);
    }

    public interface ServiceCallback {
        void onServiceSelected(boolean success, Service service);
    }

    /** Told when a user-name login starts and ends, for the screen to lock its form meanwhile. */
    public interface LoadingCallback {
        void onLoadingStarted();

        void onLoadingFinished();
    }

    /** A choice the user is asked to make before the sign-in goes on (ServiceChoiceRequest). */
    public interface ServiceChoice {
    }

    /** Shows the progress in the caller's own way, in place of the progress dialog. */
    public interface ProgressListener {
        void showProgress();

        void hideProgress();
    }

    public final boolean silentMode;
    public final ServiceManager serviceManager;
    public final DeviceId account;
    public final ServiceRegistrar registrar;
    /** The address a login's requests go to: a custom server's, null for the app's own. */
    public String loginUserName;
    public Service service;
    public OnLoginListener loginListener;
    public ResultListener resultListener;
    public LoginCallback loginCallback;
    public ServiceCallback serviceCallback;
    public LoadingCallback loadingCallback;
    public ProgressListener progressListener;
    /** Told when the user gave the login up. */
    public SessionController.Listener listener;
    /** The server a custom-server login was asked for; null for the app's own. */
    public String serverUrl;
    /** Told when the service cannot be reached, in place of a failed result. */
    public SessionController.ConnectionErrorListener connectionErrorListener;
    public SessionController.Listener completionListener;
    public Dialog progressDialog;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Told when the user closes the service choice without choosing: the login is given up. */
    public final SessionController.OnCancelListener callback = this::cancelLogin;

    public LoginPresenter(Context context, boolean silentMode, boolean linkToCurrentAccount) {
        super(context);
        this.silentMode = silentMode;
        ServiceLocator locator = ServiceLocator.getInstance();
        this.serviceManager = locator.getServiceManager();
        this.account = locator.getDeviceInfo();
        this.registrar = locator.getServiceRegistrar();
    }

    /**
     * Signs in with the ticket key a sign-in provider gave; clientName names this device to the
     * service.
     */
    public void login(String ticketKey, String clientName) {
        showProgress();
        disposables.add(Completable.fromAction(new RegisterByKeyAction(this, ticketKey, clientName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    hideProgress();
                    completeLogin(true, serviceManager.getService(account.getServiceName()));
                }, new AuthErrorHandler(this, loginUserName, ticketKey, clientName)));
    }

    /** Signs in with a provider's ticket key, as {@link #login(String, String)}. */
    public void authorize(String ticketKey, String clientName) {
        login(ticketKey, clientName);
    }

    public void login(String userName, String password, String clientName) {
        registerService(userName, password, clientName, account.getServiceName());
    }

    public void login(String userName, String password, String clientName, String serviceName) {
        registerService(userName, password, clientName, serviceName);
    }

    /**
     * Signs in with a user name and password: the service names the account's services, each with
     * a one-time key, and the asked-for one (else the only one) is signed in to by its key; with
     * several and none asked for, the user chooses one first.
     */
    public void registerService(String userName, String password, String clientName, String serviceName) {
        // the requests' address: the custom server's when one was given, else the app's own
        loginUserName = serverUrl;
        if (loadingCallback != null) {
            loadingCallback.onLoadingStarted();
        }
        showProgress();
        disposables.add(io.reactivex.Single.fromCallable((java.util.concurrent.Callable<?>) new UniversalRegisterCallable(this, userName, password, clientName))
                .map(services -> {
                    java.util.Map<?, ?> keys = (java.util.Map<?, ?>) services;
                    if (keys.size() > 1 && !keys.containsKey(serviceName)) {
                        return new ServiceChoiceRequest(this, userName, password, clientName, new java.util.ArrayList<>((java.util.Set<String>) keys.keySet()));
                    }
                    String name = keys.containsKey(serviceName) ? serviceName : (String) keys.keySet().iterator().next();
                    return registrar.registerWithKey(loginUserName, name, (String) keys.get(name), clientName);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (loadingCallback != null) {
                        loadingCallback.onLoadingFinished();
                    }
                })
                .subscribe(result -> {
                    if (result instanceof ServiceChoiceRequest) {
                        hideProgress();
                        chooseService((ServiceChoiceRequest) result);
                    } else {
                        new ServiceSetConsumer(this).accept(result);
                    }
                }, new AuthErrorHandler(this, userName, password, clientName)));
    }

    /** Asks which of the account's services to sign in to; closing the list gives the login up. */
    public void chooseService(ServiceChoiceRequest request) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(R.string.authorization_select_service)
                .setItems(request.serviceNames.toArray(new String[0]), new ServiceChoiceClickListener(new app.core.dialogs.Holder<>(false), request))
                .setNegativeButton(R.string.btn_cancel, new RetryOnClickListener(this))
                .setOnCancelListener(new RetryOnCancelListener(this))
                .show();
    }

    /** The service is signed in to: the login ends successfully with it. */
    public void onServiceReady(boolean ready) {
        hideProgress();
        completeLogin(ready, service);
    }

    public void showProgress() {
        if (progressListener != null) {
            progressListener.showProgress();
        } else if (!silentMode && progressDialog == null) {
            progressDialog = ServiceLocator.getInstance().getDialogFactory()
                    .showProgressDialog(context, context.getString(R.string.dlg_processing), dialog -> cancelLogin());
        }
    }

    public void hideProgress() {
        if (progressListener != null) {
            progressListener.hideProgress();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Stops the login in progress and tells the cancel and completion listeners. */
    public void cancelLogin() {
        disposables.clear();
        hideProgress();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        if (completionListener != null) {
            completionListener.onComplete();
        }
        if (listener != null) {
            listener.onComplete();
        }
        onClose();
    }

    /** Called once the user gave the sign-in up. */
    public void onClose() {
    }

    /**
     * Signs the device in to the app's service (its default registration, the cached one when it
     * is already active) and tells the listeners the result.
     */
    public void show() {
        showProgress();
        disposables.add(io.reactivex.Single.fromCallable(registrar::registerDefaultService)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registered -> {
                    hideProgress();
                    completeLogin(true, registered);
                }, error -> {
                    hideProgress();
                    if (connectionErrorListener != null) {
                        connectionErrorListener.onConnectionError();
                    } else {
                        completeLogin(false, null);
                    }
                }));
    }

    public void completeLogin(boolean loggedIn, Service service) {
        this.service = service;
        if (loginListener != null) {
            loginListener.onLogin(loggedIn, service);
        }
        if (resultListener != null) {
            resultListener.onResult(loggedIn, service);
        }
        if (loginCallback != null) {
            loginCallback.onLogin(loggedIn, service);
        }
        if (serviceCallback != null) {
            serviceCallback.onServiceSelected(loggedIn, service);
        }
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

    public Dialog createErrorDialog(String message, int titleRes) {
        return ServiceLocator.getInstance().getDialogFactory().createAlert(context, context.getString(titleRes), message);
    }

    /** Shares a link through the system's share sheet, with the default share settings. */
    public void share(String url, String title, String subject) {
        shareWith(url, title, subject, new app.news.mobile.android.data.config.AppConfiguration.ShareSettings());
    }

    public final void shareWith(String url, String title, String subject,
                                app.news.mobile.android.data.config.AppConfiguration.ShareSettings settings) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, settings.includeTitle && title != null ? title + "\n" + url : url);
        context.startActivity(android.content.Intent.createChooser(intent, null));
    }
}
