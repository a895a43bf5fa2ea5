/*
 * Static hub for subscriptions: it holds dependencies taken from ServiceLocator, a BehaviorSubject
 * of the list's view state starting Idle, and the operations on the subscriptions table.
 * loadSubscriptions wraps FetchSubscriptionsTask on the io scheduler. refreshSubscriptions deletes
 * any existing order and optionally creates a new one on an AsyncTask thread, reporting through
 * SubscriptionCallback on the main thread. deleteOrder sends "delete-order" and removes the local
 * row. Reads go through readSubscriptions, and after changes the list is reposted with
 * PostSubscriptionsTask and the has-subscriptions preference is adjusted by updateAccountState.
 */
package app.ixnotor.service;

import android.database.Cursor;
import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.account.rpc.HttpRequestHelper;
import app.ixnotor.model.IxnoTorSubscription;
import app.catalog.sync.db.DbQueryBase;
import app.core.dialogs.ServiceManager;
import app.core.dialogs.ViewState;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.features.NewsApi;

import io.reactivex.Single;

public class SubscriptionManager {
    public static UserSettings accountPreferences;
    public static OrderCreator orderCreator = new OrderCreator();
    public static ServiceManager serviceRegistry;
    public static io.reactivex.subjects.BehaviorSubject<ViewState<List<IxnoTorSubscription>>> resultSubject;
    public static SubscriptionStore subscriptionStore;

    public interface SubscriptionCallback {
        void onError(String message);

        void onSuccess();
    }

