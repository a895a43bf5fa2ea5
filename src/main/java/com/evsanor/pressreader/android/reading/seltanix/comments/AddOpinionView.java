package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.opinion.Opinion;

/**
 * The page where the user words a new opinion for the comment; the worded opinion goes back to the
 * comment page (message 100006) and to the listener.
 */
public class AddOpinionView extends LinearLayout {

    public interface Listener {
        void onOpinionPosted(Opinion opinion);
    }

    public Handler handler;
    public Listener listener;
    public EditText opinionText;

    public AddOpinionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        init();
    }

    /** Builds the form once: the opinion's text field. */
    public void init() {
        if (opinionText == null) {
            opinionText = new EditText(getContext());
            addView(opinionText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        reset();
    }

    public void reset() {
        opinionText.setText("");
    }

    /** The opinion worded for the article's comment. */
    public void open(String articleId) {
        Opinion opinion = new Opinion();
        opinion.title = opinionText.getText().toString();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(100006, opinion));
        }
        if (listener != null) {
            listener.onOpinionPosted(opinion);
        }
    }
}
