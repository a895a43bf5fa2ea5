/*
 * SAX start listener for word elements: it appends a word box built from the text attribute to the
 * list that later rect elements fill.
 */
package app.pdf.highlight;

import android.sax.StartElementListener;

import app.issue.parse.WordBox;

import java.util.List;

import org.xml.sax.Attributes;

public class WordStartListener implements StartElementListener {
    public final List<WordBox> words;

    public WordStartListener(HighlightCache cache, List<WordBox> list) {
        this.words = list;
    }

    @Override
    public void start(Attributes attributes) {
        this.words.add(new WordBox(attributes.getValue("text")));
    }
}
