/*
 * Value object holding twelve device and app descriptors: SDK level, model, hardware, device,
 * product, OS build, manufacturer, fingerprint, locale, country, MCC/MNC and application build.
 * Any of these may be null. The nested Builder collects values through chained setters, and build
 * passes them to the private constructor, which is the only way shown to create an instance.
 * equals compares all twelve values against any ClientInfoBase through its getters, and hashCode
 * mixes the same twelve, so the two stay consistent. toString prints every value.
 */
package com.obsatro.online.sdk.common.internal;

final class AndroidClientInfo extends ClientInfoBase {

    private final String applicationBuild;
    private final String country;
    private final String device;
    private final String fingerprint;
    private final String hardware;
    private final String locale;
    private final String manufacturer;
    private final String mccMnc;
    private final String model;
    private final String osBuild;
    private final String product;
    private final Integer sdkVersion;

    /**
     * Stores each argument as given; nothing is checked or defaulted, so nulls pass straight
     * through to the getters.
     */
    private AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public String getApplicationBuild() {
        return this.applicationBuild;
    }

    @Override
    public String getCountry() {
        return this.country;
    }

    @Override
    public String getDevice() {
        return this.device;
    }

    @Override
    public String getFingerprint() {
        return this.fingerprint;
    }

    @Override
    public boolean equals(Object object) {
        // Never changes: every mismatch returns false early, so reaching the final return means
        // all twelve values matched.
        boolean result = true;
        if(object == this) {
            return true;
        }

        // Accepts any ClientInfoBase, not only this class, and reads the other side through its
        // getters, so a different implementation holding the same values compares equal.
        if(!(object instanceof ClientInfoBase)) {
            return false;
        }

        // Each field uses the same null-aware test: a null here matches only a null there,
        // otherwise Integer or String equals decides. For example, sdkVersion 29 against 29
        // passes, while null against 29 fails.
        Integer ownSdkVersion = this.sdkVersion;
        if(ownSdkVersion == null) {
            if(((ClientInfoBase)object).getSdkVersion() != null) {
                return false;
            }
        }
        else if(!ownSdkVersion.equals(((ClientInfoBase)object).getSdkVersion())) {
            return false;
        }

        String ownModel = this.model;
        if(ownModel == null) {
            if(((ClientInfoBase)object).getModel() != null) {
                return false;
            }
        }
        else if(!ownModel.equals(((ClientInfoBase)object).getModel())) {
            return false;
        }

        String ownHardware = this.hardware;
        if(ownHardware == null) {
            if(((ClientInfoBase)object).getHardware() != null) {
                return false;
            }
        }
        else if(!ownHardware.equals(((ClientInfoBase)object).getHardware())) {
            return false;
        }

        String ownDevice = this.device;
        if(ownDevice == null) {
            if(((ClientInfoBase)object).getDevice() != null) {
                return false;
            }
        }
        else if(!ownDevice.equals(((ClientInfoBase)object).getDevice())) {
            return false;
        }

        String ownProduct = this.product;
        if(ownProduct == null) {
            if(((ClientInfoBase)object).getProduct() != null) {
                return false;
            }
        }
        else if(!ownProduct.equals(((ClientInfoBase)object).getProduct())) {
            return false;
        }

        String ownOsBuild = this.osBuild;
        if(ownOsBuild == null) {
            if(((ClientInfoBase)object).getOsBuild() != null) {
                return false;
            }
        }
        else if(!ownOsBuild.equals(((ClientInfoBase)object).getOsBuild())) {
            return false;
        }

        String ownManufacturer = this.manufacturer;
        if(ownManufacturer == null) {
            if(((ClientInfoBase)object).getManufacturer() != null) {
                return false;
            }
        }
        else if(!ownManufacturer.equals(((ClientInfoBase)object).getManufacturer())) {
            return false;
        }

        String ownFingerprint = this.fingerprint;
        if(ownFingerprint == null) {
            if(((ClientInfoBase)object).getFingerprint() != null) {
                return false;
            }
        }
        else if(!ownFingerprint.equals(((ClientInfoBase)object).getFingerprint())) {
            return false;
        }

        String ownLocale = this.locale;
        if(ownLocale == null) {
            if(((ClientInfoBase)object).getLocale() != null) {
                return false;
            }
        }
        else if(!ownLocale.equals(((ClientInfoBase)object).getLocale())) {
            return false;
        }

        String ownCountry = this.country;
        if(ownCountry == null) {
            if(((ClientInfoBase)object).getCountry() != null) {
                return false;
            }
        }
        else if(!ownCountry.equals(((ClientInfoBase)object).getCountry())) {
            return false;
        }

        String ownMccMnc = this.mccMnc;
        if(ownMccMnc == null) {
            if(((ClientInfoBase)object).getMccMnc() != null) {
                return false;
            }
        }
        else if(!ownMccMnc.equals(((ClientInfoBase)object).getMccMnc())) {
            return false;
        }

        String ownApplicationBuild = this.applicationBuild;
        if(ownApplicationBuild == null) {
            if(((ClientInfoBase)object).getApplicationBuild() != null) {
                return false;
            }
        }
        else if(!ownApplicationBuild.equals(((ClientInfoBase)object).getApplicationBuild())) {
            return false;
        }

        // All twelve checks passed to get here.
        return result;
    }

