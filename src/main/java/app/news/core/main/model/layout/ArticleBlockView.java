package app.news.core.main.model.layout;

import android.view.ViewGroup;

import app.issue.parse.Action;

import com.evsanor.pressreader.android.view.MediaPlayerView;

/**
 * A media block of a page that plays in place (video, audio, embedded player): the reader builds
 * its player (view) once, adds it to the page's content view and keeps it in its active set until
 * it is detached.
 */
public class ArticleBlockView extends Action {
    /** 0: native player; 1 and 2: embedded web players (they always autoplay). */
    public int playerType;
    public boolean attached;
    public boolean autoPlay;
    public boolean loop;
    public String embedUrl;
    /** What the player plays (a media url, or the embed page for web players). */
    public String source;
    public BlockSize size;
    public MediaPlayerView view;

    public ArticleBlockView() {
    }

    /** A block for this action, of the size given (its player is made when it is shown). */
    public ArticleBlockView(Action action, BlockSize size, int playerType) {
        this.pageNumber = action.pageNumber;
        this.rect = action.rect;
        this.xmlPrefix = action.xmlPrefix;
        this.thumbnail = action.thumbnail;
        this.videoUrl = action.videoUrl;
        this.webViewUrl = action.webViewUrl;
        this.mediaType = action.mediaType;
        this.galleryLinks = action.galleryLinks;
        sync();
        this.size = size;
        this.playerType = playerType;
        this.embedUrl = action.webViewUrl;
        this.source = playerType == 1 || playerType == 2 ? action.webViewUrl : action.videoUrl;
    }

    public int getPlayerType() {
        return playerType;
    }

    @Override
    public void detach(ViewGroup contentView) {
        if (view != null) {
            view.release();
            if (contentView != null) {
                contentView.removeView(view);
            }
            view = null;
        }
        attached = false;
    }

    @Override
    public void relayout() {
        if (view != null && size != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = size.width;
                params.height = size.height;
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return view != null && view.isPlaying();
    }

    /** Back leaves the player's fullscreen first; otherwise it closes the player. */
    @Override
    public boolean handleBack(ViewGroup contentView) {
        if (view != null && view.handleBack()) {
            return false;
        }
        detach(contentView);
        return true;
    }
}
