/*
 * Immutable record of one subscription: a numeric id plus the service name, cid, title, country
 * and language strings. The constructor rejects null for each of the five strings, and equals,
 * hashCode and toString all use all six fields. SubscriptionItemListener builds these from parsed
 * server XML and SubscriptionManager.readSubscriptions builds them from database rows, so a record
 * read back from the store equals the one that was saved when every field matches.
 */
package app.ixnotor.model;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringBuilders;

public final class IxnoTorSubscription {
    public final String cid;
    public final String country;
    public final long id;
    public final String language;
    public final String serviceName;
    public final String title;

    /**
     * Each string argument is checked before any field is set, so a null in any of the five throws
     * and no instance exists.
     */
    public IxnoTorSubscription(long id, String serviceName, String cid, String title, String country, String language) {
        Intrinsics.checkNotNullParameter(serviceName, "serviceName");
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(language, "language");
        this.id = id;
        this.serviceName = serviceName;
        this.cid = cid;
        this.title = title;
        this.country = country;
        this.language = language;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits to true; otherwise every field must match.
        if (this != obj) {
            if (!(obj instanceof IxnoTorSubscription)) {
                return false;
            }
            IxnoTorSubscription ixnoTorSubscription = (IxnoTorSubscription) obj;
            // The id is compared by value; the string comparisons also treat two nulls as equal.
            if (!(this.id == ixnoTorSubscription.id) || !Intrinsics.areEqual(this.serviceName, ixnoTorSubscription.serviceName) || !Intrinsics.areEqual(this.cid, ixnoTorSubscription.cid) || !Intrinsics.areEqual(this.title, ixnoTorSubscription.title) || !Intrinsics.areEqual(this.country, ixnoTorSubscription.country) || !Intrinsics.areEqual(this.language, ixnoTorSubscription.language)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        long idValue = this.id;
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does; for example an id of 2^32 + 1 gives 1 ^ 1 = 0.
        int idHash = ((int) (idValue ^ (idValue >>> 32))) * 31;
        String serviceName = this.serviceName;
        int languageHash = 0;
        // Each step is (running value + field hash) * 31, and a null field adds 0.
        int hashCode = (idHash + (serviceName != null ? serviceName.hashCode() : 0)) * 31;
        String cid = this.cid;
        int hashCode2 = (hashCode + (cid != null ? cid.hashCode() : 0)) * 31;
        String title = this.title;
        int hashCode3 = (hashCode2 + (title != null ? title.hashCode() : 0)) * 31;
        String country = this.country;
        int hashCode4 = (hashCode3 + (country != null ? country.hashCode() : 0)) * 31;
        String language = this.language;
        if (language != null) {
            languageHash = language.hashCode();
        }
        // The last field is added without a final multiply, which completes the usual 31-based
        // polynomial.
        return hashCode4 + languageHash;
    }

    @Override
    public String toString() {
        // Produces text such as "IxnoTorSubscription(id=7, serviceName=..., cid=..., title=...,
        // country=..., language=...)".
        StringBuilder builder = StringBuilders.newBuilder("IxnoTorSubscription(id=");
        builder.append(this.id);
        builder.append(", serviceName=");
        builder.append(this.serviceName);
        builder.append(", cid=");
        builder.append(this.cid);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", country=");
        builder.append(this.country);
        builder.append(", language=");
        return StringBuilders.appendAndBuild(builder, this.language, ")");
    }
}
