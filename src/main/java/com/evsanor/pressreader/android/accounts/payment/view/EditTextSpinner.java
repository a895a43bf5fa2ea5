package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Collections;
import java.util.List;

/**
 * A form field that looks like a text field and picks its value from a list: a tap opens the list,
 * and the chosen item's text stands in the field.
 */
public class EditTextSpinner extends AppCompatTextView {
    public List<?> items = Collections.emptyList();
    public int selection = -1;

    public EditTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showItems());
    }

    public void setItems(List<?> items) {
        this.items = items;
        setSelection(selection);
    }

    public void setSelection(int position) {
        selection = position;
        Object item = getSelectedItem();
        setText(item == null ? null : item.toString());
    }

    public int getSelectedItemPosition() {
        return selection;
    }

    public Object getSelectedItem() {
        return selection >= 0 && selection < items.size() ? items.get(selection) : null;
    }

    private void showItems() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(getContext()).setSingleChoiceItems(labels, selection, (dialog, which) -> {
            setSelection(which);
            dialog.dismiss();
        }).show();
    }
}
