package com.obsatro.online.sdk.common.internal;

/**
 * Logger for the command-line tools: the Log2 statics, plus a help text that argument parsing
 * prints on bad input.
 */
public abstract class Logger2 extends Log2 {

    /**
     * Prints the usage help of this tool.
     */
    public abstract void printHelp();

    /**
     * A logger whose help prints this logger's help, then the other's.
     */
    public Logger2 combine(final Logger2 other) {
        final Logger2 first = this;
        return new Logger2() {
            @Override
            public void printHelp() {
                first.printHelp();
                if (other != null) {
                    other.printHelp();
                }
            }
        };
    }

    /**
     * Ends the tool after usage was printed.
     */
    public static void exit() {
        System.exit(1);
    }
}
