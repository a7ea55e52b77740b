/*
 * Describes a rectangle outline as four corner treatments (ShapeBase), four size measures
 * (RectMeasure) and four EdgeTreatment values, one of each per corner or side. Instances come from
 * the Builder, which starts empty, copies an existing model through toBuilder(), or is filled from
 * theme styles or view attributes after the context is wrapped in the default and then the overlay
 * style. The with* methods never change this object; they copy it into a Builder, replace the size
 * measures and build a new model. Each corner's size lives in a side field: top-left in topEdge,
 * top-right in rightEdge, bottom-right in bottomEdge and bottom-left in leftEdge.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/** Shape appearance model in which all the shapes are composed of corners and edges. */
public class ShapeAppearance {
    /////// Static Instances ////////

    public static final RectMeasure HALF_SIZE = new MinDimensionScale(0.5f);

    /**
     * Reads a shape from the two styles, using a zero-pixel fallback for any corner size the
     * styles leave unset.
     */
    public static Builder builderFromStyle(Context context, int defaultStyleResId, int overlayStyleResId) {
        return builderFromStyleWithDefaultCornerSize(context, defaultStyleResId, overlayStyleResId, 0);
    }

    private static Builder builderFromStyleWithDefaultCornerSize(
            Context context,
            int defaultStyleResId,
            int overlayStyleResId,
            int defaultCornerSize) {

        return makeBuilderFromStyles(context, defaultStyleResId, overlayStyleResId, new FixedSize(defaultCornerSize));
    }

    /**
     * Both style resources are applied through nested ContextThemeWrappers so that attributes in
     * the overlay override the same attributes in the default style; an overlay id of 0 is skipped
     * entirely.
     */
    private static Builder makeBuilderFromStyles(
            Context context,

            int defaultStyleResId,
            int overlayStyleResId,
            RectMeasure cornerSize) {
        // Styles can inherit from one another. So we get the desired attributes using the
        // TypedArray keyed by a set of attributes.

        context = new ContextThemeWrapper(context, defaultStyleResId);
        if (overlayStyleResId != 0) {
            context = new ContextThemeWrapper(context, overlayStyleResId);
        }
        TypedArray a =
                context.obtainStyledAttributes(Styleable.ShapeAppearance);

        try {
            // Per-corner families and sizes default to the shared cornerFamily and cornerSize
            // values, which is why the shared ones are read first; with nothing set, every corner
            // gets family 0 and the cornerSize argument.
            int cornerFamily = a.getInt(Styleable.cornerFamily, 0);
            int topLeftCornerFamily = a.getInt(Styleable.topLeftCornerFamily, cornerFamily);
            int topRightCornerFamily = a.getInt(Styleable.topRightCornerFamily, cornerFamily);
            int bottomRightCornerFamily = a.getInt(Styleable.bottomRightCornerFamily, cornerFamily);
            int bottomLeftCornerFamily = a.getInt(Styleable.bottomLeftCornerFamily, cornerFamily);

            RectMeasure defaultCornerSize = getCornerSize(a, Styleable.cornerSize, cornerSize);

            RectMeasure topLeftCornerSize = getCornerSize(a, Styleable.topLeftCornerSize, defaultCornerSize);
            RectMeasure topRightCornerSize = getCornerSize(a, Styleable.topRightCornerSize, defaultCornerSize);
            RectMeasure bottomRightCornerSize = getCornerSize(a, Styleable.bottomRightCornerSize, defaultCornerSize);
            RectMeasure bottomLeftCornerSize = getCornerSize(a, Styleable.bottomLeftCornerSize, defaultCornerSize);

            // Each setXCorner call sets the treatment first and the size afterwards, so the size
            // read from the style replaces any size the treatment itself would have supplied.
            return new Builder()
                    .setTopLeftCorner(topLeftCornerFamily, topLeftCornerSize)
                    .setTopRightCorner(topRightCornerFamily, topRightCornerSize)
                    .setBottomRightCorner(bottomRightCornerFamily, bottomRightCornerSize)
                    .setBottomLeftCorner(bottomLeftCornerFamily, bottomLeftCornerSize);
        } finally {
            // Recycled in finally so the TypedArray is released even when building the Builder
            // throws.
            a.recycle();
        }
    }

