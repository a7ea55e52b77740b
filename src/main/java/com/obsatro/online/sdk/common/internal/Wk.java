package com.obsatro.online.sdk.common.internal;

import com.dorlalor.tools.database.DatabaseEngine$Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Wk extends Xk {

  public static final Wk o = null;

  public static boolean p;

  private static Wk q;

  private static final String r = o7.B("blob", "trees", o7.n("type"));
  private static final String s = o7.B("type", "trees", o7.w("type"));
  private static final String t = o7.C("value", "metadata", "`key`");
  private static final String u = o7.B(o7.j("y", "x", "name"), "signals",
      o7.a(o7.f("y", "x"), o7.t("category"))) + o7.z("(y-?)*(y-?)+(x-?)*(x-?)*? ") + o7.u();
  private static final String v = o7.B(o7.j("y", "x", "name"), "signals", o7.a(o7.f("y", "x"), o7.t("category")));
  private static final String w = o7.B(o7.j("y", "x", "name"), "signals",
      o7.a(o7.f("y", "x"), o7.t("symbol"))) + o7.z("(y-?)*(y-?)+(x-?)*(x-?)*? ") + o7.u();
  private static final String x = o7.B(o7.j("y", "x", "name"), "signals", o7.a(o7.f("y", "x"), o7.t("symbol")));
  private static final String y = o7.B(o7.j("y", "x", "name", "symbol"), "signals",
      o7.a(o7.f("y", "x"), "name like '%'||?||'%'")) + o7.z("(y-?)*(y-?)+(x-?)*(x-?)*?") + o7.u();
  private static final String z = o7.B(o7.j("y", "x", "category", "name", "symbol"), "signals", o7.f("y", "x"));
  private static final String A = o7.B(o7.j("y", "x", "category", "name", "symbol"), "signals",
      o7.a(o7.f("y", "x"), o7.n("symbol")));
  private static final String B = o7.A("category", "signals") + o7.k("category");
  private static final String C = o7.B(o7.j("arc", "lat", "lon", "item", "fromdate", "todate", "type", "reason",
      "link"), "blocks", o7.w("todate"));
  private static final String D = o7.B(o7.j("startday", "endday", "minutes",
      "recommendation", "note", "days"), "periods", o7.n("id")) + " order by " + "startday"
      + " asc " + "," + "days" + " desc ";
  private static final String E = o7.B(o7.j("lang", "name"), "names", o7.n("nr"));
  private static final String F = o7.B("nr", "names", o7.a(o7.n("name"), o7.n("lang")));
  private static final String G = o7.B("nr", "names", o7.a(o7.n("name")));
  private static final String H = o7.B("nr", "names", o7.t("plain"));
  private static final String I = o7.B("nr", "names", o7.t("soundex"));
  private static final String J = o7.B("nr", "names", o7.t("latin"));
  /**
   * t1() is evaluated once, during class initialization, so every query built from it stays fixed
   * for the life of the class.
   */
  private static final String K = o7.B("nr", "polys", o7.a(t1(), o7.n("type")));
  private static final String L = o7.B(o7.j("nr", "type", "name"), "polys", t1());
  private static final String M = o7.B("nr", "polys", o7.a(o7.n("type"), t1(), o7.x("name", 0)));
  private static final String N = o7.B(o7.j("nr", "type"), "polys", o7.a(t1(), o7.x("name", 0)));
  private static final String O = o7.B(o7.j(o7.b(o7.c("minx", "maxx"), "x"),
      o7.b(o7.c("miny", "maxy"), " y"), "nr"), "polys", o7.a(o7.n("type"), o7.f("x", "y")))
      + o7.z("((y-?)*(y-?)+(x-?)*(x-?)*?)") + o7.u();
  private static final String P = o7.B(o7.j(o7.b(o7.c("minx", "maxx"), "x"), o7.b(o7.c("miny", "maxy"), " y"), "nr"),
      "polys", o7.a(o7.n("type"), o7.f("x", "y")));
  private static final String Q = o7.B("name", "polys", o7.a(t1(), o7.n("type"))) + o7.v(1);
  private static final String R = o7.B("nr", "polys", o7.a(t1(), o7.n("type"))) + o7.v(1);
  private static final String S = o7.C("blob", "polys", "nr");
  private static final String T = o7.B("nr", "planarcs", o7.f("y", "x"));
  private static final String U = o7.B("nr", "planarcs",
      o7.a(o7.y(o7.x("flags", 0), o7.x("pass", 0)), o7.f("y", "x")));
  private static final String V = o7.C("blob", "planarcs", "nr");
  private static final String W = o7.B("nr", "planarcs", o7.f("y", "x"));
  private static final String X = o7.B("nr", "planarcs", o7.a(o7.x("pass", 0), o7.f("y", "x")));
  private static final String Y = o7.B("nr", "planarcs",
      o7.a(o7.x("pass", 0), o7.f("y", "x"))) + o7.z("((y-?)*(y-?)+(x-?)*(x-?)*?)") + o7.u();
  private static final String Z = o7.B("nr", "planarcs", o7.a(o7.n("pass"), o7.f("y", "x")));
  private static final String a0 = o7.B("nr", "planarcs",
      o7.a(o7.n("pass"), o7.f("y", "x"))) + o7.z("((y-?)*(y-?)+(x-?)*(x-?)*?)") + o7.u();
  private static final String b0 = o7.B("nr", "planarcs", o7.a(o7.q("type"), o7.f("y", "x")));
  private static final String c0 = o7.B(o7.j("nr", "blob"), "planarcs", o7.a(o7.x("pass", 0), o7.f("y", "x")));
  private static final String d0 = o7.B("blob", "triangles", o7.a(o7.s("zoom"), o7.f("y", "x")));
  private static final String e0 = o7.B(o7.j("type", "y", "x", "depth"), "depth", o7.f("y", "x"));
  private static final String f0 = o7.C("blob", "plannodes", "nr");
  private static final String g0 = o7.C("blob", "renderarcs", "nr");
  private static final String h0 = o7.B("nr", "renderarcs", o7.a(o7.f("y", "x"), o7.s("zoom")));

  private p7 a;
  private ic b;
  private String c = "";
  private int d = 0;
  private final vo i = new vo("mapversionprovider");
  protected final Al j = new Al();
  protected final Set k = new HashSet<>();
  protected final Set l = new HashSet<>();
  public final Set m = new HashSet<>();
  // Caches the comma separated "?" placeholders for a given number of categories
  private final i4 n = new i4("?", new k7() {
    public String a(Integer length) {
      return Mr.M("?", length, ",");
    }

    @Override
    public Object get(Object value) {
      return a((Integer) value);
    }
  }, false);

  private final String e;
  private final DatabaseEngine$Mode f;
  private final oi g;
  private final jn h;

  public Wk(String dbPath) {
    // With only a path, the map is opened READONLY.
    this(dbPath, DatabaseEngine$Mode.READONLY);
  }

  public Wk(String dbPath, DatabaseEngine$Mode mode) {
    this.e = dbPath;
    this.f = mode;
    this.g = new oi(this, false);
    // z1 runs after e and f are assigned, and before v1 is asked which kind of map this is.
    z1(mode);

    if (v1()) {
      Xh.F("Temporary, instant map");
    } else {
      Xh.F("Regular map");
    }
    // jn receives this only after the mode setup and the log line, so it sees the instance after
    // that setup.
    this.h = new jn(this);
  }

  /**
   * If a is null, the SQL text goes to Xh.t first; unless that call throws, the next line fails
   * with a NullPointerException.
   */
  private com.almworks.sqlite4java.f A1(String sql) throws ss {
    if (this.a == null) Xh.t("null db for " + sql);
    return this.a.P(sql);
  }

  private synchronized List B0(Envelope_Placeholder unused) {
    return null;
  }
}
