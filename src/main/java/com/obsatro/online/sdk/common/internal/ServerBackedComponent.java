package com.obsatro.online.sdk.common.internal;

/**
 * {@link ServerBackedComponent} knows its name, and optionally the HTTP server it runs on.
 */
public abstract class ServerBackedComponent {

    public static final String API_VERSION = "apiversion";
    public final String name;

    protected HttpServer httpServer;

    protected ServerBackedComponent(String name) {
        this.name = name;
    }

    public void close() {
        // default implementation does nothing
    }

    /**
     * If no server has been set, the runnable is silently dropped.
     */
    public void runInBackground(Runnable runnable) {
        HttpServer httpServer = this.httpServer;
        if (httpServer != null) {
            httpServer.execute(runnable);
        }
    }

    /**
     * Sets the HTTP server used by this component.
     */
    public void setServer(HttpServer httpServer) {
        this.httpServer = httpServer;
    }

    /**
     * Expects setServer to have been called with a non-null server first.
     */
    public void stopServer() {
        this.httpServer.stop();
    }
}
