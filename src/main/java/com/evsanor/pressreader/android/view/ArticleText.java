package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.reader.ui.TextLongClickListener;

/**
 * Column of an article's text views. Views can be highlighted (selected) one by one; the
 * selection's text is what copy and share take. The headline, subhead, byline and footer views
 * live outside the column and are set with setArticleViews.
 */
public class ArticleText extends LinearLayout {
    private static final int HIGHLIGHT_COLOR = Color.argb(0x66, 0x33, 0x99, 0xff);

    /** Told about the text view's actions; the details view implements it. */
    public interface Listener {
    }

    public interface ArticleListener extends Listener {
    }

    public Listener listener;
    public TextView headlineView;
    public TextView subheadView;
    public TextView bodyView;
    public TextView footerView;
    private final List<TextView> highlighted = new ArrayList<>();

    public ArticleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** A long press on one of the column's text views opens the text's menu. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof TextView) {
            child.setOnLongClickListener(new TextLongClickListener(this, (TextView) child));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setArticleViews(TextView headline, TextView subhead, TextView body, TextView footer) {
        headlineView = headline;
        subheadView = subhead;
        bodyView = body;
        footerView = footer;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /** Marks the whole text of the view as selected; a null view is skipped. */
    public void highlight(TextView view) {
        if (view == null) {
            return;
        }
        Spannable text = new SpannableString(view.getText());
        text.setSpan(new BackgroundColorSpan(HIGHLIGHT_COLOR), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        highlighted.add(view);
    }

    public void clearHighlights() {
        for (TextView view : highlighted) {
            Spannable text = new SpannableString(view.getText());
            for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
                text.removeSpan(span);
            }
            view.setText(text);
        }
        highlighted.clear();
    }

    public void clearSelection() {
        clearHighlights();
    }

    /** Hides the selection. */
    public void hide() {
        clearSelection();
    }

    /** The selected views' text, one view a paragraph, in the order they were selected. */
    public static String extractSelectedText(ArticleText articleText) {
        StringBuilder text = new StringBuilder();
        for (TextView view : articleText.highlighted) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(view.getText());
        }
        return text.toString();
    }

    public static String getSelectedText(ArticleText articleText) {
        return extractSelectedText(articleText);
    }
}
