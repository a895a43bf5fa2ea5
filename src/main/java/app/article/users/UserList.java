package app.article.users;

/**
 * The list of users shown in a dialog.
 */
public final class UserList {

    /**
     * Told the id the user picked in the list.
     */
    public interface UserAction {
        void onDone(String str);
    }
}
