/*
 * Turns an IP address into a readable place description. It fetches JSON from the ipinfo.io widget
 * demo endpoint and joins city, region, country and ASN name with StringUtils.joinUnique. A blank
 * response or any exception is logged and yields an empty string, so fetchLocation itself never
 * throws.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class IpLocator {

    public static String fetchLocation(String ip) {
        try {
            String response = HttpHelper.get("https://ipinfo.io/widget/demo/" + ip);
            if (StringUtils.isBlank(response)) {
                Log2.warn("cannot fetch location for IP: " + ip);
                return "";
            }
            return IpLocator.parseResponse(response);
        }
        catch (Exception exception) {
            Log2.exception("cannot fetch location for IP: " + ip, exception);
            return "";
        }
    }

    private static String parseResponse(String response) throws MessageException, ValidationException, IpLookupException {
        if (StringUtils.isBlank(response)) {
            return "";
        }
        return IpLocator.extractLocation(JsonObject.parse(response));
    }

    private static String extractLocation(JsonObject jsonObject) throws ValidationException, IpLookupException {
        if (jsonObject == null) {
            return "";
        }
        JsonNode2 data = jsonObject.getChild("data");
        // Without a data object all three parts stay empty. With one, each part is read through
        // getRequiredString.
        String city = data == null ? "" : data.getRequiredString("city");
        String region = data == null ? "" : data.getRequiredString("region");
        String country = data == null ? "" : data.getRequiredString("country");
        // The asn object is optional; when it is absent the name part stays empty.
        JsonNode2 asn = data == null ? null : data.getChild("asn");
        String asnName = "";
        if (asn != null) {
            asnName = asn.getRequiredString("name");
        }
        return StringUtils.joinUnique(city, region, country, asnName);
    }
}
