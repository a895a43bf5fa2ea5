/*
 * Holds the ServiceManager that ConfigFetchCallable asks for the current service when it sends the
 * tracking config request.
 */
package app.kym.config;

import kotlin.jvm.internal.Intrinsics;

import app.core.dialogs.ServiceManager;

public final class KymConfigService {

  public final ServiceManager serviceManager;

  public KymConfigService(ServiceManager serviceManager) {
    Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
    this.serviceManager = serviceManager;
  }
}
