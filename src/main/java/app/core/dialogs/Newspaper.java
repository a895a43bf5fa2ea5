package app.core.dialogs;

/**
 * A publication with the issue and service details that newspapers add.
 */
public interface Newspaper extends Publication {
    boolean getEnableSmart();

    String getExpungeVersion();

    int getIssueVersion();

    String getPreviewUrl();

    String getSchedule();

    String getServiceName();

    boolean hasSupplements();

    boolean isRadioSupported();

    /** A newspaper standing for a featured document: its id as cid, its title and language. */
    static Newspaper create(com.evsanor.pressreader.android.publications.model.Document document) {
        app.catalog.sync.Publication publication = new app.catalog.sync.Publication();
        publication.cid = String.valueOf(document.getId());
        publication.title = document.getTitle();
        publication.languageCode = document.getLanguage();
        return publication;
    }
}
