/*
 * Library item for a standalone document, backed by a Document that is parsed from, or serialised
 * to, the JSON kept in adUrl. Identity, title, page count and thumbnail data are read from that
 * Document, and those accessors throw UninitializedPropertyAccessException if it was never set.
 * Download state lives in statusFlags bits; the queue, release, update and reset methods change
 * them and save them to MyLibraryItemDbAdapter by rowId. Reading goes through a lazily built
 * DocumentEntry and a DocumentPageSource made on the computation scheduler.
 */
package app.library.reader.document;

import android.app.NotificationManager;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import app.article.actions.gifts.CampaignPromo;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;
import app.util.io.FileUtils;
import app.core.dialogs.TaskQueue;
import app.catalog.sync.Publication;
import app.download.DownloadItemHolder;
import app.issue.parse.ArticleRepository;
import app.issue.parse.Issue;
import app.issue.parse.expunge.ExpungeRegistry;
import app.issue.parse.PageCollector;
import app.deviceid.UserSettings;
import app.library.sync.MyLibraryItem;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;

import com.evsanor.pressreader.android.publications.model.Document;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.util.StringBuilders;

public final class DocumentModel extends MyLibraryItem {
	/**
	 * Created on the first getIssue call and reused on every later call; the entry holds this
	 * model.
	 */
	public final kotlin.Lazy summary = kotlin.LazyKt.lazy(new DocumentModel$MetadataLoader(this));

	/**
	 * Deserialised item metadata. It stays null if the JSON constructor fails to parse, which
	 * makes most accessors throw.
	 */
	public Document document;

