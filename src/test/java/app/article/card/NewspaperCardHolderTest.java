package app.article.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.account.rpc.CidListMapper;
import app.account.rpc.JsonRequest;
import app.catalog.sync.Publication;
import app.standin.StandInRule;

/** A tap on the newspaper card's favourite adds its title to the reader's publications, and the card says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewspaperCardHolderTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    @SuppressWarnings("unchecked")
    public void favoriteTapAddsTheTitle() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast fails the test if view type 9 yields some other holder.
        NewspaperCardHolder holder = (NewspaperCardHolder) new FeedHolderFactory().createViewHolder(new FrameLayout(activity), 9);
        // The service and the publication are set by hand, because the holder is used here without
        // going through an adapter's bind.
        holder.service = service;
        holder.article = new Publication();
        holder.article.cid = "1001";

        holder.favoriteButton.performClick();
        // The flag is set only after the service call finishes, so the test polls for it.
        StandInRule.await(() -> holder.article.favorite);
        assertTrue(holder.article.favorite);
        assertEquals(activity.getString(R.string.my_publication), holder.favoriteText.getText().toString());
        // The mapper's result is raw, which is why the cast to List<String> is unchecked and the
        // method suppresses the warning.
        List<String> favorites = (List<String>) new JsonRequest(service, "mynewspapers/GetMyNewspapers").get().map(CidListMapper.instance).blockingGet();
        assertEquals(Collections.singletonList("1001"), favorites);
    }
}
