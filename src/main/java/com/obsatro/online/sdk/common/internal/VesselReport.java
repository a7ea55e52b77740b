/*
 * Holds one vessel report in ByteStore-backed storage. Numeric values (time, position,
 * destination, ETA, dimensions, speed, bearing, rotation, type, fuel, source, IMO and route
 * bounds) are written through static accessors that are all registered on one shared schema. Text
 * values go into a single string array: ten fixed slots come first, followed by key/value property
 * pairs. The main constructor normalizes its inputs and derives an id, an encoded polyline, a
 * call-sign-based MMSI and a country value before storing them, and fromJson parses reports into
 * that constructor. Apart from userData, changes produce new reports: withTimeSecUtc, withName and
 * withPoint rebuild a full report from the getters, and interpolateTo chains them to project a
 * vessel forward.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * information about a vessel: location, information and planned route
 */
public class VesselReport extends ByteStore implements Comparable, ObjectFactory {

	/**
	 * Each report gets its own DefaultSupport, which getObserver returns.
	 */
	private final DefaultSupport helper;

	/**
	 * Every static accessor below is created against this one schema in the static block, and the
	 * schema's getSize result is taken only after all of them exist.
	 */
	private final static Context2 schema;

	private final static SelectionHelper timeSecUtc;

	private final static CoordinateAccessor point;

	private final static CoordinateAccessor destination;

	private final static SelectionHelper etaSecUtc;

	private final static IntegerSlot vesselType;

	private final static IntegerSlot source;

	private final static BoundsRenderer bounds;

	/**
	 * Holds schema.getSize() taken after all accessors are registered; every report passes it to
	 * the ByteStore constructor.
	 */
	private final static int serialVersionUid;

	/** no report */
	public static final VesselReport NONE;

	/**
	 * The waypoint list exactly as passed in, possibly null. withName and withPoint pass this same
	 * list on, while withTimeSecUtc builds a new list with shifted ETAs. Elements are cast to
	 * NavObstacle wherever they are read.
	 */
	private final List route;

	private final static DoubleField widthMeters;

	private final static DoubleField heightMeters;

	private final static DoubleField draughtMeters;

	private final static DoubleField lengthMeters;

	private final static DoubleField speedKmh;

	private final static DoubleField bearingDeg;

	private final static DoubleField rotationSpeed;

	private final static IntegerSlot fuelType;

	private final static LongField imo;

	/** holds arbitrary named attributes as a string array */
	private final static StringArrayField attributes;

	/**
	 * A caller-attached object kept outside the stored layout. It is the only value setUserData
	 * can change after construction, and every with-copy carries the same reference over.
	 */
	private Object userData;

	/**
	 * Index of the first property key in the attribute array. The constructor always adds ten
	 * fixed entries (slots 0 to 9) first, so this is 10 for every report.
	 */
	public final int dataOffset;

	static {
		// Accessors are created in a fixed order against the one schema. NONE has to be built
		// last, because its constructor writes through every accessor and would hit null fields if
		// any were still unassigned.
		schema = new Context2();
		timeSecUtc = new SelectionHelper(schema);
		point = new CoordinateAccessor(schema);
		destination = new CoordinateAccessor(schema);
		etaSecUtc = new SelectionHelper(schema);
		vesselType = new IntegerSlot(schema);
		source = new IntegerSlot(schema);
		bounds = new BoundsRenderer(schema);
		widthMeters = new DoubleField(schema, 10.0);
		heightMeters = new DoubleField(schema, 10.0);
		draughtMeters = new DoubleField(schema, 100.0);
		lengthMeters = new DoubleField(schema, 10.0);
		speedKmh = new DoubleField(schema, 100.0);
		bearingDeg = new DoubleField(schema, 10.0);
		rotationSpeed = new DoubleField(schema, 10.0);
		fuelType = new IntegerSlot(schema);
		imo = new LongField(schema);
		attributes = new StringArrayField(schema);
		// Read only after every accessor has been created against the schema, so the value covers
		// all of them.
		serialVersionUid = (Integer) schema.getSize();
		// Built through the short constructor with id "null", GeoPoint.ZERO and CANOE; its time is
		// the clock reading when the class initializes.
		NONE = new VesselReport("null", GeoPoint.ZERO, BoatType.CANOE);
	}

