package app.data.tuples;

/**
 * Four values taken together: what an article's access check reads (the author's profile, the
 * user's bundles, the bundles on offer and the subscription state).
 */
public final class ArticleScope<A, B, C, D> {
    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public ArticleScope(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
