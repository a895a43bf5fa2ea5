package app.widget.paging;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Shows a loader's items and asks it for the next page when the last item is bound.
 */
public abstract class LoaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final UserLoader<?> loader;
    private Disposable loading;

    public LoaderAdapter(UserLoader<?> loader) {
        this.loader = loader;
    }

    public abstract void onBindItem(Object item, RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return loader.list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem(loader.list.get(position), holder, position);
        if (position == loader.list.size() - 1) {
            loadMore();
        }
    }

    /** Loads the next page unless one is loading or all are in; a failed page can be asked again. */
    public void loadMore() {
        if (loading != null || !loader.hasMore()) {
            return;
        }
        loading = loader.loadItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    loading = null;
                    notifyDataSetChanged();
                }, error -> loading = null);
    }
}
