package com.obsatro.online.sdk.common.internal;

/**
 * The Accumulator kind that GeometryMerger combines. Subclasses say how parts fold together.
 */
public abstract class PairAccumulator extends Accumulator {
}
