package app.fragments.posts;

import android.widget.Toast;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import app.post.CreatePostPresenterImpl;
import io.reactivex.functions.Consumer;

/** A post that could not be published stays in the editor; the user is told. */
public final class PostErrorHandler implements Consumer<Throwable> {
    public final CreatePostPresenterImpl presenter;

    public PostErrorHandler(CreatePostPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        presenter.view.dismissProgress();
        Toast.makeText(ServiceLocator.getInstance().context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
    }
}
