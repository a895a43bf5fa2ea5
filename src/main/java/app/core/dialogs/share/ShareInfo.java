package app.core.dialogs.share;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.account.rpc.ImageUrlRepository;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.pdf.Dimens;

/**
 * The first-page thumbnail of an issue, asked from the current service at a width.
 */
public class ShareInfo implements Cloneable {
    public final NewspaperInfo newspaper;
    /** The width to ask for; 0 takes the view's width. */
    public int width;
    /** When set, the size asked for in place of width. */
    public Dimens size;

    public ShareInfo(NewspaperInfo newspaper) {
        this.newspaper = newspaper;
    }

    public ShareInfo(Publication publication) {
        this(NewspaperInfo.create(publication.cid, publication.issueDate));
    }

    @Override
    public ShareInfo clone() {
        try {
            return (ShareInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The thumbnail's query on the service's image address, at size's width when set. */
    public String getKey() {
        String date = newspaper.issueDate != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(newspaper.issueDate) : "";
        return String.format(Locale.US, "?cid=%s&page=1&date=%s&width=%d", newspaper.cid, date, size != null ? size.width : width);
    }

    /** Null while the service has no thumbnail address. */
    public String getUrl(int width) {
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        String baseUrl = service != null ? ImageUrlRepository.fetchThumbnailUrls(service).blockingGet() : null;
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        String date = newspaper.issueDate != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(newspaper.issueDate) : "";
        return baseUrl + String.format(Locale.US, "?cid=%s&page=1&date=%s&width=%d", newspaper.cid, date, width);
    }

    /** The width asked for: size's when set. */
    public int getWidth() {
        return size != null ? size.width : width;
    }

    public RequestBuilder<android.graphics.Bitmap> createBitmapRequest(android.app.Activity activity) {
        return Glide.with(activity).asBitmap().load(getUrl(getWidth()));
    }

    public RequestBuilder<Drawable> createRequest(View view) {
        return buildRequest(view, width > 0 ? width : view.getWidth());
    }

    public RequestBuilder<Drawable> buildRequest(View view, int width) {
        return Glide.with(view).load(getUrl(width));
    }
}
