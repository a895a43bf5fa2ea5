package app.news.reader.core.reading.flow.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;

import app.article.loader.ArticleLoader;
import app.issue.parse.Article;
import app.library.sync.MyLibraryItem;
import app.reading.webbridge.ArticleHtmlController;

/**
 * The sheet of an article's actions in the smart flow. When the article is shown translated it
 * offers its original language, else, for an article in another language than the reader's, its
 * translation into the reader's language; picking one hands the language to the callback.
 */
public class ArticleActionSheet extends BottomSheetDialog {

    public interface Callback {
        void onLanguageSelected(ArticleLoader.LoadCallback language);
    }

    public Article article;
    public ArticleHtmlController.ViewMode mode;
    public MyLibraryItem libraryItem;
    public Callback callback;
    public final ArticleLoader.LoadCallback original;

    public ArticleActionSheet(Context context, ArticleLoader.LoadCallback original) {
        super(context);
        this.original = original;
        setContentView(LayoutInflater.from(context).inflate(R.layout.article_action_sheet, null));
        TextView originalView = findViewById(R.id.show_original);
        if (original != null) {
            originalView.setText(original.name);
            originalView.setOnClickListener(v -> {
                dismiss();
                callback.onLanguageSelected(original);
            });
        } else {
            originalView.setVisibility(TextView.GONE);
        }
    }

    @Override
    public void show() {
        Locale reader = Locale.getDefault();
        TextView translateView = findViewById(R.id.translate_to);
        if (original == null && article != null && article.language != null && !article.language.equals(reader.getLanguage())) {
            ArticleLoader.LoadCallback translation = new ArticleLoader.LoadCallback(reader.getLanguage(), reader.getDisplayLanguage());
            translateView.setText(translation.name);
            translateView.setOnClickListener(v -> {
                dismiss();
                callback.onLanguageSelected(translation);
            });
        } else {
            translateView.setVisibility(TextView.GONE);
        }
        super.show();
    }
}
