/*
 * Decodes packed integer flag words for waterway objects into rule, restriction, permit and
 * license values, and maps numeric ids to names for countries, languages, features and properties.
 * Bits 8 to 11 of a flag word hold a single rule code, read through matchesRuleCode. The other
 * tested bits are independent yes/no flags, read by the is/has/allows methods and collected by the
 * decode methods. Two static tables, a country registry and a language list, are filled once at
 * class load from the constants and then only read by the lookup methods. findRegionForPoint and
 * getDefaultCountryId pick a country id from a position or from the default locale.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Has only static members. Being abstract it cannot be instantiated directly, and its constants
 * and static blocks run once, when the class is first used.
 */
public abstract class MarinaRules {

    /**
     * Each language constant carries a two-letter code, a three-letter code, an English name and a
     * numeric id. The ids do not follow declaration order, e.g. DUTCH 1, ENGLISH 5, FLEMISH 15.
     */
    private static final Item DUTCH = new Item("NL", "NLD", "Dutch", 1);
    private static final Item ENGLISH = new Item("EN", "ENG", "English", 5);
    private static final Item FLEMISH = new Item("VL", "VLS", "Flemish", 15);
    private static final Item FRENCH = new Item("FR", "FRA", "French", 4);
    private static final Item FRISIAN = new Item("FY", "FRY", "Frisian", 2);
    private static final Item GERMAN = new Item("DE", "DEU", "German", 3);
    private static final Item ITALIAN = new Item("IT", "ITA", "Italian", 8);
    private static final Item SPANISH = new Item("ES", "SPA", "Spanish", 6);
    private static final Item SLOVAK = new Item("SK", "SLK", "Slovak", 25);
    private static final Item SLOVENIAN = new Item("SL", "SLV", "Slovenian", 18);
    private static final Item SERBIAN = new Item("SR", "SRP", "Serbian", 21);
    private static final Item MONTENEGRIN = new Item("CN", "CNR", "Montenegrin", 20);
    private static final Item DANISH = new Item("DA", "DAN", "Danish", 7);
    private static final Item SWEDISH = new Item("SV", "SWE", "Swedish", 12);
    private static final Item ALBANIAN = new Item("SQ", "SQI", "Albanian", 22);
    private static final Item ICELANDIC = new Item("IS", "ISL", "Icelandic", 30);
    private static final Item WELSH = new Item("CY", "CYM", "Welsh", 33);
    private static final Item NORWEGIAN = new Item("NO", "NOR", "Norwegian", 34);
    private static final Item FINNISH = new Item("FI", "FIN", "Finnish", 35);
    private static final Item TURKISH = new Item("TR", "TUR", "Turkish", 24);
    private static final Item POLISH = new Item("PL", "POL", "Polish", 13);
    private static final Item PORTUGUESE = new Item("PT", "POR", "Portuguese", 16);
    private static final Item GREEK = new Item("EL", "ELL", "Greek", 17);
    private static final Item CZECH = new Item("CS", "CES", "Czech", 14);
    private static final Item CROATIAN = new Item("HR", "HRV", "Croatian", 19);
    private static final Item LUXEMBOURGISH = new Item("LB", "LTZ", "Luxembourgish", 11);
    private static final Item JAPANESE = new Item("JP", "JAP", "Japanese", 9);
    private static final Item CHINESE_MANDARIN = new Item("ZH", "ZHO", "Chinese Mandarin", 10);
    private static final Item SCOTTISH = new Item("SC", "SCT", "Scottish", 36);
    private static final Item GAELIC = new Item("GA", "GLE", "Gaelic", 31);
    private static final Item MALTESE = new Item("MT", "MLT", "Maltese", 32);
    private static final Item BOSNIAN = new Item("BS", "BOS", "Bosnian", 23);
    private static final Item HUNGARIAN = new Item("HU", "HUN", "Hungarian", 26);
    private static final Item ROMANIAN = new Item("RO", "RON", "Romanian", 27);
    private static final Item UKRAINIAN = new Item("UK", "UKR", "Ukrainian", 28);
    private static final Item BULGARIAN = new Item("BG", "BUL", "Bulgarian", 29);
    private static final Item MACEDONIAN = new Item("MK", "MKD", "Macedonian", 37);
    private static final Item CANTONESE = new Item("YU", "YUE", "Cantonese", 39);
    private static final Item MARSHALLESE = new Item("MH", "MAH", "Marshallese", 40);
    private static final Item RUSSIAN = new Item("RU", "RUS", "Russian", 41);
    private static final Item LITHUANIAN = new Item("LT", "LIT", "Lithuanian", 42);
    /**
     * Country constants take their spoken languages after the id, so the language constants must
     * be declared above them; Java rejects a forward reference to a static field in an
     * initializer. A country may list one language (FRANCE) or several (SWITZERLAND with German,
     * French and Italian). The trailing number matches ids this class returns directly, such as 22
     * for the United States and 31 for England in getDefaultCountryId.
     */
    private static final LanguageItem NETHERLANDS = new LanguageItem("NL", "NLD", "The Netherlands", 1, DUTCH, FRISIAN);
    private static final LanguageItem BELGIUM = new LanguageItem("BE", "BEL", "Belgium", 3, FLEMISH, FRENCH);
    private static final LanguageItem FRANCE = new LanguageItem("FR", "FRA", "France", 4, FRENCH);
    private static final LanguageItem CANADA = new LanguageItem("CA", "CAN", "Canada", 37, ENGLISH, FRENCH);
    private static final LanguageItem GERMANY = new LanguageItem("DE", "DEU", "Germany", 2, GERMAN);
    private static final LanguageItem ITALY = new LanguageItem("IT", "ITA", "Italy", 5, ITALIAN, GERMAN);
    private static final LanguageItem SPAIN = new LanguageItem("ES", "ESP", "Spain", 11, SPANISH);
    private static final LanguageItem SLOVAKIA = new LanguageItem("SK", "SVK", "Slovakia", 43, SLOVAK);
    private static final LanguageItem SLOVENIA = new LanguageItem("SI", "SVN", "Slovenia", 23, SLOVENIAN);
    private static final LanguageItem ALBANIA = new LanguageItem("AL", "ALB", "Albania", 28, ALBANIAN);
    private static final LanguageItem UNITED_STATES = new LanguageItem("US", "USA", "United States of America", 22, ENGLISH);
    private static final LanguageItem BAHAMAS = new LanguageItem("BS", "BHS", "Bahamas", 20, ENGLISH);
    private static final LanguageItem AUSTRALIA = new LanguageItem("AU", "AUS", "Australia", 38, ENGLISH);
    private static final LanguageItem KOREA = new LanguageItem("KR", "KOR", "Korea", 58, ENGLISH);
    private static final LanguageItem NEW_ZEALAND = new LanguageItem("NZ", "NZL", "New Zealand", 39, ENGLISH);
    private static final LanguageItem NORTHERN_IRELAND = new LanguageItem("NI", "NIR", "Northern Ireland", 36, ENGLISH);
    private static final LanguageItem IRELAND = new LanguageItem("IE", "IRL", "Ireland", 35, ENGLISH, GAELIC);
    private static final LanguageItem ICELAND = new LanguageItem("IS", "ISL", "Iceland", 40, ICELANDIC);
    private static final LanguageItem AUSTRIA = new LanguageItem("AT", "AUT", "Austria", 15, GERMAN);
    private static final LanguageItem SWITZERLAND = new LanguageItem("CH", "CHE", "Switzerland", 12, GERMAN, FRENCH, ITALIAN);
    private static final LanguageItem SWEDEN = new LanguageItem("SE", "SWE", "Sweden", 17, SWEDISH);
    private static final LanguageItem WALES = new LanguageItem("WA", "WLS", "Wales", 34, ENGLISH, WELSH);
    private static final LanguageItem ENGLAND = new LanguageItem("EN", "ENG", "England", 31, ENGLISH);
    private static final LanguageItem SCOTLAND = new LanguageItem("SC", "SCT", "Scotland", 33, ENGLISH, SCOTTISH);
    private static final LanguageItem NORWAY = new LanguageItem("NO", "NOR", "Norway", 44, NORWEGIAN);
    private static final LanguageItem FINLAND = new LanguageItem("FI", "FIN", "Finland", 45, FINNISH);
    private static final LanguageItem DENMARK = new LanguageItem("DK", "DNK", "Denmark", 8, DANISH);
    private static final LanguageItem TURKEY = new LanguageItem("TR", "TUR", "Turkey", 30, TURKISH);
    private static final LanguageItem POLAND = new LanguageItem("PL", "POL", "Poland", 6, POLISH);
    private static final LanguageItem PORTUGAL = new LanguageItem("PT", "PRT", "Portugal", 21, PORTUGUESE);
    private static final LanguageItem CROATIA = new LanguageItem("HR", "HRV", "Croatia", 25, CROATIAN);
    private static final LanguageItem ANDORRA = new LanguageItem("AD", "AND", "Andorra", 16, SPANISH);
    private static final LanguageItem MONACO = new LanguageItem("MC", "MCO", "Monaco", 13, FRENCH);
    private static final LanguageItem SAN_MARINO = new LanguageItem("SM", "SMR", "San Marino", 19, ITALIAN);
    private static final LanguageItem LIECHTENSTEIN = new LanguageItem("LI", "LIE", "Lichtenstein", 14, GERMAN);
    private static final LanguageItem VATICAN = new LanguageItem("VA", "VAT", "Vatican", 41, ITALIAN);
    private static final LanguageItem LUXEMBOURG_COUNTRY = new LanguageItem("LU", "LUX", "Luxembourg", 10, GERMAN);
    private static final LanguageItem GREECE = new LanguageItem("GR", "GRC", "Greece", 24, GREEK);
    private static final LanguageItem MONTENEGRO = new LanguageItem("ME", "MNE", "Montenegro", 26, MONTENEGRIN);
    private static final LanguageItem SERBIA = new LanguageItem("RS", "SRB", "Serbia", 27, SERBIAN);
    private static final LanguageItem MALTA = new LanguageItem("MT", "MLT", "Malta", 18, MALTESE);
    private static final LanguageItem GIBRALTAR = new LanguageItem("GI", "GIB", "Gibraltar", 42, ENGLISH);
    private static final LanguageItem GUERNSEY = new LanguageItem("GG", "GGG", "Guernsey", 46, ENGLISH);
    private static final LanguageItem ISLE_OF_MAN = new LanguageItem("IM", "IMN", "Isle of Man", 32, ENGLISH);

