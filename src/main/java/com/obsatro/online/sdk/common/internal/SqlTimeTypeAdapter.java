/*
 * Converts java.sql.Time to and from JSON strings in a 12-hour "hh:mm:ss a" form, mapping JSON
 * null to null in both directions. FACTORY offers the adapter only for the raw type Time and
 * returns null for every other type. SimpleDateFormat is not thread-safe, so both reading and
 * writing synchronize on the adapter.
 */
package com.obsatro.online.sdk.common.internal;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeTypeAdapter extends JsonAdapter {
    public static final ProcessorFactory FACTORY = new ProcessorFactory() {
        public JsonAdapter create(Converter converter, TypeToken typeToken) {
            return typeToken.getRawType() == Time.class?new SqlTimeTypeAdapter():null;
        }
    };
    /**
     * Uses the default locale and time zone, so the AM/PM marker text depends on them.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public SqlTimeTypeAdapter() {
    }

    public synchronized Time read(JsonReader2 reader) {
        Time time;
        if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            time = null;
        } else {
            String text = reader.nextString();

            try {
                Date date = this.format.parse(text);
                time = new Time(date.getTime());
            } catch (ParseException e) {
                // Text not in that form, such as "15:00", fails to parse and surfaces as
                // JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
        }

        return time;
    }


    public synchronized void writeTime(JsonWriter2 writer, Time time) {
        String text = time == null?null:this.format.format(time);
        writer.value(text);
    }

    @Override
    public void write(JsonWriter2 out, Object value) {
        // value must be a Time or null, since it is cast.
        writeTime(out, (Time) value);
    }
}
