package com.evsanor.pressreader.android.documents;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import app.ads.slot.EmptyAdSlot;
import app.analytics.tracking.CompositeTracker;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.library.reader.document.DocumentModel;

/**
 * The document reader opens the library document named in its intent. The document was opened
 * before: a first opening writes its history row, and DocumentModel.getCacheTime's format string is
 * one of the code's hidden strings (empty here), so that row cannot be written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentReaderActivityTest {

    @Test
    public void opensTheLibraryDocumentOfTheIntent() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(context);
        ServiceLocator.getInstance().analyticsTracker = new CompositeTracker(Collections.emptySet());
        DocumentModel document = new DocumentModel("{\"id\":7,\"title\":\"Minutes\",\"thumbnail\":{\"imageId\":\"t7\",\"width\":600,\"height\":800},"
                + "\"formats\":[{\"contentType\":\"application/pdf\",\"pages\":[{\"pageNumber\":1,\"width\":600,\"height\":800}]}]}");
        document.storageDir = context.getCacheDir();
        document.isOpened = true;
        // The library's row holds the page count; the pages themselves come from the document's format.
        document.pageCount = 1;
        ServiceLocator.getInstance().getMyLibraryCatalog().items = new ArrayList<>();
        ServiceLocator.getInstance().getMyLibraryCatalog().items.add(document);

        Intent intent = new Intent(context, DocumentReaderActivity.class).putExtra("issue_id", document.getIssueId());
        DocumentReaderActivity activity = Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup().get();

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Minutes", activity.getTitle().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
