package app.core.dialogs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.catalog.events.ServiceRemovedEvent;
import app.core.events.ServiceChangedEvent;
import app.events.EventBus;

/**
 * The registered services, loaded from the services table, and the one the user works with now.
 * The current service is remembered by name in the default preferences.
 */
public class ServiceManager {

    public final Context context;
    public final DatabaseHelper databaseHelper;
    /** The services by name, in the order they were registered (a registration adds one off the main thread while it reads them). */
    public final Map<String, Service> services = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The service that was current before the last change. */
    public Service previousService;
    /** The app the services belong to (its package name); analytics reports it with every hit. */
    public final String name;

    private final SharedPreferences preferences;

    public ServiceManager(Context context, DatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.name = context.getPackageName();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        load();
    }

    private void load() {
        // a service already held stays the same object, so what was loaded on it (its subscription state) stays
        Map<String, Service> held = new LinkedHashMap<>();
        for (Service service : getServices()) {
            held.put(service.getName(), service);
        }
        Map<String, Service> loaded = new LinkedHashMap<>();
        Cursor cursor = databaseHelper.getDatabase().query("services", null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Service service = held.containsKey(string(cursor, "name")) ? held.get(string(cursor, "name")) : new Service();
                service.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                service.setName(string(cursor, "name"));
                service.displayName = string(cursor, "display_name");
                service.clientName = string(cursor, "client_name");
                service.url = string(cursor, "url");
                service.applicationUrl = string(cursor, "application_url");
                service.userName = string(cursor, "user_name");
                service.activationNumber = string(cursor, "activation_number");
                service.accountType = cursor.getInt(cursor.getColumnIndexOrThrow("activation_type")) == 1
                        ? Service.AccountType.RegisteredUser : Service.AccountType.DeviceAccount;
                service.setActivationId(string(cursor, "activation_id"));
                service.onlineViewUrl = string(cursor, "online_view_url");
                service.logonName = string(cursor, "logon_name");
                service.fullName = string(cursor, "full_name");
                service.avatarUrl = string(cursor, "photo_url");
                service.accountNumber = cursor.getLong(cursor.getColumnIndexOrThrow("account_number"));
                service.userId = service.accountNumber;
                service.setLoggedIn(service.userName != null && !service.userName.isEmpty());
                // a stored service holds the activation the service gave this device
                service.authorized = service.activationNumber != null && !service.activationNumber.isEmpty();
                loaded.put(service.getName(), service);
            }
        } finally {
            cursor.close();
        }
        // swapped in at once: a reader on another thread sees the services before or after, never part of them
        synchronized (services) {
            services.clear();
            services.putAll(loaded);
        }
    }

    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public List<Service> getServices() {
        return new ArrayList<>(services.values());
    }

    /** The services the user is signed in to, in registration order. */
    public List<Service> getAuthorizedServices() {
        List<Service> authorized = new ArrayList<>();
        for (Service service : getServices()) {
            if (service.authorized) {
                authorized.add(service);
            }
        }
        return authorized;
    }

    /** The service of that name; the default service for no name (an article without issue data). */
    public Service getService(String name) {
        return name != null ? services.get(name) : getDefaultService();
    }

    /** The service of that name (null for a null name). */
    public Service get(String name) {
        return getService(name);
    }

    /** The default service. */
    public Service get() {
        return getDefaultService();
    }

    /** The service of that name while it is active, else null. */
    public Service getActiveService(String name) {
        Service service = getService(name);
        return service != null && service.isActive() ? service : null;
    }

    /** The current service while it is active, else null. */
    public Service getActiveService() {
        Service service = getCurrentService();
        return service != null && service.isActive() ? service : null;
    }

    /** The service of that id (its name), else null. */
    public Service findService(String id) {
        return getService(id);
    }

    /** The service of that id (its name), else the default service. */
    public Service getServiceOrDefault(String id) {
        Service service = getService(id);
        return service != null ? service : getDefaultService();
    }

    public Service getServiceById(long id) {
        for (Service service : getServices()) {
            if (service.id == id) {
                return service;
            }
        }
        return null;
    }

    /** The default service, or the first registered one when none is marked default. */
    public Service getDefaultService() {
        for (Service service : getServices()) {
            if (service.isDefault) {
                return service;
            }
        }
        List<Service> all = getServices();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The service chosen last, or the default one. */
    public Service getCurrentService() {
        Service service = getService(preferences.getString("current_service", null));
        return service != null ? service : getDefaultService();
    }

    /** The selected service: the one chosen last, or the default one. */
    public Service getSelectedService() {
        return getCurrentService();
    }

    /** The service books are loaded through: the current one, while books are enabled. */
    public Service getBookService() {
        return app.di.ServiceLocator.getInstance().getAppConfiguration().books.enabled ? getCurrentService() : null;
    }

    /** The signed-in accounts: a copy of the services, which the caller may change. */
    public List<Service> getAccounts() {
        return new ArrayList<>(services.values());
    }

    /** The account marked primary; null when there is none. */
    public Service getPrimaryAccount() {
        for (Service service : getServices()) {
            if (service.isPrimary()) {
                return service;
            }
        }
        return null;
    }

    public boolean hasAccounts() {
        return !services.isEmpty();
    }

    /** Whether the app lets the user add an account (SDK builds may not). */
    public boolean isSignInAllowed() {
        return app.di.ServiceLocator.getInstance().appSettings.getSdkModeOptions().getAllowAddAccount();
    }

    /** The current service, as the session gives it. */
    public Service getService() {
        return getCurrentService();
    }

    public Service currentService() {
        return getCurrentService();
    }

    public void selectService(long id, boolean notify) {
        Service service = getServiceById(id);
        if (service == null) {
            return;
        }
        previousService = getCurrentService();
        preferences.edit().putString("current_service", service.getName()).apply();
        if (notify) {
            notifyChanged();
        }
    }

    /** Drops the service and its stored row, and tells the app it is gone. */
    public void remove(String name, boolean deleteDownloads) {
        boolean current = getCurrentService() == services.get(name);
        Service service = services.remove(name);
        if (service != null) {
            previousService = service;
            databaseHelper.getDatabase().delete("services", "name=?", new String[]{name});
            EventBus.subject.onNext(new ServiceRemovedEvent(service));
            // the current service gone, the one in its place is the current one now
            if (current) {
                notifyChanged();
            }
        }
    }

    /** Makes the given service the current one. */
    public void setActive(Service service, boolean notify) {
        selectService(service.id, notify);
    }

    /** Stores the changed services and tells the app that the current one changed. */
    public void notifyChanged() {
        for (Service service : getServices()) {
            ContentValues values = new ContentValues();
            values.put("display_name", service.displayName);
            values.put("user_name", service.userName);
            values.put("full_name", service.fullName);
            values.put("photo_url", service.avatarUrl);
            databaseHelper.getDatabase().update("services", values, "name=?", new String[]{service.getName()});
        }
        Service current = getCurrentService();
        if (current != null) {
            EventBus.subject.onNext(new ServiceChangedEvent(current, previousService));
        }
    }

    /** Reads the services again from the database, for accounts added or changed elsewhere. */
    public void refresh() {
        load();
    }

    /**
     * The device's user may not change accounts (a restricted profile): no sign-in, account change
     * or social action is offered then.
     */
    public boolean isRestricted() {
        android.os.UserManager userManager = (android.os.UserManager) context.getSystemService(Context.USER_SERVICE);
        return userManager.getUserRestrictions().getBoolean(android.os.UserManager.DISALLOW_MODIFY_ACCOUNTS);
    }

    /** The current service, or null while none is registered. */
    public Service servicePeek() {
        return getCurrentService();
    }

    /** The cids of the titles marked favourite, in catalogue order. */
    public List<String> getFavorites() {
        List<String> cids = new ArrayList<>();
        Cursor cursor = databaseHelper.getDatabase().query("newspapers", new String[]{"cid"},
                "title_is_favorite=1", null, null, null, "order_num");
        try {
            while (cursor.moveToNext()) {
                cids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return cids;
    }
}
