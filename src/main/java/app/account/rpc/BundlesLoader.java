/*
 * Fetches the bundle catalogue with a "get-bundles" request and returns the parsed bundles with
 * their hidden flag set. BundleParser fills the list and the shared current-bundle ref.
 * IndexedListener instances receive that ref for cids items and the visibility list for
 * bundle-group elements. Visibility is applied only after executeRequest returns, once all groups
 * have been seen.
 */
package app.account.rpc;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Ref;

import unnamed.IndexedListener;

public final class BundlesLoader<V> implements Callable<List<Bundle>> {

  public final Service service;

  public BundlesLoader(Service service) {
    this.service = service;
  }

  @Override
  public List<Bundle> call() throws Exception {

    Service service = this.service;
    Ref.ObjectRef bundle = new Ref.ObjectRef<Bundle>();
    bundle.element = null;
    // Starts at 0, so bundle ids run 0, 1, 2 in document order.
    Ref.LongRef bundleId = new Ref.LongRef();
    bundleId.element = 0L;
    List<Bundle> bundles = new ArrayList<>();
    List visibility = new ArrayList();
    HttpRequestHelper requestHelper = new HttpRequestHelper("get-bundles", false, false);
    Element bundleElement = requestHelper.responseElement.getChild("bundles").getChild("bundle");
    Element rootElement = requestHelper.responseElement.getChild("bundle-groups").getChild("bundle-group");
    bundleElement.setStartElementListener(new BundleParser(bundle, service, bundleId, bundles));
    bundleElement.getChild("cids").getChild("item").setStartElementListener(new IndexedListener(0, bundle));
    rootElement.setStartElementListener(new IndexedListener(1, visibility));
    requestHelper.executeRequest(service, null, 30000);

    // A bundle is hidden when its numeric code text is absent from visibility. With an empty
    // visibility list, every bundle is hidden.
    for (Iterator it = bundles.iterator(); it.hasNext(); ) {

      final Bundle b = (Bundle) it.next();
      b.setHidden(!visibility.contains(b.getNumericCodeText()));
    }
    return bundles;
  }
}
