/*
 * Prints the stack trace of each error an RxJava stream passes in, after casting it to Throwable.
 */
package app.pdf.highlight;

import app.reader.common.core.pageview.PageRenderState;

import io.reactivex.functions.Consumer;

public class ErrorLogger implements Consumer {
    public ErrorLogger(PageRenderState holder) {
    }

    @Override
    public void accept(Object error) throws Exception {
        ((Throwable) error).printStackTrace();
    }
}
