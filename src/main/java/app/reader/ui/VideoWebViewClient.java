/*
 * When a page finishes loading, records a video start in analytics and queues a synthetic tap on
 * the container at the center of the video area.
 */
package app.reader.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.VideoWebView;

import app.issue.parse.Action;

public class VideoWebViewClient extends WebViewClient {
    public final VideoWebView webView;
    public final ViewGroup container;

    public VideoWebViewClient(VideoWebView videoWebView, ViewGroup container) {
        super();
        this.webView = videoWebView;
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Posting defers the tap until the content view's queue runs after this callback returns,
        // so the analytics call below runs first.
        webView.contentView.post(new Runnable() {
            @Override
            public void run() {
                // Simulate a tap in the middle of the video to start it
                long downTime = SystemClock.uptimeMillis();
                FrameLayout.LayoutParams params = webView.videoParams;
                // The center comes from videoParams: width 400 and leftMargin 20 give x 220.
                int centerX = params.width / 2 + params.leftMargin;
                int centerY = params.height / 2 + params.topMargin;
                long upTime = downTime + 100L;
                MotionEvent down = MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_DOWN, centerX, centerY, 0);
                // obtain takes the down time, then the event time. The down event is stamped d and
                // d+100, the up event d+101 and d+300.
                MotionEvent up = MotionEvent.obtain(upTime + 1L, downTime + 300L, MotionEvent.ACTION_UP, centerX, centerY, 0);
                container.dispatchTouchEvent(down);
                container.dispatchTouchEvent(up);
            }
        });
        webView.analytics.track(Action.AnalyticsCategory.video, "firstStart");
    }
}
