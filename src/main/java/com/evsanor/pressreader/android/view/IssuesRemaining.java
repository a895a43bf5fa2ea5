/*
 * Compound view that inflates the issues_remaining layout into itself and looks up its root and
 * three text views into local variables inside the constructor.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

public class IssuesRemaining extends LinearLayout {

    public IssuesRemaining(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout as a child of this LinearLayout.
        inflater.inflate(R.layout.issues_remaining, this);

        View root = findViewById(R.id.issues_remaining_root);

        TextView txtIssuesRemaining1 = (TextView) findViewById(R.id.txtIssuesRemaining1);
        TextView txtIssuesRemaining2 = (TextView) findViewById(R.id.txtIssuesRemaining2);
        TextView txtIssuesRemaining3 = (TextView) findViewById(R.id.txtIssuesRemaining3);
    }
}
