/*
 * Builds a vertical, clickable LinearLayout by appending text views, images, Material buttons and
 * title-and-switch rows. Each child is centred horizontally and gets its own top and bottom
 * margins. The static $default methods resolve masked arguments, build the child through
 * createTextView, createButton or createLayoutParams, add it to container, and return the builder
 * so that calls can be chained. The text colour, accent colour and shadow flag are fixed at
 * construction and applied to every child built afterwards.
 */
package app.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import app.features.NewsApi;
import com.google.android.material.button.MaterialButton;
import com.evsanor.stlouis.android.hc.R;

// In every method taking a defaultsMask, a set bit replaces the matching argument with its default value.
public final class LayoutBuilder {

	public final Context context;
	public final Resources resources;
	/**
	 * Root view that each add method appends to; within this class it is assigned only in the
	 * constructor.
	 */
	public LinearLayout container;
	/**
	 * Used for filled buttons and for any text view whose colour resolves to -1. As an int colour,
	 * -1 is opaque white (0xFFFFFFFF).
	 */
	public final int textColor;
	/**
	 * Used as the text colour of borderless buttons.
	 */
	public final int accentColor;
	/**
	 * When true, every text view built by createTextView gets a soft drop shadow.
	 */
	public final boolean shadowEnabled;

	public LayoutBuilder(Context context, int textColor, int accentColor, boolean shadow, int defaultsMask) {
		// Bit 4 takes the main green colour resource as the accent, bit 2 sets the text colour to
		// -1 and bit 8 turns the shadow on. For example, a mask of 6 defaults both colours and
		// keeps the caller's shadow flag.
		int theAccentColor = (defaultsMask & 4) != 0 ? androidx.core.content.ContextCompat.getColor(context, R.color.pressreader_main_green) : accentColor;
		int theTextColor = (defaultsMask & 2) != 0 ? -1 : textColor;
		boolean theShadow = (defaultsMask & 8) != 0 ? true : shadow;

		this.context = context;
		this.textColor = theTextColor;
		this.accentColor = theAccentColor;
		this.shadowEnabled = theShadow;

		resources = context.getResources();
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setClickable(true);
	}

	/**
	 * Appends a text view for title, which may be a string resource id or a String. Bits 8 to 2048
	 * default, in order, the colour (-1), gravity, left and right margins (8dp each), max width
	 * (0), width (MATCH_PARENT), height (WRAP_CONTENT), size and id (0). Bits 1, 2 and 4 are not
	 * read, so the title and both vertical margins are always used as passed.
	 */
	public static LayoutBuilder addText$default(
			LayoutBuilder layoutBuilder,
			Object title,
			int topMargin, int bottomMargin, int textColor, int textGravity,
			int textMarginLeft, int textMarginRight, int textMaxWidth,
			int textWidth, int textHeight, float textSize, int textId,
			int defaultsMask) {

		int theTextColor;
		if ((defaultsMask & 8) != 0) {
			theTextColor = -1;
		} else {
			theTextColor = textColor;
		}
		int theTextGravity;
		if ((defaultsMask & 16) != 0) {
			theTextGravity = Gravity.CENTER_HORIZONTAL;
		} else {
			theTextGravity = textGravity;
		}
		int theTextMarginLeft;
		if ((defaultsMask & 32) != 0) {
			theTextMarginLeft = NewsApi.dpToPx(8);
		} else {
			theTextMarginLeft = textMarginLeft;
		}
		int theTextMarginRight;
		if ((defaultsMask & 64) != 0) {
			theTextMarginRight = NewsApi.dpToPx(8);
		} else {
			theTextMarginRight = textMarginRight;
		}
		int theTextMaxWidth;
		if ((defaultsMask & 128) != 0) {
			theTextMaxWidth = 0;
		} else {
			theTextMaxWidth = textMaxWidth;
		}
		int theTextWidth;
		if ((defaultsMask & 256) != 0) {
			theTextWidth = -1;
		} else {
			theTextWidth = textWidth;
		}
		int theTextHeight;
		if ((defaultsMask & 512) != 0) {
			theTextHeight = -2;
		} else {
			theTextHeight = textHeight;
		}
		float theTextSize;
		if ((defaultsMask & 1024) != 0) {
			// getDimensionPixelSize gives pixels, and createTextView applies sizes in px units, so
			// every text size here is in pixels, not sp.
			theTextSize = layoutBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size);
		} else {
			theTextSize = textSize;
		}
		int theTextId;
		if ((defaultsMask & 2048) != 0) {
			theTextId = 0;
		} else {
			theTextId = textId;
		}

