/*
 * A horizontal or vertical LinearLayoutManager that always asks for 200 dp of extra layout space,
 * so items just off screen are laid out before they scroll in.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.features.NewsApi;

public class HorizontalLayoutManager extends LinearLayoutManager {
    public HorizontalLayoutManager(NewspaperListView owner, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return NewsApi.dpToPx(200);
    }
}