    private static final LanguageItem BOSNIA_HERZEGOVINA = new LanguageItem("BA", "BIH", "Bosnia-Herzegovina", 29, BOSNIAN, CROATIAN, SERBIAN);
    private static final LanguageItem CYPRUS = new LanguageItem("CY", "CYP", "Cyprus", 47, GREEK, TURKISH);
    private static final LanguageItem HUNGARY = new LanguageItem("HU", "HUN", "Hungary", 48, HUNGARIAN);
    private static final LanguageItem ROMANIA = new LanguageItem("RO", "ROU", "Romania", 49, ROMANIAN);
    private static final LanguageItem UKRAINE = new LanguageItem("UA", "UKR", "Ukraine", 50, UKRAINIAN, RUSSIAN);
    private static final LanguageItem BULGARIA = new LanguageItem("BG", "BGR", "Bulgaria", 51, BULGARIAN);
    private static final LanguageItem KOSOVO = new LanguageItem("XK", "RKS", "Kosovo", 52, ALBANIAN, SERBIAN, RUSSIAN);
    private static final LanguageItem NORTH_MACEDONIA = new LanguageItem("MK", "MKD", "North Macedonia", 53, MACEDONIAN, SERBIAN);
    private static final LanguageItem CZECH_REPUBLIC = new LanguageItem("CZ", "CZE", "Czech Republic", 7, CZECH);
    private static final LanguageItem PANAMA = new LanguageItem("PA", "PAN", "Panama", 54, ENGLISH);
    private static final LanguageItem SOUTH_AFRICA = new LanguageItem("ZA", "ZAF", "South Africa", 55, ENGLISH);
    private static final LanguageItem BARBADOS = new LanguageItem("BB", "BRB", "Barbados", 56, ENGLISH);
    private static final LanguageItem JAPAN = new LanguageItem("JP", "JPN", "Japan", 57, JAPANESE);
    private static final LanguageItem LIBERIA = new LanguageItem("LR", "LBR", "Liberia", 59, ENGLISH);
    private static final LanguageItem MARSHALL_ISLANDS = new LanguageItem("MH", "MHL", "Marshall Islands", 60, MARSHALLESE, ENGLISH);
    private static final LanguageItem SAINT_VINCENT = new LanguageItem("VC", "VCT", "Saint Vincent and the Grenadines", 64, ENGLISH);
    private static final LanguageItem BERMUDA = new LanguageItem("BM", "BMU", "Bermuda", 65, ENGLISH);
    private static final LanguageItem TUVALU = new LanguageItem("TV", "TUV", "Tuvalu", 63, ENGLISH);
    private static final LanguageItem PALAU = new LanguageItem("PW", "PLW", "Palau", 62, ENGLISH);
    private static final LanguageItem CHINA = new LanguageItem("CN", "CHN", "China", 61, CHINESE_MANDARIN, CANTONESE);
    private static final LanguageItem LITHUANIA = new LanguageItem("LT", "LTU", "Lithuania", 66, LITHUANIAN, RUSSIAN);
    private static final LanguageItem RUSSIA = new LanguageItem("RU", "RUS", "Russia", 67, LITHUANIAN, RUSSIAN);
    private static final LanguageItem SINGAPORE = new LanguageItem("SG", "SGP", "Singapore", 68, ENGLISH, CHINESE_MANDARIN);
    private static final LanguageItem VANUATU = new LanguageItem("VU", "VUT", "Vanuatu", 69, ENGLISH);
    private static final LanguageItem BELIZE = new LanguageItem("BZ", "BLZ", "Belize", 70, SPANISH, ENGLISH);
    private static final LanguageItem SAUDI_ARABIA = new LanguageItem("SA", "SAU", "Saudi Arabia", 71, ENGLISH);

