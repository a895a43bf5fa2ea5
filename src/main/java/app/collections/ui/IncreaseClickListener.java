/*
 * On click, posts message 100000 with arg1 1 and arg2 0 to the adapter's Handler. It sends nothing
 * while the thread's vote already equals 1, so repeat clicks do nothing.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

import app.collections.ui.CommentThreadAdapter.HeaderHolder;

public class IncreaseClickListener implements View.OnClickListener {

    public final HeaderHolder owner;


    public IncreaseClickListener(HeaderHolder host) {
      owner =host;
    }

    @Override
    public void onClick(View v) {

    if (owner.adapter.thread.vote != 1){
        Handler handler = owner.adapter.handler;
        handler.sendMessage(handler.obtainMessage(
                100000,
                1,
                0));
    }

    }
}
