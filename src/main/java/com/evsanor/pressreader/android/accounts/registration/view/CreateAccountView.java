package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evsanor.stlouis.android.hc.R;

/**
 * The create-account form (e-mail and password); its create button hands the form to the listener.
 */
public class CreateAccountView extends LinearLayout {
    public interface Listener {
        void onCreateAccount();
    }

    public Listener listener;
    /** The subscription's country (CreateAccountConsumer sets it). */
    public String country;

    public CreateAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.create_account_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCreateAccount();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
