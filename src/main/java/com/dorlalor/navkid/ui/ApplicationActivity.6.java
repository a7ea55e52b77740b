package com.dorlalor.navkid.ui;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Ai;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.R3;
import com.obsatro.online.sdk.common.internal.S3;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.ib;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xz;
import java.util.Map;

public class ApplicationActivity extends NavigationActivity {

    private int menuIndex = 0;

    protected void askAnalyticsConsent(final w4 cb, int doneIcon) {
        showYesNo(localize(Hv.a.ASK_ANALYTICS_OK), new Yq() {
            @Override
            public void c(Object result) {
                // Both handleResult methods unbox the result, so showYesNo must deliver a non-null
                // Boolean.
                handleResult((Boolean) result);
            }

            public void handleResult(Boolean enable) {
                // The choice is stored before either logger call, so the preference holds even if
                // cb is never reached. Yes shows an explanation that continues with cb. No posts
                // cb directly.
                AppCore.getPreferences().e1("analyticsharing", enable);
                if (enable)
                {
                    AppCore.getLogger().k();
                    showInfoDialog(localize(Hv.a.SHARE_STATISTICS), localize(Hv.a.EXPLAIN_STATISTICS), cb);
                }
                else
                {
                    AppCore.getLogger().l();
                    postTask(cb);
                }
            }
        } , null, doneIcon);
    }

    /**
     * Only codes 2 to 6 have names. Any other code, including 0 and 1, shows "?".
     */
    protected String boatTypeName(int o) {
        switch (o) {
            case 2: return localize(Hv.a.CARGO_SHIP);
            case 3: return localize(Hv.a.YACHT);
            case 4: return localize(Hv.a.CRUISER);
            case 5: return localize(Hv.a.CONSOLE_BOAT);
            case 6: return localize(Hv.a.CANOE);
        };
        return "?";
    }

    protected int friendIcon(boolean real) {
        return real ? R.mipmap.happy_friend : R.mipmap.enemy;
    }

