/*
 * Swaps a web view's content for the full-screen custom view the page requests, and back again.
 * While the web view reports its custom view as locked, both show and hide do nothing.
 */
package app.reader.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.VideoWebView;
import com.evsanor.stlouis.android.hc.R;

public class VideoChromeClient extends WebChromeClient {
    public final VideoWebView webView;
    public final ViewGroup container;
    public View customView;

    public VideoChromeClient(VideoWebView videoWebView, ViewGroup container) {
        super();
        this.webView = videoWebView;
        this.container = container;
    }

    @Override
    public void onShowCustomView(View customView, CustomViewCallback callback) {
        if (VideoWebView.isCustomViewLocked(webView)) {
            return;
        }
        this.customView = customView;
        webView.contentView.setVisibility(View.GONE);
        webView.fullscreen = true;
        // The custom view fills the container on a black background while fullscreen is set.
        customView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        customView.setBackgroundResource(R.color.black);
        container.addView(customView);
    }

    @Override
    public void onHideCustomView() {
        if (VideoWebView.isCustomViewLocked(webView)) {
            return;
        }
        // Only a view still attached is removed, and the reference is kept afterward.
        if (customView != null && customView.getParent() != null) {
            container.removeView(customView);
        }
        webView.fullscreen = false;
        webView.contentView.setVisibility(View.VISIBLE);
    }
}
