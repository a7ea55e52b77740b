/*
 * Merges the second Accumulator into the first and returns the first, so the first is changed in
 * place.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.function.BinaryOperator;

public final class MergeOperator implements BinaryOperator {

   @Override
   public final Object apply(Object bits0, Object bits1) {
      Accumulator m0 = (Accumulator) bits0;
      Accumulator m1 = (Accumulator) bits1;
      m0.merge(m1);
      return m0;
   }

}