    /**
     * Lookup tables shared by every static method below. They are filled only in the static blocks
     * and are only read afterwards.
     */
    private static final CountryRegistry countries;
    private static final TypedItemList languages;

    static {
        // Kept in a block of their own so both containers exist before the next block adds to
        // them. Java runs static initializers in textual order.
        countries = new CountryRegistry();
        languages = new TypedItemList();
    }

    static {
        // Registers languages for getLanguageIdByName and getLanguageCode. Only constants added
        // here can be found, so a new language constant also needs a line in this list.
        languages.add(DUTCH);
        languages.add(FRISIAN);
        languages.add(FLEMISH);
        languages.add(GERMAN);
        languages.add(ENGLISH);
        languages.add(FRENCH);
        languages.add(SPANISH);
        languages.add(PORTUGUESE);
        languages.add(POLISH);
        languages.add(ICELANDIC);
        languages.add(NORWEGIAN);
        languages.add(SWEDISH);
        languages.add(DANISH);
        languages.add(ITALIAN);
        languages.add(SLOVAK);
        languages.add(SLOVENIAN);
        languages.add(SERBIAN);
        languages.add(ALBANIAN);
        languages.add(GREEK);
        languages.add(FINNISH);
        languages.add(CZECH);
        languages.add(CROATIAN);
        languages.add(TURKISH);
        languages.add(LUXEMBOURGISH);
        languages.add(BOSNIAN);
        languages.add(JAPANESE);
        languages.add(CHINESE_MANDARIN);
        languages.add(SCOTTISH);
        languages.add(GAELIC);
        languages.add(WELSH);
        languages.add(MONTENEGRIN);
        languages.add(MALTESE);
        languages.add(HUNGARIAN);
        languages.add(ROMANIAN);
        languages.add(UKRAINIAN);
        languages.add(BULGARIAN);
        languages.add(MACEDONIAN);
        languages.add(CANTONESE);
        languages.add(MARSHALLESE);
        // Registers countries for the name, id and ISO lookups. A country constant that is not
        // added here is never returned by them.
        countries.add(FRANCE);
        countries.add(SPAIN);
        countries.add(NETHERLANDS);
        countries.add(GERMANY);
        countries.add(BELGIUM);
        countries.add(SWITZERLAND);
        countries.add(SWEDEN);
        countries.add(NORWAY);
        countries.add(DENMARK);
        countries.add(FINLAND);
        countries.add(POLAND);
        countries.add(CROATIA);
        countries.add(BAHAMAS);
        countries.add(LUXEMBOURG_COUNTRY);
        countries.add(MONTENEGRO);
        countries.add(UNITED_STATES);
        countries.add(AUSTRALIA);
        countries.add(AUSTRIA);
        countries.add(NEW_ZEALAND);
        countries.add(ICELAND);
        countries.add(IRELAND);
        countries.add(ENGLAND);
        countries.add(SCOTLAND);
        countries.add(WALES);
        countries.add(NORTHERN_IRELAND);
        countries.add(ANDORRA);
        countries.add(LIECHTENSTEIN);
        countries.add(SAN_MARINO);
        countries.add(VATICAN);
        countries.add(MONACO);
        countries.add(BOSNIA_HERZEGOVINA);
        countries.add(GREECE);
        countries.add(TURKEY);
        countries.add(MALTA);
        countries.add(ITALY);
        countries.add(ALBANIA);
        countries.add(SLOVENIA);
        countries.add(SLOVAKIA);
        countries.add(PORTUGAL);
        countries.add(SERBIA);
        countries.add(GIBRALTAR);
        countries.add(GUERNSEY);
        countries.add(ISLE_OF_MAN);
        countries.add(CANADA);
        countries.add(CYPRUS);
        countries.add(HUNGARY);
        countries.add(ROMANIA);
        countries.add(UKRAINE);
        countries.add(KOSOVO);
        countries.add(NORTH_MACEDONIA);
        countries.add(BULGARIA);
        countries.add(CZECH_REPUBLIC);
        countries.add(PANAMA);
        countries.add(SOUTH_AFRICA);
        countries.add(BARBADOS);
        countries.add(JAPAN);
        countries.add(KOREA);
        countries.add(LIBERIA);
        countries.add(MARSHALL_ISLANDS);
        countries.add(CHINA);
        countries.add(PALAU);
        countries.add(BERMUDA);
        countries.add(TUVALU);
        countries.add(SAINT_VINCENT);
        countries.add(LITHUANIA);
        countries.add(RUSSIA);
        countries.add(SINGAPORE);
        countries.add(VANUATU);
        countries.add(BELIZE);
        countries.add(SAUDI_ARABIA);
    }

