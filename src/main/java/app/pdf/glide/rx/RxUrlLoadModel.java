/*
 * Holds a reactive source that yields a URL string, along with the key under which Glide caches
 * the result. Equality and hash cover both fields and handle null, so two models match only when
 * their sources and their keys both match by equals.
 */
package app.pdf.glide.rx;

import java.util.Objects;

import io.reactivex.Single;

public final class RxUrlLoadModel {
    public final Single<String> source;
    public final String objectKey;

    public RxUrlLoadModel(Single<String> source, String objectKey) {
        this.source = source;
        this.objectKey = objectKey;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RxUrlLoadModel) {
                RxUrlLoadModel model = (RxUrlLoadModel)other;
                if (Objects.equals(this.source, model.source) && Objects.equals(this.objectKey, model.objectKey)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The hash is 31 times the source hash plus the key hash, with 0 used for a null field.
     */
    @Override
    public int hashCode() {
        Single<String> source = this.source;
        int result = (source != null ? source.hashCode() : 0) * 31;
        String objectKey = this.objectKey;
        return result + (objectKey != null ? objectKey.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RxUrlLoadModel(source=" + this.source + ", objectKey=" + this.objectKey + ")";
    }
}
