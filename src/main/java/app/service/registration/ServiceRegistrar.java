/*
 * Registers this device or a user with the server, turns each registration reply into a Service,
 * and stores it in the database and the service cache; it also removes services again.
 * registerDevice and registerWithKey hold a shared lock, return a suitable cached service if there
 * is one, and otherwise build the request XML and hand it to createService. createService parses
 * the reply, saves the row, selects the new service, waits for user info and publishes a change
 * event. When unregister removes an activated service, it keeps that service's auth token in the
 * shared SyncRequest, and createService later reads the token to start a sync for a registered
 * default service.
 */
package app.service.registration;

import android.content.ContentValues;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.account.rpc.ElementTextSetter;
import app.account.rpc.HttpRequestHelper;
import app.core.dialogs.Holder;
import app.core.dialogs.LatchCountDownAction;
import app.core.dialogs.ServiceManager;
import app.core.events.ServiceChangedEvent;
import app.deviceid.DeviceId;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;
import app.publication.favorite.sync.SyncRequest;
import app.publication.favorite.sync.SyncStarter;
import app.registration2.SubscriptionCache;

/**
 * Registers and unregisters services on the server
 * and stores the registered services locally.
 */
public class ServiceRegistrar {

    /**
     * Preferences holding a one-time activation device id, which registerDevice reads and then
     * removes.
     */
    public final UserSettings settings;
    public final DeviceId account;
    /**
     * Shared by unregister and createService: fromName holds the token of a removed service, and
     * to holds the newest created service.
     */
    public final SyncRequest activeService;
    public final ServiceManager serviceCache;
    /**
     * Serializes registerDevice and registerWithKey within one registrar; createService and
     * unregister do not take it themselves.
     */
    public final Object lock = new Object();

    /**
     * Injects all required deps, doesn't initialize them
     * */
    public ServiceRegistrar(
            UserSettings settings
            , DeviceId account
            , ServiceManager serviceCache
            , SyncRequest activeService) {

        this.settings = settings;
        this.account = account;
        this.serviceCache = serviceCache;
        this.activeService = activeService;
    }

    /**
     * The null first argument reaches createService as its user name, so this registration is not
     * marked logged in and passes null to executeRequest.
     */
    public Service registerDefaultService() throws Exception {
        return registerDevice(null, this.account.getServiceName());
    }

    /**
     * clientName is passed to createService as its user name; the client name that is sent and
     * stored is always My Phone.
     */
    public Service registerDevice(String clientName, final String serviceName) throws Exception {
        synchronized (lock) {
            // loads cached version of service
            Service serviceMeta = this.serviceCache.services.get(serviceName);
            // if cached version of service exists and is activated - return it
            if (serviceMeta != null && serviceMeta.isActivated()) {
                return serviceMeta;
            }

            // tries to register device
            // on a 206 response the attempt counter is taken from the account
            // and registration is retried while it stays below 5
            int attempt = 0;
            // attempt starts at 0, so at least one request always goes out; if resolveDeviceId
            // returns 5 after the first 206, no second request is sent and
            // InvalidResponseException is thrown.
            while (attempt < 5) {
                HttpRequestHelper h = new HttpRequestHelper("register-device", false, false);
                // The id is removed right after it is read, so it is sent at most once; a retry
                // after a 206 finds no stored id and leaves out activation-device-id.
                final String deviceIdForConversion = this.settings.preferences.getString("activationDeviceId", null);
                // clears previous activation id
                if (!TextUtils.isEmpty(deviceIdForConversion)) {
                    this.settings.preferences.edit().remove("activationDeviceId").apply();
                }
                StringBuilder xml = new StringBuilder();
                xml.append("<service-name>").append(TextUtils.htmlEncode(serviceName)).append("</service-name>");
                xml.append("<authentication>");
                xml.append("<user-name>").append(TextUtils.htmlEncode(this.account.getIdSeed())).append("</user-name>");
                xml.append("<user-password>").append(TextUtils.htmlEncode(this.account.getHashedId())).append("</user-password>");
                xml.append("<client-number>").append(this.account.getDeviceIdHashCode()).append("</client-number>");
                xml.append("<device-id>").append(TextUtils.htmlEncode(this.account.getDeviceId())).append("</device-id>");
                if (!TextUtils.isEmpty(deviceIdForConversion)) {
                    xml.append("<activation-device-id>").append(TextUtils.htmlEncode(deviceIdForConversion)).append("</activation-device-id>");
                }
                xml.append("<advertising-id>").append(this.account.getAdvertisingId()).append("</advertising-id>")
                        .append("<vendor-id>").append(this.account.getAndroidId()).append("</vendor-id>");
                xml.append("</authentication>");
                xml.append("<client-name>").append("My Phone").append("</client-name>");
                xml.append("<resend-issues>0</resend-issues>");
                // The XML is rebuilt on every attempt, so any ids that resolveDeviceId changes are
                // sent in the retry.
                h.extraXml = xml.toString();

                try {
                    // builds service itself
                    return createService(clientName, "My Phone", h, Service.AccountType.DeviceAccount);
                } catch (ResponseException e) {
                    // Only a 206 status is retried; any other ResponseException, and every other
                    // exception type, leaves the method at once.
                    if (e.statusCode != 206) {
                        throw e;
                    }
                    attempt = this.account.resolveDeviceId();
                }
            }
            // in case we still didn't manage to build service and
            // got bad result we throw an exception that says result is not valid
            throw new InvalidResponseException();
        }
    }

