/*
 * Collects per-class encoders for JSON serialization and produces ObjectWriters that use them.
 * Each class maps to either an object encoder or a primitive value encoder, never both, because
 * each register method removes the class from the other map. String, Boolean and Date get
 * primitive encoders by default, and unregistered types reach a fallback that throws
 * EncodingException. The maps, fallback and null flag are read on each write, so changes made
 * before a write apply to it.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class ObjectWriterFactory implements ComponentFactory3 {
    /**
     * Default fallback: fails with the value's canonical class name.
     */
    private static final Encoder defaultFallbackEncoder = (value, context) -> throwNoEncoder(value, (ValueWriter2) context);
    private static final ValueEncoder stringEncoder = (value, writer) -> encodeString((String) value, (StructuredWriter) writer);
    private static final ValueEncoder booleanEncoder = (value, writer) -> encodeBoolean((Boolean) value, (StructuredWriter) writer);
    private static final DateEncoder dateEncoder = new DateEncoder();
    private final Map<Class, Encoder> objectEncoders = new HashMap<>();
    private final Map<Class, ValueEncoder> primitiveEncoders = new HashMap<>();
    private Encoder fallbackEncoder = defaultFallbackEncoder;
    private boolean ignoreNullValues = false;

    private static final class DateEncoder implements ValueEncoder {
        private static final DateFormat formatter = new SimpleDateFormat("", Locale.US);

        static {
            // Dates are formatted in UTC regardless of the device's time zone.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override // com.obsatro.online.sdk.common.internal.ValueEncoder
        public void encodeValue(Object obj, Object obj2) throws IOException {
            encode((Date) obj, (StructuredWriter) obj2);
        }

        public void encode(Date date, StructuredWriter structuredWriter) throws IOException {
            structuredWriter.value(formatter.format(date));
        }
    }

    public ObjectWriterFactory() {
        registerPrimitiveEncoder(String.class, stringEncoder);
        registerPrimitiveEncoder(Boolean.class, booleanEncoder);
        registerPrimitiveEncoder(Date.class, dateEncoder);
    }

    private static void throwNoEncoder(Object obj, ValueWriter2 valueWriter2) {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }

    private static void encodeString(String str, StructuredWriter structuredWriter) throws IOException {
        structuredWriter.value(str);
    }

    private static void encodeBoolean(Boolean bool, StructuredWriter structuredWriter) throws IOException {
        structuredWriter.value(bool);
    }

    public ObjectWriter buildWriter() {
        return new ObjectWriter() {
            @Override // com.obsatro.online.sdk.common.internal.ObjectWriter
            public void write(Object obj, Writer writer) throws IOException {
                // A new JsonValueWriter per call means no writer state carries over between
                // writes.
                JsonValueWriter valueWriter = new JsonValueWriter(writer, ObjectWriterFactory.this.objectEncoders, ObjectWriterFactory.this.primitiveEncoders, ObjectWriterFactory.this.fallbackEncoder, ObjectWriterFactory.this.ignoreNullValues);
                valueWriter.writeValue(obj, false);
                valueWriter.finish();
            }
        };
    }

    /**
     * Hands this factory to a module that registers its encoders; returns this for chaining.
     */
    public ObjectWriterFactory configure(ConfigModule module) {
        module.configure(this);
        return this;
    }

    public ObjectWriterFactory setIgnoreNullValues(boolean z) {
        this.ignoreNullValues = z;
        return this;
    }

    @Override // com.obsatro.online.sdk.common.internal.ComponentFactory3
    public ObjectWriterFactory registerFactory(Class cls, Encoder encoder) {
        this.objectEncoders.put(cls, encoder);
        this.primitiveEncoders.remove(cls);
        return this;
    }

    /**
     * The reverse of registerFactory: any object encoder for the class is removed.
     */
    public ObjectWriterFactory registerPrimitiveEncoder(Class cls, ValueEncoder valueEncoder) {
        this.primitiveEncoders.put(cls, valueEncoder);
        this.objectEncoders.remove(cls);
        return this;
    }
}
