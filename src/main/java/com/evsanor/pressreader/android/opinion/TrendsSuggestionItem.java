/*
 * Row view for trend suggestions that inflates its layout into itself, keeps the flow layout where
 * callers place tag views, and applies the list-item background.
 */
package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.view.HorizontalFlowLayout;
import com.evsanor.stlouis.android.hc.R;

public class TrendsSuggestionItem extends LinearLayout {

  public final HorizontalFlowLayout tagFlowLayout;

  public TrendsSuggestionItem(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater.from(context).inflate(R.layout.opinion_trends_trends, this);

    // Looked up only after inflation has attached the layout to this view.
    tagFlowLayout = findViewById(R.id.list);

    setBackgroundResource(R.drawable.search_list_item_bg);
  }
}
