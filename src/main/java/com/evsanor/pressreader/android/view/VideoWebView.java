/*
 * Hosts a WebView that fills this frame, with JavaScript on and a VideoChromeClient that handles
 * fullscreen in the given container; autoplay also adds a VideoWebViewClient. setSource loads the
 * given URL or else the embed URL. handleBack leaves fullscreen through the chrome client, and
 * release tears the WebView down.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.reader.ui.VideoChromeClient;
import app.reader.ui.VideoTouchForwarder;
import app.reader.ui.VideoWebViewClient;

/**
 * The embedded (web) player of a page's media block: a WebView that loads the block's embed page,
 * goes fullscreen in the reader's content view, and (autoplay) taps its middle once loaded.
 */
public class VideoWebView extends MediaPlayerView {
    public final ViewGroup container;
    public final WebView contentView;
    public final MediaTracker analytics;
    public final boolean autoPlay;
    public final boolean loop;
    public final VideoChromeClient chromeClient;
    public FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(0, 0);
    public boolean customViewLocked;
    public boolean fullscreen;
    public boolean touchDisabled;
    public String embedUrl;

    @SuppressLint("SetJavaScriptEnabled")
    public VideoWebView(Context context, ViewGroup container, String embedUrl, boolean autoPlay, boolean loop) {
        super(context);
        this.container = container;
        this.embedUrl = embedUrl;
        this.autoPlay = autoPlay;
        this.loop = loop;
        this.analytics = new MediaTracker("VideoWebView");
        this.contentView = new WebView(context);
        contentView.getSettings().setJavaScriptEnabled(true);
        // A user gesture is required exactly when autoPlay is off, so autoplaying media may start
        // on load.
        contentView.getSettings().setMediaPlaybackRequiresUserGesture(!autoPlay);
        chromeClient = new VideoChromeClient(this, container);
        contentView.setWebChromeClient(chromeClient);
        if (autoPlay) {
            contentView.setWebViewClient(new VideoWebViewClient(this, container));
        }
        addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the WebView, this overlay is drawn above it and gets touches first.
        addView(new VideoTouchForwarder(this, context, contentView), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static boolean isCustomViewLocked(VideoWebView view) {
        return view.customViewLocked;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params instanceof FrameLayout.LayoutParams) {
            // Other params types leave videoParams as it was, at first 0 by 0.
            videoParams = (FrameLayout.LayoutParams) params;
        }
    }

    @Override
    public void setSource(String source) {
        // A null source falls back to embedUrl; with both null, nothing loads.
        String url = source != null ? source : embedUrl;
        if (url != null) {
            contentView.loadUrl(url);
        }
    }

    @Override
    public boolean isPlaying() {
        // Answers from flags only: true while fullscreen, and always when autoPlay is set.
        return fullscreen || autoPlay;
    }

    @Override
    public void release() {
        contentView.stopLoading();
        contentView.loadUrl("about:blank");
        // A destroyed WebView cannot be used again, so this player cannot load anything after
        // release.
        contentView.destroy();
    }

    @Override
    public boolean handleBack() {
        if (fullscreen) {
            // Back is consumed only in fullscreen, which the chrome client's hide handler leaves.
            chromeClient.onHideCustomView();
            return true;
        }
        return false;
    }
}
