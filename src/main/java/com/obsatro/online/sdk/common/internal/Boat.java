/*
 * Models a vessel's settings as keyed values in the inherited attribute store and derives two
 * results from them: a CEMT vessel class and a speed-to-power curve. Setters write a key and then
 * refresh what depends on it. Dimension and weight setters recompute the category. Speed, power,
 * consumption and fuel-type setters rebuild the curve. The paired setters keep min height ≤ max
 * height and nominal speed ≤ max speed. Construction reads stored power samples when there are
 * any, and the class also reads and writes a 14-field CSV line and builds vessel reports.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Map;

public class Boat extends AttributeHolder {

    /**
     * Shared instance built with no store, key or initial values.
     */
    public static final Boat EMPTY = new Boat(null, null, null);
    /**
     * Field initializers run after the super constructor returns, so the category is computed from
     * the values AttributeHolder has already loaded.
     */
    private CemtVesselClass category = findCategory();
    /**
     * Built once from stored samples or defaults at construction, then replaced by updateCurve
     * whenever a speed, power, consumption or fuel-type setter runs; the replacement is not
     * written back to the sample keys.
     */
    public PowerCurve powerCurve = buildPowerCurve();

    public Boat(UserDataStore store, String key, Map initial) {
        super(store, key, initial);
    }

    /**
     * Recomputes the curve from current settings, ignoring any stored samples, and prepares it
     * before use.
     */
    private void updateCurve() {
        if (isElectric()) {
            // The power-law curve needs all four values positive and distinct speeds, because its
            // exponent divides by log(maxSpeed / nominalSpeed), which is 0 when they are equal.
            if (getPower() > 0.0 && getMaxSpeed() > 0.0 && getConsumptionRaw() > 0.0 && getNominalSpeed() > 0.0
                    && getMaxSpeed() != getNominalSpeed()) {
                powerCurve = buildPowerLawCurve(getConsumptionRaw(), getNominalSpeed(), getPower(), getMaxSpeed());
            } else {
                // Fallback curve for electric boats: the cubic is scaled to pass through (max
                // speed, power in kW).
                powerCurve = buildShortCubicCurve(getPower(), getMaxSpeed());
            }
        } else {
            // For non-electric boats the curve is the cubic through (nominal speed, consumption).
            if (getPower() <= 0.0 || getMaxSpeed() <= 0.0 || getConsumptionRaw() <= 0.0 || getNominalSpeed() <= 0.0) {
                powerCurve = buildCubicCurve(getConsumption(), getNominalSpeed());
            } else {
                powerCurve = buildCubicCurve(getConsumption(), getNominalSpeed());
            }
        }
        powerCurve.prepare();
    }

    /**
     * Samples speeds from 0 to 2.2 × nominal in steps of nominal/5. With nominal 7 and consumption
     * 20, i = 5 gives (7, 20), and i = 10 gives (14, 160) because power grows with the cube of
     * speed.
     */
    public static PowerCurve buildCubicCurve(double consumption, double nominalSpeed) {
        CoordinateBuffer buffer = new CoordinateBuffer();
        for (int i = 0; i < 12; i++) {
            double speed = (nominalSpeed * i) / 5.0;
            double power = cubicConsumption(speed, consumption, nominalSpeed);
            buffer.add(new GeoPoint2(speed, power));
        }
        // After the loop, the pair (nominal speed, consumption) is added as the last point.
        buffer.add(new GeoPoint2(nominalSpeed, consumption));
        return new PowerCurve(buffer);
    }

    /**
     * Covers only 0 to 0.6 × the given speed in four steps, then ends at (speed, value). With
     * value 10, the last loop point is 0.216 × 10 = 2.16.
     */
    public static PowerCurve buildShortCubicCurve(double consumption, double nominalSpeed) {
        CoordinateBuffer buffer = new CoordinateBuffer();
        for (int i = 0; i < 4; i++) {
            double speed = (nominalSpeed * i) / 5.0;
            double power = cubicConsumptionShort(speed, consumption, nominalSpeed);
            buffer.add(new GeoPoint2(speed, power));
        }
        buffer.add(new GeoPoint2(nominalSpeed, consumption));
        return new PowerCurve(buffer);
    }

    /**
     * Fits power = scale × speed^exp through (nominalSpeed, consumption) and (maxSpeed, maxPower),
     * then samples six points from 0 to maxSpeed.
     */
    public static PowerCurve buildPowerLawCurve(double consumption, double nominalSpeed, double maxPower, double maxSpeed) {
        CoordinateBuffer buffer = new CoordinateBuffer();
        // Example: consumption 2 at 10 and power 16 at 20 give exp = ln 8 / ln 2 = 3.
        double exp = Math.log(maxPower / consumption) / Math.log(maxSpeed / nominalSpeed);
        // Continuing the example, scale = 16 / 20³ = 0.002, so speed 10 yields 0.002 × 1000 = 2,
        // the consumption point.
        double scale = maxPower / Math.pow(maxSpeed, exp);
        // The speeds are 0, 4, 8, 12, 16 and 20 in the example, giving powers 0, 0.128, 1.024,
        // 3.456, 8.192 and 16.
        for (int i = 0; i < 6; i++) {
            double speed = (maxSpeed * i) / 5.0;
            double power = Math.pow(speed, exp) * scale;
            buffer.add(new GeoPoint2(speed, power));
        }
        return new PowerCurve(buffer);
    }

    /**
     * Scales speed³ so the result equals consumption at maxSpeed. A zero maxSpeed returns 0
     * instead of dividing by zero.
     */
    public static double cubicConsumption(double speed, double consumption, double maxSpeed) {
        if (maxSpeed == 0.0) {
            return 0.0;
        }
        return (consumption / Math.pow(maxSpeed, 3.0)) * speed * speed * speed;
    }

    public static double cubicConsumptionShort(double speed, double consumption, double maxSpeed) {
        if (maxSpeed == 0.0) {
            return 0.0;
        }
        return (consumption / Math.pow(maxSpeed, 3.0)) * speed * speed * speed;
    }

    /**
     * Returns the first class, in enum declaration order, whose draft, length, width, height and
     * capacity limits all strictly exceed the boat's. Weight is compared in tonnes.
     */
    private CemtVesselClass findCategory() {
        boolean fits;
        for (CemtVesselClass cemtVesselClass : CemtVesselClass.values()) {
            if (getDepth() < cemtVesselClass.getDraft() && getLength() < cemtVesselClass.getLength() && getWidth() < cemtVesselClass.getWidth() && getMinHeight() < cemtVesselClass.getHeight() && getWeightTonnes() < cemtVesselClass.getCapacity()) {
                fits = true;
            } else {
                fits = false;
            }
            if (fits) {
                return cemtVesselClass;
            }
        }
        // No class fits, for example when a dimension equals or exceeds every class's limit.
        return CemtVesselClass.VIIa;
    }

    /**
     * A count of 0 (also the default when unset) means no stored curve.
     */
    private int readPowerSampleCount() {
        return getInt("nrpowersamples", 0);
    }

    private GeoPoint2 readSample(int index) {
        double speed = getDouble(speedSampleKey(index), 0.0);
        double power = getDouble(powerSampleKey(index), 0.0);
        return new GeoPoint2(speed, power);
    }

    private void writeSample(int index, double x, double y) {
        putDouble(speedSampleKey(index), x);
        putDouble(powerSampleKey(index), y);
    }

    /**
     * Compares identity strings, fuel type, boat type, dimensions, speeds, power and weight.
     * Brand, model, battery, agency and sample keys are not compared. Doubles use !=, so a NaN on
     * either side makes the boats unequal.
     */
    public static boolean fieldsEqual(Boat a, Boat b) {
        if (!a.getName4().equals(b.getName4())) {
            return false;
        }
        if (!a.getMmsi().equals(b.getMmsi())) {
            return false;
        }
        if (!a.getCallsign().equals(b.getCallsign())) {
            return false;
        }
        if (!a.getFuelType().equals(b.getFuelType())) {
            return false;
        }
        if (!a.getBoatType().equals(b.getBoatType())) {
            return false;
        }
        if (a.getConsumption() != b.getConsumption()) {
            return false;
        }
        if (a.getLength() != b.getLength()) {
            return false;
        }
        if (a.getWidth() != b.getWidth()) {
            return false;
        }
        if (a.getDepth() != b.getDepth()) {
            return false;
        }
        if (a.getMinHeight() != b.getMinHeight()) {
            return false;
        }
        if (a.getMaxHeight() != b.getMaxHeight()) {
            return false;
        }
        if (a.getNominalSpeed() != b.getNominalSpeed()) {
            return false;
        }
        if (a.getMaxSpeed() != b.getMaxSpeed()) {
            return false;
        }
        if (a.getPower() != b.getPower()) {
            return false;
        }
        return a.getWeight() == b.getWeight();
    }

    /**
     * Removes sample indices 0 to 99 whatever the stored count is, so a shorter curve written
     * afterwards leaves no old samples at indices up to 99.
     */
    private void clearSamples() {
        for (int i = 0; i < 100; i++) {
            clearSample(i);
        }
    }

    private void clearSample(int index) {
        removeProperty(speedSampleKey(index));
        removeProperty(powerSampleKey(index));
    }

    private static String powerSampleKey(int index) {
        return "power.sample." + index;
    }

    private static String speedSampleKey(int index) {
        return "speed.sample." + index;
    }

    /**
     * Prefers stored samples. Without them, electric boats get a short cubic from consumption at
     * nominal speed, then from power at max speed; failing both they get an empty curve. Other
     * boats get the full cubic.
     */
    private PowerCurve buildPowerCurve() {
        CoordinateBuffer buffer = new CoordinateBuffer();
        if (readPowerSampleCount() <= 0) {
            if (isElectric()) {
                if (getConsumption() > 0.0) {
                    // Here the stored consumption is passed as is; updateCurve's electric fallback
                    // uses power in kW at max speed instead.
                    return buildShortCubicCurve(getConsumption(), getNominalSpeed());
                }
                if (getPower() > 0.0) {
                    return buildShortCubicCurve(getPower(), getMaxSpeed());
                }
                return new PowerCurve(buffer);
            }
            return buildCubicCurve(getConsumption(), getNominalSpeed());
        }
        // Samples are read in index order, so the curve keeps the order they were written by
        // setPowerCurve.
        for (int i = 0; i < readPowerSampleCount(); i++) {
            buffer.add(readSample(i));
        }
        return new PowerCurve(buffer);
    }

    /**
     * Returns the stored value unconverted, in the unit setPower receives (the same key getPower
     * converts from horsepower to kilowatts).
     */
    public double getRawPower() {
        return getDouble("power", 0.0);
    }

    public Boat setHasMariphone(boolean has) {
        putBoolean("hasmariphone", has);
        return this;
    }

    /**
     * Converts the stored horsepower to kilowatts; the curve builders receive this kW value.
     */
    public double getPower() {
        return MathUtil.horsepowerToKilowatts(getDouble("power", 0.0));
    }

    public Boat setLengthInUnit(double value, DistanceUnit unit) {
        if (unit.usesFeet()) {
            return setLengthFeet(value);
        }
        return setLength(value);
    }

    /**
     * METRIC returns km/h, IMPERIAL returns miles, and every other unit falls to the nautical-mile
     * branch.
     */
    public double getMaxSpeedInUnit(DistanceUnit unit) {
        switch (unit) {
            case METRIC:
                return getMaxSpeed();
            case IMPERIAL:
                return getMaxSpeedImperial();
            default:
                return getMaxSpeedOther();
        }
    }

    public Boat setLengthFeet(double value) {
        return setLength(MathUtil.feetToMeters(value));
    }

    public double getMaxSpeed() {
        return getDouble("maxspeed", 0.0);
    }

    /**
     * Lengths are stored in metres; the feet variants convert before calling here.
     */
    public Boat setLength(double value) {
        putDouble("length", value);
        refreshCategory();
        return this;
    }

    public double getMaxSpeedOther() {
        return MathUtil.kilometersToNauticalMiles(getMaxSpeed());
    }

    public Boat setMaxHeightInUnit(double value, DistanceUnit unit) {
        if (unit.usesFeet()) {
            return setMaxHeightFeet(value);
        }
        return setMaxHeight(value);
    }

    public double getMaxSpeedImperial() {
        return MathUtil.kilometersToMiles(getMaxSpeed());
    }

    public Boat setMaxHeightFeet(double value) {
        return setMaxHeight(MathUtil.feetToMeters(value));
    }

    public double getMinHeightInUnit(DistanceUnit unit) {
        if (unit.usesFeet()) {
            return getMinHeightFeet();
        }
        return getMinHeight();
    }

    /**
     * Lowering max height below min height pulls min height down with it. The nested setMinHeight
     * then sees value == max and stops, so the recursion ends after one level.
     */
    public Boat setMaxHeight(double value) {
        putDouble("maxheight", value);
        if (value < getMinHeight()) {
            setMinHeight(value);
        }
        refreshCategory();
        return this;
    }

    public double getMinHeightFeet() {
        return MathUtil.metersToFeet(getMinHeight());
    }

    /**
     * The value is stored as horsepower; setPowerFromKw converts kW before calling here.
     */
    public Boat setPower(double value) {
        putDouble("power", value);
        refreshCategory();
        updateCurve();
        return this;
    }

    public double getMinHeight() {
        return getDouble("minheight", 0.0);
    }

    public Boat setPowerFromKw(double value) {
        return setPower(MathUtil.kilowattsToHorsepower(value));
    }

    public String getMmsi() {
        return getStringWithDefault("mmsi", "");
    }

    public Boat setMaxSpeedInUnit(double value, DistanceUnit unit) {
        switch (unit) {
            case METRIC:
                return setMaxSpeed(value);
            case IMPERIAL:
                return setMaxSpeedImperialValue(value);
            default:
                return setMaxSpeedOther(value);
        }
    }

    /**
     * Fields are applied in CSV order, and each setter has its side effects, so on a failure the
     * fields set before it keep their new values while false is returned. Fields past the 14th are
     * ignored.
     */
    public boolean loadFromCsvLine(String line, String id) {
        if (line == null || line.isEmpty()) {
            return false;
        }
        String[] parts = line.trim().split(";");
        if (parts.length < 14) {
            Logger2.error("cannot process, boat needs at least 14 fields: " + line);
            return false;
        }
        try {
            setWrappedName(CsvUtil.unescape(parts[0]));
            // Runs first, so setBoatType's defaults fill any zero fields; the later columns then
            // overwrite them.
            setTypeCode(Integer.valueOf(parts[1]).intValue());
            setLength(Double.valueOf(parts[2]).doubleValue());
            setWidth(Double.valueOf(parts[3]).doubleValue());
            setDepth(Double.valueOf(parts[4]).doubleValue());
            setMinHeight(Double.valueOf(parts[5]).doubleValue());
            setMaxHeight(Double.valueOf(parts[6]).doubleValue());
            setCallsign(CsvUtil.unescape(parts[7]));
            setMmsi(CsvUtil.unescape(parts[8]));
            setConsumption(Double.valueOf(parts[9]).doubleValue());
            setFuelTypeName(parts[10]);
            // Nominal speed is set before max speed. With nominal 12 and max 10, nominal 12 first
            // raises max to 12, then max 10 lowers nominal back to 10.
            setNominalSpeedValue(Double.valueOf(parts[11]).doubleValue());
            setMaxSpeed(Double.valueOf(parts[12]).doubleValue());
            setWeight(Double.valueOf(parts[13]).doubleValue());
            return true;
        } catch (Exception e) {
            Logger2.error("cannot convert boat: " + line);
            return false;
        }
    }

    public String getModel() {
        return getStringWithDefault("model", "");
    }

    /**
     * Rounds to one decimal: 12.345 becomes 123.45 × ... → round(123.45) = 123 → 12.3.
     */
    public Boat setMaxSpeed(double value) {
        double rounded = Math.round(value * 10.0d) / 10.0d;
        putDouble("maxspeed", rounded);
        // Keeps nominal ≤ max. The nested setNominalSpeedValue sees equal values and does not call
        // back here.
        if (rounded < getNominalSpeed()) {
            setNominalSpeedValue(rounded);
        }
        // Uses the unrounded input, compared against the length-derived planing speed.
        setPlaning(value >= getPlaningSpeed());
        updateCurve();
        return this;
    }

    public String getAgencyName() {
        return getStringWithDefault("agency.name", "");
    }

    public double getConsumption() {
        return getDouble("consumption", 0.0);
    }

    public Boat setMaxSpeedOther(double value) {
        return setMaxSpeed(MathUtil.nauticalMilesToKilometers(value));
    }

    public String getAgencyPhone() {
        return getStringWithDefault("agency.phone", "");
    }

    public double getNominalPower() {
        return powerAtSpeed(getNominalSpeed());
    }

    public Boat setMaxSpeedImperialValue(double value) {
        return setMaxSpeed(MathUtil.milesToKilometers(value));
    }

    public double getBatteryCapacity() {
        return getDouble("batterycapacity", 0.0);
    }

    public double getConsumptionRaw() {
        return getDouble("consumption", 0.0);
    }

    public Boat setMinHeightInUnit(double value, DistanceUnit unit) {
        if (unit.usesFeet()) {
            return setMinHeightFeet(value);
        }
        return setMinHeight(value);
    }

    public int getBatteryStateOfCharge() {
        double capacity = getBatteryCapacity();
        if (capacity == 0.0d) {
            return 0;
        }
        // Example: 35 remaining of 80 gives 3500 / 80 = 43.75, which rounds to 44 percent.
        return (int) Math.round((getRemainingBatteryCapacity() * 100.0d) / capacity);
    }

    public double getNominalSpeedInUnit(DistanceUnit unit) {
        switch (unit) {
            case METRIC:
                return getNominalSpeed();
            case IMPERIAL:
                return getNominalSpeedImperial();
            default:
                return getNominalSpeedOther();
        }
    }

    public Boat setMinHeightFeet(double value) {
        return setMinHeight(MathUtil.feetToMeters(value));
    }

    public double getWidthInUnit(DistanceUnit unit) {
        if (unit.usesFeet()) {
            return getWidthFeet();
        }
        return getWidth();
    }

    /**
     * An unset value reads as 7.0, not 0, so checks for zero only catch an explicitly stored 0.
     */
    public double getNominalSpeed() {
        return getDouble("nominalspeed", 7.0d);
    }

    /**
     * Raising min height above max height pushes max height up with it, which keeps min ≤ max.
     */
    public Boat setMinHeight(double value) {
        putDouble("minheight", value);
        if (value > getMaxHeight()) {
            setMaxHeight(value);
        }
        refreshCategory();
        return this;
    }

    public double getWidthFeet() {
        return MathUtil.metersToFeet(getWidth());
    }

    public double getNominalSpeedOther() {
        return MathUtil.kilometersToNauticalMiles(getNominalSpeed());
    }

    public Boat setMmsi(String value) {
        putString("mmsi", value.trim());
        return this;
    }

    public double getWidth() {
        return getDouble("width", 0.0);
    }

    public double getNominalSpeedImperial() {
        return MathUtil.kilometersToMiles(getNominalSpeed());
    }

    public Boat setModel(String value) {
        putString("model", value);
        return this;
    }

    public String getBrand() {
        return getStringWithDefault("brand", "");
    }

    /**
     * Nominal speed is stored in km/h; this returns it in metres per second.
     */
    public double getCruiseSpeed() {
        return MathUtil.kmhToMetersPerSecond(getNominalSpeed());
    }

    public Boat setConsumption(double value) {
        putDouble("consumption", value);
        updateCurve();
        return this;
    }

    public String getCallsign() {
        return getStringWithDefault("callsign", "");
    }

    public Boat setNominalSpeedInUnit(double value, DistanceUnit unit) {
        switch (unit) {
            case METRIC:
                return setNominalSpeedValue(value);
            case IMPERIAL:
                return setNominalSpeedImperial(value);
            default:
                return setNominalSpeedOther(value);
        }
    }

    public CemtVesselClass getCategory() {
        return this.category;
    }

    public double powerAtSpeed(double speed) {
        return this.powerCurve.evaluate(speed);
    }

    /**
     * Rounds like setMaxSpeed. A nominal above max raises max, which itself rebuilds the curve,
     * and the curve is then rebuilt again here.
     */
    public Boat setNominalSpeedValue(double value) {
        double rounded = Math.round(value * 10.0d) / 10.0d;
        putDouble("nominalspeed", rounded);
        if (rounded > getMaxSpeed()) {
            setMaxSpeed(rounded);
        }
        updateCurve();
        return this;
    }

    public double getDepthInUnit(DistanceUnit unit) {
        if (unit.usesFeet()) {
            return getDepthFeet();
        }
        return getDepth();
    }

    public Boat setNominalSpeedOther(double value) {
        return setNominalSpeedValue(MathUtil.nauticalMilesToKilometers(value));
    }

    public double getDepthFeet() {
        return MathUtil.metersToFeet(getDepth());
    }

    public ArgumentsBase toSummary() {
        ArgumentsBase headerMap = new ArgumentsBase();
        headerMap.putString("brand", getBrand());
        headerMap.putString("model", getModel());
        headerMap.putString("agency", getAgencyName());
        headerMap.putString("agencyPhone", getAgencyPhone());
        headerMap.putDouble("batteryCapacity", getBatteryCapacity());
        headerMap.putInt("batteryStateOfCharge", getBatteryStateOfCharge());
        return headerMap;
    }

    public Boat setNominalSpeedImperial(double value) {
        return setNominalSpeedValue(MathUtil.milesToKilometers(value));
    }

    public double getDepth() {
        return getDouble("depth", 0.0);
    }

    public double getRemainingBatteryCapacity() {
        return getDouble("remainingbatterycapacity", 0.0);
    }

    public Boat setPlaning(boolean value) {
        putBoolean("planing", value);
        return this;
    }

    public double getWidthDisplay(DistanceUnit unit) {
        if (unit.usesFeet()) {
            return getWidthDisplayFeet();
        }
        return getWidthDisplayMetric();
    }

    /**
     * An unset type defaults to CRUISER, and any exception from fromName on an unknown name also
     * yields CRUISER.
     */
    public BoatType getBoatType() {
        try {
            return BoatType.fromName(getStringOrDefault("type", BoatType.CRUISER.toString()));
        } catch (Exception e) {
            return BoatType.CRUISER;
        }
    }

    public double getWidthDisplayFeet() {
        return MathUtils.roundToOneDecimal(MathUtil.metersToFeet(getWidth()));
    }

    public double getWeight() {
        return getDouble("weight", 0.0);
    }

    public Boat setTypeCode(int code) {
        setBoatType(BoatType.fromCode(code));
        return this;
    }

    public double getWidthDisplayMetric() {
        return MathUtils.roundToTwoDecimals(getDouble("width", 0.0));
    }

    /**
     * Weight divided by 1000 and rounded to one decimal; findCategory compares this against class
     * capacity.
     */
    public double getWeightTonnes() {
        return MathUtils.roundToOneDecimal(getWeight() / 1000.0d);
    }

    /**
     * Stores the type, then fills only the fields that are still zero from that type's defaults,
     * each through its normal setter.
     */
    public Boat setBoatType(BoatType value) {
        putString("type", value.toString());
        if (getDepth() == 0.0) {
            setDepth(value.defaultDepth());
        }
        if (getWidth() == 0.0) {
            setWidth(value.defaultWidth());
        }
        if (getLength() == 0.0) {
            setLength(value.defaultLength());
        }
        // If both heights are zero, setMinHeight raises max height to the min default, so the
        // max-height default below applies only when the min default is 0.
        if (getMinHeight() == 0.0) {
            setMinHeight(value.defaultMinHeight());
        }
        if (getMaxHeight() == 0.0) {
            setMaxHeight(value.defaultMaxHeight());
        }
        // An unset nominal speed reads as 7.0, so this default applies only after an explicit 0.
        if (getNominalSpeed() == 0.0) {
            setNominalSpeedValue(value.defaultNominalSpeed());
        }
        if (getMaxSpeed() == 0.0) {
            setMaxSpeed(value.defaultMaxSpeed());
        }
        // Boats with no fuel type read as WIND and get no consumption default. getBoatType here
        // returns the type just stored.
        if (getFuelType() != FuelType.WIND && getConsumption() == 0.0) {
            if (getFuelType() == FuelType.ELECTRIC) {
                setConsumption(getBoatType().electricConsumption());
            } else {
                setConsumption(getBoatType().fuelConsumption());
            }
        }
        // Refreshes the category once more after all defaults are applied.
        refreshCategory();
        return this;
    }

    public double getDepthDisplay(DistanceUnit unit) {
        if (unit.usesFeet()) {
            return getDepthDisplayFeet();
        }
        return getDepthDisplayMetric();
    }

    /**
     * Registration applies when a marine radio is flagged, the type is cargo ship, or length is at
     * least 20 m.
     */
    public boolean requiresRegistration() {
        if (getBoolean("hasmariphone", false) || isCargoShip() || getLength() >= 20.0d) {
            return true;
        }
        return false;
    }

    public Boat setWeight(double value) {
        putDouble("weight", value);
        refreshCategory();
        return this;
    }

    public double getDepthDisplayFeet() {
        return MathUtils.roundToOneDecimal(MathUtil.metersToFeet(getDepth()));
    }

    public boolean isElectric() {
        return getFuelType() == FuelType.ELECTRIC;
    }

    public Boat setWeightTonnes(double value) {
        return setWeight(value * 1000.0d);
    }

    public double getDepthDisplayMetric() {
        return MathUtils.roundToTwoDecimals(getDouble("depth", 0.0));
    }

    /**
     * Writes the same 14 fields in the order loadFromCsvLine reads them, escaping the three
     * free-text fields.
     */
    public String toCsv() {
        return CsvUtil.join(CsvUtil.escape(getName4()), getBoatType().getCode(), getLength(), getWidth(), getDepth(),
                getMinHeight(), getMaxHeight(), CsvUtil.escape(getCallsign()), CsvUtil.escape(getMmsi()), getConsumption(),
                getFuelType(), getNominalSpeed(), getMaxSpeed(), getWeight());
    }

    public double getLengthDisplay(DistanceUnit unit) {
        if (unit.usesFeet()) {
            return getLengthDisplayFeet();
        }
        return getLengthDisplayMetric();
    }

    public boolean isNotCargoShip() {
        return getBoatType() != BoatType.CARGO_SHIP;
    }

    public void refreshCategory() {
        this.category = findCategory();
    }

    /**
     * Delegates to fieldsEqual, so two boats with the same compared fields are equal regardless of
     * other stored keys.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Boat)) {
            return false;
        }
        Boat otherBoat = (Boat) other;
        return fieldsEqual(this, otherBoat);
    }

    public double getLengthDisplayFeet() {
        return MathUtils.roundToOneDecimal(MathUtil.metersToFeet(getLength()));
    }

    public boolean isPlaning() {
        return getBoolean("planing", false);
    }

    public boolean isFuelPowered() {
        return getFuelType().usesFuel();
    }

    public double getLengthDisplayMetric() {
        return MathUtils.roundToTwoDecimals(getDouble("length", 0.0));
    }

    public boolean isCargoShip() {
        return !isNotCargoShip();
    }

    public double getMaxSpeedDisplay(DistanceUnit unit) {
        switch (unit) {
            case METRIC:
                return getMaxSpeedDisplayMetric();
            case IMPERIAL:
                return getMaxSpeedDisplayImperial();
            default:
                return getMaxSpeedDisplayOther();
        }
    }

    public VesselReport createRecordFrom(String reportId, TrackPoint recordContext, Boat boat, String description, GeoPoint location, String locationName, int locationIndex, String sender, Object payload) {
        // The speed is rounded to two decimals: 1.23456 becomes 1.23, and no rate of turn is
        // reported. The vessel fields come from the boat argument, not from this.
        return new VesselReport(reportId, CodeFormatter.nowEpochSeconds(), recordContext.location, boat.getBoatType(), boat.getFuelType(), boat.getName4(), boat.getMmsi(), boat.getCallsign(), boat.getLength(), boat.getWidth(), boat.getMaxHeight(), boat.getDepth(), description, location, locationName, locationIndex, Math.round(recordContext.speedKmh * 100.0d) / 100.0d, recordContext.bearing, 0.0, new ArrayList(), "", DataSource.NAVKID, sender, boat.toSummary(), 0L, payload);
    }

    public double getMaxSpeedDisplayMetric() {
        return MathUtils.roundToOneDecimal(getDouble("maxspeed", 0.0));
    }

    /**
     * Like createRecordFrom, but uses this boat's own fields, an empty GeoPoint, an empty location
     * name and index 0.
     */
    public VesselReport createRecordFromSelf(String reportId, TrackPoint recordContext, String description, String sender, Object payload) {
        return new VesselReport(reportId, CodeFormatter.nowEpochSeconds(), recordContext.location, getBoatType(), getFuelType(), getName4(), getMmsi(), getCallsign(), getLength(), getWidth(), getMaxHeight(), getDepth(), description, new GeoPoint(), "", 0, Math.round(recordContext.speedKmh * 100.0d) / 100.0d, recordContext.bearing, 0.0, new ArrayList(), "", DataSource.NAVKID, sender, toSummary(), 0L, payload);
    }

    public double getMaxSpeedDisplayOther() {
        return MathUtils.roundToOneDecimal(MathUtil.kilometersToNauticalMiles(getMaxSpeed()));
    }

    public double getMaxSpeedDisplayImperial() {
        return MathUtils.roundToOneDecimal(MathUtil.kilometersToMiles(getMaxSpeed()));
    }

    public Boat setAgencyName(String value) {
        putString("agency.name", value);
        return this;
    }

    public double getNominalSpeedDisplay(DistanceUnit unit) {
        switch (unit) {
            case METRIC:
                return getNominalSpeedDisplayMetric();
            case IMPERIAL:
                return getNominalSpeedDisplayImperial();
            default:
                return getNominalSpeedDisplayOther();
        }
    }

    public double getNominalSpeedDisplayMetric() {
        return MathUtils.roundToOneDecimal(getDouble("nominalspeed", 7.0d));
    }

    public Boat setAgencyPhone(String value) {
        putString("agency.phone", value);
        return this;
    }

    public double getNominalSpeedDisplayOther() {
        return MathUtils.roundToOneDecimal(MathUtil.kilometersToNauticalMiles(getNominalSpeed()));
    }

    /**
     * Tank and battery capacity are exclusive; setting one removes the other key.
     */
    public Boat setTankCapacity(double value) {
        putDouble("tankcapacity", value);
        removeProperty("batterycapacity");
        return this;
    }

    public double getNominalSpeedDisplayImperial() {
        return MathUtils.roundToOneDecimal(MathUtil.kilometersToMiles(getNominalSpeed()));
    }

    public Boat setBatteryCapacity(double value) {
        putDouble("batterycapacity", value);
        removeProperty("tankcapacity");
        return this;
    }

    /**
     * An unset fuel type reads as WIND.
     */
    public FuelType getFuelType() {
        return FuelType.fromName(getStringOrDefault("fueltype", FuelType.WIND.toString()));
    }

    public Boat setWidthInUnit(double value, DistanceUnit unit) {
        if (unit.usesFeet()) {
            return setWidthFeet(value);
        }
        return setWidth(value);
    }

    public double getPlaningSpeedInUnit(DistanceUnit unit) {
        switch (unit) {
            case METRIC:
                return getPlaningSpeed();
            case IMPERIAL:
                return getPlaningSpeedImperial();
            default:
                return getPlaningSpeedOther();
        }
    }

    public Boat setWidthFeet(double value) {
        return setWidth(MathUtil.feetToMeters(value));
    }

    // Speed of a wave whose wavelength is 85% of the boat length
    public double getPlaningSpeed() {
        // Example: length 10 gives λ = 8.5, √(9.81 × 8.5 / 2π) ≈ 3.643 m/s, which is about 13.1
        // km/h after rounding.
        return MathUtils.roundToOneDecimal(MathUtil.metersPerSecondToKmh(Math.sqrt(getLength() * 0.85d * 9.81d / 2.0d / 3.141592653589793d)));
    }

    public Boat setWidth(double value) {
        putDouble("width", value);
        refreshCategory();
        return this;
    }

    public double getPlaningSpeedOther() {
        return MathUtils.roundToOneDecimal(MathUtil.kilometersToNauticalMiles(getPlaningSpeed()));
    }

    public Boat setBrand(String value) {
        putString("brand", value);
        return this;
    }

    public double getPlaningSpeedImperial() {
        return MathUtils.roundToOneDecimal(MathUtil.kilometersToMiles(getPlaningSpeed()));
    }

    public Boat setCallsign(String value) {
        putString("callsign", value.trim().toUpperCase());
        return this;
    }

    public double getLengthInUnit(DistanceUnit unit) {
        if (unit.usesFeet()) {
            return getLengthFeet();
        }
        return getLength();
    }

    /**
     * Persists the curve as indexed speed/power keys plus a count. Keys and values must be Double
     * or the casts throw ClassCastException. The powerCurve field itself is left unchanged.
     */
    public Boat setPowerCurve(PowerCurve curve) {
        clearSamples();
        // The count is written as a long and read back with getInt.
        putLong("nrpowersamples", curve.size());
        for (int i = 0; i < curve.size(); i++) {
            KeyValue pair = curve.getPair(i);
            writeSample(i, ((Double) pair.key).doubleValue(), ((Double) pair.value).doubleValue());
        }
        return this;
    }

    public double getLengthFeet() {
        return MathUtil.metersToFeet(getLength());
    }

    public Boat setDepthInUnit(double value, DistanceUnit unit) {
        if (unit.usesFeet()) {
            return setDepthFeet(value);
        }
        return setDepth(value);
    }

    public double getLength() {
        return getDouble("length", 0.0);
    }

    public Boat setDepthFeet(double value) {
        return setDepth(MathUtil.feetToMeters(value));
    }

    public double getMaxHeightInUnit(DistanceUnit unit) {
        if (unit.usesFeet()) {
            return getMaxHeightFeet();
        }
        return getMaxHeight();
    }

    public Boat setDepth(double value) {
        putDouble("depth", value);
        refreshCategory();
        return this;
    }

    public double getMaxHeightFeet() {
        return MathUtil.metersToFeet(getMaxHeight());
    }

    public Boat setFuelType(FuelType type) {
        putString("fueltype", type.toString());
        updateCurve();
        return this;
    }

    public double getMaxHeight() {
        return getDouble("maxheight", 0.0);
    }

    public Boat setFuelTypeName(String name) {
        return setFuelType(FuelType.fromName(name));
    }
}
