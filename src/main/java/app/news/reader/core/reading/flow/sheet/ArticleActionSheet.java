package app.news.reader.core.reading.flow.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.article.loader.ArticleLoader;
import app.issue.parse.Article;
import app.library.sync.MyLibraryItem;
import app.reading.webbridge.ArticleHtmlController;

/**
 * The sheet of an article's actions in the smart flow. When the article is shown translated it
 * offers its original language; picking it hands the language to the callback.
 */
public class ArticleActionSheet extends BottomSheetDialog {

    public interface Callback {
        void onLanguageSelected(ArticleLoader.LoadCallback language);
    }

    public Article article;
    public ArticleHtmlController.ViewMode mode;
    public MyLibraryItem libraryItem;
    public Callback callback;

    public ArticleActionSheet(Context context, ArticleLoader.LoadCallback original) {
        super(context);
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
}
