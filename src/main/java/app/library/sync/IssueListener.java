/*
 * When the element closes, its raw text replaces the owner's settings id; each later occurrence
 * overwrites the one before.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

/**
 * Keeps the issue the activation answered for.
 */
public final class IssueListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public IssueListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.settings.id = body;
    }
}