		// Body text always uses normal-weight sans-serif, because this method takes no typeface
		// argument.
		Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

		// A colour of -1 means the builder's text colour, so an explicit -1 cannot bypass it. A
		// positive max width forces WRAP_CONTENT; for example, max width 400 with width -1 gives a
		// WRAP_CONTENT view capped at 400 px.
		TextView textView = layoutBuilder.createTextView(title, theTextSize, typeface,
				theTextColor == -1 ? layoutBuilder.textColor : theTextColor, theTextGravity, topMargin, bottomMargin,
				theTextMarginLeft, theTextMarginRight, theTextMaxWidth,
				theTextMaxWidth > 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : theTextWidth, theTextHeight, theTextId);
		layoutBuilder.container.addView(textView);
		return layoutBuilder;
	}

	/**
	 * Appends a title text view with no side margins and no max width. Bits 8 to 512 default the
	 * size (card_title_size), typeface (bold sans-serif), colour (-1, meaning the builder's text
	 * colour), gravity (centre horizontal), width (MATCH_PARENT), height (WRAP_CONTENT) and id
	 * (0).
	 */
	public static LayoutBuilder addCardTitle$default(
			LayoutBuilder layoutBuilder,
			Object title,
			int topMargin, int bottomMargin, float textSize,
			Typeface typeface, int textColor,
			int textGravity, int textWidth, int textHeight, int textId,
			int defaultsMask
	) {
		float theCardTitleSize;
		if ((defaultsMask & 8) != 0) {
			theCardTitleSize = layoutBuilder.resources.getDimensionPixelSize(R.dimen.card_title_size);
		} else {
			theCardTitleSize = textSize;
		}

		Typeface theTypeface;
		if ((defaultsMask & 16) != 0) {
			theTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		} else {
			theTypeface = typeface;
		}

		int theTextColor;
		if ((defaultsMask & 32) != 0) {
			theTextColor = -1;
		} else {
			theTextColor = textColor;
		}
		int theTextGravity;
		if ((defaultsMask & 64) != 0) {
			theTextGravity = Gravity.CENTER_HORIZONTAL;
		} else {
			theTextGravity = textGravity;
		}
		int theTextWidth;
		if ((defaultsMask & 128) != 0) {
			theTextWidth = -1;
		} else {
			theTextWidth = textWidth;
		}
		int theTextHeight;
		if ((defaultsMask & 256) != 0) {
			theTextHeight = -2;
		} else {
			theTextHeight = textHeight;
		}
		int theTextId;
		if ((defaultsMask & 512) != 0) {
			theTextId = 0;
		} else {
			theTextId = textId;
		}

		// An explicitly passed null typeface also falls back to bold sans-serif.
		if (theTypeface == null) {
			theTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		}

		TextView textView = layoutBuilder.createTextView(title, theCardTitleSize, theTypeface,
				theTextColor == -1 ? layoutBuilder.textColor : theTextColor, theTextGravity, topMargin, bottomMargin,
				0, 0, 0, theTextWidth, theTextHeight, theTextId);
		layoutBuilder.container.addView(textView);
		return layoutBuilder;
	}

	/**
	 * Appends an image view for a drawable resource with the given vertical margins. Bits 8 and 16
	 * make the width and height WRAP_CONTENT.
	 */
	public static LayoutBuilder addImage$default(
			LayoutBuilder layoutBuilder,
			int imgResId, int topMargin, int bottomMargin, int width,
			int height, int defaultsMask) {

		int theImageWidth;
		if ((defaultsMask & 8) != 0) {
			theImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			theImageWidth = width;
		}
		int theImageHeight;
		if ((defaultsMask & 16) != 0) {
			theImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			theImageHeight = height;
		}

		AppCompatImageView imageView = new AppCompatImageView(layoutBuilder.context);
		imageView.setImageResource(imgResId);
		LinearLayout.LayoutParams layoutParams = layoutBuilder.createLayoutParams(theImageWidth, theImageHeight, topMargin, bottomMargin, 0, 0);
		imageView.setLayoutParams(layoutParams);
		layoutBuilder.container.addView(imageView);
		return layoutBuilder;
	}

	/**
	 * Appends a filled Material button labelled from a string resource, using the builder's text
	 * colour and default_text_size. Bits 16 and 32 default its size to 280dp by 52dp. No mask bit
	 * guards the id or listener, so both are applied as passed, including an id of 0.
	 */
	public static LayoutBuilder addButton$default(
			LayoutBuilder layoutBuilder,
			int textResId, int topMargin, int bottomMargin,
			View.OnClickListener onClickListener,
			int width, int height, int buttonId, int defaultsMask) {

		int theButtonWidth;
		if ((defaultsMask & 16) != 0) {
			theButtonWidth = NewsApi.dpToPx(280);
		} else {
			theButtonWidth = width;
		}
		int theButtonHeight;
		if ((defaultsMask & 32) != 0) {
			theButtonHeight = NewsApi.dpToPx(52);
		} else {
			theButtonHeight = height;
		}

		MaterialButton button = layoutBuilder.createButton(textResId, R.attr.materialButtonStyle,
				layoutBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size),
				layoutBuilder.textColor, topMargin, bottomMargin, theButtonWidth, theButtonHeight, buttonId, onClickListener);
		layoutBuilder.container.addView(button);
		return layoutBuilder;
	}

	/**
	 * Same construction as addButton$default, but with borderlessButtonStyle and the accent colour
	 * in place of the text colour.
	 */
	public static LayoutBuilder addBorderlessButton$default(
			LayoutBuilder layoutBuilder,
			int textResId, int topMargin, int bottomMargin,
			View.OnClickListener onClickListener,
			int width, int height, int buttonId, int defaultsMask) {

		int theBorderlessButtonWidth;
		if ((defaultsMask & 16) != 0) {
			theBorderlessButtonWidth = NewsApi.dpToPx(280);
		} else {
			theBorderlessButtonWidth = width;
		}

		int theBorderlessButtonHeight;
		if ((defaultsMask & 32) != 0) {
			theBorderlessButtonHeight = NewsApi.dpToPx(52);
		} else {
			theBorderlessButtonHeight = height;
		}

		MaterialButton button = layoutBuilder.createButton(textResId, com.facebook.login.R.attr.borderlessButtonStyle,
				layoutBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size),
				layoutBuilder.accentColor, topMargin, bottomMargin, theBorderlessButtonWidth, theBorderlessButtonHeight,
				buttonId, onClickListener);
		layoutBuilder.container.addView(button);
		return layoutBuilder;
	}

	/**
	 * Appends a row inflated from a layout holding a title, a description and a switch. Bits 32,
	 * 64 and 128 default the width to 328dp, the height to WRAP_CONTENT and the switch id to 0.
	 */
	public static LayoutBuilder addSwitch$default(
			LayoutBuilder layoutBuilder,
			String title, String description,
			int topMargin, int bottomMargin,
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
			int width, int height, int viewId, int defaultsMask) {

		int theSwitchWidth;
		if ((defaultsMask & 32) != 0) {
			theSwitchWidth = NewsApi.dpToPx(328);
		} else {
			theSwitchWidth = width;
		}
		int theSwitchHeight;
		if ((defaultsMask & 64) != 0) {
			theSwitchHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			theSwitchHeight = height;
		}
		int theSwitchId;
		if ((defaultsMask & 128) != 0) {
			theSwitchId = 0;
		} else {
			theSwitchId = viewId;
		}

		// With attachToRoot false the row is not added during inflation; it is added once below,
		// after its own layout params are set.
		View view = LayoutInflater.from(layoutBuilder.context).inflate(R.layout.switch_compat_with_title, layoutBuilder.container, false);
		SwitchCompat switchCompat = view.findViewById(R.id.switch_compat_with_title_switchcompat);
		TextView titleTextView = view.findViewById(R.id.switch_compat_with_title_title);
		TextView descriptionTextView = view.findViewById(R.id.switch_compat_with_title_description);
		View titleDescriptionContainer = view.findViewById(R.id.switch_compat_with_title_description_container);
		// Tapping the title and description area calls performClick on the switch, which toggles
		// it and fires the checked-change listener.
		titleDescriptionContainer.setOnClickListener(new SwitchClickListener(switchCompat));
		titleTextView.setText(title);
		descriptionTextView.setText(description);
		// Empty on and off labels mean the switch shows no state text.
		switchCompat.setTextOn("");
		switchCompat.setTextOff("");
		switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);
		// An id of 0 keeps the id the switch already has from the inflated layout.
		if (theSwitchId != 0) {
			switchCompat.setId(theSwitchId);
		}
		view.setLayoutParams(layoutBuilder.createLayoutParams(theSwitchWidth, theSwitchHeight, topMargin, bottomMargin, 0, 0));
		layoutBuilder.container.addView(view);
		return layoutBuilder;
	}

	/**
	 * Builds a MaterialButton from the given style attribute, with the given id, colour, label
	 * resource and pixel text size, sized and centred through createLayoutParams with no side
	 * margins. Callers add it to a parent themselves.
	 */
	public final MaterialButton createButton(int textResId, int buttonStyle, float textSize, int textColor,
											  int topMargin, int bottomMargin, int width, int height, int buttonId,
											  View.OnClickListener onClickListener) {

		MaterialButton button = new MaterialButton(context, null, buttonStyle);
		button.setId(buttonId);
		button.setTextColor(textColor);
		button.setText(textResId);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		LinearLayout.LayoutParams layoutParams = createLayoutParams(width, height, topMargin, bottomMargin, 0, 0);
		button.setLayoutParams(layoutParams);
		button.setOnClickListener(onClickListener);
		return button;
	}

	public final LinearLayout.LayoutParams createLayoutParams(int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		layoutParams.topMargin = topMargin;
		layoutParams.bottomMargin = bottomMargin;
		layoutParams.leftMargin = leftMargin;
		layoutParams.rightMargin = rightMargin;
		// Children are centred horizontally in the vertical container whatever their own text
		// gravity is.
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		return layoutParams;
	}

	/**
	 * Builds a text view whose title is read as a string resource id when it is an Integer and as
	 * text when it is a String; a title of any other type leaves the text empty.
	 */
	public final <T> TextView createTextView(T title, float textSize, Typeface typeface,
										int textColor, int textGravity, int topMargin,
										int bottomMargin, int textMarginLeft, int textMarginRight,
										int textMaxWidth, int textWidth, int textHeight,
										int textId) {

		AppCompatTextView textView = new AppCompatTextView(context);
		textView.setId(textId);
		textView.setTextColor(textColor);
		if (title instanceof Integer) {
			textView.setText((int) title);
		} else if (title instanceof String) {
			textView.setText((CharSequence) title);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTypeface(typeface);
		textView.setGravity(textGravity);
		int horizontalAlignment;
		// Only LEFT or START alone gives view-start alignment. Every other gravity, including
		// RIGHT or a combined value such as LEFT|TOP, gets centred text alignment.
		horizontalAlignment = textGravity == Gravity.LEFT || textGravity == Gravity.START ? View.TEXT_ALIGNMENT_VIEW_START : View.TEXT_ALIGNMENT_CENTER;
		textView.setTextAlignment(horizontalAlignment);
		LinearLayout.LayoutParams layoutParams = createLayoutParams(textWidth, textHeight, topMargin, bottomMargin, textMarginLeft, textMarginRight);
		textView.setLayoutParams(layoutParams);
		// A max width of zero or less leaves the view's default maximum in place.
		if (textMaxWidth > 0) {
			textView.setMaxWidth(textMaxWidth);
		}

		if (shadowEnabled) {
			// The shadow has a 4dp blur, is offset 2dp downward, and is black at alpha 51 of 255,
			// about 20% opacity.
			textView.setShadowLayer(NewsApi.dpToPx(4), 0.0f, NewsApi.dpToPx(2), Color.argb(51, 0, 0, 0));
		}
		return textView;
	}
}
