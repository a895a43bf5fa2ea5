package app.client.android.main.selection;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A pick in the service list: hands the service at the clicked position to the callback.
 */
public final class ServiceClickListener implements DialogInterface.OnClickListener {
    public final Function1<Service, ?> callback;
    public final List<Service> services;

    public ServiceClickListener(Function1<Service, ?> callback, List<Service> services) {
        this.callback = callback;
        this.services = services;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.invoke(services.get(which));
    }
}
