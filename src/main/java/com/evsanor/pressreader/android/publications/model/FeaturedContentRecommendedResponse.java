package com.evsanor.pressreader.android.publications.model;

import java.util.List;

/**
 * The recommended featured publications (JSON, read with Moshi).
 */
public class FeaturedContentRecommendedResponse {
    private List<FeaturedContent.FeaturedContentPublication> items;

    public List<FeaturedContent.FeaturedContentPublication> getItems() {
        return items;
    }
}
