package app.article.users;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.paging.LoaderAdapter;

/**
 * A dialog listing users page by page; the caller sets the title on the builder and the adapter
 * before show.
 */
public class UserListDialog {
    public final AlertDialog.Builder builder;
    public LoaderAdapter adapter;
    public AppCompatDialog dialog;
    private final RecyclerView listView;

    public UserListDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        builder.setView(listView);
    }

    public void show() {
        listView.setAdapter(adapter);
        dialog = builder.show();
        adapter.loadMore();
    }
}