	/**
	 * @param id
	 *            a unique id, not null
	 * @param timeSecUtc
	 *            UTC time of position reporting
	 * @param point
	 *            the actual position of the vessel
	 * @param boatType
	 *            the boat type of the vessel (cannot be null)
	 * @param fuelType
	 *            the type of fuel
	 * @param name
	 *            the vessel name (cannot be null)
	 * @param mmsi
	 *            maritime mobile service identified (cannot be null)
	 * @param callSign
	 * @param lengthMeters
	 * @param widthMeters
	 * @param heightMeters
	 * @param draughtMeters
	 *            distance between the water line and the bottom of the vessel
	 * @param captain
	 *            can be empty
	 * @param destinationPoint
	 *            named destination port
	 * @param destinationName
	 *            named destination port (not null, can be empty)
	 * @param etaSecUtc
	 *            time of arrival at the destination port
	 * @param speedKmh
	 * @param bearingDeg
	 *            compass bearing of the current movement
	 * @param rotationSpeed
	 *            speed of rotation around the longitudinal axis
	 * @param route
	 *            the route of the vessel as a series of waypoints with their
	 *            projected timings
	 * @param polyline
	 *            optional encoded polyline; if blank it is built from the route
	 * @param source
	 *            data source, cannot be null
	 * @param phone
	 * @param imo
	 * @param properties
	 *            arbitrary properties
	 */
	public VesselReport(final String id, final int timeSecUtc, final GeoPoint point, final BoatType boatType, final FuelType fuelType,
			final String name, final String mmsi, final String callSign, final double lengthMeters, final double widthMeters,
			final double heightMeters, final double draughtMeters, final String captain,

			final GeoPoint destinationPoint, final String destinationName, final int etaSecUtc, final double speedKmh, final double bearingDeg,
			final double rotationSpeed, final List route, final String polyline, final DataSource source, final String phone,
			final long imo,
			final ArgumentsBase properties) {

		// Forwards every argument unchanged except that imo moves after properties, and passes
		// null as userData.
		this(id, timeSecUtc, point, boatType, fuelType, name, mmsi, callSign, lengthMeters, widthMeters, heightMeters, draughtMeters, captain,
				destinationPoint, destinationName, etaSecUtc, speedKmh, bearingDeg, rotationSpeed, route, polyline, source, phone, properties, imo,
				null);
	}

	public VesselReport(final String id, final int timeSecUtc, final GeoPoint point, final BoatType boatType, final FuelType fuelType,
			final String name, final String mmsi, final String callSign, final double lengthMeters, final double widthMeters,
			final double heightMeters, final double draughtMeters, final String captain,

			final GeoPoint destinationPoint, final String destinationName, final int etaSecUtc, final double speedKmh, final double bearingDeg,
			final double rotationSpeed, final List waypoints, final String polyline, final DataSource source, final String phone,
			final ArgumentsBase properties, final long imo, final Object userData) {

		// Java requires super to run first; it receives the schema value before any accessor
		// writes into this instance.
		super(serialVersionUid);
		this.helper = new DefaultSupport();

		TODAT_OPTIMIZATION_FOR_VESSEL_REDUCE_MEMORY_FOOTPRINT:
		{
			VesselReport.timeSecUtc.setPosition(this, timeSecUtc);
			// The position is stored as a rounded copy, while destinationPoint is written as given
			// and boundsOf below still receives the unrounded point.
			VesselReport.point.writePoint(this, point.roundedCopy());
			VesselReport.vesselType.writeValue(this, boatType.getCode());
			VesselReport.fuelType.writeValue(this, fuelType.ordinal());
			// Length and width are stored as the larger and smaller of the two inputs, so swapped
			// inputs are normalized: length 5 with width 20 stores length 20 and width 5. buildId
			// still receives the original arguments.
			VesselReport.lengthMeters.write(this, Math.max(lengthMeters, widthMeters));
			VesselReport.widthMeters.write(this, Math.min(lengthMeters, widthMeters));
			VesselReport.heightMeters.write(this, heightMeters);
			VesselReport.draughtMeters.write(this, draughtMeters);
			destination.writePoint(this, destinationPoint);
			VesselReport.etaSecUtc.setPosition(this, etaSecUtc);
			VesselReport.speedKmh.write(this, speedKmh);
			// A bearing of exactly -1 is stored as 0.0; every other value, including other
			// negatives, is written unchanged.
			VesselReport.bearingDeg.write(this, bearingDeg == -1 ? 0.0 : bearingDeg);
			VesselReport.rotationSpeed.write(this, rotationSpeed);
			this.route = waypoints; // can be null
			// The bounds cover the route waypoints when there are any, and otherwise a box around
			// the position expanded by 5.0 (see boundsOf).
			VesselReport.bounds.render(this, boundsOf(waypoints, point));
			VesselReport.source.writeValue(this, source.getCode());
			VesselReport.imo.writeValue(this, imo);
			this.userData = userData;
		}

		// A non-empty id is used as is; otherwise one is derived from name, MMSI and dimensions.
		// Since the rounded dimensions are never empty, slot 0 always ends up non-empty.
		final String internalId = buildId(id, mmsi, name, callSign, lengthMeters, widthMeters);

		// Slots 0 to 9 are fixed and read back by number: getName3 reads 1, getMmsi 2, getCallSign
		// 3, getCaptain 4, getSourceId 5, getPhone 6, getPolyline 7 and getDescription 9.
		// Inserting or reordering entries here shifts all of them and changes dataOffset.
		final List<String> attributeValues = new ArrayList<>();
		attributeValues.add(internalId); // 0
		attributeValues.add(normalizeName(name.trim())); // 1
		attributeValues.add(mmsi.trim()); // 2
		// Hyphens and spaces are removed and the result upper-cased, so "pd-12 34" becomes
		// "PD1234". Slots 8 and 9 are derived from the raw callSign argument instead.
		attributeValues.add(callSign.trim().replace("-", "").replace(" ", "").toUpperCase()); // 3
		attributeValues.add(StringUtils.toCamelCase(captain.trim())); // 4
		attributeValues.add(phone); // 5
		attributeValues.add(StringUtils.toCamelCase(destinationName.trim())); // 6

		// The stored polyline is either the given one or one encoded from the waypoints.
		attributeValues.add(encodePolyline(polyline, waypoints)); // 7

		attributeValues.add(deriveMmsi(callSign)); // 8
		attributeValues.add(countryOf(mmsi, callSign)); // 9

		dataOffset = attributeValues.size();
		if (null != properties) {
			for (final KeyValueJson kvp : (Iterable<KeyValueJson>) properties) {
				final String k = kvp.getKey();
				// A key or value containing a comma is logged and the whole pair is skipped, so
				// keys and values still alternate strictly after dataOffset.
				if (k.contains(",")) {
					Log2.error("key of property has a comma in it: " + k);
					continue;
				}
				final String v = kvp.getValue();
				if (v.contains(",")) {
					Log2.error("value of property '" + k + "' has a comma in it: " + v);
					continue;
				}
				attributeValues.add(k);
				attributeValues.add(v);
			}
		}
		VesselReport.attributes.setStrings(this, attributeValues);
	}

