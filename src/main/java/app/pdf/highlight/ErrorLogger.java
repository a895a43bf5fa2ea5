package app.pdf.highlight;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Consumer;

/**
 * Error consumer that only prints the throwable; the holder argument is ignored.
 */
public class ErrorLogger implements Consumer {
    public ErrorLogger(BaseRenderView.PageHolder holder) {
    }

    @Override
    public void accept(Object error) throws Exception {
        ((Throwable) error).printStackTrace();
    }
}
