/*
 * Binds a section header row in a feed list: the title text, an optional subtitle, and an icon and
 * colored stripe picked from the section's type and category. Only SectionInfoItem carries section
 * data. For a plain TextItem, just the title and subtitle are set, and the icon and stripe keep
 * whatever an earlier bind of this recycled holder left. For type 6, the category string picks the
 * icon and getSectionColor picks the color shared by stripe and icon. Types 0, 4 and 7 get fixed
 * icons tinted with the main green color resource. Any other type hides the icon.
 */
package app.article.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.item2.FeedItem;
import app.feed.item2.SectionInfoItem;
import app.feed.item2.TextItem;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;
import app.features.NewsApi;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

public class SectionCardHolder extends ParallaxViewHolder {
    /**
     * Same value as SectionContinueHolder.VIEW_TYPE.
     */
    public static final int VIEW_TYPE = 0;
    public final View stripe;
    public final ImageView icon;
    public final TextView title;
    public final TextView subTitle;

    public SectionCardHolder(View itemView) {
        super(itemView);
        stripe = itemView.findViewById(R.id.title_stripe);
        icon = itemView.findViewById(R.id.title_icon);
        // The title view is found through a library R class's id rather than the app's own R.
        title = itemView.findViewById(com.facebook.core.R.id.title);
        subTitle = itemView.findViewById(R.id.sub_title);
    }

    @Override
    public void bindContent() {

    }

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener handler, pdf.scope.ArticleScope scope, PreviewSizer sizer, ArticleHtmlController.ViewMode viewMode) {
        // Any item that is not a TextItem throws ClassCastException here.
        TextItem textItem = (TextItem)item;

        title.setText(textItem.text);

        String subtitle = null;
        int typeId = -1;
        String typeName = null;
        // Marks that section data were read, and gates all icon and stripe changes below.
        boolean initialized = false;
        if (textItem instanceof SectionInfoItem) {
            ArticleSection section = ((SectionInfoItem)textItem).section;
            subtitle = section.subtitle;
            typeId = section.type;
            typeName = section.category;
            initialized = true;
        }

        // TextUtils.isEmpty treats both null and "" as no subtitle, which hides the view. Without
        // a subtitle the title gets a 4dp top margin, and with one it gets 0dp.
        boolean hasSubTitle = !TextUtils.isEmpty(subtitle);
        subTitle.setVisibility(hasSubTitle ? View.VISIBLE : View.GONE);
        subTitle.setText(subtitle);



        ((ViewGroup.MarginLayoutParams)title.getLayoutParams()).topMargin = hasSubTitle ? NewsApi.dpToPx(0) : NewsApi.dpToPx(4);
        if (initialized) {
            if (typeId == 6) {

                // A switch on a String throws NullPointerException for null, so a type-6 section
                // must have a non-null category.
                switch (typeName) {
                    case "International":
                        icon.setImageResource(R.drawable.ic_international);
                        icon.setVisibility(View.VISIBLE);
                        break;
                    case "Editorial":
                        icon.setImageResource(R.drawable.ic_editorial);
                        icon.setVisibility(View.VISIBLE);
                        break;
                    case "Opinion":
                        icon.setImageResource(R.drawable.ic_opinion_filled);
                        icon.setVisibility(View.VISIBLE);
                        break;
                    case "Recommended":
                        icon.setImageResource(R.drawable.ic_readerchoice_filled);
                        icon.setVisibility(View.VISIBLE);
                        break;
                    case "Tech":
                    // "Tech" and "Technology" share one icon, and getSectionColor treats them
                    // alike.
                    case "Technology":
                        icon.setImageResource(R.drawable.ic_technology_filled);
                        icon.setVisibility(View.VISIBLE);
                        break;
                    case "Business":
                        icon.setImageResource(R.drawable.ic_business);
                        icon.setVisibility(View.VISIBLE);

                        break;
                    case "Entertainment":
                        icon.setImageResource(R.drawable.ic_entertainment);
                        icon.setVisibility(View.VISIBLE);

                        break;
                    case "Sports":
                        icon.setImageResource(R.drawable.ic_sports);
                        icon.setVisibility(View.VISIBLE);

                        break;
                    case "Health":
                        icon.setImageResource(R.drawable.ic_health_filled);
                        icon.setVisibility(View.VISIBLE);

                        break;
                    case "Politics":
                        icon.setImageResource(R.drawable.ic_politics_filled);
                        icon.setVisibility(View.VISIBLE);

                        break;
                    case "Science":
                        icon.setImageResource(R.drawable.ic_science);
                        icon.setVisibility(View.VISIBLE);

                        break;
                    case "Arts":
                        icon.setImageResource(R.drawable.ic_art_filled);
                        icon.setVisibility(View.VISIBLE);

                        break;
                    default:
                        // Unknown categories hide the icon, but the stripe is still colored below.
                        icon.setVisibility(View.GONE);
                }

                // Categories without a case in getSectionColor, such as "Opinion" or "Arts", get
                // the main green. The tint is applied only while the icon is shown.
                int color = getSectionColor(typeName, itemView.getContext());
                stripe.setBackgroundColor(color);
                if (icon.getVisibility() == View.VISIBLE) {
                    icon.getDrawable().setTint(color);
                }


            } else {
                // In the types 0, 4 and 7 branches the stripe color is not set, so it keeps its
                // previous value.
                if (typeId == 0) {
                    icon.setImageResource(R.drawable.ic_top_filled);
                    icon.setVisibility(View.VISIBLE);
                    icon.getDrawable().setTint(icon.getContext().getResources().getColor(R.color.pressreader_main_green));

                } else if (typeId == 4) {
                    icon.setImageResource(R.drawable.ic_readerchoice_filled);
                    icon.setVisibility(View.VISIBLE);
                    icon.getDrawable().setTint(icon.getContext().getResources().getColor(R.color.pressreader_main_green));

                } else if (typeId == 7) {
                    icon.setImageResource(R.drawable.ic_topic_filled);
                    icon.setVisibility(View.VISIBLE);
                    icon.getDrawable().setTint(icon.getContext().getResources().getColor(R.color.pressreader_main_green));
                } else {
                    int color = this.itemView.getResources().getColor(R.color.pressreader_main_green);
                    stripe.setBackgroundColor(color);
                    icon.setVisibility(View.GONE);

                }

            }
        }
    }

    /**
     * Maps a category to a fully opaque ARGB color, with "Tech" and "Technology" sharing one
     * value. Any other name falls back to the main green resource, e.g. "Sports" returns
     * 0xff4ed37c and "Health" returns the green. A null name throws NullPointerException from the
     * string switch.
     */
    public static int getSectionColor(String sectionName, Context appContext) {
        switch (sectionName) {
            case "International":
                return 0xffcc0000;
            case "Editorial":
                return 0xffee9317;
            case "Tech":
            case "Technology":
                return 0xff26ade0;
            case "Business":
                return 0xff0c589e;
            case "Entertainment":
                return 0xff6c56d6;
            case "Sports":
                return 0xff4ed37c;
            default:
                return appContext.getResources().getColor(R.color.pressreader_main_green);
        }
    }
}
