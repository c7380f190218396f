/*
 * Interface for a single map marker. It covers position and offset position, one icon or a list of
 * icons with a period and animation control, title and snippet, info window, dragging, rotation,
 * anchor, z-index, visibility and an arbitrary attached object.
 */
package app.map;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;

public interface MarkerDelegate {

    int getCurrentIcon();

    void startAnimation();

    String getSnippet();

    void setIcon(BitmapDescriptor icon);

    ArrayList<BitmapDescriptor> getIcons();


    int getPeriod();

    void setRotateAngle(float rotate);

    LatLng getPosition();

    float getRotateAngle();

    void destroy();

    String getId();

    Object getObject();

    void setObject(Object object);

    void setPosition(LatLng position);

    boolean isInfoWindowShown();

    void hideInfoWindow();

    boolean isDraggable();

    void setDraggable(boolean draggable);

    LatLng getOffsetPosition();

    /**
     * Markers are compared with each other through this method, not through equals.
     */
    boolean equalsMarker(MarkerDelegate marker);

    void setAnchor(float anchorX, float anchorY);

    void setSnippet(String snippet);

    void setIcons(ArrayList<BitmapDescriptor> icons);

    void setZIndex(float zIndex);

    void setTitle(String title);

    boolean isAnimating();

    void setPeriod(int period);

    void setInfoWindowOffset(int offsetX, int offsetY);

    String getTitle();

    int getWidth();

    boolean isVisible();

    /**
     * remove reports success as a boolean, unlike ShapeDelegate.remove, which returns nothing.
     */
    boolean remove();

    void setVisible(boolean visible);

}
