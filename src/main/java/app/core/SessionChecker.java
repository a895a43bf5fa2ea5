package app.core;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import app.core.dialogs.SessionController;
import app.di.ServiceLocator;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Makes sure there is a current service before a request that needs one: with none, the default
 * service is registered first. successListener is told once there is one, cancelListener when the
 * registration fails.
 */
public class SessionChecker extends SessionController {

    public OnSuccessListener successListener;

    public SessionChecker(Context context) {
        super(context);
    }

    public void start() {
        Service current = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        if (current != null) {
            successListener.onSuccess();
            return;
        }
        Single.fromCallable(() -> ServiceLocator.getInstance().getServiceRegistrar().registerDefaultService())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(service -> successListener.onSuccess(), error -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                });
    }
}
