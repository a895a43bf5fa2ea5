package unnamed;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.List;

import kotlin.jvm.internal.Ref;

import org.xml.sax.Attributes;

/**
 * The two listeners of get-bundles, picked by index: 0 adds a cids item's info (its cid) to the bundle
 * being parsed, 1 records the product id of each bundle group.
 */
public final class IndexedListener implements StartElementListener {
    public final int index;
    public final Object target;

    public IndexedListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void start(Attributes attributes) {
        if (index == 0) {
            // the bundle's newspapers (its cids, the offers listed per newspaper) are its infos
            ((Bundle) ((Ref.ObjectRef) target).element).getInfos().add(new NewspaperBundleInfo(attributes.getValue("cid")));
        } else {
            ((List) target).add(attributes.getValue("product-id"));
        }
    }
}
