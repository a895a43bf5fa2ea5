/*
 * Holds a book's catalogue record and exposes it through the Newspaper interface. Only the title,
 * cid, expungeVersion, code and the presence of a cover feed that interface; the other Newspaper
 * methods return fixed false, null or 0 values. The preview URL is built from the shared RpcConfig
 * base URL plus the book code, and only when a cover is present. equals, hashCode and toString
 * cover the same 26 descriptive fields and leave out cid and expungeVersion, so two books that
 * differ only in those two compare equal and hash alike.
 */
package app.book.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import app.core.dialogs.Newspaper;
import app.client.base.main.core.rpc.RpcConfig;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringBuilders;
public final class Book implements Newspaper, Serializable {
    /**
     * Each descriptive field is final with a null initializer, and no shown code assigns it, so a
     * Book made through the constructor has all of them null. They are read as they are by equals,
     * hashCode, toString and the getters.
     */
    public final String title = null;
    public final String code = null;
    public final String language = null;
    public final String subtitle = null;
    public final String description = null;
    public final Integer pageCount = null;
    public final Date publicationDate = null;
    public final String contentNotes = null;
    public final BookContent content = null;
    public final BookCover cover = null;
    public final BookPublisher publisher = null;
    /**
     * These four fields and publishingStatus and ePublicationType share the BookPublisher type
     * with publisher, yet each is a separate object that is compared and hashed on its own.
     */
    public final BookPublisher productForm = null;
    public final BookPublisher productFormDetail = null;
    public final BookPublisher productContentType = null;
    public final BookPublisher publishingStatus = null;
    public final BookPublisher ePublicationType = null;
    public final BookSeries series = null;
    public final FamilyIdentifier familyIdentifier = null;
    /**
     * The list fields take part in equals and hashCode through List equality, which compares
     * elements in order.
     */
    public final List<Object> otherDescriptions = null;
    public final List<BookContributor> contributors = null;
    public final List<BookGenre> genres = null;
    public final List<FamilyIdentifier> identifiers = null;
    public final List<BookPublisher> editions = null;
    public final List<Object> relatedProducts = null;
    public final List<Object> territorialRestrictions = null;
    public final List<Object> awards = null;
    /**
     * Set only by the constructor; getCid and getExpungeVersion return them directly.
     */
    public final String expungeVersion;
    public final String cid;

    /**
     * The Newspaper methods with fixed results read no field: a Book reports smart mode and radio
     * as off, no issue date, schedule or service name, issue version 0, no supplements and not
     * free.
     */
    @Override // app.core.dialogs.Newspaper
    public boolean getEnableSmart() {
        return false;
    }

    @Override // app.core.dialogs.Newspaper
    public boolean isRadioSupported() {
        return false;
    }

    @Override // app.core.dialogs.Newspaper
    public Date getIssueDate() {
        return null;
    }

    @Override // app.core.dialogs.Newspaper
    public String getSchedule() {
        return null;
    }

    @Override // app.core.dialogs.Newspaper
    public String getCid() {
        return this.cid;
    }

    @Override // app.core.dialogs.Newspaper
    public String getExpungeVersion() {
        return this.expungeVersion;
    }

    /**
     * Only the presence of cover matters; its contents are never read. With a cover and code
     * "abc", the base URL is followed by "v1/books/abc/cover/image", and the path is appended to
     * baseUrl with no separator added. Without a cover the result is null, so callers must handle
     * that case.
     */
    @Override // app.core.dialogs.Newspaper
    public String getPreviewUrl() {
        if (this.cover != null) {
            StringBuilder builder = new StringBuilder();
            RpcConfig config = RpcConfig.instance;
            return StringBuilders.appendAndBuild(builder.append(RpcConfig.baseUrl).append("v1/books/"), this.code, "/cover/image");
        }
        return null;
    }

    @Override // app.core.dialogs.Newspaper
    public String getServiceName() {
        return null;
    }

    @Override // app.core.dialogs.Newspaper
    public String getTitle() {
        return this.title;
    }

    @Override // app.core.dialogs.Newspaper
    public int getIssueVersion() {
        return 0;
    }

