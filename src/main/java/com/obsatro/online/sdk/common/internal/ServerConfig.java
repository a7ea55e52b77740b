package com.obsatro.online.sdk.common.internal;

/**
 * Settings of an HttpServer, read from command-line style arguments:
 * -p port (required), -r web root that files are served from (default "."), -t number of worker
 * threads (default 4), -l request log: none, console or file (default none; the file is
 * requests.log in the web root), -q least milliseconds between two requests of one client
 * (default 0, no limit).
 */
public class ServerConfig {

    /**
     * An attack detector that finds nothing suspicious, for servers that only local clients reach.
     */
    public static final EventHandler TRUSTING = new EventHandler() {
        @Override
        public void onClose() {
            Log2.info("No intruder detection");
        }

        @Override
        public boolean handleEvent(HttpRequest request) {
            return false;
        }
    };

    public final int port;
    public final String webRoot;
    public final int poolSize;
    public final int rateLimit;
    /**
     * Where the requests and their responses are logged.
     */
    public final HistoryLog apiConfig;
    /**
     * Checks the keys of routes marked with Billing; null checks none.
     */
    public final ApiKeyValidator keyValidator;
    public final EventHandler attackDetector;

    public ServerConfig(ArgumentsLike arguments, ApiKeyValidator keyValidator, EventHandler attackDetector) {
        this.port = (Integer) new RangedIntegerOption(arguments, "-p").withMinimum(1).withMaximum(65535).getValue();
        this.webRoot = (String) new StringOption(arguments, "-r").withDefault(".").getValue();
        this.poolSize = (Integer) new RangedIntegerOption(arguments, "-t").withMinimum(1).withMaximum(64).withDefaultValue(4).getValue();
        this.rateLimit = (Integer) new RangedIntegerOption(arguments, "-q").withMinimum(0).withDefaultValue(0).getValue();
        String log = (String) new StringOption(arguments, "-l").withDefault("none").withValues("none", "console", "file").getValue();
        this.apiConfig = createLog(log, webRoot);
        this.keyValidator = keyValidator;
        this.attackDetector = attackDetector;
    }

    private static HistoryLog createLog(String kind, String webRoot) {
        switch (kind) {
            case "console":
                return new ConsoleLogger();
            case "file":
                return new FileLogger(StringUtils.joinPath(webRoot, "requests.log"));
            default:
                return new NoOpHistoryLog();
        }
    }

    /**
     * Called once by the HttpServer constructor, after all its fields are set.
     */
    public void onBoot() {
        Log2.info("Port: " + port);
        Log2.info("Threads: " + poolSize);
        Log2.info("Rate limit: " + (rateLimit == 0 ? "none" : rateLimit + " ms"));
        Log2.info("Requests: " + apiConfig.getDescription());
        Log2.info("Keys: " + (keyValidator == null ? "not checked" : "checked"));
        attackDetector.onClose();
    }
}
