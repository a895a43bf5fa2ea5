package com.evsanor.pressreader.android.publications.model;

/**
 * The kind of a featured item, which decides the view it is shown in.
 */
public enum FeaturedContentType {
    Newspaper,
    Document,
    Placeholder
}
