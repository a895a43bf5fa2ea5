/*
 * RxJava action that refreshes the hub. With a current service, it blocks to fetch thumbnail URLs
 * into cid; it then reloads and, if book services are enabled, loads books.
 */
package app.home.hub;

import app.account.rpc.ImageUrlRepository;

public final class LoadFinishedRunnable implements io.reactivex.functions.Action {
    public final HubViewModel owner;

    @Override
    public final void run() {
        if (owner.getCurrentService() != null) {
            HubViewModel owner = this.owner;
            owner.cid = ImageUrlRepository.fetchThumbnailUrls(owner.getCurrentService()).blockingGet();
        }
        // reload runs even when there is no current service, and always before the books load.
        HubViewModel.reload(this.owner);
        if (this.owner.isBookServicesEnabled()) {
            this.owner.booksViewModel.load();
        }
    }

    public LoadFinishedRunnable(HubViewModel owner) {
        this.owner = owner;
    }

}
