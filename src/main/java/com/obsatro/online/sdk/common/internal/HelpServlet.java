/*
 * Serves two secure, uncached GET endpoints under the component name helpservlet. The click
 * handler reads x and y query values, hands them to the tracker callback as a Point2D and answers
 * status 200. The screenshot handler returns the file whose path the resource loader supplies.
 */
package com.obsatro.online.sdk.common.internal;

public class HelpServlet extends ServerBackedComponent {
    private final ValueProvider2 resourceLoader;
    private final Callback tracker;

    public HelpServlet(ValueProvider2 valueProvider2, Callback tracker2) {
        super("helpservlet");
        this.resourceLoader = valueProvider2;
        this.tracker = tracker2;
        // Logs the local host name once, when the servlet is built.
        Log2.info(NetworkUtils.getLocalHostName());
    }

    @ContentType("image/png")
    @CacheControl("no-store, no-cache, must-revalidate, max-age=0")
    @Secure
    @Get("/help/1/click.json")
    @Pragma("no-cache")
    protected HttpResponse click(HttpRequest httpRequest) {
        HeaderWrapper requestWrapper = new HeaderMapAdapter(httpRequest);
        // Missing x reads as 0, with a maximum of 4000; y follows the same rule.
        int intValue = (Integer) requestWrapper.intParam("x").withDefaultValue(0).withMaximum(4000).getValue();
        int intValue2 = (Integer) requestWrapper.intParam("y").withDefaultValue(0).withMaximum(4000).getValue();
        this.tracker.onResult(new Point2D(intValue, intValue2));
        return new HttpResponse(200);
    }

    @ContentType("image/png")
    @CacheControl("no-store, no-cache, must-revalidate, max-age=0")
    @Secure
    @Get("/help/1/screenshot.png")
    @Pragma("no-cache")
    protected HttpResponse screenshot(HttpRequest httpRequest) {
        return HttpServer.fileResponse(httpRequest, (String) this.resourceLoader.getValue());
    }
}
