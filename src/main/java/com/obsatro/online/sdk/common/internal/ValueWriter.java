/*
 * Writer interface that emits values tagged with a field number: scalar writers for several int
 * and long encodings and for float, double, bool, enum, string and bytes, list variants that
 * mostly take a packed flag, and message and group writers that take a ValueSchema, plus separate
 * start and end group calls.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

interface ValueWriter {
    /**
     * The int writers, such as writeSFixed32, writeSInt32, writeUInt32, writeFixed32 and
     * writeInt32, all take a plain int, so the method chosen, not the Java type, selects the
     * encoding; the same holds for the long writers.
     */
    void writeSFixed32(int fieldNumber, int value);

    void writeInt64(int fieldNumber, long value);

    /**
     * The lists are raw, so their element types go unchecked at compile time.
     */
    void writeInt32List(int fieldNumber, List value, boolean packed);

    void writeBool(int fieldNumber, boolean value);

    void writeEnum(int fieldNumber, int value);

    void writeMessage(int fieldNumber, Object value, ValueSchema schema);

    void writeStartGroup(int fieldNumber);

    void writeSFixed64(int fieldNumber, long value);

    void writeEndGroup(int fieldNumber);

    void writeInt32(int fieldNumber, int value);

    void writeFixed32List(int fieldNumber, List value, boolean packed);

    void writeInt64List(int fieldNumber, List value, boolean packed);

    void writeUInt64List(int fieldNumber, List value, boolean packed);

    void writeFixed64List(int fieldNumber, List value, boolean packed);

    void writeDouble(int fieldNumber, double value);

    void writeStringList(int fieldNumber, List value);

    void writeFloatList(int fieldNumber, List value, boolean packed);

    void writeUInt64(int fieldNumber, long value);

    void writeDoubleList(int fieldNumber, List value, boolean packed);

    void writeEnumList(int fieldNumber, List value, boolean packed);

    void writeBoolList(int fieldNumber, List value, boolean packed);

    void writeString(int fieldNumber, String value);

    void writeUInt32List(int fieldNumber, List value, boolean packed);

    void writeFloat(int fieldNumber, float value);

    void writeSFixed32List(int fieldNumber, List value, boolean packed);

    void writeFixed32(int fieldNumber, int value);

    void writeSFixed64List(int fieldNumber, List value, boolean packed);

    void writeFixed64(int fieldNumber, long value);

    void writeSInt32List(int fieldNumber, List value, boolean packed);

    void writeBytesList(int fieldNumber, List value);

    void writeSInt64(int fieldNumber, long value);

    void writeUInt32(int fieldNumber, int value);

    void writeBytes(int fieldNumber, ByteString2 bs);

    void writeSInt32(int fieldNumber, int value);

    void writeSInt64List(int fieldNumber, List value, boolean packed);

    void writeGroup(int fieldNumber, Object value, ValueSchema schema);
}