    @Override
    protected void showRoute(final I3 boat, final w4 onDone) {
        // Rebuilds this same menu from the boat's current values, so each edit below ends with
        // refresh to show the new value. Closing the dialog hands control to onDone instead.
        final w4 refresh = new w4() {
            @Override
            public void run() {
                showRoute(boat, onDone);
            }
        };
        String lengthUnit = qg.I0(getFormatter());
        String speedUnit = qg.J0(getUnits(), getTileLanguage());

        un top = new un(boat.q0(), routeAvoidCode(boat.Y1()));
        // With more than one itinerary the user picks the current boat from a row. Otherwise this
        // boat becomes current as soon as the menu opens.
        if (getItineraryCount() > 1)
        {
            boolean isCurrent = boat.equals(AppCore.getCurrentBoat());
            // The row's flag is !isCurrent, so it is false when this boat is already current.
            top.a(new MenuItem2(localize(Hv.a.USE_THIS_BOAT) + "\n" + buildYesNo(isCurrent), checkboxIcon(isCurrent), !isCurrent, new w4() {
                @Override
                public void run() {
                    setCurrentBoat(boat);
                    // While a track is active, picking a boat leaves the menu open instead of
                    // running onDone.
                    if (!hasActiveTrack())
                        w4.a(onDone);
                }
            }));
        }
        else
            setCurrentBoat(boat);

        // MMSI here and weight further down appear only for YACHT, CRUISER and CARGO_SHIP.
        if (boat.Y1() == xz.YACHT || boat.Y1() == xz.CRUISER || boat.Y1() == xz.CARGO_SHIP)
        {
            top.a(new MenuItem2("MMSI\n" + boat.J1(), R.mipmap.license_plate, true, new w4() {
                @Override
                public void run() {
                    showNumberInput("MMSI", boat.J1(), new Yq() {
                        @Override
                        public void c(Object result) {
                            handleResult((String) result);
                        }

                        public void handleResult(String mmsi) {
                            // A null result means the input was cancelled. The value stays as it
                            // was, but the menu is still rebuilt. Every editor below follows this
                            // pattern.
                            if (mmsi != null)
                                boat.Q2(mmsi);
                            w4.a(refresh);
                        }
                    });
                }
            }));
        }

        top.a(new MenuItem2(localize(Hv.a.HAS_MARIPHONE) + "\n" + buildYesNo(boat.b2()), R.mipmap.mariphone, true, new w4() {
            @Override
            public void run() {
                // Flipping b2() and rebuilding adds or removes the call-sign row below.
                boat.A2(!boat.b2());
                w4.a(refresh);
            }
        }));

        if (boat.b2())
            top.a(new MenuItem2("Call-sign\n" + boat.T0(), R.mipmap.callsign, true, new w4() {
                @Override
                public void run() {
                    showParsedTextInput("Call-sign", boat.T0(), new Yq() {
                        @Override
                        public void c(Object result) {
                            handleResult((String) result);
                        }

                        public void handleResult(String callsign) {
                            if (callsign != null)
                                boat.t2(callsign);
                            w4.a(refresh);
                        }
                    });
                }
            }));

        top.a(new MenuItem2(localize(Hv.a.BOAT_TYPE) + "\n" + boatTypeName(boat.Y1().o()), routeAvoidCode(boat.Y1()), true, new w4() {
            @Override
            public void run() {
                showBoatTypeMenu(boat, refresh);
            }
        }));

        top.a(new MenuItem2(localize(Hv.a.BOAT_WIDTH) + "\n" + boat.P0(getUnits()) + " " + lengthUnit, R.mipmap.width, true, new w4() {
            @Override
            public void run() {
                // Bounds go through convertLength, so the 0.5 to 50 range follows the user's
                // length units. The same holds for length, draft and heights below.
                showDoubleInput(localize(Hv.a.BOAT_WIDTH) + " " + lengthUnit, convertLength(0.5), convertLength(50), boat.Y0(getUnits()), new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double w) {
                        if (w != null)
                            boat.p2(w, getUnits());
                        w4.a(refresh);
                    }
                }, R.mipmap.width);
            }
        }));

        top.a(new MenuItem2(localize(Hv.a.BOAT_LENGTH) + "\n" + boat.e1(getUnits()) + " " + lengthUnit, R.mipmap.length, true, new w4() {
            @Override
            public void run() {
                showDoubleInput(localize(Hv.a.BOAT_LENGTH) + " " + lengthUnit, convertLength(1), convertLength(300), boat.u1(getUnits()), new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.B2(v, getUnits());
                        w4.a(refresh);
                    }
                }, R.mipmap.length);
            }
        }));

        top.a(new MenuItem2(localize(Hv.a.BOAT_DRAFT) + "\n" + boat.b1(getUnits()) + " " + lengthUnit, R.mipmap.high_tide, true, new w4() {
            @Override
            public void run() {
                showDoubleInput(localize(Hv.a.BOAT_DRAFT) + " " + lengthUnit, convertLength(0.1), convertLength(20), boat.V0(getUnits()), new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.v2(v, getUnits());
                        w4.a(refresh);
                    }
                }, R.mipmap.high_tide);
            }
        }));

        if (boat.Y1() == xz.CRUISER || boat.Y1() == xz.YACHT || boat.Y1() == xz.CARGO_SHIP)
            top.a(new MenuItem2(localize(Hv.a.BOAT_WEIGHT) + "\n" + boat.a2() + " " + qg.M0(getTileLanguage()), R.mipmap.weight, true, new w4() {
                @Override
                public void run() {
                    // Weight bounds 0.3 to 50 are not unit-converted, unlike the length bounds.
                    showDoubleInput(localize(Hv.a.BOAT_WEIGHT) + " (" + qg.M0(getTileLanguage()) + ")", 0.3, 50, boat.a2(), new Yq() {
                        @Override
                        public void c(Object result) {
                            handleResult((Double) result);
                        }

                        public void handleResult(Double v) {
                            if (v != null)
                                boat.c3(v);
                            w4.a(refresh);
                        }
                    }, R.mipmap.weight);
                }
            }));

        top.a(new MenuItem2(localize(Hv.a.BOAT_HEIGHT_MIN) + "\n" + boat.G1(getUnits()) + " " + lengthUnit, R.mipmap.height, true, new w4() {
            @Override
            public void run() {
                showDoubleInput(localize(Hv.a.BOAT_HEIGHT_MIN) + " " + lengthUnit, convertLength(0.3), convertLength(50), boat.G1(getUnits()), new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.N2(v, getUnits());
                        w4.a(refresh);
                    }
                }, R.mipmap.height);
            }
        }));

        top.a(new MenuItem2(localize(Hv.a.BOAT_HEIGHT_MAX) + "\n" + boat.x1(getUnits()) + " " + lengthUnit, R.mipmap.height, true, new w4() {
            @Override
            public void run() {
                showDoubleInput(localize(Hv.a.BOAT_HEIGHT_MAX) + " " + lengthUnit, convertLength(0.3), convertLength(50), boat.x1(getUnits()), new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.E2(v, getUnits());
                        w4.a(refresh);
                    }
                }, R.mipmap.height);
            }
        }));

        top.a(new MenuItem2(localize(Hv.a.BOAT_NOMINAL_SPEED) + "\n" + boat.l1(getUnits()) + " " + speedUnit, R.mipmap.speed, true, new w4() {
            @Override
            public void run() {
                // Speed bounds go through convertSpeed, so nominal speed spans convertSpeed(1) to
                // convertSpeed(125) and max speed spans up to convertSpeed(180).
                showDoubleInput(localize(Hv.a.BOAT_NOMINAL_SPEED) + " " + speedUnit, convertSpeed(1), convertSpeed(125), boat.O1(getUnits()), new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.T2(v, getUnits());
                        w4.a(refresh);
                    }
                }, R.mipmap.speed);
            }
        }));

        top.a(new MenuItem2(localize(Hv.a.BOAT_MAX_SPEED) + "\n" + boat.h1(getUnits()) + " " + speedUnit, R.mipmap.maxspeed, true, new w4() {
            @Override
            public void run() {
                showDoubleInput(localize(Hv.a.BOAT_MAX_SPEED) + " " + speedUnit, convertSpeed(1), convertSpeed(180), boat.C1(getUnits()), new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.J2(v, getUnits());
                        w4.a(refresh);
                    }
                }, R.mipmap.speed);
            }
        }));

        top.a(new MenuItem2(localize(Hv.a.FUEL_TYPE) + "\n" + fuelTypeLabel(boat.p1()), propulsionIcon(boat.p1()), true, new w4() {
            @Override
            public void run() {
                showFuelTypeMenu(boat, refresh);
            }
        }));

        // Consumption and power rows exist only when p1().e() is true. Changing the fuel type
        // through refresh can hide or show them.
        if (boat.p1().e())
        {
            int fuelIcon = boat.c2() ? R.mipmap.battery7 : R.mipmap.tankmeter;
            top.a(new MenuItem2(localize(Hv.a.FUEL_CONSUMPTION) + " (" + localize(Hv.a.BOAT_NOMINAL_SPEED) + ")\n" + boat.L1() + " " + fuelUnitLabel(boat.p1()), fuelIcon, true, new w4() {
                @Override
                public void run() {
                    // ELECTRIC allows a smaller minimum of 0.15, other fuel types start at 1. The
                    // 3000 cap is not unit-converted.
                    double minValue = (boat.p1() == ib.ELECTRIC) ? 0.15 : 1;
                    showDoubleInput(localize(Hv.a.FUEL_CONSUMPTION) + " (" + fuelUnitLabel(boat.p1()) + ")", minValue, 3000, boat.L1(), new Yq() {
                        @Override
                        public void c(Object result) {
                            handleResult((Double) result);
                        }

                        public void handleResult(Double c) {
                            if (c != null)
                                boat.S2(c);
                            w4.a(refresh);
                        }
                    }, fuelIcon);
                }
            }));

            String powerHp = formatRawPower(boat.A1(), getTileLanguage());
            String powerKw = formatPower(boat.B1(), getTileLanguage());

            // c2() decides which power unit is listed first and edited. If true, kW with a 0.5
            // minimum via I2. Otherwise the qg.S unit with a 1 minimum via H2. Both cap at 20000.
            if (boat.c2())
                top.a(new MenuItem2(localize(Hv.a.BOAT_POWER) + "\n" + powerKw + "\n" + powerHp, R.mipmap.power, true, new w4() {
                    @Override
                    public void run() {
                        showDoubleInput(localize(Hv.a.BOAT_POWER) + " (kW)", 0.5, 20000, boat.B1(), new Yq() {
                            @Override
                            public void c(Object result) {
                                handleResult((Double) result);
                            }

                            public void handleResult(Double p) {
                                if (p != null)
                                    boat.I2(p);
                                w4.a(refresh);
                            }
                        }, R.mipmap.power);
                    }
                }));
            else
                top.a(new MenuItem2(localize(Hv.a.BOAT_POWER) + "\n" + powerHp + "\n" + powerKw, R.mipmap.power, true, new w4() {
                    @Override
                    public void run() {
                        showDoubleInput(localize(Hv.a.BOAT_POWER) + " (" + qg.S(getTileLanguage()) + ")", 1, 20000, boat.A1(), new Yq() {
                            @Override
                            public void c(Object result) {
                                handleResult((Double) result);
                            }

                            public void handleResult(Double p) {
                                if (p != null)
                                    boat.H2(p);
                                w4.a(refresh);
                            }
                        }, R.mipmap.power);
                    }
                }));
        }

        // Ship class and hull speed pass false, like the other read-only rows. Hull speed has no
        // action at all.
        final String shipClass = boat.U0().b();
        top.a(new MenuItem2(localize(Hv.a.SHIP_CLASS) + "\n" + shipClass + "\n" + boat.U0().g(getTileLanguage()), R.mipmap.size, false, new w4() {
            @Override
            public void run() {
                showInfoDialog(localize(Hv.a.SHIP_CLASS) + " " + shipClass, boat.U0().g(getTileLanguage()), refresh);
            }
        }));
        top.a(new MenuItem2(localize(Hv.a.HULL_SPEED) + "\n" + boat.q1(getUnits()) + " " + speedUnit, R.mipmap.speed, false) );
        // The planing toggle is offered only when f3() is true.
        if (boat.f3())
            top.a(new MenuItem2(localize(Hv.a.BOAT_IS_PLANING) + "\n" + buildYesNo(boat.f2()), R.mipmap.fast, true, new w4() {
                @Override
                public void run() {
                    boat.X2(!boat.f2());
                    w4.a(refresh);
                }
            }));

        top.a(new MenuItem2(localize(Hv.a.RENAME) + "\n" + boat.q0(), R.mipmap.version, true, new w4() {
            @Override
            public void run() {
                showParsedTextInput(localize(Hv.a.NAME), boat.q0(), new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((String) result);
                    }

                    public void handleResult(String name) {
                        if (name != null)
                            boat.z0(name);
                        w4.a(refresh);
                    }
                });
            }
        }));

        top.a(new MenuItem2(localize(Hv.a.SHARE) + " (" + localize(Hv.a.QR_CODE) + ")", R.mipmap.qr, true, new RefreshTask(this, boat, onDone)));

        // The flag uses the same count test as the "use this boat" row, so it is false when there
        // is only one itinerary.
        top.a(new MenuItem2(localize(Hv.a.DELETE), R.mipmap.clear, getItineraryCount() > 1, new w4() {
            @Override
            public void run() {
                showYesNo(localize(Hv.a.DELETE) + " " + boat.q0() + "?", new Yq() {
                    @Override
                    public void c(Object result) {
                        handleResult((Boolean) result);
                    }

                    public void handleResult(Boolean yes) {
                        // Removes this boat with j0() and makes X0() from the boat store the
                        // current one. Then it goes to onDone rather than refresh, because refresh
                        // would rebuild the menu for the removed boat.
                        if (yes)
                        {
                            boat.j0();
                            // This local boat shadows the outer one, so setCurrentBoat gets the
                            // store's boat, not the removed one.
                            I3 boat = AppCore.getBoatStore().X0();
                            setCurrentBoat(boat);
                            w4.a(onDone);
                        }
                        else
                            w4.a(refresh);
                    }
                }, refresh, R.mipmap.clear);
            }
        }));

        showMenuDialog(top, onDone);
    }

    protected int checkboxIcon(boolean yes) {
        return yes ? R.mipmap.checkbox_on : R.mipmap.checkbox_off;
    }

    /**
     * Only 0, 1, 7 and 30 are matched. Every other value reads as quarterly, so an unexpected
     * stored value is never shown raw.
     */
    protected String mapUpdateFrequencyName(int freq) {
        switch (freq) {
            case 0: return localize(Hv.a.ALWAYS);
            case 1: return localize(Hv.a.DAILY);
            case 7: return localize(Hv.a.WEEKLY);
            case 30: return localize(Hv.a.MONTHLY);
            default: return localize(Hv.a.QUARTERLY);
        }
    }

    /**
     * Each chart symbol from R3.c() becomes a row that searches with its code from R3.e. The
     * search returns here through refresh.
     */
    public void showBprIconsMenu(final w4 back) {
        final w4 refresh = new w4() {
            @Override
            public void run() {
                showBprIconsMenu(back);
            }
        };
        un top = new un(localize(Hv.a.BPR_ICONS), R.mipmap.a6);
        int language = getTileLanguage();
        for (S3 code : R3.c()) {
            String symbolCode = R3.e(code);
            top.a(new MenuItem2(chartSymbolText(code, language), chartSymbolIcon(code), true, new ClassPickAction(symbolCode, refresh)));
        }
        showMenuDialog(top, back);
    }

    /**
     * Holds the symbol code and the menu to return to. A null code shows the no-help message
     * instead of searching.
     */
    private class ClassPickAction extends w4 {
        private final String presetName;
        private final w4 callback;

        ClassPickAction(String presetName, w4 callback) {
            // The same name is also passed to the w4 constructor.
            super(presetName);
            this.presetName = presetName;
            this.callback = callback;
        }

        @Override
        public void run() {
            String preset = presetName;
            if (preset == null)
                showInfoThen(Hv.a.NO_HELP, callback);
            else
                searchPlaces(preset, callback);
        }
    }

    /**
     * Rows follow the key order of the map returned by e1(). Tapping a row just runs back.
     */
    public void showMapVersions(w4 back) {
        un top = new un(localize(Hv.a.MAP_VERSION), R.mipmap.hierarchy);
        Map<String, String> versions = AppCore.getTrip().e1();
        for (String key : versions.keySet()) {
            // Example: "map_north_sea" becomes "north sea" before Mr.P is applied.
            String name = Mr.P(key.replace("map_", "").replace("_", " "));
            top.a(new MenuItem2(name + "\n" + versions.get(key), R.mipmap.map, true, back));
        }
        showMenuDialog(top, back);
    }

    public void showMapManagement(w4 back) {
        w4 refresh = new w4() {
            @Override
            public void run() {
                showMapManagement(back);
            }
        };
        un top = new un(localize(Hv.a.MAP_MANAGEMENT), R.mipmap.download);
        // The update-frequency row is added only when the stepper is not disabled and session
        // x.s() is true.
        if (!AppCore.isStepperDisabled() && AppCore.getSession().x.s()) {
            // Defaults to 7, which mapUpdateFrequencyName shows as weekly.
            int freq = AppCore.getPreferences().a1("mapupdatefreq", 7);
            top.a(new MenuItem2(localize(Hv.a.MAP_UPDATE_FREQUENCY) + "\n" + mapUpdateFrequencyName(freq), R.mipmap.update, true, new w4() {
                @Override
                public void run() {
                    showMapUpdateMenu(refresh);
                }
            }));
        }

        String tripId = getTripId();
        top.a(new MenuItem2(localize(Hv.a.MAP_VERSION) + "\n" + tripId, R.mipmap.versions, true, new w4() {
            @Override
            public void run() {
                showMapVersions(refresh);
            }
        }));

        String mapPath = AppCore.getSession().N.C();
        // Both the version row and the map-file row open the same versions list.
        top.a(new MenuItem2(localize(Hv.a.MAP) + "\n" + mapPath, R.mipmap.file, true, new w4() {
            @Override
            public void run() {
                showMapVersions(refresh);
            }
        }));

        // With no stored "lastmapupdate" the value passed to h7.E0 is 0.
        String day = h7.E0(AppCore.getPreferences().a1("lastmapupdate", 0));
        // Display-only rows get empty actions and pass false.
        top.a(new MenuItem2(localize(Hv.a.UPDATED) + "\n" + day, R.mipmap.calendar, false, new w4() {
            @Override
            public void run() {

            }
        }));

        // The size is labelled MB as returned by g(). Nothing here divides or rounds it.
        int size = new Ai(getDataDir()).g(AppCore.getSession().N.C());
        top.a(new MenuItem2(localize(Hv.a.MAP_SIZE) + "\n" + size + " MB", R.mipmap.file, false, new w4() {
            @Override
            public void run() {

            }
        }));

        showMenuDialog(top, back);
    }

}
