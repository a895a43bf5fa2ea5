/*
 * Contract for a panel that is attached into a parent view group for a campaign and then closed,
 * with a factory interface that creates new attachers.
 */
package app.overlay.panel;

import android.view.ViewGroup;

import app.article.actions.model.CampaignInfo;

public interface PanelAttacher {
    interface Marker {

    }

    interface PanelFactory {
        PanelAttacher create();
    }

    void attach(ViewGroup parent, CampaignInfo info, Marker marker);
    void close();
}
