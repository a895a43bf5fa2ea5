/*
 * Turns a feed view type into the view holder that renders it. Most types inflate a fixed layout
 * into the parent without attaching it, or call a holder's own static create method. Type 14
 * instead builds its view tree in code with LayoutBuilder and styles the root from the theme.
 * Several types share a holder class and differ only in layout, and any type not listed throws, so
 * a new view type needs a case here before it can be shown.
 */
package app.article.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evsanor.stlouis.android.hc.R;

import app.features.NewsApi;
import app.reader.ui.LayoutBuilder;

public class FeedHolderFactory {

	/**
	 * Returns a new holder on each call. The parent supplies the context and layout params for
	 * inflation, and attachToRoot is false so the inflated view is not added to the parent here.
	 */
	public ParallaxViewHolder createViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			// Types -4, -3 and -2 all yield ShowMoreCardHolder; only the loading layout differs.
			case -4:
				return new ShowMoreCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_manual, parent, false));
			case -3:
				return new ShowMoreCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_full, parent, false));
			case -2:
				return new ShowMoreCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading, parent, false));
			case 14: {
				// Recommended card is assembled in code instead of being inflated from a layout
				Context context = parent.getContext();
				LayoutBuilder builder = new LayoutBuilder(context, 0, 0, false, 6);
				// In Kotlin's $default helpers, the last int argument is a bit mask of which
				// parameters take their default value. That mask and the positional values before
				// it must be edited together.
				LayoutBuilder.addCardTitle$default(builder, R.string.recommended, NewsApi.dpToPx(0), NewsApi.dpToPx(0),
						(float) NewsApi.dpToPx(28), Typeface.create("sans-serif-black", 0),
						ContextCompat.getColor(context, R.color.grey_22), 3, 0, 0, 0, 896);
				LayoutBuilder.addText$default(builder, R.string.newsfeed_recommended_card_subtitle, 0, NewsApi.dpToPx(30),
						ContextCompat.getColor(context, R.color.grey_15), 3, 0, 0, 0, 0, 0, 0.0F, 0, 3968);
				LayoutBuilder.addImage$default(builder, R.drawable.newsfeed_recommended_card_image, 0, NewsApi.dpToPx(20), 0, 0, 24);
				// The ids given to the second title, the second text and the button are how those
				// views can be found again later inside the built card.
				LayoutBuilder.addCardTitle$default(builder, R.string.newsfeed_recommended_card_empty, NewsApi.dpToPx(0),
						NewsApi.dpToPx(10), 0.0F, null, ContextCompat.getColor(builder.context, R.color.grey_22), 0, 0, 0,
						R.id.newsfeed_recommended_card_second_title, 472);
				Integer description = R.string.newsfeed_recommended_card_empty_description;
				int topMargin = NewsApi.dpToPx(10);
				// maxWidth limits the description text to 300dp.
				int maxWidth = NewsApi.dpToPx(300);
				LayoutBuilder.addText$default(builder, description, 0, topMargin, ContextCompat.getColor(builder.context, R.color.grey_30), 0,
						0, 0, maxWidth, 0, 0, 0.0F, R.id.newsfeed_recommended_card_second_text, 1904);
				LayoutBuilder.addButton$default(builder, R.string.onboarding_choose_interests, 0, NewsApi.dpToPx(20), null,
						0, 0, R.id.newsfeed_recommended_card_button, 48);
				LinearLayout root = builder.container;
				int padding = NewsApi.dpToPx(16);
				root.setPadding(padding, padding, padding, padding);
				// Reads feedCardBackground from the current theme. If the theme does not define
				// it, the fallback -1 is the ARGB int for opaque white.
				TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.feedCardBackground});
				int color = array.getColor(0, -1);
				// A TypedArray must be recycled after use, so the colour is read out before the
				// call and the array is not touched afterwards.
				array.recycle();
				root.setBackgroundColor(color);
				// The built root is the whole item view, so padding, background and the 2dp
				// elevation shadow all apply to the card as a unit.
				root.setElevation((float) NewsApi.dpToPx(2));
				return new RecommendedCardHolder(root);
			}
			// Types 1, 10 and 12 share the same section layout and holder.
			case 1:
			case 10:
			case 12:
				return new SectionCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section, parent, false));
			case 2:
				return ArticleCardHolder.inflate(parent);
			case 3:
				return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_header, parent, false));
			case 4:
				return new OpinionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.opinion_header, parent, false));
			case 5:
				return new BlankCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_nothing, parent, false));
			case 6:
				return new BlankCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_end_stream, parent, false));
			case 7:
				return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_issue_gift, parent, false));
			// Types 8 and 104 both yield CollectionCardHolder. Type 8 inflates its layout here,
			// while 104 goes through CollectionCardHolder.create.
			case 8:
				return new CollectionCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_page_set, parent, false));
			case 9:
				return new NewspaperCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pr_adblock, parent, false));
			case 11:
				return new SectionContinueHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section_continue, parent, false));
			case 101:
				return CompactCardHolder.create(parent);
			case 102:
				return CompactImageCardHolder.create(parent);
			case 103:
				return SmallCardHolder.create(parent);
			case 104:
				return CollectionCardHolder.create(parent);
			case 105:
				return new PlaceholderCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_invert, parent, false));
			case 106:
				return TitleCardHolder.create(parent);
			// The values 2147483646 and 2147483647 are Integer.MAX_VALUE - 1 and
			// Integer.MAX_VALUE. The latter maps to a TitleCardHolder over the unknown-block
			// layout.
			case 2147483646:
				return new EmptyTextCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_string_block, parent, false));
			case 2147483647:
				return new TitleCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unknown_block, parent, false));
			default:
				// Any other value, such as 0 or 13, throws with the type in the message.
				throw new IllegalArgumentException(viewType + " not implemented");
		}
	}
}