	/**
	 * Parses the JSON with a fresh Moshi instance and keeps the raw string in adUrl. A parse
	 * IOException is only printed, which leaves document unset; a JSON null makes checkNotNull
	 * throw instead.
	 */
	public DocumentModel(String str) {
		this.publicationType = Publication.PublicationType.Document;
		this.adUrl = str;
		this.validFlagsMask = 132;
		try {
			Moshi.Builder builder = new Moshi.Builder();
			Moshi moshi = builder.build();
			Document document = moshi.adapter(Document.class).fromJson(str);
			Intrinsics.checkNotNull(document);
			this.document = document;
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.downloadThreads = 0;
	}

	@Override // app.library.sync.MyLibraryItem
	public void clearProgressListener() {
		this.progressListener = null;
	}

	@Override // app.library.sync.MyLibraryItem
	public void delete() {
		// An active download is stopped first, so the download service no longer works on an item
		// that is being removed.
		if (isDownloading()) {
			releaseDownload();
		}
		// Library and database removal happen on the calling thread; the file, statistics and
		// notification cleanup follow later on the common executor.
		ServiceLocator.getInstance().getLibrary().removeItem(this);
		MyLibraryItemDbAdapter.deleteItem(this);
		final MyLibraryItem model = this;
		TaskQueue.commonExecutor.submit(new TaskQueue.QueuedTask("MyLibraryItem delete") {
			@Override // app.core.dialogs.TaskQueue.QueuedTask
			public void run() {
				PageCollector.instance.remove(model);
				ExpungeRegistry.INSTANCE.remove(model);
				MyLibraryStatsDbAdapter.deleteStatistics(DocumentModel.this.issueId);
				// Both the PDF cache and the whole cache directory are deleted before the item's
				// notification is cancelled.
				deletePdfCache();
				FileUtils.delete(getCacheDirectory());
				((NotificationManager) ServiceLocator.getInstance().context.getSystemService("notification")).cancel(model.getIssueId().hashCode());
			}
		});
	}

	@Override // app.library.sync.MyLibraryItem
	public String getCid() {
		Document document = this.document;
		if (document != null) {
			return String.valueOf(document.getId());
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	/**
	 * Reads the thumbnail width. A missing thumbnail or width makes checkNotNull throw
	 * NullPointerException.
	 */
	@Override // app.library.sync.MyLibraryItem
	public int getColumnCountValue() {
		Document document = this.document;
		if (document != null) {
			Document.Thumbnail thumbnail = document.getThumbnail();
			Intrinsics.checkNotNull(thumbnail);
			Integer width = thumbnail.getWidth();
			Intrinsics.checkNotNull(width);
			return width.intValue();
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	@Override // app.library.sync.MyLibraryItem
	public String getDisplayName() {
		return "";
	}

	@Override // app.library.sync.MyLibraryItem
	public Issue getIssue() {
		return (Issue) this.summary.getValue();
	}

	@Override // app.library.sync.MyLibraryItem
	public int getIssueVersion() {
		return 0;
	}

	/**
	 * The id is "doc_id_" followed by the document id, e.g. "doc_id_42". delete cancels the
	 * notification whose id is this string's hash.
	 */
	@Override // app.library.sync.MyLibraryItem
	public String getIssueId() {
		StringBuilder sb = StringBuilders.newBuilder("doc_id_");
		Document document = this.document;
		if (document != null) {
			sb.append(document.getId());
			return sb.toString();
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	/**
	 * Computes the page total once and caches it in pageTotal. Because 0 means "not computed", a
	 * document with no pages is recounted on each call.
	 */
	@Override // app.library.sync.MyLibraryItem
	public int getPageCountTotal() {
		if (this.pageTotal == 0) {
			Document document = this.document;
			Document.Format format = null;
			if (document != null) {
				Iterable<Document.Format> formats = document.getFormats();
				int count = 0;
				if (formats != null) {
					Iterator<Document.Format> it = formats.iterator();
					// Skips formats with empty page lists and stops at the first one that is null,
					// has a null page list, or has at least one page. If formats exist but none
					// qualifies, including when the list is empty, NoSuchElementException is
					// thrown. Example: formats with 0 and then 12 pages give 12.
					while (true) {
						if (!it.hasNext()) {
							throw new NoSuchElementException("Collection contains no element matching the predicate.");
						}
						format = it.next();
						// stop at the first format whose page list is not known to be empty
						List<Document.Format.Page> pages;
						if (format == null || (pages = format.getPages()) == null || pages.size() != 0) {
							break;
						}
					}
				}
				// A null formats list, or a chosen format with null pages, leaves count at 0.
				if (format != null) {
					List<Document.Format.Page> pages = format.getPages();
					if (pages != null) {
						count = pages.size();
					}
				}
				this.pageTotal = count;
				return this.pageTotal;
			}
			Intrinsics.throwUninitializedPropertyAccessException("document");
			throw null;
		}
		return this.pageTotal;
	}

	@Override // app.library.sync.MyLibraryItem
	public String getServiceName() {
		return "";
	}

	@Override // app.library.sync.MyLibraryItem
	public String getTitle() {
		Document document = this.document;
		if (document != null) {
			return document.getTitle();
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	@Override // app.library.sync.MyLibraryItem
	public int getTotalPages() {
		Document document = this.document;
		if (document != null) {
			Document.Thumbnail thumbnail = document.getThumbnail();
			Intrinsics.checkNotNull(thumbnail);
			Integer height = thumbnail.getHeight();
			Intrinsics.checkNotNull(height);
			return height.intValue();
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	@Override // app.library.sync.MyLibraryItem
	public String getUrl() {
		return "";
	}

	@Override // app.library.sync.MyLibraryItem
	public boolean isSubscribedIssue() {
		Document document = this.document;
		if (document != null) {
			return Intrinsics.areEqual(document.getReadingDirection(), "");
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	@Override // app.library.sync.MyLibraryItem
	public void markDownloaded() {
		updateDownloadState(true);
	}

	@Override // app.library.sync.MyLibraryItem
	public void markNotDownloaded() {
		resetDownloadState(true);
	}

	/**
	 * Does nothing when the download flag is set, a download is running, or the item is
	 * preview-only and force is false. Otherwise, when queued in the background or on Wi-Fi it
	 * sets status bit 2. Off Wi-Fi, a Wi-Fi-only data setting routes it to
	 * updateDownloadState(true) instead. The download service is started for rowId in every
	 * branch.
	 */
	@Override // app.library.sync.MyLibraryItem
	public void queueDownload(boolean force) {
		if (!isDownloadFlagSet() && !isDownloading() && (!isPreviewOnly() || force)) {
			if (this.isBackgroundQueued || NewsApi.isWifiConnected()) {
				this.statusFlags.set(getStatusFlags() | 2);
			} else {
				UserSettings u = ServiceLocator.getInstance().getUserSettings();
				Intrinsics.checkNotNullExpressionValue(u, "ServiceLocator.getInstance().userSettings");
				if (u.isDataAccessWifi()) {
					updateDownloadState(true);
				} else {
					this.statusFlags.set(getStatusFlags() | 2);
				}
			}
			ServiceLocator.getInstance().downloadServiceClient.start(this.rowId);
		}
	}

	/**
	 * No-op unless a download is running. Otherwise it detaches the progress listener, stops the
	 * service for rowId, clears bit 2 (mask -3) and saves the flags.
	 */
	@Override // app.library.sync.MyLibraryItem
	public void releaseDownload() {
		if (!isDownloading()) {
			return;
		}
		this.progressListener = null;
		ServiceLocator.getInstance().downloadServiceClient.stop(this.rowId);
		this.statusFlags.set(getStatusFlags() & (-3));
		MyLibraryItemDbAdapter.updateState(this.rowId, getStatusFlags());
	}

	/**
	 * Clears bits 4096 and 256 (masks -4097 and -257), saves the flags, and re-queues with force
	 * so the preview-only check cannot block the new download.
	 */
	@Override // app.library.sync.MyLibraryItem
	public void resetDownloadState(boolean z) {
		this.statusFlags.set(getStatusFlags() & (-4097) & (-257));
		MyLibraryItemDbAdapter.updateState(this.rowId, getStatusFlags());
		queueDownload(true);
	}

	@Override // app.library.sync.MyLibraryItem
	public MyLibraryItem setProgressListener(MyLibraryItem.ProgressListener progressListener) {
		Intrinsics.checkNotNullParameter(progressListener, "listener");
		this.progressListener = progressListener;
		return this;
	}

	/**
	 * With true it sets bits 4096 and 256 and posts a DownloadItemHolder event; with false it sets
	 * 256 and clears 4096. The flags are saved before releaseDownload runs, which saves them again
	 * after clearing bit 2 if a download was running.
	 */
	@Override // app.library.sync.MyLibraryItem
	public void updateDownloadState(boolean z) {
		if (z) {
			this.statusFlags.set((getStatusFlags() | 4096) | 256);
		} else {
			this.statusFlags.set((getStatusFlags() | 256) & (-4097));
		}
		if (z) {
			EventBus.instance.subject.onNext(new DownloadItemHolder(this));
		}
		MyLibraryItemDbAdapter.updateState(this.rowId, getStatusFlags());
		releaseDownload();
	}

	/**
	 * Takes the base URL from the current CampaignPromo value and returns null when there is no
	 * config or the base URL is empty. Otherwise it formats the base URL with the thumbnail image
	 * id, throwing if the document or thumbnail is missing.
	 */
	@Override // app.library.sync.MyLibraryItem
	public String getThumbnailUrl(int gen) {
		io.reactivex.subjects.BehaviorSubject<CampaignPromo> subject = CampaignPromo.getInstance();
		Intrinsics.checkNotNullExpressionValue(subject, "SmartFlowConfig.getInstance()");
		CampaignPromo config = subject.getValue();
		String str = null;
		String baseUrl = config != null ? config.baseUrl : null;
		if (!TextUtils.isEmpty(baseUrl)) {
			Document document = this.document;
			if (document != null) {
				Document.Thumbnail thumbnail = document.getThumbnail();
				Intrinsics.checkNotNull(thumbnail);
				Object[] objArr = {baseUrl, thumbnail.getImageId()};
				str = StringBuilders.format(objArr, 2, "", "java.lang.String.format(format, *args)");
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("document");
				throw null;
			}
		}
		return str;
	}

	@Override // app.library.sync.MyLibraryItem
	public Single<ArticleRepository> loadIssueAsync(boolean param) {
		Single<ArticleRepository> A = Single.fromCallable(new DocumentModel$PageSourceLoader(this)).subscribeOn(Schedulers.computation());
		Intrinsics.checkNotNullExpressionValue(A, "Single.fromCallable {\n  \u2026Schedulers.computation())");
		return A;
	}

	/**
	 * Formats the document id and owner id into one string and parses it with Long.valueOf, which
	 * throws NumberFormatException if the result is not a number.
	 */
	@Override // app.library.sync.MyLibraryItem
	public Long getCacheTime() {
		Document document = this.document;
		if (document != null) {
			Object[] objArr = {document.getId(), this.document.getOwnerId()};
			String format = String.format("", Arrays.copyOf(objArr, objArr.length));
			Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
			Long valueOf = Long.valueOf(format);
			Intrinsics.checkNotNullExpressionValue(valueOf, "java.lang.Long.valueOf(S\u2026nt.id, document.ownerId))");
			return valueOf.longValue();
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	/**
	 * Builds from an existing Document and stores its Moshi JSON in adUrl, the same form the
	 * String constructor parses.
	 */
	public DocumentModel(Document document) {
		Intrinsics.checkNotNullParameter(document, "document");
		this.publicationType = Publication.PublicationType.Document;
		this.document = document;
		Moshi.Builder builder = new Moshi.Builder();
		this.adUrl = builder.build().adapter(Document.class).toJson(document);
		this.validFlagsMask = 132;
		this.downloadThreads = 0;
	}
}
