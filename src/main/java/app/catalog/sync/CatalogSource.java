package app.catalog.sync;

import java.util.concurrent.Callable;

import app.account.rpc.HttpRequestHelper;
import app.xml.node.XmlNode;

/**
 * Asks the service for its catalog: the response node, holding one title element a publication.
 */
public final class CatalogSource implements Callable<XmlNode> {
    public final UpdateState state;

    public CatalogSource(UpdateState state) {
        this.state = state;
    }

    @Override
    public XmlNode call() throws Exception {
        HttpRequestHelper request = new HttpRequestHelper("get-titles", false, true);
        request.executeRequest(state.updater.service, null, 30000);
        return request.response;
    }
}
