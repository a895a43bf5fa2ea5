/*
 * SAX end-text listener that parses an element's text as an issue date and stores it on the
 * IssueDateInfo held in a shared holder.
 */
package app.account.rpc;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.core.dialogs.Holder;
import app.features.NewsApi;

import java.text.ParseException;

public final class IssueDateListener implements EndTextElementListener {
	public final Holder holder;

	public IssueDateListener(Holder holder) {
		this.holder = holder;
	}

	@Override
	public final void end(String body) {
		Holder holder = this.holder;
		// The holder's value must already hold an IssueDateInfo, or the cast throws.
		try {
			((IssueDateInfo) holder.value).date = NewsApi.getIssueDateFormat().parse(body);
		} catch (ParseException e) {
			// Unparsable text is printed, and the previous date is left as it was.
			e.printStackTrace();
		}
	}
}
