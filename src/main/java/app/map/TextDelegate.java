/*
 * Interface for a text label on the map, covering its position, text, typeface, font size and
 * colour, stroke and background colours, rotation, alignment, visibility and an attached object,
 * plus drawing onto a Canvas.
 */
package app.map;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.amap.api.maps2d.model.LatLng;

public interface TextDelegate {
    void setBackgroundColor(int color);

    int getFontColor();

    void setStrokeColor(int color);

    void setFontSize(float size);

    float getRotate();

    int getBackgroundColor();

    LatLng getPosition();

    int getStrokeColor();

    Object getObject();

    float getDrawFontSize();

    void setRotate(float rotate);

    void setObject(Object object);

    /**
     * Alignment is set for both axes in one call but read back one axis at a time through
     * getAlignX and getAlignY.
     */
    void setAlign(int alignX, int alignY);

    void setPosition(LatLng position);

    boolean isVisible();

    int getAlignY();

    void setFontColor(int color);

    String getText();

    int getAlignX();

    void setText(String text);

    void setTypeface(Typeface typeface);

    Typeface getTypeface();

    void drawText(Canvas canvas);

    void remove();

    void setVisible(boolean visible);
}
