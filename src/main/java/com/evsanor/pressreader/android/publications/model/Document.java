/*
 * Holds a user document record plus the nested thumbnail, format and page types it contains. The
 * document's fields are set once in the constructor. The nested types have only private fields and
 * getters, so their values come from whatever reads the JSON into them.
 */
package com.evsanor.pressreader.android.publications.model;

import java.util.List;

/**
 * A user document (JSON, read and written with Moshi): its title, owner, cover thumbnail and the
 * formats it is available in, each with its pages.
 */
public class Document {
    private final int id;
    private final String title;
    private final String language;
    private final String readingDirection;
    /**
     * Boxed, so a document without an owner can carry null.
     */
    private final Integer ownerId;
    private final Thumbnail thumbnail;
    /**
     * getFormats hands back this same list, not a copy, so callers share it.
     */
    private final List<Format> formats;

    public Document(int id, String title, String language, String readingDirection, Integer ownerId,
                    Thumbnail thumbnail, List<Format> formats) {
        this.id = id;
        this.title = title;
        this.language = language;
        this.readingDirection = readingDirection;
        this.ownerId = ownerId;
        this.thumbnail = thumbnail;
        this.formats = formats;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public String getReadingDirection() {
        return readingDirection;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public List<Format> getFormats() {
        return formats;
    }

    public static class Thumbnail {
        private String imageId;
        /**
         * Boxed sizes may be null when the image's dimensions are absent; the page sizes below are
         * primitive and read as 0 instead.
         */
        private Integer width;
        private Integer height;

        public String getImageId() {
            return imageId;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }

    public static class Format {
        private String contentType;
        private List<Page> pages;

        public String getContentType() {
            return contentType;
        }

        public List<Page> getPages() {
            return pages;
        }

        public static class Page {
            /**
             * Boxed, unlike the width and height beside it, so a page may come without a number.
             */
            private Integer pageNumber;
            private int width;
            private int height;

            public Integer getPageNumber() {
                return pageNumber;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