    /**
     * Accepts kinds 5, 7 and 8, which getFeatureName names jetski, fast and waterski.
     */
    public static boolean isFastOrSportKind(int kind) {
        return kind == 5 || kind == 7 || kind == 8;
    }

    public static boolean isMilitary(int kind) {
        return kind == 3;
    }

    public static boolean isNature(int kind) {
        return kind == 1;
    }

    public static boolean isNoAnchor(int kind) {
        return kind == 2;
    }

    /**
     * Kind 5 is also accepted by isFastOrSportKind, so both checks can be true for the same kind.
     */
    public static boolean isNoAccessOrJetski(int kind) {
        return kind == 4 || kind == 5;
    }

    /**
     * Single-bit test on the object word: 32768 is bit 15. It is true exactly when
     * decodeObjectFlags would list TIDE.
     */
    public static boolean isTidal(int obj) {
        return (32768 & obj) != 0;
    }

    public static boolean isOnIsland(int obj) {
        return (262144 & obj) != 0;
    }

    /**
     * Bit value 16 is reported as NO_ENGINE by decodeObjectFlags. allowsEngine below is simply its
     * negation.
     */
    public static boolean hasNoEngine(int obj) {
        return (16 & obj) != 0;
    }

    public static boolean allowsEngine(int obj) {
        return !hasNoEngine(obj);
    }

    /**
     * Inverted test: cargo is allowed while bit value 1048576 (bit 20) is clear. The same bit,
     * when set, appears as NO_CARGO in decodeObjectFlags.
     */
    public static boolean allowsCargo(int obj) {
        return (1048576 & obj) == 0;
    }

    /**
     * Inverted test on bit value 8, which decodeObjectFlags reports as NO_SPORT when set.
     */
    public static boolean allowsSport(int obj) {
        return (8 & obj) == 0;
    }

    /**
     * Compares the whole 4-bit rule field, not a single bit. 2304 is field value 9, so 2304 plus
     * any flags outside bits 8 to 11 matches, but 2304 | 256 = 2560 does not.
     */
    public static boolean hasRestrictedRule(int obj) {
        return matchesRuleCode(obj) == 2304;
    }

    /**
     * 2816 is field value 11, the same code that decodeRules reports as HIGHSPEED.
     */
    public static boolean hasHighSpeedRule(int obj) {
        return matchesRuleCode(obj) == 2816;
    }

