/*
 * Runs one get-catalogue-view request for the loader's service and returns the helper's response
 * node once executeRequest returns; nothing is caught, so any exception from the request leaves
 * call to whoever runs this Callable.
 */
package app.catalog.sync;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.concurrent.Callable;

import app.account.rpc.HttpRequestHelper;
import app.xml.node.XmlNode;

/**
 * Asks the service for its custom catalog: the response node, holding its catalogueView.
 */
public final class CustomCatalogLoadCallable implements Callable<XmlNode> {
    public final CustomCatalogXmlLoader loader;

    public CustomCatalogLoadCallable(CustomCatalogXmlLoader loader) {
        this.loader = loader;
    }

    @Override
    public XmlNode call() throws Exception {
        HttpRequestHelper request = new HttpRequestHelper("get-catalogue-view", false, true);
        // The service is read from the loader at call time, not when this object is built.
        request.executeRequest(loader.service, null, 30000);
        return request.response;
    }
}
