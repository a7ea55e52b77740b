/*
 * Writes each log entry as one plain text line to a file and keeps no searchable history.
 */
package com.obsatro.online.sdk.common.internal;

public class FileLogger extends HistoryLog {
    private final LogFileWriter fileWriter;

    public FileLogger(String path) {
        super();

        // Makes sure the file exists before the writer opens it.
        FileUtils.ensureFile(path);

        fileWriter = new LogFileWriter(path);
    }

    @Override
    public void close() {
        fileWriter.close();
    }

    @Override
    public String getDescription() {
        return "Logging to log file";
    }

    @Override
    public long findInHistory(String id, int msg) {
        // No history is kept, so lookups throw; hasHistory returns false and can be checked first.
        throw new IllegalStateException("no history");
    }

    @Override
    public boolean hasHistory() {
        return false;
    }

    @Override
    public void log(Pair3 entry) {
        // HttpRequest keeps the request time (epoch seconds) in port, the client address in host.
        String timeStr = CodeFormatter.formatIsoDateTimeDefault(entry.first.port);
        // Line layout is time, entry label, client address and URL, separated by single spaces.
        String type = entry.second.getLabel();
        String src = entry.first.host;
        String msg = entry.first.urlString;

        fileWriter.writeLine(timeStr + " " + type + " " + src + " " + msg);
    }
}
