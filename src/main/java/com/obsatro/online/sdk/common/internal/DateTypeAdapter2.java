/*
 * Converts java.util.Date to and from JSON strings. FACTORY hands out a new adapter only for the
 * raw type Date and returns null for every other type. Each adapter keeps an ordered list of
 * DateFormat objects: read tries them in turn before the ISO 8601 fallback, while write always
 * uses the first. Both paths synchronize on the adapter because the formats are shared between
 * calls.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for Java's built-in Date class.
 */
public final class DateTypeAdapter2 extends JsonAdapter {

    public static final ProcessorFactory FACTORY = new ProcessorFactory() {
        @Override
        public JsonAdapter create(Converter gson, TypeToken typeToken) {
            return typeToken.getRawType() == Date.class ? new DateTypeAdapter2() : null;
        }
    };

    private final List formats = new ArrayList();

    public DateTypeAdapter2() {
        // The US format comes first, so written dates do not depend on the device locale and are
        // the first format tried when read back. A default-locale format is added only when the
        // default locale differs from US, and a further US format is added on Java 9 or later.
        formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT,
                                                   Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
          formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
        if (JavaVersion.isJava9OrLater()) {
          formats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
    }

    @Override
    public Date read(JsonReader2 in) {
        // A JSON null is consumed with nextNull so the reader moves past it, and it yields null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return parseDate(in.nextString());
    }

    private synchronized Date parseDate(String json) {
        // Each format's ParseException is ignored. Only a failure of the final ISO8601Utils.parse fallback
        // surfaces, wrapped in JsonSyntaxException.
        for (Iterator i = formats.iterator(); i.hasNext();) {
            DateFormat format = (DateFormat) i.next();
            try {
                return format.parse(json);
            } catch (ParseException ignored) {
            }
        }
        try {
            return ISO8601Utils.parse(json, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException(json, e);
        }
    }

    @Override
    public void write(JsonWriter2 out, Object value) {
        writeDate(out, (Date) value);
    }

    public synchronized void writeDate(JsonWriter2 out, Date value) {
        if (value == null) {
            out.nullValue();
            return;
        }
        String dateFormatAsString = ((DateFormat) formats.get(0)).format(value);
        out.value(dateFormatAsString);
    }
}
