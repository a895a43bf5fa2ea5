package app.kym.config;

import a1.u.c.Intrinsics;

import app.core.dialogs.ServiceManager;

/**
 * Holds the ServiceManager whose active service the config request is sent to.
 */
public final class KymConfigService {

  public final ServiceManager serviceManager;

  public KymConfigService(ServiceManager serviceManager) {
    Intrinsics.e(serviceManager, "serviceManager");
    this.serviceManager = serviceManager;
  }
}