	public static boolean isSlow(final double kmh) {
		// Speeds below 0.3 km/h count as stationary; formatSpeed then prints the stationary text
		// instead of a number.
		return kmh < 0.3;
	}

	public static String deriveMmsi(final String callSign) {
		return buildMmsiFromCallSign(callSign);

	}

	private static Bounds boundsOf(final List waypoints, final GeoPoint p1) {
		// With no waypoints, the box is the single position expanded by 5.0. Otherwise it starts
		// at the first waypoint and extends over every waypoint, so the vessel's own position is
		// not included. Each element must be a NavObstacle, or the cast throws.
		if (waypoints == null || waypoints.isEmpty()) {
			return new Bounds(p1).expand(5.0);
		}
		Bounds b = new Bounds(((NavObstacle) waypoints.get(0)).point);
		for (final Object ele : waypoints) {
			final NavObstacle wp = (NavObstacle) ele;
			b = b.extend(wp.point);
		}
		return b;
	}

	private static void appendPart(final StringBuilder sb, final String s, final String sep) {
		// Empty parts are skipped and the separator is written only between parts, so no leading
		// or doubled separators appear.
		if (s.isEmpty()) {
			return;
		}
		if (sb.length() > 0) {
			sb.append(sep);
		}
		sb.append(s);
	}

	private static String encodePolyline(final String polyline, final List<NavObstacle> waypoints) {
		// A non-blank given polyline always wins over the waypoints. Otherwise the result is an
		// empty string when there are no waypoints, or their points in list order encoded with
		// PolylineEncoder.
		if (StringUtils.isNotBlank(polyline)) {
			return polyline;
		}
		if (waypoints == null || waypoints.isEmpty()) {
			return "";
		}

		final Polyline4 newPolyline = new Polyline4();
		for (final NavObstacle wp : waypoints) {
			newPolyline.add(wp.point);
		}

		return PolylineEncoder.encode(newPolyline);
	}

	/**
	 * The MMSI lookup is tried first. The call sign is used only when the MMSI is blank or its
	 * lookup yields null. When neither gives a result, null is returned and stored as is in slot
	 * 9.
	 */
	private static String countryOf(final String mmsi, final String callSign) {
		// preference non-blank MMSI
		if (!StringUtils.isBlank(mmsi)) {
			final String cc3 = MidCountryLookup.getCountryName(mmsi);
			if (cc3 != null) {
				return cc3;
			}
		}
		// secondary preference callsign
		if (!StringUtils.isBlank(callSign)) {
			final int code = countryCodeOf(callSign);
			if (code != 0) {
				return MarinaRules.getCountryCode3(code);
			}
		}
		return null;
	}

	private static String buildId(final String id, final String mmsi, final String name,
			final String callSign, final double lengthMeters, final double widthMeters) {
		if (!id.isEmpty()) {
			return id;
		}
		// Example: name "Sea Star", mmsi "244123456", length 20.4, width 5.6 gives "Sea-Star",
		// then "-244123456", then "-20", then "x6", lower-cased to "sea-star-244123456-20x6".
		final StringBuilder b = new StringBuilder();
		appendPart(b, name.replace(" ", "-"), "-");
		appendPart(b, mmsi, "-");
		appendPart(b, "" + Math.round(lengthMeters), "-");
		appendPart(b, "" + Math.round(widthMeters), "x");
		return b.toString().toLowerCase();
	}

