/*
 * Computes Reed-Solomon check symbols over a GaloisField. encode treats the leading entries of the
 * array as polynomial coefficients, multiplies them by x to the power ecBytes, divides by the
 * generator polynomial of degree ecBytes, and writes the remainder into the array's tail.
 * Generators are built on demand, each from the one before, and cached by degree, so repeated
 * encodes with the same ecBytes reuse the same generator.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {
  private final GaloisField field;
  /**
   * Index d holds the generator of degree d; the constructor seeds index 0 with the constant
   * polynomial 1.
   */
  private final List<GfPolynomial> cachedGenerators;

  public ReedSolomonEncoder(GaloisField field) {
    this.field = field;
    this.cachedGenerators = new ArrayList<GfPolynomial>();
    cachedGenerators.add(new GfPolynomial(field, new int[]{1}));
  }

  private GfPolynomial getGenerator(int degree) {
    // Extends the cache from its highest degree. A request for degree 3 when only degree 0 is
    // cached builds degrees 1, 2 and 3 in order, each time multiplying by the linear factor with
    // coefficients 1 and exp(i - 1 + generator base).
    if (degree >= this.cachedGenerators.size()) {
      GfPolynomial lastGenerator = (GfPolynomial) this.cachedGenerators.get(this.cachedGenerators.size() - 1);
      for (int i = this.cachedGenerators.size(); i <= degree; ++i) {
        lastGenerator = lastGenerator.multiply(new GfPolynomial(this.field,
            new int[]{1, this.field.exp(i - 1 + this.field.getGeneratorBase())}));
        this.cachedGenerators.add(lastGenerator);
      }
    }
    return (GfPolynomial) this.cachedGenerators.get(degree);
  }

  /**
   * data must hold the data words followed by ecBytes slots, and those slots are overwritten;
   * ecBytes of 0, or an array with no room for data words, is rejected.
   */
  public void encode(int[] data, int ecBytes) {
    if (ecBytes == 0) {
      throw new IllegalArgumentException("No error correction bytes");
    }
    int dataBytes = data.length - ecBytes;
    if (dataBytes <= 0) {
      throw new IllegalArgumentException("No data bytes provided");
    }

    GfPolynomial generator = getGenerator(ecBytes);
    int[] infoCoefficients = new int[dataBytes];
    System.arraycopy(data, 0, infoCoefficients, 0, dataBytes);
    GfPolynomial info = new GfPolynomial(field, infoCoefficients);
    // Multiplying by the monomial of degree ecBytes with coefficient 1 shifts every coefficient
    // up, which leaves ecBytes zero low-order terms for the remainder to fill.
    info = info.multiplyByMonomial(ecBytes, 1);

    // divide returns the quotient and the remainder in that order, so index 1 is the remainder.
    GfPolynomial remainder = info.divide(generator)[1];
    int[] coefficients = remainder.getCoefficients();
    // The remainder can have fewer than ecBytes coefficients when its leading terms are zero. For
    // example, ecBytes 4 with a 3-coefficient remainder gives numZeroCoeffs 1: data[dataBytes]
    // becomes 0 and the three coefficients follow it.
    int numZeroCoeffs = ecBytes - coefficients.length;
    for (int i = 0; i < numZeroCoeffs; i++) {
      data[dataBytes + i] = 0;
    }
    System.arraycopy(coefficients, 0, data, dataBytes + numZeroCoeffs, coefficients.length);
  }
}
