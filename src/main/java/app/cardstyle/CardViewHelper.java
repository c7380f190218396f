/*
 * Keeps the drawables behind a MaterialCardView in step: a background shape, a content shape, a
 * ripple mask and a checked-icon layer share one ShapeAppearanceModel that setShapeAppearance
 * pushes to each. The constructor builds the background from the card style and applies the
 * initial corner size, so shapeAppearanceModel is set before any other method runs.
 * createCardLayers builds the ripple and checked layers lazily, and setCheckedIcon swaps the icon
 * inside that layer once it exists. wrapWithInset and updateContentPadding turn corner shapes and
 * elevation into insets and padding, which updateBackgroundAndForeground applies.
 */
package app.cardstyle;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.cardview.widget.CardView;

import cn.timetr.android.R;

import com.google.android.material.card.MaterialCardView;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CardViewHelper {
    /**
     * About 0.7071; (1 - COS_45) times a corner radius, about 0.293 times it, is the distance
     * along each axis from the card edge to the middle of a rounded corner's arc.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));
    /**
     * State set for the checked-icon StateListDrawable; the icon is drawn only while the layer's
     * state matches it.
     */
    public static final int[] CHECKED_STATE_SET = {16842912};
    public final MaterialShapeDrawable backgroundShape;
    public final MaterialCardView cardView;
    public boolean checkable;
    /**
     * Stored mutated, wrapped and tinted by setCheckedIcon; createCardLayers reads it when it
     * first builds the checked layer.
     */
    public Drawable checkedIcon;
    /**
     * Holds ripple, content shape and checked icon in that order, built once by createCardLayers;
     * the third layer gets an id so setCheckedIcon can replace it.
     */
    public LayerDrawable checkedLayer;
    public int checkedIconMargin;
    public int checkedIconSize;
    public ColorStateList checkedIconTint;
    public Drawable foregroundDrawable;
    public final MaterialShapeDrawable shapeDrawable;
    public ShapeAppearanceModel shapeAppearanceModel;
    public ColorStateList rippleColor;
    public RippleDrawable rippleDrawable;
    /**
     * Null until createCardLayers runs, which is why setShapeAppearance checks it before use.
     */
    public MaterialShapeDrawable rippleShape;
    public ColorStateList strokeColor;
    public int strokeWidth;
    /**
     * Base content padding; updateContentPadding adds the corner offset to each side before
     * handing it to the card.
     */
    public final Rect padding = new Rect();
    /**
     * When true, updateBackgroundAndForeground leaves the card's background as it is and only
     * resets the foreground.
     */
    public boolean backgroundDisabled = false;

    public CardViewHelper(MaterialCardView materialCardView) {
        this.cardView = materialCardView;
        MaterialShapeDrawable background = new MaterialShapeDrawable(materialCardView.getContext(), null, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
        this.backgroundShape = background;
        background.initializeElevationOverlay(materialCardView.getContext());
        background.setShadowColor(android.graphics.Color.DKGRAY);
        // The builder starts from the background's current shape, so only the corner sizes set
        // below change.
        ShapeAppearanceModel.Builder builder = background.getShapeAppearanceModel().toBuilder();
        TypedArray attributes = materialCardView.getContext().obtainStyledAttributes(null, androidx.cardview.R.styleable.CardView, R.attr.materialCardViewStyle, R.style.CardView);
        // Index 3 of the CardView styleable is read as a dimension; with no value there, the
        // corner sizes from the style stay.
        if (attributes.hasValue(3)) {
            builder.setAllCornerSizes(attributes.getDimension(3, 0.0f));
        }
        MaterialShapeDrawable shape = new MaterialShapeDrawable();
        this.shapeDrawable = shape;
        // Runs after shapeDrawable is assigned so the content shape gets the same model;
        // rippleShape is still null here and gets the model when createCardLayers creates it.
        setShapeAppearance(builder.build());
        attributes.recycle();
    }

    public final LayerDrawable createCardLayers() {
        // The ripple has no content and uses a shape with the current model as its mask, so it is
        // clipped to the card's corners.
        if (this.rippleDrawable == null) {
            this.rippleShape = new MaterialShapeDrawable(this.shapeAppearanceModel);
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShape);
        }
        // Built once; later calls return the cached layer.
        if (this.checkedLayer == null) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable icon = this.checkedIcon;
            if (icon != null) {
                stateListDrawable.addState(CHECKED_STATE_SET, icon);
            }
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{this.rippleDrawable, this.shapeDrawable, stateListDrawable});
            this.checkedLayer = layerDrawable;
            // Layer 2 is the checked icon; the id lets setCheckedIcon swap it without rebuilding
            // the other layers.
            layerDrawable.setId(2, com.google.android.material.R.id.mtrl_card_checked_layer_id);
        }
        return this.checkedLayer;
    }

    public final NoPaddingInsetDrawable wrapWithInset(Drawable drawable) {
        int horizontalInset;
        int verticalInset;
        // With compat padding, a max elevation of 4 and no corner padding, vertical is ceil(4 *
        // 1.5) = 6 and horizontal ceil(4) = 4; without compat padding every inset is 0.
        if (this.cardView.getUseCompatPadding()) {
            verticalInset = (int) Math.ceil(this.cardView.getMaxCardElevation() * 1.5f + (shouldAddCornerPadding() ? getMaxInset() : 0.0f));
            horizontalInset = (int) Math.ceil(this.cardView.getMaxCardElevation() + (shouldAddCornerPadding() ? getMaxInset() : 0.0f));
        } else {
            horizontalInset = 0;
            verticalInset = 0;
        }
        // Left and right take the horizontal value, top and bottom the vertical one.
        return new NoPaddingInsetDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    /**
     * Largest corner inset, each from its treatment and its resolved size on the background;
     * rounded corners of 8 and 16 give max(2.34, 4.69) = 4.69.
     */
    public final float getMaxInset() {
        ShapeAppearanceModel model = this.shapeAppearanceModel;
        MaterialShapeDrawable background = this.backgroundShape;
        return Math.max(Math.max(getEdgeShapeInset(model.getTopLeftCorner(), background.getTopLeftCornerResolvedSize()), getEdgeShapeInset(this.shapeAppearanceModel.getTopRightCorner(), background.getTopRightCornerResolvedSize())), Math.max(getEdgeShapeInset(this.shapeAppearanceModel.getBottomRightCorner(), background.getBottomRightCornerResolvedSize()), getEdgeShapeInset(this.shapeAppearanceModel.getBottomLeftCorner(), background.getBottomLeftCornerResolvedSize())));
    }

    /**
     * True only when the card prevents corner overlap, uses compat padding and the background
     * shape reports a round rect.
     */
    public final boolean shouldAddCornerPadding() {
        return this.cardView.getPreventCornerOverlap() && this.backgroundShape.isRoundRect() && this.cardView.getUseCompatPadding();
    }

    public final void updateContentPadding() {
        float inset;
        float overlapInset;
        // The corner inset applies when the card prevents overlap with a background that is not a
        // round rect, or when shouldAddCornerPadding holds; otherwise it is 0.
        if ((!this.cardView.getPreventCornerOverlap() || this.backgroundShape.isRoundRect()) && !shouldAddCornerPadding()) {
            inset = 0.0f;
        } else {
            inset = getMaxInset();
        }
        // A radius of 10 gives (1 - 0.7071) * 10 ≈ 2.93, which is taken off the corner inset
        // below.
        if (this.cardView.getPreventCornerOverlap() && this.cardView.getUseCompatPadding()) {
            overlapInset = (float) ((1.0d - COS_45) * this.cardView.getRadius());
        } else {
            overlapInset = 0.0f;
        }
        // Inset 4.69 minus overlap 2.93 gives (int) 1.76 = 1, added to every side; the cast
        // truncates toward zero, so -0.5 becomes 0 while -1.5 becomes -1.
        int offset = (int) (inset - overlapInset);
        MaterialCardView materialCardView = this.cardView;
        Rect rect = this.padding;
        int left = rect.left + offset;
        int top = rect.top + offset;
        int right = rect.right + offset;
        int bottom = rect.bottom + offset;
        // The card's own content padding is package-private in Material 1.4.0: use the public setter.
        materialCardView.setContentPadding(left, top, right, bottom);
    }

    /**
     * Both drawables go through wrapWithInset so they share the same compat-padding insets.
     */
    public final void updateBackgroundAndForeground() {
        if (!this.backgroundDisabled) {
            this.cardView.setBackground(wrapWithInset(this.backgroundShape));
        }
        // The foreground is reset on every call, even when the background is skipped.
        this.cardView.setForeground(wrapWithInset(this.foregroundDrawable));
    }

    /**
     * Rounded corners give (1 - cos 45°) * size and cut corners half the size, so size 8 gives
     * 2.34 or 4; any other treatment counts as 0.
     */
    public static float getEdgeShapeInset(CornerTreatment shapePath, float size) {
        if (shapePath instanceof RoundedCornerTreatment) {
            return (float) ((1.0d - COS_45) * size);
        }
        if (shapePath instanceof CutCornerTreatment) {
            return size / 2.0f;
        }
        return 0.0f;
    }

    public final void setCheckedIcon(Drawable drawable) {
        this.checkedIcon = drawable;
        if (drawable != null) {
            // mutate keeps the tint from reaching other users of the same drawable, and the tint
            // applied is the one held now, so checkedIconTint must be set first.
            Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable.mutate());
            this.checkedIcon = wrapped;
            androidx.core.graphics.drawable.DrawableCompat.setTintList(wrapped, this.checkedIconTint);
        }
        // Before createCardLayers runs there is no layer to update; the stored icon is used when
        // it is built.
        if (this.checkedLayer != null) {
            // A fresh state list replaces the third layer, so a null icon leaves that layer empty.
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable icon = this.checkedIcon;
            if (icon != null) {
                stateListDrawable.addState(CHECKED_STATE_SET, icon);
            }
            this.checkedLayer.setDrawableByLayerId(com.google.android.material.R.id.mtrl_card_checked_layer_id, stateListDrawable);
        }
    }

    public final void setShapeAppearance(ShapeAppearanceModel model) {
        this.shapeAppearanceModel = model;
        MaterialShapeDrawable background = this.backgroundShape;
        background.setShapeAppearanceModel(model);
        // Shadow bitmap drawing is turned on only for shapes that are not round rects.
        background.setShadowBitmapDrawingEnable(!background.isRoundRect());
        MaterialShapeDrawable shape = this.shapeDrawable;
        if (shape != null) {
            shape.setShapeAppearanceModel(model);
        }
        MaterialShapeDrawable ripple = this.rippleShape;
        if (ripple != null) {
            ripple.setShapeAppearanceModel(model);
        }
    }
}
