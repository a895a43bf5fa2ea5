/*
 * SAX callback that copies each element's text into the cached issue's label, so a later element
 * overwrites an earlier one.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

public class TextFieldListener implements EndTextElementListener {
    public final CachedIssue target;

    public TextFieldListener(CachedIssue cachedIssue) {
        this.target = cachedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.label = body;
    }
}
