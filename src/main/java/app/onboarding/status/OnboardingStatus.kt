package app.onboarding.status

enum class OnboardingStatus(val value: Int) {

    /*
     * Used for any value that matches no other status
     */
    UNKNOWN(-1),

    NOT_COMPLETED(0),

    COMPLETED(1),

    CANCELLED_OR_ABORTED(2);

    // Returns the OnboardingStatus enum for a given value, or UNKNOWN if none matches
    companion object {
        fun fromValue(value: Int): OnboardingStatus {
            // Linear search over all constants. Any value without a match, such as 5, maps to
            // UNKNOWN, which is also the result for -1.
            return values().find {
                it.value == value
            } ?: UNKNOWN
        }
    }
}
