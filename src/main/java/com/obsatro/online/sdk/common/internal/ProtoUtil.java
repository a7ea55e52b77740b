/*
 * Static helpers for protocol buffer serialization. The write*List methods forward non-empty lists
 * to a ValueWriter, and the compute*Size methods add up encoded byte counts for repeated fields
 * through CodedOutput. The remaining helpers manage a GeneratedMessage's unknownFields. The size
 * helpers accept either an IntList, which is read with getInt to avoid boxing, or a plain List of
 * boxed numbers. Before writing, the unknown-field helpers replace the default instance with a new
 * set, so the default instance itself is not written to.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

abstract class ProtoUtil {

	/**
	 * One instance, shared by every caller of getUnknownFieldSchema.
	 */
	private static final UnknownFieldSchema unknownFieldSchema = new UnknownFieldSchemaImpl();

	public static final int NO_FLAGS = 0;

	/**
	 * A null or empty list skips the writer call entirely; each write*List method below applies
	 * this same guard before delegating.
	 */
	public static void writeFloatList(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeFloatList(fieldNumber, list, packed);
		}

	}

	public static void writeDoubleList(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeDoubleList(fieldNumber, list, packed);
		}

	}

	public static void writeFixed64List(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeFixed64List(fieldNumber, list, packed);
		}

	}

	public static void writeSFixed64List(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeSFixed64List(fieldNumber, list, packed);
		}

	}

	public static void writeGroupList(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeGroupList(fieldNumber, list, packed);
		}

	}

	public static void writeInt64List(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeInt64List(fieldNumber, list, packed);
		}

	}

	public static void writeUInt64List(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeUInt64List(fieldNumber, list, packed);
		}

	}

	public static void writeInt32List(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeInt32List(fieldNumber, list, packed);
		}

	}

	public static void writeFixed32List(int fieldNumber, List list, ValueWriter writer, boolean packed) {

		if (list != null && !list.isEmpty()) {
			writer.writeFixed32List(fieldNumber, list, packed);
		}

	}

    public static void writeBoolList(int fieldNumber, List list, ValueWriter writer, boolean packed) {

        if (list != null && !list.isEmpty()) {
            writer.writeBoolList(fieldNumber, list, packed);
        }

    }

    public static void writeSFixed32List(int fieldNumber, List list, ValueWriter writer, boolean packed) {

        if (list != null && !list.isEmpty()) {
            writer.writeSFixed32List(fieldNumber, list, packed);
        }

    }

    public static void writeStringList(int fieldNumber, List list, ValueWriter writer, boolean packed) {

        if (list != null && !list.isEmpty()) {
            writer.writeStringList(fieldNumber, list, packed);
        }

    }

    public static void writeBytesList(int fieldNumber, List list, ValueWriter writer, boolean packed) {

        if (list != null && !list.isEmpty()) {
            writer.writeBytesList(fieldNumber, list, packed);
        }

    }

    public static void writeSInt32List(int fieldNumber, List list, ValueWriter writer, boolean packed) {

        if (list != null && !list.isEmpty()) {
            writer.writeSInt32List(fieldNumber, list, packed);
        }

    }

	/**
	 * Null-safe equality: the same reference, including both null, is true; a null a with a
	 * non-null b is false; otherwise a.equals(b) decides.
	 */
	static boolean equalObjects(Object a, Object b) {

		if (a != b) {

			if (a != null) {
				return a.equals(b);
			}

			return false;
		}

		return true;
	}

	static int computeInt32SizeNoTag(List list) {

		int size = list.size();

		if (size == 0) {
			return 0;
		}

		int total = 0;

		// IntList elements are read with getInt, avoiding unboxing. Any other list must hold
		// Integer values, or the cast throws ClassCastException.
		if (list instanceof IntList) {
			IntList rlist = (IntList)list;

			for (int c = 0; c < size; c++) {
				total += CodedOutput.computeInt32SizeNoTag(rlist.getInt(c));
			}

		} else {

			for (int c = 0; c < size; c++) {
				total += CodedOutput.computeInt32SizeNoTag(((Integer) list.get(c)).intValue());
			}

		}

		return total;
	}

	/**
	 * Each element is counted with its own tag plus 4 bytes, and the boolean is not used. The tag
	 * is fieldNumber << 3, with its low three bits zero. For example, field 2 gives tag 16, so 3
	 * elements take 3 * (size of 16 + 4).
	 */
	static int computeFixed32Size(int fieldNumber, List list, boolean b) {

		int length = list.size();

		if (length == 0) {
			return 0;
		}

		return length * (CodedOutput.computeUInt32SizeNoTag(fieldNumber << 3) + 4);
	}

	/**
	 * Payload size only, with no tags: 4 bytes per element, so 5 elements give 20.
	 */
	static int computeFixed32SizeNoTag(List list) {
		return list.size() * 4;
	}

	/**
	 * Same layout as the fixed32 version, with 8 bytes per element.
	 */
	static int computeFixed64Size(int fieldNumber, List list, boolean b) {

		int length = list.size();

		if (length == 0) {
			return 0;
		}

		return length * (CodedOutput.computeUInt32SizeNoTag(fieldNumber << 3) + 8);
	}

	static int computeFixed64SizeNoTag(List list) {
		return list.size() * 8;
	}

	static int computeUInt32SizeNoTag(List list) {

		int size = list.size();

		if (size == 0) {
			return 0;
		}

		int total = 0;

		if (list instanceof IntList) {
			IntList rlist = (IntList)list;

			for (int c = 0; c < size; c++) {
				total += CodedOutput.computeUInt32SizeNoTag(rlist.getInt(c));
			}

		} else {

			for (int c = 0; c < size; c++) {
				total += CodedOutput.computeUInt32SizeNoTag(((Integer) list.get(c)).intValue());
			}

		}

		return total;
	}

	/**
	 * Handles only lists of boxed Long; there is no primitive-list fast path.
	 */
	static int computeInt64SizeNoTag(List list) {
		int size = list.size();
		if (size == 0) {
			return 0;
		}
		int total = 0;

		for (int c = 0; c < size; ++c) {
			total += CodedOutput.computeInt64SizeNoTag(((Long) list.get(c)).longValue());
		}

		return total;
	}

	static int computeGroupSize(int fieldNumber, Object value, ExtensionRegistry extensions) {
		// Adds the size of one tag, fieldNumber << 3, to the message size computed with the given
		// registry; value must be a MessageLite.
		return CodedOutput.computeUInt32SizeNoTag(fieldNumber << 3) + CodedOutput.computeMessageSizeNoTag((MessageLite) value, extensions);

	}

	static int computeSInt32SizeNoTag(List list) {
		int size = list.size();
		if (size == 0) {
			return 0;
		}
		int total = 0;

		if (list instanceof IntList) {
			IntList rlist = (IntList)list;

			for (int c = 0; c < size; ++c) {
				int num = rlist.getInt(c);
				// ZigZag mapping: + binds tighter than ^, so this is (num >> 31) ^ (2 * num). For
				// example, -1 gives -1 ^ -2 = 1 and 1 gives 0 ^ 2 = 2, which keeps small values of
				// either sign short.
				total += CodedOutput.computeUInt32SizeNoTag(num >> 31 ^ num + num);
			}

		} else {

			for (int c = 0; c < size; ++c) {
				int isum = (Integer) list.get(c);
				total += CodedOutput.computeUInt32SizeNoTag(isum >> 31 ^ isum + isum);
			}

		}

		return total;
	}

	static int computeSInt64SizeNoTag(List list) {
		int size = list.size();
		if (size == 0) {
			return 0;
		}
		int total = 0;

		for (int c = 0; c < size; ++c) {
			long lsum = (Long) list.get(c);
			// Same ZigZag mapping on 64-bit values, using a shift of 63.
			total += CodedOutput.computeInt64SizeNoTag(lsum >> 63 ^ lsum + lsum);
		}

		return total;
	}

	static int computeEnumSizeNoTag(List list) {
		int size = list.size();
		if (size == 0) {
			return 0;
		}
		int total = 0;

		if (list instanceof IntList) {
			IntList rlist = (IntList)list;
			for (int c = 0; c < size; ++c) {
				total += CodedOutput.computeUInt32SizeNoTag(rlist.getInt(c));
			}

		} else {

			for (int c = 0; c < size; ++c) {
				// Enum numbers are sized as unsigned 32-bit varints.
				total += CodedOutput.computeUInt32SizeNoTag((Integer) list.get(c));
			}

		}

		return total;
	}

	static int computeUInt64SizeNoTag(List list) {
		int size = list.size();
		if (size == 0) {
			return 0;
		}
		int total = 0;

		for (int c = 0; c < size; ++c) {
			total += CodedOutput.computeInt64SizeNoTag((Long) list.get(c));
		}

		return total;
	}

	public static UnknownFieldSchema getUnknownFieldSchema() {
		return unknownFieldSchema;
	}

	/**
	 * With fields null, the message's own set is looked up, and a new set replaces the default
	 * instance before the store. The int is widened to long, sign-extending negatives, and stored
	 * under fieldNumber << 3. The set is returned so a caller can pass it back as fields and skip
	 * the lookup.
	 */
	static Object addVarintField(Object obj, int fieldNumber, int value, Object fields, UnknownFieldSchema unknownSchema) {
		if (fields == null) {
			GeneratedMessage msg = (GeneratedMessage)obj;
			fields = msg.unknownFields;
			if (fields == UnknownFieldSet.getDefaultInstance()) {
				UnknownFieldSet created = UnknownFieldSet.newInstance();
				fields = created;
				msg.unknownFields = created;
			}
		}

		((UnknownFieldSet) fields).storeField(fieldNumber << 3, (long) value);
		return fields;
	}

	static void throwUnsupportedOperation(FieldDescriptor object, Object object2, Object object3) {
		ActivityUtils.ensureNotNull(object3);
		throw null;
	}

	/**
	 * Nothing changes when source holds the default set. If target still holds the default, it is
	 * replaced by the result of mutableCopyOf instead of merging into the default; otherwise
	 * source's fields merge into target's own set.
	 */
	static void mergeUnknownFields(UnknownFieldSchema unknownSchema, Object target, Object source) {
		GeneratedMessage message= (GeneratedMessage) target;
		UnknownFieldSet mineFields = message.unknownFields;
		UnknownFieldSet otherFields = ((GeneratedMessage) source).unknownFields;

		if (!UnknownFieldSet.getDefaultInstance().equals(otherFields)) {
			if (UnknownFieldSet.getDefaultInstance().equals(mineFields)) {
				mineFields = UnknownFieldSet.mutableCopyOf(mineFields, otherFields);
			} else {
				mineFields.mergeFrom(otherFields);
			}
		}

		message.unknownFields = mineFields;
	}
}
