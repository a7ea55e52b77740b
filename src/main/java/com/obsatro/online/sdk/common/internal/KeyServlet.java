/*
 * Serves admin endpoints that derive free access codes from an id and the current date, return a
 * website key resolved by ApiKeyValidator, and render QR code images to files. Each code is the
 * first eight characters of the hex-encoded digest of a prefix, the current ISO date and the id.
 * The forever code digests the day count instead of the date and has no prefix. Each is*FreeCode
 * check recomputes its code for today and compares it with the given one, so a code is checked
 * against the current date.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Servlet serving admin free codes, website keys and QR code images.
 */
public class KeyServlet extends ServerBackedComponent {

    private final ApiKeyValidator apiKeyValidator;

    public KeyServlet(ApiKeyValidator apiKeyValidator) {
        super("keyservlet");
        this.apiKeyValidator = apiKeyValidator;
    }

    /**
     * getBytes() uses the platform default charset, so the digest input depends on that charset.
     */
    private static String garble(String s) {
        return HexStrings.encode(Digests.digest(s.getBytes()));
    }

    /**
     * Compares ignoring case, so upper- and lower-case input match alike; a null code throws
     * NullPointerException.
     */
    public static boolean isForeverFreeCode(String id, String code) {
        return code.equalsIgnoreCase(makeForeverFreeCode(id));
    }

    public static boolean isOneMinuteFreeCode(String id, String code) {
        return code.equalsIgnoreCase(makeOneMinuteFreeCode(id));
    }

    public static boolean isOneMonthFreeCode(String id, String code) {
        return code.equalsIgnoreCase(makeOneMonthFreeCode(id));
    }

    public static boolean isOneQuarterFreeCode(String id, String code) {
        return code.equalsIgnoreCase(makeOneQuarterFreeCode(id));
    }

    public static boolean isOneYearFreeCode(String id, String code) {
        return code.equalsIgnoreCase(makeOneYearFreeCode(id));
    }

    /**
     * Runs Checks assertions on one fixed code with an empty id, expecting only the forever check
     * to accept it.
     */
    public static void main(String[] args) {
        Checks.expectTrue(isForeverFreeCode("", "8AC49743"));
        Checks.expectFalse(isOneYearFreeCode("", "8AC49743"));
        Checks.expectFalse(isOneQuarterFreeCode("", "8AC49743"));
        Checks.expectFalse(isOneMonthFreeCode("", "8AC49743"));
        Checks.expectFalse(isOneMinuteFreeCode("", "8AC49743"));
    }

    private static String makeForeverFreeCode(String id) {
        // For id "42" and a day count of 20000, the digested string is "2000042".
        int dayCount = CalendarDate.daysSinceEpochOfString(CalendarDate.currentIsoDate());
        return garble(dayCount + id).substring(0, 8);
    }

    private static String makeOneMinuteFreeCode(String id) {
        // substring(0, 8) needs an encoded digest of at least eight characters, or it throws.
        return garble("oneminute" + CalendarDate.currentIsoDate() + id).substring(0, 8);
    }

    private static String makeOneMonthFreeCode(String id) {
        return garble("onemonth" + CalendarDate.currentIsoDate() + id).substring(0, 8);
    }

    private static String makeOneQuarterFreeCode(String id) {
        return garble("onequarter" + CalendarDate.currentIsoDate() + id).substring(0, 8);
    }

    private static String makeOneYearFreeCode(String id) {
        return garble("oneyear" + CalendarDate.currentIsoDate() + id).substring(0, 8);
    }

    @ContentType("application/json")
    @CacheControl("no-store, no-cache, must-revalidate, max-age=0")
    @Secure
    @Get("/api/admin/1/code.txt")
    @Pragma("no-cache")
    protected HttpResponse getCode(HttpRequest req) {
        // Any exception from reading the id or building the codes is caught below, logged, and
        // returned as a 500 with its message.
        HeaderWrapper input = new HeaderMapAdapter(req);

        try {
            String id = (String) input.param("id").required().getValue();
            // Concatenates five fragments into one JSON object with keys forever, minute, month,
            // quarter and year; only the last fragment closes the brace.
            String fc = "{\"forever\":\"" + makeForeverFreeCode(id) + "\",";
            String foc = "\"minute\":\"" + makeOneMinuteFreeCode(id) + "\",";
            String mfc = "\"month\":\"" + makeOneMonthFreeCode(id) + "\",";
            String qfc = "\"quarter\":\"" + makeOneQuarterFreeCode(id) + "\",";
            String yfc = "\"year\":\"" + makeOneYearFreeCode(id) + "\"}";
            return new HttpResponse(200, fc + foc + mfc + qfc + yfc);
        } catch (Exception e) {
            Log2.exception("command failed", e);
            return new HttpResponse(500, e.getMessage());
        }
    }

    @ContentType("application/json")
    @CacheControl("no-store, no-cache, must-revalidate, max-age=0")
    @Secure
    @Get("/api/admin/1/key.json")
    @Pragma("no-cache")
    protected HttpResponse getKey(HttpRequest req) {
        String key = this.getKeyForWebsite();
        return new HttpResponse(200).withBody("{\"key\":\"" + key + "\"}");
    }

    /**
     * Synchronized on this servlet, so concurrent key requests resolve one at a time.
     */
    public synchronized String getKeyForWebsite() {
        return this.apiKeyValidator.resolveUrl("domain=\'alpha.example\' or domain=\'beta.example\'");
    }

    @ContentType("image/png")
    @CacheControl("no-store, no-cache, must-revalidate, max-age=0")
    @Secure
    @Get("/barcode/1/qr.png")
    @Pragma("no-cache")
    protected HttpResponse getQr(HttpRequest req) {
        HeaderWrapper input = new HeaderMapAdapter(req);
        String code = (String) input.param("content").getValue();
        // Reads size with a default of 200 and bounds 512 to 1000, applied by the parameter
        // builder.
        int size = (Integer) input.intParam("size").withDefaultValue(200).withMaximum(1000).withMinimum(512).getValue();
        // Equal content gives an equal hashCode, so it maps to the same path under ./qr.
        String fn = "./qr/" + code.hashCode() + ".png";
        QrCodeWriter qw = new QrCodeWriter(new QrBarcodeEncoder());
        // The image is written to disk first, then served from that path by fileResponse.
        qw.writeQrCode(code, fn, size);
        return HttpServer.fileResponse(req, fn);
    }
}
