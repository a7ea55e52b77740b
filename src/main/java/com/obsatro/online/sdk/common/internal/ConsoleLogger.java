/*
 * A HistoryLog that writes each logged request as one text line through Log2.debugDump and keeps
 * no history. Logging is on from construction until close(), and enable() turns it back on.
 */
package com.obsatro.online.sdk.common.internal;

public class ConsoleLogger extends HistoryLog {

	private boolean enabled;

	public ConsoleLogger() {
		super();
		enabled = false;
		enable();
	}

	@Override
	public long findInHistory(String key, int index) {
		// Always throws, in line with hasHistory() returning false.
		throw new IllegalStateException("no history");
	}

	public void printLine(String s) {
		Log2.debugDump(s);
	}

	/**
	 * @return a logger description
	 * */
	@Override
	public String getDescription() {
		return "Logging to console";
	}

	@Override
	public boolean hasHistory() {
		return false;
	}

	@Override
	public void log(Pair3 classify) {
		// After close() this returns before reading any fields of the pair.
		if (!enabled) return;
		// HttpRequest keeps the request time (epoch seconds) in port, the client address in host.
		String timing = CalendarDate.formatDateTimeDefault(
				classify.first.port
		);
		String message = classify.second.getLabel(),
			target = classify.first.host,
			source = classify.first.urlString;
		// Fields are joined with single spaces in the order time, label, host, URL string.
		String line = timing + " " + message + " " + target + " " + source;
		printLine(line);
		return;
	}

	@Override
	public void close() {
		enabled = false;
	}

	public void enable() {
		enabled = true;
	}

}
