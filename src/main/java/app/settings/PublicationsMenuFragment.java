package app.settings;

/**
 * The publications side menu that large screens show beside the content.
 */
public class PublicationsMenuFragment extends androidx.fragment.app.Fragment {
}
