/*
 * Tests byte-level records and encodings. Bytes from VarintWriter are stored in a ByteField and
 * read back with CoordinateReader. A Context2 places each field after the last and grows its size
 * for each one. A polyline is encoded and then decoded. Every field must be created on the
 * Context2 before getSize() is used to size the ByteStore.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordStreamTest {

    @Test
    public void namesWrittenByVarintWriterReadBackInRecord() {
        // The strings include characters that take two and three bytes in UTF-8.
        byte[] names = new VarintWriter().writeVarint(5).writeString("Zürich")
                .writeVarint(62).writeString("zA\u4e2d").toByteArray();
        Context2 layout = new Context2(AbstractTimedCounter.initialClockValue);
        IntProperty hashBase = new IntProperty(layout);
        ByteField blob = new ByteField(layout);
        // The empty anonymous body is enough to create a ByteStore whose size is fixed by the two
        // fields already laid out.
        ByteStore record = new ByteStore(layout.getSize()) {
        };
        // The record is grown by names.length before blob.write stores the bytes.
        record.grow(names.length);
        blob.write(record, names);
        // The int is written after the blob and must still read back as 7, which shows the two
        // fields do not overlap.
        hashBase.write(record, 7);
        assertEquals(7, hashBase.read(record));
        assertEquals(names.length, blob.size(record));
        CoordinateReader in = new CoordinateReader();
        in.setData(blob.read(record));
        assertEquals(5, in.readVarint());
        // The first string is skipped here and checked further down by reading the original array.
        in.readString();
        assertEquals(62, in.readVarint());
        assertEquals("zA\u4e2d", in.readString());
        // isAtEnd shows the blob holds exactly the bytes that were written, with nothing left
        // over.
        assertTrue(in.isAtEnd());
        // setData on the original array starts reading again from its first byte.
        in.setData(names);
        in.readVarint();
        assertEquals("Zürich", in.readString());
    }

    @Test
    public void layoutGivesEachFieldItsOwnSlot() {
        Context2 layout = new Context2(AbstractTimedCounter.initialClockValue);
        CoordinateAccessor position = new CoordinateAccessor(layout);
        IntegerSlot kind = new IntegerSlot(layout);
        // Size starts at initialClockValue, and these two fields add 9 to it.
        assertEquals(AbstractTimedCounter.initialClockValue + 9, (int) layout.getSize());
        ByteStore record = new ByteStore(layout.getSize()) {
            public String describe() {
                return "record";
            }
        };
        position.writePoint(record, new GeoPoint(52.5, 4.25));
        kind.writeValue(record, 200);
        assertEquals(new GeoPoint(52.5, 4.25), position.readPoint(record));
        assertEquals(200, kind.readValue(record));
    }

    @Test
    public void encodedPolylineDecodesToSamePoints() {
        ZoneList points = new ZoneList();
        points.add(new GeoPoint(38.5, -120.2));
        points.add(new GeoPoint(40.7, -120.95));
        points.add(new GeoPoint(43.252, -126.453));
        String text = points.toEncodedString();
        // This is the standard encoded polyline example for these three points.
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", text);
        Polyline4 decoded = PolylineDecoder.decode(text);
        assertEquals(3, decoded.size());
        for (int i = 0; i < 3; i++) {
            GeoPoint expected = (GeoPoint) points.get(i);
            // The encoding keeps five decimal places, so decoded values match only to within 1e-5.
            assertEquals(expected.latitude, decoded.getPoint(i).latitude, 1e-5);
            assertEquals(expected.longitude, decoded.getPoint(i).longitude, 1e-5);
        }
    }
}
