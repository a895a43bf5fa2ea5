package app.signin;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the server's external sign-in page. The page ends by opening a URL with status=success
 * (its query parameters are the result) or status=error (with message), or one with status=close;
 * a URL whose action parameter equals actionName runs actionCallback.
 */
public class AuthDialog extends Dialog {
    public interface AuthDialogListener {
        void onSuccess(Bundle result);

        void onError(String message);

        void onCancel();

        void onDialogDismissed();
    }

    public final String url;
    public final AuthDialogListener listener;
    public String actionName;
    public Runnable actionCallback;
    public boolean finished;

    public AuthDialog(Activity activity, String url, AuthDialogListener listener) {
        super(activity);
        this.url = url;
        this.listener = listener;
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String next) {
                return handleUrl(Uri.parse(next));
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * Returns true when the URL was a result or an action, so the page does not open it.
     */
    public boolean handleUrl(Uri uri) {
        String action = uri.getQueryParameter("action");
        if (action != null && action.equals(actionName)) {
            if (actionCallback != null) {
                actionCallback.run();
            }
            return true;
        }
        String status = uri.getQueryParameter("status");
        if ("success".equals(status)) {
            Bundle result = new Bundle();
            for (String name : uri.getQueryParameterNames()) {
                result.putString(name, uri.getQueryParameter(name));
            }
            finish();
            listener.onSuccess(result);
        } else if ("error".equals(status)) {
            finish();
            listener.onError(uri.getQueryParameter("message"));
        } else if ("close".equals(status)) {
            dismiss();
            listener.onDialogDismissed();
        } else {
            return false;
        }
        return true;
    }

    public void finish() {
        finished = true;
        dismiss();
    }

    @Override
    public void cancel() {
        if (!finished) {
            finished = true;
            listener.onCancel();
        }
        super.cancel();
    }
}
