/*
 * Edits a post as a vertical stack of views in container. Child 0 is the title field, and each
 * later child is a text field or an inflated image or video item. Every item except the title
 * keeps its ArticleParagraph as a view tag under the toolbar_fmt_header id. renderPost turns
 * loaded content into views, and collectPostContent reads the edited text back into those tagged
 * objects. onDetach hands the result to the presenter's draft and saves it unless it is published.
 * loadPost starts a new or existing post through the presenter's fields. Images returned to
 * onActivityResult are inserted at findInsertIndex and uploaded.
 */
package app.fragments.webviewer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.account.rpc.ImageUploader;
import app.account.rpc.JsonRequest;
import app.account.rpc.ResultParser;
import app.account.rpc.StubResultParser;
import app.article.ArticleEmptinessChecker;
import app.article.Article.ArticleParagraph;
import app.article.Article.ArticleTitle;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.post.CreatePostPresenter;
import app.post.CreatePostPresenterImpl;
import app.post.CreatePostView;
import app.post.EditPostConsumer;
import app.post.EditPostFunction;
import app.post.NewPostConsumer;
import app.post.NewPostFunction;
import app.posts.data.EmptyPostCallable;
import app.posts.data.EmptyPostMapper;
import app.posts.images.ImageSourceProvider;
import app.reader.ui.tasks.BaseTask;
import app.util.gestures.GestureTouchListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import com.bumptech.glide.Glide;
import androidx.core.util.Pair;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CreatePostFragment extends BaseController implements CreatePostView {
    /**
     * Created in onCreateView and attached to every field built by createTextField.
     */
    public View.OnKeyListener keyListener;
    /**
     * Null until the first showProgress call and reused after that; dismissProgress checks for
     * null before using it.
     */
    public ProgressDialog progressDialog;
    /**
     * Attached by configureEditText to each text field and to each image or video caption.
     */
    public TextView.OnEditorActionListener editorActionListener;
    /**
     * Survives view recreation, because onCreateView builds a CreatePostPresenterImpl only when
     * this is null. Several methods cast it to CreatePostPresenterImpl or BaseTask, and the cast
     * throws for any object that is not both.
     */
    public CreatePostPresenter presenter;
    public Toolbar toolbar;
    /**
     * Holds the editable items in post order, with the title field always at index 0.
     */
    public ViewGroup container;

    public CreatePostFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * Uses slide_right_out when direction is "right" and slide_left_out for any other value, sets
     * the animation on the view, then removes the view from the fragment's container.
     */
    public static void removeWithAnimation(CreatePostFragment fragment, View view, String direction) {

        final Animation translate = AnimationUtils.loadAnimation(view.getContext(),
                direction.equals("right") ? R.anim.slide_right_out : R.anim.slide_left_out);

        view.setAnimation(translate);
        view.animate();

        fragment.container.removeView(view);
    }

    /**
     * Style 0 maps to PostText and style 2 to PostHeader. Any other style leaves the appearance
     * the field was created with.
     */
    public final void applyTextStyle(ArticleParagraph item, EditText editText) {
        switch (item.getStyle()) {
            case 0: {
                editText.setTextAppearance(editText.getContext(), R.style.PostText);
                break;
            }
            case 2: {
                editText.setTextAppearance(editText.getContext(), R.style.PostHeader);
                break;
            }
        }
    }

    /**
     * Clears the container first, so a second call replaces the items instead of adding to them. A
     * paragraph whose type is not title, text, image or video gets no view, so it is also missing
     * from what collectPostContent later returns.
     */
    public void renderPost(ArticleEmptinessChecker postMutation) {
        container.removeAllViews();

        if (postMutation.isEmpty()) {
            // empty post: a title and one text paragraph
            container.addView(createTitleItem(new ArticleTitle()));
            // The true flag adds the body hint to this starter paragraph.
            container.addView(createTextItem(ArticleEmptinessChecker.createTextParagraph(), true));
        } else {
            container.addView(createTitleItem(postMutation.getContent().getTitle()));

            List<ArticleParagraph> contentItems = postMutation.getContent().getParagraphs();
            // A null or empty paragraph list leaves only the title field.
            if (contentItems != null && !contentItems.isEmpty()) {

                for (ArticleParagraph item : contentItems) {
                    switch (item.getType()) {
                        // Paragraphs of type "title" and "text" both become text fields, and
                        // applyTextStyle decides how they look.
                        case "title":
                        case "text": {
                            container.addView(createTextItem(item, false));
                            break;
                        }
                        case "image": {
                            container.addView(createImageItem(item));
                            break;
                        }
                        case "video": {
                            container.addView(createVideoItem(item));
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds a full-width, wrap-height field with a transparent background. configureEditText sets
     * up its input, and the shared key listener is attached last.
     */
    public final EditText createTextField() {
        EditText editText = new AppCompatEditText(getActivity());
        editText.setBackgroundResource(R.color.transparent);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        configureEditText(editText);
        editText.setOnKeyListener(keyListener);
        return editText;
    }

    public final View createImageItem(ArticleParagraph contentItem) {
        final View image = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, container, false);

        // Storing the paragraph under this key is what lets collectPostContent write the caption
        // back and lets updateSelection recognise the item as an image.
        image.setTag(R.id.toolbar_fmt_header, contentItem);

        EditText title = (EditText) image.findViewById(com.facebook.core.R.id.title);
        title.setText(contentItem.getCaption());
        configureEditText(title);

        ImageView imageView = (ImageView) image.findViewById(com.facebook.login.R.id.image);
        imageView.setContentDescription(getString(R.string.image_desc));

        // An item with no image id skips the remote load. onActivityResult fills a newly picked
        // image from its Uri instead.
        if (!TextUtils.isEmpty(contentItem.getImageId())) {
            // The result is delivered on the main thread to ImageLoadConsumer, together with this
            // paragraph and its ImageView.
            ImageSourceProvider.observe().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ImageLoadConsumer(this, contentItem, imageView), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        this.attachItemControls(image, imageView);
        return image;
    }

    /**
     * In this file, placeholder is true only for the starter paragraph of an empty post, which is
     * the only case that gets the hint.
     */
    public final EditText createTextItem(ArticleParagraph item, boolean placeholder) {
        final EditText editText = createTextField();

        if (placeholder) {
            editText.setHint(R.string.new_post_text_hint);
        }
        editText.setContentDescription(getResources().getString(R.string.new_post_text_desc));
        editText.setTag(R.id.toolbar_fmt_header, item);
        editText.setText(item.getText());

        applyTextStyle(item, editText);

        return editText;
    }

    public final EditText createTitleItem(ArticleTitle item) {
        final EditText editText = createTextField();

        editText.setTextAppearance(editText.getContext(), com.facebook.login.R.style.TextAppearance_AppCompat_Display1);
        editText.setTextColor(Color.WHITE);
        editText.setHint(R.string.new_post_title_hint);
        editText.setContentDescription(getResources().getString(R.string.new_post_title_desc));
        // The plain setTag is used here, not the toolbar_fmt_header key, so
        // getTag(R.id.toolbar_fmt_header) is null for the title. updateSelection therefore skips
        // it, and collectPostContent identifies it by position instead.
        editText.setTag(item);
        editText.setText(item.getText());

        return editText;
    }

    /**
     * Reuses the image item layout, loads the thumbnail with Glide and shows the image_video
     * overlay. Its caption is read back the same way as an image caption.
     */
    public final View createVideoItem(ArticleParagraph contentItem) {
        final View image = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, container, false);

        image.setTag(R.id.toolbar_fmt_header, contentItem);

        EditText title = (EditText) image.findViewById(com.facebook.core.R.id.title);
        title.setText(contentItem.getCaption());
        configureEditText(title);

        ImageView imageView = (ImageView) image.findViewById(com.facebook.login.R.id.image);
        Glide.with(image.getContext())
                .load(contentItem.getThumbnail())
                .into(imageView);

        View videoIcon = image.findViewById(R.id.image_video);
        videoIcon.setVisibility(View.VISIBLE);

        attachItemControls(image, imageView);
        return image;
    }

    /**
     * Writes the current field text into the paragraph objects stored as tags, which changes those
     * objects in place, and returns them in view order paired with a newly built title.
     */
    public final Pair<ArticleTitle, List<ArticleParagraph>> collectPostContent() {
        // Stays an empty ArticleTitle when the container has no children.
        ArticleTitle title = new ArticleTitle();
        List<ArticleParagraph> paragraphs = new ArrayList<>();

        for (int i = 0; i < container.getChildCount(); i++) {
            View itemView = container.getChildAt(i);
            EditText editText;

            // the first child is always the title field
            if (i == 0) {
                editText = (EditText) itemView;
                String titleText = editText.getText().toString();
                // A fresh title with style 1 and type "title" is built, so only the typed text
                // carries over from the field.
                title = new ArticleTitle();
                title.setStyle(1);
                title.setType("title");
                title.setText(titleText);
            } else {

                // Children without a paragraph tag are skipped and do not appear in the returned
                // list.
                ArticleParagraph paragraph = (ArticleParagraph) itemView.getTag(R.id.toolbar_fmt_header);
                if (paragraph != null) {
                    switch (paragraph.getType()) {
                        case "text":
                        case "title": {
                            editText = (EditText) itemView;
                            paragraph.setText(editText.getText().toString());
                            break;
                        }
                        case "image": {
                            EditText imageText = (EditText) itemView.findViewById(com.facebook.core.R.id.title);
                            paragraph.setCaption(imageText.getText().toString());
                            break;
                        }
                        case "video": {
                            EditText imageText = (EditText) itemView.findViewById(com.facebook.core.R.id.title);
                            paragraph.setCaption(imageText.getText().toString());
                            break;
                        }
                    }
                    // The paragraph is added whatever its type, so a tagged paragraph of any other
                    // type is kept with its text unchanged.
                    paragraphs.add(paragraph);
                }
            }
        }


        return new Pair<>(title, paragraphs);
    }

    /**
     * Uses TYPE_CLASS_TEXT without a multi-line flag. Turning horizontal scrolling off and
     * allowing up to 1000 lines makes long text wrap, and the Next IME action is routed to
     * editorActionListener.
     */
    public final void configureEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setMaxLines(1000);
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener(editorActionListener);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The delete button removes the whole item from the container, so it is also left out of the
     * next collectPostContent. The image area gets the gesture touch listener.
     */
    public final void attachItemControls(View contentItem, ImageView imageView) {
        contentItem.findViewById(R.id.selection_delete_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container.removeView(contentItem);
                    }
                });
        imageView.setOnTouchListener(new GestureTouchListener(getActivity()) {});
    }

    /**
     * Returns the position just after the focused child, or the end of the list when nothing has
     * focus. With 3 children and child 1 focused, it returns 2 and adds nothing. With child 2
     * focused, the index is 3, equal to the count, so an empty paragraph is appended at 3 and
     * focused. It still returns 3, so the caller's item goes in before that paragraph.
     */
    public final int findInsertIndex() {
        // This is the direct child that holds focus, so a focused caption inside an image item
        // gives the item view itself.
        View focusedChild = container.getFocusedChild();
        int index = container.getChildCount();
        if (focusedChild != null) {
            index = container.indexOfChild(focusedChild) + 1;
        }

        // inserting at the end: keep a text paragraph after the new item
        if (index == container.getChildCount()) {
            EditText editText = createTextItem(ArticleEmptinessChecker.createTextParagraph(), false);
            container.addView(editText);
            // Moving focus to the new paragraph lets typing continue below the inserted item.
            editText.requestFocus();
        }

        return index;
    }

    /**
     * With no article_id, it fetches a new post from the "posts" endpoint when online, or builds
     * an empty one locally when offline. With an id, it fetches that post only when online and
     * does nothing otherwise. In both fetch paths, errors are turned into a fallback value by
     * onErrorReturn, and the consumer runs on the main thread.
     */
    public final void loadPost() {
        String postId = getArgs().getString("article_id");
        if (TextUtils.isEmpty(postId)) {
            CreatePostPresenterImpl presenterImpl = (CreatePostPresenterImpl) presenter;
            ((CreatePostFragment) presenterImpl.view).showProgress();
            CompositeDisposable disposables = presenterImpl.disposables;
            Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
            io.reactivex.Single posts;
            if (NewsApi.isNetworkConnected()) {
                posts = new JsonRequest(service, "posts").get().map(new ResultParser());
            } else {
                posts = io.reactivex.Single.fromCallable(EmptyPostCallable.INSTANCE).map(EmptyPostMapper.INSTANCE);
            }
            // The subscription is added to the presenter's disposables so it is held with the
            // presenter's other work.
            disposables.add(posts.onErrorReturn(NewPostFunction.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new NewPostConsumer(presenterImpl), Functions.ON_ERROR_MISSING));
        } else {
            CreatePostPresenterImpl presenterImpl = (CreatePostPresenterImpl) presenter;
            // When offline with an existing id, no progress is shown and no request is made.
            if (NewsApi.isNetworkConnected()) {
                ((CreatePostFragment) presenterImpl.view).showProgress();
                CompositeDisposable disposables = presenterImpl.disposables;
                Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
                // The request path appends the id, so an id of "42" requests "posts/42".
                disposables.add(new JsonRequest(service, "posts/" + postId).get().map(new StubResultParser())
                        .onErrorReturn(EditPostFunction.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new EditPostConsumer(presenterImpl), Functions.ON_ERROR_MISSING));
            }
        }
    }

    /**
     * Selects the given image or video item and shows its selection overlay, and deselects and
     * hides the overlay on every other image or video item. Text items and the title are left
     * alone, and passing null clears every selection.
     */
    public final void updateSelection(View contentItem) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View currentView = container.getChildAt(i);

            ArticleParagraph itemData = (ArticleParagraph) currentView.getTag(R.id.toolbar_fmt_header);
            if (itemData == null)
                continue;

            String type = itemData.getType();
            switch (type) {
                case "image":
                case "video": {
                    if (contentItem == currentView) {
                        currentView.setSelected(true);
                        currentView.findViewById(R.id.selection)
                                .setVisibility(View.VISIBLE);
                    } else {
                        currentView.setSelected(false);
                        currentView.findViewById(R.id.selection)
                                .setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The first call gets the dialog from the dialog factory's showProgressDialog. Later calls
     * only show it again if it is hidden.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = ServiceLocator.getInstance().getDialogFactory()
                    .showProgressDialog(getActivity(), getString(R.string.dlg_processing), null);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Finishes and returns true, which marks the back press as handled.
     */
    @Override
    public boolean handleBack() {
        finish();
        return true;
    }

    /**
     * Handles request code 10001 only when the returned Intent has a Uri. It builds an image item,
     * shows the picked picture from the Uri, inserts the item at findInsertIndex, then uploads the
     * stream to "article-images" as image/jpeg. All other results go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && data != null && data.getData() != null) {
            final Context context = getActivity();
            try {
                final Uri selectedImage = data.getData();

                ArticleParagraph contentItem = new ArticleParagraph();
                contentItem.setType("image");
                final View imageView = createImageItem(contentItem);
                Glide.with(context)
                        .load(selectedImage)
                        .into((ImageView) imageView.findViewById(com.facebook.login.R.id.image));

                // The insert index must be computed before addView, because findInsertIndex may
                // append a trailing paragraph first.
                int parentIndex = findInsertIndex();
                container.addView(imageView, parentIndex);

                ProgressBar progressBar = (ProgressBar) imageView.findViewById(R.id.progress);
                // The bar is shown before the upload starts, and UploadProgressListener updates it
                // as bytes are sent.
                progressBar.setVisibility(View.VISIBLE);

                // If the stream cannot be opened, the image item is already in the container, and
                // the catch block only shows a toast and prints the stack trace.
                InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
                UploadProgressListener progressListener = new UploadProgressListener(this, progressBar);
                // Both consumers receive the stream and the item view, and the result is observed
                // on the main thread.
                ImageUploader.upload(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "article-images", "image/jpeg", imageStream, progressListener)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadSuccessConsumer(imageStream, imageView, progressBar), new LoadErrorConsumer(this, imageStream, imageView, context));

            } catch (FileNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every attach triggers loadPost again.
     */
    @Override
    public void onAttach(View view) {
        super.onAttach(view);

        loadPost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.activity_create_post, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.new_post);

        this.container = (ViewGroup) view.findViewById(R.id.content_container);

        editorActionListener = new EditorActionListener(this);
        keyListener = new PostKeyListener(this);

        view.findViewById(R.id.btn_post)
                .setOnClickListener(new PostClickListener(this));
        view.findViewById(R.id.back)
                .setOnClickListener(new ActivityCloseListener(this));

        // This view's id is the same key the items use for their ArticleParagraph tags.
        view.findViewById(R.id.toolbar_fmt_header)
                .setOnClickListener(new FormatToggleClick(this));

        view.findViewById(R.id.toolbar_add_image)
                .setOnClickListener(new PickImageClick(this));
        view.findViewById(R.id.toolbar_add_video)
                .setOnClickListener(new PickVideoClick(this));

        // Reuses an existing presenter when the view is recreated.
        presenter = (presenter == null) ? new CreatePostPresenterImpl(CreatePostFragment.this) : presenter;

        loadPost();

        return view;
    }

    /**
     * The presenter is disposed through its BaseTask type when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseTask) presenter).dispose();
    }

    /**
     * Saves the editor state on every detach. The collected title and paragraphs update the
     * presenter's draft, and an unpublished draft is saved through the repository for the current
     * service. Errors from that save are dropped by onErrorComplete.
     */
    @Override
    public void onDetach(View view) {
        super.onDetach(view);

        Pair<ArticleTitle, List<ArticleParagraph>> content = collectPostContent();
        CreatePostPresenterImpl presenterImpl = (CreatePostPresenterImpl) presenter;
        presenterImpl.updateDraft(content.first, content.second);
        if (!presenterImpl.draft.published) {
            presenterImpl.disposables.add(presenterImpl.repository.saveDraft(ServiceLocator.getInstance().getServiceManager().getCurrentService(), presenterImpl.draft).onErrorComplete().subscribe());
        }
    }
}
