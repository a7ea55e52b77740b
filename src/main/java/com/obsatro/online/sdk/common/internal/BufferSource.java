package com.obsatro.online.sdk.common.internal;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closeable source that reads into a SegmentBuffer and exposes a Timeout.
 */
public abstract interface BufferSource
extends Closeable
{
  public abstract long read(SegmentBuffer sink, long byteCount);

  public abstract Timeout timeout();

  @Override
  public abstract void close()
  throws IOException;
}
