package com.obsatro.online.sdk.common.internal;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * An abstract Spannable whose Params mirror PrecomputedText.Params and hold a platform instance on
 * API 29 and later.
 */
abstract public class PrecomputedTextCompat implements Spannable {

    /**
     * Class holds the information about text layout.
     *
     * @see PrecomputedText.Params
     */
    public static final class Params {
        private final TextPaint paint;
        private final TextDirectionHeuristic textDirection;
        private final int breakStrategy;
        private final int hyphenationFrequency;

        // This is null below API level 29.
        final PrecomputedText.Params nativeParams;



        Params(
            TextPaint paint,
            TextDirectionHeuristic textDirection,
            int breakStrategy,
            int hyphenationFrequency
        ) {
            // Below API 29, nativeParams stays null, so every reader of it must handle null.
            if (Build.VERSION.SDK_INT >= 29) {
                nativeParams =
                    PrecomputedTextParams.createParamsBuilder(paint)
                        .setBreakStrategy(breakStrategy)
                        .setHyphenationFrequency(hyphenationFrequency)
                        .setTextDirection(textDirection)
                        .build();
            } else {
                nativeParams = null;
            }

            // The fields are stored on every level so that the getters, equals and hashCode work
            // without nativeParams. The paint reference is kept as given, so later changes to that
            // TextPaint show through getTextPaint and equality.
            this.paint = paint;
            this.textDirection = textDirection;
            this.breakStrategy = breakStrategy;
            this.hyphenationFrequency = hyphenationFrequency;
        }

        /**
         * Compares break strategy, hyphenation frequency and paint attributes;
         * the text direction is not compared.
         */

        public boolean equalsParams(Params other) {
            if (breakStrategy != other.getBreakStrategy()) {
                return false;
            }
            if (hyphenationFrequency != other.getHyphenationFrequency()) {
                return false;
            }
            // Floats are compared with !=, so NaN never matches itself, while 0.0 and -0.0 count
            // as equal.
            if (paint.getTextSize() != other.getTextPaint().getTextSize()) {
                return false;
            }
            if (paint.getTextScaleX() != other.getTextPaint().getTextScaleX()) {
                return false;
            }
            if (paint.getTextSkewX() != other.getTextPaint().getTextSkewX()) {
                return false;
            }
            if (paint.getLetterSpacing() != other.getTextPaint().getLetterSpacing()) {
                return false;
            }
            if (!TextUtils.equals(
                paint.getFontFeatureSettings(),
                other.getTextPaint().getFontFeatureSettings()
            )) {
                return false;
            }
            if (paint.getFlags() != other.getTextPaint().getFlags()) {
                return false;
            }
            if (paint.isElegantTextHeight() != other.getTextPaint().isElegantTextHeight()) {
                return false;
            }
            if (!paint.getTextLocales().equals(other.getTextPaint().getTextLocales())) {
                return false;
            }
            // Two null typefaces count as equal, and a null never equals a non-null one.
            if (paint.getTypeface() == null) {
                if (other.getTextPaint().getTypeface() != null) {
                    return false;
                }
            } else if (!paint.getTypeface().equals(other.getTextPaint().getTypeface())) {
                return false;
            }

            return true;
        }

        /**
         * Returns the break strategy used to create this param.
         *
         * @see PrecomputedText.Params#getBreakStrategy
         */

        public int getBreakStrategy() {
            return breakStrategy;
        }

        /**
         * Returns the hyphenation frequency strategy used to create this param.
         *
         * @see PrecomputedText.Params#getHyphenationFrequency
         */

        public int getHyphenationFrequency() {
            return hyphenationFrequency;
        }

        /**
         * Returns the text direction heuristic used to create this param.
         *
         * @see PrecomputedText.Params#getTextDirection
         */

        public TextDirectionHeuristic getTextDirection() {
            return textDirection;
        }

        /**
         * Returns the text paint used to create this param.
         *
         * @see PrecomputedText.Params#getTextPaint
         */
        public TextPaint getTextPaint() {
            return paint;
        }

