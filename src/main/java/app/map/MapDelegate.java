/*
 * Interface over an AMap 2D map that declares the operations callers use. These cover adding text,
 * markers, polylines, polygons, circles, tile overlays and ground overlays; moving, animating or
 * stopping the camera; reading zoom bounds, camera position and projection; controlling
 * my-location, map type, traffic, compass and custom style; and registering one listener for each
 * map event. Each add method takes an options object and returns the matching AMap model type.
 */
package app.map;

import android.location.Location;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.Text;
import com.amap.api.maps2d.model.TextOptions;
import com.amap.api.maps2d.model.TileOverlay;
import com.amap.api.maps2d.model.TileOverlayOptions;

import java.util.ArrayList;

public interface MapDelegate {

    Text addText(TextOptions options);

    CameraPosition getCameraPosition();

    void setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener listener);

    void recycle();

    void setOnMapScreenShotListener(AMap.OnMapScreenShotListener listener);

    void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter);

    void setOnMarkerDragListener(AMap.OnMarkerDragListener listener);

    float getMaxZoomLevel();

    void setCompassEnabled(boolean enabled);
    Polyline addPolyline(PolylineOptions options);

    void setOnInfoWindowClickListener(AMap.OnInfoWindowClickListener listener);

    void moveCamera(CameraUpdate update);

    void setOnMapTouchListener(AMap.OnMapTouchListener listener);

    void setOnMapLoadedListener(AMap.OnMapLoadedListener listener);

    boolean isMyLocationEnabled();

    TileOverlay addTileOverlay(TileOverlayOptions options);

    GroundOverlay addGroundOverlay(GroundOverlayOptions options);

    void setMyLocationEnabled(boolean enabled);

    Location getMyLocation();

    void setMapType(int type);

    void pause();

    void setOnCameraChangeListener(AMap.OnCameraChangeListener listener);

    void clear();

    void setMinZoom(float zoom);

    Marker addMarker(MarkerOptions options);

    void animateCamera(CameraUpdate update);

    float getZoomLevel();

    /**
     * The list is a raw ArrayList, so its element type is not checked and callers must cast what
     * they read from it.
     */
    ArrayList getMapScreenMarkers();

    void setOnMapClickListener(AMap.OnMapClickListener listener);

    void setMyLocationType(int type);

    void stopAnimation();

    int getMapType();

    void setCustomMapStylePath(String path);

    void setMyLocationStyle(MyLocationStyle style);

    Polygon addPolygon(PolygonOptions options);

    void setOnCacheRemoveListener(AMap.OnCacheRemoveListener listener);

    UiSettings getUiSettings();

    void setOnMapLongClickListener(AMap.OnMapLongClickListener listener);

    Circle addCircle(CircleOptions options);

    void setLocationSource(LocationSource source);

    boolean isTrafficEnabled();

    void setOnMarkerClickListener(AMap.OnMarkerClickListener listener);

    /**
     * Same as animateCameraWithCallback but with an explicit duration; the CancelableCallback
     * reports whether the animation finished or was cancelled.
     */
    void animateCameraWithDuration(CameraUpdate update, long duration, AMap.CancelableCallback callback);

    float getMinZoomLevel();

    void animateCameraWithCallback(CameraUpdate update, AMap.CancelableCallback callback);

    Projection getProjection();
}
