/*
 * Click listener for one region row. When tapped, it reads the adapter's listener through the
 * holder and, if one is set, passes it the region captured at bind time.
 */
package app.localstore.hub;

import android.view.View;

import com.evsanor.pressreader.android.publications.model.Region;

public final class RegionClickHandler implements View.OnClickListener {
    public final RegionAdapter.RegionViewHolder holder;
    public final Region region;

    public RegionClickHandler(RegionAdapter.RegionViewHolder holder, Region region) {
        this.holder = holder;
        this.region = region;
    }

    @Override
    public final void onClick(View view) {
        RegionAdapter.RegionListener listener = this.holder.adapter.listener;
        if (listener != null) {
            listener.onRegionClick(this.region);
        }
    }
}
