/*
 * Inflates order_title_layout and passes title strings to its OrderImageTitle child, so a null or
 * empty title clears the drawn band and any other title rebuilds it.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evsanor.stlouis.android.hc.R;

public class OrderImageTitleLayout extends RelativeLayout {

    public OrderImageTitle titleView;

    public OrderImageTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.order_title_layout, this);

        titleView = (OrderImageTitle) findViewById(R.id.thumbnailTitle);
    }

    public void setData(String title) {
        titleView.setTitle(title);
    }
}