	/**
	 * @param callSign
	 *            six characters, or seven starting with '9'
	 * @return country code derived from the first character, 0 if unknown
	 */
	public static int countryCodeOf(final String callSign) {
		// An empty call sign maps to a space character, so the length check below returns 0
		// without calling charAt on an empty string.
		final char letter = callSign.isEmpty() ? ' ' : callSign.charAt(0);
		// Seven characters with a leading '9' are rechecked without the '9': "9PD1234" is looked
		// up as "PD1234" and gives 1.
		if (letter == '9' && callSign.length() == 7) {
			// drop the leading 9
			return countryCodeOf(callSign.substring(1));
		}
		// Any other length gives 0, so only six-character call signs reach the table below.
		if (callSign.length() != 6) {
			return 0;
		}

		// Looks up a code by the first character. Several characters share a code: K, M, R, U, W
		// and '1' all give 38, and O, Q and '0' all give 3. Lowercase letters and unlisted
		// characters fall to the default branch, which warns and returns 0.
		switch (letter) {
			case 'A':
				return 15;
			case 'B':
			case 'P':
				return 1;
			case 'C':
				return 21;
			case 'D':
				return 2;
			case 'E':
				return 35;
			case 'F':
				return 4;
			case 'G':
				return 51;
			case 'H':
				return 12;
			case 'I':
				return 5;
			case 'J':
				return 57;
			case 'K':
				return 38;
			case 'L':
				return 10;
			case 'M':
				return 38;
			case 'N':
				return 22;
			case 'O':
			case 'Q':
				return 3;
			case 'R':
				return 38;
			case 'S':
				return 17;
			case 'T':
				return 30;
			case 'U':
				return 38;
			case 'V':
				return 31;
			case 'W':
				return 38;
			case 'X':
				return 8;
			case 'Y':
				return 49;
			case 'Z':
				return 55;
			// Reachable only for a six-character call sign that starts with a space, since empty
			// input has already returned 0.
			case ' ':
				return 0;
			case '8':
				return 56;
			case '9':
				return 25;
			case '0':
				return 3;
			case '1':
				return 38;
			case '2':
				return 58;
			case '3':
				return 54;
			case '4':
				return 11;
			case '5':
				return 18;
			default:
				Log2.warn("country letter not recognized for callsign'" + callSign + "': " + letter);
				return 0;
		}
	}

	public static String buildMmsiFromCallSign(final String callSign) {
		// Example: "PD1234" gives code 1 and prefix "244". 'D' is 68, minus 64 gives 4, padded to
		// "04", and the rest is "1234", so the result is "9244041234". Null or short input returns
		// "" while an unmapped country returns null, so callers can see two different empty
		// results.
		if (callSign == null || callSign.length() < 6) {
			return "";
		}
		final int cc = countryCodeOf(callSign);
		final String mid = midForCountry(cc);
		if (mid == null) {
			return null;
		}
		return "9" + mid + String.format("%02d", callSign.charAt(1) - 64) + callSign.substring(2);
	}

	/**
	 * @param name
	 *            up to arbitrary level of fuzziness
	 * @return lower-case name without blanks
	 */
	public static String normalizeKey(final String name) {
		// Example: "Sea Star " becomes "seastar". Blanks are removed before trim, so the trim only
		// strips other leading or trailing whitespace.
		return name.replace(" ", "").trim().toLowerCase();
	}

	private static String midForCountry(final int cc) {
		// Maps codes from countryCodeOf to three-digit strings. Code 0 gives null silently; any
		// other unlisted code is logged and gives null.
		switch (cc) {
			case 1:
				return "244";
			case 2:
				return "211";
			case 3:
				return "205";
			case 4:
				return "227";
			case 5:
				return "247";
			case 8:
				return "219";
			case 11:
				return "224";
			case 12:
				return "269";
			case 15:
				return "203";
			case 17:
				return "265";
			case 18:
				return "215";
			case 21:
				return "263";
			case 30:
				return "271";
			case 31:
				return "232";
			case 35:
				return "250";
			case 10:
				return "253";
			case 49:
				return "264";
			case 51:
				return "207";
			case 22:
				return "338";
			case 24:
				return "237";
			case 57:
				return "431";
			case 54:
				return "351";
			case 55:
				return "601";
			case 56:
				return "314";
			case 58:
				return "443";
			case 42:
				return "236";
			case 25:
				return "238";
			case 38:
				return "503";
			case 0:
				return null;
			default:
				Log2.warn("country not recognized: " + cc);
				return null;

		}

	}

	public static String normalizeName(final String name) {
		return StringUtils.toDisplayName(name);
	}

