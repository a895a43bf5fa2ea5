package app.issue.parse;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of article text (title, byline, caption ...), read from the issue XML or from JSON.
 */
public class ArticleText2 {
    public String text;

    /** As a block of an article's body: 1 a paragraph, 2 a heading, 3 web content, else plain text. */
    public int type;

    /** The styled ranges of the text. */
    public List<Span> spans = new ArrayList<>();

    public enum SpanType {
        Plain, Bold, Italic, Link, HTML
    }

    /** A range of the text with its style: the link's url, or the HTML it stands for. */
    public static class Span {
        public SpanType type;
        public int start;
        public int end;
        public String url;
        public String html;
    }

    /** As an article's text on its page (Article.getArticleText(boolean)): the regions it stands in. */
    public List<ArticleBlock> blocks;

    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }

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
