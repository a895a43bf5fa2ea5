/*
 * Static helpers for registration forms and for saving view state. loadRegistrationConfig fills a
 * SparseArray of FieldValueReader, keyed by view id, from an XML resource. bindTexts then copies
 * the current text of those views into each reader's value, using getTextOf. saveChildViewStates
 * collects the hierarchy state of each direct child into one SparseArray, and
 * restoreChildViewStates feeds that array back to each child.
 */
package app.view.util;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import app.logging.AppLog;
import app.di.ServiceLocator;
import app.registration.field.FieldValueReader;
import app.registration2.BillingFieldUtils;
import app.utils.DateFormats;


import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ViewUtilsKt {
	public static final void loadRegistrationConfig(final SparseArray<FieldValueReader> fields,
													final int configXml) {
		// A resource id of 0 means there is no config, so the map is left unchanged.
		if (configXml == 0) {
			return;
		}
		try {
			NodeList nodes = BillingFieldUtils.loadXml(configXml);
			int length = nodes.getLength();
			for (int i = 0; i < length; i++) {
				Element element = (Element) nodes.item(i);
				// The layout_id attribute is looked up by name as an "id" resource. Two elements
				// with the same layout_id leave only the later reader, because SparseArray.put
				// replaces.
				fields.put(DateFormats.getResourceId(ServiceLocator.getInstance().context, "id", element.getAttribute("layout_id")),
					new FieldValueReader(element));
			}
		} catch (Exception e) {
			AppLog.debug("RegistrationActivity", "no extra registration config", new Object[0]);
			e.printStackTrace();
		}
	}

	public static final void bindTexts(final SparseArray<FieldValueReader> fields, View rootView,
									   int... idRes) {
		for (int id : idRes) {
			// Each id passed in must have been loaded first. Otherwise get returns null and
			// setting value throws.
			FieldValueReader field = fields.get(id);
			String text = getTextOf(rootView, id);
			field.value = text;
		}
	}

	public static final String getTextOf(View rootView, int labelId) {
		View view = rootView.findViewById(labelId);
		// A LabeledEditTextLayout is read through its inner text view. Any other view must be a
		// TextView, or the cast throws.
		return (view instanceof LabeledEditTextLayout)
			? ((LabeledEditTextLayout) view).getTextView().getText().toString()
			: ((TextView) view).getText().toString();
	}

	public static final void restoreChildViewStates(ViewGroup receiver, SparseArray<Parcelable> childViewStates) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver, "$this$restoreChildViewStates");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(childViewStates, "childViewStates");
		// Every child view restores from one shared array, so saved ids must not collide.
		java.util.Iterator<View> iterator = androidx.core.view.ViewGroupKt.iterator(receiver);
		while (iterator.hasNext()) {
			View view = iterator.next();
			view.restoreHierarchyState(childViewStates);
		}
	}

	public static final SparseArray<Parcelable> saveChildViewStates(ViewGroup receiver) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver, "$this$saveChildViewStates");
		SparseArray<Parcelable> result = new SparseArray<>();
		java.util.Iterator<View> iterator = androidx.core.view.ViewGroupKt.iterator(receiver);
		while (iterator.hasNext()) {
			View view = iterator.next();
			// All children write into the same result array, keyed by their own view ids.
			view.saveHierarchyState(result);
		}
		return result;
	}
}
