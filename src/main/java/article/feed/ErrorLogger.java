/*
 * Error consumer for bitmap loads that only prints the stack trace; the presenter argument is
 * ignored.
 */
package article.feed;

public class ErrorLogger implements io.reactivex.functions.Consumer {
    public ErrorLogger(RadioPresenter presenter) {
    }

    @Override
    public void accept(Object throwable) throws Exception {
        ((Throwable) throwable).printStackTrace();
    }
}
