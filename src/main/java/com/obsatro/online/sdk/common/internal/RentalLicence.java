package com.obsatro.online.sdk.common.internal;

/**
 * The rental mode of the app: a boat rental agency hands the app out with its boats. The agency
 * and the particulars of the rented boat are kept in the settings table, so they last across
 * restarts. While rental mode is on, a fresh install gets its boat from these particulars: the
 * boat is named after the agency and carries the agency's phone number.
 *
 * activateRental stores only the agency; the boat's particulars are read from the settings under
 * the "rental." keys, and a particular that was never stored reads as null (the power curve as an
 * empty curve, the weight as 0), so a boat keeps its own value for it.
 */
public class RentalLicence {

    private final SessionTable prefs;

    public RentalLicence(SessionTable prefs) {
        this.prefs = prefs;
    }

    public boolean isRental() {
        return prefs.getBoolean("rental", false);
    }

    public void activateRental(String agencyName, String agencyPhone) {
        prefs.putString("rental.agency.name", agencyName);
        prefs.putString("rental.agency.phone", agencyPhone);
        prefs.putBoolean("rental", true);
    }

    /**
     * Importing from a QR code is for the app's own users; a rented install keeps the agency's set-up.
     */
    public boolean canShareQr() {
        return !isRental();
    }

    public String getAgencyName() {
        return prefs.getString("rental.agency.name", "");
    }

    public String getAgencyPhone() {
        return text("rental.agency.phone");
    }

    public String getBrand() {
        return text("rental.brand");
    }

    public String getModel() {
        return text("rental.model");
    }

    public Double getTankCapacity() {
        return number("rental.tankcapacity");
    }

    public Double getBatteryCapacity() {
        return number("rental.batterycapacity");
    }

    public Double getWidth() {
        return number("rental.width");
    }

    public Double getDepth() {
        return number("rental.depth");
    }

    public Double getLength() {
        return number("rental.length");
    }

    public Double getMinHeight() {
        return number("rental.minheight");
    }

    public Double getMaxHeight() {
        return number("rental.maxheight");
    }

    public double getWeightTonnes() {
        return prefs.getDouble("rental.weighttonnes", 0.0);
    }

    /**
     * Stored as "speed:power" pairs separated by ';', speed in km/h.
     */
    public PowerCurve getPowerCurve() {
        BaseList samples = new BaseList();
        String stored = prefs.getString("rental.powercurve", "");
        for (String pair : stored.split(";")) {
            String[] parts = pair.split(":");
            if (parts.length == 2) {
                try {
                    samples.add(new GeoPoint2(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())));
                } catch (NumberFormatException e) {
                    Log2.error("cannot read power sample: " + pair);
                }
            }
        }
        return new PowerCurve(samples);
    }

    private String text(String key) {
        return prefs.hasKey(key) ? prefs.getString(key, "") : null;
    }

    private Double number(String key) {
        return prefs.hasKey(key) ? prefs.getDouble(key, 0.0) : null;
    }
}
