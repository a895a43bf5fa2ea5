package com.evsanor.pressreader.android.common.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when a service's status has been answered: the app makes that service
 * the current one.
 */
public final class ServiceStatusResponse {
    public final Service service;

    public ServiceStatusResponse(Service service) {
        this.service = service;
    }
}
