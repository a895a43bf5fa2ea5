package app.torsatra;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The rich-media gallery of a page's gallery block: one image per resource id (an image link of
 * the block), side by side and scrolled across; a tap on an image closes the gallery.
 */
public class TorsaTraFragment extends Controller {
    public static final String ARG_RESOURCE_IDS = "resource_ids";

    public TorsaTraFragment(@Nullable Bundle args) {
        super(args);
    }

    /** The image links the gallery shows (empty when none were given). */
    public List<String> getResourceIds() {
        ArrayList<String> ids = getArgs().getStringArrayList(ARG_RESOURCE_IDS);
        return ids != null ? ids : new ArrayList<>();
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                @Nullable Bundle savedViewState) {
        HorizontalScrollView scroller = new HorizontalScrollView(container.getContext());
        scroller.setBackgroundColor(Color.BLACK);
        LinearLayout strip = new LinearLayout(container.getContext());
        strip.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int width = container.getWidth() > 0 ? container.getWidth()
                : container.getResources().getDisplayMetrics().widthPixels;
        for (String id : getResourceIds()) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setContentDescription(id);
            image.setOnClickListener(v -> getRouter().popController(this));
            strip.addView(image, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            com.bumptech.glide.Glide.with(image).load(id).into(image);
        }
        return scroller;
    }
}
