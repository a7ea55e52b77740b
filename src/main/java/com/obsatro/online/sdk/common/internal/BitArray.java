/*
 * A growable bit sequence that packs bits into int words, with bit i at position i mod 32 of word
 * i / 32. Every append goes through ensureCapacity, which reallocates to the exact word count
 * needed and copies the old words. copyToBytes reads the bits back in groups of eight, with the
 * first bit of each group becoming the byte's high bit.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

public final class BitArray implements Cloneable {

   private int[] words;

   private int size;

   public BitArray() {
      this.size = 0;
      this.words = new int[1];
   }

   /**
    * Grows only when the requested bit count exceeds the current capacity; asking for 33 bits
    * while holding one word reallocates to two words.
    */
   private void ensureCapacity(int size) {
      if (size > words.length * 32) {
         int newBits[] = wordsFor(size);
         System.arraycopy(words, 0, newBits, 0, words.length);
         words = newBits;
      }
   }

   private static int[] wordsFor(int capacity) {
      // Addition binds tighter than the shift, so this rounds up to whole words: 33 bits gives (33
      // + 31) >> 5 = 2.
      int arraySize = capacity + 31 >> 5;
      int newBits[] = new int[arraySize];
      return newBits;
   }

   public void append(boolean valueDataManager) {
      ensureCapacity(size + 1);
      if (valueDataManager) {
         // size & 0x1F is size mod 32, so the bit appended when size is 32 sets bit 0 of word 1.
         words[size / 32] |= 1 << (size & 0x1F);
      }
      size++;
   }

   public void appendAll(BitArray other) {
      int otherSize = other.size;
      // Growing once up front avoids repeated reallocation inside the per-bit append loop.
      ensureCapacity(size + otherSize);
      for (int i = 0; i < otherSize; i++) {
         append(other.get(i));
      }
   }

   public void appendBits(int value, int num) {
      if (num < 0 || num > 32) {
         throw new IllegalArgumentException("Num bits must be between 0 and 32");
      }
      ensureCapacity(size + num);
      // Bits are taken from the highest of the low num bits downward, so appendBits(0b101, 3)
      // appends true, false, true; num 0 appends nothing.
      for (int numBitsLeft = num; numBitsLeft > 0; numBitsLeft--) {
         append(((value >> (numBitsLeft - 1)) & 0x01) == 1);
      }
   }

   @Override
   public BitArray clone() {
      // words.clone() gives the copy its own array, so later appends or XORs on either object
      // don't affect the other.
      return new BitArray(words.clone(), size);
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof BitArray)) {
         return false;
      }
      BitArray other = (BitArray) o;
      return size == other.size && Arrays.equals(words, other.words);
   }

   public boolean get(int i) {
      return (words[i / 32] & (1 << (i & 0x1F))) != 0;
   }

   public int length() {
      return size;
   }

   @Override
   public int hashCode() {
      return size * 31 + Arrays.hashCode(words);
   }

   public int sizeInBytes() {
      // Rounds up to whole bytes, so 9 bits need 2.
      return (size + 7) / 8;
   }

   /**
    * Reads size * 8 bits starting at bit offset. Within each byte the first bit read lands in bit
    * 7, so the bits 1,0,0,0,0,0,0,1 produce 0x81.
    */
   public void copyToBytes(int offset, byte[] array, int arrayOffset, int size) {
      int bitOffset = offset;
      for (int i = 0; i < size; i++) {
         int valueDataManager = 0;
         for (int bit = 0; bit < 8; bit++) {
            if (this.get(bitOffset)) {
               valueDataManager |= 1 << (7 - bit);
            }
            bitOffset++;
         }
         array[arrayOffset + i] = (byte) valueDataManager;
      }

   }

   /**
    * Lengths must match exactly. The loop walks this array's words and indexes the other's words
    * at the same positions.
    */
   public void xorWith(BitArray other) {
      if (size != other.size) {
         throw new IllegalArgumentException("Sizes don't match");
      }
      for (int i = 0; i < words.length; i++) {
         words[i] ^= other.words[i];
      }
   }

   @Override
   public String toString() {
      // A space precedes every group of eight bits, including the first, so ten clear bits print
      // as " ........ ..".
      StringBuilder result = new StringBuilder(size + size / 8 + 1);
      for (int i = 0; i < size; i++) {
         if ((i & 0x07) == 0) {
            result.append(' ');
         }
         result.append(get(i) ? 'X' : '.');
      }
      return result.toString();
   }

   /**
    * Stores the given array directly, without copying; clone passes in a fresh copy of words.
    */
   BitArray(int[] array, int size) {
      this.words = array;
      this.size = size;
   }
}
