/*
 * At the start of a promo-info element, builds a PromoCampaign from its duration, product-id and
 * price attributes and sets it as trial on the current Subscription in the shared Holder.
 */
package app.registration2;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

import org.xml.sax.Attributes;

public final class PromoInfoStartListener implements StartElementListener {
	public final Holder target;
	public PromoInfoStartListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void start(Attributes attributes) {
		Holder  holder = this.target;
		PromoCampaign campaign = new PromoCampaign();
		// A missing or non-numeric duration makes parseInt throw NumberFormatException.
		campaign.duration = Integer.parseInt(attributes.getValue("duration"));
		campaign.productId = attributes.getValue("product-id");
		campaign.price = attributes.getValue("price");
		((Subscription) holder.value).trial = campaign;
	}}
