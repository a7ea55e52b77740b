/*
 * Models an HTTP request around a parsed URL. The constructor parses the URL's query into
 * queryParams and copies it into the inherited delegate map, and putAll and addAllParams later add
 * to both. Header lookups use the headers map with lowercase keys, which addHeader ensures and
 * setHeaders does not. get, hasQueryParam and buildUrl read queryParams, so parameters added after
 * construction show up in the rebuilt URL but not in getFullUrl, which reflects only the original
 * URL.
 */
package com.obsatro.online.sdk.common.internal;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest extends HeaderWrapper implements HeaderMapApi {

    public final HttpMethod method;
    public final String urlString;
    public final String host;
    public final int port;

    private final URL parsedUrl;

    private String payload = null;

    /**
     * Cookie entries keyed by name; adding the same name again replaces the earlier pair.
     */
    public final Map customHeaders = new HashMap();

    public final HeaderMap headers = new HeaderMap();
    public final HeaderMap queryParams = new HeaderMap();


    public HttpRequest(HttpMethod method, String urlString) {
        // No host is known here, so host is empty and port is -1.
        this(method, urlString, "", -1);
    }

    public HttpRequest(HttpMethod method, String urlString, String host) {
        this(method, urlString, host, -1);
    }

    public HttpRequest(HttpMethod method, String urlString, String host, int port) {
        super(new HeaderMap());
        this.method = method;
        this.host = host;
        this.urlString = urlString;
        this.port = port;
        // Any failure while parsing the URL surfaces as IllegalArgumentException naming the URL.
        try {
            this.parsedUrl = new URL(urlString);
        } catch (Exception e) {
            throw new IllegalArgumentException("invalid URL: " + urlString);
        }
        queryParams.addAll(parseQuery(parsedUrl.getQuery()));
        delegate.putAll(queryParams);
    }

    /**
     * Splits on "&" and then "=", URL-decoding only the values as UTF-8, so "a=1&b=x%20y" yields
     * a=1 and b="x y". A value that fails to decode is logged and left out, and a blank query
     * gives an empty map.
     */
    public static HeaderMap parseQuery(String query) {
        HeaderMap qp = new HeaderMap();
        if (StringUtils.isBlank(query)) return qp;
        for (String param : query.split("&")) {
            KeyValuePair pair = splitPair(param, "=");
            try {
                qp.add((String) pair.key, URLDecoder.decode((String) pair.value, "UTF-8"));
            } catch (Exception e) {
                Log2.warn("invalid URL parameter value for " + pair.key + ": " + pair.value);
            }
        }
        return qp;
    }

    /**
     * A missing value becomes empty: "flag" and "a=" both give an empty value, "=" splits into no
     * parts and so gives an empty key, and "a=b=c" is logged and returned with an empty key and
     * value.
     */
    private static KeyValuePair splitPair(String line, String separator) {
        String key = "";
        String value = "";
        String[] parts = line.split(separator);
        switch (parts.length) {
            case 0:
                break;
            case 1:
                key = parts[0];
                value = "";
                break;
            case 2:
                key = parts[0];
                value = parts[1];
                break;
            default:
                Log2.warn("Too many separators \"" + separator + "\" in query " + line);
        }
        return new KeyValuePair(key, value);
    }


    /**
     * Takes the first two characters of each comma- or semicolon-separated piece and skips pieces
     * with "=", so "fr-CA,de;q=0.8" tries "fr" and then "de". The first code the matcher accepts
     * wins; otherwise the result is "en".
     */
    public String pickLanguage(Matcher languageMatcher) {
        String aLang = getAcceptLanguage();
        if (aLang != null) {
            String[] parts = aLang.split("[,;]");
            for (String rawPart : parts) {
                String part = rawPart.trim();
                if (part.length() >= 2 && !part.contains("=")) {
                    String lang = part.substring(0, 2);
                    if (languageMatcher.isSupported(lang)) {
                        return lang;
                    }
                }
            }
        }
        return "en";
    }

    public String getAcceptLanguage() {
        return getHeaderValue("accept-language");
    }

    public String ifNoneMatch() {
        String value = headers.get("if-none-match");
        // Removes every double quote, so a quoted entity tag comes back bare.
        return value == null ? null : value.replace("\"", "");
    }

    public String getHeaderValue(String key) {
        return getHeaderOrDefault(key, null);
    }

    public String getHeaderOrDefault(String key, String defaultValue) {
        // The key is lowercased, so lookups only find headers stored under lowercase keys.
        return (String) headers.getWrapper().param(key.toLowerCase()).withDefault(defaultValue).getValue();
    }

    /**
     * Single puts are ignored; parameters change only through putAll.
     */
    @Override
    public void put(String key, String value) {
    }

    @Override
    public void putAll(HeaderMap other) {
        // Writes to both maps so that get, hasQueryParam and buildUrl see the new entries.
        delegate.putAll(other);
        queryParams.putAll(other);
    }

    public boolean acceptsGzip() {
        String acceptEncoding = headers.get("accept-encoding");
        if (acceptEncoding == null) {
            return false;
        }
        // Matches by substring within each comma-separated token, so "deflate, x-gzip" also
        // counts.
        for (String value : acceptEncoding.split(",")) {
            if (value.trim().contains("gzip")) {
                return true;
            }
        }
        return false;
    }


    public String getReferer() {
        return getHeaderValue("referer");
    }

    public String getFullUrl() {
        return parsedUrl.toString();
    }

    public boolean hasQueryParam(String key) {
        return queryParams.containsKey(key);
    }

    public List getHeaderLines() {
        List lines = new ArrayList();
        for (KeyValueJson h : (Iterable<KeyValueJson>) headers) {
            lines.add(h.getKey() + ": " + h.getValue());
        }
        return lines;
    }

    @Override
    public String get(String key) {
        return queryParams.get(key);
    }

    public String getPath() {
        return parsedUrl.getPath();
    }

    /**
     * Adds the arguments as query parameters, as HttpServer does with the "$name" segments of a
     * matched route.
     */
    public void addAllParams(ArgumentsBase arguments) {
        HeaderMap params = new HeaderMap();
        for (KeyValueJson kv : arguments) {
            params.add(kv.getKey(), kv.getValue());
        }
        putAll(params);
    }

    /**
     * True when the client asks for an uncompressed response with the query parameter
     * compress=false (or 0).
     */
    public boolean isCompressionDisabled() {
        String compress = get("compress");
        return "false".equals(compress) || "0".equals(compress);
    }

    public String getRemoteAddress() {
        // Only these exact loopback strings defer to the x-real-ip header; any other form, such as
        // "::1", returns host unchanged.
        if (host.equals("127.0.0.1")) {
            return getClientIp();
        }
        if (host.equals("0:0:0:0:0:0:0:1")) {
            return getClientIp();
        }
        return host;
    }

    public String getClientIp() {
        String ip = headers.get("x-real-ip");
        if (ip == null) {
            ip = host;
        }
        return ip;
    }

    public boolean isPng() {
        return "png".equalsIgnoreCase(getExtension());
    }

    public String getExtension() {
        return StringUtils.substringAfterLast(getFileName(), ".");
    }

    public String getFileName() {
        // getFile includes the query, which is cut off before the last path segment is taken, so
        // "/img/logo.png?x=1" gives "logo.png" and the extension "png".
        String path = StringUtils.substringBefore(parsedUrl.getFile(), "?");
        return StringUtils.substringAfterLast(path, "/");
    }

    public String buildUrl() {
        // With no parameters, the original string is returned with its scheme and host. Otherwise
        // the result is only the path plus re-encoded parameters, so "/a" with k="a b" becomes
        // "/a?k=a+b". Keys are not encoded.
        if (queryParams.isEmpty()) {
            return urlString;
        } else {
            FirstFlag f = new FirstFlag();
            StringBuilder builder = new StringBuilder();
            builder.append(getPath());
            for (KeyValueJson h : (Iterable<KeyValueJson>) queryParams) {
                builder.append(f.isFirst() ? "?" : "&").append(h.getKey()).append("=").append(URLEncoder.encode(h.getValue()));
            }
            return builder.toString();
        }
    }

    public void setJsonBody(String payload) {
        this.payload = payload;
    }

    public HttpRequest addCookie(String key, String value) {
        customHeaders.put(key, new LabeledPair(key, value));
        return this;
    }

    public HttpRequest addHeader(String key, String value) {
        headers.add(key.toLowerCase(), value);
        return this;
    }

    public HttpRequest setHeaders(HeaderMap headers) {
        // Null is allowed, and keys are copied as given rather than lowercased.
        if (headers != null) {
            for (KeyValueJson h : (Iterable<KeyValueJson>) headers) {
                this.headers.add(h.getKey(), h.getValue());
            }
        }
        return this;
    }

    public HttpRequest(String urlString) {
        this(HttpMethod.GET, urlString, "");
    }

    public HttpRequest(String urlString, ResponseHolder response) {
        this(HttpMethod.GET, urlString, "");
        // The response's entries are copied in as request headers.
        setHeaders(response);
    }
}
