/*
 * Error handler for loading a picked image into the post editor. It closes the input stream,
 * removes the given view from the editor container and shows a short network error toast.
 */
package app.fragments.webviewer;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.fragments.common.io.StreamUtils;

import com.evsanor.stlouis.android.hc.R;

import java.io.InputStream;

import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer {
    public final Context context;
    public final CreatePostFragment fragment;
    public final View errorView;
    public final InputStream inputStream;

    public LoadErrorConsumer(CreatePostFragment createPostFragment, InputStream inputStream, View view, Context context) {
        this.fragment = createPostFragment;
        this.inputStream = inputStream;
        this.errorView = view;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        CreatePostFragment createPostFragment = this.fragment;
        InputStream inputStream = this.inputStream;
        View view = this.errorView;
        Context context = this.context;
        Throwable error = (Throwable) obj;
        // The stream is closed even though the load failed, and closeQuietly suppresses any error
        // raised while closing.
        StreamUtils.closeQuietly(inputStream);
        createPostFragment.container.removeView(view);
        Toast.makeText(context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
    }
}
