/*
 * Lists vessel classes, from small craft whose English names run from Open Boat to Sailing Boat,
 * through the CEMT classes O to VIIa. Each constant overrides abstract methods to supply a
 * localized name and fixed figures for length, height, width, draft and capacity. getName picks a
 * translation with a switch on an integer code, and unknown codes fall to the English default
 * branch. getCemtCode builds a label from the constant's name alone. Every value is a literal, so
 * the enum holds no mutable state and its methods can be called in any order.
 */
package com.obsatro.online.sdk.common.internal;

public enum CemtVesselClass {
    /**
     * Represents CEMT class of vessels
     */
    RA {
        // Codes 1 and 2 share one Dutch string, and 0, negative values and any code above 4 reach
        // the default branch. getCapacity returns 249 here and in RB, RC and RD, while O returns
        // 250 and every later class more, so a cut-off at 250 puts only these four below it.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Open Boot";
                break;
            case 3:
                result = "Konsolenboot";
                break;
            case 4:
                result = "Bateau Ouvert";
                break;
            case 0:
            default:
                result = "Open Boat";
                break;
            }
            return result;
        }

        public double getLength() {
            return 5.5;
        }

        public double getHeight() {
            return 2.0;
        }

        public double getWidth() {
            return 2.0;
        }

        public double getDraft() {
            return 0.5;
        }

        public double getCapacity() {
            return 249;
        }
    },
    RB {
        // RB is 4 longer than RA (9.5 vs 5.5) and doubles its draft from 0.5 to 1.0, with height
        // 3.25 and width 3.0.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Kajuitmotorboot";
                break;
            case 3:
                result = "Kajütboot";
                break;
            case 4:
                result = "Vedette";
                break;
            case 0:
            default:
                result = "Cabin Cruiser";
                break;
            }
            return result;
        }

        public double getLength() {
            return 9.5;
        }

        public double getHeight() {
            return 3.25;
        }

        public double getWidth() {
            return 3.0;
        }

        public double getDraft() {
            return 1.0;
        }

        public double getCapacity() {
            return 249;
        }
    },
    RC {
        // Codes 3 and 4 fall into one case, so German and French callers both get the string
        // "Yacht".
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Motorjacht";
                break;
            case 3:
            case 4:
                result = "Yacht";
                break;
            case 0:
            default:
                result = "Motor Yacht";
                break;
            }
            return result;
        }

        public double getLength() {
            return 15;
        }

        public double getHeight() {
            return 4;
        }

        public double getWidth() {
            return 4;
        }

        public double getDraft() {
            return 1.5;
        }

        public double getCapacity() {
            return 249;
        }
    },
    RD {
        // RD shares RC's length 15 and width 4, but its height is 30 against RC's 4 and its draft
        // is 2.1 against 1.5.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Zeilboot";
                break;
            case 3:
                result = "Segelboot";
                break;
            case 4:
                result = "Voilier";
                break;
            case 0:
            default:
                result = "Sailing Boat";
                break;
            }
            return result;
        }

        public double getLength() {
            return 15;
        }

        public double getHeight() {
            return 30;
        }

        public double getWidth() {
            return 4;
        }

        public double getDraft() {
            return 2.1;
        }

        public double getCapacity() {
            return 249;
        }
    },
    O {
        // Each of O's four dimensions is exactly 0.01 below class I's: length 38.49 vs 38.5,
        // height 4.64 vs 4.65, width 5.04 vs 5.05 and draft 2.49 vs 2.5. Its capacity is 250
        // against 400.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Kleiner Vaartuig";
                break;
            case 3:
                result = "Kleines Gefäß";
                break;
            case 4:
                result = "Petit Navire";
                break;
            case 0:
            default:
                result = "Smaller Vessel";
                break;
            }
            return result;
        }

        public double getLength() {
            return 38.49;
        }

        public double getHeight() {
            return 4.64;
        }

        public double getWidth() {
            return 5.04;
        }

        public double getDraft() {
            return 2.49;
        }

        public double getCapacity() {
            return 250;
        }
    },
    I {
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Spits";
                break;
            case 3:
                result = "Spits/Lastkahn";
                break;
            case 4:
                result = "Péniche";
                break;
            case 0:
            default:
                result = "Barge";
                break;
            }
            return result;
        }

        public double getLength() {
            return 38.5;
        }

        public double getHeight() {
            return 4.65;
        }

        public double getWidth() {
            return 5.05;
        }

        public double getDraft() {
            return 2.5;
        }

        public double getCapacity() {
            return 400;
        }
    },
    II {
        // Cases 1, 2 and 3 fall through to one label, so Dutch and German callers get the same
        // string, and only code 4 and the default differ.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
            case 3:
                result = "Kempenaar";
                break;
            case 4:
                result = "Campinois";
                break;
            case 0:
            default:
                result = "Kampine Barge";
                break;
            }
            return result;
        }

        public double getLength() {
            return 55;
        }

        public double getHeight() {
            return 5.8;
        }

        public double getWidth() {
            return 6.6;
        }

        public double getDraft() {
            return 2.6;
        }

        public double getCapacity() {
            return 650;
        }
    },
    III_M3 {
        // Case 4 shares the default branch, so French callers get the English string; III_M4 and
        // III_M5 group their cases the same way.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Hagenaar";
                break;
            case 3:
                result = "Gustav Koenigs Hagenaar";
                break;
            case 4:
            case 0:
            default:
                result = "Gustav Koenigs";
                break;
            }
            return result;
        }

        public double getLength() {
            return 70;
        }

        public double getHeight() {
            return 6.3;
        }

        public double getWidth() {
            return 7.2;
        }

        public double getDraft() {
            return 2.6;
        }

        public double getCapacity() {
            return 800;
        }
    },
    III_M4 {
        // III_M4 keeps III_M3's height 6.3 but is 3 longer (73 vs 70), 1.0 wider (8.2 vs 7.2) and
        // 0.1 deeper (2.7 vs 2.6), and its capacity rises from 800 to 1050.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Dortmund-Eemskanaalschip";
                break;
            case 3:
                result = "Dortmunder";
                break;
            case 4:
            case 0:
            default:
                result = "Gustav Koenigs";
                break;
            }
            return result;
        }

        public double getLength() {
            return 73;
        }

        public double getHeight() {
            return 6.3;
        }

        public double getWidth() {
            return 8.2;
        }

        public double getDraft() {
            return 2.7;
        }

        public double getCapacity() {
            return 1050;
        }
    },
    III_M5 {
        // III_M5 differs from III_M4 only in length, 85 instead of 73, and in capacity, 1250
        // instead of 1050.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Verlengd Dortmund-Eemskanaalschip";
                break;
            case 3:
                result = "Europaschiff";
                break;
            case 4:
            case 0:
            default:
                result = "Gustav Koenigs";
                break;
            }
            return result;
        }

        public double getLength() {
            return 85;
        }

        public double getHeight() {
            return 6.3;
        }

        public double getWidth() {
            return 8.2;
        }

        public double getDraft() {
            return 2.7;
        }

        public double getCapacity() {
            return 1250;
        }
    },
    IVa_M6 {
        // getCemtCode turns this name into CEMT-IVa-M6: the lower-case letter in the constant's
        // name is kept, and only the underscore becomes a hyphen.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Rijn-Hernekanaalschip";
                break;
            case 3:
                result = "Rhein-Herne-Kanalschiff";
                break;
            case 4:
                result = "Rhénan";
                break;
            case 0:
            default:
                result = "Rhine Class";
                break;
            }
            return result;
        }

        public double getLength() {
            return 105;
        }

        public double getHeight() {
            return 6.7;
        }

        public double getWidth() {
            return 9.5;
        }

        public double getDraft() {
            return 2.9;
        }

        public double getCapacity() {
            return 1750;
        }
    },
    IVa_M7 {
        // IVa_M7 repeats IVa_M6's length 105, height 6.7 and width 9.5. Only draft (3 vs 2.9) and
        // capacity (2050 vs 1750) differ, so length, height or width alone cannot tell the two
        // apart.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Verlengd Rijn-Hernekanaalschip";
                break;
            case 3:
                result = "Verlängertes Rheinschiff";
                break;
            case 4:
                result = "Rhénan Étendu";
                break;
            case 0:
            default:
                result = "Extended Rhine Class";
                break;
            }
            return result;
        }

        public double getLength() {
            return 105;
        }

        public double getHeight() {
            return 6.7;
        }

        public double getWidth() {
            return 9.5;
        }

        public double getDraft() {
            return 3;
        }

        public double getCapacity() {
            return 2050;
        }
    },
    Va_M8 {
        // Va_M8 and Va_M9 share height 7.1 and width 11.4. Va_M9 is 25 longer (135 vs 110) and 0.5
        // deeper (4 vs 3.5), with capacity 4000 against 3300.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Groot Rijnschip";
                break;
            case 3:
                result = "Großes Rheinschiff";
                break;
            case 4:
                result = "Grand Rhénan";
                break;
            case 0:
            default:
                result = "Large Rhine Class";
                break;
            }
            return result;
        }

        public double getLength() {
            return 110;
        }

        public double getHeight() {
            return 7.1;
        }

        public double getWidth() {
            return 11.4;
        }

        public double getDraft() {
            return 3.5;
        }

        public double getCapacity() {
            return 3300;
        }
    },
    Va_M9 {
        // Va_M9 is the first constant with draft 4, and every constant declared after it also
        // reports 4.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Verlengd Groot Rijnschip";
                break;
            case 3:
                result = "Großes Verlängertes Rheinschiff";
                break;
            case 4:
                result = "Grand Rhénan Étendu";
                break;
            case 0:
            default:
                result = "Extended Large Rhine Class";
                break;
            }
            return result;
        }

        public double getLength() {
            return 135;
        }

        public double getHeight() {
            return 7.1;
        }

        public double getWidth() {
            return 11.4;
        }

        public double getDraft() {
            return 4;
        }

        public double getCapacity() {
            return 4000;
        }
    },
    Vb {
        // Vb keeps the 11.4 width of the Va classes but reaches length 190 and height 9.1. Its
        // capacity of 7050 is the largest among the three constants of width 11.4.
        public String getName(int locale) {
            String result;
            switch (locale) {
            case 1:
            case 2:
                result = "Duwkonvooi met 1×2 bakken in de lengte";
                break;
            case 3:
                result = "1x2 Leichter";
                break;
            case 4:
                result = "1x2 Convoi Poussé";
                break;
            case 0:
            default:
                result = "1x2 Convoy";
                break;
            }
            return result;
        }

        public double getLength() {
            return 190;
        }

        public double getHeight() {
            return 9.1;
        }

        public double getWidth() {
            return 11.4;
        }

        public double getDraft() {
            return 4;
        }

        public double getCapacity() {
            return 7050;
        }
    },
    VIa_M10 {
        // VIa_M10 has the same length, 110, as Va_M8 yet follows Vb's 190. Declaration order, and
        // with it ordinal() and values(), therefore does not sort by length.
        public String getName(int locale) {
            String result;

            switch (locale) {
            case 1:
            case 2:
                result = "Maatgevend schip M10";
                break;
            case 3:
            case 4:
                result = "";
                break;
            case 0:
            default:
                result = "Standard Ship NL-M10";
                break;
            }

            return result;
        }

        public double getLength() {
            return 110;
        }

        public double getHeight() {
            return 9.1;
        }

        public double getWidth() {
            return 13.5;
        }

        public double getDraft() {
            return 4;
        }

        public double getCapacity() {
            return 4300;
        }
    },
    VIa_M11 {
        // VIa_M11 and VIa_M12 share length 135, height 9.1 and draft 4. They differ in width, 20
        // against 17, and in capacity, 5600 against 6400.
        public String getName(int locale) {
            String result;

            switch (locale) {
            case 1:
            case 2:
                result = "Maatgevend schip M11";
                break;
            case 3:
            case 4:
                result = "";
                break;
            case 0:
            default:
                result = "Standard Ship NL-M11";
                break;
            }

            return result;
        }

        public double getLength() {
            return 135;
        }

        public double getHeight() {
            return 9.1;
        }

        public double getWidth() {
            return 20;
        }

        public double getDraft() {
            return 4;
        }

        public double getCapacity() {
            return 5600;
        }
    },
    VIa_M12 {
        // Each of the five cases here has its own string, whereas in VIa_M10 and VIa_M11 codes 3
        // and 4 share one case.
        public String getName(int locale) {
            String result;

            switch (locale) {
            case 1:
            case 2:
                result = "Rijnmax schip";
                break;
            case 3:
                result = "Rhein Max";
                break;
            case 4:
                result = "Rhin max";
                break;
            case 0:
            default:
                result = "Rhine Max Ship";
                break;
            }

            return result;
        }

        public double getLength() {
            return 135;
        }

        public double getHeight() {
            return 9.1;
        }

        public double getWidth() {
            return 17;
        }

        public double getDraft() {
            return 4;
        }

        public double getCapacity() {
            return 6400;
        }
    },
    VIb {
        // VIb and VIIa share length 195. VIIa's width of 34.2 is 1.5 times VIb's 22.8, and its
        // capacity of 27000 is 2.25 times VIb's 12000.
        public String getName(int locale) {
            String result;

            switch (locale) {
            case 1:
            case 2:
                result = "Duwkonvooi met 2×2 bakken naast elkaar";
                break;
            case 3:
                result = "2x2 Leichter";
                break;
            case 4:
                result = "2x2 Convoi Poussé";
                break;
            case 0:
            default:
                result = "2x2 Convoy";
                break;
            }

            return result;
        }

        public double getLength() {
            return 195;
        }

        public double getHeight() {
            return 9.1;
        }

        public double getWidth() {
            return 22.8;
        }

        public double getDraft() {
            return 4;
        }

        public double getCapacity() {
            return 12000;
        }
    },
    VIc {
        // VIc keeps VIb's width 22.8, height 9.1 and draft 4 but is 75 longer (270 vs 195), the
        // greatest length of any constant. Its capacity of 18000 is 1.5 times VIb's 12000.
        public String getName(int locale) {
            String result;

            switch (locale) {
            case 1:
            case 2:
                result = "Duwkonvooi met 3×2 bakken naast elkaar";
                break;
            case 3:
                result = "3x2 Leichter";
                break;
            case 4:
                result = "3x2 Convoi Poussé";
                break;
            case 0:
            default:
                result = "3x2 Convoy";
                break;
            }

            return result;
        }

        public double getLength() {
            return 270;
        }

        public double getHeight() {
            return 9.1;
        }

        public double getWidth() {
            return 22.8;
        }

        public double getDraft() {
            return 4;
        }

        public double getCapacity() {
            return 18000;
        }
    },
    VIIa {
        // VIIa is declared last and has both the largest width, 34.2, and the largest capacity,
        // 27000, of all constants.
        public String getName(int locale) {
            String result;

            switch (locale) {
            case 1:
            case 2:
                result = "Duwkonvooi met 2×3 bakken naast elkaar";
                break;
            case 3:
                result = "2x3 Leichter";
                break;
            case 4:
                result = "2x3 Convoi Poussé";
                break;
            case 0:
            default:
                result = "2x3 Convoy";
                break;
            }

            return result;
        }

        public double getLength() {
            return 195;
        }

        public double getHeight() {
            return 9.1;
        }

        public double getWidth() {
            return 34.2;
        }

        public double getDraft() {
            return 4;
        }

        public double getCapacity() {
            return 27000;
        }
    };

    /**
     * The code is built from the constant's name: toString() on an enum returns name() unless a
     * constant overrides it, and none here do. So III_M3 yields CEMT-III-M3, and Vb, having no
     * underscore, yields CEMT-Vb. Renaming a constant changes the code it reports.
     */
    public String getCemtCode() {
        return "CEMT-" + toString().replace("_", "-");
    }

    // locale: 1 and 2 Dutch, 3 German, 4 French, anything else English
    public abstract String getName(int locale);

    /**
     * Every constant returns a fixed literal, so repeated calls give the same value; lengths range
     * from 5.5 (RA) to 270 (VIc).
     */
    public abstract double getLength();

    /**
     * Heights run from 2.0 (RA) to 30 (RD), and RD is the only constant whose height is above 9.1.
     */
    public abstract double getHeight();

    /**
     * Widths run from 2.0 (RA) to 34.2 (VIIa).
     */
    public abstract double getWidth();

    /**
     * Drafts run from 0.5 (RA) to 4, and every constant from Va_M9 onward reports 4.
     */
    public abstract double getDraft();

    /**
     * The result is a double even though every constant returns a whole number, from 249 (RA to
     * RD) up to 27000 (VIIa).
     */
    public abstract double getCapacity();
}