	/** parses a report from its JSON form, returns null if that fails */
	public static VesselReport fromJson(final JsonNode2 json) {
		try {
			// Unlike fuelType and destination, vesselType is not null-checked, so a report without
			// it throws on asString. That exception is caught below and yields null.
			final int timeSecUtc = json.getInt("timeSecUtc");
			final GeoPoint point = GeoPoint.fromJson(json.getChild("point"));
			final JsonNode2 vesselTypeJson = json.getChild("vesselType");
			final JsonNode2 fuelTypeJson = json.getChild("fuelType");
			final FuelType fuelType = fuelTypeJson == null ? FuelType.UNKNOWN : FuelType.fromName(fuelTypeJson.asString());
			final String name = json.getStringOrDefault("boatName", "");
			final String destinationName = json.getStringOrDefault("destinationName", "");
			final String mmsi = json.getStringOrDefault("mmsi", "");
			final String callSign = json.getStringOrDefault("callSign", "");
			final double lengthMeters = json.getDoubleOrDefault("lengthMeters", 0.0);
			final double widthMeters = json.getDoubleOrDefault("widthMeters", 0.0);
			final double heightMeters = json.getDoubleOrDefault("heightMeters", 0.0);
			final double draughtMeters = json.getDoubleOrDefault("draughtMeters", 0.0);
			final String captain = json.getStringOrDefault("captain", "");
			final String phone = json.getStringOrDefault("phone", "");
			final String sourceName = json.getStringOrDefault("source", "");
			// An empty source name gives UNKNOWN; a non-empty name goes through
			// DataSource.valueOf, and any exception there makes the whole parse return null.
			final DataSource source = sourceName.isEmpty() ? DataSource.UNKNOWN : DataSource.valueOf(sourceName);
			final JsonNode2 destinationJson = json.getChild("destination");
			final GeoPoint destinationPoint = destinationJson == null ? new GeoPoint() : GeoPoint.fromJson(destinationJson);
			final int etaSecUtc = json.getIntOrDefault("etaSecUtc", 0);
			final long imo = json.getLongOrDefault("imo", 0L);
			final double speedKmh = json.getDoubleOrDefault("speedKmh", 0.0);
			// Bearing and rotation are truncated to whole ints, so 12.9 becomes 12, before being
			// passed to the double parameters.
			final int bearingDeg = (int) json.getDoubleOrDefault("bearingDeg", 0.0).doubleValue();
			final int rotationSpeed = (int) json.getDoubleOrDefault("rotationSpeed", 0.0).doubleValue();
			final TypedList path = json.getArray("path");
			final String polyline = json.getStringOrDefault("polyline", "");
			final String id = json.getStringOrDefault("id", "");
			final List waypoints = new ArrayList<>();
			// Waypoints come from "path" when it is present. Otherwise they are rebuilt from the
			// polyline, paired element by element with "arrivalTimesUtc". If the times are missing
			// or their count differs from the point count, the route stays empty, but the polyline
			// string is still passed on and stored.
			if (path != null) {
				for (int i = 0; i < path.size(); i++) {
					waypoints.add(NavObstacle.fromJson(path.getElement(i)));
				}
			} else if (!polyline.isEmpty()) {
				final Polyline4 points = PolylineDecoder.decode(polyline);
				if (!points.isEmpty()) {
					final TypedList arrivalTimes = json.getArray("arrivalTimesUtc");
					if (arrivalTimes != null) {
						if (arrivalTimes.size() == points.size()) {
							for (int i = 0; i < points.size(); i++) {
								waypoints.add(new NavObstacle(points.getPoint(i), arrivalTimes.getElement(i).asInt()));
							}
						} else {
							Log2.error("size of ETAs and points don't match");
						}
					}
				}
			}
			final ArgumentsBase properties = new ArgumentsBase();
			final JsonNode2 propertiesJson = json.getChild("properties");
			// Each child of "properties" adds its key and string value; the constructor later
			// drops any pair that contains a comma.
			for (int i = 0; propertiesJson != null && i < propertiesJson.size(); i++) {
				final JsonNode2 property = propertiesJson.getElement(i);
				properties.put(property.getKey(), property.asString());
			}
			// withName receives the raw name. It returns this report when that name is blank or
			// equals the already normalized stored name, and otherwise returns a copy built from
			// the raw name.
			return new VesselReport(id, timeSecUtc, point, BoatType.fromName(vesselTypeJson.asString()), fuelType, name, mmsi, callSign,
					lengthMeters, widthMeters, heightMeters, draughtMeters, captain, destinationPoint, destinationName, etaSecUtc,
					speedKmh, bearingDeg, rotationSpeed, waypoints, polyline, source, phone, imo, properties).withName(name);
		} catch (final Exception e) {
			// Any failure is logged together with the JSON and turns into null, so callers must
			// check for null.
			Log2.exception("cannot process report: " + json, e);
			return null;
		}
	}

	public FuelType getFuelType() {
		// The constructor stores the enum ordinal, and the read value indexes values() directly.
		return FuelType.values()[VesselReport.fuelType.readValue(this)];
	}

	public ArgumentsBase getProperties() {
		final ArgumentsBase properties = new ArgumentsBase();
		// Reads the key at p and the value at p + 1, starting at dataOffset and stepping by two.
		for (int p = dataOffset; p < getAttributeCount(); p += 2) {
			final String k = getAttribute(p);
			final String v = getAttribute(p + 1);
			properties.put(k, v);
		}
		return properties;
	}

	public long getImo() {
		return VesselReport.imo.readValue(this);
	}

	public String getImoLabel() {
		final long id = getImo();
		// An IMO of 0 means none and gives ""; 1234567 gives "IMO 1234567".
		return (id == 0) ? "" : "IMO " + id;
	}

