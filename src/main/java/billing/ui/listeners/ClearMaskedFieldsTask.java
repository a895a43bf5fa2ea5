package billing.ui.listeners;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

// Empties the card number and CVV inputs while they still show a masked value.
public final class ClearMaskedFieldsTask implements Runnable {
    public final BillingInfoView view;

    @Override
    public final void run() {
        // Runs against the view given at construction. A field is cleared only if its current text
        // contains an asterisk, so values the user typed in full are kept.
        BillingInfoView v = this.view;
        if (v.cardNumberEdit.getText().toString().contains("*")) {
            v.cardNumberEdit.setText("");
        }
        if (v.cvvEdit.getText().toString().contains("*")) {
            v.cvvEdit.setText("");
        }
    }

    public ClearMaskedFieldsTask(BillingInfoView view) {
        super();
        this.view = view;
    }
}
