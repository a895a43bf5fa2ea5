package com.evsanor.pressreader.android.publications.model;

import java.util.List;

/**
 * The featured content of a hotspot (JSON, read with Moshi).
 */
public class FeaturedContentHotSpotResponse {
    private List<FeaturedContent> items;

    public List<FeaturedContent> getItems() {
        return items;
    }
}
