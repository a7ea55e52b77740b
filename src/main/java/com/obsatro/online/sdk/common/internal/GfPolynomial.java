/*
 * Implements polynomial arithmetic whose coefficient sums and products come from GaloisField.
 * Every result goes back through the constructor, which trims leading zeros. Because of that
 * trimming, getDegree and isZero can read the first array slot directly.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Polynomial over a GaloisField. Coefficients run from the highest degree term down to the
 * constant term; leading zero terms are dropped, so the zero polynomial is {0}.
 */
final class GfPolynomial {
    private final GaloisField field;
    private final int[] coefficients;

    GfPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int firstNonZero = 0;
        // The loop stops one short of the end, so an all-zero input such as {0, 0, 0} still keeps
        // a single 0 and becomes the zero polynomial.
        while (firstNonZero < coefficients.length - 1 && coefficients[firstNonZero] == 0) {
            firstNonZero++;
        }
        if (firstNonZero == 0) {
            // The caller's array is kept as given, not copied.
            this.coefficients = coefficients;
        } else {
            this.coefficients = new int[coefficients.length - firstNonZero];
            System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
        }
    }

    int[] getCoefficients() {
        return coefficients;
    }

    int getDegree() {
        return coefficients.length - 1;
    }

    boolean isZero() {
        return coefficients[0] == 0;
    }

    /** Coefficient of the x^degree term. */
    int getCoefficient(int degree) {
        // The array runs from the highest degree down. For {3, 0, 5} (3x^2 + 5), getCoefficient(2)
        // reads index 0 and gives 3.
        return coefficients[coefficients.length - 1 - degree];
    }

    GfPolynomial addOrSubtract(GfPolynomial other) {
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] longer = coefficients;
        int[] shorter = other.coefficients;
        if (longer.length < shorter.length) {
            int[] swap = longer;
            longer = shorter;
            shorter = swap;
        }
        int[] sum = new int[longer.length];
        int offset = longer.length - shorter.length;
        // The arrays are aligned at their constant terms. For lengths 4 and 2 the offset is 2: the
        // first two terms of the longer array are copied unchanged, and the last two are combined
        // pairwise.
        System.arraycopy(longer, 0, sum, 0, offset);
        for (int i = offset; i < longer.length; i++) {
            sum[i] = GaloisField.addOrSubtract(shorter[i - offset], longer[i]);
        }
        return new GfPolynomial(field, sum);
    }

    GfPolynomial multiply(GfPolynomial other) {
        if (isZero() || other.isZero()) {
            return new GfPolynomial(field, new int[]{0});
        }
        int[] a = coefficients;
        int[] b = other.coefficients;
        // The product's degree is the sum of both degrees, so the length is a.length + b.length -
        // 1. Term i of one and j of the other land in slot i + j.
        int[] product = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                product[i + j] = GaloisField.addOrSubtract(product[i + j], field.multiply(a[i], b[j]));
            }
        }
        return new GfPolynomial(field, product);
    }

    /** Multiplies by coefficient * x^degree. */
    GfPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return new GfPolynomial(field, new int[]{0});
        }
        // The extra trailing slots stay 0, which shifts the terms up by degree. For example, {1,
        // 2} with degree 2 and coefficient c gives {c, 2·c, 0, 0}, where 2·c is the field product.
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GfPolynomial(field, product);
    }

    /** Returns {quotient, remainder}. */
    GfPolynomial[] divide(GfPolynomial divisor) {
        if (divisor.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }
        GfPolynomial quotient = new GfPolynomial(field, new int[]{0});
        GfPolynomial remainder = this;
        // Computed once, this inverse lets each step find the quotient term by multiplying instead
        // of dividing.
        int inverseLeading = field.inverse(divisor.getCoefficient(divisor.getDegree()));
        // Each pass cancels the remainder's leading term, so its degree falls. The loop ends when
        // the remainder is zero or of lower degree than the divisor.
        while (remainder.getDegree() >= divisor.getDegree() && !remainder.isZero()) {
            int degreeDifference = remainder.getDegree() - divisor.getDegree();
            int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseLeading);
            GfPolynomial term = divisor.multiplyByMonomial(degreeDifference, scale);
            // Slot 0 of a length degreeDifference + 1 array holds scale * x^degreeDifference, the
            // quotient term matching the subtracted multiple.
            int[] monomial = new int[degreeDifference + 1];
            monomial[0] = scale;
            quotient = quotient.addOrSubtract(new GfPolynomial(field, monomial));
            remainder = remainder.addOrSubtract(term);
        }
        return new GfPolynomial[]{quotient, remainder};
    }
}