    public Service registerWithKey(String userName, String serviceName, String ticketKey, String clientName) throws Exception {
        synchronized (lock) {
            Service serviceMeta = this.serviceCache.services.get(serviceName);
            // Unlike registerDevice, an activated device service is not enough here; the cache is
            // used only for a registered user.
            if (serviceMeta != null && serviceMeta.isRegisteredUser()) {
                return serviceMeta;
            }
            String xml = "<service-name>" + TextUtils.htmlEncode(serviceName) + "</service-name>";
            xml += "<authentication>";
            xml += "<ticket-key>" + TextUtils.htmlEncode(ticketKey) + "</ticket-key>";
            xml += "<client-number>" + this.account.getDeviceIdHashCode() + "</client-number>";
            xml += "<device-username>" + TextUtils.htmlEncode(this.account.getIdSeed()) + "</device-username>";
            xml += "</authentication>";

            xml += "<client-name>" + TextUtils.htmlEncode(clientName) + "</client-name>";

            HttpRequestHelper request = new HttpRequestHelper("register-by-key", false, false);
            request.authEnabled = false;
            request.extraXml = xml;

            // There is no retry: any exception from createService leaves the method, and the lock
            // is released on the way out.
            return createService(userName, clientName, request, Service.AccountType.RegisteredUser);
        }
    }

    /**
     * Returns the authentication block followed by client-name, with no service-name; only
     * userName is trimmed, so a null userName throws NullPointerException.
     */
    public final String buildAuthXml(String userName, String password, final String clientName) {
        return "<authentication>"
                + "<user-name>" + TextUtils.htmlEncode(userName.trim()) + "</user-name>"
                + "<user-password>" + TextUtils.htmlEncode(password) + "</user-password>"
                + "<client-number>" + account.getDeviceIdHashCode() + "</client-number>"
                + "<device-username>" + TextUtils.htmlEncode(account.getIdSeed()) + "</device-username>"
                + "</authentication>"
                + "<client-name>" + TextUtils.htmlEncode(clientName) + "</client-name>";
    }

