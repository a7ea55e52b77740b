/*
 * Abstract description of a client device: twelve getters for app, OS, hardware and locale
 * details, eleven of them String and getSdkVersion an Integer. The nested Builder has one setter
 * per getter, each returning the builder so calls can be chained, and build yields the finished
 * instance.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Device, OS and app details of the client that logs events.
 */
public abstract class ClientInfoBase {
    public abstract String getApplicationBuild();

    public abstract String getCountry();

    public abstract String getDevice();

    public abstract String getFingerprint();

    public abstract String getHardware();

    public abstract String getLocale();

    public abstract String getManufacturer();

    public abstract String getMccMnc();

    public abstract String getModel();

    public abstract String getOsBuild();

    public abstract String getProduct();

    /**
     * Returns a boxed Integer, unlike the other getters, which return String.
     */
    public abstract Integer getSdkVersion();

    public abstract static class Builder {
        public abstract Builder setApplicationBuild(String applicationBuild);

        public abstract Builder setCountry(String country);

        public abstract Builder setDevice(String device);

        public abstract Builder setFingerprint(String fingerprint);

        public abstract Builder setHardware(String hardware);

        public abstract Builder setLocale(String locale);

        public abstract Builder setManufacturer(String manufacturer);

        public abstract Builder setMccMnc(String mccMnc);

        public abstract Builder setModel(String model);

        public abstract Builder setOsBuild(String osBuild);

        public abstract Builder setProduct(String product);

        public abstract Builder setSdkVersion(Integer sdkVersion);

        /**
         * Gives the ClientInfoBase made from the values set on this builder.
         */
        public abstract ClientInfoBase build();
    }
}
