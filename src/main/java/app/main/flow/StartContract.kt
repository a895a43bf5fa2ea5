/*
 * Declares the start flow. The screen calls its actions and gets answers through two LiveData
 * streams: viewState for the loading, authorization or closed stage, and events for one-off
 * navigation such as onboarding, the paywall or the subscription status.
 */
package app.main.flow

import androidx.lifecycle.LiveData

interface StartContract {
    fun onFinished()
    fun showUpdate()
    fun showLanding()
    fun showNextScreen()
    fun openHome()
    fun onStart()
    fun onOnboardingFinished(isSkipped: Boolean, destination: String)
    fun onSkipped(isSkipped: Boolean)
    fun checkAccess()
    fun start()
    fun onResume()
    fun signIn()
    fun handleIntroAction()

    /** Goes on from the screen that just closed (the splash, the free trial, a screen's result). */
    fun proceed() = showNextScreen()

    val viewState: LiveData<ViewState>
    val events: LiveData<StartEvent>

    enum class ViewState {
        Loading,
        Authorization,
        Closed
    }

    sealed class StartEvent {
        /**
         * Held by the event instance and false on each new event, so every observer handed the
         * same object sees the same flag.
         */
        var consumed = false

        class NavigateTo(val destination : String) : StartEvent()

        class ShowOnboarding : StartEvent()

        class ShowLanding : StartEvent()

        class ShowBlank() : StartEvent()
        class ShowWelcome() : StartEvent()

        class ShowPaywall(val blocking: Boolean) : StartEvent()

        class ShowSubscriptionStatus(val subscribed: Boolean,
                                         val expiryTime: Long,
                                         val trial: Boolean) : StartEvent()
    }
}
