package app.issue.parse;

/**
 * Makes the action a page shows for a dynamic media item (video, audio, embedded player) read back
 * from the layout cache; the action as read stands for itself.
 */
public class ActionFactory {
    public Action create(Action action) {
        return action;
    }
}
