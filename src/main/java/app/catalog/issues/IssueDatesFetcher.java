/*
 * A Callable that fetches the issue dates for the first CID in its list through the
 * get-issue-dates request and returns them sorted. It builds an XML fragment from that CID, the
 * repository's page size and an optional end date. It then attaches SAX listeners to the date
 * element of the response, runs the request on the given service and sorts the collected entries
 * with IssueDateComparator.
 */
package app.catalog.issues;

import android.sax.Element;

import app.core.dialogs.Holder;
import app.account.rpc.HttpRequestHelper;
import app.account.rpc.IssueDateComparator;
import app.account.rpc.IssueDateInfoCollector;
import app.account.rpc.IssueDateListener;
import app.util.StringBuilders;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class IssueDatesFetcher<V> implements Callable<Object> {
    public final LatestIssuesRepository repository;
    public final List cids;
    public final kotlin.Pair servicePair;
    public final kotlin.jvm.internal.Ref.ObjectRef endDateRef;

    public IssueDatesFetcher(LatestIssuesRepository latestIssuesRepository, List list, kotlin.Pair servicePair, kotlin.jvm.internal.Ref.ObjectRef endDateRef) {
        this.repository = latestIssuesRepository;
        this.cids = list;
        this.servicePair = servicePair;
        this.endDateRef = endDateRef;
    }

    @Override
    public Object call() throws Exception {
        // Only the first CID is used; an empty list makes first throw NoSuchElementException.
        String cid = (String) kotlin.collections.CollectionsKt.first(this.cids);
        Service service = (Service) this.servicePair.getFirst();
        int pageSize = this.repository.pageSize;
        Date endDate = (Date) this.endDateRef.element;
        String request = StringBuilders.concat3("<CID>", cid, "</CID>");
        // With a page size of zero or less, only the CID element is sent. For example, CID A with
        // page size 10 and no end date gives <CID>A</CID><format>simple</format><limit>10</limit>.
        if (pageSize > 0) {
            if (endDate != null) {
                StringBuilder builder = StringBuilders.concatToBuilder(request, "<end-date>");
                // The US locale keeps the digits ASCII whatever the device locale is.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                builder.append(simpleDateFormat.format(endDate));
                builder.append("</end-date>");
                request = builder.toString();
            }
            String withFormat = StringBuilders.concat2(request, "<format>simple</format>");
            request = withFormat + "<limit>" + pageSize + "</limit>";
        }
        ArrayList arrayList = new ArrayList<>();
        Holder holder = new Holder<>();
        arrayList.clear();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-issue-dates", false, false);
        httpRequestHelper.extraXml = request;
        Element child = httpRequestHelper.responseElement.getChild("date");
        // The listeners must be attached before executeRequest runs; arrayList and holder are
        // handed to them to be filled.
        child.setStartElementListener(new IssueDateInfoCollector(holder, arrayList));
        child.setEndTextElementListener(new IssueDateListener(holder));
        httpRequestHelper.executeRequest(service, null, 30000);
        Collections.sort(arrayList, IssueDateComparator.instance);
        return arrayList;
    }
}
