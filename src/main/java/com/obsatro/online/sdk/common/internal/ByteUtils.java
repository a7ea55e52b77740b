package com.obsatro.online.sdk.common.internal;

import java.nio.charset.Charset;

abstract class ByteUtils {

	public static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * No bounds are checked here; callers can use checkBounds first.
	 */
	public static boolean regionEquals(byte[] lhs, int lhsPos, byte[] rhs,
			int rhsPos, int byteCount) {
		for (int i = 0; i < byteCount; i++) {
			if (lhs[i + lhsPos] != rhs[i + rhsPos])
				return false;
		}

		return true;
	}

	public static void checkBounds(long arrayLength, long position,
			long byteCount) {
		// ORing position and byteCount is negative if either one is. Subtracting instead of adding
		// avoids long overflow. Size 10, offset 8 and count 3 throw.
		if ((position | byteCount) < 0 || position > arrayLength
				|| arrayLength - position < byteCount)
			throw new ArrayIndexOutOfBoundsException(
					String
							.format("size=%s offset=%s byteCount=%s",
									arrayLength, position, byteCount));
	}

	/**
	 * Returns the given int with its byte order reversed.
	 */
	public static int reverseInt(int value) {
		// For example, 0x12345678 becomes 0x78563412. The unsigned shift keeps the sign bit out of
		// b1.
		int b1 = ((value >>> 24) & 0xFF);
		int b2 = ((value >>> 8) & 0xFF00);
		int b3 = ((value << 8) & 0xFF0000);
		int b4 = ((value << 24) & 0xFF000000);
		return b1 | b2 | b3 | b4;
	}

	/**
	 * Returns the given short with its byte order reversed.
	 */
	public static short reverseShort(short value) {
		// The short is widened with sign extension, but the masks keep only its two bytes, so
		// 0x1234 becomes 0x3412.
		short b1 = (short) ((value >>> 8) & 0xFF);
		short b2 = (short) ((value << 8) & 0xFF00);
		return (short) (b1 | b2);
	}

	// Rethrows any throwable without declaring it, as the cast is erased.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void throwUnchecked(Throwable toThrow)
			throws T {
		throw (T) toThrow;
	}

	/**
	 * This never returns normally; t is thrown as given, even if it is checked.
	 */
	public static void sneakyThrow(Throwable t) {
		ByteUtils.<RuntimeException> throwUnchecked(t);
	}
}
