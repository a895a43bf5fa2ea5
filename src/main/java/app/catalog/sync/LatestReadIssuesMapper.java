package app.catalog.sync;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * The issues the user read last, as latest-issue entries of their publications.
 */
public final class LatestReadIssuesMapper implements Function<List<CatalogItem>, List<Publication>> {
    public final Service service;

    public LatestReadIssuesMapper(Service service) {
        this.service = service;
    }

    @Override
    public List<Publication> apply(List<CatalogItem> items) {
        List<Publication> publications = new ArrayList<>();
        for (CatalogItem item : items) {
            Publication publication = new Publication();
            publication.serviceId = service.id;
            publication.cid = item.cid;
            publication.latestDate = item.date;
            // a read issue was available by its own date
            publication.activatedDate = item.date;
            publication.previewWidth = item.width;
            publication.previewHeight = item.height;
            publications.add(publication);
        }
        return publications;
    }
}