    /**
     * A null service is ignored. The cache entry is removed in finally, so it goes even when the
     * token or the unregister request fails; those errors are only printed.
     */
    public void unregister(Service service, boolean deleteDownloads) {
        if (service != null) {
            try {
                if (service.isActivated()) {
                    // Kept for createService, which starts migration syncs when fromName is set.
                    activeService.fromName = NewsApi.getAuthToken(service);
                }
            } catch (AuthService.TokenRetrievalException e1) {
                e1.printStackTrace();
            }
            try {
                HttpRequestHelper h = new HttpRequestHelper("unregister", false, false);
                h.executeRequest(service, null, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                serviceCache.remove(service.getName(), deleteDownloads);
            }
        }
    }

    /**
     * Parses the reply of a prepared request into a Service, saves it, makes it the selected
     * cached service and announces the change; the calling thread blocks for up to 60 seconds
     * while waiting for user info.
     */
    public final Service createService(final String userName, final String clientName, HttpRequestHelper h, Service.AccountType accountType) throws Exception {
        Holder<String> an = new Holder<>();
        Holder<String> ai = new Holder<>();
        Holder<String> su = new Holder<>();
        Holder<String> ou = new Holder<>();
        Holder<String> sn = new Holder<>();
        Holder<String> dsn = new Holder<>();
        Holder<String> un = new Holder<>();
        Holder<String> firstName = new Holder<>();
        Holder<String> lastName = new Holder<>();
        Holder<String> logonName = new Holder<>();
        Holder<String> photoUrl = new Holder<>();
        Holder<String> accNumber = new Holder<>();
        Holder<String> internalRefNumber = new Holder<>();

        // The listeners must be attached to the response element before executeRequest below,
        // which fills the holders from the reply.
        Element response = h.responseElement;
        response.getChild("activation-number").setEndTextElementListener(new ElementTextSetter(an));
        response.getChild("activation-id").setEndTextElementListener(new ElementTextSetter(ai));
        response.getChild("service-url").setEndTextElementListener(new ElementTextSetter(su));
        response.getChild("baseapplication-url").setEndTextElementListener(new ElementTextSetter(ou));
        response.getChild("service-name").setEndTextElementListener(new ElementTextSetter(sn));
        response.getChild("display-service-name").setEndTextElementListener(new ElementTextSetter(dsn));
        response.getChild("user-name").setEndTextElementListener(new ElementTextSetter(un));

        Element userProfile = response.getChild("user-profile");
        userProfile.getChild("first-name").setEndTextElementListener(new ElementTextSetter(firstName));
        userProfile.getChild("last-name").setEndTextElementListener(new ElementTextSetter(lastName));
        // Both the top-level user-name and the one inside user-profile write to the same un
        // holder.
        userProfile.getChild("user-name").setEndTextElementListener(new ElementTextSetter(un));
        userProfile.getChild("logon-name").setEndTextElementListener(new ElementTextSetter(logonName));
        userProfile.getChild("profile-photo-url").setEndTextElementListener(new ElementTextSetter(photoUrl));
        userProfile.getChild("account-number").setEndTextElementListener(new ElementTextSetter(accNumber));
        userProfile.getChild("internal-ref-number").setEndTextElementListener(new ElementTextSetter(internalRefNumber));

        h.executeRequest(null, userName, 30000);

        //validate params
        if (an.value == null || su.value == null) {
            // A reply without activation-number or service-url stops here, before anything is
            // saved or cached.
            throw new InvalidResponseException();
        }

        long l = -1;
        long accNum = -1;
        try {
            // A missing account-number makes parseLong(null) throw NumberFormatException too; for
            // example "123" gives 123, while null or "abc" gives -1 for both accountNumber and
            // userId.
            accNum = Long.parseLong(accNumber.value);
        } catch (NumberFormatException e) {
            accNum = -1;
        }
        Service ser = new Service();
        ser.accountNumber = accNum;
        ser.userId = accNum;
        ser.setName(sn.value);
        ser.displayName = dsn.value;
        ser.clientName = clientName;
        ser.url = su.value;
        ser.applicationUrl = TextUtils.isEmpty(ou.value) ? "http://www.portal.example/app/" : ou.value;
        ser.userName = un.value;
        ser.activationNumber = an.value;
        // The reply counts as authorized only when its activation number has text.
        ser.authorized = !TextUtils.isEmpty(an.value);
        ser.accountType = accountType;
        ser.setActivationId(ai.value);
        ser.logonName = logonName.value;
        // Missing names become empty strings before trimming: a first name Jo with no last name
        // gives "Jo " and then "Jo"; no names at all give an empty string.
        ser.fullName = String.format("%s %s"
                , firstName.value != null ? firstName.value : ""
                , lastName.value != null ? lastName.value : "")
                .trim();
        ser.avatarUrl = photoUrl.value;
        ser.setLoginUserName(userName);
        Service.applyInternalRefNumber(ser, internalRefNumber.value);

        // Any failure here is swallowed, so isDefault keeps the value the new Service had.
        try {
            ServiceLocator locator = ServiceLocator.getInstance();
            // marks the service whose name matches the configured one, ignoring case
            ser.isDefault = kotlin.text.StringsKt.equals(locator.getDeviceInfo().getServiceName(), sn.value, true);
        } catch (Exception e) {
        }

        ContentValues values = new ContentValues();
        values.put("name", ser.getName());
        values.put("display_name", ser.getDisplayName());
        values.put("client_name", ser.clientName);
        values.put("url", ser.url);
        values.put("application_url", ser.applicationUrl);
        values.put("user_name", ser.userName);
        values.put("activation_number", ser.activationNumber);
        // 1 marks a registered user, and 0 any other account type.
        values.put("activation_type", Integer.valueOf(ser.isRegisteredUser() ? 1 : 0));
        values.put("activation_id", ser.getActivationId());
        values.put("online_view_url", ser.onlineViewUrl);
        values.put("logon_name", ser.logonName);
        values.put("full_name", ser.fullName);
        values.put("photo_url", ser.avatarUrl);
        values.put("account_number", Long.valueOf(ser.accountNumber));
        UserInfo userInfo = ser.userInfo;
        if (userInfo != null) {
            values.put("user_info", userInfo.toJson().toString());
        }
        try {
            // Deleting by name before inserting keeps at most one row per service name; if either
            // step throws, the error is printed and the id stays -1.
            ServiceLocator.getInstance().databaseHelper.getDatabase().delete("services", "name=?", new String[]{ser.getName()});
            l = ServiceLocator.getInstance().databaseHelper.getDatabase().insert("services", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ser.id = l;
        // Only a non-empty user name marks the service logged in, so default device registrations
        // with a null name are not marked.
        if (!TextUtils.isEmpty(userName)) {
            ser.setLoggedIn(true);
        }
        ser.onlineViewUrl = NewsApi.getUserInfoUrl(ser);

        // The newest service is always stored as the sync target, but a sync starts only when
        // unregister left a token in fromName and this service is both the default and a
        // registered user.
        SyncRequest request = activeService;
        request.to = ser;
        if (request.fromName != null) {
            Service target = request.to;
            // starts the sync only for a registered default service
            if (target.isDefault && target.isRegisteredUser()) {
                // The sync runs on the io scheduler, and its outcome is not observed here.
                io.reactivex.Observable.fromIterable(request.migrations).flatMapCompletable(new SyncStarter<>(request)).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
            }
        }
        account.saveDeviceId();
        // Putting by name replaces any earlier cached service with the same name.
        serviceCache.services.put(ser.getName(), ser);
        // the account just signed in to is the one in use (the change event below names it with the one before)
        serviceCache.selectService(ser.id, false);
        serviceCache.notifyChanged();
        // onErrorComplete turns a failed user-info request into completion, so
        // LatchCountDownAction runs in both cases; await returns after at most 60 seconds.
        CountDownLatch latch = new CountDownLatch(1);
        io.reactivex.Single userInfoRequest = NewsApi.getUserInfo(ser);
        io.reactivex.Completable.fromSingle(userInfoRequest)
                .onErrorComplete()
                .subscribe(new LatchCountDownAction(latch));
        try {
            // An interrupt is printed, and the method carries on with whatever user info it has.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Fire and forget: with no error handler, a failure goes to RxJava's global error handler.
        NewsApi.updateService(ser)
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION);


        // Drops cached subscription data keyed by the new account number, which is -1 when none
        // was parsed.
        SubscriptionCache.cache.remove(ser.accountNumber);

        EventBus.subject.onNext(new ServiceChangedEvent(ser, serviceCache.previousService));
        // Cleared after the event so a later registration does not report this previous service
        // again.
        serviceCache.previousService = null;
        return ser;
    }
}
