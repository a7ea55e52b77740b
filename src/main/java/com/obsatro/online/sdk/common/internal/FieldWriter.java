/*
 * Writer that holds a field number and wire type and emits a bytes field as a varint followed by
 * the raw value bytes.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public class FieldWriter extends BaseWriter {

    private final int fieldNumber;
    private final int wireType;
    private final List items = new ArrayList();

    public FieldWriter(int fieldNumber, int wireType) {
        this.fieldNumber = fieldNumber;
        this.wireType = wireType;
    }

    public void writeBytesField(int fieldType, byte[] fieldValue) {
        writeVarint(4, fieldType);
        writeRaw(fieldValue);
    }
}
