/*
 * Asks the server for latest-issue info on a batch of publications in one call. The cids are sent
 * as XML elements, and the parsed XML response is returned.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.Publication;

import app.xml.node.XmlNode;

import java.util.List;
import java.util.concurrent.Callable;

public final class LatestIssueInfoCall implements Callable<XmlNode> {

    public final Service service;

    public final List<Publication> cids;

    public LatestIssueInfoCall(List<Publication> cids, Service service) {
        this.cids = cids;
        this.service = service;
    }

    @Override
    public final XmlNode call() throws Exception {
        List<Publication> cids = this.cids;
        Service service = this.service;
        HttpRequestHelper request = new HttpRequestHelper("get-latest-issue-info", false, true);
        StringBuilder stringBuilder = new StringBuilder();
        // Each cid is appended as written, with no escaping. A null cid becomes the text null. An
        // empty list sends no cid elements at all.
        for (Publication publication : cids) {
            stringBuilder.append("<cid>");
            stringBuilder.append(publication.cid);
            stringBuilder.append("</cid>");
        }
        request.extraXml = stringBuilder.toString();
        // Runs on the calling thread with a 30000 timeout, and request failures propagate out of
        // call.
        request.executeRequest(service, null, 30000);
        return request.response;
    }
}
