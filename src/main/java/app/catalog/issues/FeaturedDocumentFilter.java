/*
 * Post-processing step of FeaturedRepository.fetchFeatured. It drops featured documents that offer
 * no PDF format, keeps every other kind of item, and returns the kept items. As a side effect it
 * stores the data of the kept documents in the static FeaturedRepository.featuredDocuments, which
 * filterDocuments later reads.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import java.util.ArrayList;
import java.util.List;

public final class FeaturedDocumentFilter<T, R> implements io.reactivex.functions.Function {
    public static final FeaturedDocumentFilter INSTANCE = new FeaturedDocumentFilter<>();

    @Override
    public Object apply(Object o) {
        FeaturedContentHotSpotResponse featuredContentHotSpotResponse = (FeaturedContentHotSpotResponse) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(featuredContentHotSpotResponse, "it");
        Iterable items = featuredContentHotSpotResponse.getItems();
        List list = null;
        ArrayList arrayList;
        // A response without items is treated like one with an empty item list.
        if (items != null) {
            arrayList = new ArrayList<>();
            for (Object item : items) {
                FeaturedContent featuredContent = (FeaturedContent) item;
                boolean contains;
                // documents are kept only when they offer at least one PDF format
                if (featuredContent instanceof FeaturedContent.FeaturedContentDocument) {
                    List<Document.Format> formats = ((FeaturedContent.FeaturedContentDocument) featuredContent).getData().getFormats();
                    int pdfCount = 0;
                    if (formats != null && !formats.isEmpty()) {
                        for (Document.Format format : formats) {
                            // The comparison is exact and case-sensitive, and a null format or
                            // null content type never matches.
                            if (kotlin.text.StringsKt.equals(format != null ? format.getContentType() : null, "application/pdf", false)
                                    && ++pdfCount < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        }
                    }
                    contains = pdfCount > 0;
                } else {
                    // Items that are not documents are always kept.
                    contains = true;
                }
                if (contains) {
                    arrayList.add(item);
                }
            }
        } else {
            arrayList = new ArrayList<>();
        }
        if (arrayList != null) {
            // Only the kept documents are unwrapped to their Document data. The new list is sized
            // from the document count, with 10 used only when a size is unknown.
            List documents = kotlin.collections.CollectionsKt.filterIsInstance(arrayList, FeaturedContent.FeaturedContentDocument.class);
            ArrayList arrayList2 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(documents, 10));
            list = arrayList2;
            for (FeaturedContent.FeaturedContentDocument document : (ArrayList<FeaturedContent.FeaturedContentDocument>) documents) {
                arrayList2.add(document.getData());
            }
        }
        // With no items this becomes an empty list and the method returns an empty list.
        FeaturedRepository.featuredDocuments = list == null ? kotlin.collections.CollectionsKt.emptyList() : list;
        // The returned list still holds every kept item in its original order, not just the
        // documents.
        return arrayList;
    }
}
