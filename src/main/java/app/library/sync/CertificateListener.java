package app.library.sync;

import android.sax.EndTextElementListener;

/**
 * Keeps the activation's certificate on the item; the library stores it in its certificate
 * column.
 */
public final class CertificateListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public CertificateListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.settings.subtitle = body;
    }
}
