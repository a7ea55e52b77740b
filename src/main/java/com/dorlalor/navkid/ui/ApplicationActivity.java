package com.dorlalor.navkid.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Fo;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.gc;
import com.obsatro.online.sdk.common.internal.h4;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.ib;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.qa;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.x0;
import com.obsatro.online.sdk.common.internal.xy;
import com.obsatro.online.sdk.common.internal.za;
import java.util.Comparator;

import android.graphics.Bitmap;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Al;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.S3;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.ib;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.o1;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xz;
import com.obsatro.online.sdk.common.internal.zl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.La;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Tx;
import com.obsatro.online.sdk.common.internal.Wk;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.gn;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.jc;
import com.obsatro.online.sdk.common.internal.jt;
import com.obsatro.online.sdk.common.internal.kt;
import com.obsatro.online.sdk.common.internal.o1;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.zr;
import java.util.TimeZone;

import android.content.Intent;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Mt;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.nf;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xz;
import com.obsatro.online.sdk.common.internal.yB;

import android.content.Intent;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.ng;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;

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

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.J3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Sm;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Xy;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xz;

import android.content.Intent;
import android.graphics.Bitmap;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.dr;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.gn;
import com.obsatro.online.sdk.common.internal.ho;
import com.obsatro.online.sdk.common.internal.ib;
import com.obsatro.online.sdk.common.internal.jc;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the language, map style, legend, subscription, licence and system menus, and applies
 * licence codes. Each menu's refresh or again callback rebuilds the same menu with the original
 * onDone.
 */
public class ApplicationActivity extends NavigationActivity {
  protected Intent initialIntent;

  /**
   * defaultName is passed as a method reference, so localize runs on each call rather than once
   * when the field is created.
   */
  private final Eg chartLayer = new Eg(this::defaultName);
  private int menuIndex;

  private static String formatValueWithUnit(double d10, int i10) {
    String str = qg.S(i10);
    return formatRoundedNumber(d10) + " " + str;
  }

  private static String formatKilowatts(double d10, int i10) {
    return formatRoundedNumber(d10) + " kW";
  }

  private static String formatRoundedNumber(double d10) {
    // Values of 5 and above lose their decimals; smaller values keep one. For example, 12.6 gives
    // "13" and 4.26 gives "4.3". String.format here uses the default locale, so the decimal
    // separator may be a comma.
    if (d10 >= 5.0) {
      return String.format("%d", Long.valueOf(Math.round(d10)));
    }
    return String.format("%.1f", Double.valueOf(d10));

  }

