/*
 * Builds the profile edit form, fills the three name fields from the passed user info, and on
 * confirm sends a UserInfo holding the typed names through NewsApi.updateEmail. The answer is
 * observed on the main thread. Success finishes with RESULT_OK and the flag; failure enables the
 * button again and shows the error's message. Each request's subscription goes into one
 * CompositeDisposable, which onDestroyView clears, so an answer that arrives later no longer runs
 * its callbacks against the removed view.
 */
package app.account.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import app.di.ServiceLocator
import app.features.NewsApi
import app.fragments.webviewer.BaseController
import com.evsanor.pressreader.android.view.model.UserInfo
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The account's "Edit profile" screen: the user's names from "user_info", sent to the service of
 * "preferred_service" (its id); a sent change finishes with EXTRA_PROFILE_UPDATED.
 */
class EditPersonalInfoFragment(args: Bundle) : BaseController(args) {

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.edit_personal_info, container, false)
        val service = ServiceLocator.getInstance().serviceManager.getServiceById(args.getLong("preferred_service"))
        // A missing user_info argument falls back to a new UserInfo, so the form still opens.
        val userInfo = args.getParcelable<UserInfo?>("user_info") ?: UserInfo()
        val firstName = view.findViewById<EditText>(R.id.user_first_name).apply { setText(userInfo.firstName) }
        val lastName = view.findViewById<EditText>(R.id.user_last_name).apply { setText(userInfo.lastName) }
        val nickname = view.findViewById<EditText>(R.id.user_nickname).apply { setText(userInfo.nickname) }
        view.findViewById<ImageView>(R.id.dialog_close).apply {
            setImageResource(R.drawable.ic_close)
            setOnClickListener { finish() }
        }
        view.findViewById<Button>(R.id.confirm_button).setOnClickListener { button ->
            val changed = UserInfo(userInfo).apply {
                // The names are the fields' text at the moment of the tap, empty if cleared;
                // nothing checks whether they differ from userInfo.
                this.firstName = firstName.text.toString()
                this.lastName = lastName.text.toString()
                this.nickname = nickname.text.toString()
            }
            // The button stays off while the change is on its way, so it is sent once.
            button.isEnabled = false
            disposables.add(NewsApi.updateEmail(service, changed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    finish(Activity.RESULT_OK, Intent().putExtra("EXTRA_PROFILE_UPDATED", true))
                }, { error ->
                    button.isEnabled = true
                    Toast.makeText(view.context, error.message, Toast.LENGTH_SHORT).show()
                }))
        }
        return view
    }

    override fun onDestroyView(view: View) {
        // Clearing before the base teardown disposes any request still on its way.
        disposables.clear()
        super.onDestroyView(view)
    }
}
