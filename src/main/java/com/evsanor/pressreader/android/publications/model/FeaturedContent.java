/*
 * Models a featured item as one of three subclasses, each fixing getType to its own constant, so
 * callers switch on the type before casting to read the data. The publication and document
 * variants each hold one data object behind a getter.
 */
package com.evsanor.pressreader.android.publications.model;

/**
 * A featured item: a publication or a document (told apart by the JSON "type" label), or an
 * empty placeholder.
 */
public abstract class FeaturedContent {

    public abstract FeaturedContentType getType();

    public static class FeaturedContentPublication extends FeaturedContent {
        private FeaturedPublication data;

        public FeaturedPublication getData() {
            return data;
        }

        @Override
        public FeaturedContentType getType() {
            return FeaturedContentType.Newspaper;
        }
    }

    public static class FeaturedContentDocument extends FeaturedContent {
        private Document data;

        public Document getData() {
            return data;
        }

        @Override
        public FeaturedContentType getType() {
            return FeaturedContentType.Document;
        }
    }

    /**
     * The Placeholder variant has no data and no getData, so callers must check the type before
     * casting.
     */
    public static class FeaturedContentEmpty extends FeaturedContent {
        @Override
        public FeaturedContentType getType() {
            return FeaturedContentType.Placeholder;
        }
    }
}
