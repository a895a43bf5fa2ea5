package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The home page (NewsFeedController in TopNews mode, the start's home) lists the service's home feed: the stories of
 * each title's newest issue, top first.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedControllerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void theHomePageListsTheTopStories() throws Exception {
        MainActivity activity = launched.start();
        // a story's card leads with its picture, so the second may stand below the screen: it is scrolled to
        StandInRule.await(() -> list(activity) != null && list(activity).getChildCount() > 0
                && list(activity).getChildAt(0).findViewById(R.id.title) != null);
        RecyclerView list = list(activity);
        assertEquals("Morning Ledger News 1", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.scrollToPosition(1);
        StandInRule.await(() -> list.findViewHolderForAdapterPosition(1) != null
                && list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title) != null);
        assertEquals("Morning Ledger News 2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
    }

    /** The list of the home page's top news, once the home page is on top. */
    static RecyclerView list(MainActivity activity) {
        Controller home = LaunchedApp.top(activity.getRouter());
        if (!(home instanceof NewsFeedController) || home.getView() == null) {
            return null;
        }
        NativeSmartFlow flow = (NativeSmartFlow) ((NewsFeedController) home).getSmartFlowView();
        ViewGroup top = flow.getChildCount() == 0 ? null : (ViewGroup) flow.getChildAt(flow.getChildCount() - 1);
        return top instanceof HomeFeedView ? ((HomeFeedView) top).recyclerView : null;
    }
}