    /**
     * Converts one attribute into a RectMeasure: an absent attribute or an unsupported type keeps
     * defaultValue, a dimension becomes a FixedSize in whole pixels, and a fraction becomes a
     * MinDimensionScale.
     */
    private static RectMeasure getCornerSize(TypedArray a, int index, RectMeasure defaultValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defaultValue;
        } else if (value.type == TypedValue.TYPE_DIMENSION) {
            // For example, 8dp on a screen with density 2 yields FixedSize(16).
            return new FixedSize(
                    TypedValue.complexToDimensionPixelSize(value.data, a.getResources()
                            .getDisplayMetrics()));
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // Base and parent base are both 1, so 50% and 50%p both give 0.5, the same scale as
            // HALF_SIZE.
            return new MinDimensionScale(value.getFraction(1.0f, 1.0f));
        }else {
            return defaultValue;
        }
    }


    /**
     * Starts from the default state also used by the no-argument constructor.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Same as builderFromAttributesWithCorner with a zero-pixel default corner size.
     */
    public static Builder builderFromAttributes(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return builderFromAttributesWithDefaultCornerSize(
                context, attrs, defStyleAttr, defStyleRes, 0);
    }

    public static Builder builderFromAttributesWithDefaultCornerSize(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int defaultCornerSize) {
        return builderFromAttributesWithCorner(context, attrs, defStyleAttr, defStyleRes, new FixedSize(defaultCornerSize));
    }

    /**
     * Reads only the shapeAppearance and shapeAppearanceOverlay resource ids from the view
     * attributes, resolving defStyleAttr and defStyleRes as usual, then builds from those styles;
     * a missing id comes back as 0, and an overlay of 0 is ignored by makeBuilderFromStyles.
     */
    public static Builder builderFromAttributesWithCorner(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes,
            RectMeasure defaultCornerSize) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, Styleable.ShapeAppearanceAttrs,
                        defStyleAttr, defStyleRes);
        int shapeAppearanceResId = a.getResourceId(Styleable.shapeAppearance, 0);
        int shapeAppearanceOverlayResId = a.getResourceId(Styleable.shapeAppearanceOverlay, 0);
        // The array is recycled before the styles are read because only the two ids are needed
        // from it.
        a.recycle();
        return makeBuilderFromStyles(
                context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    /////// Fancy stuff: stateful instances ////////

    /*package-local*/ ShapeBase topLeftCorner;
    /*package-local*/ ShapeBase topRightCorner;
    /*package-local*/ ShapeBase bottomRightCorner;
    /*package-local*/ ShapeBase bottomLeftCorner;

    /*package-local*/ RectMeasure topEdge;
    /*package-local*/ RectMeasure rightEdge;
    /*package-local*/ RectMeasure bottomEdge;
    /*package-local*/ RectMeasure leftEdge;

    /*package-local*/ EdgeTreatment topLeftCornerSize;
    /*package-local*/ EdgeTreatment topRightCornerSize;
    /*package-local*/ EdgeTreatment bottomRightCornerSize;
    /*package-local*/ EdgeTreatment bottomLeftCornerSize;

    /**
     * These getters return the stored objects directly, without copying.
     */
    public EdgeTreatment getBottomRightCornerSize() {
        return bottomRightCornerSize;
    }

    public ShapeBase getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    public RectMeasure getLeftEdge() {
        return leftEdge;
    }

    public ShapeBase getBottomRightCorner() {
        return bottomRightCorner;
    }

    public RectMeasure getBottomEdge() {
        return bottomEdge;
    }

    public EdgeTreatment getBottomLeftCornerSize() {
        return bottomLeftCornerSize;
    }

    public EdgeTreatment getTopRightCornerSize() {
        return topRightCornerSize;
    }

    public EdgeTreatment getTopLeftCornerSize() {
        return topLeftCornerSize;
    }

    public ShapeBase getTopLeftCorner() {
        return topLeftCorner;
    }

    public RectMeasure getTopEdge() {
        return topEdge;
    }

    public ShapeBase getTopRightCorner() {
        return topRightCorner;
    }

    public RectMeasure getRightEdge() {
        return rightEdge;
    }

    /**
     * Maps one corner size measure to another; withTransformedCorners applies it to each of the
     * four sizes.
     */
    public interface CornerTransform {

        RectMeasure transform(RectMeasure sideSize);
    }

    /**
     * Returns true only when every EdgeTreatment field is exactly of class EdgeTreatment (a
     * subclass fails), all four size measures return the same value for bounds, and every corner
     * treatment is an ArcShape. The sizes are compared with float ==, so they must match exactly,
     * and measures that agree for one bounds may differ for another.
     */
    public boolean isRoundRect(RectF bounds) {
        boolean areEdgesEqual =
                bottomLeftCornerSize.getClass().equals(EdgeTreatment.class)
                        && topRightCornerSize.getClass().equals(EdgeTreatment.class)
                        && topLeftCornerSize.getClass().equals(EdgeTreatment.class)
                        && bottomRightCornerSize.getClass().equals(EdgeTreatment.class);
        float edgeSize = topEdge.measure(bounds);
        boolean areCornersEqual =
                rightEdge.measure(bounds) == edgeSize
                        && leftEdge.measure(bounds) == edgeSize
                        && bottomEdge.measure(bounds) == edgeSize;
        boolean isCornerTreatment =
                (topRightCorner instanceof ArcShape)
                        && (topLeftCorner instanceof ArcShape)
                        && (bottomRightCorner instanceof ArcShape)
                        && (bottomLeftCorner instanceof ArcShape);

        return areEdgesEqual && areCornersEqual && isCornerTreatment;

    }


    /**
     * The Builder copies the references of all twelve fields, so the new model shares the same
     * treatment and measure objects with this one.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Replaces all four size measures with a FixedSize of the given value; corner treatments and
     * EdgeTreatment fields are kept.
     */
    public ShapeAppearance withCornerSizeValue(float cornerSize) {
        return toBuilder().setAllEdgeValues(cornerSize).build();
    }

    public ShapeAppearance withCornerSize(RectMeasure cornerSize) {
        return toBuilder().setAllEdges(cornerSize).build();
    }

    /**
     * Calls transformer once per size, in the order top, right, left, bottom, and keeps the corner
     * treatments unchanged.
     */
    public ShapeAppearance withTransformedCorners(CornerTransform transformer) {
        return toBuilder()
                .setTopEdge(transformer.transform(getTopEdge()))
                .setRightEdge(transformer.transform(getRightEdge()))
                .setLeftEdge(transformer.transform(getLeftEdge()))
                .setBottomEdge(transformer.transform(getBottomEdge()))
                .build();
    }


    /**
     * Copies all twelve fields from the builder, so later builder changes do not alter this model,
     * though the referenced objects are shared.
     */
    private ShapeAppearance(Builder builder) {
        topLeftCorner = builder.topLeftCorner;
        topRightCorner = builder.topRightCorner;
        bottomRightCorner = builder.bottomRightCorner;
        bottomLeftCorner = builder.bottomLeftCorner;

        topEdge = builder.topEdge;
        rightEdge = builder.rightEdge;
        bottomEdge = builder.bottomEdge;
        leftEdge = builder.leftEdge;
        topLeftCornerSize = builder.topLeftCornerSize;
        topRightCornerSize = builder.topRightCornerSize;
        bottomRightCornerSize = builder.bottomRightCornerSize;
        bottomLeftCornerSize = builder.bottomLeftCornerSize;
    }

    /**
     * Produces the same default state as new Builder(): ShadowUtils default treatments and models,
     * and zero-pixel FixedSize measures.
     */
    public ShapeAppearance() {
        topLeftCorner = ShadowUtils.createDefaultTreatment();
        topRightCorner = ShadowUtils.createDefaultTreatment();
        bottomRightCorner = ShadowUtils.createDefaultTreatment();
        bottomLeftCorner = ShadowUtils.createDefaultTreatment();

        topEdge = new FixedSize(0);
        rightEdge = new FixedSize(0);
        bottomEdge = new FixedSize(0);
        leftEdge = new FixedSize(0);

        topLeftCornerSize = ShadowUtils.createDefaultModel();
        topRightCornerSize = ShadowUtils.createDefaultModel();
        bottomRightCornerSize = ShadowUtils.createDefaultModel();
        bottomLeftCornerSize = ShadowUtils.createDefaultModel();
    }

    /**
     * Mutable builder whose setters return this for chaining; build() may be called repeatedly,
     * each time producing a new ShapeAppearance from the current values.
     */
    public static final class Builder {

        private ShapeBase topLeftCorner;

        private ShapeBase topRightCorner;

        private ShapeBase bottomRightCorner;

        private ShapeBase bottomLeftCorner;

        private RectMeasure topEdge;

        private RectMeasure rightEdge;

        private RectMeasure bottomEdge;

        private RectMeasure leftEdge;

        private EdgeTreatment topLeftCornerSize;

        private EdgeTreatment topRightCornerSize;

        private EdgeTreatment bottomRightCornerSize;

        private EdgeTreatment bottomLeftCornerSize;

        public Builder() {
            topLeftCorner = ShadowUtils.createDefaultTreatment();
            topRightCorner = ShadowUtils.createDefaultTreatment();
            bottomRightCorner = ShadowUtils.createDefaultTreatment();
            bottomLeftCorner = ShadowUtils.createDefaultTreatment();
            topEdge = new FixedSize(0);
            rightEdge = new FixedSize(0);
            bottomEdge = new FixedSize(0);
            leftEdge = new FixedSize(0);
            topLeftCornerSize = ShadowUtils.createDefaultModel();
            topRightCornerSize = ShadowUtils.createDefaultModel();
            bottomRightCornerSize = ShadowUtils.createDefaultModel();
            bottomLeftCornerSize = ShadowUtils.createDefaultModel();
        }


        /**
         * Extracts a numeric size from treatments that carry one: strokeRatio for ArcShape, size
         * for CutCornerTreatment, and -1 for other types, which callers treat as having no size.
         */
        private static float getSizeValue(ShapeBase treatment) {
            if (treatment instanceof ArcShape) {
                return ((ArcShape) treatment).strokeRatio;
            } else if (treatment instanceof CutCornerTreatment) {
                return ((CutCornerTreatment) treatment).size;
            }
            return -1;
        }

        public Builder setTopEdgeValue(float topEdge) {
            this.topEdge = new FixedSize(topEdge);
            return this;
        }


        public Builder setTopEdge(RectMeasure topEdge) {
            this.topEdge = topEdge;
            return this;
        }

        /**
         * Sets the treatment for the given family, then overwrites rightEdge with the given
         * measure, so the explicit measure always wins over the value the treatment supplied.
         */
        public Builder setTopRightCorner(
                int cornerFamily, RectMeasure rightEdge) {
            return setTopRightCornerTreatment(ShadowUtils.createTreatment(cornerFamily))
                    .setRightEdge(rightEdge);
        }

        /**
         * When the treatment carries a size, rightEdge becomes a FixedSize of it; for example, a
         * CutCornerTreatment of size 12 sets rightEdge to FixedSize(12), while an unrecognized
         * treatment leaves rightEdge as it was.
         */
        public Builder setTopRightCornerTreatment(ShapeBase topRightCorner) {
            this.topRightCorner = topRightCorner;
            float topRightCornerEdge = getSizeValue(topRightCorner);
            if (topRightCornerEdge != -1) {
                setRightEdgeValue(topRightCornerEdge);
            }
            return this;
        }


        public Builder setRightEdgeValue(float rightEdge) {
            this.rightEdge = new FixedSize(rightEdge);
            return this;
        }


        public Builder setRightEdge(RectMeasure rightEdge) {
            this.rightEdge = rightEdge;
            return this;
        }

        public ShapeAppearance build() {
            return new ShapeAppearance(this);
        }


        /**
         * Sets each of the four sizes to its own new FixedSize holding the same value.
         */
        public Builder setAllEdgeValues(float size) {
            return setTopEdgeValue(size)
                    .setRightEdgeValue(size)
                    .setBottomEdgeValue(size)
                    .setLeftEdgeValue(size);
        }


        /**
         * Unlike setAllEdgeValues, all four sides share the one RectMeasure instance passed in.
         */
        public Builder setAllEdges(RectMeasure size) {
            return setTopEdge(size).setRightEdge(size).setBottomEdge(size).setLeftEdge(size);
        }

        /**
         * The bottom-left corner's size goes to leftEdge, set after the treatment so it overrides
         * any size the treatment supplied.
         */
        public Builder setBottomLeftCorner(
                int cornerFamily, RectMeasure leftEdge) {
            return setBottomLeftCornerTreatment(ShadowUtils.createTreatment(cornerFamily))
                    .setLeftEdge(leftEdge);
        }

        public Builder setBottomLeftCornerTreatment(ShapeBase bottomLeftCorner) {
            this.bottomLeftCorner = bottomLeftCorner;
            float bottomLeftCornerEdge = getSizeValue(bottomLeftCorner);
            if (bottomLeftCornerEdge != -1) {
                setLeftEdgeValue(bottomLeftCornerEdge);
            }
            return this;
        }

        public Builder setLeftEdgeValue(float leftEdge) {
            this.leftEdge = new FixedSize(leftEdge);
            return this;
        }

        public Builder setLeftEdge(RectMeasure leftEdge) {
            this.leftEdge = leftEdge;
            return this;
        }

        /**
         * The bottom-right corner's size goes to bottomEdge, again applied after the treatment.
         */
        public Builder setBottomRightCorner(
                int cornerFamily, RectMeasure bottomEdge) {
            return setBottomRightCornerTreatment(ShadowUtils.createTreatment(cornerFamily))
                    .setBottomEdge(bottomEdge);
        }

        public Builder setBottomRightCornerTreatment(ShapeBase bottomRightCorner) {
            this.bottomRightCorner = bottomRightCorner;
            float bottomRightCornerEdge = getSizeValue(bottomRightCorner);
            if (bottomRightCornerEdge != -1) {
                setBottomEdgeValue(bottomRightCornerEdge);
            }
            return this;
        }


        public Builder setBottomEdgeValue(float bottomEdge) {
            this.bottomEdge = new FixedSize(bottomEdge);
            return this;
        }


        public Builder setBottomEdge(RectMeasure bottomEdge) {
            this.bottomEdge = bottomEdge;
            return this;
        }

        /**
         * The top-left corner's size goes to topEdge, after the treatment so the given measure
         * wins.
         */
        public Builder setTopLeftCorner(int cornerFamily, RectMeasure topEdge) {
            return setTopLeftCornerTreatment(ShadowUtils.createTreatment(cornerFamily)).setTopEdge(topEdge);
        }

        public Builder setTopLeftCornerTreatment(ShapeBase topLeftCorner) {
            this.topLeftCorner = topLeftCorner;
            float topLeftCornerEdge = getSizeValue(topLeftCorner);
            if (topLeftCornerEdge != -1) {
                setTopEdgeValue(topLeftCornerEdge);
            }
            return this;
        }

        /**
         * Starts from an existing model's twelve references; toBuilder() uses this so the with*
         * methods change only the copy.
         */
        public Builder(ShapeAppearance shapeAppearance) {
            topLeftCorner = shapeAppearance.topLeftCorner;
            topRightCorner = shapeAppearance.topRightCorner;
            bottomRightCorner = shapeAppearance.bottomRightCorner;
            bottomLeftCorner = shapeAppearance.bottomLeftCorner;

            topEdge = shapeAppearance.topEdge;
            rightEdge = shapeAppearance.rightEdge;
            bottomEdge = shapeAppearance.bottomEdge;
            leftEdge = shapeAppearance.leftEdge;
            topLeftCornerSize = shapeAppearance.topLeftCornerSize;
            topRightCornerSize = shapeAppearance.topRightCornerSize;
            bottomRightCornerSize = shapeAppearance.bottomRightCornerSize;
            bottomLeftCornerSize = shapeAppearance.bottomLeftCornerSize;
        }
    }
}