    /**
     * Bit value 2 is from-to and bit value 1 is to-from. isDirectional is true when at least one
     * is set, so obj = 2 gives true here but false in isBidirectional, which needs both (obj & 3
     * == 3). obj = 0 is false in both.
     */
    public static boolean isDirectional(int obj) {
        return !lacksFromTo(obj) || !lacksToFrom(obj);
    }

    public static boolean isBidirectional(int obj) {
        return !lacksFromTo(obj) && !lacksToFrom(obj);
    }

    /**
     * Bit value 16384, listed as AVOID by decodeObjectFlags.
     */
    public static boolean isAvoid(int obj) {
        return (16384 & obj) != 0;
    }

    /**
     * Named for the absence of the flag: true when bit value 2 is clear. When that bit is set,
     * decodeObjectFlags reports FROM_TO.
     */
    public static boolean lacksFromTo(int obj) {
        return (obj & 2) == 0;
    }

    /**
     * True when bit value 1 is clear. When that bit is set, decodeObjectFlags reports TO_FROM.
     */
    public static boolean lacksToFrom(int obj) {
        return (obj & 1) == 0;
    }

    /**
     * Bit value 65536. hasRule with SEA reads this same bit instead of the rule field.
     */
    public static boolean isInSea(int obj) {
        return (65536 & obj) != 0;
    }

    /**
     * Bit value 4096, the PRIOR_REQUEST entry of decodeObjectFlags.
     */
    public static boolean needsPriorRequest(int obj) {
        return (4096 & obj) != 0;
    }

    /**
     * There are two ways to need KVB2: bit value 128, or rule code 512, which decodeRules reports
     * as WS. hasLicense with KVB2 looks only at bit 128, so a word with rule code 512 and bit 128
     * clear is true here but false there.
     */
    public static boolean needsKvb2(int obj) {
        return (128 & obj) != 0 || matchesRuleCode(obj, 512);
    }

    public static boolean isInWater(int obj) {
        return (524288 & obj) != 0;
    }

    /**
     * Reads only the 4-bit rule field, so the list holds at most one rule. Field values with no
     * case, such as 0, 2048, 2304 or 2560, give an empty list. Example: obj = 2816 + 16 yields
     * [HIGHSPEED] and ignores the engine bit.
     */
    public static List decodeRules(int obj) {
        List decoded = new ArrayList();
        switch (matchesRuleCode(obj)) {
            case 256: {
                decoded.add(RuleType.RPR);
                break;
            }
            case 512: {
                decoded.add(RuleType.WS);
                break;
            }
            case 768: {
                decoded.add(RuleType.KGT);
                break;
            }
            case 2816: {
                decoded.add(RuleType.HIGHSPEED);
                break;
            }
            case 1792: {
                decoded.add(RuleType.TZ);
                break;
            }
            case 1536: {
                decoded.add(RuleType.BVA);
                break;
            }
            case 1024: {
                decoded.add(RuleType.ED);
                break;
            }
            // This case is last, so running off its end just leaves the switch. A case added after
            // it would also run for 1280.
            case 1280: {
                decoded.add(RuleType.GM);
            }
        }
        return decoded;
    }

    /**
     * Tests each listed bit independently and appends in ascending bit order, so obj = 3 gives
     * [TO_FROM, FROM_TO]. Bit values 32, 64 and 128 and the rule field in bits 8 to 11 are not
     * reported here; decodeLicenses and decodeRules cover bit 128 and the rule field.
     */
    public static List decodeObjectFlags(int obj) {
        List decoded = new ArrayList();
        if ((obj & 1) != 0) {
            decoded.add(NavigationRestriction.TO_FROM);
        }
        if ((obj & 2) != 0) {
            decoded.add(NavigationRestriction.FROM_TO);
        }
        if ((obj & 4) != 0) {
            decoded.add(NavigationRestriction.ATTRACTIVE);
        }
        if ((obj & 8) != 0) {
            decoded.add(NavigationRestriction.NO_SPORT);
        }
        if ((obj & 16) != 0) {
            decoded.add(NavigationRestriction.NO_ENGINE);
        }
        if ((obj & 4096) != 0) {
            decoded.add(NavigationRestriction.PRIOR_REQUEST);
        }
        if ((obj & 8192) != 0) {
            decoded.add(NavigationRestriction.NEEDS_PERMIT);
        }
        if ((obj & 16384) != 0) {
            decoded.add(NavigationRestriction.AVOID);
        }
        if ((obj & 32768) != 0) {
            decoded.add(NavigationRestriction.TIDE);
        }
        if ((obj & 65536) != 0) {
            decoded.add(NavigationRestriction.IN_SEA);
        }
        if ((obj & 131072) != 0) {
            decoded.add(NavigationRestriction.FAIRWAY);
        }
        if ((obj & 262144) != 0) {
            decoded.add(NavigationRestriction.ON_ISLAND);
        }
        if ((obj & 524288) != 0) {
            decoded.add(NavigationRestriction.IN_WATER);
        }
        if ((obj & 1048576) != 0) {
            decoded.add(NavigationRestriction.NO_CARGO);
        }
        return decoded;
    }

    /**
     * FLANDERS comes from the rule field being exactly 2560 (field value 10); LOCAL comes from bit
     * value 8192. Both can hold at once, giving [FLANDERS, LOCAL], and a word with neither yields
     * an empty list.
     */
    public static List decodePermits(int obj) {
        List decoded = new ArrayList();
        if ((obj & 3840) == 2560) {
            decoded.add(Scope.FLANDERS);
        }
        if (needsPermit(obj)) {
            decoded.add(Scope.LOCAL);
        }
        return decoded;
    }

