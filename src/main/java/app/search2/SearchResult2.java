/*
 * Generic mutable holder for one search result value.
 */
package app.search2;

public class SearchResult2<T> {
    public T value;
}
