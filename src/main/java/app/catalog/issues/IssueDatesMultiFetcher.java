/*
 * A Callable that fetches issue dates for several CIDs at once through get-multiple-issue-dates
 * and returns them sorted with IssueDateComparator. It differs from IssueDatesFetcher in four
 * ways: it sends every CID, uses page-size instead of limit, sends no format element, and always
 * sends the skip value given at construction.
 */
package app.catalog.issues;

import android.sax.Element;
import android.text.TextUtils;

import app.core.dialogs.Holder;
import app.account.rpc.HttpRequestHelper;
import app.account.rpc.IssueDateComparator;
import app.account.rpc.IssueDateInfoListener;
import app.account.rpc.IssueDateTextListener;
import app.util.StringBuilders;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class IssueDatesMultiFetcher<V> implements Callable<Object> {
    public final LatestIssuesRepository repository;
    public final List cids;
    public final kotlin.jvm.internal.Ref.ObjectRef endDateRef;
    public final int skip;
    public final kotlin.Pair servicePair;

    public IssueDatesMultiFetcher(LatestIssuesRepository latestIssuesRepository, List list, kotlin.jvm.internal.Ref.ObjectRef endDateRef, int skip, kotlin.Pair servicePair) {
        this.repository = latestIssuesRepository;
        this.cids = list;
        this.endDateRef = endDateRef;
        this.skip = skip;
        this.servicePair = servicePair;
    }

    @Override
    public Object call() throws Exception {
        List cids = this.cids;
        Date endDate = (Date) this.endDateRef.element;
        int pageSize = this.repository.pageSize;
        int skip = this.skip;
        Service service = (Service) this.servicePair.getFirst();
        StringBuilder builder = StringBuilders.newBuilder("<CIDs>");
        // The CIDs are sent comma-separated in one element, and an empty list sends an empty
        // element.
        builder.append(TextUtils.join(",", cids));
        builder.append("</CIDs>");
        String sb = builder.toString();
        // The end date and page size are sent only when the page size is positive, while skip is
        // sent in every case. For example, CIDs A and B with page size 0 and skip 5 give
        // <CIDs>A,B</CIDs><skip>5</skip>.
        if (pageSize > 0) {
            if (endDate != null) {
                StringBuilder endDateBuilder = StringBuilders.concatToBuilder(sb, "<end-date>");
                // The date uses yyyy-MM-dd in the US locale, like the single-CID request.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDateBuilder.append(simpleDateFormat.format(endDate));
                endDateBuilder.append("</end-date>");
                sb = endDateBuilder.toString();
            }
            sb = sb + "<page-size>" + pageSize + "</page-size>";
        }
        String request = sb + "<skip>" + skip + "</skip>";
        ArrayList arrayList = new ArrayList<>();
        Holder holder = new Holder<>();
        arrayList.clear();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-multiple-issue-dates", false, false);
        httpRequestHelper.extraXml = request;
        Element child = httpRequestHelper.responseElement.getChild("date");
        // The listeners go on the date element of the response before executeRequest runs;
        // arrayList and holder are handed to them to be filled.
        child.setStartElementListener(new IssueDateInfoListener(holder, arrayList));
        child.setEndTextElementListener(new IssueDateTextListener(holder));
        httpRequestHelper.executeRequest(service, null, 30000);
        // Entries from all CIDs are sorted together into one list.
        Collections.sort(arrayList, IssueDateComparator.instance);
        return arrayList;
    }
}