    @Override
    public String getHardware() {
        return this.hardware;
    }

    @Override
    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getManufacturer() {
        return this.manufacturer;
    }

    @Override
    public int hashCode() {
        // Starts at 0 so a null applicationBuild adds nothing to the final XOR.
        int applicationBuildHash = 0;
        Integer ownSdkVersion = this.sdkVersion;
        // Seeds the hash from sdkVersion XOR 1000003, then multiplies by 1000003; each later field
        // is XORed in and multiplied again, with null counting as 0 and int overflow wrapping.
        // With a null sdkVersion the seed is (0 ^ 1000003) * 1000003.
        int hashCode = (ownSdkVersion == null ? 0 : ownSdkVersion.hashCode()) ^ 1000003;
        hashCode *= 1000003;
        String ownModel = this.model;
        int fieldHash = ownModel == null ? 0 : ownModel.hashCode();
        // fieldHash is reused for each field in turn, while combined carries the running value.
        int combined = (fieldHash ^ hashCode) * 1000003;
        String ownHardware = this.hardware;
        fieldHash = ownHardware == null ? 0 : ownHardware.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownDevice = this.device;
        fieldHash = ownDevice == null ? 0 : ownDevice.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownProduct = this.product;
        fieldHash = ownProduct == null ? 0 : ownProduct.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownOsBuild = this.osBuild;
        fieldHash = ownOsBuild == null ? 0 : ownOsBuild.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownManufacturer = this.manufacturer;
        fieldHash = ownManufacturer == null ? 0 : ownManufacturer.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownFingerprint = this.fingerprint;
        fieldHash = ownFingerprint == null ? 0 : ownFingerprint.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownLocale = this.locale;
        fieldHash = ownLocale == null ? 0 : ownLocale.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownCountry = this.country;
        fieldHash = ownCountry == null ? 0 : ownCountry.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownMccMnc = this.mccMnc;
        fieldHash = ownMccMnc == null ? 0 : ownMccMnc.hashCode();
        combined = (fieldHash ^ combined) * 1000003;
        String ownApplicationBuild = this.applicationBuild;
        // The last field is XORed in without the trailing multiply.
        if(ownApplicationBuild != null) {
            applicationBuildHash = ownApplicationBuild.hashCode();
        }

        // Uses exactly the twelve fields that equals checks, so equal objects get equal hashes.
        return combined ^ applicationBuildHash;
    }

    @Override
    public String getMccMnc() {
        return this.mccMnc;
    }

    @Override
    public String getModel() {
        return this.model;
    }

    @Override
    public String getOsBuild() {
        return this.osBuild;
    }

    @Override
    public String getProduct() {
        return this.product;
    }

    @Override
    public Integer getSdkVersion() {
        return this.sdkVersion;
    }

    @Override
    public String toString() {
        // Nulls appear as the text "null".
        return "AndroidClientInfo{sdkVersion=" + this.sdkVersion + ", model=" + this.model + ", hardware=" + this.hardware + ", device=" + this.device + ", product=" + this.product + ", osBuild=" + this.osBuild + ", manufacturer=" + this.manufacturer + ", fingerprint=" + this.fingerprint + ", locale=" + this.locale + ", country=" + this.country + ", mccMnc=" + this.mccMnc + ", applicationBuild=" + this.applicationBuild + "}";
    }

    /**
     * Mutable collector for the twelve values. Each setter overwrites one field and returns this
     * same builder so calls can be chained.
     */
    static final class Builder extends ClientInfoBase.Builder {

        private String applicationBuild;
        private String country;
        private String device;
        private String fingerprint;
        private String hardware;
        private String locale;
        private String manufacturer;
        private String mccMnc;
        private String model;
        private String osBuild;
        private String product;
        private Integer sdkVersion;

        Builder() {
            super();
        }

        @Override
        public ClientInfoBase build() {
            // Fields never set stay null in the result. Each call makes a new instance from the
            // current values, so the builder can be changed and built again without touching
            // earlier results.
            return new AndroidClientInfo(this.sdkVersion, this.model, this.hardware, this.device, this.product, this.osBuild, this.manufacturer, this.fingerprint, this.locale, this.country, this.mccMnc, this.applicationBuild);
        }

        /**
         * Calling a setter twice keeps the later value, and passing null clears an earlier one.
         */
        @Override
        public ClientInfoBase.Builder setApplicationBuild(String applicationBuild) {
            this.applicationBuild = applicationBuild;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setDevice(String device) {
            this.device = device;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setHardware(String hardware) {
            this.hardware = hardware;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setMccMnc(String mccMnc) {
            this.mccMnc = mccMnc;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setModel(String model) {
            this.model = model;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setOsBuild(String osBuild) {
            this.osBuild = osBuild;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setSdkVersion(Integer sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }

}