	public boolean isSameVessel(final VesselReport vessel) {
		// Names are compared after normalizeKey. The MMSI only restricts the match when the
		// argument's MMSI is non-empty, so the check is not symmetric: a report with an empty MMSI
		// matches a same-named report when passed as the argument, but not when it is the receiver
		// and the argument has an MMSI.
		return VesselReport.normalizeKey(getName3()).equals(VesselReport.normalizeKey(vessel.getName3()))
				&& (VesselReport.normalizeKey(vessel.getMmsi()).isEmpty() || VesselReport.normalizeKey(vessel.getMmsi()).equals(
						VesselReport.normalizeKey(getMmsi())));
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof VesselReport)) {
			return false;
		}

		final VesselReport that = (VesselReport) obj;
		// Equality needs the same id, the same time and positions that isSamePoint accepts.
		// hashCode uses the id alone, which equal reports always share.
		return getId().equals(that.getId()) && getTimeSecUtc() == that.getTimeSecUtc() &&
				getConfig().isSamePoint(that.getConfig());
	}

	public boolean isNotRestricted() {
		final BoatType type = getVesselType();
		// The six listed types return false and every other type returns true.
		switch (type) {
			case CARGO_SHIP:
			case FISHING:
			case PASSENGER:
			case PILOT:
			case RESCUE:
			case TANKER:
				return false;
		}
		return true;
	}

	public double getLengthMeters() {
		return VesselReport.lengthMeters.read(this);
	}

	public int getAgeSeconds() {
		// Seconds from the report time to now; the result is negative for a report time-stamped in
		// the future.
		return CalendarDate.nowEpochSeconds() - VesselReport.timeSecUtc.getPosition(this);
	}

	public String getEtaText() {
		return formatEta(CalendarDate.getDefaultZone());
	}

	public String formatEta(final TimeZone timeZone) {
		// An ETA of 0 means none and gives "".
		return (getEtaSecUtc() == 0) ? "" : "ETA " + CalendarDate.formatHourMinute(getEtaSecUtc(), timeZone);
	}

	public String getMmsi() {
		return getAttribute(2);
	}

	public double getBearingDeg() {
		return VesselReport.bearingDeg.read(this);
	}

	public String getMmsiLabel() {
		return StringUtils.concatWhenBlank("MMSI ", getMmsi());
	}

	public String getName3() {
		return getAttribute(1);
	}

	public String getSourceId() {
		return getAttribute(5);
	}

	public String getNameAndMmsi() {
		final String mmsi = getMmsi();
		return StringUtils.joinWithParens(getNormalizedName(), mmsi);
	}

	public Polyline4 getPolylinePoints() {
		final String polyline = getPolyline();
		return polyline.isEmpty() ? new Polyline4() : PolylineDecoder.decode(polyline);
	}

	public String getTitle() {
		final String name = getNormalizedName();
		final String mmsi = getMmsiLabel();
		final String imo = getImoLabel();
		return StringUtils.joinLines(name, mmsi, imo);
	}

	public double getRotationSpeed() {
		return VesselReport.rotationSpeed.read(this);
	}

	public String describe(final SearchRadius e) {
		final int widthMeters = (int) Math.round(getWidthMeters());
		final int lengthMeters = (int) Math.round(getLengthMeters());
		String s;

		// Dimensions are rounded to whole meters, so 20.4 by 5.6 gives "20x6m". The ETA text is
		// computed here but appended after the speed and phone parts.
		s = lengthMeters + "x" + widthMeters + "m\n";
		final String mmsi = getMmsi();
		s += StringUtils.concatWhenBlankTriple("MMSI: ", mmsi, "\n");

		final String callSign = getCallSign();
		s += StringUtils.concatWhenBlankTriple("Callsign: ", callSign, "\n");

		final String etaText = StringUtils.joinCommaSpaced(getEtaText());
		s += formatSpeed(e);

		final String phone = getPhone();
		// The phone part is added only when getPhone has at least two characters.
		if (phone.length() >= 2) {
			s += ", " + KeyCodes.toText(e.language) + " " + StringUtils.capitalizeFirst(phone);
		}

		s += etaText;
		return s;
	}

	public double getRotationPerMinute() {
		// Divides by 60, so 30 gives 0.5; interpolateTo passes this value to the position offset.
		return getRotationSpeed() / 60.0;
	}

	public String getCallSign() {
		return getAttribute(3);
	}

	public void setUserData(final Object object) {
		this.userData = object;
	}

	public String formatDimensions(final int m) {
		final int widthMeters = (int) Math.round(getWidthMeters());
		final int lengthMeters = (int) Math.round(getLengthMeters());

		// A length that rounds to 0 (below 0.5) gives ""; otherwise the width is printed even when
		// it is 0.
		return (lengthMeters == 0) ? ""
				: "" + lengthMeters + KeyCodes.metresAbbrevText(m) + " x " + widthMeters + KeyCodes.metresAbbrevText(m);
	}

	public DataSource getSource() {
		return DataSource.fromOrdinal(VesselReport.source.readValue(this));
	}

	public String getCaptain() {
		return getAttribute(4);
	}

	public double getSpeedKmh() {
		return VesselReport.speedKmh.read(this);
	}

	public double getSpeedMetersPerSecond() {
		return MathUtil.kmhToMetersPerSecond(getSpeedKmh());
	}

	public int compareByTime(final VesselReport report) {
		return Integer.compare(getTimeSecUtc(), report.getTimeSecUtc());
	}

	public int getTimeSecUtc() {
		return VesselReport.timeSecUtc.getPosition(this);
	}

	public String getPolyline() {
		return getAttribute(7);
	}

	public String getDisplayName(final int max) {
		// Without a name, the display falls back to captain, then MMSI, then call sign, and
		// finally "?".
		if (getName3().isEmpty()) {
			if (!getCaptain().isEmpty()) {
				return getCaptain();
			}
			if (!getMmsi().isEmpty()) {
				return getMmsi();
			}
			if (!getCallSign().isEmpty()) {
				return getCallSign();
			}
			return "?";
		}
		return StringUtils.joinWithParens(getName3(), getCaptain());
	}

	public String getDescription() {
		return getAttribute(9);
	}

	public BoatType getVesselType() {
		return BoatType.fromCode(VesselReport.vesselType.readValue(this));
	}

	@Override
	public String describe() {
		// Joins the display name and the description, then turns every newline into ", " so the
		// result is one line.
		return (getDisplayName(5) + ", " + describe(SearchRadius.DEFAULT)).replace("\n", ", ");
	}

	public double getWidthMeters() {
		return VesselReport.widthMeters.read(this);
	}

	public GeoPoint getDestination() {
		final GeoPoint p = VesselReport.destination.readPoint(this);
		// The comparison is by reference: null is returned only when readPoint yields the
		// GeoPoint.ZERO instance itself. hasDestination additionally screens out origin points
		// with isOrigin.
		return p == GeoPoint.ZERO ? null : p;
	}

	@Override
	public int compareTo(final Object report) {
		// Orders by time only, so two reports that equals treats as different can still compare as
		// 0. A non-VesselReport argument fails the cast.
		return compareByTime((VesselReport) report);
	}

	public double getDraughtMeters() {
		return VesselReport.draughtMeters.read(this);
	}

	public VesselReport withTimeSecUtc(final int newTimeSecUtc) {
		// Time, ETA and every waypoint ETA shift by the same delta: moving time 1000 to 1060 gives
		// delta 60, ETA 2000 becomes 2060 and a waypoint at 1500 becomes 1560. The same time
		// returns this report unchanged.
		final int delta = newTimeSecUtc - getTimeSecUtc();
		if (delta == 0) {
			return this;
		}
		final List newRoute = route == null ? null : new ArrayList();
		if (route != null) {
			for (final Iterator i = route.iterator(); i.hasNext();) {
				final NavObstacle wp = (NavObstacle) i.next();
				final NavObstacle newWp = wp.withEta(wp.eta + delta);
				newRoute.add(newWp);
			}
		}
		// Each getter's stored value goes back into the constructor slot it came from (getPhone
		// into the destinationName parameter, getSourceId into phone), so the attributes carry
		// over. The non-empty id keeps buildId from running again.
		return new VesselReport(
				getId(),
				newTimeSecUtc,
				getConfig(),
				getVesselType(),
				getFuelType(),
				getName3(),
				getMmsi(),
				getCallSign(),
				getLengthMeters(),
				getWidthMeters(),
				getHeightMeters(),
				getDraughtMeters(),
				getCaptain(),

				getDestination(),
				getPhone(),
				getEtaSecUtc() + delta,
				getSpeedKmh(),
				getBearingDeg(),
				getRotationSpeed(),
				newRoute,
				getPolyline(),
				getSource(),
				getSourceId(),
				getProperties(),
				getImo(),
				userData);
	}

	public VesselReport withName(final String newName) {
		// A blank or unchanged name returns this report; otherwise the copy shares the same route
		// list and userData.
		return (StringUtils.isBlank(newName) || getName3().equals(newName)) ?
				this :
				new VesselReport(getId(),
						getTimeSecUtc(),
						getConfig(),
						getVesselType(),
						getFuelType(),
						newName,
						getMmsi(),
						getCallSign(),
						getLengthMeters(),
						getWidthMeters(),
						getHeightMeters(),
						getDraughtMeters(),
						getCaptain(),
						getDestination(),
						getPhone(),
						getEtaSecUtc(),
						getSpeedKmh(),
						getBearingDeg(),
						getRotationSpeed(),
						route,
						getPolyline(),
						getSource(),
						getSourceId(),
						getProperties(),
						getImo(),
						userData);
	}

	public String getPhone() {
		return getAttribute(6);
	}

	public VesselReport withPoint(final GeoPoint c) {
		// A point equal to the stored, already rounded position returns this report; any other
		// point gives a copy sharing the route list and userData.
		if (c.equals(getConfig())) {
			return this;
		}
		return new VesselReport(
				getId(),
				getTimeSecUtc(),
				c,
				getVesselType(),
				getFuelType(),
				getName3(),
				getMmsi(),
				getCallSign(),
				getLengthMeters(),
				getWidthMeters(),
				getHeightMeters(),
				getDraughtMeters(),
				getCaptain(),
				getDestination(),
				getPhone(),
				getEtaSecUtc(),
				getSpeedKmh(),
				getBearingDeg(),
				getRotationSpeed(),
				route,
				getPolyline(),
				getSource(),
				getSourceId(),
				getProperties(),
				getImo(),
				userData);
	}

	@Override
	public GeoPoint getConfig() {
		return VesselReport.point.readPoint(this);
	}

	/**
	 * Distance and bearing from the given point to the vessel's position.
	 */
	@Override
	public DistanceBearing createSession(final GeoPoint geoPoint) {
		return getConfig().createSession(geoPoint);
	}

	public VesselReport interpolateTo(final Bounds bounds, final int newTimeSecUtc) {

		// A report outside the given bounds is returned unchanged; null bounds put no limit on the
		// area.
		if (bounds != null && !bounds.contains(getConfig())) {
			return this;
		}
		final int ageSeconds = newTimeSecUtc - getTimeSecUtc();
		if (ageSeconds == 0) {
			Log2.isDebugEnabled();
			return this;
		}
		Log2.isDebugEnabled();

		// The projection spans at most 30 s below 4 km/h and 60 s otherwise, capped by the elapsed
		// time. At 10 km/h with 45 s elapsed it projects 45 s; at 2 km/h it projects only 30 s.
		// The time is still set to newTimeSecUtc in both cases.
		final int interval =
				Math.min(getSpeedKmh() < 4 ? 30 : 60, ageSeconds);
		// withTimeSecUtc shifts the time and ETAs first, then withPoint sets the offset position.
		// The offset is computed from this report's original position, bearing, speed in m/s and
		// rotation per minute.
		return
		withTimeSecUtc(newTimeSecUtc).withPoint(
				getConfig().offsetRepeated(
						interval,
						getBearingDeg(),
						getSpeedMetersPerSecond(),
						getRotationPerMinute()));
	}

	public String getNormalizedName() {
		return VesselReport.normalizeName(getName3());
	}

	public int getEtaSecUtc() {
		return VesselReport.etaSecUtc.getPosition(this);
	}

	@Override
	public int hashCode() {
		// Uses the id alone, which stays consistent with equals because equal reports share an id.
		return getId().hashCode();
	}

	public String formatSpeed(final SearchRadius e) {
		return isSlow(getSpeedKmh()) ? StringUtils.capitalizeFirst(KeyCodes.stationaryText(e.language)) : KeyCodes.formatRoundedValue(getSpeedKmh(), e);
	}

	@Override
	protected DefaultSupport getObserver() {
		return this.helper;
	}

	public List getRouteWaypoints() {
		// Throws only when the route is null; an empty list gives an empty result.
		if (route == null) {
			throw new IllegalStateException("no route available");
		}
		final List doors = new ArrayList<>();
		NavObstacle previousWp = null;
		for (final Iterator i = route.iterator(); i.hasNext();) {
			final NavObstacle next = (NavObstacle) i.next();
			// Only waypoints with hasIsrs are returned. Each gets a heading rounded from the
			// bearing off the previous waypoint in the full route (whether or not that one has
			// hasIsrs), or off the vessel position for the first waypoint. With route A then
			// B(isrs), B's heading is the bearing from A to B.
			if (next.hasIsrs()) {
				doors.add(next.withHeading((int) Math.round((previousWp == null
						? getConfig() : previousWp.point).bearingTo(next.point))));
			}
			previousWp = next;
		}
		return doors;

	}

	public int getAttributeCount() {
		return VesselReport.attributes.getCount(this);
	}

	public int getPropertyCount() {
		// Counts the entries after dataOffset and halves them. An odd remainder is logged and its
		// last entry is left out, so 5 remaining entries give 2.
		final int remaining = getAttributeCount() - dataOffset;
		final int count = remaining / 2;
		if (remaining != 2 * count) {
			Log2.error("locationreport has odd number (" + remaining + ") of key/values: " + this);
		}
		return count;
	}

	public Object getUserData() {
		return this.userData;
	}

	private String getAttribute(final int index) {
		return VesselReport.attributes.getString(this, index);
	}

	public String getId() {
		return getAttribute(0);
	}

	public boolean hasDestination() {
		final GeoPoint destination = getDestination();
		return destination != null && !destination.isOrigin();
	}

	public Polyline4 getPointsWithinRange(final double airDistanceMeters) {
		final Polyline4 polyline = getPolylinePoints();
		// Uses the offsetMeters of the session the decoded polyline creates for the vessel
		// position as the start, and interpolates from there to that offset plus
		// airDistanceMeters. An empty stored polyline gives a fresh empty Polyline4.
		final DistanceBearing s = polyline.createSession(getConfig());
		return polyline.interpolate(s.offsetMeters, s.offsetMeters + airDistanceMeters);
	}

	public boolean hasPhone() {
		return !getPhone().isEmpty();
	}

	public boolean hasRoute() {
		// Needs a non-empty list and at least one waypoint with hasIsrs; hasRouteList only checks
		// that the list is non-empty.
		if (!hasRouteList()) {
			return false;
		}

		for (final Iterator i = route.iterator(); i.hasNext();) {
			if (((NavObstacle) i.next()).hasIsrs()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasRouteList() {
		return route != null && !route.isEmpty();
	}

	public boolean hasProperties() {
		return getPropertyCount() > 0;
	}

	/** whether the MMSI has more than six characters */
	public boolean hasFullMmsi() {
		return getMmsi().length() > 6;
	}

	public boolean hasPolyline() {
		return !getPolyline().isEmpty();
	}

	public double getHeightMeters() {
		return VesselReport.heightMeters.read(this);
	}

	/**
	 * Builds a minimal report: the time is now, fuel is WIND, all text is blank, dimensions and
	 * motion are zero, and the destination is a default GeoPoint. It also uses an empty route
	 * list, UNKNOWN source, IMO 0, and no properties or userData. NONE is created through this
	 * constructor.
	 */
	public VesselReport(final String id, final GeoPoint point, final BoatType type) {
		this(id,
				CalendarDate.nowEpochSeconds(),
				point,
				type,
				FuelType.WIND,
				"",
				"",
				"",
				0,
				0,
				0,
				0,
				"",
				new GeoPoint(),
				"",
				0, // eta
				0, // speed
				0, // dir
				0, // turn
				new ArrayList(),
				"",
				DataSource.UNKNOWN,
				"",
				0L, null);
	}
}
