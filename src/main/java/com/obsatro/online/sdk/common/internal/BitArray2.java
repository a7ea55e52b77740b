/*
 * Fixed-length array of bits packed eight to a byte, with bit i held in byte i/8 under mask
 * 1<<(i%8). count from the base class is the logical length, while the backing array may hold more
 * bits after ensureCapacity grows it. Single-bit writes go through setBit and clearBit, which
 * return 1 when the stored byte changed and 0 otherwise, and the range operations add these up.
 * Operations on two arrays default to the range from 0 up to the shorter length.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

public class BitArray2 extends AbstractArrayList {
  /**
   * Backing storage; its length times eight is the capacity reported by computeCount, which can
   * exceed count.
   */
  private byte[] bytes;

  public BitArray2(int size) {
    super(size);
    this.bytes = new byte[bytesForBits(size)];
  }

  public BitArray2(BitArray2 other) {
    this(other.count);
    // With count 0 there is no valid start index, since copyRange needs start within 0..count-1,
    // so the copy is skipped.
    if(other.count > 0) {
      this.copyFrom(other);
    }
  }

  public BitArray2(String bits) {
    this(bits.length());

    // Any character other than '1' leaves the bit clear, so "1021" sets bits 0 and 3.
    for(int bit = 0; bit < this.count; ++bit) {
      if(bits.charAt(bit) == 49) {
        this.setBit(bit);
      }
    }

  }

  private boolean allBytesEqual(byte value) {
    byte[] data = this.bytes;
    int length = data.length;

    for(int index = 0; index < length; ++index) {
      if(data[index] != value) {
        return false;
      }
    }

    return true;
  }

  private static int bytesForBits(int numberBits) {
    // Rounds up to whole bytes: 9 bits need (9+7)/8 = 2 bytes, and 8 bits need 1.
    return (numberBits + 7) / 8;
  }

  private int minSize(BitArray2 other) {
    return Math.min(this.count, other.count);
  }

  /**
   * Returns the backing array itself when count equals its length, and otherwise a copy of length
   * count; equals and hashCode both use it, so they stay consistent with each other.
   */
  private byte[] trimmedBytes() {
    byte[] result;
    if(this.count == this.bytes.length) {
      result = this.bytes;
    } else {
      result = Arrays.copyOf(this.bytes, this.count);
    }

    return result;
  }

  public int assignBit(int bit, boolean value) {
    return value?this.setBit(bit):this.clearBit(bit);
  }

  public void assignBoxed(int bit, Boolean value) {
    if(value.booleanValue()) {
      this.setBit(bit);
    } else {
      this.clearBit(bit);
    }

  }

  public Integer appendOne(int index) {
    return this.indexOf(index, this.count, Boolean.TRUE);
  }

  public int clearBit(int index) {
    // Example: index 10 clears mask 1<<2 in byte 1, and the result is 1 only if that bit was set
    // before.
    NumberUtils.checkLongInRange((long)index, 0L, (long)(this.count - 1));
    int localIndex = index / 8;
    long bitMask = 1L << index % 8;
    byte[] data = this.bytes;
    byte value = data[localIndex];
    data[localIndex] = (byte) ((int)((long)data[localIndex] & ~bitMask));
    return this.bytes[localIndex] == value?0:1;
  }

  public int setBit(int bit) {
    NumberUtils.checkLongInRange((long) bit, 0L, (long)(this.count - 1));
    int bytesOffset = bit / 8;
    long bitOffset = 1L << bit % 8;
    byte[] data = this.bytes;
    byte previous = data[bytesOffset];
    data[bytesOffset] = (byte) ((int) ((long) data[bytesOffset] | bitOffset));
    return this.bytes[bytesOffset] == previous?0:1;
  }

  public int computeCount() {
    return this.bytes.length * 8;
  }

  public int copyFrom(BitArray2 other) {
    return this.copyRange(other, 0, this.minSize(other));
  }

  /**
   * start must lie in 0..count-1 and end in 0..count for both arrays, with end exclusive. The
   * result counts how many bits in this array actually changed.
   */
  public int copyRange(BitArray2 other, int start, int end) {
    NumberUtils.checkLongInRange((long)start, 0L, (long)(this.count - 1));
    NumberUtils.checkLongInRange((long)end, 0L, (long)this.count);
    NumberUtils.checkLongInRange((long)start, 0L, (long)(other.count - 1));
    NumberUtils.checkLongInRange((long)end, 0L, (long)other.count);
    int changed = 0;

    while(start < end) {
      changed += this.assignBit(start, other.get(start));
      ++start;
    }

    return changed;
  }

  public boolean contains(BitArray2 other) {
    return this.containsRange(other, 0, this.minSize(other));
  }

  public boolean containsRange(BitArray2 other, int start, int end) {
    NumberUtils.checkLongInRange((long)start, 0L, (long)(this.count - 1));
    NumberUtils.checkLongInRange((long)end, 0L, (long)this.count);
    NumberUtils.checkLongInRange((long)start, 0L, (long)(other.count - 1));
    NumberUtils.checkLongInRange((long)end, 0L, (long)other.count);

    while(start < end) {
      // Stops at the first bit set in other but clear here, so the result is true when other's set
      // bits in the range all appear in this array.
      if(other.get(start).booleanValue() && !this.get(start).booleanValue()) {
        return false;
      }

      ++start;
    }

    return true;
  }

  public int countIntersection(BitArray2 other) {
    return this.countIntersectionRange(other, 0, this.minSize(other));
  }

  /**
   * Sets in this array every bit that is set in other within start..end, leaves the rest alone,
   * and returns how many bits were newly set.
   */
  public int countIntersectionRange(BitArray2 other, int start, int end) {
    NumberUtils.checkLongInRange((long)start, 0L, (long)(this.size() - 1));
    NumberUtils.checkLongInRange((long)end, 0L, (long)this.size());
    NumberUtils.checkLongInRange((long)start, 0L, (long)(other.size() - 1));
    NumberUtils.checkLongInRange((long)end, 0L, (long)other.size());
    int changed = 0;

    while(start < end) {
      if(other.get(start).booleanValue()) {
        changed += this.setBit(start);
      }

      ++start;
    }

    return changed;
  }

  /**
   * end is exclusive, so flipping 2..5 toggles bits 2, 3 and 4.
   */
  public void flipRange(int startBit, int endBit) {
    NumberUtils.checkLongInRange((long) startBit, 0L, (long)(this.count - 1));
    NumberUtils.checkLongInRange((long) endBit, 0L, (long)this.count);

    while(startBit < endBit) {
      this.assignBit(startBit, !this.get(startBit).booleanValue());
      ++startBit;
    }

  }

  public BitArray2 inverted() {
    return this.invertedRange(0, this.count);
  }

  public BitArray2 invertedRange(int startBit, int endBit) {
    // Flips a copy, so this array is left unchanged.
    BitArray2 copy = new BitArray2(this);
    copy.flipRange(startBit, endBit);
    return copy;
  }

  public Boolean get(int index) {
    NumberUtils.checkLongInRange((long)index, 0L, (long)(this.count - 1));
    int byteIndex = index / 8;
    long bitMask = 1L << index % 8;
    return Boolean.valueOf((this.bytes[byteIndex] & bitMask) != 0L);
  }

  public boolean isAllZero() {
    // Checks every backing byte, including any capacity beyond count.
    return this.allBytesEqual((byte)0);
  }

  public String toBitString() {
    StringBuilder builder = new StringBuilder();

    for(int bit = 0; bit < this.count; ++bit) {
      builder.append((char)(this.get(bit).booleanValue()?49:48));
    }

    return builder.toString();
  }

  public boolean equals(Object object) {
    boolean result;
    if(!(object instanceof BitArray2)) {
      result = false;
    } else {
      BitArray2 other = (BitArray2)object;
      result = Arrays.equals(this.trimmedBytes(), other.trimmedBytes());
    }

    return result;
  }

  public int hashCode() {
    return Arrays.hashCode(this.trimmedBytes());
  }

  protected void shiftElements(int fromOffs, int toOffs, int length) {
    while(length > 0) {
      this.assignBit(toOffs, this.get(fromOffs).booleanValue());
      --length;
      ++fromOffs;
      ++toOffs;
    }

  }

  protected void ensureCapacity(int capacity) {
    // Growth happens only when the request exceeds the byte capacity. With count 10 and 2 bytes
    // (16 bits), a request for 20 allocates 3 bytes and copies the 2 in use. A request above
    // capacity but not above count throws.
    if(capacity > this.computeCount()) {
      if(capacity <= this.count) {
        throw new IllegalArgumentException("cannot make room for [" + this.count + "] to " + capacity);
      } else {
        byte[] grown = new byte[bytesForBits(capacity)];
        System.arraycopy(this.bytes, 0, grown, 0, bytesForBits(this.count));
        this.bytes = grown;
      }
    }
  }

  public void set(int index, Object value) {
    this.assignBoxed(index, (Boolean) value);
  }

  public String toString() {
    return "\"" + this.toBitString() + "\"";
  }

  public int retain(BitArray2 other) {
    return this.retainRange(other, 0, this.minSize(other));
  }

  /**
   * Clears each bit in start..end (end exclusive) that is clear in other, and counts every such
   * position even when the bit here was already clear.
   */
  public int retainRange(BitArray2 other, int start, int end) {
    NumberUtils.checkLongInRange((long)start, 0L, (long)(this.count - 1));
    NumberUtils.checkLongInRange((long)end, 0L, (long)this.size());
    int cleared = 0;

    for(int bit = start; bit < end; ++bit) {
      if(!other.get(bit).booleanValue()) {
        this.clearBit(bit);
        ++cleared;
      }
    }

    return cleared;
  }
}
