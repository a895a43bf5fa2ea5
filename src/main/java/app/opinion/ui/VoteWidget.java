/*
 * Binds the up and down vote controls in one article's view. The constructor takes a VotePresenter
 * from the main component, wires click listeners on both vote buttons and draws the current state.
 * It then listens for SelectionEvent on the main thread, adding every subscription to the supplied
 * CompositeDisposable. updateVoteViews redraws labels, tints, alpha and bar weights from the
 * article's likes, dislikes and userVote. submitVote picks a network request, a SubmitVoteAction
 * or a no-op, and subscribes with errors dropped.
 */
package app.opinion.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.rpc.VoteCountsConsumer;
import app.di.MainComponent;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.selection.SelectionEvent;
import app.article.actions.NoOpAction;
import app.votes.SubmitVoteAction;
import app.votes.VotePresenter;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

public class VoteWidget {
    public final Article item;
    public final boolean isReadOnly;
    public VotePresenter presenter;
    public final View view;
    public final CompositeDisposable disposables;

    public VoteWidget(Article item, View view, CompositeDisposable disposables, boolean readOnly) {
        this.item = item;
        this.view = view;
        this.isReadOnly = readOnly;
        this.disposables = disposables;
        this.presenter = ((MainComponent) ServiceLocator.getInstance().mainComponent).presenterProvider.get();
        view.findViewById(R.id.vote_up).setOnClickListener(new IncrementClickListener(this, item, disposables));
        view.findViewById(R.id.vote_down).setOnClickListener(new DecrementClickListener(this, item, disposables));
        updateVoteViews();
        // The subscription lives in the caller's container, so it stays active until that
        // container is disposed or cleared.
        disposables.add(EventBus.instance.observe(SelectionEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SelectionUpdateConsumer(this, item)));
    }

    public void updateVoteViews() {
        Context context = this.view.getContext();
        ImageView voteUpImage = (ImageView) this.view.findViewById(R.id.vote_up_image);
        ImageView voteDownImage = (ImageView) this.view.findViewById(R.id.vote_down_image);
        TextView voteUpCount = (TextView) this.view.findViewById(R.id.vote_up_count);
        TextView voteDownCount = (TextView) this.view.findViewById(R.id.vote_down_count);
        View voteBarUp = this.view.findViewById(R.id.vote_bar_up);
        View voteBarDown = this.view.findViewById(R.id.vote_bar_down);
        // With no likes the label shows the plain bump_it text. The bar becomes INVISIBLE, which
        // keeps its layout slot rather than collapsing it as GONE would.
        if (this.item.likes > 0) {
            voteUpCount.setText(context.getString(R.string.bump_it_counter, new Object[]{Integer.valueOf(this.item.likes)}));
            voteBarUp.setVisibility(View.VISIBLE);
        } else {
            voteUpCount.setText(this.view.getContext().getString(R.string.bump_it));
            voteBarUp.setVisibility(View.INVISIBLE);
        }
        if (this.item.dislikes > 0) {
            voteDownCount.setText(context.getString(R.string.dump_it_counter, new Object[]{Integer.valueOf(this.item.dislikes)}));
            voteBarDown.setVisibility(View.VISIBLE);
        } else {
            voteDownCount.setText(this.view.getContext().getString(R.string.dump_it));
            voteBarDown.setVisibility(View.INVISIBLE);
        }
        Resources res = context.getResources();
        // Resolves one theme attribute as the colour for unvoted icons and labels. The TypedArray
        // is recycled in finally, even if getColor throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{16842808});
        int textColorReference;
        try {
            // Falls back to 0, fully transparent, when the theme does not supply the attribute.
            textColorReference = ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
        // The voted direction is tinted green (up) or red (down); the other keeps the theme
        // colour.
        voteUpImage.setColorFilter(this.item.userVote > 0 ? res.getColor(R.color.green) : textColorReference);
        voteDownImage.setColorFilter(this.item.userVote < 0 ? res.getColor(R.color.red) : textColorReference);
        // Alpha is full for the voted direction, and for both directions when read-only with no
        // vote; otherwise it is 128. For example, after an up vote on an editable widget the down
        // icon and label are dimmed.
        int alphaUp = this.item.userVote > 0 ? 255 : this.isReadOnly && this.item.userVote == 0 ? 255 : 128;
        int alphaDown = this.item.userVote < 0 ? 255 : this.isReadOnly && this.item.userVote == 0 ? 255 : 128;
        voteUpImage.setAlpha(alphaUp);
        // Keeps the colour's RGB with the 0xFFFFFF mask and puts the alpha in the top byte; alpha
        // 128 gives a high byte of 0x80.
        voteUpCount.setTextColor(textColorReference & 16777215 | (alphaUp << 24));
        voteDownImage.setAlpha(alphaDown);
        voteDownCount.setTextColor(textColorReference & 16777215 | (alphaDown << 24));
        LinearLayout.LayoutParams upLayoutParams = (LinearLayout.LayoutParams) voteBarUp.getLayoutParams();
        // Weights are the raw counts, so 3 likes and 1 dislike give the bars a 3:1 share against
        // each other.
        upLayoutParams.weight = (float) this.item.likes;
        voteBarUp.setLayoutParams(upLayoutParams);
        LinearLayout.LayoutParams downLayoutParams = (LinearLayout.LayoutParams) voteBarDown.getLayoutParams();
        downLayoutParams.weight = (float) this.item.dislikes;
        voteBarDown.setLayoutParams(downLayoutParams);
    }

    public final void submitVote(Article article, int vote, CompositeDisposable disposables) {
        VotePresenter presenter2 = this.presenter;
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Objects.requireNonNull(presenter2);
        io.reactivex.Completable request;
        // Online with an unrestricted service, the vote is sent and the returned counts go to
        // VoteCountsConsumer for the article. Only completion is kept.
        if (NewsApi.isNetworkConnected() && !service.restricted) {
            io.reactivex.Single voteCountsAsync = NewsApi.sendVote(ServiceLocator.getInstance().getServiceManager().getCurrentService(), article.getId(), vote)
                    .doOnSuccess(new VoteCountsConsumer(article));
            request = voteCountsAsync.ignoreElement();
        } else if (!NewsApi.isNetworkConnected() && article.userVote != vote) {
            SubmitVoteAction submitAction = new SubmitVoteAction(article, vote, service);
            request = io.reactivex.Completable.fromAction(submitAction);
        } else {
            NoOpAction noOpAction = NoOpAction.INSTANCE;
            request = io.reactivex.Completable.fromAction(noOpAction);
        }
        // onErrorComplete turns any failure into completion, so subscribe without an error handler
        // does not raise. The result joins the passed container, which need not be the field.
        disposables.add(request.onErrorComplete().subscribe());
    }
}
