/*
 * Base for loggers that gate entries on the enabled flag. The convenience methods wrap name/value
 * pairs into an ArgumentsBase of Header items and pass them to logPayload. logPayload drops the
 * call while disabled and otherwise hands it to the subclass's writeEntry. logPairForced goes
 * straight to writeEntry, so its entry is written even while disabled.
 */
package com.obsatro.online.sdk.common.internal;

// клас логгеров
public abstract class AbstractLogger {
    /**
     * Starts false, so only forced entries are written until the field is set to true.
     */
    public boolean enabled;

    // выключить
    public void disable() {
        this.enabled = false;
    }

    public abstract void flush();

    public abstract void handleEvent(Callback callback);

    // пороверить включен ли
    public boolean isEnabled() {
        return this.enabled;
    }

    // записать в лог
    public void logMessage(String message) {
        this.logPayload(message, null);
    }

    // залогировать данные для Header
    public void logPayload(String message, ArgumentsBase headers) {
        if(!this.enabled) {
            return;
        }

        this.writeEntry(message, headers);
    }

    // залогировать значение для Header
    public void logNumber(String message, String name, double value) {
        // The double becomes text through string concatenation, so 3 is logged as "3.0".
        this.logPair(message, name, "" + value);
    }

    // записать значение name и value
    public void logPair(String message, String name, String value) {
        ArgumentsBase headers = new ArgumentsBase();
        headers.add(new Header(name, value));
        this.logPayload(message, headers);
    }

    // два параметра для аргументов
    public void logPairs(String message, String name, String value, String name2, String value2) {
        ArgumentsBase headers = new ArgumentsBase();
        headers.add(new Header(name, value));
        headers.add(new Header(name2, value2));
        this.logPayload(message, headers);
    }

    // залогировать boolean для Header
    public void logBoolean(String message, String name, boolean value) {
        this.logPair(message, name, "" + value);
    }

    // записать принудительно логирование
    public void logPairForced(String message, String name, String value) {
        // Builds the same single-header payload as logPair but skips the enabled check in
        // logPayload.
        ArgumentsBase headers = new ArgumentsBase();
        headers.add(new Header(name, value));
        this.writeEntry(message, headers);
    }

    public abstract void start2();

    public abstract void stop();

    // записать инфо в лог
    public abstract void writeEntry(String message, ArgumentsBase headers);
}