    static {
        // Runs on first use of this class, so ServiceLocator must be ready before any member here
        // is touched.
        ServiceLocator instance = ServiceLocator.getInstance();
        subscriptionStore = new SubscriptionStore(instance.databaseHelper);
        serviceRegistry = instance.getServiceManager();
        accountPreferences = instance.getUserSettings();
        // The Idle default guarantees getValue is non-null for the loading-state copies in
        // RefreshStatusTask and refreshSubscriptions.
        resultSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new ViewState.Idle<>());
    }

    /**
     * Returns the first stored row for this cid and service, or null when service is null or
     * nothing matches.
     */
    public static IxnoTorSubscription findSubscription(String cid, Service service) {
        SubscriptionStore subscriptionStore2 = subscriptionStore;
        // A null service passes a null cursor, which readSubscriptions turns into null. SQLite
        // matches column names case-insensitively, so CID and SERVICE_NAME hit the lowercase
        // columns SubscriptionStore writes.
        List<IxnoTorSubscription> readSubscriptions = readSubscriptions(service == null ? null : DbQueryBase.query(subscriptionStore2.databaseHelper.getWritableDatabase(), "subscriptions", null, "CID=? AND SERVICE_NAME=?", new String[]{cid, service.getName()}, null));
        if (readSubscriptions == null || readSubscriptions.isEmpty()) {
            return null;
        }
        return readSubscriptions.get(0);
    }

    /**
     * The Single is cold: nothing runs until it is subscribed, and each subscription performs a
     * full fetch.
     */
    public static io.reactivex.Single<List<IxnoTorSubscription>> loadSubscriptions() {
        io.reactivex.Single<List<IxnoTorSubscription>> single = io.reactivex.Single.fromCallable(FetchSubscriptionsTask.INSTANCE);
        return single.subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * A null cursor yields null, not an empty list, so callers check for both. The cursor is
     * always closed, even if reading a row throws.
     */
    public static List<IxnoTorSubscription> readSubscriptions(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            ArrayList<IxnoTorSubscription> arrayList = new ArrayList<>();
            // getColumnIndex returns -1 for an absent column, and reading at -1 throws inside the
            // loop.
            int columnIndex = cursor.getColumnIndex("id");
            int columnIndex2 = cursor.getColumnIndex("service_name");
            int columnIndex3 = cursor.getColumnIndex("cid");
            int columnIndex4 = cursor.getColumnIndex("title");
            int columnIndex5 = cursor.getColumnIndex("country");
            int columnIndex6 = cursor.getColumnIndex("language");
            // Starting before the first row, moveToNext visits every row; an empty cursor gives an
            // empty list.
            while (cursor.moveToNext()) {
                arrayList.add(new IxnoTorSubscription(cursor.getLong(columnIndex), cursor.getString(columnIndex2), cursor.getString(columnIndex3), cursor.getString(columnIndex4), cursor.getString(columnIndex5), cursor.getString(columnIndex6)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    public static List<IxnoTorSubscription> getAllSubscriptions() {
        return readSubscriptions(DbQueryBase.query(subscriptionStore.databaseHelper.getWritableDatabase(), "subscriptions", null, null, null, null));
    }

    /**
     * Clears the flag whenever current is empty and sets it only on an empty-to-non-empty change.
     * For example [a] to [] gives false, [] to [b] gives true, and [a] to [b] leaves the flag as
     * it was.
     */
    public static void updateAccountState(List<IxnoTorSubscription> previous, List<IxnoTorSubscription> current) {
        if (current.isEmpty()) {
            accountPreferences.setHasSubscriptions(false, false);
        } else if (previous.isEmpty() && !current.isEmpty()) {
            accountPreferences.setHasSubscriptions(true, false);
        }
    }

    /**
     * withSupplements controls how an existing order is deleted; includeSupplements controls the
     * new order. With createOrder false the call only removes the existing order.
     */
    public static void refreshSubscriptions(final String cid, final boolean withSupplements, final boolean createOrder, final boolean includeSupplements, final Service service, final SubscriptionCallback callback) {
        AsyncTask asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                NewsApi.getMainHandler().post(RefreshStatusTask.INSTANCE);
                io.reactivex.subjects.BehaviorSubject<ViewState<List<IxnoTorSubscription>>> subject = SubscriptionManager.resultSubject;
                ViewState state = subject.getValue();
                Objects.requireNonNull(state);
                // Emits a loading state straight from this background thread; the
                // RefreshStatusTask posted just above emits another on the main thread.
                subject.onNext(state.copyLoading(state.getValue(), state.isRetained()));
                // Snapshot before changes, compared after them by updateAccountState.
                List<IxnoTorSubscription> allSubscriptions = SubscriptionManager.getAllSubscriptions();
                IxnoTorSubscription existing = SubscriptionManager.findSubscription(cid, service);
                if (existing != null) {
                    // The boolean result is not checked, so creation proceeds whether or not the
                    // delete succeeded.
                    SubscriptionManager.deleteOrder(existing, withSupplements, false);
                }
                if (createOrder) {
                    try {
                        SubscriptionManager.orderCreator.createOrder(cid, includeSupplements, service);
                    } catch (ResponseException e) {
                        // The message is handed to onError; the code below that reposts the list
                        // is not reached.
                        return e.getMessage();
                    }
                }
                List<IxnoTorSubscription> currentSubscriptions = SubscriptionManager.getAllSubscriptions();
                SubscriptionManager.updateAccountState(allSubscriptions, currentSubscriptions);
                NewsApi.getMainHandler().post(new PostSubscriptionsTask(currentSubscriptions));
                return null;
            }

            @Override
            public void onPostExecute(String message) {
                if (message == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(message);
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this run in parallel with other AsyncTasks instead of queuing
        // on the serial default.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Looks up the service by the record's serviceName and sends the order removal, then deletes
     * the local row by id. It returns false only if the lookup, the request or building it throws.
     */
    public static boolean deleteOrder(IxnoTorSubscription subscription, boolean withSupplements, boolean keepParent) {
        try {
            Service service = serviceRegistry.getService(subscription.serviceName);
            long itemId = subscription.id;
            String cid = subscription.cid;
            HttpRequestHelper httpRequestHelper = new HttpRequestHelper("delete-order", false, false);
            StringBuilder sb = new StringBuilder();
            sb.append("<item-id>");
            sb.append(itemId);
            sb.append("</item-id>");
            // keepParent is sent only together with supplements. With withSupplements true and
            // keepParent false, the body is "<item-id>42</item-id> <CID>x</CID>
            // <include-supplements>1</include-supplements>".
            if (withSupplements) {
                sb.append(" <CID>");
                sb.append(cid);
                sb.append("</CID> <include-supplements>1</include-supplements>");
                if (keepParent) {
                    sb.append(" <keep-parent>1</keep-parent>");
                }
            }
            httpRequestHelper.extraXml = sb.toString();
            // If this throws, the outer catch returns false and the local row stays.
            httpRequestHelper.executeRequest(service, null, 30000);
            SubscriptionStore subscriptionStore2 = subscriptionStore;
            // A failure of the local delete is only printed; the method still returns true because
            // the server request succeeded.
            try {
                subscriptionStore2.databaseHelper.getWritableDatabase().delete("subscriptions", "id = " + subscription.id, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (withSupplements) {
                loadSubscriptions();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
