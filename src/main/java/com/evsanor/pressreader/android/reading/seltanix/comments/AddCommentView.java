package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import app.account.rpc.ArticleComments;
import app.article.actions.comments.Comment;
import app.article.actions.comments.CommentThread;
import app.comments.handlers.CommentClickHandler;
import app.comments.handlers.CommentErrorConsumer;
import app.comments.handlers.ImageAttachedConsumer;
import app.comments.handlers.ImageUploadCallable;
import app.comments.handlers.ProgressErrorConsumer;
import app.comments.handlers.RemoveCommentClickListener;
import app.comments.handlers.SendCommentClickListener;
import app.di.ServiceLocator;
import app.news.client.main.reading.flow.comments.CommentAttachment;
import app.opinion.Opinion;
import app.torsatra.BaseNavigator;
import io.reactivex.Single;

/**
 * The comment input page of the comments dialog: the text, an opinion, and the pictures and videos its picture and
 * video buttons attach. It
 * talks to the dialog through its handler: 200002/200003 enable or disable posting as text comes
 * and goes, 200004/200005 show and hide progress, 200001 tells of a posted comment.
 */
public class AddCommentView extends LinearLayout {
    public Handler handler;
    public EditText commentText;
    public ViewGroup imageContainer;
    public ProgressBar progressBar;
    public final List<CommentAttachment> attachments = new ArrayList<>();
    /** The thread commented on; a posted comment's thread is copied into it. */
    public CommentThread session;
    public Comment parent;
    public Comment editedComment;
    public boolean editMode;
    public Opinion opinion;

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.add_comment_view, this);
        commentText = findViewById(R.id.comment_text);
        imageContainer = findViewById(R.id.image_container);
        progressBar = findViewById(R.id.progress);
        findViewById(R.id.add_opinion).setOnClickListener(new SendCommentClickListener(this));
        findViewById(R.id.add_picture).setOnClickListener(v -> pickImage());
        findViewById(R.id.add_video).setOnClickListener(new CommentClickHandler(this));
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (handler != null) {
                    handler.sendEmptyMessage(s.length() > 0 ? 200002 : 200003);
                }
            }
        });
    }

    public void setCommentsThread(CommentThread thread) {
        this.session = thread;
    }

    public boolean isLoggedIn() {
        return ServiceLocator.getInstance().getUserSettings().isSignedIn();
    }

    public void setOpinion(Opinion opinion) {
        this.opinion = opinion;
    }

    /** A new comment, as a reply to parent when it is given. */
    public void open(Comment parent) {
        this.parent = parent;
        this.editMode = false;
        this.editedComment = null;
        this.opinion = null;
        commentText.setText("");
        attachments.clear();
        imageContainer.removeAllViews();
    }

    /** A new comment that starts with the given comment's text, quoted. */
    public void quote(Comment comment) {
        open(null);
        commentText.setText("\u201c" + comment.text + "\u201d\n");
        commentText.setSelection(commentText.length());
    }

    /** The user's own comment, to be changed. */
    public void openEdit(Comment comment) {
        open(null);
        this.editMode = true;
        this.editedComment = comment;
        this.opinion = comment.opinion;
        commentText.setText(comment.text);
        for (CommentAttachment attachment : comment.attachments) {
            attachments.add(attachment);
            imageContainer.addView((View) createAttachmentView(attachment, imageContainer).getParent());
        }
    }

    public boolean hasComment() {
        return commentText.length() > 0 || !attachments.isEmpty();
    }

    /**
     * Asks the platform's picker for a picture, for a signed-in user; the activity hands it back under request 30001
     * to the screen on top, whose comments popup or smart flow attaches it (attachImage).
     */
    public void pickImage() {
        if (isLoggedIn()) {
            try {
                BaseNavigator.findActivity(getContext()).startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 30001);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Uploads the picked image and shows it among the attachments. */
    public void attachImage(Uri uri) {
        progressBar.setVisibility(VISIBLE);
        Single.fromCallable(new ImageUploadCallable(this, uri))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ImageAttachedConsumer(this, uri), new ProgressErrorConsumer(this));
    }

    /** An attachment's row with its remove button; the returned image sits in the row. */
    public ImageView createAttachmentView(CommentAttachment attachment, ViewGroup container) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.comment_attachment_item, container, false);
        row.findViewById(R.id.remove).setOnClickListener(new RemoveCommentClickListener(this, row, attachment));
        return row.findViewById(R.id.image);
    }

    /** Posts the comment with its attachments, or the change to the edited one, and copies the answered thread in. */
    public void submit() {
        handler.sendEmptyMessage(200004);
        Service service = session.service;
        // the attachments follow the key in the form: a list of each one's id and address (a video's also its link)
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        for (CommentAttachment attachment : attachments) {
            com.google.gson.JsonObject file = new com.google.gson.JsonObject();
            file.addProperty("Id", attachment.id);
            file.addProperty("Url", attachment.url);
            if (attachment instanceof app.article.actions.comments.CommentVideoItem) {
                file.addProperty("VideoUrl", ((app.article.actions.comments.CommentVideoItem) attachment).videoUrl);
            }
            files.add(file);
        }
        String key = (editMode ? "&key=" + editedComment.key : "") + (files.size() > 0 ? "&attachments=" + Uri.encode(files.toString()) : "");
        ArticleComments.postComment(service, editMode ? "EditComment" : "AddComment", session.threadId,
                        parent != null ? parent.id : null, session.articleId, "", commentText.getText().toString(),
                        opinion != null ? opinion.title : null, opinion != null ? opinion.id : null, key)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::posted, new CommentErrorConsumer(this));
    }

    void posted(CommentThread thread) {
        session.comments.clear();
        session.comments.addAll(thread.comments);
        session.commentsById.clear();
        session.commentsById.putAll(thread.commentsById);
        session.commentCount = thread.commentCount;
        handler.sendEmptyMessage(200005);
        handler.sendEmptyMessage(200001);
    }
}
