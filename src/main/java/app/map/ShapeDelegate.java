/*
 * Interface for a drawn map shape with an id, visibility, stroke width, fill colour and radius,
 * plus removal and recycle; two shapes are compared through equalsShape.
 */
package app.map;

public interface ShapeDelegate {

    boolean isVisible();

    boolean equalsShape(ShapeDelegate other);

    void setVisible(boolean visible);

    float getStrokeWidth();

    void setRadius(float radius);

    void remove();

    int getFillColor();

    String getId();

    void recycle();
}
