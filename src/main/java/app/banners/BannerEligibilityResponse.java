package app.banners;

/**
 * The server's answer on whether the user may be shown a banner (the trial or the onboarding one);
 * the hub builds its banners without one.
 */
public final class BannerEligibilityResponse {
}