        /**
         * Check the same text layout or not
         *
         * @see PrecomputedText.Params#equals(Object)
         */

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params other = (Params) o;
            if (!equalsParams(other)) {
                return false;
            }
            // Text direction is compared by reference, so two distinct heuristic objects never
            // match even if they behave alike.
            if (textDirection != other.getTextDirection()) {
                return false;
            }
            return true;
        }




        @Override
        public int hashCode() {
            return androidx.core.util.ObjectsCompat.hash(
                paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(),
                paint.getTypeface(), paint.isElegantTextHeight(),
                textDirection, breakStrategy, hyphenationFrequency
            );
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("{");
            builder.append("textSize=" + paint.getTextSize());
            builder.append(", textScaleX=" + paint.getTextScaleX());
            builder.append(", textSkewX=" + paint.getTextSkewX());
            // getFontVariationSettings is only called on API 26 and later.
            int sdkInt = Build.VERSION.SDK_INT;
            builder.append(", letterSpacing=" + paint.getLetterSpacing());
            builder.append(", elegantTextHeight=" + paint.isElegantTextHeight());
            builder.append(", textLocale=" + paint.getTextLocales());
            builder.append(", typeface=" + paint.getTypeface());
            if (sdkInt >= 26) {
                builder.append(", variationSettings=" + paint.getFontVariationSettings());
            }
            builder.append(", textDir=" + textDirection);
            builder.append(", breakStrategy=" + breakStrategy);
            builder.append(", hyphenationFrequency=" + hyphenationFrequency);
            builder.append("}");
            return builder.toString();
        }

        public Params(PrecomputedText.Params params) {
            paint = params.getTextPaint();
            textDirection = params.getTextDirection();
            breakStrategy = params.getBreakStrategy();
            hyphenationFrequency = params.getHyphenationFrequency();
            // The wrapped platform params are kept only on API 29 and later. Below that,
            // nativeParams is null even though a platform object was given.
            nativeParams = Build.VERSION.SDK_INT < 29 ? null : params;
        }

        /**
         * Builder for creating {@link Params}.
         */
        public static class Builder {
            private final TextPaint paint;


            private int breakStrategy;


            private int hyphenationFrequency;

            private TextDirectionHeuristic textDirection;


            public Builder(TextPaint paint) {
                this.paint = paint;
                // These defaults are the values documented on the setters below.
                breakStrategy = 1;
                hyphenationFrequency = 1;
                textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
            }

            /**
             * Set break strategy option for {@link Params}.
             * <p>
             * The default value is 1.
             *
             * @param breakStrategy the break strategy
             * @return this builder instance
             * @see Params#getBreakStrategy
             */


            public Builder setBreakStrategy2(int breakStrategy) {
                this.breakStrategy = breakStrategy;
                return this;
            }

            /**
             * Set hyphenation frequency option for {@link Params}.
             * <p>
             * The default value is 1.
             *
             * @param hyphenationFrequency the desired frequency of hyphenation
             * @return this builder instance
             * @see Params#getHyphenationFrequency
             */


            public Builder setHyphenationFrequency2(int hyphenationFrequency) {
                this.hyphenationFrequency = hyphenationFrequency;
                return this;
            }

            /**
             * Set text direction heuristic for {@link Params}.
             * <p>
             * The default value is {@link TextDirectionHeuristics#FIRSTSTRONG_LTR}.
             *
             * @param textDirection the text direction heuristic for resolving bidi behavior.
             * @return this builder instance
             * @see Params#getTextDirection
             * @see TextDirectionHeuristics#FIRSTSTRONG_LTR
             */


            public Builder setTextDirection2(TextDirectionHeuristic textDirection) {
                this.textDirection = textDirection;
                return this;
            }

            /**
             * Build the {@link Params}
             *
             * @return the layout parameter
             */

            public Params build2() {
                // Each call builds a new Params, and on API 29 and later a new platform Params
                // too. The builder's paint is shared with every result.
                return new Params(paint, textDirection, breakStrategy, hyphenationFrequency);
            }
        }
    }
}
