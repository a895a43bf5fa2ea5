package app.library.sync;

import android.sax.EndTextElementListener;

public class BooleanTextListener implements EndTextElementListener {
    public final CachedIssue target;

    public BooleanTextListener(CachedIssue cachedIssue) {
        this.target = cachedIssue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.enabled = "true".equals(body);
    }
}
