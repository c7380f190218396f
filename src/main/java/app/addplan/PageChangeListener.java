/*
 * ViewPager2 page-change callback that overrides nothing, so every callback keeps its empty
 * default.
 */
package app.addplan;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
}
