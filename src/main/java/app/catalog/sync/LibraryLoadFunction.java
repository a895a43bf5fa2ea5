/*
 * Turns each parsed XML node into a deferred catalog parse: a Single that runs a
 * CatalogParseCallable over the update state and the shared maps and lists, then delivers on the
 * computation scheduler.
 */
package app.catalog.sync;

import app.xml.node.XmlNode;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public final class LibraryLoadFunction implements Function {
    public final UpdateState catalogSource;
    /**
     * These collections are held by reference and passed to every parse, so the parses of all
     * nodes fill the same maps and lists.
     */
    public final HashMap categoriesById;
    public final HashMap publicationOrder;
    public final List categories;
    public final HashMap publicationsByCid;
    public final HashMap issuesByCid;
    public final List recentOrders;

    public LibraryLoadFunction(UpdateState catalogSource, HashMap categoriesById, HashMap publicationOrder, List categories, HashMap publicationsByCid, HashMap issuesByCid, List recentOrders) {
        this.catalogSource = catalogSource;
        this.categoriesById = categoriesById;
        this.publicationOrder = publicationOrder;
        this.categories = categories;
        this.publicationsByCid = publicationsByCid;
        this.issuesByCid = issuesByCid;
        this.recentOrders = recentOrders;
    }

    @Override
    public final Object apply(Object o) {
        XmlNode node = (XmlNode) o;
        CatalogParseCallable callable = new CatalogParseCallable(this.catalogSource, node, this.categoriesById, this.publicationOrder, this.categories, this.publicationsByCid, this.issuesByCid, this.recentOrders);
        // fromCallable defers the parse until subscription. The callable runs on the subscribing
        // thread, and only its result is moved to the computation scheduler.
        return Single.fromCallable(callable).observeOn(Schedulers.computation());
    }
}
