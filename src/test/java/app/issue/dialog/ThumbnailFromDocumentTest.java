package app.issue.dialog;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.publications.model.Document;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import io.reactivex.disposables.CompositeDisposable;

/** A document's carousel cover is scaled to the thumbnail height and widened to at least 70% of its width. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThumbnailFromDocumentTest {

    @Before
    public void setUp() {
        NewsApi.initialize(RuntimeEnvironment.getApplication());
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
    }

    @Test
    public void narrowCoverIsWidened() {
        Document document = new Document(7, "Annual report", "en", "", null, new Document.Thumbnail(), null);
        ThumbnailFromDocument thumbnail = new ThumbnailFromDocument(new CompositeDisposable(), "http://127.0.0.1/", 200, 300, document, 0);

        // 100x200 at height 300 is 150 wide, at least 70% of 200 (140), so it is kept.
        Bitmap kept = thumbnail.transformBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        assertEquals(150, kept.getWidth());
        assertEquals(300, kept.getHeight());

        // 50x300 at height 300 is 50 wide: widened to 140 (840 high in the same ratio), then the
        // rounded cover is cut at the thumbnail height.
        Bitmap widened = thumbnail.transformBitmap(Bitmap.createBitmap(50, 300, Bitmap.Config.ARGB_8888));
        assertEquals(140, widened.getWidth());
        assertEquals(300, widened.getHeight());
    }
}
