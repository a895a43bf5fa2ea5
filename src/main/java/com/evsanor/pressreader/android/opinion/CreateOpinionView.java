/*
 * Builds a frame that fills itself with the add-opinion layout and its toolbar, inflated straight
 * into this view when constructed.
 */
package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evsanor.stlouis.android.hc.R;

public class CreateOpinionView extends FrameLayout {

  public CreateOpinionView(final Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.add_opinion_view_with_toolbar, this);
  }
}