  private void showAvoidMenu(final w4 taskHost) {
    // Each item receives a task that rebuilds and re-shows this menu with the same host.
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showAvoidMenu(taskHost);
      }
    };
    un menuItemGroup = new un(localize(Hv.a.AVOID), R.mipmap.avoid);
    menuItemGroup.a(
        createBoolItem("avoidsea", false, Hv.a.AVOID_SEA, getWarningIconRes(Dr.a.THROUGH_SEA), true, runnable)
    );
    menuItemGroup.a(
        createSliderItem("avoidopenwater", 0, localize(Hv.a.AVOID_OPEN_WATER), getWarningIconRes(Dr.a.THROUGH_OPEN_WATER), true, runnable)
    );
    menuItemGroup.a(
        createSliderItem("avoidbigcanals", 0, localize(Hv.a.AVOID_BIG_CANALS), getWarningIconRes(Dr.a.THROUGH_BIG_CANAL), true, runnable)
    );
    menuItemGroup.a(
        createSliderItem("avoiddanger", 0, getWarningText(Dr.a.DANGEROUS_CROSSING), getWarningIconRes(Dr.a.DANGEROUS_CROSSING), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("avoidbridges", false, Hv.a.AVOID_BRIDGES, R.mipmap.bridge, true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("avoidlocks", false, Hv.a.AVOID_LOCKS, R.mipmap.lock, true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("avoidkvb2", false, Hv.a.AVOID_KVB2, getWarningIconRes(Dr.a.LICENSE_KVB2), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidbvsp", false, getWarningText(Dr.a.LICENSE_KVB2), getWarningIconRes(Dr.a.LICENSE_BVSP), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidrpr", false, getWarningText(Dr.a.RULE_RPR), getWarningIconRes(Dr.a.RULE_RPR), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidws", false, getWarningText(Dr.a.RULE_WS), getWarningIconRes(Dr.a.RULE_WS), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoided", false, getWarningText(Dr.a.RULE_ED), getWarningIconRes(Dr.a.RULE_ED), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidtss", false, getWarningText(Dr.a.TRAFFIC_SEPARATION_AREA), getWarningIconRes(Dr.a.TRAFFIC_SEPARATION_AREA), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidkgt", false, getWarningText(Dr.a.RULE_KGT), getWarningIconRes(Dr.a.RULE_KGT), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidgm", false, getWarningText(Dr.a.RULE_GM), getWarningIconRes(Dr.a.RULE_GM), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidfp", false, getWarningText(Dr.a.NEEDS_FLEMISH_PERMIT), getWarningIconRes(Dr.a.NEEDS_FLEMISH_PERMIT), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidlp", false, getWarningText(Dr.a.NEEDS_PERMIT), getWarningIconRes(Dr.a.NEEDS_PERMIT), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidhighspeed", false, getWarningText(Dr.a.THROUGH_HIGH_SPEED), getWarningIconRes(Dr.a.THROUGH_HIGH_SPEED), true, runnable)
    );
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * A friend with no report is measured to the default cc position from positionOf.
   */
  private double friendDistance(fb friend) {
    return distanceFrom(positionOf(BaseNavActivity.getSession().A.P0(friend)));
  }

  private void showIgnoreMenu(final w4 taskHost) {
    // Each item receives a task that rebuilds and re-shows this menu with the same host.
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showIgnoreMenu(taskHost);
      }
    };
    un menuItemGroup = new un(localize(Hv.a.IGNORE), R.mipmap.ignore);
    menuItemGroup.a(
        createBoolItem("ignoremaxspeed", false, Hv.a.IGNORE_MAX_SPEED, getWarningIconRes(Dr.a.ABOVE_MAX_SPEED), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignoreoneway", false, Hv.a.IGNORE_ONE_WAY, getWarningIconRes(Dr.a.AGAINST_TRAFFIC_DIRECTION), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignoreobstructions", false, Hv.a.IGNORE_OBSTRUCTIONS, R.mipmap.obstruction, true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignorenoengine", false, Hv.a.IGNORE_NO_ENGINE, getWarningIconRes(Dr.a.ENGINE_FORBIDDEN), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignorenoentry", false, Hv.a.IGNORE_NO_ENTRY, getWarningIconRes(Dr.a.PASSAGE_BLOCKED), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignorenosport", false, Hv.a.IGNORE_NO_SPORT, getWarningIconRes(Dr.a.NO_LEISURE_ENTRY), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignorenocargo", false, Hv.a.IGNORE_NO_CARGO, getWarningIconRes(Dr.a.NO_CARGO_ENTRY), true, runnable)
    );
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * A missing report yields a new default cc instead of null, so callers never receive a null
   * position.
   */
  private cc positionOf(Gh vesselReport) {
    if (vesselReport == null) {
      return new cc();
    }
    return vesselReport.f();
  }

  /**
   * Codes 1 and 3 are checked before the switch. Any code not listed, including 2, 4 and 5,
   * returns an empty string.
   */
  private String rprAnnexTitle(int i10) {
    if (i10 != 1) {
      if (i10 != 3) {
        switch (i10) {
          case 6: return "Geluidsseinen";
          case 7: return "Verkeerstekens";
          case 8: return "Markering van het vaarwater";
          case 9: return "Post Oberwesel";
          case 10: return "Modele de carnet de controle des huiles usees";
          case 11: return "Gebruik van Inland AIS";
          case 12: return "Soorten vaartuigen";
          default: return "";
        }
      }
      return "Optische tekens";
    }
    return "Land van de thuishaven ";
  }

  /**
   * Without a report the label is just the friend's name. Otherwise it reads "name: distance
   * (report text)".
   */
  private String friendLabel(Gh vesselReport, fb friend) {
    if (vesselReport == null) {
      return friend.q0();
    }
    double d10 = distanceFrom(vesselReport.f());
    String formatDistance = qg.F(getFormatter(), d10);
    String s10 = vesselReport.i1(getFormatter());
    return friend.q0() + ": " + formatDistance + " (" + s10 + ")";
  }

  /**
   * The slot number appears in the title and selects both the action list and the icon to refresh.
   */
  private void showQuickButtonMenu(final int slot, final w4 taskHost) {
    un menuItemGroup = new un(
        localize(Hv.a.CONFIG_QUICKBUTTON) + " " + slot, R.mipmap.finger
    );
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showQuickButtonMenu(slot, taskHost);
      }
    };
    final Bt list = controller.listFor(slot);
    for (final ActionItem action : (Iterable<ActionItem>) controller.selected) {
      menuItemGroup.a(
        action.toItem().withCallback(new w4() {
          @Override
          public void run() {
            // The chosen action is handed to the slot's list, then the slot icon is redrawn, and
            // only then does control return to taskHost.
            list.j0(action);
            setIconDrawable(slot);
            w4.a(taskHost);
          }
        })
      );
    }
    showMenuDialog(menuItemGroup, taskHost);
  }

  private void showFriendsList(final w4 taskHost) {
    un menuItemGroup = new un(localize(Hv.a.FRIENDS), R.mipmap.happy_friend);
    boolean shareOnly = BaseNavActivity.getSession().N.U();
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showFriendsList(taskHost);
      }
    };
    menuItemGroup.a(
        new MenuItem2(
            localize(Hv.a.ADD_FRIEND), R.mipmap.zoomin, true, new ShareOnlyTask(this, shareOnly, runnable)
        )
    );
    Bt list = BaseNavActivity.getRouteStore().U0();
    ApplicationActivity activity = this;
    // Friends are listed nearest first. Every comparison looks up both reports again through
    // friendDistance.
    list.sort((Comparator<fb>) (left, right) -> activity.compareByDistance(left, right));

    er routeGeocoder = new er(BaseNavActivity.getMapDatabase());
    for (final fb friend : (Iterable<fb>) list) {
      Gh vesselReport = BaseNavActivity.getSession().A.P0(friend);
      String friendLabel = friendLabel(vesselReport, friend);
      String description = describeVessel(routeGeocoder, vesselReport, true);
      menuItemGroup.a(
          new MenuItem2(friendLabel + "\n" + description, friendIcon(friend.G0()), true, new w4() {
            @Override
            public void run() {
              showFriendMenu(friend, runnable);
            }
          }));
    }
    menuItemGroup.a(
        new MenuItem2(localize(Hv.a.CREATE_FROM_QR), R.mipmap.qr, true, new w4() {
          @Override
          public void run() {
            showInfoWithCallback(localize(Hv.a.CAN_SCAN_ITINERARY_QR) + ". " + localize(Hv.a.CAMERA_CAN_QR), runnable);
          }
        })
    );

    showMenuDialog(menuItemGroup, taskHost);
  }

  private void applyOnlineTiles(final String key, final boolean enabled, w4 taskHost) {
    if (BaseNavActivity.isMapVisible()) {
      showErrorWithCallback(localize(Hv.a.ONLY_WHEN_CONNECTED), new w4() {
        @Override
        public void run() {
          BaseNavActivity.getSession().N.h0(key, enabled);
        }
      });
    } else {
      showYesNoDialog(localize(Hv.a.ONLY_WHEN_CONNECTED) + ". " + localize(Hv.a.ASK_CONTINUE), new Yq() {
        @Override
        public void c(Object o10) {
          onAnswer((Boolean) o10);
        }

        public void onAnswer(Boolean bool) {
          // Only a yes answer stores the value. A no leaves the setting as it was.
          if (bool) {
            BaseNavActivity.getSession().N.h0(key, enabled);
          }
        }
      });
    }
  }

  private String fuelTypeLabel(ib fuelType) {
    return fuelType.d(getTileLanguage());
  }

  /**
   * The value is stored whether or not the device is online. The warning appears only when it is
   * offline.
   */
  private void applyMapStyle(String key, boolean enabled) {
    BaseNavActivity.getSession().N.h0(key, enabled);
    if (!BaseNavActivity.isMapVisible()) {
      showErrorAlert(localize(Hv.a.NO_INTERNET_MAP_SLOW));
    }
  }

  /**
   * Any constant other than these four throws IllegalArgumentException, so a new ib value needs a
   * case here. A null argument throws NullPointerException when the switch evaluates it.
   */
  private String fuelTypeName(ib fuelType) {
    switch (fuelType) {
      case WIND:
        return localize(Hv.a.FUEL_WIND);
      case MANUAL:
        return localize(Hv.a.FUEL_MANUAL);
      case ELECTRIC:
        return localize(Hv.a.FUEL_ELECTRIC);
      case LIQUID:
        return localize(Hv.a.FUEL_LIQUID);
      default:
        throw new IllegalArgumentException();
    }
  }

  private void applyRasterTiles(final String key, final boolean enabled, w4 taskHost) {
    if (BaseNavActivity.isMapVisible()) {
      showErrorWithCallback(localize(Hv.a.ONLY_WHEN_CONNECTED), new w4() {
        @Override
        public void run() {
          BaseNavActivity.getSession().N.h0(key, enabled);
        }
      });
    } else {
      showYesNoDialog(localize(Hv.a.ONLY_WHEN_CONNECTED) + ". " + localize(Hv.a.ASK_CONTINUE), new Yq() {
        @Override
        public void c(Object o10) {
          onAnswer((Boolean) o10);
        }

        public void onAnswer(Boolean bool) {
          if (bool) {
            BaseNavActivity.getSession().N.h0(key, enabled);
          }
        }
      });
    }
  }

  /**
   * A null report gives the localized NO_DATA text. The detailed form adds a boat line and the
   * report age. The short form uses routeGeocoder.B and shows only the place text.
   */
  private String describeVessel(er routeGeocoder, Gh vesselReport, boolean detailed) {
    if (vesselReport != null) {
      int language = getTileLanguage();
      long j10 = h7.B1();
      cc geoPoint = vesselReport.f();
      String s10 = (detailed ? routeGeocoder.F(geoPoint, language) : routeGeocoder.B(geoPoint, getFormatter()))
          .t1(getFormatter(), false, false);
      String s11;
      if (detailed) {
        s11 = describeBoat(routeGeocoder, vesselReport, language);
      } else {
        s11 = "";
      }
      String str = vesselReport.L0();
      String eta;
      // The L0 text is appended only inside the boat line. If the boat description is empty, this
      // text is dropped as well.
      if (detailed && !str.isEmpty()) {
        eta = " (" + str + ")";
      } else {
        eta = "";
      }
      String boatLine;
      if (detailed && !s11.isEmpty()) {
        boatLine = "\n" + qg.L0(language) + " " + s11 + eta;
      } else {
        boatLine = "";
      }

      // age of the report, only shown in the detailed form
      long age = j10 - vesselReport.X1();
      StringBuilder sb2 = new StringBuilder();
      sb2.append(s10);
      sb2.append(boatLine);
      if (detailed) {
        sb2.append(", " + qg.B(age, language));
      }
      return sb2.toString();
    }
    return localize(Hv.a.NO_DATA);
  }

  final void refreshBoat(I3 boat, w4 taskHost) {
    Fo qrCodeWriter = new Fo(new x0(getAssets()));
    // The file is named after the object's hashCode, so any two objects with the same hash write
    // to the same file and the later one overwrites it.
    String path = Mr.D(getGeneratedDir(), boat.hashCode() + ".png");
    // The QR size is a third of the smaller map dimension, but never below 250. A 1080x1920 map
    // gives min(360, 640) = 360, while a 600x900 map gives min(200, 300) = 200, which is raised to
    // 250.
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/boat/" + boat.d3();

    if (qrCodeWriter.a(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runBoatClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Hv.a.ERROR_MESSAGE),
          taskHost);
      // Visibility 4 is View.INVISIBLE, which hides the preview but keeps its layout space. The
      // success branch uses 0, which is View.VISIBLE.
      previewImage.setVisibility(4);
    }
  }

  private void showFavouriteShare(fa favourite, w4 taskHost) {
    Fo qrCodeWriter = new Fo(new x0(getAssets()));
    String path = Mr.D(getGeneratedDir(), favourite.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/fav/" + favourite.J0();

    if (qrCodeWriter.a(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runFavouriteClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Hv.a.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  /**
   * Some keys share an icon, and unknown keys fall back to the question icon. The match is exact
   * and case-sensitive, and a null key throws NullPointerException.
   */
  private int getStyleIconRes(String layerKey) {
    switch (layerKey) {
      case "stamentoner":   return R.mipmap.toner;
      case "googleonline":
      case "arcgisonline":  return R.mipmap.satellite;
      case "formal":        return R.mipmap.formal;
      case "nature":        return R.mipmap.nature;
      case "day-online":
      case "day":           return R.mipmap.day;
      case "thunderforestmobileatlas": return R.mipmap.mobileatlas;
      case "street":        return R.mipmap.street;
      case "tomtom":        return R.mipmap.tomtom;
      case "premium":       return R.mipmap.premiummap;
      case "osm":
      case "openseamap":    return R.mipmap.osm;
      case "aqui":          return R.mipmap.aqui;
      case "gogo":          return R.mipmap.gogo;
      case "hero":          return R.mipmap.hero;
      case "topo":          return R.mipmap.topo;
      case "night":
      case "night-online":  return R.mipmap.night;
      case "ocean":         return R.mipmap.ocean;
      case "tommy":         return R.mipmap.tommy;
      case "opentopomap":   return R.mipmap.opentopomap;
      default:              return R.mipmap.question;
    }
  }

  private void showFriendShare(fb friend, w4 taskHost) {
    Fo qrCodeWriter = new Fo(new x0(getAssets()));
    String path = Mr.D(getGeneratedDir(), friend.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/friend/" + friend.L0();

    if (qrCodeWriter.a(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runFriendClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Hv.a.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  /**
   * Zero shows the localized NONE text. Any other value is shown with an "x", for example 3 gives
   * "3x".
   */
  private String formatMultiplier(int value) {
    if (value == 0) {
      return localize(Hv.a.NONE);
    }
    return value + "x";
  }

  private void shareItinerary(final mf itinerary, final w4 taskHost) {
    final w4 runnable = new w4() {
      @Override
      public void run() {
        shareItinerary(itinerary, taskHost);

      }
    };
    un menuItemGroup = new un(itinerary.q0(), R.mipmap.share);
    menuItemGroup.a(
        new MenuItem2(localize(Hv.a.SHARE), R.mipmap.whatsapp, true, new w4() {
          @Override
          public void run() {
            shareItineraryText(itinerary);
          }
        })
    );
    menuItemGroup.a(
        new MenuItem2(localize(Hv.a.SHARE) + " (GPX)", R.mipmap.gpx, true, new w4() {
          @Override
          public void run() {
            // qa.a writes the GPX under the app's external files directory. A null result means
            // the write failed, so the share is skipped.
            String outXml = qa.a(itinerary, getExternalFilesDir(null).getAbsolutePath());
            if (outXml == null) {
              showSadCloud(Hv.a.SOMETHING_WENT_WRONG);
              return;
            }
            shareGpxFile(outXml, itinerary.q0());
          }
        })
    );
    menuItemGroup.a(
        new MenuItem2(localize(Hv.a.SHARE) + " (" + localize(Hv.a.QR_CODE) + ")",
            R.mipmap.qr, true, new w4() {
      private void openQr(mf routePoints, w4 taskHost2) {
        showItineraryQr(routePoints, taskHost2);
      }

      @Override
      public void run() {
        showBlurredOverlay(() -> openQr(itinerary, taskHost));
      }
    })
    );
    showMenuDialog(menuItemGroup, taskHost);
  }

  private void showItineraryQr(mf itinerary, w4 taskHost) {
    Fo qrCodeWriter = new Fo(new x0(getAssets()));
    String path = Mr.D(getGeneratedDir(), itinerary.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/itinerary/" + itinerary.N0();

    if (qrCodeWriter.a(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runItineraryClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Hv.a.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  private int compareByDistance(fb left, fb right) {
    double leftDistance = friendDistance(left);
    double rightDistance = friendDistance(right);
    return Double.compare(leftDistance, rightDistance);
  }

  /**
   * The chooser title is the same subject line that is passed as EXTRA_SUBJECT.
   */
  private void shareItineraryText(mf itinerary) {
    String subject = "NavKid " + localize(Hv.a.ITINERARY) + " " + itinerary.q0();
    String body = itinerary.N0();
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, body);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    startActivity(Intent.createChooser(intent, subject));
  }

  private String defaultName() {
    return localize(Hv.a.NO_NAME);
  }

  private void openSyncedWebsite(w4 taskHost) {
    showInfoThen(Hv.a.WEBSITE_IS_SYNCED, taskHost);
  }

  private void showWaypointMenu(final mf route, final w4 taskHost) {
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showWaypointMenu(route, taskHost);
      }
    };
    un menuItemGroup = new un(route.q0(), R.mipmap.route);
    er routeGeocoder = new er(BaseNavActivity.getSession().x());
    gc polyline = route.C0();
    // Waypoints are numbered from 1 for display, while polyline indices start at 0.
    for (int i10 = 0; i10 < polyline.size(); i10++) {
      cc location = polyline.l0(i10);
      String description = routeGeocoder.F(location, getTileLanguage()).t1(getFormatter(), false, false);
      // A location the geocoder cannot name is labelled with the localized UNNAMED_LOCATION text
      // followed by its Z0 text.
      if (description.isEmpty()) {
        description = localize(Hv.a.UNNAMED_LOCATION) + ": " + location.Z0();
      }
      int displayIndex = i10 + 1;
      menuItemGroup.a(
          new MenuItem2(displayIndex + " " + description, R.mipmap.whitepin, true, new w4() {
            @Override
            public void run() {
              w4.a(runnable);
            }
          })
      );
    }
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * Every field is written under the token before settingsWriter.t sends it. The confirmation runs
   * on the UI thread only after t returns.
   */
  private void syncWebsite(String token, w4 taskHost) {
    za settingsWriter = new za();
    settingsWriter.s(token, "boat", BaseNavActivity.getBoat().d3());
    settingsWriter.s(token, "language", getLanguage2());
    settingsWriter.s(token, "experienced", BaseNavActivity.getSession().N.j() ? "true" : "false");
    settingsWriter.s(token, "units", getUnits().toString());
    settingsWriter.s(token, "location", getNavigator().e().Z0());
    // The home entry is sent only when a1 reports one is set.
    if (BaseNavActivity.getAppState().b.a1()) {
      settingsWriter.s(token, "home", BaseNavActivity.getAppState().b.Z0().Z0());
    }
    String skipper = BaseNavActivity.getSession().N.A();
    // An empty skipper name is not sent at all.
    if (!skipper.isEmpty()) {
      settingsWriter.s(token, "skipper", skipper);
    }
    settingsWriter.t(token);
    ApplicationActivity activity = this;
    runOnUi("website synced", () -> activity.openSyncedWebsite(taskHost));
  }

  private static void runBoatClick(w4 taskHost, View view) {
    taskHost.run();
  }

  private static void runFavouriteClick(w4 taskHost, View view) {
    taskHost.run();
  }

  /**
   * Imperial distances are converted with h4.h and kept to one decimal place. All other units stay
   * unconverted with two decimals, so 3.14159 becomes 314 / 100 = 3.14.
   */
  private double convertLength(double d10) {
    double d11;
    long r10;
    if (getUnits() == xy.IMPERIAL) {
      double h10 = h4.h(d10);
      d11 = 10.0;
      r10 = Math.round(10.0 * h10);
    } else {
      d11 = 100.0;
      r10 = Math.round(100.0 * d10);
    }
    return ((double) r10) / d11;
  }

  private static void runFriendClick(w4 taskHost, View view) {
    taskHost.run();
  }

  private static void runItineraryClick(w4 taskHost, View view) {
    taskHost.run();
  }

  /**
   * Metric distances stay unconverted with two decimals, so 1.236 becomes 124 / 100 = 1.24.
   * Imperial distances are converted with h4.d and all other units with h4.c, both kept to one
   * decimal place. Math.round rounds halves up.
   */
  private double convertSpeed(double d10) {
    switch (getUnits()) {
      case METRIC:
        return Math.round(100.0 * d10) / 100.0;
      case IMPERIAL:
        return ((double) Math.round(h4.d(d10) * 10.0)) / 10.0;
      default:
        return ((double) Math.round(h4.c(d10) * 10.0)) / 10.0;
    }
  }

    private int propulsionIcon(ib fuelType)
    {
        switch (fuelType)
        {
            case WIND:
                return R.mipmap.wind;
            case MANUAL:
                return R.mipmap.canoe;
            case ELECTRIC:
                return R.mipmap.plug;
            case LIQUID:
                return R.mipmap.fuel;
            case UNKNOWN:
                return R.mipmap.question;
            // UNKNOWN has its own icon. Only constants not listed at all get this one. A null fuel
            // type throws NullPointerException at the switch.
            default:
                return R.mipmap.android;
        }
    }

    /**
     * Switching on a String throws NullPointerException for null, so the category must be
     * non-null. The same holds for the penalty and index tables.
     */
    private String poiCategoryLabel(String poiCategory)
    {
        switch (poiCategory)
        {
            case "jerrycan":
                return localize(Hv.a.FAR_FUEL_STATION);
            case "anchor":
                return localize(Hv.a.ANCHORAGE);
            case "bridge":
                return localize(Hv.a.BRIDGE);
            case "danger":
                return localize(Hv.a.DANGEROUS_CROSSING);
            case "faucet":
                return localize(Hv.a.FRESH_WATER);
            case "windmill":
                return localize(Hv.a.WINDMILL);
            case "marina":
                return localize(Hv.a.HARBOUR);
            case "berth-sail":
                return localize(Hv.a.SAILING_BERTH);
            case "lighthouse":
                return localize(Hv.a.LIGHTHOUSE);
            case "buoy":
                return localize(Hv.a.BUOY);
            case "city":
                return localize(Hv.a.CITY);
            case "dump":
                return localize(Hv.a.BILGE_DUMP);
            case "food":
                return localize(Hv.a.RESTAURANT);
            case "lake":
                return localize(Hv.a.LAKE);
            case "lock":
                return localize(Hv.a.LOCK);
            case "pump":
                return localize(Hv.a.FUEL_STATION);
            case "ramp":
                return localize(Hv.a.RAMP);
            case "rock":
                return localize(Hv.a.ROCK);
            case "ship":
                return localize(Hv.a.SHIP);
            case "shop":
                return localize(Hv.a.SHOP);
            case "beach":
                return localize(Hv.a.BEACH);
            case "berth":
                return localize(Hv.a.MOORING);
            case "ferry":
                return localize(Hv.a.FERRY);
            case "sport":
                return localize(Hv.a.ONLY_FOR_RECREATION);
            case "tower":
                return localize(Hv.a.POWER_LINE);
            case "train":
                return localize(Hv.a.STATION);
            case "greydump":
                return localize(Hv.a.GREY_WATER_DUMP);
            case "obstruction":
                return localize(Hv.a.OBSTRUCTION);
            case "camping":
                return localize(Hv.a.CAMPING);
            case "windinghole":
                return localize(Hv.a.WINDING_HOLE);
            case "noaccess":
                return localize(Hv.a.NO_ACCESS);
            case "noengine":
                return localize(Hv.a.ENGINES_FORBIDDEN);
            case "berth-canoe":
                return localize(Hv.a.CANOE_BERTH);
            case "charging":
                return localize(Hv.a.CHARGING_POINT);
            case "nosports":
                return localize(Hv.a.NOT_FOR_RECREATION);
            case "cableferry":
                return localize(Hv.a.CABLE_FERRY);
            // Categories not listed here are shown through Mr.d instead of a localized label.
            default:
                return Mr.d(poiCategory);
        }
    }

    private String propulsionLabel(ib fuelType)
    {
        switch (fuelType)
        {
            case WIND:
                return localize(Hv.a.FUEL_WIND);
            case MANUAL:
                return localize(Hv.a.FUEL_MANUAL);
            case ELECTRIC:
                return localize(Hv.a.FUEL_ELECTRIC);
            case LIQUID:
                return localize(Hv.a.FUEL_LIQUID);
            // Any constant not listed, including UNKNOWN, is shown through toString() rather than
            // a localized label.
            default:
                return fuelType.toString();
        }
    }

    private int routeAvoidCode(xz boatType)
    {
        return getBoatIcon(boatType);
    }

    /**
     * Categories share indices: bridge and lock give 17, train and camping give 15. Anything
     * unlisted gives 16.
     */
    private int poiCategoryIndex(String poiCategory)
    {
        switch (poiCategory)
        {
            case "bridge":
            case "lock":
                return 17;
            case "city":
                return 13;
            case "lake":
                return 14;
            case "train":
            case "camping":
                return 15;
            default:
                return 16;
        }
    }

    final void promptShipName(final w4 done)
    {
        showParsedTextInput(localize(Hv.a.FRIEND_SHIP_NAME), "", new Yq()
        {
            @Override
            public void c(Object object)
            {
                setShipName((String) object);
            }

            public void setShipName(String name)
            {
                // A null name skips storing the name and skips b1. Done still runs in both cases.
                if (name != null)
                {
                    baseNav.getRouteStore().x0(name);
                    baseNav.getSession().A.b1();
                }
                done.run();
            }
        });
    }

    private int chartSymbolIcon(S3 ruleCode)
    {
        switch (ruleCode)
        {
            case A_1:
                return R.mipmap.a1;
            case A_2:
                return R.mipmap.a2;
            case A_3:
                return R.mipmap.a3;
            case A_4:
                return R.mipmap.a4;
            case A_4_1:
                return R.mipmap.a41;
            case A_5:
                return R.mipmap.a5;
            case A_5_1:
                return R.mipmap.a51;
            case A_6:
                return R.mipmap.a6;
            case A_7:
                return R.mipmap.a7;
            case A_8:
                return R.mipmap.a8;
            case A_9:
                return R.mipmap.a9;
            case A_10:
                return R.mipmap.a10;
            case A_12:
                return R.mipmap.a12;
            case A_13:
                return R.mipmap.a13;
            case A_14:
                return R.mipmap.a14;
            case A_15:
                return R.mipmap.a15;
            case A_16:
                return R.mipmap.a16;
            case A_17:
                return R.mipmap.a17;
            case A_18:
                return R.mipmap.a18;
            case A_19:
                return R.mipmap.a19;
            case A_20:
                return R.mipmap.a20;
            case A_21:
                return R.mipmap.a21;
            case B_1:
                return R.mipmap.b1;
            case B_2a:
                return R.mipmap.b2a;
            case B_2b:
                return R.mipmap.b2b;
            case B_3a:
                return R.mipmap.b3a;
            case B_3b:
                return R.mipmap.b3b;
            case B_4a:
                return R.mipmap.b4a;
            case B_4b:
                return R.mipmap.b4b;
            case B_5:
                return R.mipmap.b5;
            case B_6:
                return R.mipmap.b6;
            case B_7:
                return R.mipmap.b7;
            case B_8:
                return R.mipmap.b8;
            case B_9a:
                return R.mipmap.b9a;
            case B_9b:
                return R.mipmap.b9b;
            case B_11a:
                return R.mipmap.b11a;
            case B_11b:
                return R.mipmap.b11b;
            case BPR_3_25_a:
                return R.mipmap.dagteken_drijvend_vaartuig_1;
            case BPR_3_25_b:
                return R.mipmap.dagteken_drijvend_vaartuig_2;
            case BPR_3_25_c:
                return R.mipmap.dagteken_drijvend_vaartuig_3;
            case BPR_3_25_d:
                return R.mipmap.dagteken_drijvend_vaartuig_4;
            case C_1a:
                return R.mipmap.c1a;
            case C_1b:
                return R.mipmap.c1b;
            case C_2a:
                return R.mipmap.c2a;
            case C_2b:
                return R.mipmap.c2b;
            case C_3:
                return R.mipmap.c3;
            case C_4:
                return R.mipmap.c4;
            case C_5:
                return R.mipmap.c5;
            case D_1a:
                return R.mipmap.d1a;
            case D_1b:
                return R.mipmap.d1b;
            case D_2a:
                return R.mipmap.d2a;
            case D_2b:
                return R.mipmap.d2b;
            case D_3a:
                return R.mipmap.d3a;
            case E_1:
                return R.mipmap.e1;
            case E_2:
                return R.mipmap.e2;
            case E_3:
                return R.mipmap.e3;
            case E_4a:
                return R.mipmap.e4a;
            case E_4b:
                return R.mipmap.e4b;
            case E_5:
                return R.mipmap.e5;
            case E_5_3:
                return R.mipmap.e53;
            case E_5_4:
                return R.mipmap.e54;
            case E_5_5:
                return R.mipmap.e55;
            case E_5_6:
                return R.mipmap.e56;
            case E_5_7:
                return R.mipmap.e57;
            case E_5_8:
                return R.mipmap.e58;
            case E_5_9:
                return R.mipmap.e59;
            case E_5_10:
                return R.mipmap.e510;
            case E_5_11:
                return R.mipmap.e511;
            case E_5_12:
                return R.mipmap.e512;
            case E_5_13:
                return R.mipmap.e513;
            case E_5_14:
                return R.mipmap.e514;
            case E_5_15:
                return R.mipmap.e515;
            case E_6:
                return R.mipmap.e6;
            case E_6_1:
                return R.mipmap.e61;
            case E_7:
                return R.mipmap.e7;
            case E_7_1:
                return R.mipmap.e71;
            case E_8:
                return R.mipmap.e8;
            case E_9:
                return R.mipmap.e9;
            case E_10:
                return R.mipmap.e10;
            case E_11:
                return R.mipmap.e11;
            case E_13:
                return R.mipmap.e13;
            case E_14:
                return R.mipmap.e14;
            case E_15:
                return R.mipmap.e15;
            case E_16:
                return R.mipmap.e16;
            case E_17:
                return R.mipmap.e17;
            case E_18:
                return R.mipmap.e18;
            case E_19:
                return R.mipmap.e19;
            case E_20:
                return R.mipmap.e20;
            case E_21:
                return R.mipmap.e21;
            case E_22:
                return R.mipmap.e22;
            case E_23:
                return R.mipmap.e23;
            case E_24:
                return R.mipmap.e24;
            case E_25:
                return R.mipmap.e25;
            case G_5_1:
                return R.mipmap.g51;
            case G_5_2:
                return R.mipmap.g52;
            case G_5_3:
                return R.mipmap.g53;
        }
        // Codes without a case fall through to 0. Android never assigns 0 as a resource id, so a
        // caller can test for 0 to detect a symbol with no icon.
        return 0;
    }

    private static String chartSymbolText(S3 ruleCode, int order)
    {
        String rule = ruleCode.toString();
        // Underscores become dots, and the text from qg.f goes on a second line. For example,
        // A_4_1 becomes "A.4.1\n" followed by that text.
        return rule.replace("_", ".") + "\n" + qg.f(ruleCode, order);
    }

    private int speedIcon(Gh vesselObservation)
    {
        // Both conditions must hold, and both comparisons are strict: V1() of 0.6 with K0() of 599
        // gives the fast icon, while V1() of exactly 0.5 or K0() of exactly 600 gives the sleep
        // icon.
        boolean isFast = vesselObservation.V1() > 0.5 && vesselObservation.K0() < 600;
        return isFast ? R.mipmap.fast_forward : R.mipmap.zzz;
    }

    private String navigationRuleTitle(int rule)
    {
        // Rules 2 and 5 have no title, and any unlisted number yields an empty string.
        switch (rule)
        {
            case 1:
                return "Land van de thuishaven";
            case 3:
                return "Optische tekens van schepen";
            case 4:
                return "Gebruik van Inland AIS";
            case 6:
                return "Geluidsseinen";
            case 7:
                return "Verkeerstekens";
            case 8:
                return "Markering van het vaarwater";
            case 9:
                return "Marifoonverplichting/radarvaart";
            case 10:
                return "Vaarwegen Artikel 9.01";
            case 11:
                return "Vaarwegen Artikel 10.01/1";
            case 12:
                return "Vervoer gevaarlijke stoffen";
            case 13:
                return "Afmetingen, Artikel 9.02/1";
            case 14:
                return "Ligplaats nemen";
            case 15:
                return "Kleine schepen";
            case 16:
                return "Zeilplanken";
            case 17:
                return "Manoeuvreerbaarheid";
            case 18:
                return "Varend bunkeren";
        }
        return "";
    }

    private String regulationChapterTitle(int chapter)
    {
        // Chapter -4 is a valid key alongside 1 to 8. Any other value yields an empty string.
        switch (chapter)
        {
            case 1:
                return "Algemene bepalingen";
            case 2:
                return "Kentekens";
            case 3:
                return "Optische tekens van schepen";
            case 4:
                return "Geluidsseinen, marifoon, radar";
            case 5:
                return "Verkeerstekens";
            case 6:
                return "Vaarregels";
            case 7:
                return "Regels voor het ligplaats nemen";
            case 8:
                return "Aanvullende bepalingen";
            case -4:
                return "Marifoon en radar";
        }
        return "";
    }

    private void applyRouteOptions()
    {
        // Copying happens only when h.o() is true and no itinerary exists yet. Each field is
        // copied only when its source is non-null, so any value the boat already holds survives a
        // null. c3 is the exception and is always applied. u2 is skipped for an empty y().
        if (baseNav.getSession().h.o() && getItineraryCount()==0)
        {
            I3 boat = baseNav.getAppState().c.V0(baseNav.getSession().h.k());
            if (baseNav.getSession().h.e() != null) boat.s2(baseNav.getSession().h.e());
            if (baseNav.getSession().h.a() != null) boat.m2(baseNav.getSession().h.a());
            if (baseNav.getSession().h.b() != null) boat.n2(baseNav.getSession().h.b());
            if (baseNav.getSession().h.j() != null) boat.R2(baseNav.getSession().h.j());
            if (baseNav.getSession().h.d() != null) boat.r2(baseNav.getSession().h.d());
            if (baseNav.getSession().h.f() != null) boat.x2(baseNav.getSession().h.f());
            if (baseNav.getSession().h.g() != null) boat.D2(baseNav.getSession().h.g());
            if (baseNav.getSession().h.i() != null) boat.P2(baseNav.getSession().h.i());
            if (baseNav.getSession().h.h() != null) boat.G2(baseNav.getSession().h.h());
            boat.c3(baseNav.getSession().h.l());
            if (baseNav.getSession().h.c() != null) boat.o2(baseNav.getSession().h.c());
            if (!baseNav.getSession().h.y().isEmpty()) boat.u2(baseNav.getSession().h.y());
        }
    }

    private int poiPenalty(String poi, boolean short_route)
    {
        // The short-route table ranges from 25 to 5000 and defaults to 200. The long-route table
        // ranges from 10000 to 30000 and defaults to 50000, so an unlisted category always gets
        // the largest long-route value.
        return short_route ? shortRoutePenalty(poi) : longRoutePenalty(poi);
    }

    private int countAvoidPreferences()
    {
        // The open-water, big-canal and danger settings add 1 whenever their value is positive.
        // Every other setting adds its stored value as it is, so the total equals the number of
        // enabled settings only while those values are 0 or 1. For example, avoidsea = 2 adds 2,
        // but avoidopenwater = 2 adds 1.
        return
                ((baseNav.getPreferences().a1("avoidsea", 0)) +
                        ((baseNav.getPreferences().a1("avoidopenwater", 0) > 0) ? 1 : 0) +
                        ((baseNav.getPreferences().a1("avoidbigcanals", 0) > 0) ? 1 : 0) +
                        ((baseNav.getPreferences().a1("avoiddanger", 0) > 0) ? 1 : 0) +
                        (baseNav.getPreferences().a1("avoidbridges", 0)) +
                        (baseNav.getPreferences().a1("avoidlocks", 0)) +
                        (baseNav.getPreferences().a1("avoidkvb2", 0)) +
                        (baseNav.getPreferences().a1("avoidbvsp", 0)) +
                        (baseNav.getPreferences().a1("avoidrpr", 0)) +
                        (baseNav.getPreferences().a1("avoidws", 0)) +
                        (baseNav.getPreferences().a1("avoided", 0)) +
                        (baseNav.getPreferences().a1("avoidkgt", 0)) +
                        (baseNav.getPreferences().a1("avoidgm", 0)) +
                        (baseNav.getPreferences().a1("avoidtss", 0)) +
                        (baseNav.getPreferences().a1("avoidhighspeed", 0)) +
                        (baseNav.getPreferences().a1("avoidfp", 0)) +
                        (baseNav.getPreferences().a1("avoidlp", 0)) +
                        (baseNav.getPreferences().a1("avoidtz", 0)) +
                        (baseNav.getPreferences().a1("avoidbva", 0)));
    }

    /**
     * Keys must match the category strings used by poiCategoryLabel. A category missing here, such
     * as "anchor" in the long table, gets the default.
     */
    private int shortRoutePenalty(String poi)
    {
        switch (poi)
        {
            case "jerrycan":
                return 500;
            case "anchor":
                return 1000;
            case "bridge":
                return 50;
            case "faucet":
                return 100;
            case "lighthouse":
                return 5000;
            case "city":
                return 1000;
            case "dump":
                return 100;
            case "food":
            case "lake":
                return 500;
            case "lock":
                return 50;
            case "pump":
                return 1000;
            case "ramp":
                return 100;
            case "shop":
                return 500;
            case "beach":
                return 1500;
            case "berth":
            case "train":
                return 250;
            case "greydump":
                return 100;
            case "camping":
                return 250;
            case "windinghole":
                return 25;
            case "charging":
                return 100;
            default:
                return 200;
        }
    }

    private int countIgnorePreferences()
    {
        // Every setting adds its stored value unclamped. The result is therefore a sum of values,
        // not a count of enabled settings, unless each one holds 0 or 1.
        return
                ((baseNav.getPreferences().a1("ignoremaxspeed", 0)) +
                        (baseNav.getPreferences().a1("ignoreoneway", 0)) +
                        (baseNav.getPreferences().a1("ignoreobstructions", 0)) +
                        (baseNav.getPreferences().a1("ignorenoengine", 0)) +
                        (baseNav.getPreferences().a1("ignorenoentry", 0)) +
                        (baseNav.getPreferences().a1("ignorenosport", 0)) +
                        (baseNav.getPreferences().a1("ignorenocargo", 0)));
    }

    private int longRoutePenalty(String poi)
    {
        switch (poi)
        {
            case "bridge":
                return 20000;
            case "faucet":
                return 25000;
            case "food":
                return 10000;
            case "lock":
            case "ramp":
                return 20000;
            case "shop":
                return 15000;
            case "train":
                return 30000;
            case "windinghole":
                return 10000;
            case "charging":
                return 30000;
            default:
                return 50000;
        }
    }

    /**
     * The error is shown with post as its action when the lookup finds nothing. Otherwise post is
     * queued. The result may be null either way, so callers must check it.
     */
    private o1 findItemOrNotify(String id, w4 post)
    {
        o1 item = baseNav.getAppState().d.V0(id);
        if (item == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else postTask(post);
        return item;
    }

    private I3 findWaypointOrNotify(String id, w4 post)
    {
        I3 boat = baseNav.getAppState().c.W0(id);
        if (boat == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else postTask(post);
        return boat;
    }

    private fa findRouteOrNotify(String id, w4 post)
    {
        fa favourite = baseNav.getAppState().b.X0(id);
        if (favourite == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else postTask(post);
        return favourite;
    }

    private void showObstructionList(final w4 done)
    {
        // When the map is not ready, done is never called.
        if (isMapNotReady()) return;
        // Reopens this same list with the same done callback. Each stepper receives it.
        final w4 refresh = new w4()
        {
            @Override
            public void run()
            {
                showObstructionList(done);
            }
        };
        un menuOption = new un(localize(Hv.a.OBSTRUCTIONS), R.mipmap.obstruction);
        // Every menu item shares this one list. Entry i in the menu matches points[i], and the
        // list is complete before any item can be clicked, because the dialog is shown only after
        // the loop.
        final List<cc> points = new ArrayList<>();
        Al obstructions = baseNav.getTrip().S0();
        obstructions.X0(getNavigator().e());
        Iterator iterator = obstructions.iterator();
        int position = 0;
        while (iterator.hasNext())
        {
            zl obstruction = (zl) iterator.next();
            cc point = baseNav.getTrip().g1(obstruction.r).P2(baseNav.getTrip());
            points.add(point);
            String distance = qg.F(getFormatter(), distanceFrom(point));
            String until = obstruction.s;
            String shortUntil = obstruction.u;
            // The loop counter changes on each pass, so each item captures its own fixed copy for
            // the click handler.
            final int finalPosition = position;
            // Label layout: "p, description, distance", then x on the second line, then "s..u" on
            // the third.
            menuOption.a(new MenuItem2(obstruction.p + ", " + describeLocation(point) + ", " + distance + "\n" + obstruction.x
                    + "\n" + until + ".." + shortUntil,
                    R.mipmap.obstruction, true, new w4()
            {
                @Override
                public void run()
                {
                    showStepper(Ru.STEPPER_OBSTRUCTIONS, finalPosition, points, 15, refresh);
                }
            }));
            position++;
        }
        showMenuDialog(menuOption, done);
    }

    private fb findMarkerOrNotify(String id, w4 post)
    {
        fb friend = baseNav.getAppState().f.V0(id);
        if (friend == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else postTask(post);
        return friend;
    }

    final mf findItineraryOrNotify(String id, w4 post)
    {
        // Only this lookup trims the id. The other find methods pass the id through as given.
        mf routePoints = baseNav.getAppState().g.W0(id.trim(), localize(Hv.a.RECEIVED_ITINERARY));
        if (routePoints == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else if (post!=null) post.run();
        return routePoints;
    }

    private MenuItem2 createPoiItem(final cc point, final int order, final String poi, final boolean short_route, final w4 done)
    {
        // Title, icon and penalty are fixed when the item is built and reused on every click.
        final String title = poiCategoryLabel(poi);
        final Bitmap bitmap = getMarkerIcon(poi);
        // The int penalty is widened to double here. It is computed once when the item is built,
        // not when the item is clicked.
        final double penalty = poiPenalty(poi, short_route);
        MenuItem2 item = new MenuItem2(title, bitmap, true, new w4()
        {
            @Override
            public void run()
            {
                showRouteObjectList(point, penalty, poi,
                        order, title, bitmap, short_route, true, done);
            }
        });
        return item;
    }

	private void showMapUpdateFrequencyMenu(w4 back) {
		un imgMnu=new un(localize(Hv.a.MAP_UPDATE_FREQUENCY),R.mipmap.update);
		// The same number goes to mapUpdateFrequencyName and to the "mapupdatefreq" preference, so
		// label and stored value match. A new option must use one value in both places.
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(0),R.mipmap.h24,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",0);}}));
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(1),R.mipmap.rabbit,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",1);}}));
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(7),R.mipmap.cat,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",7);}}));
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(30),R.mipmap.turtle,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",30);}}));
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(90),R.mipmap.snail,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",90);}}));
		showMenuDialog(imgMnu,back);
	}

	/**
	 * Types not listed fall back to the enum name with underscores turned into spaces, so a
	 * constant named A_B is shown as Mr.d of "A B".
	 */
	private String getPointTypeLabel(fa.a type, int index) {
		switch(type) {
			case RAMP: return localize(Hv.a.RAMP);
			case FAVOURITE: return localize(Hv.a.FAVOURITE);
			case ROCK: return localize(Hv.a.ROCK);
			case SHALLOW: return localize(Hv.a.SHALLOW);
			case DANGER: return localize(Hv.a.DANGEROUS_POINT);
			case FRIEND: return localize(Hv.a.FRIEND);
			case HOME: return localize(Hv.a.HOME);
			case BUOY: return localize(Hv.a.BUOY);
			case MOORING: return localize(Hv.a.MOORING);
			case ANCHORAGE: return localize(Hv.a.ANCHORAGE);
			case DIVING: return localize(Hv.a.DIVING_SPOT);
			case SWIMMING: return localize(Hv.a.SWIMMING_SPOT);
			case FISHING_SPOT: return localize(Hv.a.FISHING_SPOT);
			case FOOD: return localize(Hv.a.RESTAURANT);
			case CHARGING: return localize(Hv.a.CHARGING_POINT);
			case SHOP: return localize(Hv.a.SHOP);
			case FUEL: return localize(Hv.a.FUEL_STATION);
			case DUMP: return localize(Hv.a.GREY_WATER_DUMP);
			case BEACH: return localize(Hv.a.BEACH);
			case HARBOUR: return localize(Hv.a.HARBOUR);
			default: return Mr.d(type.toString().replace("_"," "));
		}
	}

	private void showFavouritesMenu(w4 back) {
		// Reopening through self rebuilds the list, so a marker screen returns to current
		// favourites.
		w4 self=new w4(){@Override public void run() {showFavouritesMenu(back);}};
		un imgMnu=new un(localize(Hv.a.FAVOURITES),R.mipmap.star);
		for(final fa favourite:BaseNavActivity.getSession().favouriteStore.repository.listFor(getNavigator().currentUser())) {
			imgMnu.a(new MenuItem2(favourite.q0(),getMarkerResIdFor(favourite),true,new w4(){@Override public void run(){onMarkerSelected(favourite,false,self);}})); //NOPMD
		}
		// The QR item appears only when the licence allows sharing.
		if (BaseNavActivity.getSession().licence.canShareQr()) {
			imgMnu.a(new MenuItem2(localize(Hv.a.CREATE_FROM_QR),R.mipmap.qr,true,new w4(){@Override public void run(){showInfoWithCallback(localize(Hv.a.CAN_SCAN_ITINERARY_QR)+". "+localize(Hv.a.CAMERA_CAN_QR),self);}}));
		}
		showMenuDialog(imgMnu,back);
	}

	/**
	 * cmd must not be null, since a switch on a null String throws NullPointerException. Every
	 * command is logged with its payload before dispatch.
	 */
	private void handleStartCommand(String cmd, String payload, w4 back) {
		BaseNavActivity.getLogger().logEvent("startcommand","command",cmd,"data",payload);
		switch (cmd) {
			case "itinerary":
				La itinerary = findItineraryOrNotify(payload,null);
				if (itinerary==null) {
					showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logValue("createItineraryQr",itinerary.Q());
					startNavigation(back);
				}
				break;
			case "friend":
				La friend = findMarkerOrNotify(payload,null);
				if (friend==null) {
					showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logValue("createFriendQr",friend.Q());
					showFriendsList(back);
				}
				break;
			case "fav":
				La favourite = findRouteOrNotify(payload,null);
				if (favourite==null) {
					showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logValue("createFavouriteQr",favourite.Q());
					showFavouritesMenu(back);
				}
				break;
			case "boat":
				La boat = findWaypointOrNotify(payload,null);
				if (boat==null) {
					showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logValue("createBoatQr",boat.Q());
					askPermission(back,null);
				}
				break;
			case "license":
				// This branch only logs; any message to the user comes from applyLicenseCode.
				if (applyLicenseCode(payload)) BaseNavActivity.getLogger().logField("createLicenseQrOK","code",payload);
				else BaseNavActivity.getLogger().logField("createLicenseQrError","code",payload);
				break;
			case "appdata":
				o1 field = findItemOrNotify(payload,null);
				// Only a failed lookup shows anything here.
				if (field==null) showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				break;
			case "link":
				if (Xh.H()) Xh.r(payload);
				// only links of 36 characters are resolved, off the UI thread
				if (payload.length()==36) {
					Thread t = new Thread(() -> syncWebsite(payload,back));
					t.start();
				} else {
					showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				}
				break;
			// Unknown commands echo cmd and payload in the error so they can be told apart.
			default: showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG)+"\n"+cmd+" "+payload,back);
		}
	}

	/**
	 * The label is uppercased first, so "de" and "DE" both match. Keys are language codes, so "SV"
	 * and "DA" map to the se and dk flags. Any other code keeps the generic language icon.
	 */
	private int getLanguageFlagRes(String label) {
		int icon=R.mipmap.language;
		switch(label.toUpperCase()) {
		case "DE":
			icon=R.mipmap.de;
			break;
		case "NL":
			icon=R.mipmap.flag_nl;
			break;
		case "EN":
			icon=R.mipmap.en;
			break;
		case "FR":
			icon=R.mipmap.fr;
			break;
		case "FY":
			icon=R.mipmap.fy;
			break;
		case "PT":
			icon=R.mipmap.flag_pt;
			break;
		case "IT":
			icon=R.mipmap.flag_it;
			break;
		case "ES":
			icon=R.mipmap.flag_es;
			break;
		case "SV":
			icon=R.mipmap.flag_se;
			break;
		case "DA":
			icon=R.mipmap.flag_dk;
			break;
		default:
		}
		return icon;
	}

	/**
	 * Relaunches with the intent this instance received, so a restart sees the same extras.
	 */
	protected void restartActivity() {
		finish();
		startActivity(getIntent());
	}

	protected void processPendingIntent() {
		// The flag is cleared before the debug output, so the pending intent is handled once.
		if (mapReady) {
			mapReady = false;
			if (BaseNavActivity.isDebug()) {
				Xh.r("Intent processing ready");
				showToast("Intent processed");
			}
		}
	}

	public void showAboutMenu(w4 back) {

		w4 self=new w4(){@Override public void run() {
			showAboutMenu(back);
		}};

		un imgMnu = new un(localize(Hv.a.ABOUT)+(BaseNavActivity.isDebug()?" - DEBUG":""),R.mipmap.about);
		if (BaseNavActivity.isDebug()) {
			boolean rental = BaseNavActivity.getSession().licence.isRental();
			imgMnu.a(new MenuItem2((rental ? "Back to Commercial mode":"Create Rental Mode"),R.mipmap.money,true,new w4(){@Override public void run() {if (!rental) BaseNavActivity.getSession().licence.activateRental("Example Rentals","0600000000");}}));
		}
		imgMnu.a(new MenuItem2(localize(Hv.a.RATE_US),R.mipmap.rating,true,new w4(){@Override public void run() {openPlayStore();}}));
		imgMnu.a(new MenuItem2("Android "+localize(Hv.a.VERSION)+" SDK-"+Build.VERSION.SDK_INT,R.mipmap.android,true,self));
		// onSecretTap returning false reopens the about menu.
		imgMnu.a(new MenuItem2("NavKid "+localize(Hv.a.VERSION)+" "+getAppVersion(),R.mipmap.ic_launcher_small,true,new w4(){@Override public void run() {if (!onSecretTap()) self.run();}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.SAFETY),R.mipmap.lifebuoy,true,new w4(){@Override public void run() {showErrorWithCallback(localize(Hv.a.SAFETY_TEXT),self);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.PRIVACY),R.mipmap.user_shield,true,new w4(){@Override public void run() {String uri="http://company.example/conditions";if (getTileLanguage()==1 || getTileLanguage()==2 || getTileLanguage()==15) uri="http://company.example/condities/";searchPlaces(uri,self);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.LICENSES),R.mipmap.open_source,true,new w4(){@Override public void run() {showLicensesMenu(self);}}));
		// A revocable voucher offers revoking, after a yes/no check; otherwise a code can be
		// entered.
		if (BaseNavActivity.getSession().voucher.isRevocable()) {
			imgMnu.a(new MenuItem2(localize(Hv.a.REVOKE_FREE_VERSION),R.mipmap.secretcode,true,new w4(){@Override public void run() {showYesNoDialog(localize(Hv.a.SURE),new Yq(){
				@Override public void c(Object returnValue){confirm(((Boolean) returnValue));}
				public void confirm(Boolean okay) {if (okay) BaseNavActivity.getSession().voucher.revoke();}}
			);}}));
		} else imgMnu.a(new MenuItem2("Voucher-code",R.mipmap.secretcode,true, new w4(){@Override public void run() {showPasswordInput(localize(Hv.a.ENTER_CODE),"",new Yq(){
			@Override public void c(Object returnValue){applyCode((String) returnValue);}
			public void applyCode(String password){applyLicenseCode(password);}}
		);}}));
		showMenuDialog(imgMnu,back);
	}

    protected void showFriendMenu(final fb friend, w4 back) {
    	// Every edit returns through self, so the title and labels show the updated friend.
    	w4 self=new w4(){@Override public void run() {showFriendMenu(friend,back);}};
		Gh vesselReport = BaseNavActivity.getSession().friendStore.findVessel(friend);
		er geocoder = new er(BaseNavActivity.getTrip());

		un imgMnu=new un(friendLabel(vesselReport,friend)+"\n"+describeVessel(geocoder,vesselReport,false),R.mipmap.happy_friend);
		// The input accepts 1 to 50000 metres and starts at the current warning distance. A null
		// result leaves it unchanged.
		imgMnu.a(new MenuItem2(localize(Hv.a.WARNING_DISTANCE)+"\n"+friend.E0()+" m",R.mipmap.distance,true,new w4(){@Override public void run() {showIntInput(localize(Hv.a.WARNING_DISTANCE)+" (m)",1,50000,friend.E0(),new Yq(){
			@Override public void c(Object returnValue) {applyDistance((Integer) returnValue);}
			public void applyDistance(Integer distance){ if (distance!=null) friend.K0(distance); w4.a(self);}},R.mipmap.friend
		);}}));
		// Show on map and Follow are disabled without a vessel report. The run methods check again
		// before using it.
		imgMnu.a(new MenuItem2(localize(Hv.a.SHOW_ON_MAP),R.mipmap.next,vesselReport!=null,new w4(){@Override public void run() {if (vesselReport!=null) {centerOnLocation(vesselReport.f(),16.0);setCameraMode(Jj.PANNING);}}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.FOLLOW),R.mipmap.glasses,vesselReport!=null,new w4(){@Override public void run() {if (vesselReport!=null) startChasingShip(friend,vesselReport);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.RELATION_ICON),friendIcon(friend.G0()),true,new w4(){@Override public void run() {
			friend.I0(!friend.G0());
			w4.a(self);
		}}));
		imgMnu.a(new MenuItem2("MMSI\n"+friend.D0(),R.mipmap.license_plate,true,new w4(){@Override public void run() {showNumberInput("MMSI",friend.D0(),new Yq(){
			@Override public void c(Object returnValue){applyMmsi((String) returnValue);}
			public void applyMmsi(String mmsi){if (mmsi!=null) friend.J0(mmsi);w4.a(self);}}
		);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.RENAME),R.mipmap.version,true,new w4(){@Override public void run() {showParsedTextInput(localize(Hv.a.NAME),friend.q0(),new Yq(){
			@Override public void c(Object returnValue){applyName((String) returnValue);}
			// A rename is saved to the friend store at once.
			public void applyName(String name){ if (name!=null) {friend.z0(name); BaseNavActivity.getSession().friendStore.save();} w4.a(self);}}
		);}}));
		// Sharing returns to back, not to this menu.
		imgMnu.a(new MenuItem2(localize(Hv.a.SHARE)+" ("+localize(Hv.a.QR_CODE)+")",R.mipmap.qr,true,new w4(){@Override public void run() {showBlurredOverlay(()->shareFriend(friend,back));} private void shareFriend(fb friend,w4 back){showFriendShare(friend,back);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.DELETE),R.mipmap.clear,true,new w4(){@Override public void run() {
			showYesNo(localize(Hv.a.DELETE)+" "+friend.q0()+"?",new Yq(){
                @Override public void c(Object returnValue){confirmDelete((Boolean) returnValue);}
                // A confirmed delete saves the store, and the dialog returns to back, since this
                // friend's menu no longer applies.
                public void confirmDelete(Boolean delete){if(delete){friend.j0(); BaseNavActivity.getSession().friendStore.save();}}},back,R.mipmap.clear);
		}}));
        showMenuDialog(imgMnu,back);
    }

	protected void showRouteObjectList(cc startPoint, double radius, String searchFor, int maxLength, String title, Bitmap bmp, boolean accountForRoute, boolean acceptInReverse, w4 back) {
    	// Rebuilds this list with the same arguments, so a POI submenu returns to a fresh search.
    	w4 self=new w4(){@Override public void run() {showRouteObjectList(startPoint,radius,searchFor,maxLength,title,bmp,accountForRoute,acceptInReverse,back);}};
	    Wk mapDb;
	    boolean isShipList = searchFor.equals("ship");
    	mapDb = BaseNavActivity.getSession().getMapDatabase();
    	jt searchProvider=new kt(mapDb);
		jc pois;
		// The ship list ignores accountForRoute. The other two branches both use the map database
		// search, and only the route branch passes acceptInReverse.
		if (isShipList) pois=buildShipList(startPoint,radius,maxLength);
			else if (!accountForRoute) pois = searchProvider.b(startPoint,radius,searchFor,getFormatter(),maxLength);
					else pois=searchProvider.a(getPosition().r0().I0(startPoint),radius,searchFor,getFormatter(),acceptInReverse,maxLength);

		// An empty result opens no menu; the notice returns to back.
		if (pois.isEmpty()) showInfoWithCallback(localize(Hv.a.NOT_FOUND),back);
		else {
	        // With five or more results on a route search, the title gains a line naming the
	        // current order and a sort item is put first. That item reopens this list with
	        // acceptInReverse flipped, so its label always names the other order: acceptInReverse
	        // true shows "in order of arrival" and offers sorting by distance to route.
	        boolean magic = (pois.size()>=5 && accountForRoute);
	        String foo="";
	        if (magic) foo=(acceptInReverse?"\n"+localize(Hv.a.IN_ORDER_OF_ARRIVAL):"\n"+localize(Hv.a.IN_ORDER_OF_ROUTE_PROXIMITY));
			un imgMnu = new un(title+foo,bmp);
			if (magic) imgMnu.a(new MenuItem2(localize(acceptInReverse?Hv.a.SORT_BY_DISTANCE_TO_ROUTE:Hv.a.SORT_BY_ARRIVAL_TIME),R.mipmap.sort,true,new w4(){@Override public void run() {showRouteObjectList(startPoint,radius,searchFor,maxLength,title,bmp,accountForRoute,!acceptInReverse,back);}}));

			pr route = getPosition();
	        // Starts at -1 so the first pass yields 0. The index counts entries of pois, not menu
	        // items, so the sort item never shifts it, and showPoiMenu gets the same list and
	        // position.
	        int index = -1;
			for(final gn poi:pois) {
				index++;
	        	// A per-pass final copy, because the anonymous w4 below cannot capture the
	        	// changing index.
	        	final int iPOI=index;
				String time="",distance="";
				// Arrival time and speed are shown only for a route search while a track is
				// active; otherwise time stays empty.
				if (accountForRoute && hasActiveTrack()) {
					zr metrics = Tx.A0(route,BaseNavActivity.getMapSettings().getRenderSettings().getTimeSource(),poi);
					int movingTime=metrics.p.n;
					String signedSpeed=qg.F(getFormatter(),metrics.r);
					TimeZone tz = BaseNavActivity.getSession().timeZones.zoneFor(BaseNavActivity.getSession().getProfile().getZoneId());
					time = "\n"+h7.J0(h7.B1(),movingTime,tz)+", "+signedSpeed;}
	        	if (poi.h1()) {
	        		String bearing=qg.F(getFormatter(),poi.g1());
	        		distance="\n"+(accountForRoute?bearing+" "+localize(Hv.a.FROM_ROUTE):bearing+" "+qg.r(poi.f1(),getTileLanguage()));
	        	}
	        	String locationName = poi.o1(qg.O0(poi.q,getTileLanguage()));
	        	// Berths get the extra t field before s is appended, giving name, t, s, then
	        	// distance and time.
	        	if (poi.q.equals("berth")) locationName=Mr.e(locationName,poi.t);
	        	locationName = Mr.e(locationName,poi.s)+distance+time;
	        	w4 taskHost=new w4(){@Override public void run() {showPoiMenu(poi,bmp,pois,iPOI,self);}};
				imgMnu.a(new MenuItem2(locationName,R.mipmap.marker,true,taskHost));
			}
			showMenuDialog(imgMnu,back);
		}
	}

	@Override protected void startRoutePlanning(w4 back) {
		// Each submenu returns through self, so the avoid and ignore counts are read afresh.
		w4 self=new w4(){@Override public void run() {startRoutePlanning(back);}};
		un imgMnu=new un(localize(Hv.a.ROUTE_PREFENCES),R.mipmap.routingprefs);
		imgMnu.a(createStopOverlay(self));
		imgMnu.a(createRouteOverlay(self));
		imgMnu.a(createBoolItem("replan",true,Hv.a.AUTO_REPLAN,R.mipmap.autoreplan,true,self));
		imgMnu.a(createBoolItem("usedepthdata",true,Hv.a.USE_DEPTH,R.mipmap.low_tide,true,self));
		imgMnu.a(new MenuItem2(localize(Hv.a.AVOID)+"...\n"+formatMultiplier(countAvoidPreferences()),R.mipmap.avoid,true,new w4("avoidMenu"){@Override public void run() {showAvoidMenu(self);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.IGNORE)+"...\n"+formatMultiplier(countIgnorePreferences()),R.mipmap.ignore,true,new w4("ignoreMenu"){@Override public void run() {showIgnoreMenu(self);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.ROUTE_WARNINGS_SELECTION),R.mipmap.alert2,true,new w4(){@Override public void run() {startTracking(self);}}));
		showMenuDialog(imgMnu,back);
	}

    // Opens the given link, or shows a "no help" notice when there is none.
private class ClassPickAction extends w4 {
        private final String presetName;
        private final w4 callback;

        /**
         * name is passed both to the superclass and to presetName, which run() reads.
         */
        ClassPickAction(String name, w4 back) {
            super(name);
            presetName = name;
            callback = back;
        }

        @Override
        public void run() {
            String name = presetName;

            // With no link, the NO_HELP notice is shown. Otherwise the link is passed to
            // searchPlaces, and callback is handed on in both cases.
            if (name == null) {
                ApplicationActivity.this.showInfoThen(Hv.a.NO_HELP, callback);
            } else {
                ApplicationActivity.this.searchPlaces(name, callback);
            }
        }
    }

    @Override
protected void setQuickItem(final int index, final w4 parent) {
        final Bt stops = controller.listFor(index);
        un menu = new un(localize(Hv.a.CONFIG_QUICKBUTTON), R.mipmap.finger);
        // Re-entering the method rebuilds the menu from listFor, so additions and removals
        // show up when a submenu returns here.
        final w4 refresh = new w4() { public void run() { setQuickItem(index, parent); } };
        int i = 0;

        for (ActionItem item: (Iterable<ActionItem>) stops) {
            // i++ hands each delete task its item's zero-based position in iteration order. After
            // a removal, refresh rebuilds the whole menu so the positions match the list again.
            menu.a(item.toItemWithSubtitle(localize(Hv.a.TAP_TO_REMOVE)).withCallback(new ConfirmDeleteTask(this, item, stops, i++, index, refresh)));
        }

        menu.a(new MenuItem2(localize(Hv.a.CREATE), R.mipmap.zoomin, true, new w4() { public void run() { showQuickButtonMenu(index, refresh); } }));
        showMenuDialog(menu, parent);
    }

    @Override
    public void startNavigation (final w4 back) {
        // Each submenu returns through refresh, which rebuilds the itinerary list. Created,
        // renamed or deleted routes then show up.
        final w4 refresh = new w4() { public void run() { startNavigation(back);} };
        final nf itineraries = BaseNavActivity.getSession().b.g;
        un menu = new un(localize(Hv.a.ITINERARIES), R.mipmap.route);
        
        for (final mf route: (Iterable<mf>) itineraries.U0()) {
            menu.a(new MenuItem2(route.q0(), R.mipmap.itinerary, true, new w4() { public void run() {
                showItineraryMenu(route, refresh); } }));
        }
        
        menu.a(new MenuItem2(localize(Hv.a.CREATE_FROM_TEXT), R.mipmap.zoomin, true, new EnterTextTask(this, refresh)));
        menu.a(new MenuItem2(localize(Hv.a.CREATE_FROM_QR), R.mipmap.qr, true, new w4() {@Override public void run() {
        	ApplicationActivity.this.showInfoWithCallback(ApplicationActivity.this.localize(Hv.a.CAN_SCAN_ITINERARY_QR) + ". " + ApplicationActivity.this.localize(Hv.a.CAMERA_CAN_QR), refresh);}}));
        showMenuDialog(menu, back);
    }

    protected void showSettingsMenu (final w4 back) {
        // Each settings submenu returns through refresh, which reopens this menu. back is used
        // only when this menu itself is left.
        final w4 refresh = new w4() { public void run() { showSettingsMenu(back); } };
        final un menu = new un(localize(Hv.a.SETTINGS), R.mipmap.settings);
        
        menu.a(new MenuItem2(localize(Hv.a.ROUTE_PREFENCES), R.mipmap.routingprefs, true, new w4() { public void run() {startRoutePlanning(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.MAP_SCREEN), R.mipmap.map, true, new w4() { public void run() {showMapSettings(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.NAVIGATION_VIEW), R.mipmap.steering_wheel, true, new w4() { public void run() {showNavigationSettings(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.DATA_SHARING), R.mipmap.mind_map, true, new w4() { public void run() {showDataSharingMenu(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.MAP_MANAGEMENT), R.mipmap.download, true, new w4() { public void run() {showMapManagement(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.SUBSCRIPTION_MANAGEMENT), R.mipmap.subscription, true, new w4() { public void run() {showSubscriptionMenu(refresh); }}));
         menu.a(new MenuItem2(localize(Hv.a.SKIPPER), R.mipmap.dude, true, new w4() { public void run() {showSkipperMenu(refresh); }}));
         menu.a(new MenuItem2(localize(Hv.a.SYSTEM), R.mipmap.tools, true, new w4() { public void run() {showSystemMenu(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.RESET_FACTORY_SETTINGS), R.mipmap.factory, true, new w4() {@Override public void run() {
        	ApplicationActivity.this.confirmWithPrompt(ApplicationActivity.this.localize(Hv.a.SURE), new Yq () {
				@Override
				public void c(Object o) {
					onConfirm((Boolean) o);
				}

				public void onConfirm(Boolean yes) {
					// On yes the settings menu is not reopened. The reset, the overlay reset and
					// the subscription check are run instead, in that order.
					if (yes) {
    			        BaseNavActivity.getPreferences().a();
    			        ApplicationActivity.this.resetMapOverlays();
	                    ApplicationActivity.this.checkMapSubscription();
					}
					else {
						refresh.run();
					}
				}
			}, refresh);
        }	}));
        showMenuDialog(menu, back);
    }

    @Override
    protected void showDepartureTimeMenu(final w4 back) {
    
        // This read falls back to h7.B1() when nothing is stored. Its result is then the fallback
        // for the picker's initial value below.
        final int savedSec = BaseNavActivity.getPreferences().a1("departuretimesec", h7.B1());
        
        showYesNoDialog(localize(Hv.a.ASK_DEPARTURE_DATE), new Yq () {
			@Override
			public void c(Object o) {
				onAnswer((Boolean) o);
			}

			public void onAnswer(Boolean yes) {
				if (yes) {
                    ApplicationActivity.this.showDateTimePicker (new Yq () {
							@Override
							public void c(Object o) {
								onPicked((Integer) o);
							}

							public void onPicked(Integer result) {
                            BaseNavActivity.getPreferences().g1("departuretimesec", result);
						}}, BaseNavActivity.getPreferences().a1("departuretimesec", savedSec), back);
					}
				else {
                	// Zero is the value that createRouteOverlay shows as NOW. It is stored through
                	// h1 as a long, while a picked time is stored through g1.
                	BaseNavActivity.getPreferences().h1("departuretimesec", 0L);
                	// Going back is posted 100 ms later instead of being run directly from inside
                	// the yes/no callback.
                	ApplicationActivity.this.postDelayedTask(back, 100);
				}
			}});
	}
    
    @Override
    protected void moveCamera(final cc point, final boolean alongRoute, final w4 back) {
    	final w4 refresh = new w4() {
            public void run() { moveCamera(point, alongRoute, back); } };	
            un menu = new un(localize(alongRoute? Hv.a.SEARCH_POIS_ALONG_ROUTE:Hv.a.SEARCH_POI), R.mipmap.magnifier);

            menu.a( createPoiItem(point, 50, "food", alongRoute, refresh));	            
            menu.a( createPoiItem(point, 50, "berth", alongRoute, refresh));					            

            // Whether c2() holds only changes the order: the matching category ("charging" or
            // "pump") goes near the top here, and the other one is added further down, so both
            // always appear once.
            if (BaseNavActivity.getBoat().c2()) {
            	menu.a(createPoiItem(point, 30, "charging", alongRoute, refresh));
            }
            else {
            	menu.a( createPoiItem(point, 30, "pump", alongRoute, refresh));	
            }
            menu.a( createPoiItem(point, 30, "shop", alongRoute, refresh));	
            menu.a( createPoiItem(point, 30, "windinghole", alongRoute, refresh));	
            menu.a( createPoiItem(point, 50, "train", alongRoute, refresh));	
            menu.a( createPoiItem(point, 40, "marina", alongRoute, refresh));	
            menu.a( createPoiItem(point, 30, "ramp", alongRoute, refresh));
            menu.a( createPoiItem(point, 30, "camping", alongRoute, refresh));	
            menu.a( createPoiItem(point, 30, "beach", alongRoute, refresh));	
            menu.a( createPoiItem(point, 30, "faucet", alongRoute, refresh));	
            // The mirror of the earlier c2() branch: this adds whichever of "charging" and "pump"
            // was not placed at the top.
            if (!BaseNavActivity.getBoat().c2()) {
            	menu.a(createPoiItem(point, 30, "charging", alongRoute, refresh));
            }
            else {
            	menu.a( createPoiItem(point, 30, "pump", alongRoute, refresh));	
            }
            menu.a( createPoiItem(point, 30, "anchor", alongRoute, refresh));	

            // A search along the route leaves out lake, city, bridge, lock and lighthouse. Those
            // five appear only for a search around a single point.
            if (!alongRoute) {
            menu.a(createPoiItem(point, 20, "lake", alongRoute, refresh));
            
            menu.a( createPoiItem(point, 20, "city", alongRoute, refresh));
            menu.a( createPoiItem(point, 20, "bridge", alongRoute, refresh));
            menu.a( createPoiItem(point, 20, "lock", alongRoute, refresh));
            menu.a( createPoiItem(point, 20, "lighthouse", alongRoute, refresh));	
            }
            showMenuDialog(menu, back);
    }
    
    protected int getItineraryCount() {
        return BaseNavActivity.getAppState().g.size();
    }

    @Override
    protected void startTracking (final w4 back) {
        final w4 refresh = new w4() { public void run() { startTracking(back); }};
        un menu = new un (localize(Hv.a.ROUTE_WARNINGS_SELECTION), R.mipmap.alert2);
        
        // Builds one on/off item for each warning type, starting from the state onGuidanceEvent
        // gives for that type.
        for (Dr.a r : Dr.a.values()) {
            // These restriction types have no user setting.
            switch (r) {
            	case RULE_BVA : case RULE_TZ : case NONE : continue;
            	default: break;
            }
            // The Dr built with an empty string and cc.m only carries the type, so that a message
            // and an icon can be looked up for it.
            menu.a (createBoolSettingItem (Mt.X(r), onGuidanceEvent(r), 
            	restrictionText (new Dr("", r, cc.m )), restrictionIcon (new Dr("", r, cc.m )),true, refresh));
        }
        showMenuDialog(menu, back);
    }
    
    protected int getBoatIcon(xz b) {
    	switch (b) {
    		case CANOE: return R.mipmap.canoe;
    		case CONSOLE_BOAT: return R.mipmap.console_boat;
    		case CRUISER: return R.mipmap.cruiser;
    		case YACHT: return R.mipmap.yacht;
    		// Any boat type not listed above gets the cargo ship icon.
    		default: return R.mipmap.cargo_ship;
    	}
    }

    public void showHelpMenu(final w4 back) {
        final w4 refresh = new w4() { public void run() { showHelpMenu(back); } };
        // When this is false, every link item below is disabled and gets the NEEDS_INTERNET notice
        // on a new line. The legend stays enabled.
        final boolean online = BaseNavActivity.isMapVisible();
        final String warning = online ? "" : "\n" + localize(Hv.a.NEEDS_INTERNET);
        un menu = new un (localize(Hv.a.HELP), R.mipmap.help);
        
    	// Dutch navigation regulations
        if (getTileLanguage() == 1 || getTileLanguage() == 2 || getTileLanguage() == 15 ||yB.A.P0(50.0).l(BaseNavActivity.getSession().a.D0().j)) {
        	menu.a (new MenuItem2 (localize(Hv.a.BPR_ICONS), R.mipmap.bpr, true, new w4() { public void run() { showBprIconsMenu(refresh);}	}));
        	menu.a (new MenuItem2 ("BPR Vaarreglement NL (per hoofdstuk)" + warning, R.mipmap.overheid, online, new w4() { public void run() {	showBprChapters(refresh);}	}));
        	menu.a (new MenuItem2 ("BPR Vaarreglement NL (totaal)" + warning, R.mipmap.overheid, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://wetten.overheid.nl/BWBR0003628/2017-01-01/0", refresh);}}));
        	menu.a (new MenuItem2 ("BPR op Wikipedia" + warning, R.mipmap.wikipedia, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://nl.wikipedia.org/wiki/Binnenvaartpolitiereglement", refresh);}}));
            menu.a (new MenuItem2 ("RPR Vaarreglement NL (per hoofdstuk)" + warning, R.mipmap.overheid, online, new w4() { public void run() {	showRprChapters(refresh);}	}));
        	menu.a (new MenuItem2 ("RPR Vaarreglement NL (totaal)" + warning, R.mipmap.overheid, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://wetten.overheid.nl/BWBR0006923/2022-11-01", refresh);}}));
        	menu.a (new MenuItem2 ("RPR op Wikipedia" + warning, R.mipmap.wikipedia, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://nl.wikipedia.org/wiki/Rijnvaartpolitiereglement", refresh);}}));
            menu.a (new MenuItem2  ("Knooppunten NL" + warning, R.mipmap.vdjs, online, new w4() { public void run() {showJunctions(refresh);}}));
        }
        menu.a (new MenuItem2  (localize(Hv.a.LEGEND), R.mipmap.legend_shallow, true, new w4() { public void run() {showLegendMenu(refresh);}}));
        // This item is shown outside the condition above and follows the online flag. Unlike the
        // items above, it gets no offline notice.
        menu.a (new MenuItem2  ("Koop Visuris Waterwegenvergunning\nVlaanderen", R.mipmap.visuris, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://www.visuris.be/default.aspx?path=Mijn%20RIS/MijnWaterwegenvergunningen", refresh);}	}));
        showMenuDialog(menu, back);
    }

    @Override
    protected MenuItem2 createRouteOverlay (final w4 back) {
        final int departureSec = BaseNavActivity.getPreferences().a1("departuretimesec", h7.B1());
        // Operator precedence keeps the concatenation inside the second branch. Zero gives the
        // localized NOW label alone. Any other value gives two formatted parts of the stored
        // seconds joined by one space.
        final String s = departureSec 
			== 0 ? localizeUpper(Hv.a.NOW) : h7.O0(departureSec)
				+ " " + h7.K0(departureSec);
		return new MenuItem2(localize(Hv.a.SET_DEPARTURE_DATE_TIME) + '\n' + s, R.mipmap.clock_dial, getWarningColor(), new w4() { public void run() { showDepartureTimeMenu(back); } });
    }
    
    protected void showItineraryMenu(final mf route, final w4 back) {
        // Rename, share and a declined delete all come back to this route's menu through refresh.
        final w4 refresh = new w4() { public void run() { showItineraryMenu(route, back); } };
        un menu = new un (route.q0(), R.mipmap.itinerary);
            
        	menu.a (new MenuItem2 (localize(Hv.a.PLAN_ITINERARY), R.mipmap.finish, true, new w4() { public void run() { showRouteFromPlan(route); }}));
        
        menu.a (new MenuItem2 (localize(Hv.a.SHOW_VIAS), R.mipmap.whitepin, true, new w4() { public void run() { showWaypointMenu(route, refresh); }}));
        
        menu.a (new MenuItem2 (localize(Hv.a.RENAME), R.mipmap.version, true, new w4() { public void run() {
			ApplicationActivity.this.showParsedTextInput(ApplicationActivity.this.localize(Hv.a.NAME), route.q0(), new Yq () {
				@Override
				public void c(Object o) {
					onName((String) o);
				}

				public void onName(String s) {
					// A null name means the input was cancelled, so the route and its map lines
					// are left as they are. The menu is reopened either way.
					if (s != null) {
						route.A0(s, 80);
						ApplicationActivity.this.updateRouteLines();
					}
					w4.a(refresh);
				}
			});
		}}));

        menu.a (new MenuItem2 (localize(Hv.a.SHARE), R.mipmap.share, true, new w4() { public void run() {
        	shareItinerary(route, refresh);
        }}));

        menu.a (new MenuItem2 (localize(Hv.a.DELETE), R.mipmap.clear, true, new w4() { public void run() {
        	ApplicationActivity.this.showYesNo(ApplicationActivity.this.localize(Hv.a.DELETE) + "?", new Yq () {
				@Override
				public void c(Object o) {
					onConfirm((Boolean) o);
				}

				public void onConfirm(Boolean yes) {
					// After deletion this goes back to the parent and does not refresh, because
					// this menu was built for the deleted route.
					if (yes) {
						route.j0();
						w4.a(back);
					}
					else {
						w4.a(refresh);
					}	
				}
			}, refresh, R.mipmap.clear);
        }}));
        showMenuDialog(menu, back);
     }

    @Override
    protected MenuItem2 createStopOverlay(final w4 back) {
        // Timetable use is a boolean setting under "usetimetables" that is off by default.
        return createBoolSettingItem("usetimetables", false, localize(Hv.a.USE_OPERATING_TIMES), R.mipmap.timetable, true, back);
    }
    
    protected void showBprChapters(final w4 back) {
        final w4 refresh = new w4() { public void run() { showBprChapters(back); } };
        un menu = new un ("BPR (per hoofdstuk)", R.mipmap.overheid);
        
        // Chapters 1 to 8 are listed, and chapter 4a is put right after 4. For 4a the title is
        // looked up with -4.
        for (int i = 1; i <= 8; i++) {
        	menu.a (new MenuItem2 ("Deel I - Hoofdstuk " + i + '\n' + regulationChapterTitle (i), R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#DeelI_Hoofdstuk" + i, refresh)));
        	if (i == 4) {
        		menu.a (new MenuItem2 ("Deel I - Hoofdstuk 4a\n" + regulationChapterTitle(-4), R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#DeelI_Hoofdstuk4A", refresh)));
        	}
        }
        
        for (int i = 1; i <= 18; i++) {
        	// Annexes 2 and 5 are skipped, so this adds 16 items for the range 1 to 18.
        	if (i == 2 || i == 5) continue;
        	menu.a (new MenuItem2 ("Deel II - Bijlage " + i + '\n' + navigationRuleTitle(i), R.mipmap.paperclip, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#Bijlage" + i, refresh)));
        }

        showMenuDialog(menu, back);
    }
    
    @Override
    protected boolean onGuidanceEvent (Dr.a r) {
		switch (r) {
    		// These four warning types start out disabled. Every other type is enabled.
    		case UNKNOWN_BRIDGE_HEIGHT: case LONG_WAITING_TIME: case ABOVE_MAX_SPEED: case CHALLENGING_PASSAGE: return false;
    		default: return true;
    	}
    }
    
    protected void showRprChapters(final w4 back) {
        final w4 refresh = new w4() { public void run() { showRprChapters(back); } };
        un menu = new un ("RPR (per hoofdstuk)", R.mipmap.overheid);

        menu.a (new MenuItem2 ("Deel I\nBepalingen op de Rijn", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelI", refresh)));
        menu.a (new MenuItem2 ("Deel II\nBepalingen op riviergedeelten", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelII", refresh)));
        menu.a (new MenuItem2 ("Deel III\nMilieubepalingen", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelIII", refresh)));

        for (int i = 1; i <= 12; i++) {
        	// Annexes 2, 4 and 5 are skipped, so this adds 9 items for the range 1 to 12.
        	if (i == 2 || i == 4 || i == 5) continue;
        	menu.a (new MenuItem2 ("Bijlage " + i + '\n' + rprAnnexTitle(i), R.mipmap.paperclip, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#Bijlage" + i, refresh)));
        }

        showMenuDialog(menu, back);
    }

    protected void showJunctions (final w4 back) {
    	searchPlaces("https://varendoejesamen.nl/knooppunten", back);
    }
    
    protected void showSkipperMenu (final w4 back) {
        final w4 refresh = new w4() { public void run() { showSkipperMenu(back); } };
        un menu = new un (localize(Hv.a.SKIPPER), R.mipmap.dude);

        menu.a(createBoolItemWithText("haskvb1", false, localize(Hv.a.HAS_LICENSE) + " KVB1", getWarningIconRes(Dr.a.LICENSE_KVB2), true, refresh));
        menu.a(createBoolItemWithText("haskvb2", false, localize(Hv.a.HAS_LICENSE) + " KVB2", getWarningIconRes(Dr.a.LICENSE_KVB2), true, refresh));
        menu.a(createBoolItemWithText("hasbvsp", false, localize(Hv.a.HAS_LICENSE) + " BVSP", getWarningIconRes(Dr.a.LICENSE_BVSP), true, refresh));
        // Unlike the license flags above, "experienced" defaults to true.
        menu.a(createBoolItem("experienced", true, Hv.a.EXPERIENCED_SKIPPER, getWarningIconRes(Dr.a.CHALLENGING_PASSAGE), true, refresh));
        menu.a(createStringSettingItem ("skippername", "", localize(Hv.a.NAME), R.mipmap.version, true, refresh));
        menu.a(createStringSettingItem ("skipperphone", "", localize(Hv.a.PHONE), R.mipmap.phone, true, refresh));
        showMenuDialog(menu, back);
    }

	protected void showLanguageMenu(final w4 onDone) {
		if (BaseNavActivity.isDebug()) {
			// This runs before localize() builds the title, so in debug the menu uses the reloaded
			// strings.
			BaseNavActivity.getSession().localization.reload();
		}

		un menu = new un(localize(Hv.a.LANGUAGE), R.mipmap.language);
		// Language names are fixed in their own language, so they do not change with the current
		// localization. The codes passed to changeLanguage are two-letter uppercase.
		menu.a(new MenuItem2("Nederlands", R.mipmap.flag_nl, true, new w4() {
			@Override
			public void run() {
				changeLanguage("NL");
			}
		}));
		menu.a(new MenuItem2("Frysk", R.mipmap.fy, true, new w4() {
			@Override
			public void run() {
				changeLanguage("FY");
			}
		}));
		menu.a(new MenuItem2("English", R.mipmap.en, true, new w4() {
			@Override
			public void run() {
				changeLanguage("EN");
			}
		}));
		menu.a(new MenuItem2("Deutsch", R.mipmap.flag_de, true, new w4() {
			@Override
			public void run() {
				changeLanguage("DE");
			}
		}));
		menu.a(new MenuItem2("Français", R.mipmap.flag_fr, true, new w4() {
			@Override
			public void run() {
				changeLanguage("FR");
			}
		}));
		menu.a(new MenuItem2("Dansk", R.mipmap.flag_dk, true, new w4() {
			@Override
			public void run() {
				changeLanguage("DA");
			}
		}));
		menu.a(new MenuItem2("Svenska", R.mipmap.flag_se, true, new w4() {
			@Override
			public void run() {
				changeLanguage("SV");
			}
		}));
		menu.a(new MenuItem2("Italiano", R.mipmap.flag_it, true, new w4() {
			@Override
			public void run() {
				changeLanguage("IT");
			}
		}));
		menu.a(new MenuItem2("Español", R.mipmap.flag_es, true, new w4() {
			@Override
			public void run() {
				changeLanguage("ES");
			}
		}));
		menu.a(new MenuItem2("Português", R.mipmap.flag_pt, true, new w4() {
			@Override
			public void run() {
				changeLanguage("PT");
			}
		}));

		showRefreshedMenu(menu, onDone);
	}

	public void showMapStyleMenu(final boolean reopen, final w4 onDone) {

		un menu = new un(localize(Hv.a.DAY_MAP_STYLE), R.mipmap.day);
		// Offline styles pass only reopen. onDone is not forwarded to applyMapStyle.
		menu.a(new MenuItem2("Harborway Day", R.mipmap.day, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("day", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Night", R.mipmap.night, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("night", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Street", R.mipmap.street, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("street", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Hero", R.mipmap.hero, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("hero", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Aqui", R.mipmap.aqui, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("aqui", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Topo", R.mipmap.topo, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("topo", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Tommy", R.mipmap.tommy, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("tommy", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Gogo", R.mipmap.gogo, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("gogo", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Ocean", R.mipmap.ocean, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("ocean", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Formal", R.mipmap.formal, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("formal", reopen);
			}
		}));
		menu.a(new MenuItem2("Harborway Nature", R.mipmap.nature, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("nature", reopen);
			}
		}));
		// BaseNavActivity.isMapVisible() is evaluated when the menu is built. Losing or regaining a
		// connection while it is open does not change these entries. Unlike the offline styles
		// above, online sources also receive onDone.
		menu.a(new MenuItem2("TomTom\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.tomtom, BaseNavActivity.isMapVisible(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("tomtom", reopen, onDone);
			}
		}));
		// Both this entry and the one guarded by the premiumtiles preference call applyOnlineTiles
		// with "premium". In debug with the preference set, the list holds two entries for it.
		if (BaseNavActivity.isDebug()) {
			menu.a(new MenuItem2("PremiumMap\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.premiummap, BaseNavActivity.isMapVisible(), new w4() {
				@Override
				public void run() {
					applyOnlineTiles("premium", reopen, onDone);
				}
			}));
		}
		menu.a(new MenuItem2("OpenTopoMap\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.opentopomap, BaseNavActivity.isMapVisible(), new w4() {
			@Override
			public void run() {
				applyRasterTiles("opentopomap", reopen, onDone);
			}
		}));
		menu.a(new MenuItem2("OpenSeaMap\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.osm, BaseNavActivity.isMapVisible(), new w4() {
			@Override
			public void run() {
				applyRasterTiles("openseamap", reopen, onDone);
			}
		}));
		menu.a( new MenuItem2("ThunderForest Mobile Atlas\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.mobileatlas, BaseNavActivity.isMapVisible(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("thunderforestmobileatlas", reopen, onDone);
			}
		}));
		menu.a(new MenuItem2("Stamen Toner\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.toner, BaseNavActivity.isMapVisible(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("stamentoner", reopen, onDone);
			}
		}));
		menu.a(new MenuItem2("Harborway Day Online\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.day, BaseNavActivity.isMapVisible(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("day-online", reopen, onDone);
			}
		}));
		menu.a(new MenuItem2("Harborway Night Online\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.night, BaseNavActivity.isMapVisible(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("night-online", reopen, onDone);
			}
		}));
		menu.a(new MenuItem2("ArcGis Satellite\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.satellite, BaseNavActivity.isMapVisible(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("arcgisonline", reopen, onDone);
			}
		}));
		boolean premiumtiles = BaseNavActivity.getPreferences().getBoolean("premiumtiles", false);
		if (premiumtiles) {
			menu.a(new MenuItem2("Premium\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.premiummap, BaseNavActivity.isMapVisible(), new w4() {
				@Override
				public void run() {
					applyOnlineTiles("premium", reopen, onDone);
				}
			}));
		}

		showMenuDialog(menu, onDone);
	}

	public void showLegendMenu(final w4 onDone) {
		// Every legend entry uses again as its action, so tapping an item just rebuilds and
		// reshows this menu.
		final w4 again = new w4() {
			@Override
			public void run() {
				showLegendMenu(onDone);
			}
		};
		// Entries appear in the order they are added.
		un menu = new un(localize(Hv.a.LEGEND), R.mipmap.legend);
		menu.a(new MenuItem2(localizeUpper(Hv.a.NAVIGABLE_WATER), R.mipmap.legend_water, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.TSS), R.mipmap.legend_tss, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.NON_NAVIGABLE_WATER), R.mipmap.legend_pond, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.SHALLOW), R.mipmap.legend_shallow, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.FIXED_BRIDGE), R.mipmap.legend_fixedbridge, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.MOVABLE_BRIDGE), R.mipmap.legend_movablebridge, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.LOCK), R.mipmap.legend_lock, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.AQUEDUCT), R.mipmap.legend_aqueduct, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.LONG_BRIDGE), R.mipmap.legend_longbridge, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.MOORING_BUOY), R.mipmap.legend_mooringbuoy, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.JETTY), R.mipmap.legend_jetty, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.OFFICIAL_MOORING), R.mipmap.legend_berth, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.SAILING_BERTH), R.mipmap.legend_sailingberth, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.CANOE_BERTH), R.mipmap.legend_canoeberth, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.OFFICIAL_QUAY), R.mipmap.legend_freeberth, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.FORBIDDEN_MOORING), R.mipmap.legend_closedberth, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.SEPARATOR_OR_DAM), R.mipmap.legend_separator, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.ANCHORAGE), R.mipmap.legend_anchorage, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.RAMP), R.mipmap.legend_ramp, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.SPECIAL_AREA), R.mipmap.legend_area, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.FAIRWAY), R.mipmap.legend_fairway, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.TUNNEL), R.mipmap.legend_tunnel, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.CABLE_FERRY), R.mipmap.legend_cableferry, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.FERRY), R.mipmap.legend_ferry, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.FUEL_STATION), R.mipmap.legend_pump, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.POWER_OUTLET), R.mipmap.legend_power, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.PARK), R.mipmap.legend_park, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.BORDER), R.mipmap.legend_border, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.AIRPORT), R.mipmap.legend_airport, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.RAILWAY), R.mipmap.legend_railway, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.ROAD), R.mipmap.legend_road, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.BUILDING), R.mipmap.legend_building, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.INDUSTRIAL_AREA), R.mipmap.legend_industry, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.CITY), R.mipmap.legend_city, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.FAUCET), R.mipmap.legend_faucet, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.POWER_LINE), R.mipmap.legend_powerline, true, again));
		menu.a(new MenuItem2(localizeUpper(Hv.a.TURBINE), R.mipmap.legend_turbine, true, again));

		showMenuDialog(menu, onDone);
	}

	public void showSubscriptionMenu(final w4 onDone) {
		final w4 refresh = new w4() {
			@Override
			public void run() {
				showSubscriptionMenu(onDone);
			}
		};
		// This is always false while the stepper is disabled, whatever the subscription state. In
		// that case the dates below show only when a subscription is not possible.
		final boolean isExpiredOrNotAvailable = !BaseNavActivity.isStepperDisabled() && BaseNavActivity.getSession().subscription.isExpired();
		final boolean abonnementMogelijk = BaseNavActivity.getSession().subscription.isSubscriptionPossible();

		un menu = new un(localize(Hv.a.SUBSCRIPTION_MANAGEMENT), R.mipmap.subscription);
		menu.a(new MenuItem2(localize(Hv.a.SUBSCRIPTION_EXPLANATION), R.mipmap.info, true, new w4() {
			@Override
			public void run() {
				showSubscriptionPrompt(refresh);
			}
		}));
		if (isExpiredOrNotAvailable || !abonnementMogelijk) {
			// These two entries get false as their third argument and an empty action, so tapping
			// them does nothing.
			menu.a(new MenuItem2(localize(Hv.a.PURCHASE_DATE) + "\n" + BaseNavActivity.getSession().subscription.getPurchaseDate(), R.mipmap.buy,false, new w4() {
				@Override
				public void run() {
				}
			}));
			menu.a(new MenuItem2(localize(Hv.a.EXPIRY_DATE)+ "\n" + BaseNavActivity.getSession().subscription.getExpiryDate(), R.mipmap.expiry, false, new w4() {
				@Override
				public void run() {
				}
			}));
		}

		menu.a(new MenuItem2(localize(Hv.a.RENEW_OR_BUY_SUBSCRIPTION), R.mipmap.buy, BaseNavActivity.getSession().subscription.isSubscriptionPossible(), new w4() {
			@Override
			public void run() {
				checkConnectionOrRetry();
			}
		}));
		menu.a(new MenuItem2(localize(Hv.a.MANAGE_MAP_SUBSCRIPTION), R.mipmap.cancel, true, new w4() {
			@Override
			public void run() {
				searchPlaces("https://play.google.com/store/account/subscriptions?sku=map.world&package=APP_PACKAGE_NAME", refresh);
			}
		}));
		if (isExpiredOrNotAvailable && BaseNavActivity.isDebug()) {
			menu.a(new MenuItem2("CLEAR SUBSCRIPTION", R.mipmap.clear, true, new w4() {
				@Override
				public void run() {
					// After clearing, this goes to showMapManagement with the caller's onDone
					// instead of rebuilding this menu.
					BaseNavActivity.getSession().subscription.clear();
					showMapManagement(onDone);
				}
			}));
		}

		showMenuDialog(menu, onDone);
	}

	public void showLicensesMenu(final w4 onDone) {
		final w4 refresh = new w4() {
			@Override
			public void run() {
				showLicensesMenu(onDone);
			}
		};

		// Online state is read once here. All link entries share it until the menu is rebuilt
		// through refresh.
		final boolean internet = BaseNavActivity.isMapVisible();
		un menu = new un(localize(Hv.a.LICENSES), R.mipmap.open_source);
		menu.a(new MenuItem2("Harborway Maps", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("http://www.harborway.example", refresh);
			}
		}));
		menu.a(new MenuItem2("MapBox SDK", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("https://www.mapbox.com", refresh);
			}
		}));
		menu.a(new MenuItem2("Icons8 Icons", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("https://icons8.com", refresh);
			}
		}));
		menu.a(new MenuItem2("Toner Map tiles by Stamen Design, CC BY 3.0. Data by OpenStreetMap, under ODbL", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("http://maps.stamen.com", refresh);
			}
		}));
		// This entry is listed only for tile-language values 1, 2 and 15.
		if (getTileLanguage() == 1 || getTileLanguage() == 2 || getTileLanguage() == 15) {
			menu.a(new MenuItem2("Foto's van Watersport TV", R.mipmap.internet, internet, new w4() {
				@Override
				public void run() {
					searchPlaces("https://www.watersport-tv.nl/", refresh);
				}
			}));
		}
		menu.a(new MenuItem2("Portions © OpenStreetMap-authors, CC BY-SA 2.0.", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("https://www.openstreetmap.org/copyright", refresh);
			}
		}));

		showMenuDialog(menu, onDone);
	}

	protected void showSystemMenu(final w4 onDone) {
		final w4 refresh = new w4() {
			@Override
			public void run() {
				showSystemMenu(onDone);
			}
		};

		un menu = new un(localize(Hv.a.SYSTEM), R.mipmap.tools);

		final boolean portrait = BaseNavActivity.getSession().settings.isPortrait();
		final String portraitText = localize(portrait ? Hv.a.PORTRAIT : Hv.a.LANDSCAPE);
		final int portraitImage = portrait ? R.mipmap.portrait : R.mipmap.landscape;

		// The checkbox shows as checked only above 1.01, but the toggle below tests above 1.0. A
		// stored 1.3 shows checked and a tap writes 1.0. A stored 1.005 shows unchecked, yet a tap
		// writes 1.0 rather than 1.3.
		menu.a(new MenuItem2(localize(Hv.a.BIGGER_FONT) + "\n" + buildCheckbox(BaseNavActivity.getPreferences().getDouble("fontscaling", 1.0) > 1.01), R.mipmap.fontsize, true, new w4() {
			@Override
			public void run() {
				if (BaseNavActivity.getPreferences().getDouble("fontscaling", 1.0) > 1.0) {
					BaseNavActivity.getPreferences().putDouble("fontscaling", 1.0);
				} else {
					BaseNavActivity.getPreferences().putDouble("fontscaling", 1.3);
				}
				// The activity restarts after every toggle.
				restartActivity();
			}
		}));
		menu.a(new MenuItem2(localize(Hv.a.SCREEN_ORIENTATION) + "\n" + portraitText, portraitImage, true, new w4() {
			@Override
			public void run() {
				// The return value of putInt goes straight into setRequestedOrientation. 1 and 0
				// match the ActivityInfo portrait and landscape constants, so the saved value must
				// stay in that encoding. portrait was read when the menu was built, so a tap
				// always flips away from the orientation shown in the label.
				setRequestedOrientation(BaseNavActivity.getPreferences().putInt("rotation", !portrait ? 1 : 0));
			}
		}));
		// The flag icon follows the current language code.
		int language = getLanguageFlagRes(getLanguage2());
		menu.a(new MenuItem2(localize(Hv.a.LANGUAGE), language, true, new w4() {
			@Override
			public void run() {
				showLanguageMenu(refresh);
			}
		}));

		// The default is index 0 (METRIC). Reordering this array changes which option index 0
		// selects.
		String[] optionsUnits = new String[]{localize(Hv.a.METRIC), localize(Hv.a.IMPERIAL), localize(Hv.a.NAUTICAL)};
		menu.a(createChoiceItem("units", optionsUnits, 0, localize(Hv.a.UNITS), R.mipmap.measure, true, refresh));
		String[] optionsBridgeUnits = new String[]{"dm", "m", "cm", "ft",};
		// The bridge-unit default is given by name, the first element, "dm".
		menu.a(createChoiceItemWithNames("bridgeindm", optionsBridgeUnits, optionsBridgeUnits[0], localize(Hv.a.UNIT_BRIDGE_DIMENSIONS), R.mipmap.measure, true, refresh));

		showMenuDialog(menu, onDone);
	}

	public MenuItem2 createAisRenderItem(final w4 onDone) {
		// The item defaults to false. onDone is read only when the item fires, so a null onDone
		// fails on the tap, not here.
		return createBoolItem("renderais", false, Hv.a.RENDER_AIS_SHIPS, R.mipmap.ais_ship, true, new w4() {
			@Override
			public void run() {
				onDone.run();
			}
		});
	}

	public boolean applyLicenseCode(String revisit) {
		// The entered code is logged before any check, so failed attempts are logged too.
		BaseNavActivity.getLogger().logEvent("trylicensecode", "code", revisit);
		String debugCode = "";
		// The checks run from longest unlock to shortest, so a code that several checks accept
		// gets the longest unlock. Any match returns true; only the final else returns false.
		if (ng.isForeverFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.unlockForever();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else if (ng.isOneYearFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.unlockOneYear();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else if (ng.isOneQuarterFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.unlockOneQuarter();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else if (ng.isOneMonthFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.unlockOneMonth();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else if (ng.isOneMinuteFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.unlockOneMinute();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else {
			showInfoText(localize(Hv.a.CODE_INCORRECT));
			return false;
		}

		return true;
	}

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
                BaseNavActivity.getPreferences().e1("analyticsharing", enable);
                if (enable)
                {
                    BaseNavActivity.getLogger().k();
                    showInfoDialog(localize(Hv.a.SHARE_STATISTICS), localize(Hv.a.EXPLAIN_STATISTICS), cb);
                }
                else
                {
                    BaseNavActivity.getLogger().l();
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
            boolean isCurrent = boat.equals(BaseNavActivity.getBoat());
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

            String powerHp = formatValueWithUnit(boat.A1(), getTileLanguage());
            String powerKw = formatKilowatts(boat.B1(), getTileLanguage());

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
                            I3 boat = BaseNavActivity.getBoatStore().X0();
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
     * Rows follow the key order of the map returned by e1(). Tapping a row just runs back.
     */
    public void showMapVersions(w4 back) {
        un top = new un(localize(Hv.a.MAP_VERSION), R.mipmap.hierarchy);
        Map<String, String> versions = BaseNavActivity.getMapDatabase().e1();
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
        if (!BaseNavActivity.isStepperDisabled() && BaseNavActivity.getSession().x.s()) {
            // Defaults to 7, which mapUpdateFrequencyName shows as weekly.
            int freq = BaseNavActivity.getPreferences().a1("mapupdatefreq", 7);
            top.a(new MenuItem2(localize(Hv.a.MAP_UPDATE_FREQUENCY) + "\n" + mapUpdateFrequencyName(freq), R.mipmap.update, true, new w4() {
                @Override
                public void run() {
                    showMapUpdateFrequencyMenu(refresh);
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

        String mapPath = BaseNavActivity.getSession().N.C();
        // Both the version row and the map-file row open the same versions list.
        top.a(new MenuItem2(localize(Hv.a.MAP) + "\n" + mapPath, R.mipmap.file, true, new w4() {
            @Override
            public void run() {
                showMapVersions(refresh);
            }
        }));

        // With no stored "lastmapupdate" the value passed to h7.E0 is 0.
        String day = h7.E0(BaseNavActivity.getPreferences().a1("lastmapupdate", 0));
        // Display-only rows get empty actions and pass false.
        top.a(new MenuItem2(localize(Hv.a.UPDATED) + "\n" + day, R.mipmap.calendar, false, new w4() {
            @Override
            public void run() {

            }
        }));

        // The size is labelled MB as returned by g(). Nothing here divides or rounds it.
        int size = new Ai(getDataDir()).g(BaseNavActivity.getSession().N.C());
        top.a(new MenuItem2(localize(Hv.a.MAP_SIZE) + "\n" + size + " MB", R.mipmap.file, false, new w4() {
            @Override
            public void run() {

            }
        }));

        showMenuDialog(top, back);
    }

	protected void showMapSettings(final w4 done) {

		// Re-invokes showMapSettings with the same done, so after any entry's action the menu is
		// rebuilt with current values; done reaches only the final showMenuDialog.
		final w4 handler = new w4() {

			@Override
			public void run() {
				showMapSettings(done);
			}
		};

		un menu = new un(this.translate(Hv.a.MAP_SCREEN), R.mipmap.map);
		final String styleName = BaseNavActivity.getPreferences().d1("style", "day");
		menu.a(new MenuItem2(translate(Hv.a.DAY_MAP_STYLE), getStyleIconRes(styleName), true, new w4() {
			@Override
			public void run() {
				showMapStyleMenu(true, handler);
			}
		}));

		final String nightStyle = BaseNavActivity.getPreferences().d1("stylenight", "night");
		// The night style entry is enabled only while autonightmode is on, which defaults to true.
		menu.a(new MenuItem2(translate(Hv.a.NIGHT_MAP_STYLE), getStyleIconRes(nightStyle), BaseNavActivity.getPreferences().X0("autonightmode", true), new w4() {
			@Override
			public void run() {
				showMapStyleMenu(false, handler);
			}
		}));
		menu.a(this.createBoolItem("autonightmode", true, Hv.a.AUTO_NIGHT_MODE, R.mipmap.moon, true, handler) );
		menu.a(this.createAisRenderItem(handler) );

		menu.a(this.createBoolItem("mapnorthup", true, Hv.a.MAP_NORTH_UP, R.mipmap.north, true, handler));
		menu.a(this.createBoolItem("mapautorotate", true, Hv.a.MAP_AUTO_ROTATE, R.mipmap.north_chevron, true, handler));
		menu.a(this.createBoolItem("map3d", true, Hv.a.MAP_3D, R.mipmap.ahead, true, handler));
		menu.a(this.createBoolItem("showcourseline", true, Hv.a.SHOW_COURSE_LINE, R.mipmap.look, true, handler));
		// The course line colour can be chosen only while showcourseline is on.
		menu.a(this.createColorItem("colourcourseline", Color.RED, this.translate(Hv.a.COURSE_LINE_COLOUR), R.mipmap.look, BaseNavActivity.getPreferences().X0("showcourseline", true), handler));
		menu.a(this.createColorItem("colouraimline", Color.BLUE, this.translate(Hv.a.TARGET_LINE_COLOUR), R.mipmap.target, true, handler));
		// Each radius is 0–100000 m, with defaults of 100, 1000 and 10000. A radius of 0 disables
		// the matching colour entry below.
		menu.a(this.createIntRangeItem("circleradius1", "m", 0, 100000, 100, this.translate(Hv.a.CIRCLE_RADIUS) + " 1", R.mipmap.circle_plus_dot, true, handler));
		menu.a(this.createIntRangeItem("circleradius2", "m", 0, 100000, 1000, this.translate(Hv.a.CIRCLE_RADIUS) + " 2", R.mipmap.circle_plus_dot, true, handler));
		menu.a(this.createIntRangeItem("circleradius3", "m", 0, 100000, 10000, this.translate(Hv.a.CIRCLE_RADIUS) + " 3", R.mipmap.circle_plus_dot, true, handler));

		// a circle's colour can only be chosen while that circle has a radius
		boolean circle1Used = BaseNavActivity.getSession().N.l() > 0;
		boolean circle2Used = BaseNavActivity.getSession().N.n() > 0;
		boolean circle3Used = BaseNavActivity.getSession().N.p() > 0;
		menu.a(this.createColorItem("circlecolour1", Color.LTGRAY, this.translate(Hv.a.COLOUR_FOR_CIRCLE) + " 1", R.mipmap.circle_plus_dot, circle1Used, handler));
		menu.a(this.createColorItem("circlecolour2", Color.LTGRAY, this.translate(Hv.a.COLOUR_FOR_CIRCLE) + " 2", R.mipmap.circle_plus_dot, circle2Used, handler));
		menu.a(this.createColorItem("circlecolour3", Color.LTGRAY, this.translate(Hv.a.COLOUR_FOR_CIRCLE) + " 3", R.mipmap.circle_plus_dot, circle3Used, handler));
		showMenuDialog(menu, done);
	}

	@Override
	protected void askPermission(final w4 done, final Yq giveFriendName) {

		// Calls refreshUnits before rebuilding this menu, so boat edits show up in the reopened
		// list.
		final w4 handler = new w4() {

			@Override
			public void run() {

				ApplicationActivity.this.refreshUnits();
				askPermission(done, giveFriendName);
			}
		};

		J3 boats = BaseNavActivity.getBoatStore();
		// With exactly one itinerary, the first boat in U0() is made current before the list is
		// built.
		if (this.getItineraryCount() == 1) {
			this.setCurrentBoat((I3) BaseNavActivity.getBoatStore().U0().get(0));
		}
		un menu = new un(translate(Hv.a.MY_BOATS), R.mipmap.yacht);
		menu.a(new MenuItem2(translate(Hv.a.CREATE), R.mipmap.zoomin, true, new BoatNameTask(this, handler)));
		for (I3 boat : (Iterable<I3>) boats.U0()) {
			final I3 temp = boat;
			String extra = "";
			// The "(current)" suffix is added only when there is more than one itinerary and this
			// boat equals BaseNavActivity.getBoat().
			if ((this.getItineraryCount() > 1) && BaseNavActivity.getBoat().equals(temp)) {
				extra = " (" + translate(Hv.a.CURRENT) + ")";
			}
			menu.a(new MenuItem2(temp.q0() + extra, this.getBoatIcon(temp.Y1()), true, new SaveBoatTask(this, temp, giveFriendName, handler)));
		}
		menu.a(new MenuItem2(translate(Hv.a.CREATE_FROM_QR), R.mipmap.qr, true, new w4() {

			@Override
			public void run() {

				String msg = "";
				msg += translate(Hv.a.CAN_SCAN_ITINERARY_QR);
				msg += ". ";
				msg += translate(Hv.a.CAMERA_CAN_QR);
				showInfoWithCallback(msg, handler);
			}
		}));
		this.showMenuDialog(menu, done);
	}

	@Override
	protected void addStopMarker(final cc clickPoint, final Rm searchResult, final Bt stops) {

		final w4 handler = new w4() {

			@Override
			public void run() {

				addStopMarker(clickPoint, searchResult, stops);
			}
		};

		String title;
		if (stops.isEmpty()) {
			title = getStructureLabel(searchResult);
		} else {
			title = translate(Hv.a.REGISTERED_BLUE_WAVE);
		}

		un menu = new un(title, R.mipmap.bridge);
		// searchResult may be null here. When it is null, or T is null or empty, only the stop
		// entries are listed.
		if ((searchResult != null) && (searchResult.T != null) && (searchResult.T.isEmpty() == false)) {

			final String number = searchResult.T;
			// With a non-empty T and no stops, showStatus runs directly and returns, so no menu is
			// shown. With stops, the same call becomes the first entry instead.
			if (stops.isEmpty()) {
				showStatus(number, getStructureLabel(searchResult));
				return;
			}
			menu.a(new MenuItem2(getStructureLabel(searchResult), R.mipmap.phone, true, new w4() {

				@Override
				public void run() {

					showStatus(number, getStructureLabel(searchResult));
				}
			}));
		}
		// Distances are measured from the clicked point, not from the device location, despite the
		// variable name.
		cc currentPosition = clickPoint;
		for (Sm stop : (Iterable<Sm>) stops) {
			String stopName = stop.a3();
			String sailPlan = stop.g3();
			cc stopPosition = BaseNavActivity.getMapDatabase().W0(stop.K0());
			double distanceGeodesic = currentPosition.s0(stopPosition);
			String dist = qg.F(getFormatter(), distanceGeodesic);
			menu.a(new MenuItem2(sailPlan + " (" + dist + ")" + "\n" + stopName, R.mipmap.cloud_ok, true, new ZoomAndPanTask(this, stopPosition)));
		}
		this.showMenu(menu);
	}

	@Override
	public void searchPlaces(final String text, w4 done) {

		// When offline, nothing is logged and done is never run.
		if (!BaseNavActivity.isMapVisible()) {
			this.showSadCloudText(translate(Hv.a.NO_INTERNET_RETRY_LATER));
			return;
		}

		// The requested text is logged as the url before the page opens.
		BaseNavActivity.getLogger().h("openwebpage", "url", text);
		openWebPage(this, text, done);
	}

	@Override
	protected void updateTag(Hh friends) {

		un menu = new un(translate(Hv.a.ARRIVALS), R.mipmap.arrival);
		er finder = new er(BaseNavActivity.getMapDatabase());
		for (int i = 0; i < friends.size(); i++) {

			final Gh tag = (Gh) friends.get(i);

			fb friend = BaseNavActivity.getSession().A.O0(tag);
			// Tags that O0 cannot match are left out of the list.
			if (friend == null) {
				continue;
			}
			int iconResourceId = this.speedIcon(tag);

			String info;
			String friendName = friendLabel(tag, friend);
			info = tag.i1(this.getFormatter());
			String speedText = friendName + ", " + info + "\n" + describeVessel(finder, tag, true);
			menu.a(new MenuItem2(speedText, iconResourceId, true, new w4() {

				@Override
				public void run() {

					centerOnLocation(tag.f(), 16.0);
					setCameraMode(Jj.PANNING);
				}
			}));
		}
		this.showMenu(menu);
	}

	protected void showNavigationSettings(final w4 done) {

		final w4 handler = new w4() {

			@Override
			public void run() {

				showNavigationSettings(done);
			}

		};
		// showTags gates the friends, arrivals and warning-distance entries below.
		boolean showTags = BaseNavActivity.getSession().N.U();

		un menu = new un(translate(Hv.a.NAVIGATION_VIEW), R.mipmap.maxspeed);
		menu.a(this.createBoolItem("showcompass", true, Hv.a.SHOW_COMPASS, R.mipmap.map_compass, true, handler));
		menu.a(this.createBoolSettingItem("autohideindicators", false, translate(Hv.a.AUTO_HIDE_ICON_BAR), R.mipmap.hide, true, handler));
		menu.a(this.createBoolSettingItem("hidestatusbarwhilepanning", false, translate(Hv.a.HIDE_STATUE_BAR_WHEN_PANNING), R.mipmap.hide, true, handler));
		menu.a(this.createBoolSettingItem("showrain", true, translate(Hv.a.RAIN_RADAR), R.mipmap.buienradar, true, handler));
		menu.a(this.createBoolItem("showrules", true, Hv.a.SHOW_LEGISLATION, R.mipmap.centificate, true, handler));
		menu.a(this.createBoolItem("showmaxspeed", true, Hv.a.SHOW_MAX_SPEED, R.mipmap.maxspeed, true, handler));
		menu.a(this.createBoolSettingItem("showtimetotravel", true, translate(Hv.a.SHOW_TTT), R.mipmap.clock_dial, true, handler));
		menu.a(this.createBoolItem("showradiochannel", true, Hv.a.SHOW_RADIO_CHANNEL, R.mipmap.radio, true, handler));
		menu.a(this.createBoolItem("showphone", true, Hv.a.SHOW_PHONE, R.mipmap.phone, true, handler));
		menu.a(this.createBoolItem("showfriends", true, Hv.a.SHOW_FRIENDS_NEARBY, R.mipmap.happy_friend, showTags, handler));
		menu.a(this.createBoolItem("showarrivals", true, Hv.a.SHOW_ARRIVALS, R.mipmap.arrival, showTags, handler));
		int ms = BaseNavActivity.getSession().N.H();
		String msg = translate(Hv.a.FRIEND_ARRIVAL_WARNING_DISTANCE) + "\n" + ms + " m";
		// This entry is enabled only when showTags is set and J0() is true.
		menu.a(new MenuItem2(msg, R.mipmap.alarmclock, showTags && BaseNavActivity.getSession().N.J0(), new w4() {

			@Override
			public void run() {

				// Input is limited to 10–500000 m and starts at the stored H() value.
				showIntInput(translate(Hv.a.WARNING_DISTANCE) + " (m)", 10, 500000, BaseNavActivity.getSession().N.H(), new Yq() {

					@Override
					public void c(Object value) {

						this.handleValue((Integer)value);
					}

					public void handleValue(Integer newValue) {

						// A null value leaves the distance unchanged, but handler still runs, so
						// the menu reopens either way.
						if (newValue != null) {
							BaseNavActivity.getSession().N.p0(newValue);
						}
						w4.a(handler);
					}
				}, R.mipmap.alarmclock);
			}
		}));
		// The stop alert distance is 0–10000 m, with a default of 300.
		menu.a(this.createIntRangeItem("stopdistance", "m", 0, 10000, 300, translate(Hv.a.DISTANCE_FOR_STOP_ALERT), R.mipmap.alert2, true, handler));
		menu.a(this.createBoolSettingItem("biglocationbubble", true, translate(Hv.a.SHOW_BIG_TEXT_DESC), R.mipmap.textinput, true, handler));

		this.showMenuDialog(menu, done);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The launch intent is kept and handled later in onResume, after the base activity has set
		// up its views.
		this.initialIntent = this.getIntent();

		this.applyRouteOptions();

		// Each listener ignores changes until the map is ready. A change arriving off the main
		// thread is dropped, not re-posted.
		BaseNavActivity.getBoatStore().s0(new Yq() {

			@Override
			public void c(Object value) {

				this.handleChange((Xy) value);
			}

			public void handleChange(final Xy change) {

				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String key = "boat";
				BaseNavActivity.getLogger().h(key, change.k, change.l);

				String value = change.l;
				if (Xh.H()) {
					Xh.r("Setting " + change.k + " changed to " + value);
				}

				updateSelectedInfo();
				ApplicationActivity.this.refreshMap(true);
				ApplicationActivity.this.refreshUnits();
				ApplicationActivity.this.updateDepartureMarker(false);
			}

		});
		BaseNavActivity.getRouteStore().s0(new Yq() {

			@Override
			public void c(Object value) {

				this.handleChange((Xy) value);
			}

			public void handleChange(final Xy change) {

				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String key = "friend";
				BaseNavActivity.getLogger().h(key, change.k, change.l);

				BaseNavActivity.getSession().A.b1();
				BaseNavActivity.getSession().A.a1();
			}

		});
		BaseNavActivity.getPreferences().s0(new Yq() {

			@Override
			public void c(Object value) {

				this.handleChange((Xy) value);
			}

			public void handleChange(final Xy change) {

				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String value = change.l;
				if (Xh.H()) {
					Xh.r("Setting " + change.k + " changed to " + value);
				}

				String key = "setting";
				BaseNavActivity.getLogger().h(key, change.k, value);

				String id = change.k;

				// react to the changed setting
				switch (id) {

					case "autonightmode":
					case "language":
					case "bridgeindm":
					case "style":
					case "stylenight":

						// Style, language and night-mode changes affect map rendering, labels and
						// panels together, so the full location, view and navigation refresh runs.
						handleLocationUpdate(true);
						BaseNavActivity.getSession().A.Y0();
						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateNavigationState();
						break;
					case "showtimetotravel":

						ApplicationActivity.this.updateViewsForState();
						break;
					case "showphone":
					case "showrules":
					case "showfriends":
					case "autohideindicators":
					case "showmaxspeed":
					case "showrain":
					case "showradiochannel":
					case "showarrivals":

						updateSelectedInfo();
						break;
					case "currentboat":
					case "usetimetables":

						ApplicationActivity.this.updateDepartureMarker(false);
						break;
					case "avoided":
					case "haskvb1":
					case "haskvb2":
					case "ignorenocargo":
					case "avoidrpr":
					case "ignoremaxspeed":
					case "ignoreobstructions":
					case "ignoreoneway":
					case "avoiddanger":
					case "avoidsea":
					case "avoidfp":
					case "ignorenoentry":
					case "avoidgm":
					case "avoidws":
					case "avoidtss":
					case "avoidlp":
					case "avoidtz":
					case "avoidbridges":
					case "avoidbigcanals":
					case "avoidopenwater":
					case "ignorenoengine":
					case "avoidhighspeed":
					case "avoidbva":
					case "avoidbvsp":
					case "avoidkgt":
					case "avoidkvb2":
					case "avoidlocks":
					case "replan":
					case "ignorenosport":
					case "experienced":

						ApplicationActivity.this.recenterMap();
						break;
					case "mapnorthup":
					case "map3d":
					case "mapautorotate":
					case "showcompass":

						ApplicationActivity.this.updateInfoPanel3();
						break;
					case "circleradius1":
					case "circleradius2":
					case "circleradius3":
					case "circlecolour1":
					case "circlecolour2":
					case "circlecolour3":

						ApplicationActivity.this.drawHighlightLines();
						break;
					case "colourcourseline":
					case "colouraimline":
					case "showcourseline":

						ApplicationActivity.this.updateRouteLines();
						break;
					case "warningdistancearrivals":

						BaseNavActivity.getSession().A.a1();
						break;
					case "rotation":

						ApplicationActivity.this.resetNavigation();
						break;
					case "renderais":
					case "locationsharing":

						// While overlays are locked, this change is not applied here and is not
						// retried later by this listener.
						if (ApplicationActivity.this.isMapNotReady() == false) {
							ApplicationActivity.this.resetMapOverlays();
						}
						break;
					case "departuretimesec":

						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateDepartureMarker(false);
						break;
					case "units":

						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateNavigationState();
						break;
					case "purchase_map_world":

						break;
					default:

						change.k.startsWith("showpoi_");
						break;
				}
			}

		});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {

		BaseNavActivity.getLogger().e("lowMemory");
		super.onLowMemory();
	}

	@Override
	public void onNewIntent(final Intent intent) {

		this.handleIntent(intent, new w4() {

			@Override
			public void run() {
				ApplicationActivity.this.processPendingIntent();
			}
		});
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (this.initialIntent != null) {

			this.handleIntent(initialIntent, new w4() {

				@Override
				public void run() {
					ApplicationActivity.this.processPendingIntent();
				}
			});
			// Cleared after the first resume, so later resumes do not handle the launch intent
			// again.
			this.initialIntent = null;
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Location updates stop whenever the activity is no longer visible. Nothing in this class
		// restarts them in onStart or onResume.
		stopLocationUpdates();
	}

	@Override
	protected void showMarkerDetails(final fa mark, w4 done) {

		// This title is a literal string and is not passed through translate.
		un menu = new un("Favourite type", this.getMarkerResIdFor(mark));

		for (final fa.a aType : fa.a.values()) {

			menu.a(new MenuItem2(Mr.d(this.getPointTypeLabel(aType, this.getTileLanguage())), this.getMarkerResId(aType), true, new w4() {

				@Override
				public void run() {

					final fa.a newType = aType;
					// Analytics and the marker redraw happen only when I0 returns true.
					if (mark.I0(newType)) {
						BaseNavActivity.getLogger().n("changefavtype", mark.q0(), mark.F0().toString());
						addMapMarkers();
					}
				}
			}));
		}

		// The entry actions never call done themselves.
		this.showRefreshedMenu(menu, done);
	}

	protected String getNeedsInternetMessage() {
		return translate(Hv.a.NEEDS_INTERNET);
	}

	// every 20th call toggles the premium tiles
	public boolean onSecretTap() {

		this.menuIndex = this.menuIndex + 1;
		// Because the counter resets to 0, exactly 20 calls are needed for each toggle, and calls
		// 1–19 return false.
		if (this.menuIndex >= 20) {
			this.menuIndex = 0;
			// premiumTiles holds the value before the toggle. False means premium is being
			// switched on, so the "premium" option is applied. True means it is being switched
			// off, so the "day" style is restored.
			boolean premiumTiles = BaseNavActivity.getPreferences().X0("premiumtiles", false);
			BaseNavActivity.getPreferences().e1("premiumtiles", ! premiumTiles);
			if (premiumTiles == false) {
				this.applyOnlineTiles("premium", true, null);
			} else {
				this.applyMapStyle("day", true);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void showButtonTag(boolean friends, Hh tags) {

		String key = this.translate(Hv.a.FRIENDS);
		// The non-friends title is wrapped in quotes. For example, if FRIENDS translates to
		// Friends, the title becomes "Friends" followed by the NEARBY text.
		String title = friends ? key : ("\"" + key + "\"");
		un menu = new un(title + " " + translate(Hv.a.NEARBY), this.friendIcon(friends));
		er finder = new er(BaseNavActivity.getMapDatabase());
		for (int i = 0; i < tags.size(); i++) {

			final Gh tag = (Gh) tags.get(i);
			fb friend = BaseNavActivity.getSession().A.O0(tag);
			if (friend == null) {
				continue;
			}
			// Tags whose friend's G0() differs from the requested flag are skipped, so each menu
			// lists one group only.
			if (friend.G0() != friends) {
				continue;
			}
			int iconResource = this.speedIcon(tag);

			String label = this.friendLabel(tag, friend);
			menu.a(new MenuItem2(label + "\n" + describeVessel(finder, tag, true), iconResource, true, new w4() {

				@Override
				public void run() {

					centerOnLocation(tag.f(), 16.0);
					setCameraMode(Jj.PANNING);
				}
			}));
		}

		this.showMenu(menu);
	}

	protected void showBoatTypeMenu(final I3 boat, final w4 done) {

		// The entries only set the boat type and never call done. showRefreshedMenu receives done.
		un menu = new un(translate(Hv.a.BOAT_TYPE), this.routeAvoidCode(boat.Y1()));

		menu.a(new MenuItem2(translate(Hv.a.CRUISER), this.getBoatIcon(xz.CRUISER), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.CRUISER);
			}
		}));

		menu.a(new MenuItem2(translate(Hv.a.YACHT), this.getBoatIcon(xz.YACHT), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.YACHT);
			}
		}));

		menu.a(new MenuItem2(translate(Hv.a.CONSOLE_BOAT), this.getBoatIcon(xz.CONSOLE_BOAT), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.CONSOLE_BOAT);
			}
		}));

		menu.a(new MenuItem2(translate(Hv.a.CARGO_SHIP), this.getBoatIcon(xz.CARGO_SHIP), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.CARGO_SHIP);
			}
		}));

		menu.a(new MenuItem2(translate(Hv.a.CANOE), this.getBoatIcon(xz.CANOE), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.CANOE);
			}
		}));

		this.showRefreshedMenu(menu, done);
	}

    @Override
    protected void onMarkerSelected(fa favourite, boolean onMap, w4 returnTo) {
        // retry reopens this menu with the same arguments. Change-type, rename and delete return
        // through it, so the menu is rebuilt after the change.
        w4 retry = new w4() {
            @Override
            public void run() {
                onMarkerSelected(favourite, onMap, returnTo);
            }
        };
        un menu = new un(favourite.q0(), getMarkerResIdFor(favourite));
        // Only offered when the menu was not opened from the map. Selecting it centres on the
        // favourite at zoom 14, then switches to PANNING.
        if (!onMap) {
            menu.a(new MenuItem2(localize(Hv.a.SHOW_ON_MAP), R.mipmap.show_on_map, true, new w4() {
                @Override
                public void run() {
                    centerOnLocation(favourite.E0(), 14.0);
                    setCameraMode(Jj.PANNING);
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.PLAN_ROUTE), R.mipmap.finish, true, new w4() {
            @Override
            public void run() {
                startRoute(currentTargetPoint(), favourite.E0(), 0);
            }
        }));
        // Change type, rename, share and delete are available to owners only. Other users see just
        // the map and route items.
        if (getSession().permissions.isOwner()) {
            menu.a(new MenuItem2(localize(Hv.a.CHANGE_TYPE), getMarkerResIdFor(favourite), true, new w4() {
                @Override
                public void run() {
                    showMarkerDetails(favourite, retry);
                }
            }));
            menu.a(new MenuItem2(localize(Hv.a.RENAME), R.mipmap.version, true,
                    new RenameTask(this, favourite, onMap, retry)));
            menu.a(new MenuItem2(localize(Hv.a.SHARE) + " (" + localize(Hv.a.QR_CODE) + ")",
                    R.mipmap.qr, true, new w4() {
                @Override
                public void run() {
                    // Sharing runs through runWhenReady and returns to the caller's returnTo, not
                    // to this menu.
                    showBlurredOverlay(() -> showFavouriteShare(favourite, returnTo));
                }
            }));
            if (getSession().permissions.isOwner()) {
                menu.a(new MenuItem2(localize(Hv.a.DELETE), R.mipmap.clear, true,
                        new ConfirmDeleteItemTask(this, favourite, onMap, retry)));
            }
        }
        showMenuDialog(menu, returnTo);
    }

    @Override
    protected void showQuickItemMenu(int button) {
        un menu = new un(localize(Hv.a.QUICK_ACTIONS), R.mipmap.finger);
        w4 retry = new w4() {
            @Override
            public void run() {
                showQuickItemMenu(button);
            }
        };
        // Configured actions come first; the configure item is always added last.
        for (ActionItem action : (Iterable<ActionItem>) controller.listFor(button)) {
            menu.a(action.toItem());
        }
        menu.a(new MenuItem2(localize(Hv.a.CONFIG_QUICKBUTTON), R.mipmap.finger, true,
                new w4("quickButton") {
            @Override
            public void run() {
                setQuickItem(button, retry);
            }
        }));
        showMenu(menu);
    }

    public void showFuelTypeMenu(I3 boat, w4 returnTo) {
        un menu = new un(localize(Hv.a.FUEL_TYPE), propulsionIcon(boat.p1()));
        for (ib fuel : ib.values()) {
            // UNKNOWN is never offered, so a choice here always sets a real fuel type on the boat.
            if (fuel != ib.UNKNOWN) {
                menu.a(new MenuItem2(propulsionLabel(fuel), propulsionIcon(fuel), true, new w4() {
                    @Override
                    public void run() {
                        boat.y2(fuel);
                    }
                }));
            }
        }
        showRefreshedMenu(menu, returnTo);
    }

    protected void showDataSharingMenu(w4 returnTo) {
        w4 retry = new w4() {
            @Override
            public void run() {
                showDataSharingMenu(returnTo);
            }
        };
        w4 explain = new w4() {
            @Override
            public void run() {
                showInfoDialog(localize(Hv.a.EXPLAIN), localize(Hv.a.EXPLAIN_CONDITIONS_SHARING), retry);
            }
        };
        un menu = new un(localize(Hv.a.DATA_SHARING), R.mipmap.mind_map);
        menu.a(new MenuItem2(localize(Hv.a.EXPLAIN), R.mipmap.legal, true, explain));
        // The checkbox state is read from preferences when the menu is built. This is why every
        // path ends in retry, which rebuilds the menu with the new value.
        menu.a(new MenuItem2(
                localize(Hv.a.LOCATION_SHARING)
                        + "\n" + buildCheckbox(getPreferences().getBoolean("locationsharing", false))
                        + "\n" + getNeedsInternetMessage(),
                R.mipmap.location, true, new w4() {
            @Override
            public void run() {
                showYesNo(localize(Hv.a.WANT_TO_SHARE), new Yq() {
                    @Override
                    public void c(Object value) {
                        // The answer must be a non-null Boolean; any other value throws on the
                        // cast, and null throws when `if (value)` unboxes it. The same holds for
                        // every c(Object) override in this method.
                        handleAnswer((Boolean) value);
                    }
                    public void handleAnswer(Boolean value) {
                        getPreferences().putBoolean("locationsharing", value);
                        // Turning sharing on also forces "renderais" to true and then shows the
                        // sharing conditions. Turning it off only reopens this menu.
                        if (value) {
                            getPreferences().putBoolean("renderais", true);
                            explain.run();
                        } else {
                            w4.a(retry);
                        }
                    }
                }, null, R.mipmap.location);
            }
        }));
        menu.a(createStringSettingItem("skipperphone", "", localize(Hv.a.PHONE), R.mipmap.phone, true, new w4() {
            @Override
            public void run() {
                // The sharing explanation follows a phone change only when mapStore has entries.
                if (!getSession().mapStore.getEntries().isEmpty()) {
                    w4.a(explain);
                }
            }
        }));
        menu.a(new MenuItem2(
                localize(Hv.a.FORGET_LOCATIONS)
                        + "\n" + getNeedsInternetMessage(), R.mipmap.bin, true, new w4() {
            @Override
            public void run() {
                // When isMapVisible() is false the wipe is never attempted. The no-internet error
                // is shown instead, and the user returns to this menu.
                if (!isMapVisible()) {
                    showErrorWithCallback(localize(Hv.a.NO_INTERNET_CONNECTION), retry);
                } else {
                    showYesNo(localize(Hv.a.SURE), new Yq() {
                        public void handleAnswer(Boolean value) {
                            if (value) {
                                // Location sharing is switched off before the wipe starts, so it
                                // stays off even if the wipe fails and only the error is shown.
                                getPreferences().putBoolean("locationsharing", false);
                                getSession().dataStore.wipeAll(new Yq() {
                                    @Override
                                    public void c(Object value) {
                                        handleAnswer((Boolean) value);
                                    }
                                    public void handleAnswer(Boolean value) {
                                        if (value) {
                                            showInfoWithCallback(localize(Hv.a.DATA_WIPED), retry);
                                        } else {
                                            showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG), retry);
                                        }
                                    }
                                });
                            } else {
                                w4.a(retry);
                            }
                        }
                        @Override
                        public void c(Object value) {
                            handleAnswer((Boolean)value);
                        }
                    }, null, R.mipmap.bin);
                }
            }
        }));
        menu.a(new MenuItem2(
                localize(Hv.a.SHARE_STATISTICS) + "\n"
                        + buildCheckbox(getPreferences().getBoolean("analyticsharing", false))
                        + "\n" + getNeedsInternetMessage(),
                R.mipmap.statistics, true, new w4() {
            @Override
            public void run() {
                askAnalyticsConsent(retry, R.mipmap.statistics);
            }
        }));
        menu.a(new MenuItem2(
                localize(Hv.a.FORGET_STATISTICS)
                        + "\n" + getNeedsInternetMessage(), R.mipmap.bin, true, new w4() {
            @Override
            public void run() {
                if (!isMapVisible()) {
                    showErrorWithCallback(localize(Hv.a.NO_INTERNET_CONNECTION), retry);
                } else {
                    showYesNo(localize(Hv.a.SURE), new Yq() {
                        public void handleAnswer(Boolean value) {
                            if (value) {
                                // The preference is cleared before the wipe request is sent, so
                                // statistics sharing stays off even when the wipe reports failure.
                                getPreferences().putBoolean("analyticsharing", false);
                                getLogger().wipe(new Yq() {
                                    public void handleAnswer(Boolean value) {
                                        if (value) {
                                            showInfoWithCallback(localize(Hv.a.DATA_WIPED), retry);
                                        } else {
                                            showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG), retry);
                                        }
                                    }
                                    @Override
                                    public void c(Object value) {
                                        handleAnswer((Boolean) value);
                                    }
                                });
                            } else {
                                w4.a(retry);
                            }
                        }
                        @Override
                        public void c(Object value) {
                            handleAnswer((Boolean) value);
                        }
                    }, retry, R.mipmap.bin);
                }
            }
        }));
        showMenuDialog(menu, returnTo);
    }

    protected void showPoiMenu(final gn point, Bitmap icon, final jc nearby, final int index, w4 returnTo) {
        final w4 retry = new w4() {
            @Override
            public void run() {
                showPoiMenu(point, icon, nearby, index, returnTo);
            }
        };
        // An empty POI name falls back to the localized category label.
        String name = point.r.isEmpty() ? poiCategoryLabel(point.q) : point.r;
        un menu = new un(Mr.e(name, point.s), icon);
        menu.a(new MenuItem2(localize(Hv.a.SHOW_ON_MAP), R.mipmap.next, true, new w4() {
            @Override
            public void run() {
                // Points are collected in the iteration order of nearby, so index must be the
                // tapped point's position in that same collection.
                List points = new ArrayList<>();
                Iterator iterator = nearby.iterator();
                while (iterator.hasNext()) {
                    points.add(((gn) iterator.next()).p);
                }
                // Showing the category on the map also persists "showpoi_<category>" as true, so
                // the category stays enabled afterwards.
                getSession().getSettings().prefs.putBoolean("showpoi_" + point.q, true);
                showStepper(Ru.STEPPER_POI, index, points, poiCategoryIndex(point.q), retry);
            }
        }));
        menu.a(new MenuItem2(localize(Hv.a.PLAN_ROUTE), R.mipmap.finish, true, new w4() {
            @Override
            public void run() {
                resetNavigation();
                startRoute(currentTargetPoint(), point, 0);
            }
        }));
        // The via-point item needs an active track, g1() above 100.0 and i1() false; otherwise it
        // is left out.
        if (hasActiveTrack() && point.g1() > 100.0 && !point.i1()) {
            menu.a(new MenuItem2(localize(Hv.a.USE_AS_VIA_POINT), R.mipmap.whitepin, true, new w4() {
                @Override
                public void run() {
                    addViaPoint(point);
                }
            }));
        }
        if (wi.F(point.q)) {
            menu.a(new MenuItem2(
                    Mr.N(
                            localize(Hv.a.SHOW_ON),
                            "Google"),
                    R.mipmap.google, true, new w4() {
                @Override
                public void run() {
                    searchPlaces(point.j1(poiCategoryLabel(point.q)), retry);
                }
            }));
        }
        showMenuDialog(menu, returnTo);
    }

    protected jc buildShipList(cc location, double radius, int amount) {
        Bt reports = getSession().dataStore.getVessels();
        jc nearby = new jc();
        for (Gh ship : (Iterable<Gh>) reports) {
            Rm shipLocation = getSession().routing.findLocation(
                    ship.f(),
                    getFormatter()
            );
            ho distanceBearing = ship.f().h(location);
            // The same distance/bearing object fills both of the second and third gn arguments.
            nearby.j0(
                    new gn(
                            "ship",
                            distanceBearing,
                            distanceBearing,
                            ship.O0(),
                            shipLocation.V1(),
                            shipLocation.K2()
                    ));
        }
        // Z0 runs once, after every vessel has been added, with the caller's location and amount.
        nearby.Z0(location, amount);
        return nearby;
    }

    protected void handleGeoIntent(Intent intent, w4 returnTo) throws UnsupportedEncodingException {
        // These early returns skip postTask(returnTo), so the caller's continuation does not run.
        if (isMapNotReady()) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        String url = intent.getData().toString();
        // Every "geo:" occurrence is removed, not just the prefix. For example,
        // "geo:0,0?q=harbour" becomes "0,0?q=harbour".
        String data = url.replace("geo:", "");
        String latlon = Mr.I(data, "?");
        cc point = cc.A0(latlon);
        Xh.r("Point: " + point.Y0());
        if (point.H0()) {
            // No coordinates given, so search for the query part instead
            String address = Mr.H(data, "?q=");
            setCameraMode(Jj.FOLLOWING);
            String query = URLDecoder.decode(address, "UTF-8");
            openSearchWithQuery(query);
        } else if (getRoutingEngine().isWithinReach(point)) {
            centerOnLocation(point, 15);
            setCameraMode(Jj.PANNING);
        } else {
            Xh.t(Hv.a.SOMETHING_WENT_WRONG);
        }
        postTask(returnTo);
    }

    protected void handleIntent(Intent intent, w4 returnTo) {
        // mapReady is set before dispatching. Only the unknown-action and exception paths reset it
        // to false and call postTask here. The share and geo handlers get returnTo and decide for
        // themselves.
        mapReady = true;
        Xh.r("Intent received: " + intent.toString());
        try {
            String url = intent.getData() == null ? "" : intent.getData().toString();
            if (intent.getType() != null) {
                intent.getType();
            }
            // Dispatch is by URI prefix. Anything that is neither a navkid share link nor a geo
            // URI is reported as an unknown action.
            if (url.startsWith("navkid://share/")) {
                handleShareIntent(intent, returnTo);
            } else if (url.startsWith("geo:")) {
                handleGeoIntent(intent, returnTo);
            } else {
                Xh.t(localize(Hv.a.UNKNOWN_ACTION));
                mapReady = false;
                postTask(returnTo);
            }
        } catch (Exception e) {
            Xh.t(localize(Hv.a.SOMETHING_WENT_WRONG));
            mapReady = false;
            postTask(returnTo);
        }
    }

    @Override
    protected void prepareContent() {
        // generator rebuilds the whole main menu. Submenus get it as their return target, so
        // coming back shows items recomputed from current state.
        final w4 generator = new w4() {
            @Override
            public void run() {
                prepareContent();
            }
        };
        String title = getSession().permissions.getMenuTitle();
        String contact = getSession().permissions.getSupportContact();
        String menuTitle = title != null ? title : localize(Hv.a.MAIN_MENU);
        un menu = new un(menuTitle, R.mipmap.menu);
        // The support item needs both a custom menu title and a support contact.
        if (contact != null && title != null) {
            menu.a(new MenuItem2(
                    localize(Hv.a.SUPPORT) + "\n" + contact,
                    R.mipmap.help, true, new w4() {
                @Override
                public void run() {
                    showStatus(contact, title);
                }
            }));
        }
        // Offered only when neither the session permissions nor the app report a subscription.
        if (!getSession().permissions.hasActiveSubscription()
                && !isSubscriptionActive()) {
            menu.a(new MenuItem2(
                    localize(Hv.a.RENEW_OR_BUY_SUBSCRIPTION),
                    R.mipmap.buy, true, new w4() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            }));
        }
        addDepartureMenuItem(menu);
        final boolean hasHome = getStatistics().hasHome();
        if (hasHome && isSubscriptionActive()) {
            menu.a(new MenuItem2(localize(Hv.a.GO_HOME), R.mipmap.home_marker, true, new w4() {
                @Override
                public void run() {
                    if (hasHome) {
                        startRoute(currentTargetPoint(), getStatistics().getHomePoint(), 0);
                    } else {
                        showSadCloudText(localize(Hv.a.PLEASE_CREATE_HOME));
                    }
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.SEARCH_POI), R.mipmap.magnifier, true, new w4() {
            @Override
            public void run() {
                moveCamera(getNavigator().getCurrentPoint(), false, generator);
            }
        }));
        if (!getSession().routes.favourites.isEmpty() || getSession().permissions.isOwner()) {
            menu.a(new MenuItem2(localize(Hv.a.FAVOURITES), R.mipmap.star, true, new w4() {
                @Override
                public void run() {
                    showFavouritesMenu(generator);
                }
            }));
        }
        if (!getSession().routes.itineraries.isEmpty() || getSession().permissions.hasItineraries()) {
            menu.a(new MenuItem2(1, localize(Hv.a.ITINERARIES),
                    R.mipmap.route, true, new w4() {
                        @Override
                        public void run() {
                            startNavigation(generator);
                        }
                    }));
        }
        if (getSession().permissions.hasBoatSupport()) {
            if (getSession().permissions.hasSingleBoatOnly()) {
                menu.a(new MenuItem2(
                        getCurrentBoat().q0(),
                        R.mipmap.yacht, true, new w4() {
                    @Override
                    public void run() {
                        showRoute(getCurrentBoat(), generator);
                    }
                }));
            } else {
                String name = localize(Hv.a.MY_BOATS);
                // With one itinerary and a named boat, the boat name replaces "My boats". With
                // more than one, the current boat is appended. For example, with 3 itineraries and
                // a boat named "Aura", the label is "My boats (Current: Aura)".
                if (getItineraryCount() == 1 && !getCurrentBoat().q0().isEmpty()) {
                    name = getCurrentBoat().q0();
                }
                menu.a(new MenuItem2(
                        name + (getItineraryCount() > 1 ? " (" + localize(Hv.a.CURRENT) + ": "
                                + getCurrentBoat().q0() + ")" : ""),
                        R.mipmap.yacht, true, new w4() {
                    @Override
                    public void run() {
                        askPermission(generator, null);
                    }
                }));
            }
        }
        if (getSession().permissions.hasFriends()) {
            menu.a(new MenuItem2(localize(Hv.a.FRIENDS), R.mipmap.friends, true, new w4() {
                @Override
                public void run() {
                    showFriendsList(generator);
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.OBSTRUCTIONS), R.mipmap.obstruction, true, new w4() {
            @Override
            public void run() {
                showObstructionList(generator);
            }
        }));
        if (getSession().permissions.hasSettings()) {
            menu.a(new MenuItem2(localize(Hv.a.SETTINGS), R.mipmap.settings, true, new w4() {
                @Override
                public void run() {
                    showSettingsMenu(generator);
                }
            }));
        } else {
            // Without settings permission, the language menu takes the settings item's place.
            menu.a(new MenuItem2(localize(Hv.a.LANGUAGE), getLanguageFlagRes(getLanguage2()), true, new w4() {
                @Override
                public void run() {
                    showLanguageMenu(generator);
                }
            }));
        }
        if (getSession().permissions.hasMapIssues() && getSession().mapStore.hasUpdates()) {
            // The item's enabled flag follows isMapVisible() at build time.
            menu.a(new MenuItem2(localize(Hv.a.MY_MAP_ISSUES), R.mipmap.edit_map, isMapVisible(), new w4() {
                @Override
                public void run() {
                    fetchInBackground(generator);
                }
            }));
        }
        if (getNavigator().isFakeLocation()) {
            menu.a(new MenuItem2(localize(Hv.a.RESET_FAKE_LOCATION), R.mipmap.gps, true, new w4() {
                @Override
                public void run() {
                    resetNavigation2();
                }
            }));
        }
        if (getSession().permissions.hasSuggestions()) {
            menu.a(new MenuItem2(localize(Hv.a.SUGGEST_OR_REPORT) + " (e-mail)", R.mipmap.lamp, true, new w4() {
                @Override
                public void run() {
                    String id = getAppState().prefs.getString("skippername", "");
                    String phone = getAppState().prefs.getString("skipperphone", "");
                    // Seven newlines leave room for the message before the skipper's name and
                    // phone. Both default to empty strings when unset.
                    sendFeedbackEmail(localize(Hv.a.SUGGESTION_ERROR), localize(Hv.a.DEAR_NAVKID) + "\n\n\n\n\n\n\n" + id + "\n" + phone);
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.HELP), R.mipmap.help, true, new w4() {
            @Override
            public void run() {
                showHelpMenu(generator);
            }
        }));
        if (getSession().permissions.hasAbout()) {
            menu.a(new MenuItem2(localize(Hv.a.ABOUT), R.mipmap.about, true, new w4() {
                @Override
                public void run() {
                    showAboutMenu(generator);
                }
            }));
        }
        // The main menu has no return target.
        showMenuDialog(menu, null);
    }

    public String describeBoat(er geocoder, Gh vessel, int bearing) {
        // Vessels where t1() is false are described by c1() with no geocoding. When b1().H0() is
        // true, the result is an empty string.
        if (!vessel.t1()) return vessel.c1();
        if (vessel.b1().H0()) return "";
        cc location = vessel.b1();
        return geocoder.H(new dr(location, bearing)).s1();
    }

    protected void handleShareIntent(Intent intent, w4 returnTo) throws UnsupportedEncodingException {
        if (intent.getData() == null) {
            return;
        }
        String url = intent.getData().toString();
        String data = url.replace("navkid://share/", "");
        String key = Mr.I(data, "/");
        String id = URLDecoder.decode(Mr.H(data, "/"), "UTF-8");
        handleStartCommand(key, id, returnTo);
    }

  /**
   * Electric consumption is a power draw in kW; the other fuels are measured in litres an hour.
   */
  private String fuelUnitLabel(ib fuelType) {
    return fuelType == ib.ELECTRIC ? "kW" : localize(Hv.a.LITER_PER_HOUR);
  }
}
