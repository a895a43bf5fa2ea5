/*
 * Inflates order_hot_zone_logo into this RelativeLayout, which holds the "brought to you by" and
 * sponsor name text views, and adds no behaviour of its own.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

public class OrderHotZoneLogo extends RelativeLayout {

    public OrderHotZoneLogo(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.order_hot_zone_logo, this);

        TextView title = (TextView) findViewById(R.id.brought_to_you_by);
        TextView sponsor = (TextView) findViewById(R.id.sponsor_name);

    }
}
