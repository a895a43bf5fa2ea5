package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.view.model.UserInfo;

/**
 * One registered service account: its server addresses, activation, user and settings.
 * Stored in the "services" table, one row per service name.
 */
public class Service implements Parcelable {

    public enum AccountType {
        DeviceAccount,
        RegisteredUser
    }

    public long id = -1;
    private String name;
    public String displayName;
    public String clientName;
    public String url;
    public String applicationUrl;
    public String serverUrl;
    public String onlineViewUrl;
    public String userName;
    private String loginUserName;
    public String activationNumber;
    private String activationId;
    public AccountType accountType = AccountType.DeviceAccount;
    public String logonName;
    public String fullName;
    public String internalRefNumber;
    public long accountNumber = -1;
    public String accountName;
    /** The user the comments and collections name: the account number, set with it. */
    public long userId;
    public String nickname;
    /** The account's picture: the profile photo the service names at sign-in, or the avatar uploaded since. */
    public String avatarUrl;
    public UserInfo userInfo;
    public TrialEligibilityResponse trialEligibilityResponse;
    public TrialEligibilityResponse trialEligibility;

    public boolean isDefault;
    public boolean primary;
    public boolean valid = true;
    public boolean authorized;
    public boolean available = true;
    public boolean disabled;
    public boolean isLocal;
    public boolean hotzone;
    public boolean hotzoneSupported;
    public boolean restricted;
    public boolean temporary;
    public boolean frequentUpdates;
    public boolean bookmarksEnabled = true;
    public boolean externalSystemsEnabled;
    public boolean offlineCapable;
    public boolean offlineDisabled;
    public boolean justLoggedIn;
    private boolean loggedIn;

    public long lastActivityTime;
    public long lastReachabilityCheck;
    /** The service's subscription state, once fetched for an order. */
    public app.core.dialogs.SubscriptionState serviceInfo;

    public Service() {
    }

    /** An empty reference number leaves the one the service already has. */
    public static void applyInternalRefNumber(Service service, String internalRefNumber) {
        if (!TextUtils.isEmpty(internalRefNumber)) {
            service.internalRefNumber = internalRefNumber;
        }
    }

    /** The user's id on the service, as analytics reports it. */
    public String getUserId() {
        return String.valueOf(userId);
    }

    /** The subscription state kept on the service (serviceInfo), or null before one is fetched. */
    public app.core.dialogs.SubscriptionState getSubscription() {
        return serviceInfo;
    }

    /** When the service's catalog was last updated (CatalogUpdater's date; the epoch before the first update). */
    public java.util.Date getUpdateDate() {
        return new java.util.Date(app.di.ServiceLocator.getInstance().getUserSettings().preferences.getLong("CatalogUpdateDate_" + id, 0));
    }

    public String getName() {
        return name;
    }

