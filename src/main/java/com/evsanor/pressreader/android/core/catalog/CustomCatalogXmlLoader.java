package com.evsanor.pressreader.android.core.catalog;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.catalog.sync.CatalogUpdater;

/**
 * The custom catalogue of a service: its publications as listed in the catalogue XML.
 */
public final class CustomCatalogXmlLoader {

    /**
     * One publication of the custom catalogue, with the cids of its categories, supplements and
     * editions, and the cid of its night edition ("" when it has none).
     */
    public static final class Publication {
        public final String cid;
        public final String tag;
        public final List<String> categories;
        public final List<String> supplements;
        public final List<String> editions;
        public final String nightEditionCid;

        public Publication(String cid, String tag, List<String> categories, List<String> supplements, List<String> editions, String nightEditionCid) {
            this.cid = cid;
            this.tag = tag;
            this.categories = categories;
            this.supplements = supplements;
            this.editions = editions;
            this.nightEditionCid = nightEditionCid;
        }
    }

    /**
     * Posted once a custom catalogue was loaded.
     */
    public static final class LoadedEvent {
        public final List<Publication> publications;

        public LoadedEvent(List<Publication> publications) {
            this.publications = publications;
        }
    }

    public final Service service;

    public CustomCatalogXmlLoader(CatalogUpdater updater) {
        this.service = updater.service;
    }

    /** Removes what the service's last custom catalog stored, before the new one is written. */
    public static void prepareDatabase(CustomCatalogXmlLoader loader, SQLiteDatabase db) {
        String[] args = new String[]{String.valueOf(loader.service.id)};
        for (String table : new String[]{"categories", "category_newspapers", "supplements", "newspaper_edition"}) {
            db.delete(table, "service_id=?", args);
        }
    }
}
