/*
 * Turns bundle price data into the text and click handling of purchase buttons. bindButtons
 * rebuilds every button in a cell, while bindButton fills one button that a caller already has.
 * Both paths build their text through formatPriceText, and cells with several bundles also add
 * savings from formatSavings. Clicks go to whichever listener is set at the moment of the click.
 */
package app.catalog.adapter

import android.content.Context
import android.view.View
import app.onboarding.ThumbnailLoader
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.stlouis.android.hc.R
import java.text.SimpleDateFormat
import java.util.Locale

class CellButtonBinder(var baseUrl: String) {

	var listener: Listener? = null
	val thumbnailLoader = ThumbnailLoader()

	fun bindButtons(bundles: List<Bundle>, pricePairs: List<Pair<Int, Float>>, cheapest: Pair<Int, Float>, cell: PaymentOptionsAdapter.BundleCellViewHolder, context: Context) {
		cell.setButtonCount(bundles.size)
		// The count is read back from the container, which setButtonCount has just filled with one
		// button per bundle, so pricePairs must have at least that many entries.
		val count = cell.buttonsContainer.getChildCount()
		for (i in 0 until count) {
			val bundle = bundles[i]
			val savings = formatSavings(context, pricePairs[i], cheapest, bundle.currencyOrEmpty)
			val button = cell.buttonsContainer.getChildAt(i) as MaterialButton
			button.setVisibility(View.VISIBLE)
			button.setText(formatPriceText(button.getContext(), bundle, bundle.formatPrice(), savings))
			button.setOnClickListener(BundleClickListener(this, bundle))
		}
	}

	fun bindButton(button: MaterialButton, bundle: Bundle, info: NewspaperBundleInfo?, includePeriod: Boolean, savings: String) {
		button.setVisibility(View.VISIBLE)
		// info must be non-null here or the !! throws; with includePeriod false the button shows
		// only the info price, with no period text and no savings.
		button.setText(
		(if (includePeriod) formatPriceText(button.getContext(), bundle, info!!.formatPrice(bundle.currencyOrEmpty), savings)
		else info!!.formatPrice(bundle.currencyOrEmpty))
	)
		button.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// The listener is read at click time, so one set after binding still gets the
				// click; with no listener set, the click is dropped.
				val listener = this@CellButtonBinder.listener
				listener?.onBundleInfoSelected(info, bundle)
			}
		})
	}

	fun formatPriceText(context: Context, bundle: Bundle, price: String, savings: String): String {
		var resId = 0
		val frequency = bundle.getFrequency()
		// Ordinals of the billing periods that have a "per period" price text
		resId = when (frequency.ordinal) {
			3 -> R.string.bundle_price_per_month
			5 -> R.string.bundle_price_per_quarter
			6 -> R.string.bundle_price_per_half_year
			7 -> R.string.bundle_price_per_year
			8 -> R.string.bundle_price_per_bi_year
			else -> 0
		}
		// Frequencies outside the five listed ordinals fall back to a bare "%s", so the price
		// shows on its own.
		val expression = if (resId != 0) context.resources.getString(resId) else "%s"
		var priceText = String.format(Locale.US, expression, price)
		if (savings.isNotEmpty()) {
			priceText += " $savings"
		}
		return priceText
	}

	fun formatSavings(context: Context, pricePair: Pair<Int, Float>, cheapest: Pair<Int, Float>, currency: String): String {
		// Worked example: cheapest (1, 2.0) and a pair of (10, 15.0) give 2.0 * (10 - 1) - 15.0 =
		// 3.0, which is shown with no decimals. A result of 0.5 would show two decimals, and zero
		// or less gives an empty string.
		val savePerIssue = cheapest.second * (pricePair.first - cheapest.first) - pricePair.second
		var saving = ""
		if (savePerIssue > 0) {
			// The number is formatted with the device locale and prefixed by the currency, then
			// placed into the save text.
			saving = String.format(
			Locale.US,
			context.resources.getString(R.string.bundle_price_save, if (savePerIssue > -1 && savePerIssue < 1) String.format(Locale.getDefault(), "%s%.2f", currency, savePerIssue) else String.format(Locale.getDefault(), "%s%.0f", currency, savePerIssue))
		)
		}
		return saving
	}

	/**
	 * Receivers get the selected info and bundle from bindButton, and also act as thumbnail
	 * callbacks.
	 */
	interface Listener : ThumbnailLoader.ThumbnailCallback {
		fun onBundleInfoSelected(info: NewspaperBundleInfo, bundle: Bundle)
		fun onBundleClicked(bundle: Bundle?)
	}

	companion object {
		/**
		 * Shared by every cell to print issue dates as day name, month, day and year in US
		 * English.
		 */
		val dateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.US)
	}
}
