package app.post;

/** Loads, keeps and publishes the post being edited. */
public interface CreatePostPresenter {
}
