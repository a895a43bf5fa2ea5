/*
 * Holds a fixed set of web, social, email and phone buttons inflated from one layout, and shows or
 * hides each one depending on whether a link exists for it.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.stlouis.android.hc.R;

import app.reader.base.core.ui.reading.listeners.SocialLinkClickListener;

public class SocialNetworksView extends LinearLayout {

    public final View webButton;
    public final View facebookButton;
    public final View twitterButton;
    public final View googleButton;
    public final View emailButton;
    public final View phoneButton;
    
    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root returns this view, so the lookups below search the
        // newly inflated buttons.
        View v = inflater.inflate(R.layout.social_networks, this);
        
        facebookButton = v.findViewById(R.id.communicate_facebook);
        twitterButton = v.findViewById(R.id.communicate_twitter);
        googleButton = v.findViewById(R.id.communicate_google);
        webButton = v.findViewById(R.id.communicate_web);
        emailButton = v.findViewById(R.id.communicate_email);
        phoneButton = v.findViewById(R.id.communicate_phone);
    }
    
    /**
     * A null uri hides the button with GONE. Otherwise the button is shown and its tap goes to a
     * SocialLinkClickListener built with this view and the uri. Each call replaces any earlier
     * click listener on that button.
     */
    public final void bindLink(View button, final Uri uri) {
        if (uri != null) {
            button.setVisibility(VISIBLE);
            button.setOnClickListener(new SocialLinkClickListener(this, uri));
        } else {
            button.setVisibility(GONE);
        }
    }   
}
