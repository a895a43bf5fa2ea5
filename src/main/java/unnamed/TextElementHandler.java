/*
 * A SAX end-of-text handler that copies one element's text into a field of a KymAnalyticsConfig,
 * with kind choosing the field. Kind 0 stores the text as trackingUrl. Kinds 1 and 2 parse it as
 * the download and read tracking flags. Kind 3 parses the read-tracking threshold.
 */
package unnamed;

import android.sax.EndTextElementListener;

import kotlin.jvm.internal.Intrinsics;

import app.kym.config.KymAnalyticsConfig;

public final class TextElementHandler implements EndTextElementListener {
    public final int kind;
    public final Object owner;

    public TextElementHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                KymAnalyticsConfig config = (KymAnalyticsConfig) this.owner;
                // Boolean.parseBoolean returns true only for "true", ignoring case; any other
                // text, null included, gives false.
                config.downloadTrackEnable = Boolean.parseBoolean(body);
                return;
            } else if (i == 2) {
                KymAnalyticsConfig config = (KymAnalyticsConfig) this.owner;
                config.readTrackEnable = Boolean.parseBoolean(body);
                return;
            } else if (i == 3) {
                KymAnalyticsConfig config = (KymAnalyticsConfig) this.owner;
                // Integer.parseInt throws NumberFormatException on non-numeric text. A body of 5
                // becomes 5 * 60 * 1000 = 300000.
                Intrinsics.checkNotNullExpressionValue(body, "body");
                // minutes to milliseconds
                config.readTrackThreshold = Integer.parseInt(body) * 60 * 1000;
                return;
            } else {
                throw null;
            }
        }
        KymAnalyticsConfig config = (KymAnalyticsConfig) this.owner;
        Intrinsics.checkNotNullExpressionValue(body, "body");
        config.trackingUrl = body;
    }
}
