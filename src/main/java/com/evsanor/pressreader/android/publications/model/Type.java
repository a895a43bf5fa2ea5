package com.evsanor.pressreader.android.publications.model;

/**
 * What a hub section shows; the hub builds each section by this position.
 */
public enum Type {
    All,
    Recommended,
    CategoryButtons,
    Categories,
    CategoryList,
    MyPublications,
    Downloaded,
    Publications,
    LinkedServices,
    RecentlyRead,
    TopNewspapers,
    TopMagazines,
    Books,
    HotSpot,
    TopRecommended
}
