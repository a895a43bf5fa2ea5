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
}
