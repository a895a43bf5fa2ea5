/*
 * Loads the user's active bundles with a "get-active-user-bundles" request and returns the list
 * that android.sax listeners fill while the XML response is parsed. The listener on user-bundle
 * and the listener on its bundle-items/item elements both receive the same ObjectRef, which starts
 * out null.
 */
package app.account.rpc;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Ref;

import unnamed.PositionalListener;

public final class ActiveBundlesLoader<V> implements Callable<List<Bundle>> {
  public final Service service;

  @Override
  public final List<Bundle> call() throws Exception {
    List bundles = new ArrayList();
    HttpRequestHelper requestHelper = new HttpRequestHelper("get-active-user-bundles", false, false);

    Ref.ObjectRef bundle = new Ref.ObjectRef();
    bundle.element = null;
    Element bundleElement =
        requestHelper.responseElement.getChild("user-bundles").getChild("user-bundle");
    // The listeners are registered before send so that they are in place when the response is
    // parsed. The returned list holds only what they add during send.
    bundleElement.setStartElementListener(
        new PositionalListener(0, bundles, bundle));
    bundleElement.getChild("bundle-items").getChild("item").setStartElementListener(
        new PositionalListener(1, this, bundle));
    requestHelper.send(service);
    return bundles;
  }

  public ActiveBundlesLoader(Service service) {
    this.service = service;
  }
}
