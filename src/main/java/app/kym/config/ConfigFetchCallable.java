/*
 * Fetches the tracking configuration from the server. It sends a "get-tracking-config" request and
 * fills a KymAnalyticsConfig from the text of the url, downloadTrackEnable, readTrackEnable and
 * readTrackThreshold children of the response's "tracking" element. The object is returned after
 * send completes, and KymAnalyticsConfigRepository runs this callable on the IO scheduler.
 */
package app.kym.config;

import android.sax.Element;

import java.util.concurrent.Callable;

import app.account.rpc.HttpRequestHelper;

import unnamed.TextElementHandler;

public final class ConfigFetchCallable<V> implements Callable<KymAnalyticsConfig> {

  public final KymConfigService service;

  @Override
  public KymAnalyticsConfig call() throws Exception {
    // Defaults are an empty URL, both flags off and a threshold of 0. Mask 16 makes the
    // constructor ignore the 0 given for loadedAt and stamp the current time instead.
    final KymAnalyticsConfig kymAnalyticsConfig = new KymAnalyticsConfig(
            "",
            false,
            false,
            0,
            0,
            16
    );

    HttpRequestHelper request = new HttpRequestHelper("get-tracking-config", false, false);
    Element configRoot = request.responseElement.getChild("tracking");

    configRoot.getChild("url").setEndTextElementListener(new TextElementHandler(0, kymAnalyticsConfig));
    configRoot.getChild("downloadTrackEnable").setEndTextElementListener(new TextElementHandler(1, kymAnalyticsConfig));
    configRoot.getChild("readTrackEnable").setEndTextElementListener(new TextElementHandler(2, kymAnalyticsConfig));
    configRoot.getChild("readTrackThreshold").setEndTextElementListener(new TextElementHandler(3, kymAnalyticsConfig));

    request.send(this.service.serviceManager.getCurrentService());

    return kymAnalyticsConfig;
  }

  public ConfigFetchCallable(KymConfigService service) {
    this.service = service;
  }
}
