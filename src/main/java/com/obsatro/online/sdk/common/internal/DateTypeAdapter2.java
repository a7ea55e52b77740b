package com.obsatro.online.sdk.common.internal;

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
public final class DateTypeAdapter2 extends Yx {

    public static final Zx FACTORY = new Zx() {
        @Override
        public Yx create(Xc gson, ey typeToken) {
            // Matches only the exact Date raw type; subclasses get null, leaving them to another
            // adapter.
            return typeToken.getRawType() == Date.class ? new DateTypeAdapter2() : null;
        }
    };

    private final List formats = new ArrayList();

    /**
     * Order matters: parsing tries the formats in order, and only the first, US one is used for
     * writing.
     */
    public DateTypeAdapter2() {
        formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT,
                                                   Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
          formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
        if (qf.e()) {
          formats.add(An.c(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
    }

    @Override
    public Date read(Wf in) {
        // The null token is consumed before returning null, so the reader advances past it.
        if (in.n0() == Zf.NULL) {
            in.j0();
            return null;
        }
        return parseDate(in.l0());
    }

    /**
     * Synchronized because the shared DateFormat instances are not thread-safe.
     */
    private synchronized Date parseDate(String json) {
        // Each format's ParseException is ignored. Only a failure of the final fe.c fallback
        // surfaces, wrapped in Yf.
        for (Iterator i = formats.iterator(); i.hasNext();) {
            DateFormat format = (DateFormat) i.next();
            try {
                return format.parse(json);
            } catch (ParseException ignored) {
            }
        }
        try {
            return fe.c(json, new ParsePosition(0));
        } catch (ParseException e) {
            throw new Yf(json, e);
        }
    }

    @Override
    public void write(dg out, Object value) {
        writeDate(out, (Date) value);
    }

    public synchronized void writeDate(dg out, Date value) {
        if (value == null) {
            out.c0();
            return;
        }
        // Always writes the US format, so the output does not depend on the default locale.
        String dateFormatAsString = ((DateFormat) formats.get(0)).format(value);
        out.q0(dateFormatAsString);
    }
}