    @Override // app.core.dialogs.Newspaper
    public boolean hasSupplements() {
        return false;
    }

    @Override // app.core.dialogs.Newspaper
    public boolean isFree() {
        return false;
    }

    /**
     * This is the only constructor. It leaves the descriptive fields null and gives cid and
     * expungeVersion non-null values, so their getters don't return null for a Book made this way.
     */
    public Book() {
        this.expungeVersion = "";
        this.cid = "";
    }

    /**
     * The same reference returns true at once. Otherwise the argument must be a Book, and null
     * fails instanceof. All 26 descriptive fields must then match under null-safe equality, where
     * two nulls count as equal. BookContent, BookCover and the other nested types define no
     * equals, so those fields match only when they are the same object or both null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Book) {
                Book book = (Book) obj;
                if (Intrinsics.areEqual(this.title, book.title) && Intrinsics.areEqual(this.code, book.code) && Intrinsics.areEqual(this.language, book.language) && Intrinsics.areEqual(this.subtitle, book.subtitle) && Intrinsics.areEqual(this.description, book.description) && Intrinsics.areEqual(this.pageCount, book.pageCount) && Intrinsics.areEqual(this.publicationDate, book.publicationDate) && Intrinsics.areEqual(this.contentNotes, book.contentNotes) && Intrinsics.areEqual(this.content, book.content) && Intrinsics.areEqual(this.cover, book.cover) && Intrinsics.areEqual(this.publisher, book.publisher) && Intrinsics.areEqual(this.productForm, book.productForm) && Intrinsics.areEqual(this.productFormDetail, book.productFormDetail) && Intrinsics.areEqual(this.productContentType, book.productContentType) && Intrinsics.areEqual(this.publishingStatus, book.publishingStatus) && Intrinsics.areEqual(this.ePublicationType, book.ePublicationType) && Intrinsics.areEqual(this.series, book.series) && Intrinsics.areEqual(this.familyIdentifier, book.familyIdentifier) && Intrinsics.areEqual(this.otherDescriptions, book.otherDescriptions) && Intrinsics.areEqual(this.contributors, book.contributors) && Intrinsics.areEqual(this.genres, book.genres) && Intrinsics.areEqual(this.identifiers, book.identifiers) && Intrinsics.areEqual(this.editions, book.editions) && Intrinsics.areEqual(this.relatedProducts, book.relatedProducts) && Intrinsics.areEqual(this.territorialRestrictions, book.territorialRestrictions) && Intrinsics.areEqual(this.awards, book.awards)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the same 26 fields that equals uses with the multiply-by-31 scheme, a null field
     * adding 0. Each field is added and the sum multiplied by 31 before the next one, while awards
     * is added last with no multiply. Title is therefore weighted by 31^25, and a Book with every
     * field null hashes to 0. Int overflow simply wraps. Keep the field set and order in step with
     * equals, so that equal books keep equal hashes.
     */
    @Override
    public int hashCode() {
        String title = this.title;
        int i = 0;
        int result = (title != null ? title.hashCode() : 0) * 31;
        String code = this.code;
        result = (result + (code != null ? code.hashCode() : 0)) * 31;
        String language = this.language;
        result = (result + (language != null ? language.hashCode() : 0)) * 31;
        String subtitle = this.subtitle;
        result = (result + (subtitle != null ? subtitle.hashCode() : 0)) * 31;
        String description = this.description;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        Integer pageCount = this.pageCount;
        result = (result + (pageCount != null ? pageCount.hashCode() : 0)) * 31;
        Date publicationDate = this.publicationDate;
        result = (result + (publicationDate != null ? publicationDate.hashCode() : 0)) * 31;
        String contentNotes = this.contentNotes;
        result = (result + (contentNotes != null ? contentNotes.hashCode() : 0)) * 31;
        BookContent content = this.content;
        result = (result + (content != null ? content.hashCode() : 0)) * 31;
        BookCover cover = this.cover;
        result = (result + (cover != null ? cover.hashCode() : 0)) * 31;
        BookPublisher publisher = this.publisher;
        result = (result + (publisher != null ? publisher.hashCode() : 0)) * 31;
        BookPublisher productForm = this.productForm;
        result = (result + (productForm != null ? productForm.hashCode() : 0)) * 31;
        BookPublisher productFormDetail = this.productFormDetail;
        result = (result + (productFormDetail != null ? productFormDetail.hashCode() : 0)) * 31;
        BookPublisher productContentType = this.productContentType;
        result = (result + (productContentType != null ? productContentType.hashCode() : 0)) * 31;
        BookPublisher publishingStatus = this.publishingStatus;
        result = (result + (publishingStatus != null ? publishingStatus.hashCode() : 0)) * 31;
        BookPublisher ePublicationType = this.ePublicationType;
        result = (result + (ePublicationType != null ? ePublicationType.hashCode() : 0)) * 31;
        BookSeries series = this.series;
        result = (result + (series != null ? series.hashCode() : 0)) * 31;
        FamilyIdentifier familyIdentifier = this.familyIdentifier;
        result = (result + (familyIdentifier != null ? familyIdentifier.hashCode() : 0)) * 31;
        List<Object> otherDescriptions = this.otherDescriptions;
        result = (result + (otherDescriptions != null ? otherDescriptions.hashCode() : 0)) * 31;
        List<BookContributor> contributors = this.contributors;
        result = (result + (contributors != null ? contributors.hashCode() : 0)) * 31;
        List<BookGenre> genres = this.genres;
        result = (result + (genres != null ? genres.hashCode() : 0)) * 31;
        List<FamilyIdentifier> identifiers = this.identifiers;
        result = (result + (identifiers != null ? identifiers.hashCode() : 0)) * 31;
        List<BookPublisher> editions = this.editions;
        result = (result + (editions != null ? editions.hashCode() : 0)) * 31;
        List<Object> relatedProducts = this.relatedProducts;
        result = (result + (relatedProducts != null ? relatedProducts.hashCode() : 0)) * 31;
        List<Object> territorialRestrictions = this.territorialRestrictions;
        result = (result + (territorialRestrictions != null ? territorialRestrictions.hashCode() : 0)) * 31;
        List<Object> awards = this.awards;
        if (awards != null) {
            i = awards.hashCode();
        }
        return result + i;
    }

