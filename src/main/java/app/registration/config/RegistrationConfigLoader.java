package app.registration.config;

import android.util.SparseArray;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.di.ServiceLocator;
import app.registration.field.FieldValueReader;
import app.registration2.BillingFieldUtils;
import app.utils.DateFormats;

/**
 * Reads the registration form's fields from an XML resource: one reader a field, under the id of
 * the view it reads.
 */
public final class RegistrationConfigLoader {

    public static void load(SparseArray<FieldValueReader> fields, int resId) {
        try {
            NodeList items = BillingFieldUtils.loadXml(resId);
            for (int index = 0; index < items.getLength(); ++index) {
                Element item = (Element) items.item(index);
                int layoutResId = DateFormats.getResourceId(ServiceLocator.getInstance().context, "id", item.getAttribute("layout_id"));
                fields.put(layoutResId, new FieldValueReader(item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
