/*
 * Static helpers for the billing and registration forms. The static block fills layoutIds with ten
 * card and address view ids, addressIds with six address ids, and allIds with the boxed result of
 * getBillingIds. getBillingIds must run after layoutIds is set because it reads that array.
 * createBillingInfo collects default values keyed by these ids, loadRegistrationFields builds
 * RegistrationField entries from a raw XML resource through loadXml, and getCountries lists every
 * ISO country.
 */
package app.registration2;

import android.util.SparseArray;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.stlouis.android.hc.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.catalog.sync.CountryItem;
import app.core.logging.Logger;
import app.di.ServiceLocator;
import app.utils.DateFormats;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BillingFieldUtils {
    public static int[] layoutIds;
    public static  List<Integer> allIds;
    public static int[] addressIds;

    static {
        int[] ids = new int[10];
        ids[0] = R.id.payment_credit_card_holder;
        ids[1] = R.id.payment_credit_card_number;
        ids[2] = R.id.payment_credit_cvv;
        ids[3] = R.id.payment_credit_card_expire_year;
        ids[4] = R.id.payment_credit_card_expire_month;
        ids[5] = R.id.payment_credit_card_street;
        ids[6] = R.id.payment_credit_card_city;
        ids[7] = R.id.payment_credit_card_state;
        ids[8] = R.id.payment_credit_card_zip;
        ids[9] = R.id.payment_credit_card_country;
        layoutIds = ids;
        ids = new int[6];
        ids[0] = R.id.payment_credit_card_street;
        ids[1] = R.id.payment_credit_card_city;
        ids[2] = R.id.payment_credit_card_state;
        ids[3] = R.id.payment_credit_card_zip;
        ids[4] = R.id.payment_credit_card_country;
        ids[5] = R.id.user_credit_card_country;
        addressIds = ids;
        allIds = new ArrayList<>();
        // getBillingIds returns 13 ids here, with payment_credit_card_country appearing twice, so
        // allIds holds that id twice.
        ids = getBillingIds();
        int count = ids.length;

        for (int index = 0; index < count; ++index) {
            int id = ids[index];
            allIds.add(id);
        }

    }

    /**
     * Takes each field's defaultValue, not its value. Ids with no entry in fields are skipped, and
     * a null fields gives an empty map; the duplicated country id just writes the same key twice.
     */
    public static BillingInfoUiData createBillingInfo(SparseArray<RegistrationField> fields) {
        int[] billingIds = getBillingIds();
        HashMap<Integer, String> values = new HashMap<>();
        if (fields != null) {
            int count = billingIds.length;

            for (int index = 0; index < count; ++index) {
                int id = billingIds[index];
                RegistrationField field = fields.get(id);
                if (field != null) {
                    String value = field.defaultValue;
                    values.put(id, value);
                }
            }
        }

        return new BillingInfoUiData(values);
    }

    /**
     * Returns a new array on each call: the ten layoutIds followed by card type, card country and
     * user country, giving length 13.
     */
    public static int[] getBillingIds() {
        int[] source = layoutIds;
        int[] result = new int[source.length + 3];
        System.arraycopy(source, 0, result, 0, source.length);
        source = layoutIds;
        result[source.length] = R.id.payment_credit_card_type;
        result[source.length + 1] = R.id.payment_credit_card_country;
        result[source.length + 2] = R.id.user_credit_card_country;
        return result;
    }

    /**
     * Builds one CountryItem per ISO code with id -1 and the code in both string arguments, then
     * sorts by name with a collator for the default locale.
     */
    public static List<CountryItem> getCountries() {
        String[] isoCountries = Locale.getISOCountries();
        ArrayList<CountryItem> countries = new ArrayList<>(isoCountries.length);
        int count = isoCountries.length;

        for (int index = 0; index < count; ++index) {
            String code = isoCountries[index];
            countries.add(new CountryItem(-1L, code, code));
        }

        final Collator collator = Collator.getInstance();
        // This ignores case but still tells accents apart.
        collator.setStrength(Collator.SECONDARY);
        Collections.sort(countries, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                CountryItem firstItem = (CountryItem) first;
                CountryItem secondItem = (CountryItem) second;
                int result = collator.compare(firstItem.name, secondItem.name);
                return result;
            }
        });
        return countries;
    }

    /**
     * Opens a raw resource through the application context and parses it as DOM. normalize merges
     * adjacent text nodes, and every "item" element at any depth is returned; parse and I/O errors
     * go to the caller.
     */
    public static NodeList loadXml(int resId) throws ParserConfigurationException, SAXException, IOException {
        InputStream stream = ServiceLocator.getInstance().context.getResources().openRawResource(resId);
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
        document.getDocumentElement().normalize();
        return document.getElementsByTagName("item");
    }

    /**
     * A resId of 0 loads nothing. Each item is keyed by the id resolved from its layout_id, so a
     * later item with the same id replaces an earlier one.
     */
    public static void loadRegistrationFields(SparseArray<RegistrationField> fields, int resId) {
        if (resId != 0) {
            try {
                NodeList items = loadXml(resId);
                int count = items.getLength();

                for (int index = 0; index < count; ++index) {
                    Element item = (Element) items.item(index);
                    int layoutResId = DateFormats.getResourceId(ServiceLocator.getInstance().context, "id", item.getAttribute("layout_id"));
                    fields.put(layoutResId, new RegistrationField(item));
                }

            } catch (Exception e) {
                Object[] args = new Object[0];
                Logger.warning("RegistrationActivity", "no extra registration config", args);
                e.printStackTrace();
            }
        }
    }
}
