package app.auth.social;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.account.rpc.JsonRequest;
import app.torsatra.auth.ActivityResultHandler;
import app.social.ArticleAccessChecker;
import app.di.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import k.f.a.d.g.i.k.f2;
import k.f.a.d.g.i.k.o0;

public class GoogleSignInProvider implements ArticleAccessChecker {

    public ArticleAccessChecker.AuthCallback callback;
    public k.f.a.d.g.i.c apiClient;
    public Service service;
    public boolean requestAuthorization;
    public WeakReference<Activity> activityRef;

    public boolean signingIn, awaitingResult;

    @Override
    public void login(Activity context, Service service, boolean requestAuthorization, String shareArticle, ArticleAccessChecker.AuthCallback callback) {

        this.activityRef = new WeakReference<>(context);
        this.service = service;
        this.callback = callback;
        this.requestAuthorization = requestAuthorization;

        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) != 0) {
            final Activity currentActivity = getActivity();
            if (currentActivity != null) {
                // 124 is the request code for the accounts permission
                currentActivity.requestPermissions(new String[] { Manifest.permission.GET_ACCOUNTS}, 124);
            }

            return;
        }

        if (signingIn) {
            return;
        }

        if (apiClient != null) {
            try {
                apiClient.e();
            } catch (Throwable e) {
                // ignored
            }
        }

        signingIn = true;

        // sign-in options built from the default ones
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.v;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        ArrayList defaultScopes = defaultOptions.g;
        HashSet scopes = new HashSet<>(defaultScopes);
        boolean serverAuthCodeRequested = defaultOptions.j;
        boolean forceCodeForRefreshToken = defaultOptions.k_4;
        boolean idTokenRequested = defaultOptions.i;
        String serverClientId = defaultOptions.l;
        Account account = defaultOptions.h;
        String hostedDomain = defaultOptions.m;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.H(defaultOptions.n);
        String logSessionId = defaultOptions.o;
        scopes.add(GoogleSignInOptions.r);
        if (scopes.contains(GoogleSignInOptions.u)) {
            Scope liteScope = GoogleSignInOptions.t;
            if (scopes.contains(liteScope)) {
                scopes.remove(liteScope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.s);
        }
        ArrayList scopeList = new ArrayList<>(scopes);
        GoogleSignInOptions gso = new GoogleSignInOptions(3, scopeList, account, idTokenRequested, serverAuthCodeRequested,
                forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);

        // API client with the sign-in API
        Set requiredScopes = new HashSet<>();
        Set impliedScopes = new HashSet<>();
        ArrayMap optionalApis = new ArrayMap<>();
        ArrayMap apis = new ArrayMap<>();
        Object sharedLock = k.f.a.d.g.c.d_4;
        k.f.a.d.g.c apiAvailability = k.f.a.d.g.c.e_3;
        k.f.a.d.g.i.a.a_2<k.f.a.d.o.b.a, k.f.a.d.o.a> signInClientBuilder = k.f.a.d.o.d.c;
        ArrayList connectionCallbacks = new ArrayList<>();
        ArrayList failedListeners = new ArrayList<>();
        Looper mainLooper = context.getMainLooper();
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        k.f.a.d.g.i.a signInApi = k.f.a.d.c.a.a.e_3;
        k.f.a.d.e.c.e.m(signInApi, "Api must not be null");
        k.f.a.d.e.c.e.m(gso, "Null options are not permitted for this Api");
        apis.put(signInApi, gso);
        List apiScopes = signInApi.a.a(gso);
        impliedScopes.addAll(apiScopes);
        requiredScopes.addAll(apiScopes);
        k.f.a.d.g.i.c.b failedListener = new k.f.a.d.g.i.c.b() {
            @Override
            public void l(ConnectionResult connectionResult) {
                if (getActivity() == null) {
                    activityRef = null;
                    if (apiClient != null) {
                        try {
                            apiClient.e();
                        } catch (Throwable e) {
                            // ignored
                        }
                    }

                    signingIn = false;
                    awaitingResult = false;
                    return;
                }

                if (!awaitingResult && connectionResult.G()) {
                    try {
                        awaitingResult = true;
                        context.startIntentSenderForResult(connectionResult.h.getIntentSender(), 3215, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        awaitingResult = false;
                        apiClient.d();
                    } catch (Throwable e) {
                        awaitingResult = false;
                        e.printStackTrace();
                    }
                } else {
                    showToast(connectionResult.i);
                    signingIn = false;
                }
            }
        };
        k.f.a.d.e.c.e.m(failedListener, "Listener must not be null");
        failedListeners.add(failedListener);
        k.f.a.d.e.c.e.e(!apis.isEmpty(), "must call addApi() to add at least one API");
        k.f.a.d.o.a defaultSignInOptions = k.f.a.d.o.a.f;
        k.f.a.d.g.i.a<k.f.a.d.o.a> signInOptionsApi = k.f.a.d.o.d.e_3;
        k.f.a.d.o.a signInOptions = apis.containsKey(signInOptionsApi) ? (k.f.a.d.o.a) apis.get(signInOptionsApi) : defaultSignInOptions;
        k.f.a.d.g.l.c clientSettings = new k.f.a.d.g.l.c(null, requiredScopes, optionalApis, 0, null, packageName, className, signInOptions, false);
        Map optionalApiSettings = clientSettings.d;
        ArrayMap apiFlags = new ArrayMap<>();
        ArrayMap clients = new ArrayMap<>();
        ArrayList clientCallbacks = new ArrayList<>();
        Iterator iterator = apis.keySet().iterator();
        k.f.a.d.g.i.a signInRequiringApi = null;
        while (iterator.hasNext()) {
            k.f.a.d.g.i.a api = (k.f.a.d.g.i.a) iterator.next();
            Object apiOptions = apis.get(api);
            boolean optional = optionalApiSettings.get(api) != null;
            apiFlags.put(api, optional);
            f2 apiCallbacks = new f2(api, optional);
            clientCallbacks.add(apiCallbacks);
            k.f.a.d.e.c.e.o(api.a != null,
                    "This API was constructed with a SimpleClientBuilder. Use getSimpleClientBuilder");
            k.f.a.d.g.i.a.f clientForApi = api.a.b(context, mainLooper, clientSettings, apiOptions, apiCallbacks, apiCallbacks);
            clients.put(api.a(), clientForApi);
            if (clientForApi.h()) {
                if (signInRequiringApi != null) {
                    String apiName = api.c;
                    String otherApiName = signInRequiringApi.c;
                    throw new IllegalStateException(apiName + " cannot be used with " + otherApiName);
                }
                signInRequiringApi = api;
            }
        }
        if (signInRequiringApi != null) {
            boolean equals = requiredScopes.equals(impliedScopes);
            Object[] formatArgs = {signInRequiringApi.c};
            if (!equals) {
                String message = String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                        formatArgs);
                throw new IllegalStateException(message);
            }
        }
        int signInMode = o0.o(clients.values(), true);
        ReentrantLock lock = new ReentrantLock();
        o0 client = new o0(context, lock, mainLooper, clientSettings, apiAvailability, signInClientBuilder, apiFlags,
                connectionCallbacks, failedListeners, clients, -1, signInMode, clientCallbacks);

        Set<k.f.a.d.g.i.c> allClients = k.f.a.d.g.i.c.a_4;
        synchronized (allClients) {
            allClients.add(client);
        }

        apiClient = client;

        // silent sign-in, using a saved result when it is still valid
        Context clientContext = client.f_3;
        k.f.a.d.g.i.a.g signInClientKey = k.f.a.d.c.a.a.b_4;
        k.f.a.d.g.i.a.f signInClient = client.o.get(signInClientKey);
        k.f.a.d.e.c.e.m(signInClient, "Appropriate Api was not requested.");
        GoogleSignInOptions clientOptions = ((k.f.a.d.c.a.d.d.f) signInClient).F;
        k.f.a.d.c.a.d.d.i.a.a("silentSignIn()");
        k.f.a.d.c.a.d.d.i.a.a("getEligibleSavedSignInResult()");
        Objects.requireNonNull(clientOptions, "null reference");
        k.f.a.d.c.a.d.d.p optionsStore = k.f.a.d.c.a.d.d.p.b(clientContext);
        GoogleSignInOptions savedOptions;
        synchronized (optionsStore) {
            savedOptions = optionsStore.c;
        }
        k.f.a.d.c.a.d.c signInResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.h;
            Account requestedAccount = clientOptions.h;
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !clientOptions.j
                    && (!clientOptions.i || savedOptions.i && k.f.a.d.e.c.e.x(clientOptions.l, savedOptions.l))) {
                ArrayList savedScopeList = savedOptions.G();
                Set savedScopes = new HashSet<>(savedScopeList);
                ArrayList requestedScopeList = clientOptions.G();
                if (savedScopes.containsAll(new HashSet<>(requestedScopeList))) {
                    k.f.a.d.c.a.d.d.p accountStore = k.f.a.d.c.a.d.d.p.b(clientContext);
                    GoogleSignInAccount lastAccount;
                    synchronized (accountStore) {
                        lastAccount = accountStore.b;
                    }
                    if (lastAccount != null && System.currentTimeMillis() / 1000L < lastAccount.m - 300L) {
                        signInResult = new k.f.a.d.c.a.d.c(lastAccount, Status.j);
                    } else {
                        signInResult = null;
                    }
                } else {
                    signInResult = null;
                }
            } else {
                signInResult = null;
            }
        } else {
            signInResult = null;
        }

        k.f.a.d.g.i.k.n pendingResult;
        if (signInResult != null) {
            k.f.a.d.c.a.d.d.i.a.a("Eligible saved sign in result found");

            k.f.a.d.e.c.e.m(signInResult, "Result must not be null");
            BasePendingResult result = new k.f.a.d.g.i.f<>(client);
            result.a(signInResult);
            pendingResult = new k.f.a.d.g.i.k.n<>(result);
        } else {
            k.f.a.d.c.a.d.d.i.a.a("trySilentSignIn()");

            k.f.a.d.g.i.k.d silentSignIn = client.n(new k.f.a.d.c.a.d.d.h(client, clientContext, clientOptions));
            pendingResult = new k.f.a.d.g.i.k.n<>(silentSignIn);
        }

        if (pendingResult.a.i()) {
            if (!pendingResult.a.i()) {
                throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
            }
            handleSignInResult((k.f.a.d.c.a.d.c) pendingResult.b(0L, TimeUnit.MILLISECONDS));
        } else {
            pendingResult.a.d(new k.f.a.d.g.i.j() {
                @Override
                public void a(k.f.a.d.g.i.i i) {
                    handleSignInResult((k.f.a.d.c.a.d.c) i);
                }
            });
            k.f.a.d.g.i.c currentClient = apiClient;
            context.startActivityForResult(k.f.a.d.c.a.d.d.i.a(currentClient.h(),
                    ((k.f.a.d.c.a.d.d.f) currentClient.g(signInClientKey)).F), 3215);
        }
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_logo_googleg_48_dp;
    }

    @Override
    public String getTitle() {
        return ServiceLocator.getInstance().context.getString(R.string.auth_google);
    }

    @Override
    public String getSubtitle() {
        return ServiceLocator.getInstance().context.getString(R.string.onboarding_authorization_google);
    }

    @Override
    public String getProvider() {
        return "google";
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_google_icon;
    }

    @Override
    public int getTextColor() {
        return R.color.google_plus_signin_text;
    }

    @Override
    public int getBrandColor() {
        return R.color.google_color;
    }

    @Override
    public int getBorderColor() {
        return R.color.google_plus_signin_border;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.google_plus_signin_bg;
    }

    public final Activity getActivity() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && activity.isFinishing()) {
            activityRef = null;
        } else {
            return activity;
        }
        return null;
    }

    @Override
    public void share(Activity context, Service service, ArticleAccessChecker.AuthCallback callback) {
        login(context, service, true, null, callback);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3215 && apiClient != null) {
            awaitingResult = false;

            k.f.a.d.g.m.a logger = k.f.a.d.c.a.d.d.i.a;
            k.f.a.d.c.a.d.c result;
            if (data == null) {
                result = new k.f.a.d.c.a.d.c(null, Status.l);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                result = account == null
                        ? new k.f.a.d.c.a.d.c(null, status == null ? Status.l : status)
                        : new k.f.a.d.c.a.d.c(account, Status.j);
            }
            handleSignInResult(result);
        }
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        Activity activity = getActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) == 0) {
                login(activity, service, requestAuthorization, null, callback);
            }
        }
    }

    public final void handleSignInResult(k.f.a.d.c.a.d.c result) {
        if (getActivity() == null) {
            activityRef = null;
            if (apiClient != null) {
                try {
                    apiClient.e();
                } catch (Throwable e) {
                    // ignored
                }
            }

            signingIn = false;
            awaitingResult = false;
            return;
        }

        signingIn = false;

        if (result.f.G()) {
            GoogleSignInAccount account = result.g;
            JsonObject params = new JsonObject();
            params.addProperty("Provider", "google");
            params.addProperty("AuthType", ActivityResultHandler.AuthMode.signup.name());
            params.addProperty("Id", account.g);
            params.addProperty("Email", account.i);
            params.addProperty("FirstName", account.p);
            params.addProperty("LastName", account.q);
            params.addProperty("DisplayName", account.j);
            if (account.k_4 != null) {
                params.addProperty("ProfileImageUrl", account.k_4.toString());
            }

            if (requestAuthorization) {
                params.addProperty("linkToCurrentAccount", true);
            }

            apiClient = null;
            Service currentService = service;
            ArticleAccessChecker.AuthCallback currentCallback = callback;
            JsonRequest request = new JsonRequest(currentService, "ExternalAuth/AuthPerson");
            request.setPostData(params);
            request.execute().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AuthSuccessConsumer(currentCallback), new AuthErrorConsumer(currentCallback));

        } else {
            String msg = result.f.h;
            if (msg == null) {
                msg = result.f.toString();
            }

            showToast(msg);
        }
    }

    public final void showToast(String msg) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
