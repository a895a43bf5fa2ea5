/*
 * Builds a labelled input field entirely in code. The constructor reads the label text and input
 * type from the layout attributes, then stacks the label, a frame holding the edit text and a
 * hidden error line. Callers reach the edit text through getTextView and show or clear a message
 * through setError.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Form field: a label (android:text) above a framed edit text (android:inputType), with an error
 * line below it that shows only while an error is set.
 */
public class LabeledEditTextLayout extends LinearLayout {
    /**
     * Index 0 of the styled array is the label text and index 1 the input type, in this order; the
     * two reads in the constructor depend on it.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.inputType};

    private final TextView labelView;
    private final EditText textView;
    private final TextView errorView;

    public LabeledEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        labelView = new TextView(context);
        labelView.setText(a.getText(0));
        textView = new EditText(context);
        // With no android:inputType in the layout, the field falls back to plain text input.
        textView.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // Both attributes are read before the array is recycled, because a recycled array must not
        // be read again.
        a.recycle();
        FrameLayout frame = new FrameLayout(context);
        frame.addView(textView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        errorView.setTextColor(0xffd32f2f);
        // Takes no space in the layout until setError gets a non-empty message.
        errorView.setVisibility(View.GONE);
        addView(labelView);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(errorView);
    }

    public EditText getTextView() {
        return textView;
    }

    /**
     * An empty or null error hides the error line.
     */
    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(error == null || error.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
