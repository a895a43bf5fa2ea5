/*
 * Reloads the campaign whenever connectivity reports true while no campaign has been stored yet,
 * so a load that failed offline retries on reconnect.
 */
package app.gifted.campaign;

public final class CampaignLoadTrigger implements io.reactivex.functions.Consumer<Boolean> {
    public final GiftedIssueCampaignFragment fragment;

    public CampaignLoadTrigger(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void accept(Boolean connected) {
        if (connected && fragment.campaign == null) {
            fragment.loadCampaign();
        }
    }
}
