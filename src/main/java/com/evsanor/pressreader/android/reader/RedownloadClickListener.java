package com.evsanor.pressreader.android.reader;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

/**
 * The document's PDF is damaged: its download state is reset and the document downloaded again.
 */
public class RedownloadClickListener implements DialogInterface.OnClickListener {
    public final DocumentReaderActivity activity;

    public RedownloadClickListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DocumentReaderActivity.getItem(activity).resetDownloadState(true);
        dialog.dismiss();
    }
}
