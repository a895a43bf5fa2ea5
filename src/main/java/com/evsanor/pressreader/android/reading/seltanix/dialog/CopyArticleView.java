/*
 * Shows an article's text in a layout with a back button that dismisses the host's dialog and a
 * select-all button that selects the whole text and then long-clicks it.
 */
package com.evsanor.pressreader.android.reading.seltanix.dialog;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.client.mobile.base.reading.flow.dialogs.CopyArticleDialog;

import com.evsanor.stlouis.android.hc.R;

public class CopyArticleView extends LinearLayout {
    public TextView contentView;

    public CopyArticleView(Context context, CopyArticleHost host) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.article_copy_layout, this);
        contentView = (TextView) findViewById(com.facebook.login.R.id.content);

        // host must be a CopyArticleDialog.ContentHost, because the click casts it to reach its
        // dialog.
        findViewById(R.id.dialog_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CopyArticleDialog.ContentHost) host).dialog.dismiss();
            }
        });

        findViewById(R.id.select_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires contentView to hold its text as a Spannable. The long click
                // comes after the selection, so it acts on the whole text.
                Spannable spannableText = (Spannable) contentView.getText();
                Selection.selectAll(spannableText);

                contentView.performLongClick();
            }
        });
    }

    public interface CopyArticleHost {
    }
}
