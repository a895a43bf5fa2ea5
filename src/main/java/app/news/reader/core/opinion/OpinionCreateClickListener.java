package app.news.reader.core.opinion;

import android.view.View;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddOpinionView;

/**
 * Create on the create-opinion screen words the opinion from the form; the form's listener takes
 * it from there.
 */
public final class OpinionCreateClickListener implements View.OnClickListener {
    public final AddOpinionView opinionView;

    public OpinionCreateClickListener(CreateOpinionView dialog, AddOpinionView opinionView) {
        this.opinionView = opinionView;
    }

    @Override
    public final void onClick(View view) {
        opinionView.open(null);
    }
}
