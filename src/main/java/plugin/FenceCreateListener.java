/*
 * Draws a newly created geofence on the dialog's map when the fence client reports that creation
 * has finished. Only a successful result with a non-empty list is used, and from it only the first
 * fence. When that fence is round, a circle with the fence's radius and center is added, plus a
 * marker at the point passed in at construction, which need not equal the fence's center. Every
 * other outcome draws nothing.
 */
package plugin;

import android.graphics.Color;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import app.helpers.DensityCache;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginDialog;

import java.util.List;

public final class FenceCreateListener implements GeoFenceListener {
    public final AddPluginDialog activity;
    public final GeoFenceClient fenceClient;
    /**
     * The chosen location; only its latitude and longitude are read, to place the marker.
     */
    public final LatLng map;

    public FenceCreateListener(AddPluginDialog activity, GeoFenceClient fenceClient, LatLng map) {
        this.activity = activity;
        this.fenceClient = fenceClient;
        this.map = map;
    }

    @Override
    public final void onGeoFenceCreateFinished(List<GeoFence> list, int i, String pathname) {
        // The first fence of the callback's own list is drawn, and only when creation succeeded.
        if (i != GeoFence.ADDGEOFENCE_SUCCESS || list == null || list.isEmpty()) {
            return;
        }
        List<GeoFence> fenceList = list;
        GeoFence geoFence = fenceList.get(0);
        geoFence.getType();
        // type 0: round fence, drawn as a circle plus a marker at the chosen point
        if (geoFence.getType() == 0) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.fillColor(Color.parseColor("#111ABAFF"));
            circleOptions.strokeColor(Color.parseColor("#3BC4FE"));
            // The stroke width is converted from dp, so the outline has the same look on every
            // screen density.
            circleOptions.strokeWidth(DensityCache.dpToPx(activity.getContext(), 0.66F));
            circleOptions.radius(geoFence.getRadius());
            DPoint center = geoFence.getCenter();
            circleOptions.center(new LatLng(center.getLatitude(), center.getLongitude()));
            activity.map.addCircle(circleOptions);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(map.latitude, map.longitude));
            activity.map.addMarker(markerOptions);
        }
    }
}
