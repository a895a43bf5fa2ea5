/*
 * Handles clicks by the kind fixed at construction. Kinds 0 and 1 build a dial or email intent
 * from the clicked TextView's text and start it through the target fragment's activity. Kinds 2
 * and 3 pop the current controller from that fragment's router.
 */
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.subscription.plans.ContactFragment

class ContactClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // For kinds 0 and 1 the view must be a TextView, and for every kind the target must be a
        // ContactFragment. Any kind outside 0 to 3 throws NullPointerException.
        when (kind) {
            0 -> {
                val intent = Intent(
                    "android.intent.action.DIAL",
                    Uri.fromParts("tel", (view as TextView).text.toString(), null)
                )
                // If the fragment has no activity, the safe call starts nothing.
                try {
                    (target as ContactFragment).activity?.startActivity(intent)
                } catch (e: Exception) {
                    // Failures to open the activity are ignored
                }
            }
            1 -> {
                val intent = Intent(
                    "android.intent.action.SENDTO",
                    Uri.fromParts("mailto", (view as TextView).text.toString(), null)
                )
                try {
                    (target as ContactFragment).activity?.startActivity(intent)
                } catch (e: Exception) {
                    // Failures to open the activity are ignored
                }
            }
            2 -> (target as ContactFragment).router.popCurrentController()
            3 -> (target as ContactFragment).router.popCurrentController()
            else -> throw NullPointerException()
        }
    }
}
