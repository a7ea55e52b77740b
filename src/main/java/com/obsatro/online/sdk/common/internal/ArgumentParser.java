/*
 * Parses space-separated command-line tokens into named arguments, then sets the global log level
 * from them. The constructor walks the tokens once. A token starting with "-" takes the next token
 * as its value, and any other non-empty token is stored with an empty value. Afterwards -loglevel
 * is read back through getOptions. printUsage is the shared path for bad input: it asks the logger
 * for help text and then calls Logger2.exit. withLogger builds a fresh parser over the same
 * tokens, so parsing and the log-level step run again.
 */
package com.obsatro.online.sdk.common.internal;

public class ArgumentParser extends ArgumentsBase implements ArgumentsLike {
  public final String[] args;
  private final Logger2 logger;

  public ArgumentParser(String line) {
    // Splitting on a single space yields empty tokens for runs of spaces; for example "a  b" gives
    // "a", "", "b", and the parse loop skips the empty one.
    this(line.split(" "));
  }

  public ArgumentParser(String[] args) {
    this(args, (Logger2)null);
  }

  public ArgumentParser(String[] args, Logger2 logger) {
    super();
    this.args = args;
    this.logger = logger;
    int count = args.length;
    int index = 0;

    while(index < count) {
      String name = args[index].trim();
      ++index;
      if(!name.isEmpty()) {
        if(name.startsWith("-")) {
          // A dash token in last position has no value to consume, so usage is printed instead of
          // storing it.
          if(index >= args.length) {
            Logger2.error("argument " + name + " needs a value");
            this.printUsage();
          } else {
            String value = args[index].trim();
            ++index;
            // A value of help, as in "-x help", asks for usage and stores nothing for that name.
            if(value.equals("help")) {
              this.printUsage();
            } else {
              this.setArgument(name, value);
            }
          }
        } else {
          this.setArgument(name, "");
        }
      }
    }

    // The lookup defaults to ERROR and is upper-cased, so "-loglevel debug" selects DEBUG.
    String level = ((String)this.getOptions().find("-loglevel").orDefault("ERROR").getValue()).toUpperCase();
    byte levelIndex = -1;
    // Each case confirms the text with equals, so only INFO, DEBUG or ERROR set levelIndex;
    // anything else leaves -1 and reaches the default branch.
    switch(level.hashCode()) {
      case 2251950:
        if(level.equals("INFO")) {
          levelIndex = 0;
        }
        break;
      case 64921139:
        if(level.equals("DEBUG")) {
          levelIndex = 1;
        }
        break;
      case 66247144:
        if(level.equals("ERROR")) {
          levelIndex = 2;
        }
    }

    switch(levelIndex) {
      case 0:
        Log2.setLevel(Log2.LogLevel.INFO);
        break;
      case 1:
        Log2.setLevel(Log2.LogLevel.DEBUG);
        break;
      case 2:
        Log2.setLevel(Log2.LogLevel.ERROR);
        break;
      default:
        Logger2.print("-loglevel:  DEBUG|ERROR|INFO");
        this.printUsage();
    }

  }

  public boolean isEmpty() {
    return this.size() == 0;
  }

  public ArgumentParser setArgument(String name, String value) {
    super.setArgument(name, value);
    return this;
  }

  /**
   * The value of a named argument, as settings read it; null if absent.
   */
  public String get(String name) {
    return (String) this.getOptions().find(name).getValue();
  }

  public Logger2 getLogger() {
    return this.logger;
  }

  public void printUsage() {
    if(this.logger != null) {
      this.logger.printHelp();
    }

    Logger2.exit();
  }

  public ArgumentParser withLogger(Logger2 other) {
    Logger2 combined;
    if(this.logger != null) {
      combined = this.logger.combine(other);
    } else {
      combined = other;
    }

    return new ArgumentParser(this.args, combined);
  }

  public int size() {
    return this.arguments.size();
  }
}
