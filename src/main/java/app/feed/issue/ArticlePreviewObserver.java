/*
 * Reacts to each ArticleSlot emitted for the fragment by refreshing the toolbar, the article
 * preview inside a ViewSwitcher, the page preview and the dot pager. A nonzero slot position fills
 * the switcher's hidden view and then animates it in, while position 0 rewrites the view already
 * on screen. The toolbar shows either a masthead image loaded by Glide or a text title, and
 * ArticleImageListener switches back to the title if the image fails. The preview ImageView is
 * cleared and stored on the fragment so that BitmapObserver can later put the bitmap into it.
 */
package app.feed.issue;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.pressreader.android.view.DotPager;
import com.evsanor.stlouis.android.hc.R;

import article.feed.RadioPresenter;
import app.article.share.LibraryHelper;
import app.feed.model2.Article;
import app.reader.model.ArticleSlot;

public final class ArticlePreviewObserver implements androidx.lifecycle.Observer {

    public final RadioListenFragment fragment ;

    public ArticlePreviewObserver(RadioListenFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onChanged(Object t) {
        ArticleSlot event = (ArticleSlot) t;
        View preview = null;
        // Position 0 updates the visible view in place, with no transition. Any other position
        // prepares the hidden view so that showNext below can bring it in.
        preview = (event.position != 0)
                ? (fragment.articlePreviewSwitcher !=null) ? fragment.articlePreviewSwitcher.getNextView() : null
                : (fragment.articlePreviewSwitcher !=null) ? fragment.articlePreviewSwitcher.getCurrentView() : null;


        Article article = event.article;
        TextView txt = fragment.toolbarTitle;
        if (txt != null) {
            // Title precedence is the section id if it is non-empty, then the source origin name
            // if present and non-empty, then the article title. For example, an empty sectionId
            // and an origin named "Local" give "Local".
            txt.setText((article.sectionId.length() > 0)
                    ? article.sectionId
                    : ((article.sourceArticle != null &&
                    article.sourceArticle.origin != null &&
                    article.sourceArticle.origin.getName() != null &&
                    (article.sourceArticle.origin.getName().length() > 0)) ?
                    article.sourceArticle.origin.getName() : article.title));

        }

        // With an image id, the masthead is shown and the title hidden before the load starts. The
        // listener restores the title only if the load fails.
        if (!TextUtils.isEmpty(article.imageId)) {
            ImageView masthead = fragment.toolbarMasthead;
            if (masthead != null) {
                masthead.setVisibility(View.VISIBLE);
                if (txt != null) {
                    txt.setVisibility(View.GONE);
                }

                Glide.with(masthead).load(article.imageId)
                        .listener(new ArticleImageListener(fragment, article))
                        .into(masthead);

            }
        } else {
            if (txt != null) {
                txt.setVisibility(View.VISIBLE);
            }
            ImageView masthead = fragment.toolbarMasthead;
            if (masthead != null) {
                masthead.setVisibility(View.GONE);
            }

        }

        if (preview != null) {
            TextView txtView = (TextView) preview.findViewById(R.id.article_preview_title);
            if (txtView != null) {
                txtView.setText(event.article.title);
            }
        }

        ImageView imageView = null;
        if(preview !=null) {
           imageView = (ImageView) preview.findViewById(R.id.article_preview_image);
        }
        // Clears the previous article's bitmap and hides the view until BitmapObserver delivers
        // the new one, so a stale image never shows on the new slot.
        if(imageView != null) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }

        // Stored even when null; BitmapObserver then skips the bitmap instead of writing it into a
        // view that belongs to an earlier article.
        fragment.articlePreviewImage = imageView;


        RadioPagePreview pagePreview = fragment.preview;
        if (pagePreview != null) {
            Article articles = event.article;
            pagePreview.bind(articles);
            RadioPagePreview pagePreiv = fragment.preview;
            Drawable d = pagePreiv.pageImage.getDrawable();
            // loadPage runs only when isGreaterThan reports the current page drawable's intrinsic
            // height above 0. With no drawable, the height argument is null.
            if (LibraryHelper.isGreaterThan((d!=null) ? d.getIntrinsicHeight() : null, 0)) {
                pagePreview.loadPage();
            }
        }

        // Animations are set before showNext so the switch uses the direction for this position.
        // Positions 1 and 2 use the left and right slide resources, and 3 and 4 the up and down
        // ones. Any other nonzero value keeps whatever animations were set last.
        if (event.position != 0) {
            // Pick the slide direction of the preview switcher from the event position
            switch (event.position) {
                case 1:
                    ViewSwitcher switcher = fragment.articlePreviewSwitcher;
                    if (switcher != null) {
                        switcher.setInAnimation(fragment.getActivity(), R.anim.slide_left_in_750ms);
                    }
                    switcher = fragment.articlePreviewSwitcher;
                    if (switcher != null) {
                        switcher.setOutAnimation(fragment.getActivity(), R.anim.slide_left_out_750ms);
                    }
                    break;
                case 2:
                    switcher = fragment.articlePreviewSwitcher;
                    if (switcher != null) {
                        switcher.setInAnimation(fragment.getActivity(), R.anim.slide_right_in_750ms);
                    }
                    switcher = fragment.articlePreviewSwitcher;
                    if (switcher != null) {
                        switcher.setOutAnimation(fragment.getActivity(), R.anim.slide_right_out_750ms);
                    }
                    break;
                case 3:
                    switcher = fragment.articlePreviewSwitcher;
                    if (switcher != null) {
                        switcher.setInAnimation(switcher.getContext(), R.anim.slide_up_in);
                    }
                    switcher = fragment.articlePreviewSwitcher;
                    if (switcher != null) {
                        switcher.setOutAnimation(switcher.getContext(), R.anim.slide_up_out);
                    }
                    break;
                case 4:
                    switcher = fragment.articlePreviewSwitcher;
                    if (switcher != null) {
                        switcher.setInAnimation(switcher.getContext(), R.anim.slide_down_in);
                    }
                    switcher = fragment.articlePreviewSwitcher;
                    if (switcher != null) {
                        switcher.setOutAnimation(switcher.getContext(), R.anim.slide_down_out);
                    }
                    break;
                default:
            }

            ViewSwitcher switcher = fragment.articlePreviewSwitcher;
            if (switcher != null) {
                switcher.showNext();
            }
        }

        DotPager pager = fragment.dotPager;
        if (pager != null) {
            RadioPresenter presenter = RadioListenFragment.requireViewModel(fragment).presenter;
            // Moves the highlighted dot to the presenter's article index, or to 0 while no
            // presenter exists.
            pager.setCurrentItem((presenter != null) ? presenter.getArticleIndex() : 0);
        }

    }

}