    /**
     * KVB2 uses needsKvb2, so rule code 512 alone also adds it; BVSP needs rule code 2048. The
     * rule field holds one value, so 512 and 2048 never occur together, but KVB2 set through bit
     * 128 can appear alongside BVSP.
     */
    public static List decodeLicenses(int obj) {
        List decoded = new ArrayList();
        if (needsKvb2(obj)) {
            decoded.add(LicenseType.KVB2);
        }
        if (matchesRuleCode(obj, 2048)) {
            decoded.add(LicenseType.BVSP);
        }
        return decoded;
    }

    /**
     * Bit value 8192, which decodePermits and hasPermit both treat as the LOCAL scope.
     */
    public static boolean needsPermit(int obj) {
        return (8192 & obj) != 0;
    }

    public static int getDefaultValue() {
        return 100;
    }

    // The rule code is kept in bits 8 to 11 of the flags.
    public static int matchesRuleCode(int obj) {
        // Keeps the field in place instead of shifting it down. Results are therefore multiples of
        // 256 from 0 to 3840, and every rule constant in this class is written in that unshifted
        // form; e.g. 0x0B10 gives 2816.
        return 3840 & obj;
    }

    public static int getRuleCodeValue(int value) {
        // The same masking under another name. The two-argument matchesRuleCode goes through it.
        return matchesRuleCode(value);
    }

    public static boolean matchesRuleCode(int obj, int keyValue) {
        // keyValue must be given unshifted, as a multiple of 256. Passing a field number such as 2
        // instead of 512 can never match, because the low 8 bits of the masked value are always
        // zero.
        return getRuleCodeValue(obj) == keyValue;
    }

    /**
     * True when every bit of flag is set in mask, as for an arc's object mask.
     */
    public static boolean matches(int mask, int flag) {
        // A zero flag always matches. Example: mask 11 (binary 1011) with flag 3 gives true; with
        // flag 5 it gives false, because bit value 4 is missing.
        return (mask & flag) == flag;
    }

    /**
     * NONE always passes. KVB2 checks only bit value 128 and BVSP the rule code 2048. Any other
     * value is logged and treated as not held.
     */
    public static boolean hasLicense(int obj, LicenseType license) {
        switch (license) {
            case NONE:
                return true;
            case KVB2:
                return (obj & 128) != 0;
            case BVSP:
                return matchesRuleCode(obj, 2048);
            default:
                Log2.error("unknown license ignored: " + license);
                return false;
        }
    }

    /**
     * FLANDERS compares the whole rule field with 2560 and LOCAL tests bit value 8192, matching
     * decodePermits. NONE is always satisfied, and an unlisted scope is logged and returns false.
     */
    public static boolean hasPermit(int obj, Scope scope) {
        switch (scope) {
            case NONE:
                return true;
            case FLANDERS:
                return matchesRuleCode(obj, 2560);
            case LOCAL:
                return (obj & 8192) != 0;
            default:
                Log2.error("unknown permit ignored: " + scope);
                return false;
        }
    }

    /**
     * NONE and BPR hold for every word. The rule-field cases compare exact unshifted codes, so at
     * most one of them is true for a given word. SEA reads the separate bit 65536 and can be true
     * alongside any of them. Unlisted rules are logged and return false.
     */
    public static boolean hasRule(int obj, RuleType rule) {
        switch (rule) {
            case NONE:
            case BPR:
                return true;
            case RPR:
                return matchesRuleCode(obj, 256);
            case ED:
                return matchesRuleCode(obj, 1024);
            case GM:
                return matchesRuleCode(obj, 1280);
            case WS:
                return matchesRuleCode(obj, 512);
            case KGT:
                return matchesRuleCode(obj, 768);
            case BVA:
                return matchesRuleCode(obj, 1536);
            case TZ:
                return matchesRuleCode(obj, 1792);
            case HIGHSPEED:
                return matchesRuleCode(obj, 2816);
            case SEA:
                return isInSea(obj);
            default:
                Log2.error("unknown rule ignored: " + rule);
                return false;
        }
    }

    /**
     * A null name and a name that is not found both give 0, so callers cannot tell the two cases
     * apart.
     */
    public static int getCountryIdByName(String name) {
        if (name != null) {
            CountryInfo2 info = countries.findByName(name);
            if (info != null) {
                return info.code;
            }
        }
        return 0;
    }

    /**
     * Returns null for an unknown id, unlike getCountryCode2 and getCountryName, which return an
     * empty string.
     */
    public static String getCountryCode3(int id) {
        CountryInfo2 reg = countries.findByCode(id);
        if (reg != null) {
            return reg.iso3;
        }
        return null;
    }

    public static String getCountryCode2(int id) {
        CountryInfo2 reg = countries.findByCode(id);
        if (reg != null) {
            return reg.iso2;
        }
        return "";
    }

    /**
     * Looks up through findByIso2. A null or unknown code returns 0.
     */
    public static int getCountryCodeByIso2(String countryCode2) {
        if (countryCode2 != null) {
            CountryInfo2 info = countries.findByIso2(countryCode2);
            if (info != null) {
                return info.code;
            }
        }
        return 0;
    }

    public static String getCountryName(int id) {
        CountryInfo2 reg = countries.findByCode(id);
        if (reg != null) {
            return reg.englishName;
        }
        return "";
    }

