package app.reader.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that fills itself page by page.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** True while a page is being loaded or appended. */
    public boolean updating;
}
