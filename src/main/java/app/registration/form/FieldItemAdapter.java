/*
 * Array adapter for country pickers that draws each row and drop-down row from a separate list of
 * CountryItem, showing the item's name cut with an ellipsis at the end. The base list only sets
 * the row count, while getItem returns the CountryItem at the same position.
 */
package app.registration.form;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.catalog.sync.CountryItem;

public class FieldItemAdapter extends ArrayAdapter {
    public final List<CountryItem> items;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropDownView = super.getDropDownView(position, convertView, parent);
        TextView textLabel = (TextView) dropDownView.findViewById(android.R.id.text1);
        textLabel.setText(items.get(position).name);
        textLabel.setEllipsize(TextUtils.TruncateAt.END);
        return dropDownView;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textLabel = (TextView) view.findViewById(android.R.id.text1);
        textLabel.setText(items.get(position).name);
        textLabel.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /**
     * items must hold at least as many entries as objects, because each row reads items at its own
     * position.
     */
    public FieldItemAdapter(RegistrationFormValidator validator, Context context, int textViewResourceId, List objects, List<CountryItem> items) {

        super(context, textViewResourceId, objects);
        this.items = items;
    }
}
