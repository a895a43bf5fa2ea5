/*
 * One-shot layout listener that takes a line off a compact card's text, or off its title, when
 * text and title together are taller than allowed.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import app.features.NewsApi;

		public class LineLimitListener implements View.OnLayoutChangeListener {
		    public final CompactImageCardHolder holder;
		    public final int fullLines;
		    public final TextView textView;
		
		    public final int maxLines;
		
		    public LineLimitListener(CompactImageCardHolder holder, TextView contentView, int fullLines, int maxLines) {
		        this.holder = holder;
		        this.textView = contentView;
		        this.fullLines = fullLines;
		
		        this.maxLines = maxLines;
		    }
		
		    @Override
		    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		        // Removed first so the max-lines change, which lays the view out again, cannot
		        // trigger a second trim.
		        textView.removeOnLayoutChangeListener(this);
		
		        int spacing = NewsApi.dpToPx(5);
		        // drop one line from the text, or from the title when the text has none left
		        if (fullLines < (textView.getHeight() + holder.title.getHeight()) - spacing) {
		            if (maxLines >= 1) {
		                textView.setMaxLines(maxLines - 1);
		                // With zero lines the text is cleared: maxLines 1 gives setMaxLines(0) and
		                // null text, while maxLines 3 gives 2 lines.
		                textView.setText(textView.getMaxLines() > 0 ? textView.getText() : null);
		            } else {
		                holder.title.setMaxLines(holder.title.getMaxLines() - 1);
		            }
		        }
		    }
		}
