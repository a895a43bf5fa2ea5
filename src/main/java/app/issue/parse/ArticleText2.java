package app.issue.parse;

import android.sax.Element;
import android.sax.EndTextElementListener;

import com.google.gson.JsonElement;

/**
 * A piece of article text (title, byline, caption ...), read from the issue XML or from JSON.
 */
public class ArticleText2 {
    public String text;

    public ArticleText2(String text) {
        this.text = text;
    }

    public ArticleText2(JsonElement json) {
        this(json.getAsString());
    }

    /**
     * Collects the text of one XML element while a parse runs; build() makes the piece of text, or
     * null when the element had none since text was last cleared.
     */
    public static class TextContentBuilder implements EndTextElementListener {
        public String text;

        public TextContentBuilder(Element element) {
            element.setEndTextElementListener(this);
        }

        @Override
        public void end(String body) {
            text = body;
        }

        public ArticleText2 build() {
            return text != null ? new ArticleText2(text) : null;
        }
    }
}