    /**
     * Searches the language list rather than the country registry. A null name or a name that is
     * not found returns 0.
     */
    public static int getLanguageIdByName(String name) {
        if (name != null) {
            CountryInfo2 info = languages.findByName(name);
            if (info != null) {
                return info.code;
            }
        }
        return 0;
    }

    /**
     * Whatever TypedItemList.getName returns, including for an unknown id, is passed through
     * unchanged.
     */
    public static String getLanguageCode(int id) {
        return languages.getName(id);
    }

    /**
     * Any value other than 5 is looked up as a country id and returned if registered; an
     * unregistered value falls through to 22. Only the value 5 triggers a guess from the default
     * locale's country.
     */
    public static int getDefaultCountryId(int value) {
        if (value != 5) {
            CountryInfo2 info = countries.findByCode(value);
            if (info != null) {
                return info.code;
            }
        } else {
            // Locale.getCountry never returns null; with no country set it gives an empty string,
            // which matches none of the tests below and ends at 22.
            String country = Locale.getDefault().getCountry();
            // Tests run in order and the first match wins: exact codes first, then any remaining
            // code starting with gb maps to 31. For example IE gives 35, GB-WLS gives 34, plain GB
            // gives 31 and DE gives 22.
            if (country.equalsIgnoreCase("US")) {
                return 22;
            }
            if (country.equalsIgnoreCase("EN")) {
                return 31;
            }
            if (country.equalsIgnoreCase("IE")) {
                return 35;
            }
            if (country.equalsIgnoreCase("GB-EN")) {
                return 31;
            }
            if (country.equalsIgnoreCase("GB-NIR")) {
                return 36;
            }
            if (country.equalsIgnoreCase("GB-WLS")) {
                return 34;
            }
            if (country.equalsIgnoreCase("GB-SCT")) {
                return 33;
            }
            if (country.toLowerCase().startsWith("gb")) {
                return 31;
            }
        }
        // Fallback for every unmatched case: 22, the id of UNITED_STATES above.
        return 22;
    }

    /**
     * Ids outside 1 to 16 give null, so callers must handle a missing name.
     */
    public static String getFeatureName(int featureCode) {
        switch (featureCode) {
            case 1:
                return "nature";
            case 2:
                return "noanchor";
            case 3:
                return "military";
            case 4:
                return "noaccess";
            case 5:
                return "jetski";
            case 6:
                return "kitesurfing";
            case 7:
                return "fast";
            case 8:
                return "waterski";
            case 9:
                return "fish";
            case 10:
                return "construction";
            case 11:
                return "restrictions";
            case 12:
                return "current";
            case 13:
                return "noengine";
            case 14:
                return "turbine";
            case 15:
                return "danger";
            case 16:
                return "anchor";
            default:
                return null;
        }
    }

    /**
     * Never returns null. An unknown id is logged as a warning and described as property_ followed
     * by the number, e.g. 62 gives property_62; getScaleFactor uses this for its error message.
     */
    public static String getPropertyName(int propertyId) {
        switch (propertyId) {
            case 0:
                return "none";
            case 1:
                return "objectName";
            case 2:
                return "phone";
            case 3:
                return "radioChannel";
            case 4:
                return "note";
            case 5:
                return "timeTable";
            case 6:
                return "label";
            case 7:
                return "link";
            case 8:
                return "isrs";
            case 9:
                return "widthMeters";
            case 10:
                return "height";
            case 11:
                return "maxHeightMeters";
            case 12:
                return "depth";
            case 13:
                return "speedKmh";
            case 14:
                return "currentSpeedMps";
            case 15:
                return "streamDirDeg";
            case 16:
                return "parentIsrs";
            case 17:
                return "bridgeAngleDeg";
            case 18:
                return "operatingNote";
            case 19:
                return "parent";
            case 20:
                return "code";
            case 21:
                return "flags";
            case 22:
                return "maxSpeedCargoLoadedKmh";
            case 23:
                return "maxSpeedCargoEmptyKmh";
            case 24:
                return "lockDelaySec";
            case 25:
                return "name";
            case 26:
                return "gtl";
            case 27:
                return "lengthHighTide";
            case 28:
                return "lengthLowTide";
            case 29:
                return "country";
            case 30:
                return "rule";
            case 31:
                return "altPhone";
            case 32:
                return "countryCode";
            case 33:
                return "stateCode";
            case 34:
                return "provinceCode";
            case 35:
                return "type";
            case 36:
                return "areaRadioChannel";
            case 37:
                return "oneway";
            case 38:
                return "forbidden";
            case 39:
                return "avoid";
            case 40:
                return "attractive";
            case 41:
                return "inSea";
            case 42:
                return "inWater";
            case 43:
                return "tidal";
            case 44:
                return "kvb2Needed";
            case 45:
                return "fairway";
            case 46:
                return "localPermitRequired";
            case 47:
                return "engineForbidden";
            case 48:
                return "recreationForbidden";
            case 49:
                return "commercialForbidden";
            case 50:
                return "onIsland";
            case 51:
                return "id";
            case 52:
                return "isInLock";
            case 53:
                return "needsActualMap";
            case 54:
                return "isDangerousCrossing";
            case 55:
                return "needsRequest";
            case 56:
                return "minDepth";
            case 57:
                return "maxDepth";
            case 58:
                return "objectIndex";
            case 59:
                return "areaType";
            case 60:
                return "accessType";
            case 61:
                return "operationType";
            default:
                Log2.warn("cannot describe property: " + propertyId);
                return "property_" + propertyId;
        }
    }

