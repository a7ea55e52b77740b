/*
 * Appends UTF-8 text lines to a file and flushes each one at once. A file that cannot be opened is
 * logged, after which writes are logged as errors and dropped.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Appends lines to a log file, flushing after each line.
 */
public class LogFileWriter {
    private final String path;
    private PrintWriter out;

    public LogFileWriter(String path) {
        this.path = path;
        try {
            // The true argument opens the file for appending, so earlier content is kept.
            this.out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log2.exception("cannot open log file " + path, e);
        }
    }

    /**
     * Synchronized, so lines from different threads never mix and none is written while close
     * runs.
     */
    public synchronized void writeLine(String line) {
        if (out == null) {
            Log2.error("log file not open: " + path);
            return;
        }
        out.println(line);
        out.flush();
    }

    public synchronized void close() {
        if (out != null) {
            // Setting out to null afterwards makes later writeLine calls log an error.
            out.close();
            out = null;
        }
    }
}
