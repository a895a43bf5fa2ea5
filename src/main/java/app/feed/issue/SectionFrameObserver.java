/*
 * Shows a section banner each time a section is emitted. The frame is made visible at full
 * opacity, filled with the section name and the fragment title, and posted to fade out after two
 * seconds. The dot pager is also rebuilt with one dot per article in the new section, with the
 * presenter's current article index selected.
 */
package app.feed.issue;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.DotPager;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import article.feed.RadioPresenter;
import app.feed.model2.Article;
import app.feed.model2.Section2;

public final class SectionFrameObserver implements androidx.lifecycle.Observer {

    public final RadioListenFragment fragment;

    public SectionFrameObserver(RadioListenFragment listener) {
        this.fragment = listener;
    }

    @Override
    public void onChanged(Object t) {
        Section2 secEvent = (Section2) t;
        View frameView = fragment.getView();
        View frame = null;
        frame = (frameView!=null) ? frameView.findViewById(R.id.section_frame) : null;
        if (frame != null) {
            frame.setVisibility(View.VISIBLE);
            // Alpha is reset because a previous FadeOutRunnable leaves the frame at 0. Without the
            // reset, the banner would stay invisible for the next section.
            frame.setAlpha(1.0f);

            TextView sectionTextView = null;
            sectionTextView = (TextView)frame.findViewById(R.id.section_title);
            if (sectionTextView != null) {
                sectionTextView.setText(secEvent.name);
            }

            TextView subTextView = (TextView)frame.findViewById(R.id.section_subtitle);
            if (subTextView != null) {
                subTextView.setText(fragment.getTitle());
                // The subtitle is hidden when the fragment title is null or empty.
                subTextView.setVisibility(TextUtils.isEmpty(fragment.getTitle()) ? View.GONE : View.VISIBLE);
            }

            Handler handler = fragment.handler;
            Runnable fadeOut = new FadeOutRunnable(frame);
            // The banner stays fully visible for two seconds, then fades for one second.
            // Afterwards it remains VISIBLE with alpha 0.
            handler.postDelayed(fadeOut,2000L);

            DotPager dotPager = fragment.dotPager;
            int articleCount = 0;
            if (dotPager != null) {
                if(secEvent != null) {
                    List<Article> articles = secEvent.articles;
                    articleCount = (articles!=null) ? articles.size() : 0;
                }

                int idx = 0;
                RadioPresenter presenter = RadioListenFragment.requireViewModel(fragment).presenter;
                if (presenter != null) {
                    idx = presenter.getArticleIndex();
                }
                // A null article list gives zero dots, and idx stays 0 when there is no presenter.
                dotPager.populate(articleCount,idx);
            }
        }
    }

}