    /** The key services are looked up by: the service name. */
    public String getId() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The display name, or the service name when there is none. */
    public String getDisplayName() {
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    public String displayName() {
        return getDisplayName();
    }

    public String getActivationId() {
        return activationId;
    }

    public void setActivationId(String activationId) {
        this.activationId = activationId;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** A user logged in on it since the feed was loaded, so what the feed shows is another account's. */
    public boolean requiresRefresh() {
        return justLoggedIn;
    }

    /** The service holds an activation (device or user registration). */
    public boolean isActivated() {
        return !TextUtils.isEmpty(activationNumber);
    }

    public boolean isRegisteredUser() {
        return accountType == AccountType.RegisteredUser;
    }

    public boolean isRegistered() {
        return isRegisteredUser();
    }

    public boolean isDeviceAccount() {
        return accountType == AccountType.DeviceAccount;
    }

    public boolean isDeviceService() {
        return isDeviceAccount();
    }

    public boolean isAnonymous() {
        return isDeviceAccount();
    }

    public boolean isActivationBased() {
        return isDeviceAccount();
    }

    public boolean isUnregistered() {
        return isDeviceAccount();
    }

    /** A user account, not the device's own (loggedIn only marks a login to a custom server). */
    public boolean isSignedIn() {
        return isRegisteredUser();
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isHotzone() {
        return hotzone;
    }

    /**
     * An order on it goes ahead without the account's subscription: a hotzone's access, or a signed-out device,
     * whose order then asks to sign in or sign up.
     */
    public boolean hasAccess() {
        return hotzone || isAnonymous();
    }

    /** Usable now: not switched off and its last request was not refused. */
    public boolean isActive() {
        return valid && !disabled;
    }

    /** The account's subscription on this service, as last loaded, is active (a trial counts). */
    public boolean hasFullAccess() {
        return serviceInfo != null && serviceInfo.isActive();
    }

    /** A paying account: its subscription gives it full access. */
    public boolean isPro() {
        return hasFullAccess();
    }

    /** Reading on it needs a purchase: its subscription does not give full access. */
    /** A restricted service offers only its featured plans. */
    public boolean usesFilteredSubscriptions() {
        return restricted;
    }

    /** The device's advertising and vendor ids go with a registered user's subscription changes. */
    public boolean shouldSendDeviceIds() {
        return isRegisteredUser();
    }

    /** A registered account manages its own subscription; a device account has none to manage. */
    public boolean canManageSubscription() {
        return !isAnonymous();
    }

    public boolean isPaymentRequired() {
        return !hasFullAccess();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Service)) {
            return false;
        }
        // the service's row: signing in stores the service again under its name as a new row
        return TextUtils.equals(name, ((Service) o).name) && id == ((Service) o).id;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(clientName);
        dest.writeString(url);
        dest.writeString(applicationUrl);
        dest.writeString(serverUrl);
        dest.writeString(onlineViewUrl);
        dest.writeString(userName);
        dest.writeString(loginUserName);
        dest.writeString(activationNumber);
        dest.writeString(activationId);
        dest.writeInt(accountType.ordinal());
        dest.writeString(logonName);
        dest.writeString(fullName);
        dest.writeString(internalRefNumber);
        dest.writeLong(accountNumber);
        dest.writeString(accountName);
        dest.writeLong(userId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeParcelable(userInfo, flags);
        boolean[] flagsArray = {isDefault, primary, valid, authorized, available, disabled, isLocal, hotzone,
                hotzoneSupported, restricted, temporary, frequentUpdates, bookmarksEnabled, externalSystemsEnabled,
                offlineCapable, offlineDisabled, justLoggedIn, loggedIn};
        dest.writeBooleanArray(flagsArray);
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            Service s = new Service();
            s.id = in.readLong();
            s.name = in.readString();
            s.displayName = in.readString();
            s.clientName = in.readString();
            s.url = in.readString();
            s.applicationUrl = in.readString();
            s.serverUrl = in.readString();
            s.onlineViewUrl = in.readString();
            s.userName = in.readString();
            s.loginUserName = in.readString();
            s.activationNumber = in.readString();
            s.activationId = in.readString();
            s.accountType = AccountType.values()[in.readInt()];
            s.logonName = in.readString();
            s.fullName = in.readString();
            s.internalRefNumber = in.readString();
            s.accountNumber = in.readLong();
            s.accountName = in.readString();
            s.userId = in.readLong();
            s.nickname = in.readString();
            s.avatarUrl = in.readString();
            s.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
            boolean[] f = new boolean[18];
            in.readBooleanArray(f);
            s.isDefault = f[0];
            s.primary = f[1];
            s.valid = f[2];
            s.authorized = f[3];
            s.available = f[4];
            s.disabled = f[5];
            s.isLocal = f[6];
            s.hotzone = f[7];
            s.hotzoneSupported = f[8];
            s.restricted = f[9];
            s.temporary = f[10];
            s.frequentUpdates = f[11];
            s.bookmarksEnabled = f[12];
            s.externalSystemsEnabled = f[13];
            s.offlineCapable = f[14];
            s.offlineDisabled = f[15];
            s.justLoggedIn = f[16];
            s.loggedIn = f[17];
            return s;
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
