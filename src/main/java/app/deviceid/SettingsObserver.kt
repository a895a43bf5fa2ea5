package app.deviceid

import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The user's settings as they change: [settings] publishes the key of each preference that changes.
 */
class SettingsObserver(val userSettings: UserSettings) {
    val settings = Changes(userSettings.preferences)

    class Changes(preferences: SharedPreferences) {
        private val subject = PublishSubject.create<String>()
        val changes: Observable<String> = subject

        // Kept here: the preferences hold their listeners weakly.
        private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null) subject.onNext(key)
        }

        init {
            preferences.registerOnSharedPreferenceChangeListener(listener)
        }
    }
}
