package app.news.android.shared.smartflow.view.foryou;

/**
 * The For You view's categories, one for the app.
 */
public final class ForYouCategories {
    public static final ForYouCategories instance = new ForYouCategories();
    public static final ForYouCategories control = instance;
}
