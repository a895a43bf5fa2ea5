/*
 * Configuration of one registration form field built from an XML item element. The layout_id and
 * error_str names are resolved to resource ids, optional is inverted into required, and xml_id and
 * default_value are copied as text.
 */
package app.registration2;

import org.w3c.dom.Element;

import app.core.logging.Logger;
import app.di.ServiceLocator;
import app.utils.DateFormats;

public class RegistrationField {
    public String defaultValue;
    public int errorStringId;
    public int resultId;
    public boolean required;
    public String xmlId;
    public String value;

    public RegistrationField() {
    }

    public RegistrationField(Element element) {
        String layoutId = element.getAttribute("layout_id");
        String dependsOn = element.getAttribute("depends_on");
        // DOM getAttribute returns "" for an absent attribute and parseBoolean("") is false, so a
        // field without an optional attribute is required.
        boolean isOptional = Boolean.parseBoolean(element.getAttribute("optional"));
        String errorStr = element.getAttribute("error_str");
        String xml = element.getAttribute("xml_id");
        String defaultVal = element.getAttribute("default_value");
        Boolean.parseBoolean(element.getAttribute("billing_info"));
        int layoutResId = DateFormats.getResourceId(ServiceLocator.getInstance().context, "id", layoutId);
        int errorResId = DateFormats.getResourceId(ServiceLocator.getInstance().context, "string", errorStr);
        boolean required = !isOptional;
        DateFormats.getResourceId(ServiceLocator.getInstance().context, "id", dependsOn);
        if (!element.hasAttribute("billing_info")) {
            DateFormats.contains(layoutResId, BillingFieldUtils.getBillingIds());
        }

        this.resultId = layoutResId;
        this.errorStringId = errorResId;
        this.required = required;
        this.xmlId = xml;
        // Because getAttribute gives "" rather than null, an absent default_value stores "" in
        // defaultValue.
        if (defaultVal != null) {
            this.defaultValue = defaultVal;
        }

        // A required field whose error_str resolves to 0 only logs an error naming its xml_id;
        // construction still finishes, with errorStringId set to 0.
        if (required) {
            if (errorResId == 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("Unknown error code for ");
                builder.append(xml);
                String message = builder.toString();
                Object[] args = new Object[0];
                Logger.error("RegistrationFieldData", message, args);
            }
        }
    }
}