    /**
     * Lists the fields in declaration order as name=value pairs, ending with awards and the
     * closing parenthesis, which are passed to the builder helper.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.newBuilder("Book(title=");
        builder.append(this.title);
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", language=");
        builder.append(this.language);
        builder.append(", subtitle=");
        builder.append(this.subtitle);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", pageCount=");
        builder.append(this.pageCount);
        builder.append(", publicationDate=");
        builder.append(this.publicationDate);
        builder.append(", contentNotes=");
        builder.append(this.contentNotes);
        builder.append(", content=");
        builder.append(this.content);
        builder.append(", cover=");
        builder.append(this.cover);
        builder.append(", publisher=");
        builder.append(this.publisher);
        builder.append(", productForm=");
        builder.append(this.productForm);
        builder.append(", productFormDetail=");
        builder.append(this.productFormDetail);
        builder.append(", productContentType=");
        builder.append(this.productContentType);
        builder.append(", publishingStatus=");
        builder.append(this.publishingStatus);
        builder.append(", ePublicationType=");
        builder.append(this.ePublicationType);
        builder.append(", series=");
        builder.append(this.series);
        builder.append(", familyIdentifier=");
        builder.append(this.familyIdentifier);
        builder.append(", otherDescriptions=");
        builder.append(this.otherDescriptions);
        builder.append(", contributors=");
        builder.append(this.contributors);
        builder.append(", genres=");
        builder.append(this.genres);
        builder.append(", identifiers=");
        builder.append(this.identifiers);
        builder.append(", editions=");
        builder.append(this.editions);
        builder.append(", relatedProducts=");
        builder.append(this.relatedProducts);
        builder.append(", territorialRestrictions=");
        builder.append(this.territorialRestrictions);
        builder.append(", awards=");
        return StringBuilders.appendObjectAndBuild(builder, this.awards, ")");
    }
}
