package com.evsanor.pressreader.android.radio.ui.widget;

import android.content.Context;

/**
 * The radio preview of the home feed's articles, which come from no one issue.
 */
public class HomeFeedRadioPagePreview extends RadioPagePreview {

    public HomeFeedRadioPagePreview(Context context) {
        super(context);
    }
}
