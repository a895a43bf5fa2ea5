/*
 * Receives the text of each finished SAX element and acts on it by the kind given at construction;
 * the payload must be a BundleLoadTask.
 */
import android.sax.EndTextElementListener
import app.catalog.sync.bundles.BundleLoadTask
import app.catalog.sync.bundles.FlexibleBundlePurchaseStatus
import app.catalog.sync.bundles.ProductNameItem
import app.util.format.DateFormats

class TextEndListener(private val kind: Int, private val payload: Any) : EndTextElementListener {
    override fun end(text: String) {
        // Kind 0 stores the element text; the other kinds hand it to DateFormats
        when (kind) {
            0 -> (payload as BundleLoadTask).key = text
            // Kinds 1 to 3 also need the payload to be a FlexibleBundlePurchaseStatus, or the cast
            // throws ClassCastException.
            1 -> {
                (payload as BundleLoadTask) as FlexibleBundlePurchaseStatus
                DateFormats.format(text)
            }
            2 -> {
                (payload as BundleLoadTask) as FlexibleBundlePurchaseStatus
                DateFormats.format(text)
            }
            3 -> {
                (payload as BundleLoadTask) as FlexibleBundlePurchaseStatus
                DateFormats.format(text)
            }
            // A payload that is not a ProductNameItem must be a FlexibleBundlePurchaseStatus. Any
            // kind outside 0 to 4 throws NullPointerException.
            4 -> if ((payload as BundleLoadTask) is ProductNameItem) {
                DateFormats.format(text)
            } else {
                payload as FlexibleBundlePurchaseStatus
                DateFormats.format(text)
            }
            else -> throw NullPointerException()
        }
    }
}