    // Great Britain is split into Scotland, Wales and England by fixed latitude and longitude thresholds.
    public static CountryInfo findRegionForPoint(GeoPoint point) {
        // Regions are tried in a fixed order and the first one containing the point wins, so a
        // point inside two regions resolves to the earlier one. The Isle of Man and the UK box are
        // plain bounds, so a new CountryInfo is built for them with the ids 32, 33, 34 and 31 used
        // by the country constants. The other regions are returned as stored.
        Bounds countryBounds = CountryRegions.ISLE_OF_MAN;
        if (countryBounds.contains(point)) {
            return new CountryInfo(countryBounds, 32, "IM", "Isle of Man");
        } else {
            CountryInfo countryRegion = CountryRegions.IRELAND;
            if (countryRegion.contains(point)) {
                return countryRegion;
            } else {
                countryRegion = CountryRegions.NETHERLANDS;
                if (countryRegion.contains(point)) {
                    return countryRegion;
                } else {
                    countryRegion = CountryRegions.BELGIUM;
                    if (countryRegion.contains(point)) {
                        return countryRegion;
                    } else {
                        countryRegion = CountryRegions.DENMARK;
                        if (countryRegion.contains(point)) {
                            return countryRegion;
                        } else {
                            countryRegion = CountryRegions.CANADA;
                            if (countryRegion.contains(point)) {
                                return countryRegion;
                            } else {
                                countryRegion = CountryRegions.UNITED_STATES;
                                if (countryRegion.contains(point)) {
                                    return countryRegion;
                                } else {
                                    // Reached only when no earlier region held the point. Inside
                                    // the box, latitude alone decides Scotland, and below that
                                    // line longitude separates Wales from England. Example:
                                    // latitude 56.5, longitude -5 gives Scotland (33); latitude
                                    // 52, longitude -4 gives Wales (34); latitude 52, longitude -1
                                    // gives England (31).
                                    countryBounds = CountryRegions.UK_BOX;
                                    if (countryBounds.contains(point)) {
                                        if (point.latitude > 55.819154) {
                                            return new CountryInfo(countryBounds, 33, "SC", "Scotland");
                                        } else if (point.longitude < -3.26311) {
                                            return new CountryInfo(countryBounds, 34, "WA", "Wales");
                                        } else {
                                            return new CountryInfo(countryBounds, 31, "EN", "England");
                                        }
                                    } else {
                                        countryRegion = CountryRegions.AUSTRALIA;
                                        if (countryRegion.contains(point)) {
                                            return countryRegion;
                                        } else {
                                            countryRegion = CountryRegions.NEW_ZEALAND;
                                            if (countryRegion.contains(point)) {
                                                return countryRegion;
                                            } else {
                                                // No region matched, so callers receive null.
                                                return null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses findByEnglishName, whereas getCountryIdByName uses findByName. A null or unknown name
     * yields an empty string.
     */
    public static String getCountryCode2ByName(String name) {
        if (name != null) {
            CountryInfo2 info = countries.findByEnglishName(name);
            if (info != null) {
                return info.iso2;
            }
        }
        return "";
    }

    /**
     * Factors are grouped by property id. widthMeters, height and maxHeightMeters (9 to 11) get
     * 100. depth, speedKmh, currentSpeedMps, the two cargo speeds and the two tide lengths get 10.
     * Any other id is logged by its getPropertyName name and gets the neutral factor 1.
     */
    public static double getScaleFactor(int property) {
        switch (property) {
            case 9:
            case 10:
            case 11:
                return 100;
            case 14:
            case 12:
            case 13:
                return 10;
            case 27:
            case 28:
            case 22:
            case 23:
                return 10;
            default:
                Log2.error("no scaling for key " + MarinaRules.getPropertyName(property));
                return 1;
        }
    }

    /**
     * Maps exactly the three names that isPlaceCategory accepts, so checking that first avoids the
     * IllegalArgumentException. A null name throws NullPointerException, as does any switch on a
     * null String.
     */
    public static int categoryToType(String name) {
        switch (name) {
            case "city":
                return 33;
            case "marina":
                return 50;
            case "lake":
                return 31;
            default:
                throw new IllegalArgumentException("cannot convert category to type: " + name);
        }
    }

    /**
     * Matches are exact and case-sensitive, so City gives false; a null name throws
     * NullPointerException.
     */
    public static boolean isPlaceCategory(String name) {
        switch (name) {
            case "city":
            case "marina":
            case "lake":
                return true;
            default:
                return false;
        }
    }

    /**
     * Rejects only these four names and accepts any other string, including the empty one. A null
     * name throws NullPointerException from the String switch.
     */
    public static boolean isAllowedObjectType(String name) {
        switch (name) {
            case "food":
            case "buoy":
            case "ramp":
            case "beach":
                return false;
            default:
                return true;
        }
    }

    /**
     * Accepts kinds 1, 3, 4 and 9, named nature, military, noaccess and fish by getFeatureName.
     * Kind 5 is not included, although isNoAccessOrJetski accepts it.
     */
    public static boolean isRestrictedKind(int kind) {
        return kind == 1 || kind == 9 || kind == 3 || kind == 4;
    }
}
