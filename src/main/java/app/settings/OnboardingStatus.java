/*
 * Immutable value holder for an integer onboarding status, with equality and hash code both based
 * only on that integer.
 */
package app.settings;

public final class OnboardingStatus {
    public final int status;

    public OnboardingStatus(int i) {
        this.status = i;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OnboardingStatus) {
                OnboardingStatus onboardingStatus = (OnboardingStatus) obj;
                if (this.status == onboardingStatus.status) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.status;
    }

    /**
     * Prints as OnboardingReenabled(status=N), for example OnboardingReenabled(status=2).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("OnboardingReenabled(status=");
        sb.append(this.status);
        sb.append(")");
        return sb.toString();
    }
}
