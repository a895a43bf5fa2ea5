package app.publications.home

/**
 * The hub's items observer, under the name HomeController creates it by: with no items to show, it puts the
 * choose-publications panel over the hub (OnboardingVisibilityObserver).
 */
typealias SearchResultsObserver = OnboardingVisibilityObserver<Any>
