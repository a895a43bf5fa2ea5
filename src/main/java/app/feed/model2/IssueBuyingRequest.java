/*
 * Value type that pairs an issue string with the Service it is bought through, with equality,
 * hashing and a readable form over both fields; both are required to be non-null on construction.
 */
package app.feed.model2;

import app.util.StringBuilders;
import com.evsanor.pressreader.android.core.Service;

public final class IssueBuyingRequest {
    public final String issueString;
    public final Service service;

    public IssueBuyingRequest(String issueString, Service service) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(issueString, "issueString");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "service");
        this.issueString = issueString;
        this.service = service;
    }


    /**
     * Combines as issueHash * 31 + (int) service.id. Example: an issue hash of 7 and id 5 give
     * 222. Equal requests need equal hashes, so Service equality must agree with its id.
     */
    public int hashCode() {
        String s = this.issueString;
        int result = (s != null ? s.hashCode() : 0) * 31;
        Service m = this.service;
        return result + (m != null ? (int) m.id : 0);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IssueBuyingRequest)) {
            return false;
        }
        IssueBuyingRequest otherIssueBuyingRequest = (IssueBuyingRequest) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.issueString, otherIssueBuyingRequest.issueString)) {
            return false;
        }
        // Service comparison goes through kotlin.jvm.internal.Intrinsics.a rather than by id, unlike hashCode.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.service, otherIssueBuyingRequest.service);
    }

    public String toString() {
        StringBuilder buff = StringBuilders.newBuilder("IssueBuyingRequest(issueString=");
        buff.append(this.issueString);
        buff.append(", service=");
        buff.append(this.service);
        buff.append(")");
        return buff.toString();
    }
}
