/*
 * Opens the controller that the navigator builds for a list of channel cids on the launched app's
 * router. It waits for the list to fill and checks the count and the first title.
 */
package app.channels.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The channels screen (the navigator's, as the home feed opens it for its channels' cids) lists the channels the service serves. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsScreenTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void listsTheChannelsOfItsCids() throws Exception {
        MainActivity main = app.start();
        Bundle args = new Bundle();
        args.putStringArrayList("CHANNEL_CIDS", new ArrayList<>(Arrays.asList("1001", "2001")));
        // Pushes the controller the navigator builds from the cids bundle, so the screen is made
        // as the app makes it.
        main.getRouter().pushController(RouterTransaction.with(ServiceLocator.getInstance().getNavigator().createChannelsController(args)));
        ChannelsActivity screen = (ChannelsActivity) LaunchedApp.top(main.getRouter());
        RecyclerView list = screen.getView().findViewById(R.id.channels_list);

        // The adapter is set and filled asynchronously, so the count is awaited rather than read
        // right away.
        StandInRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying the list out at 480 by 800 makes it create its row views. Without
        // this, getChildAt(0) has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Morning Ledger", ((TextView) list.getChildAt(0).findViewById(R.id.channel_item_title)).getText().toString());
    }
}
