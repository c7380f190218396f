/*
 * Immutable pair of an icon drawable resource id and a title that FeatureAdapter binds into one
 * grid cell.
 */
package app.vip;

public final class FeatureItem {
    public final int iconRes;
    public final String title;

    public FeatureItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
