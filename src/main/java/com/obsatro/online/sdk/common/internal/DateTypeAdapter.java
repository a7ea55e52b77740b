/*
 * Gson-style adapter that reads and writes java.sql.Date values as text in the pattern "MMM d,
 * yyyy". FACTORY supplies it only when the requested raw type is exactly java.sql.Date. Both
 * directions share one SimpleDateFormat, which is not thread-safe, so read and writeDate are
 * synchronized.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateTypeAdapter extends JsonAdapter {

    public static final ProcessorFactory FACTORY = new ProcessorFactory() {
        @Override
        public JsonAdapter create(Converter gson, TypeToken typeToken) {
            // Any other raw type, java.util.Date included, gets null.
            return typeToken.getRawType() == Date.class ? new DateTypeAdapter() : null;
        }
    };

    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonReader2 in) {
        // A JSON null is consumed so the reader advances, and it maps to a null Date.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            long utilDate = format.parse(in.nextString()).getTime();
            return new Date(utilDate);
        } catch (ParseException e) {
            // Unparseable text surfaces as a JsonSyntaxException that wraps the ParseException.
            throw new JsonSyntaxException(e);
        }
    }

    public synchronized void writeDate(JsonWriter2 out, Date value) {
        String dateString = (value == null) ? null : format.format(value);
        out.value(dateString);
    }

    @Override
    public void write(JsonWriter2 out, Object value) {
        writeDate(out, (Date) value);
    }
}
