package com.dorlalor.navkid.ui;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Ip;
import com.obsatro.online.sdk.common.internal.Jp;
import com.obsatro.online.sdk.common.internal.Jr;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Uu;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.gc;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.hn;
import com.obsatro.online.sdk.common.internal.i4;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.jo;
import com.obsatro.online.sdk.common.internal.ju;
import com.obsatro.online.sdk.common.internal.k7;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.rg;
import com.obsatro.online.sdk.common.internal.sg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.yB;
import com.obsatro.online.sdk.common.internal.yc;
import com.obsatro.online.sdk.common.internal.zl;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import android.location.LocationListener;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Br;
import com.obsatro.online.sdk.common.internal.Fw;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Hw;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Lh;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Nx;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Sm;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.h4;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.if_;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.og;
import com.obsatro.online.sdk.common.internal.pg;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.yz;
import com.obsatro.online.sdk.common.internal.zu;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.A3;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Fw;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Gr;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Hw;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Og;
import com.obsatro.online.sdk.common.internal.Qv;
import com.obsatro.online.sdk.common.internal.Sm;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Uu;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Vy;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.hn;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.ju;
import com.obsatro.online.sdk.common.internal.pc;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.ta;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;
import com.obsatro.online.sdk.common.internal.x0;
import com.obsatro.online.sdk.common.internal.yc;
import com.obsatro.online.sdk.common.internal.zl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.j;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.C9;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Ip;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Km;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Og;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Sx;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.h4;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hn;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.ju;
import com.obsatro.online.sdk.common.internal.lr;
import com.obsatro.online.sdk.common.internal.pc;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.zr;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.net.Uri;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.annotations.f;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Br;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Cd;
import com.obsatro.online.sdk.common.internal.E6;
import com.obsatro.online.sdk.common.internal.Fi;
import com.obsatro.online.sdk.common.internal.Fo;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.L3;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Md;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Sd;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Um;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.ho;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.io;
import com.obsatro.online.sdk.common.internal.oq;
import com.obsatro.online.sdk.common.internal.pc;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qa;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.sq;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;
import com.obsatro.online.sdk.common.internal.wr;
import com.obsatro.online.sdk.common.internal.x0;
import com.obsatro.online.sdk.common.internal.zB;
import com.obsatro.online.sdk.common.internal.zr;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Er;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Lm;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.M2;
import com.obsatro.online.sdk.common.internal.Mt;
import com.obsatro.online.sdk.common.internal.O2;
import com.obsatro.online.sdk.common.internal.O7;
import com.obsatro.online.sdk.common.internal.Pg;
import com.obsatro.online.sdk.common.internal.Q2;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Ty;
import com.obsatro.online.sdk.common.internal.U2;
import com.obsatro.online.sdk.common.internal.Um;
import com.obsatro.online.sdk.common.internal.W2;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Zm;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.ga;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.he;
import com.obsatro.online.sdk.common.internal.ie;
import com.obsatro.online.sdk.common.internal.j0;
import com.obsatro.online.sdk.common.internal.jc;
import com.obsatro.online.sdk.common.internal.je;
import com.obsatro.online.sdk.common.internal.le;
import com.obsatro.online.sdk.common.internal.me;
import com.obsatro.online.sdk.common.internal.oe;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qv;
import com.obsatro.online.sdk.common.internal.rg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wr;
import com.obsatro.online.sdk.common.internal.zB;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Fw;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Jr;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Sm;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.sg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.zr;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.maps.MapView;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Fi;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Mt;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.hn;
import com.obsatro.online.sdk.common.internal.if_;
import com.obsatro.online.sdk.common.internal.ja;
import com.obsatro.online.sdk.common.internal.ju;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.rg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.wi;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.F3;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Lh;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.lt;
import com.obsatro.online.sdk.common.internal.mh;
import com.obsatro.online.sdk.common.internal.nq;
import com.obsatro.online.sdk.common.internal.nw;
import com.obsatro.online.sdk.common.internal.oq;
import com.obsatro.online.sdk.common.internal.pw;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.ta;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.h;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.F3;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Qx;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Sx;
import com.obsatro.online.sdk.common.internal.Um;
import com.obsatro.online.sdk.common.internal.Uu;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.jc;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;
import com.obsatro.online.sdk.common.internal.yz;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jh;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.U4;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.a5;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.dt;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.w0;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xo;
import com.obsatro.online.sdk.common.internal.xz;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Ip;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.gc;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.pl;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.w4;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Map screen that keeps camera, info panel and vessel menus in step with the shared session from
 * BaseNavActivity.
 *
 * Abstract base for the navigation screens. It holds the map and overlay controls and derives
 * their visibility, colours and labels from the session state.
 *
 * Base class for activities with a map.
 *
 * Shared map screen logic: tile styles, route and circle overlays, warning texts and icons, the
 * stop list and route requests. Every overlay method returns early while the map is not ready.
 *
 * Base for map screens. It decides which controls are visible in each map mode, places markers and
 * runs subscription checks, while subclasses supply routing, camera moves and the marker and
 * quick-item dialogs.
 */
public abstract class NavigationActivity extends DialogActivity {
    private c dialogMarker;
    private c departureMarker;
    private c arrivalMarker;
    protected int navigationMode;
    private c lockMarker;
    private c bridgeMarker;
    private Button zoomOutButton;
    private c bridgeAhead;
    private ImageView compassImage;
    private Polyline routeLine;
    private ImageView compassImage2;
    private Polyline alternativeRouteLine;
    private ImageView arrowIcon;
    private Polyline plannedRouteLine;
    private Button zoomInButton;
    private Polyline alternativeLine;
    private Button menuButton;
    private Polyline trackLine;
    private Button confirmButton;
    private LinearLayout infoPanel;
    private TextView statusText;
    private ProgressBar loadingBar;
    protected ImageView previewImage;
    protected ImageView compassIcon;
    private ImageView compassIcon2;
    private ImageView batteryImage;
    private ImageView compassRose;
    private EditText searchField;
    private TextView distanceText;
    private TextView distanceLabel;
    private Button compassButton;
    private Button clearButton;
    private Button maxSpeedButton;
    private Button followButton;
    private ImageButton zoomInButton2;
    private ImageButton menuButton2;
    private ImageButton arrivalsButton;
    private ImageButton settingsButton;
    private ImageButton menuButton3;
    private LinearLayout infoPanel2;
    private LinearLayout bottomPanel;
    private int topPaddingMargin;
    private LinearLayout bottomPanel2;
    private int bottomPaddingMargin;
    private TextView arrivalText;
    private TextView addressText;
    private TextView distanceText2;
    private TextView currentSpeedHeader;
    private TextView currentSpeed;
    private ImageView statusImage;
    private Vj positionFilter;
    private TextView speedText;
    protected int batteryLevel;
    private TextView boatNameValue;
    protected d markerIconFactory;
    private TextView batteryHeader;
    private TextView bearingLabel;
    private BroadcastReceiver batteryReceiver;
    private TextView bearingValue;
    private TextView currentTimeHeader;
    private ScrollView detailScroll;
    j mapboxMap;
    private c serviceTrain;
    private c cameraMarker;
    protected boolean mapReady = false;
    private final Vj locationFilter = new Vj(new cc(), 5.0, 10);
    /**
     * At most four background tasks run at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    protected w4 pendingAction = null;
    private boolean demoMode = false;
    private final List pendingAnnotationes = new ArrayList<>();
    private final List alertList = new ArrayList<>();
    private final sg requestQueue = new sg();
    private final ju eventBus = new ju();
    final hn listener = new hn() {};
    final rg obstructionListener = new rg() {};
    /**
     * Fields initialise in declaration order, so ensureSessionOrSplash runs during construction,
     * before the constructor body. Every field declared below this line, including mapLock,
     * stopsFetchTimer, iconFactory and bitmapCache, is still null at that point and must not be
     * touched from it.
     */
    private final boolean sessionReady = ensureSessionOrSplash();
    final AtomicBoolean mapLock = new AtomicBoolean();
    final AtomicBoolean lock2 = new AtomicBoolean();
    /**
     * When this timer fires, its task calls addMapMarkers. scheduleStopsFetch schedules it only
     * while a track is active.
     */
    private final Jr stopsFetchTimer = new Jr(60000, new w4("stopsFetching") {
        @Override
        public void run() {
            addMapMarkers();
        }
    });
    private final Eg iconFactory = new Eg(new yc() {
        @Override
        public d v() {
            return d.d(NavigationActivity.this);
        }
    });
    private final i4 bitmapCache = new i4("bitmapcache", new k7() {
        public c load(String key) {
            Bitmap b = getMarkerIcon2(key);
            // Each icon is scaled to three times its size with filtering, for example 20x20 to
            // 60x60. getMarkerIcon2 must return a bitmap, because a null b fails on getWidth().
            Bitmap resized = Bitmap.createScaledBitmap(b, b.getWidth() * 3, b.getHeight() * 3, true);
            return ((d) iconFactory.v()).b(resized);
        }

        @Override
        public Object get(Object key) {
            return load((String) key);
        }
    }, false);
    private final List areaPolygons = new ArrayList<>();
    private final List areaMarkers = new ArrayList<>();
    private final List pendingSteps = new ArrayList<>();
    private final List pendingRain = new ArrayList<>();
    private final Yq shipsCallback = new Yq() {
        @Override
        public void c(Object result) {
            onResult((Hh) result);
        }

        public void onResult(Hh report) {
            // Reports are ignored while the map is not ready, and null reports are ignored too.
            if (isMapNotReady())
                return;
            if (report == null)
                return;
            updateShips(report);
        }
    };
    protected boolean checked = false;

    private void requestRainForecast(final cc point, final boolean isNow) {
        // The request is made only when all three checks pass. Otherwise menuButton3 is made
        // INVISIBLE, which keeps its layout space. A successful request does not change the
        // button's visibility here.
        if (yB.c(point) && BaseNavActivity.getSession().N.P0() && BaseNavActivity.isMapVisible()) {
            BaseNavActivity.getSession().J(isNow).d(point, new Yq() {
                private void applyRain(final Ip ip) {
                    updateRainIndicator(ip);
                }

                public void handleRain(final Ip ip) {
                    // A result that arrives after the map stops being ready is dropped. Otherwise
                    // it is handed to runOnUi under the "rainforecast" tag.
                    if (isMapNotReady())
                        return;
                    runOnUi("rainforecast", () -> applyRain(ip));
                }

                @Override
                public void c(Object result) {
                    handleRain((Ip) result);
                }
            });
        } else
            menuButton3.setVisibility(View.INVISIBLE);
    }

    private void selectNextStep() {
        int step = getStepperIndex();
        // The index stays within 0 to count-1, and refreshFollowState runs only when it actually
        // moves. With a count of 0 nothing happens.
        if (step < getStepperCount() - 1) {
            step++;
            setStepperIndex(step);
            refreshFollowState();
        }
    }

    private String describeRoute(final Uu route) {
        StringBuilder dialogText = new StringBuilder();
        for (int i = 0; i < route.size(); i++) {
            dialogText.append("________________________\n");
            dialogText.append(buildPointDescription((Su) route.get(i), true));
            dialogText.append("\n");
        }
        return dialogText.toString();
    }

    private void resetOverlays() {
        clearRouteLine();
        clearPreviewLine();
        clearTrackLine();
    }

    private void syncPendingLists() {
        if (isMapNotReady())
            return;
        synchronized (activeAnnotations) {
            // Both results are taken before clearOverlays runs and added after it. The whole swap
            // happens under the activeAnnotations lock, so other code locking that list never
            // sees it half-filled.
            List copy = mapboxMap.j(pendingSteps);
            List copy2 = mapboxMap.b(pendingRain);
            clearOverlays();
            activeAnnotations.addAll(copy);
            markerAnnotations.addAll(copy2);
        }
    }

    private void scheduleStopsFetch() {
        if (hasActiveTrack())
            scheduleTimer(stopsFetchTimer);
    }

    private void selectPreviousStep() {
        int step = getStepperIndex();
        // The index never goes below 0. At 0 the call does nothing and refreshFollowState is not
        // called.
        if (step > 0) {
            step--;
            setStepperIndex(step);
            refreshFollowState();
        }
    }

    private String describeStep(final Su step) {
        final StringBuilder text = new StringBuilder();
        if (BaseNavActivity.isCurrentBoatActive() && step.w0()) {
            text.append(step.m0(getTileLanguage()));
        }
        if (step.x0()) {
            String s = step.s0();
            // A space is added only when both parts are present. With neither part the result is
            // "".
            if (text.length() != 0)
                text.append(" ");
            text.append(s);
        }
        return text.toString();
    }

    private Su findStepAt(final cc point) {
        final Su step = (Su) BaseNavActivity.getSession().d.F0().V0(point);
        // A step is accepted only if its u0 check against the point with 100.0 passes. Otherwise
        // the method returns null, as it does when nothing is found.
        if (step == null || !step.f().u0(point, 100.0))
            return null;
        return step;
    }

    private String buildStepDetails(final Su step, final boolean showAll) {
        StringBuilder details = new StringBuilder();
        boolean showWidth = true;
        double value = step.j0().s1();
        // A value of 0.0 means there is nothing to report, so no clearance line is added.
        if (value != 0.0) {
            details.append("\n");
            details.append(localize(Hv.a.CLEARANCE));
            details.append(" ");
            details.append(qg.C(value, getUnits()));
        }
        value = step.j0().N1();
        if (value != 0.0) {
            double width = BaseNavActivity.getSession().e().p.o.l.m;
            if (!showAll) {
                // Width is hidden unless showAll is set or the ratio exceeds 0.8. For example, a
                // width of 4 against a value of 5 gives exactly 0.8, which is hidden, while 4
                // against 4.5 gives about 0.89, which is shown. A NaN ratio is also hidden.
                double ratio = width / value;
                if (!(ratio > 0.8))
                    showWidth = false;
            }
            if (showWidth) {
                if (details.length() != 0)
                    details.append(" ");
                details.append("\n" + localize(Hv.a.WIDTH) + " " + qg.D(qg.T0(getTileLanguage()), value, getUnits()));
            }
        }
        return details.toString();
    }

    private void showObstructionDialog(final zl obstruction, final w4 done) {
        StringBuilder dialogText = new StringBuilder();
        if (dialogText.length() != 0)
            dialogText.append("\n");
        dialogText.append(obstruction.p);
        dialogText.append(", ");
        dialogText.append(describeObstruction(obstruction));
        dialogText.append("\n");
        dialogText.append(formatDate(obstruction.s));
        dialogText.append(" > ");
        dialogText.append(formatDate(obstruction.u));
        dialogText.append("\n");
        if (!obstruction.x.isEmpty()) {
            dialogText.append(obstruction.x);
            dialogText.append("\n");
        }
        showIconDialog(localize(Hv.a.OBSTRUCTION), dialogText.toString(), R.mipmap.obstruction, done);
    }

    private void showObstructions(final List obstructions, final w4 done) {
        // backToList reopens this same menu, so closing an obstruction dialog returns to the list.
        // done is passed unchanged to the outer menu.
        final w4 backToList = new w4() {
            @Override
            public void run() {
                showObstructions(obstructions, done);
            }
        };
        final un menu = new un(localize(Hv.a.OBSTRUCTIONS), R.mipmap.obstruction);
        for (final zl obs : (List<zl>) obstructions) {
            int index = obs.r;
            String text = BaseNavActivity.getTrip().g1(index).I2();
            menu.a(new MenuItem2(text,
                    R.mipmap.obstruction, true, new w4() {
                @Override
                public void run() {
                    showObstructionDialog(obs, backToList);
                }
            }));
        }
        showMenuDialog(menu, done);
    }

    private Bt currentGuidance() {
        return this.getCurrentRouteInfo().N0();
    }

    private String buildArrivalText() {
        boolean available = canStartNavigation() || hasActiveSession();
        // The method returns "" when navigation can neither start nor is active, and also when no
        // ETA is available.
        if (!available)
            return "";
        Integer eta = BaseNavActivity.getSession().d.H0(BaseNavActivity.getSession().m().e(), BaseNavActivity.getSession().w, 300);
        if (eta == null) {
            return "";
        }
        // During an active session the ETA is added to the position's time. Otherwise it is added
        // to h7.B1().
        int baseTime = hasActiveSession() ? getPosition().C0() : h7.B1();
        String timeOfDay = h7.J0(baseTime, eta, getPosition().y);
        String relative = "";
        // The relative duration in brackets is appended only when N.R0() is set.
        if (BaseNavActivity.getSession().N.R0()) {
            relative = " (" + qg.K(eta.intValue(), getTileLanguage()) + ")";
        }
        return "\n" + localize(Hv.a.ARRIVAL) + " " + timeOfDay + relative;
    }

    private void restoreMapPosition() {
        Xh.E();
        // Saved values are used when present. Otherwise the map falls back to the yB.b
        // coordinates, zoom 15.0 and tilt 0.0.
        double lat = BaseNavActivity.getPreferences().Y0("lastlat", yB.b.j);
        double lon = BaseNavActivity.getPreferences().Y0("lastlon", yB.b.k);
        setZoomLevel(BaseNavActivity.getPreferences().Y0("lastzoom", 15.0));
        setTilt(BaseNavActivity.getPreferences().Y0("lasttilt", 0.0));
        hc pos = new hc(new cc(lat, lon).l0());
        getNavigator().o(pos);
        BaseNavActivity.getSession().A.e1(new ic(pos.j).R0(2000.0));
        BaseNavActivity.getSession().a.J0(pos.j);
    }

    private void showRainForecast(final Ip ip, final w4 done) {
        String title = ip.o0(getTileLanguage());
        // An empty localized title falls back to "Buienradar".
        final un rainMenu = new un(title.isEmpty() ? "Buienradar" : title, R.mipmap.buienradar);
        ip.n0(new Yq() {
            public void add(final Jp m) {
                // A failing item is logged and skipped, so the remaining forecast items are still
                // added.
                try {
                    final int color = m.j0();
                    // The rate text is left out when it is 0.0, so dry intervals show only their
                    // time.
                    MenuItem2 item = new MenuItem2(m.k + "  " + (m.j == 0.0 ? "" : m.j + " mm/h"),
                            rainIconFor(m.k0()), color, true, done);
                    rainMenu.a(item);
                } catch (Exception e) {
                    Xh.w("error ", e);
                }
            }

            @Override
            public void c(Object result) {
                add((Jp) result);
            }
        });
        showMenuDialog(rainMenu, done);
    }

    private void startNavigationUpdate() {
        // A route is requested only while a track is active, from the route request's start and
        // end points.
        if (hasActiveTrack()) {
            requestRoute(BaseNavActivity.getCurrentBoat(), BaseNavActivity.getMapSettings().A0(), BaseNavActivity.getMapSettings().B0(), new Bt(), false, 0);
        }
    }

    private boolean hasAlternativeRoute() {
        // This is true only when n() holds and at least one visible item remains after filtering.
        return BaseNavActivity.getSession().n() && countAllowedRestrictions(BaseNavActivity.getSession().e()) > 0;
    }

    private void drawRoute(final gc route, final String color) {
        if (isMapNotReady())
            return;

        updateRouteLayers();

        // Start segment
        FeatureCollection startSegmentFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    // Point.fromLngLat takes longitude first, so the field k is used as longitude
                    // and j as latitude. Swapping them mirrors the line across the diagonal.
                    add(Point.fromLngLat(BaseNavActivity.getMapSettings().A0().k, BaseNavActivity.getMapSettings().A0().j));
                    // The route must hold at least one point, because both connector segments read
                    // index 0 and size() - 1.
                    add(Point.fromLngLat(route.l0(0).k, route.l0(0).j));
                }}))
        });
        GeoJsonSource startSegmentSource = new GeoJsonSource("route-start", startSegmentFeature);
        mapboxMap.w().c(startSegmentSource);
        Layer startSegTop = new LineLayer("route-start", "route-start");
        startSegTop.f(
                jo.c(new Float[]{0.02f, 4f}),
                jo.a("round"),
                jo.d("round"),
                jo.f(5f),
                jo.b(Color.parseColor("#000000")));

        mapboxMap.w().b(startSegTop, "com.mapbox.annotations.points");

        // Main route
        FeatureCollection mainRouteFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    // The main line is built from the route request's point list, not from the
                    // route parameter. The route parameter only supplies the first and last points
                    // for the connector segments.
                    for (cc p : (Iterable<cc>) BaseNavActivity.getMapSettings().M0().L0()) {
                        add(Point.fromLngLat(p.k, p.j));
                    }

                }}))
        });
        GeoJsonSource mainRouteSource = new GeoJsonSource("route-main", mainRouteFeature);
        mapboxMap.w().c(mainRouteSource);

        // The wide bottom line fades out between zoom 8 and 16
        double opacityByZoom = Math.max(0,Math.min(1, (mapboxMap.p().zoom -8) / 8F));
        double opacity = 1-opacityByZoom;

        Layer mainRouteLineB = new LineLayer("route-main-bottom", "route-main");
        mainRouteLineB.f(
                jo.a("round"),
                jo.d("round"),
                jo.f(10f),
                jo.e((float) opacity),
                jo.b(Color.parseColor(color)));
        Layer mainRouteLineT = new LineLayer("route-main-top", "route-main");
        mainRouteLineT.f(
                jo.c(new Float[]{0.01f, 2f}),
                jo.a("round"),
                jo.d("round"),
                jo.f(5f),
                jo.b(Color.parseColor("#ffffff")));

        // Both main layers use the same anchor id, so the order of these two calls decides which
        // one is stacked over the other.
        mapboxMap.w().b(mainRouteLineB, "com.mapbox.annotations.points");
        mapboxMap.w().b(mainRouteLineT, "com.mapbox.annotations.points");

        // End segment
        FeatureCollection endSegmentFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    add(Point.fromLngLat(route.l0(route.size() - 1).k, route.l0(route.size() - 1).j));
                    add(Point.fromLngLat(BaseNavActivity.getMapSettings().B0().k, BaseNavActivity.getMapSettings().B0().j));
                }}))
        });

        GeoJsonSource endSegmentSource = new GeoJsonSource("route-end", endSegmentFeature);
        mapboxMap.w().c(endSegmentSource);

        Layer endSegTop = new LineLayer("route-end", "route-end");
        endSegTop.f(
                jo.c(new Float[]{0.02f, 4f}),
                jo.a("round"),
                jo.d("round"),
                jo.f(5f),
                jo.b(Color.parseColor("#000000")));

        mapboxMap.w().b(endSegTop, "com.mapbox.annotations.points");
    }

    private boolean isTrackingEnabled() {
        return BaseNavActivity.getSession().t();
    }

    private static int rainIconFor(final Jp.a level) {
        // A level not listed here falls back to the cloud icon. A null level throws at the switch.
        switch (level) {
            case LIGHT:
                return R.mipmap.lightrain;

            case MEDIUM:
                return R.mipmap.mediumrain;

            case HEAVY:
                return R.mipmap.heavyrain;
            case SEVERE:
                return R.mipmap.torrentialrain;
        }
        return R.mipmap.cloud;
    }

    final AtomicBoolean busyFlag = new AtomicBoolean();
    final AtomicBoolean busy2 = new AtomicBoolean();
    private final List routeAnnotations = new ArrayList<>();
    private final List pendingActions = new ArrayList<>();
    private Vj locationThrottle;
    private c destinationMarker;
    private int activeTabIndex;
    private c locationStarMarker;
    private LocationListener locationListener2;
    private MapView mapView2;
    private ImageView overlayImage;

    /**
     * Differs from the ICC rule only in s2(): with r2() true and the boat reachable, s2() true
     * gives "KVB\n1" and false gives "ICC", so the two never both match.
     */
    private static String getKvb1Label(I3 boat, Rm location) {
        return location.r2() && location.s2() && isReachable(boat, location) ? "KVB\n1" : "";
    }

    private static String getKvb2Label(I3 boat, Rm location) {
        return location.D2() && canReachBy(boat, location) ? "KVB\n2" : "";
    }

    private static String getBvSpLabel(I3 boat, Rm location) {
        return location.x2(boat.w1(), boat.D1()) ? "BV\nSP" : "";
    }

    private static String getIccLabel(I3 boat, Rm location) {
        return location.r2() && !location.s2() && isReachable(boat, location) ? "ICC" : "";
    }

    /**
     * Picks one label by fixed priority: KVB 2, then BV SP, then KVB 1, then ICC; the first
     * non-empty one wins, so a location meeting several rules shows only the highest. Returns ""
     * when none apply.
     */
    private static String getSpecialLabel(I3 boat, Rm location) {
        String label;

        label = getKvb2Label(boat, location);
        if (!label.isEmpty())
            return label;

        label = getBvSpLabel(boat, location);
        if (!label.isEmpty())
            return label;

        label = getKvb1Label(boat, location);
        if (!label.isEmpty())
            return label;

        label = getIccLabel(boat, location);
        if (!label.isEmpty())
            return label;

        return "";
    }

    /**
     * Only the listed codes produce a label. Any other code falls back to the W flag, so
     * "IMO\nTSS" can come from code 2304 or from that flag.
     */
    private static String getVesselTypeLabel(Rm location, I3 boat) {
        int vesselType = location.G2(boat.A1(), boat.w1(), boat.D1());

        switch (vesselType) {
            case 256:
                return "RPR";

            case 512:
                return "SR\nWS";

            case 768:
                return "SR\nKGT";

            case 1024:
                return "SR\nED";

            case 1280:
                return "SR\nGM";

            case 2304:
                return "IMO\nTSS";

            case 2560:
                return "VIG\nNET";

            case 2816:
                return "SPD";

            default:
                if (location.W) // tss area flag
                    return "IMO\nTSS";
                return "";
        }
    }

    /**
     * This exact string is shown as "?" and never parsed; every other value is handed to h7.w1.
     */
    private static String formatDate(String date) {
        if (date.equals("2099-12-31"))
            return "?";
        return h7.w1(date).D0();
    }

    /**
     * A non-null friend decides the colour on its own; V1() below 0.5 is tested before the AIS
     * check, so such vessels get the first grey even when they are AIS.
     */
    private static int getTrackColor(Gh vessel, fb friend) {
        if (friend != null)
            return friend.G0() ? 0xff008000 : 0xffff0000;

        if (vessel.V1() < 0.5) {
            return "arcgisonline".equals(BaseNavActivity.getSession().N.s()) ? 0xc0c0c0 : 0xff888888;
        }

        if (vessel.U1() == zu.AIS) {
            // ais
            return "arcgisonline".equals(BaseNavActivity.getSession().N.s()) ? 0xe0e0e0 : 0xff707070;
        }

        return 0xff0000ff;
    }

    private void showRouteMenu() {
        if (!hasActiveTrack())
            return;

        // Reopens this menu; sub-dialogs get it as their back action, so leaving them returns
        // here.
        w4 task = new w4() {
            @Override
            public void run() {
                showRouteMenu();
            }
        };

        un routeMenu = new un(localize(Hv.a.ROUTE),
                R.mipmap.route);
        addDepartureMenuItem(routeMenu);

        // Clearing the route and the stop and route overlays are offered only while
        // BaseNavActivity.getSession().u() is false; stopping the demo appears only while it is true.
        if (!BaseNavActivity.getSession().u()) {
            routeMenu.a(new MenuItem2(localize(Hv.a.CLEAR_ROUTE),
                    R.mipmap.clear, true, new w4() {
                @Override
                public void run() {
                    showYesNo(localize(Hv.a.SURE), new Yq() {
                        public void onAnswer(Boolean b) {
                            if (b) {
                                // The navigation reset and the "cleartrip" event come before the
                                // camera switches back to following.
                                resetNavigation();
                                BaseNavActivity.getLogger().e("cleartrip");
                                setMapMode(Jj.FOLLOWING);
                            }
                        }

                        @Override
                        public void c(Object object) {
                            onAnswer((Boolean) object);
                        }
                    }, task, R.mipmap.clear);
                }
            }));

            routeMenu.a(createStopOverlay(task));
            routeMenu.a(createRouteOverlay(task));
        }

        routeMenu.a(new MenuItem2(localize(Hv.a.SAVE_AS_ITINERARY),
                R.mipmap.itinerary, true, new w4() {
            @Override
            public void run() {
                // The route is written into the itinerary named "tmp", which is overwritten on
                // every save.
                pr route = BaseNavActivity.getSession().e();
                mf itinerary = BaseNavActivity.getAppState().g.V0("tmp");
                itinerary.K0(route);
                itinerary.A0(Nx.a(route.L1(), itinerary.D0(), itinerary.L0(),
                        NavigationActivity.this.getFormatter()), 80);

                startNavigation(null);
            }
        }));

        routeMenu.a(new MenuItem2(localize(Hv.a.REVERSE_ROUTE),
                R.mipmap.directions, true, new w4() {
            @Override
            public void run() {
                NavigationActivity.this.requestRoute(BaseNavActivity.getBoat(), BaseNavActivity.getMapSettings().B0(),
                        NavigationActivity.this.currentTargetPoint(),
                        NavigationActivity.this.currentGuidance(), false,
                        BaseNavActivity.getSession().e().p.o.G);
            }
        }));

        if (BaseNavActivity.getSession().o()) {
            routeMenu.a(new MenuItem2(localize(Hv.a.CLEAR_VIAS),
                    R.mipmap.deletepins, true, new w4() {
                @Override
                public void run() {
                    showYesNo(localize(Hv.a.SURE), new Yq() {
                        public void onAnswer(Boolean b) {
                            if (b)
                                NavigationActivity.this.startNavigationUpdate();
                        }

                        @Override
                        public void c(Object object) {
                            onAnswer((Boolean) object);
                        }
                    }, task, R.mipmap.deletepins);
                }
            }));
        }

        routeMenu.a(new MenuItem2(localize(Hv.a.SEARCH_POIS_ALONG_ROUTE),
                R.mipmap.magnifier, true, new w4() {
            @Override
            public void run() {
                NavigationActivity.this.moveCamera(
                        NavigationActivity.this.getNavigator().e(), true, task);
            }
        }));

        routeMenu.a(new MenuItem2(localize(Hv.a.ENTIRE_ROUTE),
                R.mipmap.route, true, new w4() {
            @Override
            public void run() {
                setCameraMode(Jj.SHOWING_ROUTE);
            }
        }));

        // summarize warnings
        String warnings = formatWarningCount(getPosition());

        // The warning text is built once, when the menu is built. The enabled flag follows
        // hasAlternativeRoute(), and run() checks it again and shows an info text when it is
        // false.
        routeMenu.a(new MenuItem2(localize(Hv.a.ROUTE_HAS_WARNINGS) + "\n"
                + warnings, R.mipmap.alert2, hasAlternativeRoute(),
                new w4() {
            @Override
            public void run() {
                if (hasAlternativeRoute()) {
                    showRouteWarnings(task);
                } else {
                    showInfoText(localize(Hv.a.NO_WARNINGS_FOR_ROUTE));
                }
            }
        }));

        if (BaseNavActivity.isFeatureAvailable()) {
            routeMenu.a(new MenuItem2(localize(Hv.a.START_ROUTE_DEMO),
                    R.mipmap.play, true, new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.getNavigator().r();
                    // The speed is read from the current route before the overlays are reset and
                    // the lines redrawn, and only then is it passed to G.
                    double speed = h4.e(BaseNavActivity.getSession().e().p.o.l.r);
                    resetOverlays();
                    updateRouteLines();
                    BaseNavActivity.getSession().G(speed);
                }
            }));
        }

        routeMenu.a(new MenuItem2(localize(Hv.a.SHARE),
                R.mipmap.share, true, new w4() {
            @Override
            public void run() {
                showShareMenu(task);
            }
        }));

        routeMenu.a(new MenuItem2(localize(Hv.a.ROUTE_PREFENCES),
                R.mipmap.detailed_settings, true, new w4() {
            @Override
            public void run() {
                startRoutePlanning(null);
            }
        }));

        routeMenu.a(new MenuItem2(localize(Hv.a.REPLAN_ROUTE),
                R.mipmap.route, true, new w4() {
            @Override
            public void run() {
                updateDepartureMarker(true);
            }
        }));

        if (BaseNavActivity.getSession().u()) {
            routeMenu.a(new MenuItem2(localize(Hv.a.STOP_ROUTE_DEMO),
                    R.mipmap.stop_recording, BaseNavActivity.getSession().u(),
                    new w4() {
                @Override
                public void run() {
                    BaseNavActivity.getSession().H();
                    NavigationActivity.this.getNavigator().n();
                }
            }));
        }

        showMenuDialog(routeMenu, null);
    }

    private void updateRouteAtPoint(cc point) {
        if (!hasActiveTrack())
            return;

        pr route = BaseNavActivity.getSession().e();

        // A new route is requested only when yz.c accepts the point against the route with 5000.
        // Otherwise nothing happens.
        if (yz.c(route.p.l, point, 5000)) {
            // request new route
            requestRoute(BaseNavActivity.getBoat(), BaseNavActivity.getMapSettings().A0(), BaseNavActivity.getMapSettings().B0(), getCurrentRouteInfo(), false, 0);
        }
    }

    private String getRouteSummary(pr route) {
        Br info = route.l;
        String start = info.n;
        String dest = info.o;
        double fuel = info.r;
        // A zero fuel value omits the fuel line entirely.
        String fuelText = fuel == 0.0 ? "" :
                "\n" + localize(Hv.a.FUEL_CONSUMPTION)
                        + ": " + formatFuel(route.l.r) + " " + route.l.t;
        int bruckeCount = info.w;
        int sluiceCount = info.u;

        // A blank separator line is added only when at least one bridge, lock or fuel line
        // follows. For example, 2 bridges and no locks or fuel give "... to X", an empty line,
        // then "Bridges: 2".
        return localize(Hv.a.ROUTE_FROM) + " " + start + " "
                + localize(Hv.a.TO) + " " + dest
                + ((bruckeCount > 0 || sluiceCount > 0 || !fuelText.isEmpty()) ? "\n" : "")
                + (bruckeCount > 0 ? "\n" + localize(Hv.a.BRIDGES) + ": " + bruckeCount : "")
                + (sluiceCount > 0 ? "\n" + localize(Hv.a.LOCKS) + ": " + sluiceCount : "")
                + fuelText;
    }

    /**
     * At 20 and above the value is rounded to a whole number, e.g. 23.6 gives "24". Below 20 one
     * decimal is kept and a trailing ".0" is dropped, e.g. 12.0 gives "12" and 12.34 gives "12.3".
     * Locale.US keeps the decimal point a dot on every device.
     */
    private String formatFuel(double value) {
        if (value >= 20)
            return String.format(Locale.US, "%d", (int) Math.round(value));
        return String.format(Locale.US, "%.1f", value).replace(".0", "").replace(",0", "");
    }

    private void showShareMenu(w4 task) {
        // Reopens this share menu. The QR image gets it as its back action, while the menu itself
        // returns to the caller's task.
        w4 shareBack = new w4() {
            @Override
            public void run() {
                showShareMenu(task);
            }
        };

        un shareMenu = new un(localize(Hv.a.SHARE) + " ("
                + localize(Hv.a.ROUTE).toLowerCase() + ")", R.mipmap.share);

        shareMenu.a(new MenuItem2(localize(Hv.a.SHARE),
                R.mipmap.whatsapp, hasActiveTrack(), new w4() {
            @Override
            public void run() {
                // hasActiveTrack() is checked again at tap time, because the track may have ended
                // after the menu was built.
                if (hasActiveTrack()) {
                    NavigationActivity.this.shareRouteText(BaseNavActivity.getSession().e());
                }
            }
        }));

        shareMenu.a(new MenuItem2(localize(Hv.a.SHARE) + " (GPX)",
                R.mipmap.gpx, hasActiveTrack(), new w4() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    NavigationActivity.this.sendRouteFile(BaseNavActivity.getSession().e());
                }
            }
        }));

        shareMenu.a(new MenuItem2(localize(Hv.a.SHARE) + " (PNG)",
                R.mipmap.png, hasActiveTrack(), new w4() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    NavigationActivity.this.shareRouteImage(BaseNavActivity.getSession().e());
                }
            }
        }));

        final w4 back = shareBack;
        shareMenu.a(new MenuItem2(localize(Hv.a.SHARE)
                + " (" + localize(Hv.a.QR_CODE) + ")",
                R.mipmap.qr, hasActiveTrack(), new w4() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    showBlurredOverlay(() ->
                            NavigationActivity.this.showItineraryImage(
                                    BaseNavActivity.getSession().e(), back));
                }
            }
        }));

        showMenuDialog(shareMenu, task);
    }

    /**
     * Caps only the upper end; values below the minimum pass through.
     */
    private double clampZoom(double value) {
        return Math.min(value, getMaxZoom());
    }

    private void showTimetableItem(Sm point) {
        String name = point.I2();
        Integer id = point.M1();
        Fw timetable = BaseNavActivity.getMapDatabase().l1(id);
        showTimetableImage(timetable, name);
    }

    final int getStatusIcon(if_.a ds) {
        switch (ds) {
            case SOLVED:
                return R.mipmap.checkmark;
            case IN_PROGRESS:
                return R.mipmap.in_progress;
            case REPORTED:
                return R.mipmap.send_files;

            default:
                return R.mipmap.question;
        }
    }

    /**
     * Always renders to the same timetable.png in the data dir, replacing the last image. On a
     * failed render, returns false and shows nothing.
     */
    private boolean showTimetableImage(Fw periodList, String name) {
        int today = h7.B1();
        String path = Mr.D(getDataDir(), "timetable.png");
        if (!renderTimetable(periodList, name, today, path, Hw.a.APPLICABLE))
            return false;
        showImageFile(path);
        return true;
    }

    private c getMarkerFor(Su curr) {
        switch (curr.j) {
            case DEPARTURE:
                return departureMarker;
            case ARRIVAL:
                return arrivalMarker;
            case BRIDGE:
                return bridgeMarker;
            case LOCK:
                return lockMarker;
            // VIA steps share the destination marker; any type not listed uses the camera marker.
            case VIA:
                return destinationMarker;

            default:
                return cameraMarker;
        }
    }

    /**
     * Layout: name (time) on the first line, then type text and icon text, details, the
     * reservation and permit warnings, notes, and remarks, each on its own line.
     */
    private String buildPointDescription(Su step, boolean extended) {
        int units = getTileLanguage();
        StringBuilder builder = new StringBuilder();
        builder.append(step.k.p.s);
        builder.append(" (");
        builder.append(qg.F(getFormatter(), step.k0()));
        builder.append(")\n");

        String typeText;
        switch (step.j) {
            case ARRIVAL:
                typeText = localize(Hv.a.ARRIVAL);
                break;
            case DEPARTURE:
                typeText = localize(Hv.a.DEPARTURE);
                break;
            default:
                // p0 may return null; then only the icon text and the rest are appended.
                typeText = step.p0(units, localize(step.z0() ? Hv.a.BRIDGE : Hv.a.SHIPLOCK));
                break;
        }
        if (typeText != null) {
            builder.append(typeText);
        }

        // skip the icon text when the type text already contains it
        String iconText = BaseNavActivity.getSession().D.c(step.f(), getFormatter());
        // The icon text is skipped when the type text already contains it, so the same wording
        // never appears twice.
        if (!iconText.isEmpty() && (typeText == null || !typeText.contains(iconText))) {
            builder.append(" ");
            builder.append(iconText);
        }

        String details = buildStepDetails(step, extended);
        if (!details.isEmpty()) {
            builder.append(details);
        }

        if (step.D0()) {
            builder.append("\n");
            builder.append(localize(Hv.a.REQUIRES_RESERVATION));
            builder.append("!");
        }

        if (step.C0()) {
            builder.append("\n");
            builder.append(localize(Hv.a.NEEDS_PERMIT));
            builder.append("!");
        }

        String notes = describeStep(step);
        if (!notes.isEmpty()) {
            builder.append("\n");
            builder.append(notes);
        }

        String remarks = step.q0();
        if (!remarks.isEmpty()) {
            builder.append("\n");
            builder.append(remarks);
        }

        return builder.toString();
    }

    private int getMaxZoom() {
        // Also limits the zoom-in button and clampZoom.
        return isHighZoomAllowed() ? 19 : 11;
    }

    /**
     * Syncs only while busyFlag is set and clears it first, so only the first idle after a busy
     * period syncs. onCameraMove leaves the flag set, so every move until then keeps syncing.
     */
    private void onCameraIdle() {
        if (isMapNotReady())
            return;

        if (!busyFlag.get())
            return;
        busyFlag.set(false);

        try {
            syncCameraFromMap();
        } catch (Exception e) {
            Xh.w("cameraIdle", e);
        }
    }

    private void onCameraMove() {
        if (isMapNotReady())
            return;

        if (!busyFlag.get())
            return;
        try {
            syncCameraFromMap();
        } catch (Exception e) {
            Xh.w("onMove", e);
        }
    }

    /**
     * Both lists are read from the map before clearMapOverlays runs. The whole exchange happens
     * under the pendingActions lock, which also covers the alertList update.
     */
    private void mergePendingAnnotations() {
        if (isMapNotReady())
            return;
        synchronized (pendingActions) {
            List polygons = mapboxMap.j(areaPolygons);
            List markers = mapboxMap.b(areaMarkers);
            clearMapOverlays();
            pendingActions.addAll(polygons);
            alertList.addAll(markers);
        }
    }

    /**
     * The four single values are added first, then the session, system and statistics entries, in
     * that order.
     */
    private pg buildDiagnosticsPayload() {
        pg diagnostics = new pg();
        diagnostics.j0(new og("androidversion", Build.VERSION.SDK_INT));
        diagnostics.j0(new og("appversion", getAppVersion()));
        diagnostics.j0(new og("mapversion", getTripId()));
        diagnostics.j0(new og("applanguage", getLanguage2()));

        diagnostics.k0(BaseNavActivity.getRouteStore().Q());
        diagnostics.k0(BaseNavActivity.getBoatStore().Q());
        diagnostics.k0(getStatistics().Q());

        return diagnostics;
    }

    private String getAreaExplanation(int type1) {
        switch (type1) {
            case 1:
                return localize(Hv.a.EXPLAIN_PROTECTED_AREA);
            case 2:
                return localize(Hv.a.EXPLAIN_NO_ANCHORING);
            case 3:
                return localize(Hv.a.EXPLAIN_MILITARY_AREA);
            case 4:
                return localize(Hv.a.EXPLAIN_FORBIDDEN_AREA);
            case 5:
                return localize(Hv.a.EXPLAIN_HEYSKI_AREA);
            case 6:
                return localize(Hv.a.EXPLAIN_KITE_SURFING_AREA);
            case 7:
                return localize(Hv.a.EXPLAIN_RACING_AREA);
            case 8:
                return localize(Hv.a.EXPLAIN_WATERSKI_AREA);
            case 9:
                return localize(Hv.a.EXPLAIN_FISH_FARM);
            case 10:
                return localize(Hv.a.EXPLAIN_DEVELOPMENT_AREA);
            case 11:
                return localize(Hv.a.EXPLAIN_RECTRICTED_AREA);
            case 12:
                return localize(Hv.a.EXPLAIN_HIGH_CURRENT_AREA);
            case 13:
                return localize(Hv.a.EXPLAIN_NO_ENGINE_AREA);
            case 14:
                return localize(Hv.a.EXPLAIN_WIND_FARM);
            case 15:
                return localize(Hv.a.EXPLAIN_DANGEROUS_AREA);

            // Codes outside 1 to 15 yield null, and callers must handle it.
            default:
                return null;
        }
    }

    // maps the ordinal of a location type to its icon index
    private int getRouteIconIndex(Lh curr) {
        int ordinal = curr.ordinal();
        switch (ordinal) {
            case 2:
            case 27:
            case 29:
            case 19:
            case 11:
            case 13:
            case 12:
                return 12;

            case 17:
                return 11;

            case 22:
            case 21:
                return 7;

            case 18:
            case 30:
                return 9;

            case 8:
            case 15:
                return 13;

            case 1:
                return 15;

            default:
                return 14;
        }
    }

    private void saveCameraState() {
        Xh.E();

        // Nothing is saved while s1.a() is false, so the last saved camera stays.
        if (!s1.a())
            return;

        hc camera = getNavigator().f();
        BaseNavActivity.getPreferences().f1("lastlat", camera.j.j);
        BaseNavActivity.getPreferences().f1("lastlon", camera.j.k);
        BaseNavActivity.getPreferences().f1("lastzoom", getCameraZoom());
        BaseNavActivity.getPreferences().f1("lasttilt", getSpeedLimit());
    }

    final void updateRouteDisplay() {
        if (isMapNotReady())
            return;
        // Drawn routes are cleared before the track check, so old lines disappear even when no
        // track is active.
        resetOverlays();
        if (!hasActiveTrack())
            return;

        Lx state = getPosition();
        // Green for the m0() route; otherwise red for q0() when present. Only the red branch
        // catches drawing errors.
        if (state.r0()) {
            drawRoute(state.m0().r0(), "#10a010");
        } else {
            pr route = state.q0();
            if (route != null) {
                try {
                    drawRoute(route.r0(), "#ff0000");
                } catch (Exception e) {
                    Xh.w("cannot show route", e);
                }
            }
        }
    }

    /**
     * 0 or 1 gives ""; 3 gives "\n3x".
     */
    private String formatCount(int count) {
        if (count <= 1)
            return "";
        return "\n" + count + "x";
    }

    private boolean onMarkerClick(Marker marker) {
        if (isMapNotReady())
            return false;
        showNearbyInfo(new cc(marker.i().c(), marker.i().d()));
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    private void updateMapStyle(cc point) {
        try {
            // On any exception the error is logged and neither style is applied, so the current
            // style stays.
            if (!BaseNavActivity.getSession().z.b(point) && BaseNavActivity.getSession().N.c()) {
                applyAlternateStyle();
            } else {
                applyDefaultStyle();
            }
        } catch (Exception e) {
            Xh.w("error during night style for " + point, e);
        }
    }

    private void updateZoomButtons() {
        if (hasZoomControls()) {
            View view = zoomInButton;
            double zoom = getCameraZoom();
            double maxZoom = getMaxZoom();
            // INVISIBLE rather than GONE keeps the buttons' layout space. Zoom-in hides at the max
            // zoom, zoom-out at 2.0 or below.
            view.setVisibility(zoom < maxZoom ? View.VISIBLE : View.INVISIBLE);
            zoomOutButton.setVisibility(getCameraZoom() > 2.0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private TextView unitsText;
    private TextView distanceHeader;
    private TextView arrivalHeader;
    private Button centerButton;
    private Button stopButton;

    private int followPanelHeight;

    private void setupMap(j map) {
        // Assigned first, because refreshCamera at the end of this method reads mapboxMap and
        // skips the max-zoom step while it is null.
        mapboxMap = map;

        updateInfoPanel3();

        // Configure map UI settings
        map.x().i0(false);
        map.x().B0(false);
        map.x().N0(true);
        map.x().n0(true);

        map.e(new MapClickListener(this));

        handleLocationUpdate(true);
        restoreMapPosition();

        // Set max zoom level based on device type
        map.a0(getMaxZoom());

        // Set initial camera position
        cc target = currentMode() == Jj.PANNING ? baseNav.getSession().w : getNavigator().e();
        map.X(new CameraPosition.b().d(baseNav.toLatLng(target)).a(0.0)
                .f(getCameraZoom()).e(getSpeedLimit()).b());

        // Session q is kept matched to the 0.0 passed to a() above, as resetCameraTo also does.
        baseNav.getSession().q = 0.0;

        map.i(new CameraTiltListener(this, map));
        map.g(new CameraFlagListener(this));
        map.f(new CameraPositionListener(this));
        map.h(new ScaleEndListener(this));
        NavigationActivity self = this;
        map.c(() -> self.onCameraIdle());
        map.d(() -> self.onCameraMove());
        map.b0(marker -> self.onMarkerClick(marker));

        showNextStep();

        // Applies max zoom a second time and updates the zoom buttons once all handlers are
        // attached.
        refreshCamera();

    }

    private void applyDefaultStyle() {
        setMapStyle(baseNav.getSession().N.s());
    }

    private boolean isBvspEnabled() {
        return baseNav.getPreferences().X0("hasbvsp", false);
    }

    @SuppressWarnings("unused")
    private String buildEstimateText() {
        I3 boat = baseNav.getCurrentBoat();
        double day1 = A3.e(boat.w1(), boat.D1(), 1);
        double day7 = A3.e(boat.w1(), boat.D1(), 7);
        double day31 = A3.e(boat.w1(), boat.D1(), 31);
        double day90 = A3.e(boat.w1(), boat.D1(), 90);
        double day365 = A3.e(boat.w1(), boat.D1(), 365);
        String text = formatDistance(day1) + ", " + formatDistance(day7) + ", " + formatDistance(day31) + ", " + formatDistance(day90) + ", " + formatDistance(day365);
        return localize(Hv.a.EXPLAIN_FLANDERS_PERMIT) + text + ". " + localize(Hv.a.ONLINE_TICKET_IS_CHEAPER);
    }

    @SuppressWarnings("unused")
    private void onTrafficClick(View view) {
        selectPreviousStep();
    }

    @SuppressWarnings("unused")
    private boolean isFuelPriceEnabled() {
        return baseNav.getPreferences().X0("hasfp", false);
    }

    private List findObstructionsNear(ic bounds) {
        List result = new ArrayList<>();
        // Builds a new list on every call. It is empty when no obstruction matches bounds.l.
        for (zl obstruction : (Iterable<zl>) baseNav.getTrip().S0()) {
            if (bounds.l(obstruction)) {
                result.add(obstruction);
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    private void onEtaClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        baseNav.getLogger().e("clickedEta");
        if (!hasActiveTrack()) {
            showInfo(Hv.a.NO_MORE_STOPS_AHEAD);
            return;
        }
        updateNavigationState();
        Uu stops = baseNav.getSession().d.F0();
        // The stop list is checked after updateNavigationState, so it can still turn out empty
        // even with an active track.
        if (stops.isEmpty()) {
            showInfo(Hv.a.NO_MORE_STOPS_AHEAD);
        } else {
            showStopList(stops, getNavigator().e(), false, null);
        }
    }

    private void updateInfoPanel() {
        unitsText.setText(qg.J0(getUnits(), getTileLanguage()));
        distanceHeader.setText(localize(Hv.a.DISTANCE));
        arrivalHeader.setText(localize(Hv.a.ARRIVAL));
        currentTimeHeader.setText(localize(Hv.a.TIME));
        refreshUnits();
    }

    @SuppressWarnings("unused")
    private boolean isKvb1Enabled() {
        return baseNav.getPreferences().X0("haskvb1", false);
    }

    private String buildFeatureFilter() {
        StringBuilder builder = new StringBuilder();
        builder.append(",");
        if (baseNav.getSession().N.B0()) {
            builder.append(Gr.TSS);
        }
        if (baseNav.getSession().N.w0()) {
            builder.append(Gr.HIGHSPEED);
        }
        if (baseNav.getSession().N.A0()) {
            builder.append(Gr.SEA);
        }
        if (baseNav.getSession().N.z0()) {
            builder.append(Gr.RPR);
        }
        if (baseNav.getSession().N.C0()) {
            builder.append(Gr.WS);
        }
        if (baseNav.getSession().N.u0()) {
            builder.append(Gr.ED);
        }
        if (baseNav.getSession().N.v0()) {
            builder.append(Gr.GM);
        }
        if (baseNav.getSession().N.s0()) {
            builder.append(Gr.BVA);
        }
        if (baseNav.getSession().N.t0()) {
            builder.append(Og.BVSP);
        }
        if (baseNav.getSession().N.x0()) {
            builder.append(Og.KVB2);
        }
        return builder.toString().substring(1);
    }

    @SuppressWarnings("unused")
    private void onSpeedClick(View view) {
        showCurrentSpeed();
    }

    private void refreshButtons() {
        refreshControls();
        updateButtonBackground();
    }

    private boolean isKvb2Enabled() {
        return baseNav.getPreferences().X0("haskvb2", false);
    }

    private void stopPlanning() {
        baseNav.getSession().b();
        onPlanningStopped();
    }

    // Adds a "plan route" entry, one per boat when there are exactly two boats
    private void addPlanRouteItems(un menu, cc destination, boolean disabled) {
        Bt boats = baseNav.getBoatStore().U0();
        if (getNavigator().j() && baseNav.hasRouteLoaded()) {
            int size = boats.size();
            if (size != 0) {
                // A fleet of one boat, or of three or more, gets a single item that plans from
                // getRouteStart(). An empty fleet gets no item at all.
                if (size != 2) {
                    menu.a(new MenuItem2(localize(Hv.a.PLAN_ROUTE), R.mipmap.finish, !disabled, new w4() {
                        @Override
                        public void run() {
                            cc start = currentTargetPoint();
                            startRoute(start, destination, 0);
                        }
                    }));
                } else {
                    Iterator iterator = boats.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Vy boat = (I3) iterator.next();
                        // Each runnable captures its own copy of the loop position, because index
                        // keeps changing. The boat is looked up with boats.get(boatIndex) when the
                        // item is clicked, not when the menu is built.
                        int boatIndex = index;
                        menu.a(new MenuItem2(localize(Hv.a.PLAN_ROUTE) + " (" + boat.q0() + ")",
                                R.mipmap.finish, !disabled, new w4() {
                            @Override
                            public void run() {
                                requestRoute((I3) boats.get(boatIndex), currentTargetPoint(), destination, getCurrentRouteInfo(), false, 0);
                            }
                        }));
                        index++;
                    }
                }
            }
        }
    }

    private void onBatteryClick(View view) {
        baseNav.getLogger().e("batteryClick");
        String powerText = localize(checked ? Hv.a.POWER_CONNECTED : Hv.a.POWER_NOT_CONNECTED);
        Hv.a batteryKey = Hv.a.BATTERY;
        showInfoMessage(localize(batteryKey) + "/Internet",
                new StringBuilder().append(localize(batteryKey)).append(": ").append(batteryLevel).append("%, ").append(powerText).append("\nInternet: ")
                .append(localize(baseNav.isMapVisible() ? Hv.a.YES : Hv.a.NO)).toString());
    }

    /**
     * Only a count of exactly 1 uses the singular; 0 and larger counts use the plural.
     */
    private String formatObstructionCount(int count) {
        return new StringBuilder().append(count).append(" ")
                .append(localize(count == 1 ? Hv.a.OBSTRUCTION : Hv.a.OBSTRUCTIONS)).toString();
    }

    private void refreshControls() {
        // -1 is the Android colour int for opaque white.
        statusText.setTextColor(-1);
        // Red takes priority over purple, which in turn takes priority over black.
        if (canStartNavigation()) {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_red));
        } else if (hasActiveTrack()) {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_purple));
        } else {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_black));
        }
    }

    private void showSpeedMenu(final double speed) {

        w4 host = new w4() {
            @Override
            public void run() {
                showSpeedMenu(speed);
            }
        };
        // The nominal-speed item is enabled only when speed is above 1.5, in the same units
        // getNavigator().g() returns. At or below that value it is shown disabled.
        boolean highlight = speed > 1.5;
        String label = qg.I(speed, getFormatter());
        un menu = new un(Mr.d(localize(Hv.a.SPEED)) + " " + label, R.mipmap.speed);
        menu.a(createBoolSettingItem("ignoremaxspeed", false, localize(Hv.a.IGNORE_MAX_SPEED), getWarningIconRes(Dr.a.ABOVE_MAX_SPEED), true, null));
        menu.a(new MenuItem2(localize(Hv.a.TAKE_NOMINAL_SPEED), R.mipmap.speed, highlight, new w4() {
            @Override
            public void run() {
                showYesNoDialog(localize(Hv.a.TAKE_NOMINAL_SPEED) + "?", new Yq() {
                    @Override
                    public void c(Object value) {
                        handleAnswer((Boolean) value);
                    }

                    public void handleAnswer(Boolean confirmed) {
                        if (confirmed) {
                            baseNav.getLogger().g("setNominalSpeedByClicking", "kmh", speed);
                            baseNav.getCurrentBoat().U2(speed);
                            baseNav.getMapSettings().N0();
                        }
                    }
                });
            }
        }));
        showMenu(menu);
    }

    @SuppressWarnings("unused")
    private void onStartClick(View view) {
        // Only a fleet of exactly one boat shows its route directly. An empty fleet or a larger
        // one goes to askPermission.
        if (baseNav.getBoatStore().size() == 1) {
            showRoute(baseNav.getCurrentBoat(), null);
        } else {
            askPermission(null, null);
        }
    }

    private void resetBearing() {
        if (isMapNotReady()) {
            return;
        }
        cc target = getNavigator().e();
        double bearing = getDisplayBearing();
        // Session q holds the camera value stored through pc.P, e.g. a bearing of 90 gives
        // pc.P(270.0).
        baseNav.getSession().q = pc.P(360.0 - bearing);
        mapboxMap.X(new CameraPosition.b().d(baseNav.toLatLng(target)).a(bearing)
                .f(getCameraZoom()).e(!baseNav.getSession().N.b() ? 0.0 : baseNav.getSession().u() ? 60.0 : getSpeedLimit()).b());

        baseNav.getSession().A.e1(getVisibleBounds());

        updateRouteCamera(false);
    }

    private void showCurrentSpeed() {
        if (isMapNotReady()) {
            return;
        }
        baseNav.getLogger().e("clickedSpeed");
        showSpeedMenu(getNavigator().g());
    }

    private void refreshCamera() {
        setZoomLevel(getCameraZoom());
        j map = mapboxMap;
        // The map can still be null here, since setZoomLevel and updateZoomButtons also run before
        // setupMap.
        if (map != null) {
            map.a0(getMaxZoom());
        }
        updateZoomButtons();
    }

    private void initMapView(Bundle savedInstanceState) {
        Mapbox.getInstance(this,
                "YOUR_MAPBOX_ACCESS_TOKEN");
        mapView2 = findViewById(R.id.mapView);
        // An exception from either telemetry or mapView2.A is only logged. The position listener
        // and map callback below are still registered.
        try {
            Qv telemetry = Mapbox.getTelemetry();
            if (telemetry != null) {
                // Disable map telemetry
                telemetry.setUserTelemetryRequestState(false);
                telemetry.disableTelemetrySession();
                telemetry.setDebugLoggingEnabled(false);
            }

            Mapbox.setConnected(Boolean.TRUE);
            mapView2.A(savedInstanceState);
        } catch (Exception e) {
            Xh.w("problem in mapview.onCreate() or telemetry", e);
        }
        baseNav.getSession().a.s0(new Yq() {
            private void forwardPosition(final hc fix) {
                onPositionChanged(fix);
            }

            @Override
            public void c(Object value) {
                processPosition((hc) value);
            }

            public void processPosition(final hc fix) {
                // Fixes that arrive before the map is ready are dropped, not queued. The rest
                // reach onPositionChanged only through runOnUi.
                if (isMapNotReady()) {
                    return;
                }
                runOnUi("positionprocessor", () -> forwardPosition(fix));
            }
        });
        NavigationActivity self = this;
        // setupMap runs only once this callback delivers the map. Until then mapboxMap stays null.
        mapView2.r(map -> self.setupMap(map));
    }

    @SuppressWarnings("unused")
    private void onCenterClick(View view) {
        centerOnPosition();
    }

    private void refreshRouteState() {
        if (isMapNotReady()) {
            return;
        }
        updateViewport();
    }

    private void resetCameraTo(cc point) {
        if (isMapNotReady()) {
            return;
        }
        baseNav.getSession().q = 0.0;
        mapboxMap.X(new CameraPosition.b().d(baseNav.toLatLng(point)).a(0.0)
                .e(0.0).b());

        updateRouteCamera(false);
        baseNav.getSession().A.e1(getVisibleBounds());
    }

    public static void startApplication(DialogActivity base) {
        Intent intent = new Intent(base, ApplicationActivity.class);
        intent.setFlags(285442048);
        base.startActivity(intent);
    }

    private String buildViaLabel() {
        // Each check returns an empty string, so the label appears only when all four conditions
        // hold.
        if (s1.a() && baseNav.getSession().n()) {
            if (!getViaInfo().b()) {
                return "";
            }
            if (!baseNav.isViaLabelEnabled()) {
                return "";
            }
            if (!isViaLabelShown()) {
                return "";
            }
            return formatVia(getViaInfo().a(), true);
        }
        return "";
    }

    private void onZoomInClick(View view) {
        // Zoom moves in steps of 0.3 and only while the result stays within getMaxZoom(). For
        // example, at 17.8 with a maximum of 18 the tap is ignored. The buttons are refreshed
        // either way.
        if (getCameraZoom() + 0.3 <= getMaxZoom()) {
            setZoomLevel(getCameraZoom() + 0.3);
            baseNav.getLogger().g("zoomIn", "zoom", getCameraZoom());
        }
        updateZoomButtons();
    }

    final void showNearbyInfo(final cc point) {
        // Running host rebuilds this menu for the same point. It is handed to follow-up dialogs so
        // they can get back here.
        w4 host = new w4() {
            @Override
            public void run() {
                showNearbyInfo(point);
            }
        };
        ic bounds = new ic(point).R0(200.0);
        final Sm arc = findNearestStop(bounds);
        final List obstructions = findObstructionsNear(bounds);
        // This 150.0 radius is repeated in both showNearbyShips calls below. Keep the three values
        // equal so the list that opens matches the count shown in the label.
        Bt boats = baseNav.getSession().A.Q0(point, 150.0);
        un menu = new un(localize(Hv.a.THINGS_CLOSEBY), R.mipmap.point_on_map);
        if (arc != null) {
            final String arcTitle = arc.I2();
            menu.a(new MenuItem2(arcTitle + "\n" + localize(Hv.a.SHOW_TIMETABLE), R.mipmap.timetable, true, new w4() {
                @Override
                public void run() {
                    showTimetableItem(arc);
                }
            }));
            if (arc.U1()) {
                final String phone = arc.B1();
                menu.a(new MenuItem2(arcTitle + "\n" + localize(Hv.a.DIAL) + "\n" + phone, R.mipmap.phone, true, new w4() {
                    @Override
                    public void run() {
                        showStatus(phone, arcTitle);
                    }
                }));
            }
        }
        fa favourite = findFavouriteAt(point);
        if (favourite != null) {
            menu.a(new MenuItem2(favourite.q0(), getMarkerResIdFor(favourite), true, new w4() {
                @Override
                public void run() {
                    onMarkerSelected(favourite, true, host);
                }
            }));
        }
        if (baseNav.getSession().o()) {
            final Su instruction = findStepAt(point);
            if (instruction != null) {
                menu.a(new MenuItem2(localize(Hv.a.CLEAR_VIA), R.mipmap.whitepin, true, new w4() {
                    @Override
                    public void run() {
                        confirmClearVia(instruction, host);
                    }
                }));
            }
        }
        if (!obstructions.isEmpty()) {
            if (obstructions.size() == 1) {
                // With exactly one obstruction, its name is looked up through its code r. Larger
                // lists show only a count and open the full list.
                final int code = ((zl) obstructions.get(0)).r;
                final String obstructionName = baseNav.getTrip().g1(code).I2();
                menu.a(new MenuItem2(localize(Hv.a.OBSTRUCTION) + "\n" + obstructionName, R.mipmap.obstruction, true, new w4() {
                    @Override
                    public void run() {
                        showObstructionDialog((zl) obstructions.get(0), host);
                    }
                }));
            } else {
                menu.a(new MenuItem2(formatObstructionCount(obstructions.size()), R.mipmap.obstruction, true, new w4() {
                    @Override
                    public void run() {
                        showObstructions(obstructions, host);
                    }
                }));
            }
        }
        if (boats.F0()) {
            // When menu.e() holds, the ship list opens directly with a null host. Otherwise a
            // ships entry is added and the whole menu is shown.
            if (menu.e()) {
                showNearbyShips(point, 150.0, null);
            } else {
                // One ship is labelled with its own name and icon. Two or more show a count, e.g.
                // "...: 3", with the generic ship icon.
                String boatLabel = boats.size() == 1 ? ((Gh) boats.first()).Q0() : localize(Hv.a.SHIPS_NEARBY) + ": " + boats.size();
                int boatIcon = boats.size() == 1 ? vesselIconFor((Gh) boats.first()) : R.mipmap.ais_ship;
                menu.a(new MenuItem2(boatLabel, boatIcon, true, new w4() {
                    @Override
                    public void run() {
                        showNearbyShips(point, 150.0, host);
                    }
                }));
                showMenu(menu);
            }
        } else if (!menu.e()) {
            showMenu(menu);
        }
    }

    private void updateButtonBackground() {
        // Red wins whenever either check holds; purple is the default.
        if (canStartNavigation() || hasRouteWarnings()) {
            followButton.setBackground(getIcon(R.drawable.round_corner_red));
        } else {
            followButton.setBackground(getIcon(R.drawable.round_corner_purple));
        }
    }

    public static Jj currentMode() {
        // When s1.a() is false, the mode is always FOLLOWING, whatever the session holds.
        return !s1.a() ? Jj.FOLLOWING : BaseNavActivity.getSession().d();
    }

    private void onZoomOutClick(View view) {
        // The lower limit is 2, so from 2.2 a zoom-out tap is ignored.
        if (getCameraZoom() - 0.3 >= 2) {
            setZoomLevel(getCameraZoom() - 0.3);
            baseNav.getLogger().g("zoomOut", "zoom", getCameraZoom());
        }
        updateZoomButtons();
    }

    private void resetView(cc point) {
        updateRouteCamera(false);
        drawHighlightLines();
        updateRouteLines();
        if (isNavigating3()) {
            updateDistanceText();
        }
    }

    private void loadTileStyle(String geometry, String tileDir) {
        // Tiles come from a local server on port 61612. The path is built from the tile language,
        // the units and tileDir, always with the day variant.
        String remoteUrl = "http://localhost:61612/tiles/2/" + wi.l(getTileLanguage()) + "/" + getUnits().toString() + "/" + tileDir + "/day/{z}/{x}/{y}.png";
        String style = buildTwoLayerStyle(geometry, remoteUrl);

        // Both style loaders write the same style.json, so whichever ran last decides the file
        // contents.
        String styleFile = Mr.D(getDataDir(), "style.json");
        String styleUri = "file://" + styleFile;
        // The file is written before the null check, so it is updated even when no map exists yet.
        // showMapAdditions runs only after Mapbox finishes loading the style.
        ta.y(styleFile, style);

        if (mapboxMap == null) {
            return;
        }
        mapboxMap.e0(new com.mapbox.mapboxsdk.maps.u.b().f(styleUri),
                new com.mapbox.mapboxsdk.maps.u.c() {
                    @Override
                    public void a(com.mapbox.mapboxsdk.maps.u style2) {
                        showMapAdditions();
                    }
                }
        );
    }

    @SuppressWarnings("unused")
    private void onMenuBubbleClick(View view) {
        baseNav.getLogger().e("menuBubbleClick");
        switch (currentMode()) {
            case FOLLOWING:
                // startFollowing does nothing without location permission, so in that case this
                // tap has no effect.
                startFollowing();
                break;
            case PANNING:
            case STEPPING:
            case SHOWING_SEARCH_RESULT: {
                // Route warnings take priority and switch to PLANNING. Without location
                // permission, a permission request is made instead of following.
                if (hasRouteWarnings()) {
                    setCameraMode(Jj.PLANNING);
                } else if (hasLocationPermission()) {
                    setCameraMode(Jj.FOLLOWING);
                    updateNavigationState();
                } else {
                    requestPermissions(new ResumeFollowingTask(this));
                }
                break;
            }
            case PLANNING: {
                stopPlanning();
                setCameraMode(Jj.FOLLOWING);
                break;
            }
            case SHOWING_ROUTE: {
                // When panning is allowed, the map is re-centred on the route start at the current
                // zoom.
                if (canPan()) {
                    setCameraMode(Jj.PANNING);
                    centerOnLocation(currentTargetPoint(), getCameraZoom());
                } else {
                    setCameraMode(Jj.FOLLOWING);
                }
                break;
            }
            case CHASING_SHIP: {
                resetToFollowing();
                break;
            }
            default:
                break;
        }
    }

    private void applyAlternateStyle() {
        setMapStyle(baseNav.getSession().N.z());
    }

    private void loadSeaMapStyle(String geometry, String baseMap) {
        // The seamark tiles lie between the base map and the local tiles from buildLocalTileUrl,
        // which asks for details in the day variant.
        String style = buildThreeLayerStyle(geometry, "https://t1.openseamap.org/seamark/{z}/{x}/{y}.png", buildLocalTileUrl("details", "day", wi.l(getTileLanguage())));
        String styleFile = Mr.D(getDataDir(), "style.json");
        String styleUri = "file://" + styleFile;
        ta.y(styleFile, style);

        if (mapboxMap == null) {
            return;
        }
        mapboxMap.e0(new com.mapbox.mapboxsdk.maps.u.b().f(styleUri),
                new com.mapbox.mapboxsdk.maps.u.c() {
                    @Override
                    public void a(com.mapbox.mapboxsdk.maps.u style2) {
                        showMapAdditions();
                    }
                }
        );
    }

    private boolean renderTimetable(Fw periods, String title, int time, String outputPath,
            Hw.a mode) {
        try {
            new Hw(new x0(getAssets())).a(outputPath, title, periods,
                    h7.E0(time), h7.K0(time), getTileLanguage(), mode);
            return true;
        } catch (Exception e) {
            // Any failure is reported as false and not rethrown, so the caller has to check the
            // result.
            Xh.t("Something got wrong rendering the timetable " + periods.K0());
            return false;
        }
    }

    private ImageView statusIcon;
    private Button searchText;
    private Polyline obstructionLine;

    private void onPlaceClick(View view) {
        if (!isMapNotReady()) {
            Object tag = this.settingsButton.getTag();
            if (tag != null) {
                try {
                    // Any exception here, whether from the cast or from inside addStopMarker,
                    // falls back to reading the tag as an integer id.
                    addStopMarker(getNavigator().e(), (Rm) tag, BaseNavActivity.getSession().O);
                } catch (Exception e2) {
                    // The tag holds an area id instead of a place
                    try {
                        int intValue = Integer.valueOf(tag.toString()).intValue();
                        // Zero means no area. A tag that isn't numeric is dropped silently.
                        if (intValue != 0) {
                            showAreaInfo(intValue);
                        }
                    } catch (Exception e3) {
                    }
                }
            }
        }
    }

    private void updateMode() {
        // Only PANNING, STEPPING and SHOWING_SEARCH_RESULT open search. Every other mode stops
        // routing.
        switch (currentMode()) {
            case PANNING:
            case STEPPING:
            case SHOWING_SEARCH_RESULT:
                openSearch();
                return;
            default:
                stopRouting();
                return;
        }
    }

    private void syncCameraFromMap() {
        if (!isMapNotReady()) {
            CameraPosition position = this.mapboxMap.p();
            double bearing = position.bearing;
            BaseNavActivity.getSession().p = position.zoom;
            // Session w must be updated before A.f1 and D.i below, because both read it.
            BaseNavActivity.getSession().w = new cc(position.target.c(), position.target.d()).l0();
            BaseNavActivity.getSession().A.f1(BaseNavActivity.getSession().w);
            if (bearing != BaseNavActivity.getSession().q) {
                // The map reports bearing the opposite way round, so the session stores 360 minus
                // it. For example, a map bearing of 90 is passed to pc.P as 270.
                BaseNavActivity.getSession().q = pc.P(360.0d - bearing);
                updateRouteCamera(false);
            }
            // Moving the map by hand while following or searching drops the camera into PANNING so
            // it stops snapping back.
            switch (currentMode()) {
                case FOLLOWING:
                case SEARCHING:
                    setCameraMode(Jj.PANNING);
                    break;
                default:
                    break;
            }
            BaseNavActivity.getSession().D.i(BaseNavActivity.getSession().w, getTileLanguage());
        }
    }

    private List getRadioChannels() {
        ArrayList arrayList = new ArrayList();
        // Order is fixed: KVB1, KVB2, BVSP. The list is empty when none is enabled.
        if (isKvb1Enabled()) {
            arrayList.add(Og.KVB1);
        }
        if (isKvb2Enabled()) {
            arrayList.add(Og.KVB2);
        }
        if (isBvspEnabled()) {
            arrayList.add(Og.BVSP);
        }
        return arrayList;
    }

    private void onShipTagClick(View view) {
        if (!isMapNotReady()) {
            Ip tag = (Ip) this.arrivalsButton.getTag();
            // A missing or empty tag gets a no-data notice instead of the forecast.
            if (tag == null || tag.isEmpty()) {
                showInfoText(localize(Hv.a.NO_DATA));
            } else {
                showRainForecast(tag, null);
            }
        }
    }

    final void onChannelSelected(zr zr1) {
        if (!isMapNotReady() && hasActiveTrack()) {
            handleRouteUpdate(false, zr1);
            if (!BaseNavActivity.getSession().u()) {
                C9.a sourceKind = BaseNavActivity.getMapSettings().y0(zr1.p.o);
                sourceKind.ordinal();
            }
        }
    }

    private void updateDepthColors(boolean z) {
        double d2 = 0.0d;
        // The threshold stays 0 unless route tracking is on, and a threshold of 0 always falls
        // through to the default colour pair.
        if (isRouteTracking()) {
            d2 = BaseNavActivity.getSession().C.J;
        }
        if (z && d2 > 0.0d) {
            // There are three tiers against threshold d2: at or below it, within 2 above it, and
            // beyond that. For example, with d2 = 6, a value of 5 gets the first pair, 7.5 the
            // second and 8.5 the third.
            if (getNavigator().g() <= d2) {
                this.currentSpeed.setBackgroundColor(-16777216);
                this.currentSpeed.setTextColor(-1);
                this.currentSpeedHeader.setBackgroundColor(-16777216);
                this.currentSpeedHeader.setTextColor(-1);
            } else if (getNavigator().g() <= 2.0d + d2) {
                this.currentSpeed.setBackgroundColor(-206077);
                this.currentSpeed.setTextColor(-16777216);
                this.currentSpeedHeader.setBackgroundColor(-206077);
                this.currentSpeedHeader.setTextColor(-16777216);
            } else {
                this.currentSpeed.setBackgroundColor(-2093040);
                this.currentSpeed.setTextColor(-1);
                this.currentSpeedHeader.setBackgroundColor(-2093040);
                this.currentSpeedHeader.setTextColor(-1);
            }
        } else {
            // Callers pass false when the readout shows another vessel's value rather than our
            // own, so the tiers don't apply.
            this.currentSpeed.setBackgroundColor(-16777216);
            this.currentSpeed.setTextColor(-1);
            this.currentSpeedHeader.setBackgroundColor(-16777216);
            this.currentSpeedHeader.setTextColor(-1);
        }
    }

    private void onDepartureTimeClick() {
        if (!isMapNotReady()) {
            BaseNavActivity.getLogger().e("clickedDepartureTime");
            requireGps(new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.updateTimeDisplay();
                }
            });
        }
    }

    private List getFlandersList() {
        ArrayList arrayList = new ArrayList();
        if (isFuelPriceEnabled()) {
            arrayList.add(Km.FLANDERS);
        }
        return arrayList;
    }

    private void onFollowClick(View view) {
        handleQuickButton(1);
    }

    private void showShipMenu(final Gh vessel, final w4 taskHost) {
        // This rebuilds the same menu. It is handed to each web lookup so leaving the page returns
        // to this vessel.
        final w4 reopen = new w4() {
            @Override
            public void run() {
                NavigationActivity.this.showShipMenu(vessel, taskHost);
            }
        };
        vessel.M1().isEmpty();
        un menu = new un(vessel.Q0(), vesselIconFor(vessel));
        final fb friend = BaseNavActivity.getSession().A.O0(vessel);
        // known decides between the add entries and the remove entry. Only one set is ever shown.
        final boolean known = friend != null;
        if (Mr.y(vessel.Z0())) {
            menu.a(new MenuItem2(BaseNavActivity.getTrip().T1(vessel.Z0(), getTileLanguage()), countryFlagResource(vessel.Z0())));
        }
        menu.a(new MenuItem2(Mr.E(qg.R0(vessel.Z1(), getTileLanguage()), vessel.T1(getTileLanguage()), vessel.C1()), vesselIconFor(vessel)));
        if (vessel.s1()) {
            menu.a(new MenuItem2(localize(Hv.a.DESTINATION) + ":\n" + vessel.c1(), R.mipmap.arrival));
        }
        // The remove entry keeps the enemy icon unless the stored entry reports G0().
        int removeIcon = R.mipmap.enemy;
        if (!known) {
            menu.a(new MenuItem2(localize(Hv.a.ADD_SHIP_AS_FRIEND), R.mipmap.happy_friend, new w4() {
                @Override
                public void run() {
                    ((fb) BaseNavActivity.getRouteStore().x0(vessel.O0())).J0(vessel.M1());
                }
            }));
            // An enemy is stored like a friend, then marked with I0(false).
            menu.a(new MenuItem2(localize(Hv.a.ADD_SHIP_AS_ENEMY), R.mipmap.enemy, new w4() {
                @Override
                public void run() {
                    fb added = (fb) BaseNavActivity.getRouteStore().x0(vessel.O0());
                    added.J0(vessel.M1());
                    added.I0(false);
                }
            }));
        } else {
            if (friend.G0()) {
                removeIcon = R.mipmap.happy_friend;
            }
            menu.a(new MenuItem2(localize(Hv.a.REMOVE_AS_FRIEND), removeIcon, new w4() {
                @Override
                public void run() {
                    vessel.S1(null);
                    friend.B0(null);
                    BaseNavActivity.getRouteStore().z0(friend);
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.FOLLOW), R.mipmap.glasses, new w4() {
            @Override
            public void run() {
                // An unknown vessel is added to the store first, so chasing always has a stored
                // entry to follow.
                if (!known) {
                    fb added = (fb) BaseNavActivity.getRouteStore().x0(vessel.O0());
                    added.J0(vessel.M1());
                    NavigationActivity.this.startChasingShip(added, vessel);
                    return;
                }
                NavigationActivity.this.startChasingShip(friend, vessel);
            }
        }));
        if (vessel.w1()) {
            menu.a(new MenuItem2(Mr.N(localize(Hv.a.SHOW_ON), "VesselFinder"), R.mipmap.vesselfinder, true, new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces("https://www.vesselfinder.com/nl/vessels/details/+" + vessel.M1(), reopen);
                }
            }));
            menu.a(new MenuItem2(Mr.N(localize(Hv.a.SHOW_ON), "MarineTraffic"), R.mipmap.marinetraffic, true, new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces("https://www.marinetraffic.com/en/ais/details/ships/shipid:/mmsi:" + vessel.M1() + "/imo:0/vessel:" + vessel.M1(), reopen);
                }
            }));
            final String str = "https://www.harbourmaps.com/en/ship/journey/q?mmsi=" + vessel.M1();
            // Unlike the other lookups, this entry's flag depends on E1() and on isKnownShip for
            // the same address.
            menu.a(new MenuItem2(Mr.N(localize(Hv.a.SHOW_ON), "HarbourMaps"), R.mipmap.harbourmaps, vessel.E1() && isKnownShip(str), new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces(str, reopen);
                }
            }));
            menu.a(new MenuItem2(Mr.N(localize(Hv.a.SHOW_ON), "Google"), R.mipmap.google, true, new w4() {
                @Override
                public void run() {
                    // Only this query is URL-encoded. The other lookups append M1() unencoded.
                    NavigationActivity.this.searchPlaces("https://www.google.com/search?q=" + NavigationActivity.urlEncode(vessel.O0() + " " + vessel.M1()), reopen);
                }
            }));
        }
        showMenuDialog(menu, taskHost);
    }

    private void onZoomIn(View view) {
        if (!isMapNotReady()) {
            refreshQuickButton(true);
        }
    }

    private void showNearbyShips(final cc geoPoint, final double radius, final w4 taskHost) {
        Bt ships = BaseNavActivity.getSession().A.Q0(geoPoint, radius);
        // Passed to each vessel menu so returning from it rebuilds this list with the same centre
        // and radius.
        final w4 reopen = new w4() {
            @Override
            public void run() {
                NavigationActivity.this.showNearbyShips(geoPoint, radius, taskHost);
            }
        };
        // A single hit skips the list and opens that vessel's menu with the caller's taskHost.
        // Zero hits still show the (empty) list.
        if (ships.size() == 1) {
            showShipMenu((Gh) ships.first(), taskHost);
            return;
        }
        un menu = new un(localize(Hv.a.SHIPS_NEARBY), R.mipmap.ais_ship);
        for (final Gh gh : (Iterable<Gh>) ships) {
            menu.a(new MenuItem2(gh.Q0(), vesselIconFor(gh), true, new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.showShipMenu(gh, reopen);
                }
            }));
        }
        showMenuDialog(menu, taskHost);
    }

    private void updateInfoPanel2() {
        updateTimeDisplay();
        updateBearingDisplay();
        switch (currentMode()) {
            case FOLLOWING:
                if (!getNavigator().j()) {
                    this.followButton.setText(localize(Hv.a.WAITING_FOR_GPS));
                } else {
                    this.followButton.setText("☰");
                    this.currentSpeed.setText(qg.J(getNavigator().g(), getUnits()));
                    this.distanceLabel.setText(getDistanceText());
                    this.distanceText2.setText(getTimeLabelText());
                    updateDepthColors(true);
                }
                applyRowBackgrounds();
                break;
            case PANNING:
            case SHOWING_SEARCH_RESULT:
                this.currentSpeed.setText(qg.J(getNavigator().g(), getUnits()));
                updateDepthColors(true);
                this.distanceText2.setText(getTimeLabelText());
                if (!getNavigator().j()) {
                    this.followButton.setText(localize(Hv.a.WAITING_FOR_GPS));
                    break;
                }
                this.followButton.setText(localize(Hv.a.FOLLOW_GPS));
                break;
            case STEPPING:
                this.followButton.setText(localize(Hv.a.FOLLOW_GPS));
                break;
            case PLANNING:
                this.followButton.setText(localize(Hv.a.CANCEL));
                this.distanceLabel.setText(getDistanceText());
                this.distanceText2.setText(getTimeLabelText());
                break;
            case SHOWING_ROUTE:
                this.followButton.setText(localize(Hv.a.OK));
                this.distanceLabel.setText(getDistanceText());
                this.distanceText2.setText(getTimeLabelText());
                break;
            case CHASING_SHIP:
                // If no vessel is being chased, or it is no longer found, the panel keeps its
                // previous text.
                if (BaseNavActivity.getSession().M != null) {
                    Gh ship = BaseNavActivity.getSession().A.P0(BaseNavActivity.getSession().M);
                    if (ship != null) {
                        setBoatInfo(BaseNavActivity.getSession().M.q0());
                        this.followButton.setText(localize(Hv.a.FOLLOW_GPS));
                        this.currentSpeed.setText(qg.J(ship.V1(), getUnits()));
                        updateDepthColors(false);
                        // When b1().H0() holds, distance shows "-" and the 0.0 is never displayed.
                        double distance = ship.b1().H0() ? 0.0d : ship.b1().s0(ship.f());
                        String distanceText = ship.b1().H0() ? "-" : qg.F(getFormatter(), distance);
                        this.distanceLabel.setText(distanceText);
                        long arrival = ship.e1();
                        // Seconds until arrival, cast to int. For example, arrival 600 s after
                        // h7.B1() gives 600.
                        int secondsLeft = (int) (arrival - h7.B1());
                        // Arrival time is shown in the time zone at the vessel's position, not the
                        // device's.
                        TimeZone zone = BaseNavActivity.getSession().H.v(ship.f());
                        // An arrival of 0 or below means unknown and shows "-".
                        String arrivalText = arrival > 0L ? Sx.j0(h7.B1(), secondsLeft, zone) : "-";
                        this.distanceText2.setText(arrivalText);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void confirmClearVia(final Su via, final w4 taskHost) {
        showYesNo(localize(Hv.a.CLEAR_VIA) + "?", new Yq() {
            @Override
            public void c(Object obj) {
                // The dialog result arrives as an Object and is cast to Boolean. Only yes clears
                // the via point.
                confirm((Boolean) obj);
            }

            public void confirm(Boolean bool) {
                if (bool.booleanValue()) {
                    NavigationActivity.this.updateRouteAtPoint(via.f());
                }
            }
        }, taskHost, R.mipmap.deletepin);
    }

    private int getNavigationDistance() {
        if (!hasBoatData()) {
            return 0;
        }
        // Returns 0 without boat data; otherwise distance over h4.e of the boat, rounded. For
        // example, 1500 / 4 gives 375.
        return (int) Math.round(distanceFrom(BaseNavActivity.getSession().m) / h4.e(BaseNavActivity.getCurrentBoat().P1()));
    }

    private void onZoomOut(View view) {
        if (!isMapNotReady()) {
            refreshQuickButton(false);
        }
    }

    private void resetToFollowing() {
        setCameraMode(Jj.FOLLOWING);
        // Clearing the chased vessel leaves the CHASING_SHIP panel branch nothing to show.
        BaseNavActivity.getSession().M = null;
        updateInfoPanel3();
    }

    private String formatPlaceName(Rm rm, boolean z) {
        if (rm == null) {
            Xh.u("got null Place", 1);
            return "";
        } else if (!s1.a()) {
            return "";
        } else {
            // The "biglocationbubble" preference defaults to true and picks the longer t1 text
            // over I2.
            String[] parts = (BaseNavActivity.getPreferences().X0("biglocationbubble", true) ? rm.t1(getFormatter(), BaseNavActivity.isCurrentBoatActive(), z) : rm.I2(getFormatter(), BaseNavActivity.isCurrentBoatActive())).split(",");
            List<String> list = new ArrayList<>(Arrays.asList(parts));
            StringBuilder sb = new StringBuilder();
            // Comma-separated parts become lines. For example, "A, B" gives "A\nB". An empty first
            // part adds nothing, so no leading newline appears. split() drops trailing empty
            // parts.
            for (String str : list) {
                if (sb.length() != 0) {
                    sb.append("\n");
                }
                sb.append(str.trim());
            }
            // If every part was blank, the text falls back to rm.s.j.Y0().
            if (sb.length() == 0) {
                return rm.s.j.Y0();
            }
            return sb.toString();
        }
    }

    private ic getVisibleBounds() {
        LatLngBounds latLngBounds = this.mapboxMap.v().h().g;
        double lat1 = latLngBounds.h();
        double lat2 = latLngBounds.i();
        double lon2 = latLngBounds.j();
        double lon1 = latLngBounds.k();
        return new ic(new cc(lat1, lon1), new cc(lat2, lon2));
    }

    private void onHarbourClick(View view) {
        if (!isMapNotReady()) {
            Hh tag = (Hh) this.menuButton2.getTag();
            if (tag != null && !tag.isEmpty()) {
                updateTag(tag);
            }
        }
    }

    private void setZoom(double zoom) {
        // This does nothing before the map exists, so the route state is not refreshed either.
        if (this.mapboxMap == null) {
            return;
        }
        CameraPosition.b builder = new CameraPosition.b();
        builder.e(zoom);
        this.mapboxMap.X(builder.b());
        refreshRouteState();
    }

    private void onRadioChannelClick(View view) {
        if (!isMapNotReady()) {
            Rm tag = (Rm) this.clearButton.getTag();
            if (tag != null) {
                boolean channelBlocked = tag.i2();
                String str = qg.S0(getTileLanguage()) + "-" + tag.Y1();
                // Either a blocked channel or an empty g0 gets the blocking explanation instead of
                // the channel details.
                if (channelBlocked || tag.g0.isEmpty()) {
                    showInfoText(localize(Hv.a.EXPLAIN_BLOCK_CHANNEL) + ": " + str);
                    return;
                }
                showInfoMessage(getStructureLabel(tag), localize(Hv.a.EXPLAIN_RADIO_CHANNEL) + ": " + str);
            }
        }
    }

    private static int getPinIcon(Su stop) {
        switch (stop.j) {
            case LOCK:
                return R.mipmap.lock;
            case BRIDGE:
                return R.mipmap.bridge;
            case VIA:
                return R.mipmap.whitepin;
            case ARRIVAL:
                return R.mipmap.arrival;
            case DEPARTURE:
                return R.mipmap.departure;
            case POINT:
                return R.mipmap.point_on_map;
            default:
                // Any other stop kind gets the star icon.
                return R.mipmap.star;
        }
    }

    private String getDistanceText() {
        double distance;
        if (isTrackingEnabled()) {
            return "...";
        }
        // Precedence: boat data, then an active track outside session u(), else "-". Tracking
        // overrides all with "...".
        if (hasBoatData()) {
            distance = distanceFrom(BaseNavActivity.getSession().m);
        } else if (hasActiveTrack() && !BaseNavActivity.getSession().u()) {
            if (!canStartNavigation()) {
                return qg.F(getFormatter(), getPosition().l.p);
            }
            zr route = BaseNavActivity.getMapSettings().I0();
            if (route != null) {
                return qg.F(getFormatter(), route.q);
            }
            // The route isn't available yet, so this shows a placeholder instead of 0.
            return "...";
        } else {
            return "-";
        }
        return qg.F(getFormatter(), distance);
    }

    private void onMaxSpeedClick(View view) {
        if (!isMapNotReady()) {
            String str = (String) this.maxSpeedButton.getTag();
            if (str == null) {
                str = "";
            }
            // A tag of "99" marks no maximum speed. A missing tag shows the message with an empty
            // number.
            if (str.equals("99")) {
                showInfo(Hv.a.NO_MAXIMUM_SPEED);
                return;
            }
            showInfoMessage(localize(Hv.a.BOAT_MAX_SPEED) + " " + str + " " + qg.J0(getUnits(), getTileLanguage()), localize(Hv.a.EXPLAIN_MAX_SPEED) + " " + qg.J0(getUnits(), getTileLanguage()));
        }
    }

    private void updateViewport() {
        if (isMapReady()) {
            BaseNavActivity.getSession().A.e1(getVisibleBounds());
        }
    }

    private void stopRouting() {
        if (BaseNavActivity.getSession().F != null) {
            // The session reference is cleared after k() so a second call does nothing.
            BaseNavActivity.getSession().F.k();
            BaseNavActivity.getSession().F = null;
        }
    }

    private static boolean isReachable(I3 boat, Rm rm) {
        return rm.B2(boat.A1(), boat.w1(), boat.D1());
    }

    private void onSearchSubmit(View view) {
        if (!isMapNotReady()) {
            String text = this.searchText.getText().toString();
            if (text != null && !text.isEmpty()) {
                explainSymbol(this.searchText.getText().toString());
            }
        }
    }

    private double getMetersPerPixel(cc geoPoint) {
        j map = this.mapboxMap;
        if (map == null) {
            return 0.0d;
        }
        // Returns 0 when there is no map. Otherwise it is the reciprocal of g(): g = 0.5 gives
        // 2.0.
        return 1.0d / map.v().g(geoPoint.j);
    }

    private void setZoomLevel(double zoom) {
        BaseNavActivity.getSession().o = clampZoom(zoom);
        if (this.mapboxMap != null) {
            CameraPosition.b builder = new CameraPosition.b();
            builder.f(getCameraZoom());
            builder.e(getSpeedLimit());
            this.mapboxMap.X(builder.b());
            updateRouteDisplay();
        }
    }

    private static boolean canReachBy(I3 boat, Rm rm) {
        return rm.C2(boat.w1(), boat.D1());
    }

    private void onSearchClick(View view) {
        if (!isMapNotReady()) {
            explainSymbol(this.searchField.getText().toString());
        }
    }

    private void addAnnotation(Lx lx) {
        BaseNavActivity.getSession().N.e0(lx);
    }

    private List buildSafetyRectangle(cc geoPoint, double d2, double d3, double d4, double d5, double d6, boolean z) {
        ArrayList arrayList = new ArrayList();
        // Width is floored at 2 and length at 4, so a tiny or zero size still draws a visible
        // outline. For example, d3 = 1 and d4 = 1 become a length of 4 and a width of 2.
        double max = Math.max(2.0d, d4);
        double max2 = Math.max(4.0d, d3);
        // The pointed outline is used when z is set or d5 is at least 0.5; a NaN d5 also takes
        // this branch, because the test is negated. Only a d5 below 0.5 with z false gives the
        // square.
        if (z || !(d5 < 0.5d)) {
            // Pointed outline turned to the heading
            lr rotation = new lr(geoPoint, Math.toRadians(pc.i(d2)));
            GeoPointPoints:
            {
                // The bow lies one full width ahead of the front edge. For example, length 10 and
                // width 3 put the front and back edges at ±5, the sides at ±1.5 and the bow at 8.
                cc bow = geoPoint.X0(0.0d, (max2 / 2.0d) + max);
                double halfWidth = max / 2.0d;
                cc frontRight = geoPoint.X0(halfWidth, max2 / 2.0d);
                cc backRight = geoPoint.X0(halfWidth, (-max2) / 2.0d);
                double negHalfWidth = (-max) / 2.0d;
                cc backLeft = geoPoint.X0(negHalfWidth, (-max2) / 2.0d);
                cc frontLeft = geoPoint.X0(negHalfWidth, max2 / 2.0d);
                // Points are added in order around the hull (bow, front right, back right, back
                // left, front left). Reordering them would make the polygon cross itself.
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(bow)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(frontRight)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(backRight)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(backLeft)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(frontLeft)));
            }
        } else {
            // Square outline when stationary
            double half = max / 2.0d;
            double negHalf = -max / 2.0d;
            cc corner1 = geoPoint.X0(half, half);
            cc corner2 = geoPoint.X0(half, negHalf);
            cc corner3 = geoPoint.X0(negHalf, negHalf);
            cc corner4 = geoPoint.X0(negHalf, half);
            arrayList.add(BaseNavActivity.toLatLng(corner1));
            arrayList.add(BaseNavActivity.toLatLng(corner2));
            arrayList.add(BaseNavActivity.toLatLng(corner3));
            arrayList.add(BaseNavActivity.toLatLng(corner4));
        }
        return arrayList;
    }

    private c selectedMarker;

    private final List activeAnnotations = new ArrayList();

    private final List markerAnnotations = new ArrayList();

    protected d mapView;
    protected int mapWidth;
    protected int mapHeight;

    /**
     * add a simple line annotation from one point to another
     **/
    private Polyline addRouteLine(cc a, cc b, int rgb) {
        List points = new ArrayList();
        points.add(BaseNavActivity.toLatLng(a));
        points.add(BaseNavActivity.toLatLng(b));
        com.mapbox.mapboxsdk.annotations.h options = new com.mapbox.mapboxsdk.annotations.h();
        // force a fully opaque color
        options.f(0xff000000 | rgb);
        options.l(2);
        options.d(points);
        return mapboxMap.k(options);
    }

    private void onLocationBalloonClick(View view) {
        try {
            handleLocationBubbleClick();
        } catch (Throwable t) {
            Xh.w("error clicking location balloon", t);
        }
    }

    private void planRoute(
            final I3 start, final cc from, final cc to,
            final Bt transportFilter, final int speedKnots, final boolean isNavigatorNav,
            final fh callback) {
        // A missing endpoint is logged and ignored. No progress is shown and the callback is not
        // invoked.
        if (from == null) {
            Xh.t("from = null");
            return;
        }
        if (to == null) {
            Xh.t("to = null");
            return;
        }
        // Only one planning run at a time is allowed. A second request is logged and dropped, and
        // the callback is never called.
        if (isTrackingEnabled()) {
            Xh.r("cannot plan route - already planning one");
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setProgress(0);
        setCurrentBoat(start);
        final wr km = new wr(start);
        // The camera moves to planning mode only for user-started planning. Navigator-driven
        // replanning keeps the current camera.
        if (!isNavigatorNav) {
            setCameraMode(Jj.PLANNING);
        }
        BaseNavActivity.getSession().C(true);
        updateViewsForState();

        // The trip is computed on the four-thread executor so the UI thread is not blocked while
        // routing runs.
        executor.execute(() -> {
            startNewTrip(km, from, to, transportFilter, callback, isNavigatorNav);
        });
    }

    /**
     * export the route to a file and share it
     */
    private boolean sendRouteFile(pr route) {
        Br info = route.l;
        String from = info.n;
        String to = info.o;
        String body = "NavKid " + localize(Hv.a.ROUTE) + " " + from + " - " + to;
        String subject = body;
        String path = qa.b(route, getExternalFilesDir(null).toString(), getTileLanguage());
        // A null export path means no file was written, so no share is started.
        if (path == null) {
            return false;
        }
        return shareGpxFile(path, subject);
    }

    /**
     * outline points of a ship
     **/
    private List getShipOutline(Gh gh, double zoom, boolean known) {
        // The result may be null or empty; updateShips skips such ships.
        return buildSafetyRectangle(gh.f(),
                gh.N0(), gh.G1(), gh.a2(), gh.V1(),
                zoom, known);
    }

    private static String urlEncode(String value) {
        try {
            // Encodes as UTF-8. If encoding throws, the raw value is returned unchanged.
            return URLEncoder.encode(value, StandardCharsets.UTF_8.toString());
        } catch (Exception e) {
            Xh.w("cannot encode " + value, e);
            return value;
        }
    }

    private boolean isKnownShip(final String url) {
        final L3 result = new L3();
        // The answer arrives through this callback and is stored in result. The return value is
        // read from result after the query has been issued.
        queryShip(url, new Yq() {
            @Override
            public void c(Object o) {
                onResult((Boolean) o);
            }

            public void onResult(final Boolean arg) {
                result.b(arg);
            }
        });
        return result.a();
    }

    private void onPanModeClick(View view) {
        handleQuickButton(2);
    }

    private Bt getCurrentRouteInfo() {
        pr route = BaseNavActivity.getSession().e();
        // Returns null when the session has no route.
        if (route == null) {
            return null;
        }
        return route.p.l;
    }

    private void shareRouteImage(pr route) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Br info = route.l;
        String from = info.n;
        String to = info.o;
        String heading = localize(Hv.a.NAVKID_ROUTE);
        String subject = "NavKid " + localize(Hv.a.ROUTE);
        String name = subject + " " + from + " - " + to;
        String file = Mr.D(getExternalFilesDir(null), "navkid-route.png");
        Fi renderer = new Fi(BaseNavActivity.getSession().x(),
                new x0(getAssets()),
                Mr.D(getDataDir(), "icons"));
        // Height is fixed at 1500 px and width follows the ratio q1()/T0(). For example, a ratio
        // of 1.6 gives a 2400 x 1500 image, and 0.5 gives 750 x 1500.
        ic zoom = route.b().R0(150.0);
        double aspectFactor = zoom.q1() / zoom.T0();
        final int width = (int) Math.round(aspectFactor * 1500);
        final int height = 1500;
        String png = renderer.m(
                new io(width, height, zoom),
                new sq(),
                file,
                getFormatter(),
                Fi.d.REGULAR,
                new oq(route));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The check uses the path returned by the renderer, not the requested file name. Nothing
        // is shared if no PNG was written.
        if (new File(png).exists()) {
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setType("image/png");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + png));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, heading);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    name + "\nhttp://www.boatapp.example\nhttp://www.boatmaker.example");
            startActivity(Intent.createChooser(sendIntent, name));
        } else {
            Xh.t("cannot save png");
        }
    }

    private void showGoogleUnavailable() {
        showErrorWithAction(
                localize(Hv.a.PLEASE_CONNECT_TO_GOOGLE),
                new w4() {
                    @Override
                    public void run() {
                    }
                });
    }

    private void onRouteModeClick(View view) {
        handleQuickButton(3);
    }

    /**
     * get price label
     */
    private String getPriceLabel() {
        // The id picks a fixed price string. Several ids share the same string, and any id not
        // listed falls back to the dollar price.
        int id = er.r(getNavigator().j() ? getNavigator().e() : null,
                s1.a() && BaseNavActivity.hasRouteLoaded() ? BaseNavActivity.getSession().H : null,
                getTileLanguage());
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 11:
            case 15:
            case 16:
            case 21:
                return "EUR 19,50";
            case 8:
                return "DKK 144";
            case 10:
                return "EUR 22,99";
            case 12:
                return "CHF 22,00";
            case 14:
                return "CHF 21,00";
            case 23:
                return "EUR 23,99";
            case 24:
                return "EUR 23,50";
            case 25:
                return "EUR 24,55";
            case 31:
            case 33:
            case 34:
                return "GBP 19,50";
            case 35:
                return "EUR 23,99";
            default:
                return "$21,99";
        }
    }

    private void showItineraryImage(pr route, w4 handler) {
        Fo l = new Fo(new x0(getAssets()));
        // The file name depends only on route.hashCode(), so routes with equal hashes write to the
        // same file.
        String name = Mr.D(getGeneratedDir(), route.hashCode() + ".png");
        String url = "navkid://share/itinerary/" + route.N1(getTileLanguage());
        // The image edge is a third of the smaller map side, but never below 250 px, using integer
        // division. A 1080x1920 map gives min(360, 640) = 360; a 600x900 map gives min(200, 300) =
        // 200, raised to 250.
        if (l.a(url, name, Math.max(250, Math.min(mapWidth / 3,
                mapHeight / 3)))) {
            Bitmap png = BitmapFactory.decodeFile(name);
            this.batteryImage.setImageBitmap(png);
            this.batteryImage.setVisibility(View.VISIBLE);
        } else {
            showSadCloudText(localize(Hv.a.ERROR_MESSAGE));
        }
    }

    /**
     * builds the time text for the current route state
     */
    private String getTimeLabelText() {
        // Order matters here. Tracking shows "..." first, boat data wins over an active track, and
        // without a track or when the session u() holds the label is "-".
        if (isTrackingEnabled()) {
            return "...";
        }
        String text;
        if (hasBoatData()) {
            int duration = getNavigationDistance();
            TimeZone tz2 = BaseNavActivity.getSession().H.v(BaseNavActivity.getSession().m().e());
            text = h7.J0(
                    h7.B1(),
                    duration,
                    tz2);
            if (BaseNavActivity.getSession().N.R0()) {
                text += "\n" + qg.K(duration, getTileLanguage());
            }
        } else if (!hasActiveTrack()
                || BaseNavActivity.getSession().u()) {
            text = "-";
        } else {
            TimeZone timeZone = getPlannedRoute().y;
            if (hasDepartureTime()) {
                text = getPlannedRoute().l.q.s;
                if (BaseNavActivity.getSession().N.R0()) {
                    int duration = getPlannedRoute().l.q.m;
                    text += "\n" + qg.K(duration, getTileLanguage());
                }
            } else if (!canStartNavigation()) {
                int duration = getPlannedRoute().l.q.m;
                text = h7.J0(
                        h7.B1(),
                        duration,
                        timeZone);
                if (BaseNavActivity.getSession().N.R0()) {
                    text += "\n" + qg.K(duration, getTileLanguage());
                }
            } else {
                zr details = BaseNavActivity.getMapSettings().I0();
                if (details != null) {
                    int duration = details.p.m;
                    text = h7.J0(
                            h7.B1(),
                            duration,
                            timeZone);
                    if (BaseNavActivity.getSession().N.R0()) {
                        text += "\n" + qg.K(duration, getTileLanguage());
                    }
                } else {
                    // Route details are not yet available, so a placeholder is shown until they
                    // are.
                    text = "...";
                }
            }
        }
        return text;
    }

    private void onHideShareClick(View view) {
        this.batteryImage.setVisibility(View.INVISIBLE);
    }

    private void shareRouteText(pr route) {
        Br info = route.l;
        String from = info.n;
        String to = info.o;
        String heading = "NavKid " + localize(Hv.a.ROUTE);
        String subject = heading + " " + from + " - " + to;
        String body = getRouteSummary(route) + "\n"
                + describeRoute(route.q1());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(sendIntent, subject));
    }

    private void queryShip(String url, final Yq callback) {
        Cd.i(new Md(url), new Yq() {
            @Override
            public void c(Object o) {
                onResult((Sd) o);
            }

            public void onResult(final Sd arg) {
                // a failed or empty reply means the ship is not known
                if (arg.u0()) {
                    callback.c(Boolean.FALSE);
                    return;
                }
                String xml = arg.A0();
                if (Mr.x(xml)) {
                    callback.c(Boolean.FALSE);
                } else if (xml.contains("did not find a ship with that MMSI")) {
                    callback.c(Boolean.FALSE);
                } else {
                    callback.c(Boolean.TRUE);
                }
            }
        });
    }

    private double getDisplayBearing() {
        // With no active subscription the bearing is always 0, after calling u.c() on the session.
        if (!isSubscriptionActive()) {
            BaseNavActivity.getSession().u.c();
            return 0;
        }
        if (BaseNavActivity.getSession().n() && isRouteActive()) {
            return 0;
        } else if (!BaseNavActivity.getSession().n()) {
            if (getNavigator().l()) {
                BaseNavActivity.getSession().u.c();
                return getNavigator().d();
            } else {
                return 0;
            }
        }
        ho progress =
                BaseNavActivity.getMapSettings().M0().h(getNavigator().e());
        // When progress w exceeds 100 the route direction is not used, and the navigator heading
        // is returned as it is.
        if (progress.w > 100) {
            BaseNavActivity.getSession().u.c();
            return getNavigator().d();
        }
        double direction = BaseNavActivity.getSession().u.b(progress.s);
        if (getNavigator().f().r
                && getNavigator().l()) {
            // When pc.a of the navigator heading and the route direction exceeds 90, the route
            // direction is used unchanged. Otherwise both are combined through pc.f.
            if (pc.a(getNavigator().d(), direction) > 90) {
                return direction;
            } else {
                return pc.f(getNavigator().d(), direction);
            }
        }
        return direction;
    }

    private static String formatEuro(double v) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; width 4 with
        // two decimals. For example, 5.5 gives "€5.50" and 1234.5 gives "€1234.50".
        String text = "\u20ac" + String.format(Locale.US, "%4.02f", v);
        return text;
    }

    private boolean hasLocationPermission() {
        return E6.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void onHideDistanceClick(View view) {
        previewImage.setVisibility(View.INVISIBLE);

    }

    private void setShipOverlays(final List newActiveSteps,
                                 final List newActiveRain,
                                 final List result) {
        // Steps and rain are replaced together under the pendingSteps lock, so a reader holding
        // that lock never sees new steps paired with old rain. syncPendingLists runs after the
        // lock is released.
        synchronized (pendingSteps) {
            pendingSteps.clear();
            pendingSteps.addAll(newActiveSteps);
            pendingRain.clear();
            pendingRain.addAll(newActiveRain);
            // ignore "result"
        }
        syncPendingLists();
    }

    private void resetCamera() {
        j map = mapboxMap;
        if (map == null) {
            return;
        }
        map.X(new CameraPosition.b()
                .a(0.0)
                .e(0.0)
                .b());
        // q is reset before refreshing, because updateRouteCamera passes session q to the camera
        // update.
        BaseNavActivity.getSession().q = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    private void explainSymbol(String name) {
        // Keys must match exactly, including the embedded newline. Any other name shows nothing.
        switch (name) {
            case "ICC":
                showInfoText(localize(Hv.a.EXPLAIN_ICC));
                break;
            case "KVB\n1":
                showInfoText(localize(Hv.a.EXPLAIN_KVB1));
                break;
            case "KVB\n2":
                showInfoText(localize(Hv.a.EXPLAIN_KVB2));
                break;
            case "SR\nKGT":
                showInfoText(localize(Hv.a.EXPLAIN_GT));
                break;
            case "BV\nSP":
                showInfo(Hv.a.EXPLAIN_BVSP);
                break;
            case "SR\nGM":
                showInfoText(localize(Hv.a.EXPLAIN_GM));
                break;
            case "SR\nWS":
                showInfoText(localize(Hv.a.EXPLAIN_WS));
                break;
            case "RPR":
                showInfoText(localize(Hv.a.EXPLAIN_RPR));
                break;
            case "SR\nED":
                showInfoText(localize(Hv.a.EXPLAIN_ED));
                break;
            case "IMO\nTSS":
                showInfo(Hv.a.AVOID_TSS);
                break;
            case "VIG\nNET":
                showInfoText(buildEstimateText());
                break;
            case "SPD":
                showInfo(Hv.a.AREA_IS_HIGH_SPEED_AREA);
                break;
        }
    }

    private void onAreaInfoClick(View view) {
        selectNextStep();
    }

    private void updateShips(final Hh ships) {
        final zB boatInfo = new zB(null);
        final double zoom = getCameraZoom();
        final List outlines = new ArrayList();
        final List textStyles = new ArrayList();
        final List textList = new ArrayList();
        for (Gh ship : (Iterable<Gh>) ships) {
            fb friend = BaseNavActivity.getSession().A.O0(ship);
            boolean known = friend != null;
            int shipColor = getTrackColor(ship, friend);
            if (known
                    && hasRouteData()
                    && friend.equals(BaseNavActivity.getSession().M)) {
                // Only the first ship that matches the session's M friend is kept in boatInfo.
                if (boatInfo.j0() == null) {
                    boatInfo.m0(ship);
                }
            }
            final List shipLines = getShipOutline(ship, zoom, known);
            // A ship without an outline gets no polygon and no label either.
            if (shipLines == null
                    || shipLines.isEmpty()) {
                continue;
            }
            com.mapbox.mapboxsdk.annotations.g options = new com.mapbox.mapboxsdk.annotations.g();
            options.g(0.7f);
            options.o(0xff404040);      // dark gray
            options.h(shipColor);
            options.d(shipLines);
            outlines.add(options);
            f style = new f();
            String text = ship.Y1(
                    getTileLanguage());
            style.i(text);
            style.f(BaseNavActivity.toLatLng(ship.f()));
            style.e(dialogMarker);
            textStyles.add(style);
        }
        // Only the prepared option lists cross to the UI thread; textList is passed empty.
        runOnUi("new ships", () -> applyRouteUpdate(
                ships, outlines, textStyles, textList, boatInfo));
    }

    private void showAreaInfo(int code) {
        final String text = localize(Hv.a.INFO_ABOUT_AREA);
        final String detail = getAreaExplanation(code);
        final int resId = getCategoryIcon(wi.w(code));
        // A null or empty explanation shows no dialog at all.
        if (detail == null
                || detail.isEmpty()) {
            return;
        }
        showInfoIcon(text, detail, resId);
    }

    private void onNavigateClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        onDepartureTimeClick();
    }

    /**
     * update the time display
     */
    private void updateTimeDisplay() {
        if (hasDepartureTime()) {
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            currentTimeHeader.setText(localize(Hv.a.DEPARTURE_TIME));
            final String text = h7.B0(BaseNavActivity.getSession().N.t());
            // The departure time uses smaller text, with each space turned into a line break, so
            // it wraps onto several lines.
            addressText.setText(text.replace(" ", "\n"));
        } else {
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            currentTimeHeader.setText(localize(Hv.a.TIME));
            addressText.setText(h7.q1());
        }
        applyRowBackgrounds();
    }

    private void onDistanceClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        if (isNavigating3()) {
            BaseNavActivity.getLogger().e("distance panning click");
            if (isDistanceFromDeparture()) {
                showInfo(Hv.a.THIS_IS_DISTANCE_FROM_DEPARTURE_POINT);
            } else {
                showInfo(Hv.a.THIS_IS_STRAIGHT_DISTANCE);
            }
        } else if (hasActiveTrack() || hasBoatData()) {
            BaseNavActivity.getLogger().e("distance route click");
            showInfo(Hv.a.THIS_IS_REMAINING_DISTANCE);
        } else {
            BaseNavActivity.getLogger().e("distance click");
            showInfo(Hv.a.EXPLAIN_DISTANCE);
        }
    }

    private void setAreaOverlays(List polygons, List icons) {
        // Polygons and icons are swapped as a pair under the areaPolygons lock. The merge runs
        // outside the lock.
        synchronized (areaPolygons) {
            areaPolygons.clear();
            areaPolygons.addAll(polygons);
            areaMarkers.clear();
            areaMarkers.addAll(icons);
        }
        mergePendingAnnotations();
    }

    /**
     * update the bearing display
     **/
    private void updateBearingDisplay() {
        // The bearing fields are left untouched unless the session N.L0() holds.
        if (BaseNavActivity.getSession().N.L0()) {
            if (getNavigator().i()) {
                int direction = (int) Math.round(getNavigator().d());
                bearingValue.setText(Math.round(direction) + "\u00b0");
                bearingLabel.setText(localize(bearingToCompass(direction)));
            } else {
                bearingValue.setText("");
                bearingLabel.setText("");
            }
        }
    }

    private void handleRouteUpdate(boolean isDeparting, zr newDetails) {
        if (isMapNotReady()) {
            return;
        }
        // The departure marker is refreshed when departing, or when no route is active and the
        // session accepts the new details.
        if (isDeparting) {
            updateDepartureMarker(false);
        } else if (BaseNavActivity.getSession().N.a()
                && !isRouteActive()
                && BaseNavActivity.getSession().y(newDetails)) {
            updateDepartureMarker(false);
        }
    }

    private String buildStopDetails(Su selection) {
        StringBuilder sb = new StringBuilder();
        String details = buildStepDetails(selection, true);
        if (!details.isEmpty()) {
            // Only the step details are trimmed; the other sections are appended as they are.
            sb.append(details.trim());
            sb.append("\n");
        }
        if (selection.D0()) {
            sb.append(localize(Hv.a.REQUIRES_RESERVATION));
            sb.append("!");
            sb.append("\n");
        }
        if (selection.C0()) {
            sb.append(localize(Hv.a.NEEDS_PERMIT));
            sb.append("!");
            sb.append("\n");
        }
        String description = describeStep(selection);
        if (!description.isEmpty()) {
            sb.append(description);
            sb.append("\n");
        }
        String openLines = selection.q0();
        if (!openLines.isEmpty()) {
            sb.append(openLines);
            sb.append("\n");
        }
        // The result is never empty: at least a single newline is returned when no section
        // applies.
        if (sb.length() == 0) {
            sb.append("\n");
        }
        return sb.toString();
    }

    private void clearOverlays() {
        if (mapboxMap == null) {
            return;
        }
        // The lock on activeAnnotations also guards markerAnnotations. When mapboxMap is null,
        // both lists keep their entries.
        synchronized (activeAnnotations) {
            for (Polygon polygon : (List<Polygon>) activeAnnotations) {
                mapboxMap.U(polygon);
            }
            activeAnnotations.clear();
            for (Marker marker : (List<Marker>) markerAnnotations) {
                mapboxMap.T(marker);
            }
            markerAnnotations.clear();
        }
    }

    /**
     * handles the result of route planning
     */
    private void onRouteResult(final Lx trip, final Um parameters, final boolean isNavigatorNav) {
        // The session flag is cleared and the progress bar hidden before any branch. This way
        // success, a j() result and a failure all end the planning state set in planRoute.
        BaseNavActivity.getSession().C(false);
        loadingBar.setVisibility(View.INVISIBLE);
        if (trip.j()) {
            setCameraMode(Jj.FOLLOWING);
            return;
        } else if (!trip.t0()
                || !trip.q0().x1()) {
            BaseNavActivity.getLogger().f("failedroute", parameters.Q());
            // A failure during navigator-driven planning is only logged. The camera and dialogs
            // are left as they are.
            if (isNavigatorNav) {
                Xh.t("routing failed: " + trip.n);
            } else {
                setCameraMode(Jj.PANNING);
                showInfoMessage(
                        localize(Hv.a.NO_ROUTE_FOUND),
                        localize(Hv.a.NO_ROUTE_EXPLANATION));
            }
            return;
        }
        // The old navigation and target are dropped before the new trip is installed and drawn.
        // Otherwise the new annotation would sit on top of stale route state.
        resetNavigation();
        clearTarget();
        BaseNavActivity.getMapSettings().L0(trip,
                getNavigator().f(),
                new CameraMoveListener(this));
        if (BaseNavActivity.getLogger().d()) {
            BaseNavActivity.getLogger().f("route",
                    trip.q0().Q());
        }
        addAnnotation(trip);
        refreshMap(true);
        showMapAdditions();
        if (!isNavigatorNav) {
            if (!BaseNavActivity.isNavigating()) {
                setCameraMode(Jj.SHOWING_ROUTE);
            } else {
                setCameraMode(Jj.FOLLOWING);
            }
            if (hasAlternativeRoute()) {
                showRouteWarnings(null);
            }
        }
        updateViewsForState();
    }

    private boolean updateRouteCamera(boolean overview) {
        return BaseNavActivity.getSession().r.j(mapboxMap, getNavigator(),
                BaseNavActivity.getSession().q, overview, getNavigator().g());
    }

    private void requireGps(w4 handler) {
        // The handler runs only when GPS is on. Otherwise it goes to the error dialog together
        // with the GPS-off message.
        if (!isGpsEnabled()) {
            showErrorWithCallback(localize(Hv.a.GPS_IS_OFF), handler);
        } else {
            postTask(handler);
        }
    }

    private void updateRouteLayers() {
        if (isMapNotReady()) {
            return;
        }
        if (mapboxMap.w() == null) {
            return;
        }
        mapboxMap.w().i("route-main-bottom");
        mapboxMap.w().i("route-main-top");
        mapboxMap.w().i("to-route");
        mapboxMap.w().i("route-start");
        mapboxMap.w().i("route-end");
        // The j calls run only after all i calls, in this order. "route-main-bottom" and
        // "route-main-top" get only the i call.
        mapboxMap.w().j("route-start");
        mapboxMap.w().j("route-main");
        mapboxMap.w().j("route-end");
        mapboxMap.w().j("to-route");
    }

    private ImageView iconView;
    private Button actionButton;
    private TextView infoText;
    private ProgressBar progressBar;
    private ImageView secondaryIconView;
    private Button secondaryButton;
    private ImageButton locateButton;
    private TextView hintText;

    private void startNewTrip(wr vehicle, cc start, cc end, Bt properties, fh subscriber, boolean autoStart) {

        // r0 selects 3, otherwise 0. Likewise y0 below selects 2, otherwise 0. These feed O2 and
        // U2 in the chain.
        final int fuelAtLastStop = BaseNavActivity.getSession().settings.r0() ? 3 : 0;
        int lockCondition = BaseNavActivity.getSession().settings.y0() ? 2 : 0;

        String stringFilters = buildFeatureFilter();

        List radioChannels = getRadioChannels();

        List flanders = getFlandersList();

        // Every G0/F0 call returns the Zm used by the next call. Settings are read here, once per
        // trip, so later changes to them do not alter this trip.
        Zm conditions =
                new Zm(vehicle)
                        .G0(new le(BaseNavActivity.getSession().settings.H0()))
                        .G0(new ie(!BaseNavActivity.getSession().settings.S0()))
                        .G0(new j0(BaseNavActivity.getSession().settings.j()))
                        .G0(new O2(fuelAtLastStop))
                        .G0(new U2(lockCondition))
                        .G0(new M2(BaseNavActivity.getSession().settings.g()))
                        .G0(new Q2(BaseNavActivity.getSession().settings.h()))
                        .G0(new W2(BaseNavActivity.getSession().settings.i()))
                        .G0(new me(BaseNavActivity.getSession().settings.I0()))
                        .G0(new je(BaseNavActivity.getSession().settings.F0()))
                        .G0(new he(BaseNavActivity.getSession().settings.G0()))
                        .G0(new Ty(BaseNavActivity.getSession().settings.V()))
                        .G0(BaseNavActivity.getSession().settings.t() == 0 ? null :
                                new O7(BaseNavActivity.getSession().settings.t()))
                        .G0(new oe(BaseNavActivity.getSession().settings.O()))
                        .F0(stringFilters)
                        .G0(new Pg(radioChannels))
                        .G0(new Lm(flanders));

        Um context3 =
                new Um(start, end, properties, conditions, getTileLanguage());
        Lx trip =
                BaseNavActivity.getSession().planTrip(context3, subscriber);
        // trip and context3 are captured for onRouteResult, which receives them through runOnUi
        // under the label "new trip". autoStart is passed along unchanged.
        runOnUi("new trip", () -> onRouteResult(trip, context3, autoStart));
    }

    private void handleStartRequest() {
        // A running navigation always resumes following, whatever the settings say.
        if (BaseNavActivity.isNavigating()) {
            resumeFollowing();
            return;
        }
        // With q0 set, following resumes only when no buttons are visible. In every other case the
        // panel is restored.
        if (BaseNavActivity.getSession().settings.q0() && !hasVisibleButtons()) {
            resumeFollowing();
        } else {
            restorePanel();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then nothing is hidden.
        if (imm != null) {
            // The window token of searchField is used, so the keyboard hides only while that field
            // is attached to a window.
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    private void applyRouteUpdate(Hh reports, List wsc, List asc, List vjc, zB c3)
    {
        // Overlays change only for a non-null, non-empty report set, and reports.m chooses ship
        // overlays over area overlays. A null or empty set leaves the current overlays in place.
        if (reports != null && ! reports.isEmpty())
        {
            if (reports.m)
                setShipOverlays(wsc, asc, vjc);
            else
                setAreaOverlays(wsc, asc);
        }
        // The camera reset does not depend on reports. c3 must not be null, and a non-null j0() is
        // cast to Gh.
        if (c3.j0() != null) {
            resetCameraTo(((Gh) c3.j0()).f());
            syncCameraFromMap();
        }
    }

    /**
     * Shows the list of route warnings; each entry opens the details of that warning,
     * the last entry opens the warning selection.
     */
    private void showRouteWarnings(w4 callback) {
        // If the map is not ready or the activity is not showing, nothing is shown and callback is
        // never passed on.
        if (!isMapNotReady() && !isFinishingOrStopped()) {
            pr route = BaseNavActivity.getSession().getRoute();
            String countText = formatWarningCount(route);
            // The title is the ROUTE_HAS_WARNINGS text followed by the count line from
            // formatWarningCount. That line starts with a newline, so it shows below the title.
            un options = new un(localize(Hv.a.ROUTE_HAS_WARNINGS) + countText, R.mipmap.alert2);
            // Child dialogs get reopen so that closing them rebuilds this list with the same
            // callback. The list is rebuilt rather than reused, so it reflects the route and
            // settings at that moment.
            w4 reopen = new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.showRouteWarnings(callback);
                }
            };
            Set shown = new HashSet<>();
            Er restrictions = route.u;
            for (Dr restriction : (Iterable<Dr>) restrictions) {
                Mt settings = BaseNavActivity.getSession().settings;
                Dr.a type = restriction.j;
                // Each restriction type gets at most one entry, built from its first occurrence in
                // route.u; later items of the same type are skipped through the shown set. A type
                // is also left out when settings.M rejects it, with isRestrictionRelevant(type)
                // passed in as the second argument.
                if (settings.M(type, onGuidanceEvent(type)) && !shown.contains(restriction.j)) {
                    shown.add(restriction.j);
                    String detail;
                    // the detail text is only added when there is a single occurrence
                    if (restrictions.S0(restriction.j) == 1 && !restriction.l.isEmpty()) {
                        detail = "\n" + restriction.l;
                    } else {
                        detail = "";
                    }
                    // Every case ends in continue, back to the for loop. The grouped labels below
                    // share one handler, but each type still gets its own entry, because shown is
                    // keyed by type.
                    switch (restriction.j) {
                        case OUT_OF_FUEL:
                            options.a(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    // OUT_OF_FUEL and CANNOT_FULLY_REACH_DESTINATION show no count
                                    // and open no list. Both zoom to route.p.k at level 15.0.
                                    NavigationActivity.this.centerOnLocation(route.p.k, 15.0);
                                }
                            }));
                            continue;
                        case ABOVE_MAX_SPEED:
                            // Types that can occur many times append formatCount with the number
                            // of occurrences of that type. The handler passes all of them, through
                            // route.u1, to showStepper.
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.SPEEDING, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case RULE_BVA:
                        case LICENSE_BVSP:
                        case RULE_WS:
                        case RULE_ED:
                        case RULE_GM:
                        case RULE_RPR:
                        case RULE_TZ:
                        case RULE_KGT:
                        case LICENSE_KVB2:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.RULE, 0, route.u1(restriction.j), 13, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_HIGH_SPEED:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.HIGH_SPEED_AREA, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case CANNOT_FULLY_REACH_DESTINATION:
                            options.a(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.centerOnLocation(route.p.k, 15.0);
                                }
                            }));
                            continue;
                        case DARK_ARRIVAL:
                            {
                                // The sun state is computed afresh from getLocation() each time
                                // this case is reached. It is not taken from the route.
                                qv.a sunState = new qv(getLocation().e()).k();
                                // Listed only when the sun state now, at the current location, is
                                // UP and differs from route.l.q.u. Otherwise the type is marked as
                                // shown but gets no entry.
                                if (route.l.q.u != sunState && sunState == qv.a.UP) {
                                    options.a(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                        @Override
                                        public void run() {
                                            NavigationActivity.this.showInfoWithCallback(NavigationActivity.this.localize(Hv.a.SUN_SETS_AT) + " \u00b1"
                                                    + qv.o(NavigationActivity.this.getLocation().e(), route.l.q.o), reopen);
                                        }
                                    }));
                                }
                                continue;
                            }
                        case LIGHT_ARRIVAL:
                            {
                                qv.a sunState = new qv(getLocation().e()).k();
                                // The mirror of DARK_ARRIVAL: listed only when the current sun
                                // state is not UP and differs from route.l.q.u. Otherwise the type
                                // is dropped silently.
                                if (route.l.q.u != sunState && sunState != qv.a.UP) {
                                    options.a(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                        @Override
                                        public void run() {
                                            NavigationActivity.this.showInfoWithCallback(NavigationActivity.this.localize(Hv.a.SUN_RISES_AT) + " \u00b1"
                                                    + qv.n(NavigationActivity.this.getLocation().e(), route.l.q.o), reopen);
                                        }
                                    }));
                                }
                                continue;
                            }
                        case NEEDS_PERMIT:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.STEPPER_PERMITS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case NEEDS_FLEMISH_PERMIT:
                            options.a(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity activity = NavigationActivity.this;
                                    activity.showInfoWithCallback(activity.localize(Hv.a.EXPLAIN_FLANDERS_PERMIT), reopen);
                                }
                            }));
                            continue;
                        case ENGINE_FORBIDDEN:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.STEPPER_ENGINE_FORBIDDEN, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case AGAINST_TRAFFIC_DIRECTION:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.STEPPER_ONE_WAY_VIOLATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case PASSAGE_BLOCKED:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.STEPPER_ENTRY_VIOLATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case NEEDS_RESERVATION:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.STEPPER_RESERVATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case CANOE_THROUGH_BIG_LOCK:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.CANOE_IN_BIG_LOCKS, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case NO_LEISURE_ENTRY:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.NO_SPORT_VIOLATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case NO_CARGO_ENTRY:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.ONLY_SPORT_VIOLATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_SEA:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.THROUGH_SEA, 0, route.u1(restriction.j), 13, reopen);
                                }
                            }));
                            continue;
                        case UNKNOWN_BRIDGE_HEIGHT:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.UNKNOWN_BRIDGE_HEIGHT, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case LONG_WAITING_TIME:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStopList(BaseNavActivity.getSession().waitingTimes.F0(), NavigationActivity.this.getLocation().e(), true, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_OPEN_WATER:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.THROUGH_OPEN_WATER, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_BIG_CANAL:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.THROUGH_BIG_CANALS, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case CHALLENGING_PASSAGE:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.CHALLENGING_PASSAGE, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case DANGEROUS_CROSSING:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.DANGEROUS_CROSSING, 0, route.u1(restriction.j), 14, reopen);
                                }
                            }));
                            continue;
                        case NEED_ACTUAL_MAP:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.ACTUAL_MAP_NEEDED, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case OBSTRUCTION:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.STEPPER_OBSTRUCTIONS, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case TIMEZONE_CHANGED:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.TIMEZONE_CHANGE, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case TRAFFIC_SEPARATION_AREA:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.TSS, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case CURRENT:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.STRONG_CURRENT, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case TIDAL:
                            options.a(new MenuItem2(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(Ru.TIDAL_AREA, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        // Types not handled above are logged and get no entry. The loop then goes
                        // on with the next restriction.
                        default:
                            {
                                Xh.t("unknown warning: " + restriction);
                                continue;
                            }
                    }
                }
            }
            // The selection entry is always appended last. The dialog therefore has at least one
            // entry even when no warning qualifies.
            options.a(new MenuItem2(localize(Hv.a.ROUTE_WARNINGS_SELECTION), R.mipmap.alert2, true,
                    new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.startTracking(reopen);
                }
            }));
            showMenuDialog(options, callback);
        }
    }

    private void prepareAndRun(w4 task) {
        // When Z is set, the session is reset before the task runs, never after it.
        if (BaseNavActivity.getSession().settings.Z()) {
            BaseNavActivity.getSession().reset();
        }
        postTask(task);
    }

    private void loadAndRun(String name, w4 task) {
        // The activity and the task go to LoadCallback. What runs once name has loaded is decided
        // there.
        BaseNavActivity.getSession().routeLoader.a(name, new LoadCallback(this, task));
    }

    private boolean showImageFile(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded. In that case the
        // view is left unchanged and the path is logged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            // The image replaces whatever previewImage showed before, and the view is made
            // visible.
            previewImage.setImageBitmap(bitmap);
            previewImage.setVisibility(View.VISIBLE);
            return true;
        }
        Xh.t("Cannot display file " + path);
        return false;
    }

    private String formatWarningCount(pr route) {
        int count = countAllowedRestrictions(route);
        // 0 gives "\n" + NO_WARNINGS, 1 gives "\n1 " + WARNING, and 3 gives "\n3 " + WARNINGS. The
        // count comes from countWarnings, not from the entries shown in the dialog.
        return count != 0 ? count != 1 ? "\n" + count + " " + localize(Hv.a.WARNINGS) : "\n1 " + localize(Hv.a.WARNING)
                : "\n" + localize(Hv.a.NO_WARNINGS);
    }

    private void clearMapOverlays() {

        // While the map is not ready, both lists keep their entries, and those entries are removed
        // by a later call.
        if (isMapNotReady()) {
            return;
        }
        // The areaPolygons lock guards both overlay lists. Each item is removed from the map
        // before its list is cleared, so no item stays drawn once its reference is dropped.
        synchronized (areaPolygons) {
            for (Polygon polygon : (List<Polygon>) areaPolygons) {
                mapboxMap.U(polygon);
            }
            areaPolygons.clear();
            for (Marker marker : (List<Marker>) areaMarkers) {
                mapboxMap.T(marker);
            }
            areaMarkers.clear();
        }
    }

    private void setSearchText(String text) {
        searchField.setText(text);
    }

    final void startFollowing() {
        // Without location permission, neither the map mode nor location updates change.
        if (hasLocationPermission()) {
            // The mode is set to FOLLOWING before location updates start, so the first update
            // already meets that mode.
            setMapMode(Jj.FOLLOWING);
            startLocationUpdates(locationListener2);
        }
    }

    private void registerBatteryReceivers() {
        // Each call passes a null receiver and is used only for its return value.
        // handleBatteryIntent runs once per filter, in this order, and must accept whatever comes
        // back.
        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_POWER_CONNECTED)));

        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED)));

    }

    private static int vesselIconFor(Gh report) {
        switch ( report.Z1()) {

            case CANOE:
                return R.mipmap.canoe;
            case RESCUE:
                return R.mipmap.rescueboat;
            case CAR:
                return R.mipmap.car;

            case FISHING:
                return R.mipmap.fishingboat;

            case YACHT:
                return R.mipmap.yacht;

            case CRUISER:
                return R.mipmap.cruiser;

            // TENDER, HIGH_SPEED and PILOT share one icon.
            case TENDER:
            case HIGH_SPEED:
            case PILOT:
                return R.mipmap.speedboat;

            case PASSENGER:
                return R.mipmap.cruiseship;

            case TANKER:
                return R.mipmap.oiltanker;

            case TUG:
                return R.mipmap.tugboat;

            case CARGO_SHIP:
                return R.mipmap.cargo_ship;

            case CONSOLE_BOAT:
                return R.mipmap.console_boat;

            // Any vessel type not listed above falls back to the generic ais_ship icon.
            default:
                return R.mipmap.ais_ship;
        }
    }

    /**
     * Creates a vessel report based on the current navigation state.
     * Includes route details if navigation is active.
     * @return A vessel report configured for the current trip, or for the current position only.
     */
    private Gh buildVesselInfo() {
        I3 userBoat =  BaseNavActivity.getBoat();
        String draft = BaseNavActivity.getSession().settings.A();
        String air_draft = BaseNavActivity.getSession().settings.B();
        // report about the current route
        if (BaseNavActivity.getSession().isNavigating()) {
            pr current = BaseNavActivity.getSession().getRoute();
            return current.z1(userBoat.k, getLocation().f(), userBoat, draft, air_draft, 15, null);
        } else if (hasBoatData()) {
            String message = BaseNavActivity.getSession().reportFormatter.F(BaseNavActivity.getSession().destination, getTileLanguage()).t1(getPosition(), false, false);
            // The sum of h7.B1() and getNavigationDistance(), passed to h2 as remaining_time.
            int remaining_time = h7.B1() + getNavigationDistance();
            return userBoat.h2(userBoat.k, getLocation().f(), userBoat, draft, BaseNavActivity.getSession().destination,
                    message, remaining_time, air_draft, null);
        } else {
            // With no navigation and no boat data, the report covers only the boat, the current
            // location and the drafts.
            return userBoat.i2(userBoat.k, getLocation().f(), draft, air_draft, null);
        }
    }

    private boolean ensureSessionOrSplash() {
        if (!s1.a()) {
            // When not initialized, the splash screen is launched and false is returned. Callers
            // should stop their own work then.
            MapDownloadActivity.launch(this);
            return false;
        }
        return true;
    }

    /** Returns the area nearest to the position, or {@code null} if it lies farther than 100 away. */
    private fa findFavouriteAt(cc position) {
        ga areas = BaseNavActivity.getSession().chartData.b;
        // jc is built from the full U0() set of chartData.b on every call.
        fa area = (fa) new jc(areas.U0()).V0(position);
        // Null covers both cases, no area found at all and an area for which f().u0(position,
        // 100.0) fails. Callers cannot tell these apart.
        return area == null || !area.f().u0(position, 100.0) ? null : area;
    }

    private ImageView pinImage;
    protected ImageView centerIcon;
    private c homeMarker;
    private c shipMarker;
    private Button startButton;
    private LinearLayout bottomBar;
    private EditText searchInput;

    /**
     * Any one of these nine buttons being VISIBLE makes this true. INVISIBLE and GONE both count
     * as hidden.
     */
    private boolean hasVisibleButtons() {
        return arrivalsButton.getVisibility() == View.VISIBLE
                || menuButton3.getVisibility() == View.VISIBLE
                || maxSpeedButton.getVisibility() == View.VISIBLE
                || settingsButton.getVisibility() == View.VISIBLE
                || confirmButton.getVisibility() == View.VISIBLE
                || clearButton.getVisibility() == View.VISIBLE
                || zoomInButton.getVisibility() == View.VISIBLE
                || menuButton.getVisibility() == View.VISIBLE
                || compassButton.getVisibility() == View.VISIBLE;
    }

    private void handleLocationBubbleClick() {
        if (isMapNotReady()) {
            return;
        }

        BaseNavActivity.getLogger().e("locationbubbleclick");
        // The outdated-map check returns before any mode handling. Its action runs
        // checkConnectionOrRetry instead of reopening the bubble.
        if (needsMapUpdate()) {
            showErrorWithAction(localize(Hv.a.EXPLAIN_MAP_OUTDATED), new w4() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            });
            return;
        }

        Jj mode = currentMode();
        // Modes not listed below do nothing. currentMode() must not return null, because switching
        // on a null enum throws NullPointerException.
        switch (mode) {
            case PANNING, SHOWING_SEARCH_RESULT:
                showLocationBubble(BaseNavActivity.getSession().w, false);
                break;
            case FOLLOWING, SHOWING_ROUTE:
                if (BaseNavActivity.getSession().n()) {
                    showRouteMenu();
                } else {
                    showLocationBubble(getNavigator().e(), true);
                }
                break;
            case STEPPING:
                if (getStepperMode() == Ru.STEPPER_STOPS) {
                    // The element at getStepperIndex() must be an Su, or the cast throws
                    // ClassCastException.
                    Su i = (Su) BaseNavActivity.getMapSettings().F0().get(getStepperIndex());
                    // The label stays empty when the stop is neither z0() nor A0(). z0() is tested
                    // first, so BRIDGE wins when both are true.
                    String s = "";
                    if (i.z0()) {
                        s = localize(Hv.a.BRIDGE);
                    } else if (i.A0()) {
                        s = localize(Hv.a.SHIPLOCK);
                    }
                    showInfoMessage(i.p0(getTileLanguage(), s), buildPointDescription(i, true));
                } else {
                    showLocationBubble(BaseNavActivity.getSession().w, false);
                }
                break;
            case CHASING_SHIP:
                // Chasing a ship opens no menu here; it only switches the camera back to
                // FOLLOWING.
                setCameraMode(Jj.FOLLOWING);
                break;
        }
    }

    private void clearRouteLine() {
        if (mapboxMap == null) {
            return;
        }
        // Clearing the field after removal makes a repeated call do nothing.
        if (routeLine != null) {
            mapboxMap.V(routeLine);
            routeLine = null;
        }
    }

    private void resetCameraToNorth() {
        if (mapboxMap == null) {
            return;
        }

        mapboxMap.X(
                new CameraPosition.b()
                        .a(0.0)
                        .e(0.0)
                        .b());

        // Uses the same a(0.0) and e(0.0) as moveCameraTo but sets no target or zoom. q is zeroed
        // before the refresh calls.
        BaseNavActivity.getSession().q = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    /**
     * Only fb entries whose G0() equals realFriend are tested, and entries with no Gh or a null
     * f() are skipped. The result wraps an empty list, never null, when nothing matches.
     */
    private Hh findNearbyItems(final cc point, final boolean realFriend) {
        final List<Gh> found = new ArrayList<>();
        BaseNavActivity.getRouteStore().G0(new Yq<fb>() {
            @Override
            public void c(fb friend) {
                if (friend.G0() == realFriend) {
                    final Gh foundVessel = BaseNavActivity.getSession().A.P0(friend);
                    if (foundVessel != null && foundVessel.f() != null) {
                        if (friend.F0(point.s0(foundVessel.f()))) {
                            found.add(foundVessel);
                        }
                    }
                }
            }
        });
        return new Hh(found, true);
    }

    /**
     * The retry task reopens this same bubble with the same point and angledView, so items that
     * come back here show the menu again.
     */
    private void showLocationBubble(final cc point, final boolean angledView) {

        final w4 retry = new w4() {
            @Override
            public void run() {
                showLocationBubble(point, angledView);
            }
        };

        un menu = new un(localize(Hv.a.USE_THIS_LOCATION), R.mipmap.point_on_map);
        menu.i();

        addPlanRouteItems(menu, point, angledView);
        if (!BaseNavActivity.getSession().u()) {
            // With angledView set, the departure and target items are passed false as their third
            // argument, and the via item is left out entirely.
            menu.a(new MenuItem2(localize(Hv.a.AS_DEPARTURE), R.mipmap.departure, !angledView, new w4() {
                @Override
                public void run() {
                    BaseNavActivity.getSession().n = point;
                    BaseNavActivity.getLogger().f("departure", point.Q());
                    syncCameraFromMap();
                    addMapMarkers();
                    // The departure is stored and markers redrawn first; a new route is requested
                    // only when session.n() is true.
                    if (BaseNavActivity.getSession().n()) {
                        requestRoute(BaseNavActivity.getCurrentBoat(), currentTargetPoint(), BaseNavActivity.getMapSettings().B0(), getCurrentRouteInfo(), false, 0);
                    }
                }
            }));
        }
        menu.a(new MenuItem2(localize(hasBoatData() ? Hv.a.REMOVE_TARGET : Hv.a.SET_AS_TARGET), R.mipmap.target, !angledView, new w4() {
            @Override
            public void run() {
                // The label was chosen when the menu was built, but hasBoatData() is checked again
                // here, so the action follows the state at click time.
                if (!hasBoatData()) {
                    NavigationActivity.this.startFollowingDestination(point);
                    NavigationActivity.this.setCameraMode(Jj.FOLLOWING);
                } else {
                    NavigationActivity.this.clearTarget();
                }
            }
        }));
        menu.a(new MenuItem2(localize(Hv.a.SEARCH_POI), R.mipmap.magnifier, true, new w4() {
            @Override
            public void run() {
                NavigationActivity.this.moveCamera(point, false, retry);
            }
        }));
        addDepartureMenuItem(menu);
        if (!angledView) {
            menu.a(new MenuItem2(localize(Hv.a.AS_VIA), R.mipmap.whitepin, true, new w4() {
                @Override
                public void run() {
                    if (BaseNavActivity.getSession().n()) {
                        NavigationActivity.this.addViaPoint(point);
                    } else {
                        NavigationActivity.this.showInfoThen(Hv.a.PLAN_ROUTE_FIRST, retry);
                    }
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.AS_FAVOURITE), R.mipmap.star, true, new w4() {
            @Override
            public void run() {
                String name = BaseNavActivity.getSession().D.d(point, getFormatter(), BaseNavActivity.isCurrentBoatActive());
                String desc = qg.P0(getTileLanguage());
                fa f = getStatistics().W0(name, desc, point);
                BaseNavActivity.getLogger().m("createfavourite", f.Q());
                addMapMarkers();
                centerOnLocation(point, getCameraZoom());
                showMarkerDetails(f, null);
            }
        }));

        menu.a(new MenuItem2(localize(Hv.a.REPORT_MAP_ERROR), R.mipmap.write_map, BaseNavActivity.isMapVisible(), new MapErrorReportTask(this, point)));
        menu.a(new MenuItem2(localize(Hv.a.AS_HOME), R.mipmap.home_marker, true, new SetHomeTask(this, point)));
        menu.a(new MenuItem2(localize(Hv.a.COPY), R.mipmap.copy, true, new w4() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("NavKid", point.a0());
                    clipboard.setPrimaryClip(clip);
                    BaseNavActivity.getLogger().f("copycoordinates", point.Q());
                } catch (Exception ex) {
                    Xh.w("cannot copy to clipboard", ex);
                }
            }
        }));

        // Appears only when isDebug() is true and session.u() is false.
        if (BaseNavActivity.isDebug()) {
            if (!BaseNavActivity.getSession().u()) {
                menu.a(new MenuItem2("Fake the GPS location here", R.mipmap.padlock, true, new w4() {
                    @Override
                    public void run() {
                        moveToAndFollow(point);
                    }
                }));
            }
        }

        if (getNavigator().k()) {
            menu.a(new MenuItem2(localize(Hv.a.RESET_FAKE_LOCATION), R.mipmap.gps, getNavigator().k(), new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.resetNavigation2();
                }
            }));
        }

        // Passing retry reopens the bubble after the setting is toggled.
        menu.a(createBoolSettingItem("biglocationbubble", true, localize(Hv.a.SHOW_BIG_TEXT_DESC), R.mipmap.textinput, true, retry));
        showMenuDialog(menu, null);

    }

    private void clearPreviewLine() {
        if (mapboxMap == null) {
            return;
        }
        if (alternativeRouteLine != null) {
            mapboxMap.V(alternativeRouteLine);
            alternativeRouteLine = null;
        }
    }

    private void zoomToRoute() {
        if (isMapNotReady()) {
            return;
        }

        pr route = getPosition();
        if (route == null) {
            Xh.r("No route to show");
            return;
        }

        // resetCamera runs before the bounds are applied.
        resetCamera();

        ic b = route.b();
        cc nw = b.k, se = b.l;

        // The bounds are built from the k and l corners of the route's ic. Paddings are given in
        // dp and converted with dpToPx.
        LatLngBounds bounds = new LatLngBounds.b()
                .b(BaseNavActivity.toLatLng(nw))
                .b(BaseNavActivity.toLatLng(se))
                .a();
        this.mapboxMap.D(com.mapbox.mapboxsdk.camera.a.b(bounds,
                dpToPx(30),
                dpToPx(150),
                dpToPx(30),
                dpToPx(160)));

        updateRouteDisplay();
    }

    /**
     * r() false shows an error whose action retries the connection. Otherwise u() asks to renew,
     * and an m() below 7 warns; for example, 6 warns and 7 does not. refreshCamera runs only in
     * the r() true branch.
     */
    private void checkSubscription() {
        if (!BaseNavActivity.getSession().x.r()) {
            showErrorMessage(localize(Hv.a.MAP_SUBSCRIPTION), localize(Hv.a.TRIAL_IS_OVER), new w4() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            });
        } else {
            if (BaseNavActivity.getSession().x.u()) {
                showYesNoDialog(localize(Hv.a.EXPIRED_RENEW_QUESTION), new Yq<Boolean>() {
                    @Override
                    public void c(Boolean yes) {
                        // The answer arrives later, so map readiness is checked again before
                        // acting.
                        if (isMapNotReady()) {
                            return;
                        }

                        if (yes) {
                            checkConnectionOrRetry();
                        }
                    }
                });
            } else if (BaseNavActivity.getSession().x.m() < 7) {
                showErrorAlert(localize(Hv.a.WARNING_MAP_ALMOST_EXPIRED));
            }
            refreshCamera();
        }
    }

    /**
     * A stop qualifies only when G2() is true, M1() is a positive index and l1() gives a non-empty
     * schedule. The strict comparison keeps the first of equally near stops. Returns null when
     * none qualify.
     */
    private Sm findNearestStop(final ic maxDistance) {

        List<Sm> stops = BaseNavActivity.getTrip().g0(maxDistance);
        double minDistance = Double.MAX_VALUE;
        Sm nearestStop = null;
        cc me = maxDistance.f();
        for (Sm arc : stops) {
            if (arc.G2()) {
                Integer idx = arc.M1();
                if (idx != null && idx > 0) {
                    Fw schedule = BaseNavActivity.getTrip().l1(idx);
                    if (schedule != null && schedule.isEmpty() == false) {
                        double dst = me.s0(arc.O2());
                        if (dst < minDistance) {
                            minDistance = dst;
                            nearestStop = arc;
                        }
                    }
                }
            }
        }
        return nearestStop;
    }

    private void clearTrackLine() {
        if (mapboxMap == null) {
            return;
        }
        if (plannedRouteLine != null) {
            mapboxMap.V(plannedRouteLine);
            plannedRouteLine = null;
        }
    }

    private void moveCameraTo(cc newTarget, int newZoom) {
        if (mapboxMap == null) {
            return;
        }

        // The zoom is clamped before use. q is zeroed before refreshRouteState and
        // updateRouteCamera so both see the reset value.
        mapboxMap.X(
                new CameraPosition.b()
                        .d(BaseNavActivity.toLatLng(newTarget))
                        .a(0.0)
                        .f(clampZoom(newZoom))
                        .e(0.0)
                        .b());

        BaseNavActivity.getSession().q = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    protected boolean isCameraLocked() {
        return BaseNavActivity.getSession().r();
    }

    /**
     * No track means false. A track without an active route may start. An active route needs a
     * non-null I0() whose k0() is true.
     */
    public boolean canStartNavigation() {
        if (!hasActiveTrack()) {
            return false;
        }

        if (!isRouteActive()) {
            return true;
        }

        zr rs = BaseNavActivity.getMapSettings().I0();
        if (rs == null) {
            return false;
        }

        return rs.k0();
    }

    protected void clearTarget() {
        // Clearing m alone is not enough; the route lines are redrawn so the old target's line
        // goes away.
        BaseNavActivity.getSession().m = null;
        updateRouteLines();
    }

    void fetchInBackground(final w4 callback) {

        final w4 retrieve = new w4() {
            @Override
            public void run() {
                fetchInBackground(callback);
            }
        };

        // The route JSON is read on the calling thread, so the worker uses the value from call
        // time. The pool runs at most four tasks at once; extra ones wait in its queue.
        final String routeJson = BaseNavActivity.getSession().N.f();
        executor.execute(() -> requestAndRun(routeJson, callback));
    }

    protected void showSafetyReminder(w4 nextStep) {

        // count is incremented only when days > 0, and the test below uses the value read before
        // the increment. Example: count 2 and days 1 stores 3 and shows the reminder. On the next
        // run count is 3, so the reminder shows only if weeks >= 3.
        int count = BaseNavActivity.getPreferences().a1("runs", 0);
        int days = h7.t0(BaseNavActivity.getPreferences().b1("runs"));
        int weeks = h7.O1(BaseNavActivity.getPreferences().b1("runs"));
        if (days > 0) {
            BaseNavActivity.getPreferences().g1("runs", count + 1);
        }

        if ((days > 0 && count < 3) || weeks >= 3) {
            showErrorMessage(localize(Hv.a.SAFETY_REMINDER), localize(Hv.a.SAFETY_TEXT), nextStep);
        } else {
            // With no reminder, nextStep is posted instead of run directly.
            postTask(nextStep);
        }
    }

    public boolean isRouteActive() {
        if (!hasActiveTrack()) {
            return false;
        }

        // Needs an active track and a position. Then either v1() or hasRouteData() is enough.
        pr route = this.getPosition();
        if (route == null) {
            return false;
        }

        if (route.v1()) {
            return true;
        }

        if (hasRouteData()) {
            return true;
        }

        return false;
    }

    protected void updateDepartureMarker(boolean isPlanned) {
        // A route is requested only while session.n() is true and tracking is off. The fifth
        // argument is the inverse of isPlanned.
        if (BaseNavActivity.getSession().n() && !isTrackingEnabled()) {
            requestRoute(BaseNavActivity.getCurrentBoat(), currentTargetPoint(), BaseNavActivity.getMapSettings().B0(), getCurrentRouteInfo(), !isPlanned, 0);
        }
    }

    void handleLocationUpdate(boolean ok) {
        if (ok) {
            updateMapStyle(getNavigator().e());
        } else {
            // When ok is false, the style is updated only if N.c() holds, and only after z.c()
            // calls back. That callback updates the style whatever locationChanged is, and hands
            // errors to onError instead of throwing.
            final boolean isTime = BaseNavActivity.getSession().N.c();

            if (isTime) {
                BaseNavActivity.getSession().z.c(getNavigator().e(), new Yq<Boolean>() {
                    @Override
                    public void c(Boolean locationChanged) {
                        try {
                            updateMapStyle(getNavigator().e());
                        } catch (Exception ex) {
                            onError(ex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs during construction, before onCreate, and after the field initialisers above it, since
     * Java runs them in declaration order.
     */
    private final boolean initialized = ensureSessionOrSplash();

    // A few country names are matched directly; the rest go through their two-letter code.
    int countryFlagResource(String countryName) {
        // A string switch throws NullPointerException on a null name. Full names are matched
        // before the code lookup; Faroe Islands, Hong Kong and Madeira reuse flag_dk, flag_cn and
        // flag_pt.
        switch (countryName) {
            case "Cook Islands":
                return com.dorlalor.navkid.R.mipmap.flag_ck;
            case "Antigua and Barbuda":
                return com.dorlalor.navkid.R.mipmap.flag_ag;
            case "Faroe Islands":
                return com.dorlalor.navkid.R.mipmap.flag_dk;
            case "Hong Kong":
                return com.dorlalor.navkid.R.mipmap.flag_cn;
            case "United States of America":
                return com.dorlalor.navkid.R.mipmap.flag_us;
            case "United Kingdom":
                return com.dorlalor.navkid.R.mipmap.flag_gb;
            case "Madeira":
                return com.dorlalor.navkid.R.mipmap.flag_pt;
        }

        // Upper-cased so the cases below match whatever letter case wi.o returns.
        String countryCode = wi.o(countryName).toUpperCase();

        switch (countryCode) {
            case "VC":
                return com.dorlalor.navkid.R.mipmap.flag_vc;
            case "US":
                return com.dorlalor.navkid.R.mipmap.flag_us;
            case "ZA":
                return com.dorlalor.navkid.R.mipmap.flag_za;
            case "VU":
                return com.dorlalor.navkid.R.mipmap.flag_vu;
            case "UK":
                return com.dorlalor.navkid.R.mipmap.flag_gb;
            case "UA":
                return com.dorlalor.navkid.R.mipmap.flag_ua;
            case "TV":
                return com.dorlalor.navkid.R.mipmap.flag_tv;
            case "TR":
                return com.dorlalor.navkid.R.mipmap.flag_tr;
            case "SG":
                return com.dorlalor.navkid.R.mipmap.flag_sg;
            case "SE":
                return com.dorlalor.navkid.R.mipmap.flag_se;
            case "SA":
                return com.dorlalor.navkid.R.mipmap.flag_sa;
            case "RS":
                return com.dorlalor.navkid.R.mipmap.flag_rs;
            case "RO":
                return com.dorlalor.navkid.R.mipmap.flag_ro;
            case "PW":
                return com.dorlalor.navkid.R.mipmap.flag_pw;
            case "PT":
                return com.dorlalor.navkid.R.mipmap.flag_pt;
            case "PL":
                return com.dorlalor.navkid.R.mipmap.flag_pl;
            case "PA":
                return com.dorlalor.navkid.R.mipmap.flag_pa;
            case "NZ":
                return com.dorlalor.navkid.R.mipmap.flag_nz;
            case "NO":
                return com.dorlalor.navkid.R.mipmap.flag_no;
            case "NL":
                return com.dorlalor.navkid.R.mipmap.flag_nl;
            case "MT":
                return com.dorlalor.navkid.R.mipmap.flag_mt;
            case "MH":
                return com.dorlalor.navkid.R.mipmap.flag_mh;
            case "MC":
                return com.dorlalor.navkid.R.mipmap.flag_mc;
            case "LU":
                return com.dorlalor.navkid.R.mipmap.flag_lu;
            case "LT":
                return com.dorlalor.navkid.R.mipmap.flag_lt;
            case "LR":
                return com.dorlalor.navkid.R.mipmap.flag_lr;
            case "LI":
                return com.dorlalor.navkid.R.mipmap.flag_li;
            case "JP":
                return com.dorlalor.navkid.R.mipmap.flag_jp;
            case "IT":
                return com.dorlalor.navkid.R.mipmap.flag_it;
            case "IS":
                return com.dorlalor.navkid.R.mipmap.flag_is;
            case "IM":
                return com.dorlalor.navkid.R.mipmap.flag_im;
            case "IE":
                return com.dorlalor.navkid.R.mipmap.flag_ie;
            case "HU":
                return com.dorlalor.navkid.R.mipmap.flag_hu;
            case "HR":
                return com.dorlalor.navkid.R.mipmap.flag_hr;
            case "GR":
                return com.dorlalor.navkid.R.mipmap.flag_gr;
            case "GI":
                return com.dorlalor.navkid.R.mipmap.flag_gi;
            case "GG":
                return com.dorlalor.navkid.R.mipmap.flag_gg;
            case "FR":
                return com.dorlalor.navkid.R.mipmap.flag_fr;
            case "FI":
                return com.dorlalor.navkid.R.mipmap.flag_fi;
            case "ES":
                return com.dorlalor.navkid.R.mipmap.flag_es;
            case "DK":
                return com.dorlalor.navkid.R.mipmap.flag_dk;
            case "DE":
                return com.dorlalor.navkid.R.mipmap.flag_de;
            case "CZ":
                return com.dorlalor.navkid.R.mipmap.flag_cz;
            case "CY":
                return com.dorlalor.navkid.R.mipmap.flag_cy;
            case "CN":
                return com.dorlalor.navkid.R.mipmap.flag_cn;
            case "CH":
                return com.dorlalor.navkid.R.mipmap.flag_ch;
            case "CA":
                return com.dorlalor.navkid.R.mipmap.flag_ca;
            case "BZ":
                return com.dorlalor.navkid.R.mipmap.flag_bz;
            case "BS":
                return com.dorlalor.navkid.R.mipmap.flag_bs;
            case "BM":
                return com.dorlalor.navkid.R.mipmap.flag_bm;
            case "BG":
                return com.dorlalor.navkid.R.mipmap.flag_bg;
            case "BE":
                return com.dorlalor.navkid.R.mipmap.flag_be;
            case "BB":
                return com.dorlalor.navkid.R.mipmap.flag_bb;
            case "AU":
                return com.dorlalor.navkid.R.mipmap.flag_au;
            case "AT":
                return com.dorlalor.navkid.R.mipmap.flag_at;
            case "AD":
                return com.dorlalor.navkid.R.mipmap.flag_vc;
            // Any code not listed above gets flag1.
            default:
                return com.dorlalor.navkid.R.mipmap.flag1;
        }
    }

    /**
     * Debug builds return true before the selected object is consulted.
     */
    protected boolean isRouteTracking() {
        return BaseNavActivity.isDebug() || BaseNavActivity.getSession().selectedObject.r2();
    }

    /**
     * Same as getTextColor, except that following or navigating takes precedence and gives blue.
     */
    protected int getStatusColor() {
        if (isNavigating3()) {
            return 0xFF3080FF;
        }

        if (hasActiveTrack()) {
            // -8372096 is the opaque ARGB colour 0xFF804080. getTextColor and getTrackColor use
            // the same value, so change all three together.
            return canStartNavigation() ? Color.BLACK : -8372096;
        }

        return Color.BLACK;
    }

    protected void reportMapError(cc point, String description) {
        String appId = BaseNavActivity.getSession().settings.f();
        // Written to preferences before submit is called, so the put has already happened even if
        // submission throws.
        BaseNavActivity.getPreferences().putString("issuedescription", description);

        BaseNavActivity.getSession().issueReporter.submit(appId, point, getTripId(), "NavKid Map Error", description, new IssueReportCallback(this, point, description));
    }

    protected void maybeShowWarning() {
        if (!BaseNavActivity.getSession().isTargetLocked()) {
            if (hasBoatData()) {
                // Clears the target once distanceFrom reports under 40.0, but only when the target
                // is unlocked and boat data exists. hasBoatData() is checked before distanceFrom
                // is called.
                if (distanceFrom(BaseNavActivity.getSession().targetLocation) < 40.0) {
                    clearTarget();
                }
            }
        }
    }

    protected boolean isFollowingMode() {
        return BaseNavActivity.getSession().isFollowing();
    }

    protected void setMapMode(Jj mode) {
        // Nothing happens, not even the tile reload, unless s1.a() holds.
        if (!s1.a()) {
            return;
        }

        if (!hasLocationPermission()) {
            BaseNavActivity.getSession().mapCenter = getNavigator().getPosition();
            BaseNavActivity.getSession().tileLoader.load(BaseNavActivity.getSession().mapCenter, getTileLanguage());

            // Without location permission the map is recentred on the navigator and tiles reload.
            // A FOLLOWING request stops here, so the map state never becomes following; any other
            // mode continues.
            if (mode == Jj.FOLLOWING) {
                return;
            }
        }

        BaseNavActivity.getSession().setMapState(mode);

        // While following or navigating, tiles are reset and reloaded for mapCenter and the
        // distance views turn the same blue getStatusColor uses. Otherwise both go black.
        if (isNavigating3()) {
            BaseNavActivity.getSession().tileLoader.reset();
            BaseNavActivity.getSession().tileLoader.load(BaseNavActivity.getSession().mapCenter, getTileLanguage());
            updateCurrentInfo();
            distanceText.setBackgroundColor(0xFF3080FF);
            distanceLabel.setBackgroundColor(0xFF3080FF);
        } else {
            distanceText.setBackgroundColor(Color.BLACK);
            distanceLabel.setBackgroundColor(Color.BLACK);
        }

        if (isCameraLocked()) {
            refreshRouteState();
            updateSelectedInfo();
        }

        // Runs last, so it sees the map state set above and the results of the refreshes.
        updateViewsForState();
    }

    protected boolean isNavigating3() {
        return isFollowingMode() || hasActiveRoute();
    }

    protected int getTextColor() {
        if (hasActiveTrack()) {
            return canStartNavigation() ? Color.BLACK : -8372096;
        }

        return Color.BLACK;
    }

    protected void clearSelection() {
        BaseNavActivity.getSession().selectedTarget = null;
    }

    protected void recenterMap() {
        handleRouteUpdate(true, BaseNavActivity.getMapSettings().getRouteMode());
    }

    protected void updateObjectInfo(Rm rm, boolean forceShow) {
        requestRainForecast(rm.s.j, forceShow);
        boolean empty = BaseNavActivity.getSession().pendingUploads.isEmpty();
        // The 10.0 threshold is inclusive. isNavigating2() turns zoomedIn off at any camera zoom,
        // which hides every zoom-gated button below.
        boolean zoomedIn = getCameraZoom() >= 10.0 && !isNavigating2();

        // Java precedence groups this as !empty || (k2() && zoomedIn && K0()), so pending uploads
        // show the button at any zoom and whatever K0() says, while the other case needs all
        // three.
        if (!empty || rm.k2() && zoomedIn && BaseNavActivity.getSession().settings.K0()) {
            int t = !empty ? com.dorlalor.navkid.R.drawable.cloud_ok : com.dorlalor.navkid.R.drawable.phone;
            Drawable drawable = getIcon(t);

            settingsButton.setImageDrawable(drawable);
            settingsButton.setBackgroundColor(0xFFF0F000);
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setTag(rm);
        } else {
            // Hidden first, so a null or empty key, or a key with no icon, leaves the button
            // hidden.
            settingsButton.setVisibility(View.INVISIBLE);

            if (rm.l2()) {
                String categoryId = rm.J2();
                if (categoryId != null && !categoryId.isEmpty()) {
                    int categoryIcon = getCategoryIcon(categoryId);

                    if (categoryIcon != 0) {
                        int styleColor = getStyleTextColor(categoryId);

                        settingsButton.setBackgroundColor(styleColor);
                        // The tag here is rm.r, but the upload branch above tags rm itself, so
                        // anything reading this button's tag has to accept both.
                        settingsButton.setTag(rm.r);

                        Drawable drawable = getIcon(categoryIcon);

                        settingsButton.setImageDrawable(drawable);
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        Integer limit = rm.Y1();

        // Any one of these hides the button: neither zoomed in nor forced, no active current boat,
        // O0() off, or no limit.
        if ((!zoomedIn && !forceShow) || !BaseNavActivity.isCurrentBoatActive() || !BaseNavActivity.getSession().settings.O0() || limit == null) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            boolean inLimitRange = rm.i2();

            clearButton.setTag(rm);

            Drawable drawable = getIcon(inLimitRange ? com.dorlalor.navkid.R.drawable.areavhfshield : com.dorlalor.navkid.R.drawable.objectvhfshield);

            clearButton.setTextColor(inLimitRange ? Color.BLACK : Color.WHITE);
            clearButton.setBackground(drawable);
            clearButton.setVisibility(View.VISIBLE);

            // Locale.US keeps the padded digits ASCII on every device. A limit of 6 gives "06", 16
            // stays "16", and 123 is not truncated.
            String label = qg.S0(getTileLanguage()) + "\n" + String.format(Locale.US, "%02d", limit);

            clearButton.setText(label);
        }

        if (zoomedIn && BaseNavActivity.getSession().settings.N0() && rm.r2() && rm.X1() != 0.0) {
            maxSpeedButton.setVisibility(View.VISIBLE);

            // A W1() of exactly 99.0 skips formatting. That case and any formatted text equal to
            // "99" both display "*", while the tag keeps "99".
            String distance = rm.W1() == 99.0 ? "99" : formatDistance(rm.X1());

            maxSpeedButton.setTag(distance);
            if ("99".equals(distance)) {
                maxSpeedButton.setText("*");
            } else {
                // Every space in the formatted text becomes a line break, so a multi-word value
                // stacks inside the button.
                maxSpeedButton.setText(distance.replace(" ", "\n"));
            }
        } else {
            maxSpeedButton.setVisibility(View.INVISIBLE);
        }

        I3 boat = BaseNavActivity.getBoat();
        // getVesselTypeLabel and getSpecialLabel must not return null, since the result goes
        // straight into isEmpty(). An empty string hides the button.
        String label = BaseNavActivity.getSession().settings.Q0() ? getVesselTypeLabel(rm, boat) : "";

        if (!label.isEmpty()) {
            compassButton.setVisibility(View.VISIBLE);
            compassButton.setText(label);
        } else {
            compassButton.setVisibility(View.INVISIBLE);
        }

        String specialLabel = BaseNavActivity.getSession().settings.Q0() ? getSpecialLabel(boat, rm) : "";

        if (!specialLabel.isEmpty()) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(specialLabel);
        } else {
            confirmButton.setVisibility(View.INVISIBLE);
        }

        if (zoomedIn && BaseNavActivity.getSession().settings.M0()) {
            // Looked up twice, first with true and then with false. Each button appears only when
            // its own result is non-empty, and it carries that result as its tag.
            Bt nearby = findNearbyItems(rm.s.j, true);

            if (nearby.isEmpty()) {
                zoomInButton2.setVisibility(View.INVISIBLE);
            } else {
                zoomInButton2.setTag(nearby);
                zoomInButton2.setVisibility(View.VISIBLE);
            }

            Bt o = findNearbyItems(rm.s.j, false);

            if (o.isEmpty()) {
                menuButton2.setVisibility(View.INVISIBLE);
            } else {
                menuButton2.setTag(o);
                menuButton2.setVisibility(View.VISIBLE);
            }
        } else {
            zoomInButton2.setVisibility(View.INVISIBLE);
            menuButton2.setVisibility(View.INVISIBLE);
        }

        // Only updateSelectedInfo passes forceShow, so the current-object refresh never shows
        // arrivals. A null or empty list hides the button.
        if (forceShow && zoomedIn && BaseNavActivity.getSession().settings.J0()) {
            Bt bj = BaseNavActivity.getSession().arrivalsProvider.getArrivals();
            if (bj != null && !bj.isEmpty()) {
                arrivalsButton.setTag(bj);
                arrivalsButton.setVisibility(View.VISIBLE);
            } else {
                arrivalsButton.setVisibility(View.INVISIBLE);
            }
        } else {
            arrivalsButton.setVisibility(View.INVISIBLE);
        }

        updateInfoPanel2();
    }

    protected boolean isShowingRoute() {
        return currentMode() == Jj.SHOWING_ROUTE;
    }

    protected void updateSelectedInfo() {
        if (!s1.a()) {
            return;
        }
        Rm rm = BaseNavActivity.getSession().selectedObject;
        if (rm == null) {
            updateInfoPanel2();
        } else {
            // forceShow is true here and false in updateCurrentInfo. That lets the clear button
            // show while zoomed out and enables the arrivals button.
            updateObjectInfo(rm, true);
        }
    }

    protected void resetNavigation() {
        // Navigation stops and the route and pending uploads are cleared before the views refresh,
        // so the refreshes below see no route and no pending uploads.
        if (s1.a()) {
            BaseNavActivity.getSession().stopNavigation();
            BaseNavActivity.getMapSettings().clearRoute();
            BaseNavActivity.getSession().pendingUploads.clear();
            updateViewsForState();
            updateSelectedInfo();
            refreshMap(true);
            showMapAdditions();
            BaseNavActivity.getSession().settings.e0(null);
        }
    }

    protected boolean hasActiveRoute() {
        return BaseNavActivity.getSession().isNavigating();
    }

    protected void updateCurrentInfo() {
        Rm rm = BaseNavActivity.getSession().currentObject;
        if (rm == null) {
            updateInfoPanel2();
        } else {
            updateObjectInfo(rm, false);
        }
    }

    protected void initLayout() {
        restoreActiveTab();
    }

    protected void showBlurredOverlay(Runnable runnable) {
        previewImage.setImageDrawable(getIcon(com.dorlalor.navkid.R.mipmap.blurred_qr));
        previewImage.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper. The 50 ms delay lets the placeholder
        // image be drawn before the runnable runs.
        new Handler().postDelayed(runnable, 50L);
    }

    protected void restoreActiveTab() {
        int tab = activeTabIndex;
        // Index 0 means there is no tab to restore.
        if (tab != 0) {
            setLayoutHeight(infoPanel, tab);
        }
    }

    protected String getIssueStatusText(if_.a status) {
        switch (status) {
            case REPORTED:
                return localize(Hv.a.ISSUE_REPORTED);
            case IN_PROGRESS:
                return localize(Hv.a.ISSUE_IN_PROGRESS);
            case SOLVED:
                return localize(Hv.a.ISSUE_SOLVED);
            default:
                return "";
        }
    }

    int getTrackColor() {
        if (isTrackSelected()) {
            return -8372096;
        }
        return Color.BLACK;
    }

    // Icon for a zone category key, or 0 when there is none.
    protected int getCategoryIcon(String categoryId) {
        // Keys are matched case-sensitively, and a null key throws. updateObjectInfo checks for
        // null and empty before calling, and treats 0 as no icon.
        switch (categoryId) {
            case "construction":
                return com.dorlalor.navkid.R.mipmap.construction;
            case "military":
                return com.dorlalor.navkid.R.mipmap.military;
            case "anchor":
                return com.dorlalor.navkid.R.mipmap.anchor;
            case "danger":
                return com.dorlalor.navkid.R.mipmap.danger;
            case "jetski":
                return com.dorlalor.navkid.R.mipmap.jetski;
            case "restrictions":
                return com.dorlalor.navkid.R.mipmap.restrictions;
            case "nature":
                return com.dorlalor.navkid.R.mipmap.cranebird;
            case "turbine":
                return com.dorlalor.navkid.R.mipmap.turbine;
            case "fast":
                return com.dorlalor.navkid.R.mipmap.fastarea;
            case "fish":
                return com.dorlalor.navkid.R.mipmap.fish;
            case "sport":
                return com.dorlalor.navkid.R.mipmap.sport;
            case "waves":
                return com.dorlalor.navkid.R.mipmap.waves;
            case "waterski":
                return com.dorlalor.navkid.R.mipmap.waterski;
            case "kitesurfing":
                return com.dorlalor.navkid.R.mipmap.kitesurfing;
            case "noaccess":
                return com.dorlalor.navkid.R.mipmap.noaccess;
            case "noanchor":
                return com.dorlalor.navkid.R.mipmap.noanchor;
            case "current":
                return com.dorlalor.navkid.R.mipmap.current;
            case "noengine":
                return com.dorlalor.navkid.R.mipmap.noengine;
            case "nosports":
                return com.dorlalor.navkid.R.mipmap.nosports;
            default:
                return 0;
        }
    }

    protected Fi getProfileData() {
        return BaseNavActivity.getSession().getProfile().getData();
    }

    protected void refreshUnits() {
        setBoatInfo(BaseNavActivity.getBoat().q0());
    }

    protected int countAllowedRestrictions(pr route) {
        // a() casts each element of route.u to Dr, so any other element type throws
        // ClassCastException. The settings are re-read from the session for every element.
        return route.u.R0(new ja() {
            @Override
            public Object a(Object o) {
                return isAllowed((Dr) o);
            }

            public Boolean isAllowed(Dr restriction) {
                Mt settings = BaseNavActivity.getSession().settings;
                Dr.a type = restriction.j;
                return settings.M(type, NavigationActivity.this.onGuidanceEvent(type));
            }
        });
    }

    protected String getStructureLabel(Rm rm) {
        String name = rm.g0;
        String label = localize(rm.o2() ? Hv.a.BRIDGE : Hv.a.SHIPLOCK);
        // rm.g0 must not be null. An empty name yields only the localized label; a name such as
        // "North" gives label + ": North". o2() selects the bridge label, and anything else gets
        // the ship lock one.
        return !name.isEmpty() ? label + ": " + name : label;
    }

    protected void updateDistanceText() {
        // Distance from the current target point to the current object, formatted by qg.F in the
        // active unit system.
        double distance = currentTargetPoint().s0(BaseNavActivity.getSession().currentObject);
        String text = qg.F(getFormatter(), distance);
        distanceLabel.setText(text);
    }

    private LinearLayout headerPanel;

    private TextView titleText;
    private TextView subtitleText;

    protected int displayState;
    private int lastValue;

    private final Vj trackFilter = new Vj(new cc(), 5.0, 10);

    /**
     * Layers are drawn in array order, so the id2 tiles render above the id1 tiles. The same
     * unescaped-insertion rule as buildSingleLayerStyle applies.
     */
    protected String buildTwoLayerStyle(String id1, String id2)
    {
        String mapStyleString = "{\n" +
                "    \"version\": 8,\n" +
                "    \"sources\": {\n" +
                "        \"background\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id1 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        },\n" +
                "        \"foreground\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id2 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        }\n" +
                "      },\n" +
                "    \"layers\": [{\n" +
                "        \"id\": \"bg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"background\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    },{" +
                "        \"id\": \"fg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"foreground\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    }]\n" +
                "}\n";
        return mapStyleString;
    }

    protected void updateNavigationState()
    {
        // Nothing runs until the map exists and the activity is live. Every step below touches the
        // map or its views.
        if (isMapNotReady()) return;

        if (BaseNavActivity.getSession().isAutoStyle())
        {
            BaseNavActivity.getMapSettings().setFix(getNavigator().getFix());
            int nowZoomLevel = BaseNavActivity.getSession().zoomState.getLevel();
            if (getTimeSource().apply(BaseNavActivity.getMapSettings().getDayStyleItem(
                    120,
                    nowZoomLevel)))
                refreshFollowState();
        }

        updateInfoPanel2();

        if (!BaseNavActivity.getSession().isSimulating())
        {
            // A map refresh from a real fix happens only below speed 80 while route tracking is
            // on. Simulated runs never refresh here.
            if (getNavigator().getSpeed() < 80 &&
                isRouteTracking())
                refreshMap(false);
        }

        // The route state and the position held in pending requests are refreshed both when the
        // camera is locked and while navigating.
        if (isCameraLocked() || isNavigating2())
        {
            refreshRouteState();

            BaseNavActivity.getSession().requests.updatePosition(getNavigator().getPosition());
        }

        if (isCameraLocked())
        {
            resetBearing();
            BaseNavActivity.getSession().followTracker.track(
                getNavigator().getPosition(),
                getTileLanguage());

            trackFilter.w0(getNavigator().getPosition());
        }

        if (isNavigating3())
        {
            // Route lines, highlights and distance text are redrawn only when updateRouteCamera
            // reports a change.
            if (updateRouteCamera(false))
            {
                updateRouteLines();
                drawHighlightLines();
                updateDistanceText();
            }
        }
    }

    /**
     * Draw order is id1 at the bottom, then id2, then id3 on top. The ids are inserted unescaped
     * into the JSON.
     */
    protected String buildThreeLayerStyle(
        String id1,
        String id2,
        String id3)
    {
        String mapStyleString = "{\n" +
                "    \"version\": 8,\n" +
                "    \"sources\": {\n" +
                "        \"background\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id1 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        },\n" +
                "        \"middle\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id2 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        },\n" +
                "        \"foreground\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id3 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        }\n" +
                "      },\n" +
                "    \"layers\": [{\n" +
                "        \"id\": \"bg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"background\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    },{" +
                "        \"id\": \"mg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"middle\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    },{" +
                "        \"id\": \"fg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"foreground\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    }]\n" +
                "}\n";
        return mapStyleString;
    }

    protected boolean isMapNotReady()
    {
        // Any one of the three conditions makes the map unusable: the activity finishing or
        // stopped, no MapboxMap yet, or the s1.a() check failing.
        return isFinishingOrStopped() ||
            mapboxMap == null ||
            !s1.a();
    }

    protected String buildLocalTileStyle(String day, String night, String login)
    {
        return buildSingleLayerStyle(buildLocalTileUrl(day, night, login));
    }

    protected void addDepartureMenuItem(un menuItem)
    {
        // The menu entry exists only while a departure point is set.
        if (getPendingTarget() != null)
        {
            menuItem.a(new MenuItem2(
                localize(Hv.a.CLEAR_DEPARTURE),
                R.mipmap.departure,
                getRouteColor(),
                new w4()
                {
                    @Override
                    public void run()
                    {
                        clearSelection();
                        syncCameraFromMap();
                        addMapMarkers();

                        // The route is re-requested only while a track is active. It starts from
                        // currentTargetPoint(), which uses the navigator position if no departure
                        // point remains.
                        if (hasActiveTrack())
                            requestRoute(
                                BaseNavActivity.getBoat(),
                                currentTargetPoint(),
                                BaseNavActivity.getMapSettings().getDestination(),
                                getCurrentRouteInfo(),
                                false,
                                0);
                    }
                }));
        }
    }

    protected String buildLocalTileUrl(String day, String night, String login)
    {
        String units = getUnits().toString().toLowerCase();
        // Path segments are login, lower-cased units, day and night, followed by the {z}/{x}/{y}
        // placeholders the map library fills in for each tile.
        return "http://localhost:61612/tiles/2/" +
            login +
            "/" +
            units +
            "/" +
            day +
            "/" +
            night +
            "/{z}/{x}/{y}.png";
    }

    protected cc currentTargetPoint()
    {
        // Falls back to the navigator position when no departure point is set, so the result is
        // never the session's null departure point.
        return BaseNavActivity.getSession().departurePoint != null ?
            BaseNavActivity.getSession().departurePoint :
            getNavigator().getPosition();
    }

    protected boolean isMapReady()
    {
        return !isMapNotReady();
    }

    protected cc getPendingTarget()
    {
        return BaseNavActivity.getSession().departurePoint;
    }

    protected String buildRemoteTileUrl(String day, String night, String login)
    {
        String units = getUnits().toString();
        String key = "YOUR_API_KEY";
        oq featureQuery = new oq();
        featureQuery.j0(nq.LABELS, true);
        featureQuery.j0(nq.POIS, true);
        // The feature string is appended as it stands, directly after the key value.
        String features = featureQuery.q0();
        String url = "https://api.tiles.example/tiles/2/" +
            login +
            "/" +
            units.toLowerCase() +
            "/" +
            day +
            "/" +
            night +
            "/{z}/{x}/{y}.png" +
            "?key=" + key +
            features;
        return url;
    }

    protected ic getRoutingEngine()
    {
        return BaseNavActivity.getMapDatabase().getRouter();
    }

    protected void startChasingShip(fb friend, Gh vesselReport)
    {
        // A null friend leaves the session unchanged.
        if (friend == null) return;

        // The old target and navigation are cleared before the chased friend is stored. The mode
        // switch comes last, after the zoom and camera have been placed.
        clearTarget();
        resetNavigation();
        BaseNavActivity.getSession().chasedFriend = friend;
        setZoomLevel(15);

        // vesselReport is dereferenced here, so it must be non-null whenever friend is.
        cc config = vesselReport.f();
        resetCameraTo(config);
        setCameraMode(Jj.CHASING_SHIP);
    }

    protected void applyFontScale()
    {
        Configuration configuration = getResources()
            .getConfiguration();
        // The preference defaults to 1.0, which is normal text size, when "fontscaling" has never
        // been stored.
        float braveryFontScale = (float)BaseNavActivity.getAppState().preferences.getDouble(
            "fontscaling",
            1.0 /* default */);
        configuration.fontScale = braveryFontScale;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // scaledDensity must be recomputed by hand to match the new fontScale. For example,
        // fontScale 1.2 on a density-2.0 screen gives 2.4, so 16sp text draws at 38.4 px.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        Resources resources = getResources();
        resources
            .updateConfiguration(
                configuration,
                metrics);
    }

    protected String buildOnlineTileStyle(
        String day,
        String night,
        String login)
    {
        // The "-online" suffix is stripped before the name goes into the remote tile URL.
        day = day.replace(
            "-online",
            "");
        return buildSingleLayerStyle(buildRemoteTileUrl(
            "basic",
            day,
            login
        ));
    }

    protected void setCameraMode(Jj cameraMode)
    {
        // Setting the current mode again is a no-op, so the trackers are not re-fed and the route
        // display is not rebuilt.
        if (cameraMode == currentMode()) return;

        // Entering PANNING while mapCenter.H0() holds re-centres the pan point on the boat
        // position and records it in panTracker.
        if (cameraMode == Jj.PANNING &&
            BaseNavActivity.getSession().mapCenter.H0())
        {
            BaseNavActivity.getSession().mapCenter = getNavigator().getPosition();
            BaseNavActivity.getSession().panTracker.track(
                BaseNavActivity.getSession().mapCenter,
                getTileLanguage());
        }

        if (cameraMode == Jj.FOLLOWING)
        {
            BaseNavActivity.getSession().followTracker.track(
                getNavigator().getPosition(),
                getTileLanguage());
        }

        // The map mode is switched only after the trackers have been updated, and the route
        // display is refreshed last so it sees the new mode.
        setMapMode(cameraMode);

        updateRouteDisplay();
    }

    protected void moveToAndFollow(cc target)
    {
        getNavigator().setPosition(target);
        setCameraMode(Jj.FOLLOWING);

        // The position is set before the mode switch, so FOLLOWING feeds the new position to
        // followTracker. Pending requests are reset after updateNavigationState, which may itself
        // have pushed this position into them.
        updateNavigationState();

        BaseNavActivity.getSession().requests.reset();
        updateSelectedInfo();
    }

    /**
     * Produces a Mapbox style, spec version 8, with one raster source of 256-pixel tiles, shown
     * only from zoom 2 to 20. url1 is inserted unescaped, so it must not contain a double quote or
     * backslash or the JSON breaks.
     */
    protected String buildSingleLayerStyle(String url1)
    {
        String mapStyleString = "{\n" +
            "    \"version\": 8,\n" +
            "    \"sources\": {\n" +
            "        \"raster-tiles\": {\n" +
            "            \"type\": \"raster\",\n" +
            "            \"tiles\": [\"" + url1 + "\"],\n" +
            "            \"tileSize\": 256\n" +
            "        }\n" +
            "    },\n" +
            "    \"layers\": [{\n" +
            "        \"id\": \"map\",\n" +
            "        \"type\": \"raster\",\n" +
            "        \"source\": \"raster-tiles\",\n" +
            "        \"minzoom\": 2,\n" +
            "        \"maxzoom\": 20\n" +
            "    }]\n" +
            "}\n";
        return mapStyleString;
    }

    protected Bitmap getMarkerIcon(String filterName)
    {
        Bitmap icon;
        // A null filterName throws NullPointerException, as a String switch does in Java. Names
        // not listed here go to getMarkerIcon2.
        switch (filterName)
        {
            case "anchor":  icon = F3.a(
                getResources(),
                R.mipmap.anchor); break;
            case "marina":  icon = F3.a(
                getResources(),
                R.mipmap.marina); break;
            case "greydump":icon = F3.a(
                getResources(),
                R.mipmap.greywater); break;
            case "charging":icon = F3.a(
                getResources(),
                R.mipmap.plug); break;
            case "pump":    icon = F3.a(
                getResources(),
                R.mipmap.fuel); break;
            case "ramp":    icon = F3.a(
                getResources(),
                R.mipmap.ramp); break;
            case "buoy":    icon = F3.a(
                getResources(),
                R.mipmap.buoy); break;
            case "ship":    icon = F3.a(
                getResources(),
                R.mipmap.ais_ship); break;
            case "food":    icon = F3.a(
                getResources(),
                R.mipmap.food); break;
            case "shop":    icon = F3.a(
                getResources(),
                R.mipmap.shop); break;
            case "city":    icon = F3.a(
                getResources(),
                R.mipmap.city); break;
            case "dump":    icon = F3.a(
                getResources(),
                R.mipmap.dump); break;
            case "beach":   icon = F3.a(
                getResources(),
                R.mipmap.beach); break;
            case "camping": icon = F3.a(
                getResources(),
                R.mipmap.camping); break;
            case "obstruction":icon = F3.a(
                getResources(),
                R.mipmap.obstruction); break;
            case "danger":  icon = F3.a(
                getResources(),
                R.mipmap.dangerouscrossing); break;
            case "lake":    icon = F3.a(
                getResources(),
                R.mipmap.lake); break;
            case "rock":    icon = F3.a(
                getResources(),
                R.mipmap.rock); break;
            case "train":   icon = F3.a(
                getResources(),
                R.mipmap.station); break;
            case "ferry":   icon = F3.a(
                getResources(),
                R.mipmap.ferry); break;
            case "cableferry":   icon = F3.a(
                getResources(),
                R.mipmap.cableferry); break;
            case "windmill":icon = F3.a(
                getResources(),
                R.mipmap.windmill); break;
            case "turbine": icon = F3.a(
                getResources(),
                R.mipmap.turbine); break;
            case "windinghole":icon = F3.a(
                getResources(),
                R.mipmap.windinghole); break;
            case "sport":   icon = F3.a(
                getResources(),
                R.mipmap.e16); break;
            case "nosports":icon = F3.a(
                getResources(),
                R.mipmap.a13); break;
            case "noengine": icon = F3.a(
                getResources(),
                R.mipmap.a12); break;
            case "noaccess":  icon = F3.a(
                getResources(),
                R.mipmap.c2); break;
            case "berth":   icon = F3.a(
                getResources(),
                R.mipmap.berth_black); break;
            case "berth-sail":   icon = F3.a(
                getResources(),
                R.mipmap.berth_sail); break;
            case "berth-canoe":   icon = F3.a(
                getResources(),
                R.mipmap.berth_canoe); break;
            case "faucet":   icon = F3.a(
                getResources(),
                R.mipmap.faucet); break;
            case "jerrycan":   icon = F3.a(
                getResources(),
                R.mipmap.jerrycan); break;
            case "bridge":   icon = F3.a(
                getResources(),
                R.mipmap.bridge); break;
            case "tower":   icon = F3.a(
                getResources(),
                R.mipmap.powerline); break;
            case "lighthouse":   icon = F3.a(
                getResources(),
                R.mipmap.lighthouse); break;
            case "lock":   icon = F3.a(
                getResources(),
                R.mipmap.lock); break;
            default:
                icon = getMarkerIcon2(filterName);
                break;
        }
        return icon;
    }

    void onPositionChanged(hc position)
    {
        if (isMapNotReady())
            return;

        // demoMode is cleared whenever this branch is not taken, including when the day style is
        // off.
        if (!getRoutingEngine().l(position.j) &&
            isDayStyle())
            onOutsideMapArea(position.j);
        else
            demoMode = false;

        if (locationFilter.w0(position.j))
            BaseNavActivity.getLogger().log(
                "currentposition",
                position.j.Q());

        // The navigator is updated before the warning check, location handling and state refresh,
        // so all of them read this fix.
        getNavigator().update(position);

        maybeShowWarning();

        // While simulating, real fixes still update the navigator, but handleLocationUpdate is
        // skipped.
        if (!BaseNavActivity.getSession().isSimulating())
        {
            handleLocationUpdate(false);
        }

        updateNavigationState();

        scheduleStopsFetch();

        if (!getNavigator()
            .isCentered())
        {
            refreshFollowState();
        }

    }

    protected ImageView getIconView(int n)
    {
        ImageView view;
        // Only indices 1 to 3 are valid. Anything else throws IllegalArgumentException, and
        // setIconDrawable inherits that rule.
        switch (n)
        {
            case 1: view = compassImage; break;
            case 2: view = compassImage2; break;
            case 3: view = arrowIcon; break;
            default:
                throw new IllegalArgumentException("wrong index 1..3: " + n);
        }
        return view;
    }

    protected void setIconDrawable(int n)
    {
        ImageView view = getIconView(n);
        int instructionIconId = controller.iconFor(n);
        Drawable drawable = getIcon(instructionIconId);
        view.setImageDrawable(drawable);
    }

    protected void applyLocalTileStyle(
        String month,
        String day,
        String site)
    {
        String mapStyleString = buildLocalTileStyle(
            month,
            day,
            site.toLowerCase());
        String styleFileName = Mr.D(
          getDataDir(),
          "style.json");

        // The style file is written before the null-map check, so it exists for a later load even
        // when no map is attached yet. Local and online styles share this one file, and the last
        // write wins.
        ta.y(
            styleFileName,
            mapStyleString);

        if (mapboxMap == null) return;

        if (Xh.H())
            Xh.r("Trying style " + month + "/" + day + " in " + styleFileName);

        // The style is loaded from the written file. Map additions are shown again only once the
        // new style has finished loading.
        mapboxMap
            .setStyle(
                new Style.Builder()
                    .f("file://" + styleFileName),
                new Style.OnStyleLoaded()
                {
                    @Override
                    public void onStyleLoaded(Style style)
                    {
                        /* now the map style is loaded */
                        showMapAdditions();
                    }
                }
            );
    }

    protected void resetMapOverlays()
    {
        clearOverlays();
        clearMapOverlays();
    }

    protected void openSearch()
    {
        openSearchWithQuery("");
    }

    protected void applyOnlineTileStyle(
        String month,
        String day,
        String site)
    {
        // The site name is lower-cased before it goes into the tile URL path.
        String mapStyleString = buildOnlineTileStyle(
            month,
            day,
            site.toLowerCase());
        String styleFileName = Mr.D(
            getDataDir(),
            "style.json");

        ta.y(
            styleFileName,
            mapStyleString);

        if (mapboxMap == null) return;

        if (Xh.H())
            Xh.r("Trying style " + month + "/" + day + " in " + styleFileName);

        mapboxMap
            .setStyle(
                new Style.Builder()
                    .f("file://" + styleFileName),
                new Style.OnStyleLoaded()
                {

                    @Override
                    public void onStyleLoaded(Style style)
                    {
                        /* now the map style is loaded */
                        showMapAdditions();
                    }
                }
            );
    }

    /**
     * Sets the background colours of the info rows.
     */
    void applyRowBackgrounds()
    {
        // Rows are coloured in pairs: the distance rows use the status colour, the arrival rows
        // the text colour, and the time and address rows the accent colour.
        int iconColor = getStatusColor();
        distanceText.setBackgroundColor(iconColor);
        distanceLabel.setBackgroundColor(iconColor);
        int brightColor = getTextColor();
        arrivalText.setBackgroundColor(brightColor);
        distanceText2.setBackgroundColor(brightColor);
        int darkColor = getTrackColor();
        currentTimeHeader.setBackgroundColor(darkColor);
        addressText.setBackgroundColor(darkColor);
    }

    protected void openSearchWithQuery(String query)
    {
        // Re-entry while already searching returns early. Without this guard, every call would
        // attach another TextWatcher to searchField.
        if (currentMode() == Jj.SEARCHING) return;

        setCameraMode(Jj.SEARCHING);

        cc searchCenter = BaseNavActivity.getSession().mapCenter;

        searchField.setVisibility(View.VISIBLE);
        bottomPanel.removeAllViews();
        searchField.setText(query);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        focusView(searchField);

        Set<Lh> types = new HashSet<>();
        types.add(Lh.WATER_AREA);
        types.add(Lh.AQUEDUCT);
        types.add(Lh.TUNNEL);
        types.add(Lh.INDUSTRIAL);
        types.add(Lh.JETTY);

        types.add(Lh.CITY);
        types.add(Lh.MUNICIPALITY);

        types.add(Lh.LOCK);
        types.add(Lh.BRIDGE);
        types.add(Lh.HARBOUR);
        types.add(Lh.BUILDING);
        types.add(Lh.CANAL);
        types.add(Lh.ISLAND);
        types.add(Lh.SHALLOW);
        types.add(Lh.SAND_BANK);
        types.add(Lh.PARK);
        types.add(Lh.POI);

        types.add(Lh.SHIP);

        // 5E06 metres is a 5,000 km radius around the map centre.
        double distanceMeters = 5E06;

        nw featureQuery = new nw(
            getRoutingEngine(),
            searchCenter,
            distanceMeters,
            "" ,
            50,
            getFormatter(),
            types,
            0,
            null
        );

        BaseNavActivity.getSession().textSearch = new lt(
            BaseNavActivity.getMapDatabase(),
            featureQuery,
            new Yq()
            {
                private void selectResult(
                    pw features,
                    int n,
                    List list,
                    View view)
                {
                    hideKeyboard();

                    // A null textSearch means the search was closed before this result was tapped;
                    // the camera falls back to panning and the stale result is ignored.
                    if (BaseNavActivity.getSession().textSearch == null)
                    {
                        /* The search has been closed in the meantime. */
                        setMapMode(Jj.PANNING);
                        return;
                    }

                    mh feature = features.n0(n);
                    centerOnLocation(
                        feature,
                        getRouteIconIndex(
                            feature.r));

                    for (
                        int i = 0;
                        i < features
                            .size();
                        i++)
                    {
                        mh it = features.n0(i);
                        list.add(it.f());
                    }

                    stopRouting();
                    // The stepper opens only when the tapped index exists in the list built above.
                    if (n < list.size())
                        showStepper(
                            Ru.STEPPER_SEARCH,
                            n,
                            list,
                            15,
                            null);
                }

                private void showResults(
                    final pw features)
                {
                    // The activity may have stopped or lost its map between the search request and
                    // this callback, so readiness is checked again here.
                    if (isMapNotReady())
                        return;

                    if (features.isEmpty())
                    {
                        /* Hide the result list while there are no search results. */
                        bottomPanel.setVisibility(View.INVISIBLE);
                        detailScroll.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        bottomPanel.setVisibility(View.VISIBLE);
                        detailScroll.setVisibility(View.VISIBLE);
                    }

                    bottomPanel.removeAllViews();

                    final List list = new ArrayList<>();

                    for (
                        int i = 0;
                        i < features
                            .size();
                        i++)
                    {
                        TextView textView = new TextView(NavigationActivity.this);
                        textView.setBackgroundColor(Color.WHITE);
                        textView.setText(features
                            .n0(i)
                            .x1(getFormatter()));
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so rows are 16sp and follow the
                        // font scale set in applyFontScale.
                        textView.setTextSize(2, 16);
                        textView.setClickable(true);
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        textView.setGravity(Gravity.BOTTOM);
                        textView.setLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setPadding(5, 5, 5, 5);
                        textView.setLeft(5);

                        /* Show result interactively. */
                        final int n = i;

                        textView.setOnClickListener(
                            v ->
                            {
                                selectResult(
                                    features,
                                    n,
                                    list,
                                    v);
                            });

                        bottomPanel.addView(textView);
                    }
                }

                @Override
                public void c(final Object features)
                {
                    handleResults(
                        (pw)features);
                }

                public void handleResults(
                    final pw features)
                {
                    // Results can arrive off the UI thread, so the list is built through runOnUi.
                    runOnUi(
                        "textsearchresults",
                        () -> showResults(features));
                }
            });

        searchField.addTextChangedListener(
            new TextWatcher()
            {
                @Override
                public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after)
                {
                }

                @Override
                public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count)
                {
                }

                @Override
                public void afterTextChanged(
                    Editable s)
                {
                    String query = s.toString();

                    if (BaseNavActivity.getSession().textSearch != null)
                        BaseNavActivity.getSession().textSearch.l(query);
                }
            });

        // searchField.setText(query) above ran before this watcher was attached, so it started no
        // search. A non-empty query is applied again 300 ms later through setSearchText, after the
        // watcher exists. An empty query is left alone, since the search was already created with
        // an empty text.
        if (!query.isEmpty())
        {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on
            // the UI thread and the delayed call runs there too.
            final Handler handler = new Handler();
            handler.postDelayed(
                () -> setSearchText(query),
                300);
        }
    }

    private ImageView crosshairImage;
    private Button extraButton;

    /**
     * Unknown style names fall through to the empty default and leave the current style unchanged.
     * A null name throws, because a switch on a String needs a value.
     */
    protected void setMapStyle(String style) {
        switch (style) {
            case "stamentoner":
                loadTileStyle("http://a.tile.stamen.com/toner/{z}/{x}/{y}.png?key=YOUR_TOMTOM_API_KEY", "details");
                break;
            // Both names load the same ArcGIS imagery template.
            case "googleonline":
            case "arcgisonline":
                // This template orders the placeholders {z}/{y}/{x}, unlike the others. Keep that
                // order when editing it.
                loadTileStyle("https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}", "transparent");
                break;
            case "formal":
            case "nature":
            case "street":
            case "aqui":
            case "gogo":
            case "hero":
            case "topo":
            case "ocean":
            case "tommy":
            case "visitor":
                applyLocalTileStyle(style, "day", wi.l(getTileLanguage()));
                break;
            case "day-online":
                applyOnlineTileStyle("day-online", "day", wi.l(getTileLanguage()));
                break;
            case "thunderforestmobileatlas":
                loadTileStyle("https://tile.thunderforest.com/mobile-atlas/{z}/{x}/{y}.png?apikey=YOUR_THUNDERFOREST_API_KEY", "details");
                break;
            case "tomtom":
                loadTileStyle("https://api.obsatro.com/map/1/tile/basic/main/{z}/{x}/{y}.png?key=YOUR_TOMTOM_API_KEY", "details");
                break;
            case "premium":
                loadTileStyle("http://tiles.example:8079/tiles/premium/{z}/{x}/{y}.png?key=YOUR_PREMIUM_TILE_KEY", "details");
                break;
            // "day" and "night" both use the local "basic" style and differ only in the second
            // argument.
            case "day":
                applyLocalTileStyle("basic", "day", wi.l(getTileLanguage()));
                break;
            case "osm":
                loadTileStyle("https://tile.openstreetmap.org/{z}/{x}/{y}.png", "details");
                break;
            case "otm":
            case "opentopomap":
                loadTileStyle("https://a.tile.opentopomap.org/{z}/{x}/{y}.png", "details");
                break;
            case "night":
                applyLocalTileStyle("basic", "night", wi.l(getTileLanguage()));
                break;
            case "night-online":
                applyOnlineTileStyle("night-online", "night", wi.l(getTileLanguage()));
                break;
            case "openseamap":
                loadSeaMapStyle("https://tile.openstreetmap.org/{z}/{x}/{y}.png", "details");
                break;
            default:
                break;
        }
    }

    /**
     * Returns -8372096 only when hasActiveTrack() and hasRouteData() are both true. Otherwise it
     * returns -1, which is opaque white as an ARGB int.
     */
    protected int getRouteColor() {
        return hasActiveTrack() && hasRouteData() ? -8372096 : -1;
    }

    protected double getSpeedLimit() {
        // Returns 0.0 whenever s1.a() is false.
        return s1.a() ? BaseNavActivity.getSession().N.G() : 0.0;
    }

    protected void showStepper(Ru restrictionType, int position, List instructions, int padZoom, w4 done) {
        // The callback is stored before the empty check, so an empty list still replaces
        // pendingAction but shows nothing.
        pendingAction = done;
        if (instructions.isEmpty()) return;
        // Clamps the position to the last index. For example, position 7 with 5 instructions
        // becomes 4. Negative positions are not clamped.
        applyStepper(restrictionType, Math.min(position, instructions.size() - 1), instructions, padZoom);
        setMapMode(Jj.STEPPING);
    }

    protected int getWarningColor() {
        return hasActiveSession() ? -8372096 : -1;
    }

    protected void centerOnLocation(cc p, double zoom) {
        // With no map, the session is left untouched as well.
        if (mapboxMap == null) return;
        BaseNavActivity.getSession().w = p;
        mapboxMap.X(new CameraPosition.b()
                .d(BaseNavActivity.toLatLng(p))
                .e(0.0D)
                .a(0.0D)
                .f(clampZoom(zoom))
                .b());
        // The session fields are updated before refreshRouteState() and updateRouteCamera(), so
        // both of those see the new point.
        BaseNavActivity.getSession().q = 0.0;
        BaseNavActivity.getSession().D.f();
        BaseNavActivity.getSession().D.i(p, getTileLanguage());
        refreshRouteState();
        updateRouteCamera(false);
    }

    protected void startFollowingDestination(cc m) {
        resetNavigation();
        // Set after resetNavigation() and before updateRouteLines(), which draws its second line
        // to this session destination.
        BaseNavActivity.getSession().m = m;
        updateRouteLines();
        setCameraMode(Jj.FOLLOWING);
    }

    /**
     * Listed styles get -1 (opaque white) text, and all others get -16777216 (opaque black).
     */
    protected int getStyleTextColor(String styleName) {
        switch (styleName) {
            case "construction":
            case "military":
            case "anchor":
            case "jetski":
            case "restrictions":
            case "nature":
            case "fast":
            case "fish":
            case "waves":
            case "waterski":
            case "kitesurfing":
            case "current":
                return -1;
            default:
                return -16777216;
        }
    }

    protected void updateInfoPanel3() {
        if (isMapNotReady()) return;
        // L0() drives the label visibility, the flag passed to n0 and the block below.
        bearingValue.setVisibility(BaseNavActivity.getSession().N.L0() ? View.VISIBLE : View.INVISIBLE);
        bearingLabel.setVisibility(BaseNavActivity.getSession().N.L0() ? View.VISIBLE : View.INVISIBLE);
        mapboxMap.x().n0(BaseNavActivity.getSession().N.L0());
        // The margins, gravity and GPS icon are set only when L0() is true. When it is false, the
        // earlier settings stay.
        if (BaseNavActivity.getSession().N.L0()) {
            mapboxMap.x().o0(false);
            mapboxMap.x().s0(dpToPx(5), dpToPx(5), dpToPx(20), dpToPx(272));
            mapboxMap.x().p0(Gravity.BOTTOM | Gravity.END);
            mapboxMap.x().q0(getIcon(R.drawable.gps));
        }
        mapboxMap.x().G0(isOnlineAndAvailable());
        mapboxMap.x().K0(BaseNavActivity.getSession().N.b());
        mapboxMap.a0(getMaxZoom());
        updateNavigationState();
    }

    protected void resetNavigation2() {
        getNavigator().q();
        setCameraMode(Jj.FOLLOWING);
        updateNavigationState();
        BaseNavActivity.getSession().A.a1();
        updateSelectedInfo();
    }

    protected Bitmap loadBitmap2(int icon) {
        return F3.a(getResources(), icon);
    }

    protected void setBoatInfo(String text) {
        // When T() is true, both fields are blanked and the text argument is ignored.
        if (BaseNavActivity.getSession().N.T()) {
            boatNameValue.setText("");
            speedText.setText("");
            return;
        }
        boatNameValue.setText(localize(((Hv.a) null).BOAT_NAME));
        speedText.setText(text);
    }

    /**
     * Enum values not listed here fall back to their toString(). A null restriction throws on the
     * switch.
     */
    protected String getWarningText(Dr.a restriction) {
        switch (restriction) {
            case OUT_OF_FUEL:
                return localize(BaseNavActivity.getCurrentBoat().c2() ? (((Hv.a) null).NOT_ENOUGH_BATTERY) : (((Hv.a) null).NOT_ENOUGH_FUEL));
            case ABOVE_MAX_SPEED:
                return localize(((Hv.a) null).MAX_SPEED_IGNORED);
            case RULE_BVA:
                // The rule and licence cases append an untranslated code and name on a second line
                // after the localized text.
                return localize(((Hv.a) null).AVOID_RULES) + "\nBVA-Bepalingen ter Voorkoming van Aanvaringen";
            case LICENSE_BVSP:
                return localize(((Hv.a) null).AVOID_RULES) + "\nBVSP-Rijn Sportpatent";
            case RULE_WS:
                return localize(((Hv.a) null).AVOID_RULES) + "\nWS-Westerschelde";
            case RULE_ED:
                return localize(((Hv.a) null).AVOID_RULES) + "\nED-Eems/Dollard";
            case RULE_GM:
                return localize(((Hv.a) null).AVOID_RULES) + "\nGM-Grensmaas/Gedeelde Maas";
            case RULE_RPR:
                return localize(((Hv.a) null).AVOID_RULES) + "\nRPR-Rijnvaartpolitiereglement";
            case RULE_TZ:
                return localize(((Hv.a) null).AVOID_RULES) + "\nTZ-Territoriale Zee";
            case THROUGH_HIGH_SPEED:
                return localize(((Hv.a) null).ROUTE_THROUGH_HIGH_SPEED);
            case RULE_KGT:
                return localize(((Hv.a) null).AVOID_RULES) + "\nKGT-Kanaal Gent-Terneuzen";
            case LICENSE_KVB2:
                return localize(((Hv.a) null).NEEDS_KVB2);
            case CANNOT_FULLY_REACH_DESTINATION:
                return localize(((Hv.a) null).DESTINATION_FAR);
            case DARK_ARRIVAL:
                return localize(((Hv.a) null).DARK_ARRIVAL);
            case LIGHT_ARRIVAL:
                return localize(((Hv.a) null).LIGHT_ARRIVAL);
            case NEEDS_PERMIT:
                return localize(((Hv.a) null).NEEDS_PERMIT);
            case NEEDS_FLEMISH_PERMIT:
                // This is the only text built from qg.A rather than localize().
                return "Waterwegenvergunning " + qg.A(getTileLanguage());
            case ENGINE_FORBIDDEN:
                return localize(((Hv.a) null).HAS_ENGINE_FORBIDDEN);
            case AGAINST_TRAFFIC_DIRECTION:
                return localize(((Hv.a) null).HAS_ONE_WAY_VIOLATIONS);
            case PASSAGE_BLOCKED:
                return localize(((Hv.a) null).HAS_NO_ENTRY_VIOLATIONS);
            case NEEDS_RESERVATION:
                return localize(((Hv.a) null).REQUIRES_RESERVATION);
            case CANOE_THROUGH_BIG_LOCK:
                return localize(((Hv.a) null).HAS_CANOE_IN_BIG_LOCK);
            case NO_LEISURE_ENTRY:
                return localize(((Hv.a) null).HAS_BOAT_ACCESS_VIOLATIONS);
            // Shares its text with NO_LEISURE_ENTRY, but getWarningIconRes gives it a different
            // icon.
            case NO_CARGO_ENTRY:
                return localize(((Hv.a) null).HAS_BOAT_ACCESS_VIOLATIONS);
            case THROUGH_SEA:
                return localize(((Hv.a) null).HAS_SEA);
            case UNKNOWN_BRIDGE_HEIGHT:
                return localize(((Hv.a) null).UNKNOWN_BRIDGE_CLEARANCE);
            case LONG_WAITING_TIME:
                return localize(((Hv.a) null).STOPS_LONG_WAITING_TIME);
            case THROUGH_OPEN_WATER:
                return localize(((Hv.a) null).THROUGH_OPEN_WATER);
            case THROUGH_BIG_CANAL:
                return localize(((Hv.a) null).THROUGH_BIG_CANALS);
            case CHALLENGING_PASSAGE:
                return localize(((Hv.a) null).POSSIBLE_SIZE_ISSUES);
            case DANGEROUS_CROSSING:
                return localize(((Hv.a) null).DANGEROUS_CROSSING);
            case NEED_ACTUAL_MAP:
                return localize(((Hv.a) null).NEED_ACTUAL_MAP);
            case OBSTRUCTION:
                return localize(((Hv.a) null).OBSTRUCTION);
            case TIMEZONE_CHANGED:
                return localize(((Hv.a) null).DIFFERENT_TIMEZONE);
            case TRAFFIC_SEPARATION_AREA:
                return localize(((Hv.a) null).AVOID_TSS);
            case CURRENT:
                return localize(((Hv.a) null).STRONG_CURRENTS);
            case TIDAL:
                return localize(((Hv.a) null).TIDAL_AREA);
            case SELF_OPERATED:
                return "Self operated object, be prepared";
        }
        return restriction.toString();
    }

    protected void startRoute(cc a, cc b, int maxProgress) {
        requestRoute(BaseNavActivity.getCurrentBoat(), a, b, getCurrentRouteInfo(), false, maxProgress);
    }

    protected void addViaPoint(cc point) {
        // Ignored unless n() is true.
        if (BaseNavActivity.getSession().n()) {
            BaseNavActivity.getLogger().f("setvia", point.Q());
            Um context = BaseNavActivity.getSession().e().p;
            jc route = context.l;
            // Builds new route info from the current context's j, k and l plus the new point. The
            // route is then requested again from the A0()/B0() endpoints with 0 as the last
            // argument.
            jc newRouteInfo = yz.a(context.j, context.k, route, point);
            requestRoute(BaseNavActivity.getCurrentBoat(), BaseNavActivity.getMapSettings().A0(), BaseNavActivity.getMapSettings().B0(), newRouteInfo, false, 0);
        }
    }

    protected String restrictionText(Dr warning) {
        return getWarningText(warning.j);
    }

    protected void showRouteFromPlan(mf progress) {
        requestRoute(BaseNavActivity.getCurrentBoat(), progress.D0(), progress.L0(), progress.O0(), false, 0);
    }

    // Draws up to three circles around the navigator position, each only when it is large enough on screen.
    protected void drawHighlightLines() {
        if (isMapNotReady()) return;
        if (BaseNavActivity.getSession().u()) return;
        cc center = getNavigator().e();
        double metersPerPixel = getMetersPerPixel(center);
        // Grows with zoom but never below 2. Zoom 15 gives 3.0, and zoom 8 gives 1.6, which is
        // raised to 2.0.
        float strokeWidth = Math.max(2.0F, (float) getCameraZoom() / 5.0F);
        double highlight = BaseNavActivity.getSession().N.l();
        // Each circle is drawn only when its size times metersPerPixel exceeds 5. Otherwise its
        // previous circle is removed.
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().N.k();
            // OR-ing 0xff000000 forces full alpha, so 0x00ff0000 becomes 0xffff0000.
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            // The old line is cleared before the new one is added, so each slot holds at most one
            // circle.
            clearRouteLine();
            routeLine = mapboxMap.k(options);
        } else clearRouteLine();

        highlight = BaseNavActivity.getSession().N.n();
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().N.m();
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            clearPreviewLine();
            alternativeRouteLine = mapboxMap.k(options);
        } else clearPreviewLine();

        highlight = BaseNavActivity.getSession().N.p();
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().N.o();
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            clearTrackLine();
            plannedRouteLine = mapboxMap.k(options);
        } else clearTrackLine();
    }

    /**
     * Values not listed here return R.mipmap.android. A null restriction throws on the switch.
     */
    protected int getWarningIconRes(Dr.a restriction) {
        switch (restriction) {
            case OUT_OF_FUEL:
                return BaseNavActivity.getCurrentBoat().c2() ? R.mipmap.battery0 : R.mipmap.fuel;
            case ABOVE_MAX_SPEED:
                return R.mipmap.maxspeed;
            case PASSAGE_BLOCKED:
                return R.mipmap.oneway;
            case AGAINST_TRAFFIC_DIRECTION:
                return R.mipmap.twoway_traffic;
            case LICENSE_BVSP:
                return R.mipmap.bvsp;
            case RULE_WS:
                return R.mipmap.ws;
            case RULE_ED:
                return R.mipmap.ed;
            case RULE_GM:
                return R.mipmap.gm;
            case RULE_RPR:
                return R.mipmap.rpr;
            case RULE_TZ:
                return R.mipmap.tz;
            case THROUGH_HIGH_SPEED:
                return R.mipmap.speed;
            case RULE_KGT:
                return R.mipmap.kgt;
            case RULE_BVA:
                return R.mipmap.bva;
            case LICENSE_KVB2:
                return R.mipmap.diploma;
            case DARK_ARRIVAL:
                return R.mipmap.moon;
            case LIGHT_ARRIVAL:
                return R.mipmap.sun;
            case NEEDS_PERMIT:
                return R.mipmap.license;
            case NEEDS_FLEMISH_PERMIT:
                return R.mipmap.license;
            case NEEDS_RESERVATION:
                return R.mipmap.booked;
            case CANNOT_FULLY_REACH_DESTINATION:
                return R.mipmap.arrival;
            case LONG_WAITING_TIME:
                return R.mipmap.delay;
            case NO_LEISURE_ENTRY:
                return R.mipmap.cruiser;
            case CANOE_THROUGH_BIG_LOCK:
                return R.mipmap.canoe;
            case TRAFFIC_SEPARATION_AREA:
                return R.mipmap.cargo_ship;
            case ENGINE_FORBIDDEN:
                return R.mipmap.prop;
            case UNKNOWN_BRIDGE_HEIGHT:
                return R.mipmap.fixedbridge;
            case TIMEZONE_CHANGED:
                return R.mipmap.timezone;
            case THROUGH_OPEN_WATER:
                return R.mipmap.wind;
            case THROUGH_BIG_CANAL:
                return R.mipmap.river;
            case NO_CARGO_ENTRY:
                return R.mipmap.cargo_ship;
            case THROUGH_SEA:
                return R.mipmap.waves;
            case CHALLENGING_PASSAGE:
                return R.mipmap.boast;
            case DANGEROUS_CROSSING:
                return R.mipmap.dangerouscrossing;
            case CURRENT:
                return R.mipmap.strong_current;
            case TIDAL:
                return R.mipmap.low_tide;
            case OBSTRUCTION:
                return R.mipmap.obstruction;
            case NEED_ACTUAL_MAP:
                return R.mipmap.map;
            case SELF_OPERATED:
                return R.mipmap.hand;
        }
        return R.mipmap.android;
    }

    public void showStopList(Uu stops, cc departure, boolean withPriority, w4 done) {
        // Reopens this same list. It is handed to the stepper as its callback, so leaving the
        // stepper returns here.
        w4 showStops = new w4() {
            @Override
            public void run() {
                showStopList(stops, departure, withPriority, done);
            }
        };
        un menuItems = newMenuItem(localize(((Hv.a) null).ROUTE_STOPS), R.mipmap.schedule);
        List instructionPositions = new ArrayList<>();
        Iterator iter2 = stops.iterator();
        int position = 0;
        while (iter2.hasNext()) {
            Su instruction = (Su) iter2.next();
            // With withPriority set, only stops for which v0(3600) is true are listed.
            if (withPriority && !instruction.v0(3600)) continue;
            int startFloored = BaseNavActivity.getSession().d.H0(departure, instruction.f(), 300);
            int endFloored = BaseNavActivity.getSession().d.G0(departure, instruction.f(), 300);
            int priority = instruction.t0();
            // The waiting-time suffix appears only when t0() is above 300. For example, 300 gives
            // "", while 301 adds the formatted duration.
            String stayTime = priority <= 300 ? "" : " (" + qg.E(priority, getTileLanguage()) + " " + Hv.b(((Hv.a) null).WAITING_TIME) + ")";
            String timestamp2 = qg.F(getFormatter(), endFloored);
            TimeZone tz = instruction.k.j.y;
            String eta = Sx.j0(getPosition().v1() ? getPosition().C0() : h7.B1(), startFloored, tz);
            String name = BaseNavActivity.getSession().H.B(instruction.f(), getFormatter()).V1();
            String details = buildStopDetails(instruction);
            // This copy is final for the click handler. position counts only listed stops, so it
            // indexes instructionPositions correctly.
            int actualPosition = position;
            menuItems.a(new MenuItem2(eta + stayTime + ", " + timestamp2 + "\n"
                    + instruction.j0().g3() + "\n"
                    + instruction.n0() + "\n"
                    + name + "\n" + details.trim(), getPinIcon(instruction), true, new w4() {
                @Override
                public void run() {
                    showStepper(Ru.STEPPER_STOPS, actualPosition, instructionPositions, 14, showStops);
                }
            }));
            // The list is filled while the loop runs but read only on click. By then it holds
            // every listed stop.
            instructionPositions.add(instruction.j0().P2(BaseNavActivity.getTrip()));
            position++;
        }
        showMenuDialog(menuItems, done);
    }

    protected void updateRouteLines() {
        if (isMapNotReady()) return;

        // The old line is removed first, so at most one of each line exists.
        if (obstructionLine != null) {
            mapboxMap.V(obstructionLine);
            obstructionLine = null;
        }

        if (BaseNavActivity.getSession().N.r() && !BaseNavActivity.getSession().u() && getNavigator().l()) {
            // The end point comes from O0 with 100000.0. The line is drawn only when r() and l()
            // are true and u() is false.
            final cc axis = getNavigator().e().O0(getNavigator().d(), 100000.0);
            int activeMissionColor = BaseNavActivity.getSession().N.q();
            obstructionLine = addRouteLine(getNavigator().e(), axis, activeMissionColor);
        }

        if (alternativeLine != null) {
            mapboxMap.V(alternativeLine);
            alternativeLine = null;
        }

        if (hasBoatData()) {
            int fakeMissionColor = BaseNavActivity.getSession().N.F();
            // The second line runs from the navigator position to the session destination set by
            // startFollowingDestination.
            alternativeLine = addRouteLine(getNavigator().e(), BaseNavActivity.getSession().m, fakeMissionColor);
        }
    }

    protected int restrictionIcon(Dr warning) {
        return getWarningIconRes(warning.j);
    }

    protected void requestRoute(I3 route, cc avoidFerries, cc wp1, Bt avoidUnpaved, boolean origin, int idx) {
        // Called before planning starts.
        BaseNavActivity.getSession().H();
        planRoute(route, avoidFerries, wp1, avoidUnpaved, idx, origin, new fh() {
            private void updateProgress(Qx progressType) {
                loadingBar.setProgress(progressType.n);
            }

            // Drops updates once the map is not ready, and posts the rest to the UI thread because
            // Android views must only be touched there.
            public void onProgress(Qx payload) {
                if (isMapNotReady()) return;
                runOnUi("trip progress", () -> updateProgress(payload));
            }

            @Override
            public boolean j() {
                return false;
            }

            @Override
            public void r(Object finishedState) {
                onProgress((Qx) finishedState);
            }
        });
    }

    protected boolean shareGpxFile(String destination, String finalRouteInfo) {
        Intent share = new Intent(Intent.ACTION_SEND);
        File file = new File(destination);
        // A missing file starts nothing and returns false.
        if (file.exists()) {
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("application/gpx+xml");
            // The subject, text and chooser title all reuse finalRouteInfo.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + destination));
            share.putExtra(Intent.EXTRA_SUBJECT, finalRouteInfo);
            share.putExtra(Intent.EXTRA_TEXT, finalRouteInfo);
            startActivity(Intent.createChooser(share, finalRouteInfo));
            return true;
        }
        return false;
    }

    protected double getCameraZoom() {
        // Rounds to one decimal, so 14.37 gives 14.4. Falls back to 15.0 when s1.a() is false.
        return Math.round((s1.a() ? BaseNavActivity.getSession().l() : 15.0) * 10.0) / 10.0d;
    }

    private Polyline routePolyline;
    private Polyline trackPolyline;
    private ImageView previousButton;
    private ImageView cursorImage;
    private int panelState;
    j map;
    final AtomicBoolean busy = new AtomicBoolean();
    private final List entries = new ArrayList<>();

    void onOutsideMapArea(cc point) {
        // demoMode is set only for the duration of this call and cleared before returning.
        demoMode = true;
        Xh.r("outside map area: " + getRoutingEngine().describe());
        BaseNavActivity.getSession().mapLayers.setLayerVisible("openseamap", true);
        BaseNavActivity.getSession().mapLayers.setLayerVisible("openseamap", false);
        showInfoText(localize(Hv.a.OUTSIDE_MAP_AREA));
        demoMode = false;
    }

    protected Bitmap getMarkerIcon2(String type) {
        // A cached entry always wins, even for the alias names below.
        final w0 cached = (w0) getNavigationContext().get(type);
        if (cached != null) {
            return cached.c;
        }
        // Aliases recurse with a concrete key; an alias whose key is not cached ends in the
        // default, e.g. "berth" with nothing cached under "marrekrite" yields the poi bitmap.
        switch (type) {
            case "buoy":
                return getMarkerIcon2("blunt.red.cil.red.none.fl");
            case "berth":
                return getMarkerIcon2("marrekrite");
            case "berth-sail":
                return getMarkerIcon2("marrekritesail");
            case "berth-canoe":
                return getMarkerIcon2("marrekritecanoe");
            case "obstruction":
                return loadBitmap2(R.mipmap.obstruction);
            default:
                return loadBitmap2(R.mipmap.poi);
        }
    }

    protected boolean hasRouteData() {
        return BaseNavActivity.getSession().route != null;
    }

    /**
     * Retries happen only when the user answers yes; a no ends the loop without reaching the
     * subscription manager.
     */
    protected void checkConnectionOrRetry() {
        if (!BaseNavActivity.isMapVisible()) {

            showYesNoDialog(localize(Hv.a.NO_INTERNET_CONNECTION) + ". " + localize(Hv.a.RETRY) + "?",
                    new Yq() {
                        @Override
                        public void c(Object result) {
                            Boolean confirmed = (Boolean) result;
                            if (isMapNotReady()) {
                                return;
                            }
                            if (confirmed) {
                                checkConnectionOrRetry();
                            }
                        }
                    });
        } else {

            BaseNavActivity.getSession().subscriptionManager.g();
        }
    }

    protected boolean hasActiveSession() {
        // Needs both an active track and a valid position; either one alone is not enough.
        return hasActiveTrack() && getPosition().isValid();
    }

    protected void handleBatteryIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                checked = true;
                BaseNavActivity.getLogger().event("powered");
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                checked = false;
                BaseNavActivity.getLogger().event("unpowered");
                break;
            case Intent.ACTION_BATTERY_CHANGED:
                int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Either extra may be absent, which leaves its -1 default, and a scale of zero
                // would divide by zero; both cases store -1 instead of a percentage.
                if (rawLevel < 0 || maxLevel <= 0) {
                    batteryLevel = -1;
                } else {
                    // Integer percentage of the reported scale, e.g. level 37 on a scale of 50
                    // gives 37 * 100 / 50 = 74; the result is truncated, never rounded.
                    batteryLevel = (rawLevel * 100 / maxLevel);
                }
                break;
        }
        updateCheckmark();
    }

    protected boolean isOnlineAndAvailable() {
        // Requires a connection and map layers that are not disabled.
        return BaseNavActivity.isMapVisible() && !BaseNavActivity.getSession().mapLayers.isDisabled();
    }

    protected boolean hasBoatData() {
        return BaseNavActivity.getSession().boat != null;
    }

    protected void unregisterPowerReceiver() {
        // Copied to a local and nulled after unregistering, so a second call is a no-op instead of
        // an IllegalArgumentException.
        BroadcastReceiver receiver = batteryReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            batteryReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While s1.a() is false, back presses are swallowed and nothing closes.
        if (!s1.a()) {
            return;
        }
        // Each press undoes one layer: the two overlays close first, then the camera mode steps
        // back, and only in following mode with no overlay open does the exit prompt appear.
        if (compassIcon.getVisibility() == View.VISIBLE) {
            compassIcon.setVisibility(View.INVISIBLE);
            return;
        }
        if (previewImage.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.INVISIBLE);
            return;
        }
        if (currentMode() == Jj.STEPPING) {
            if (pendingAction != null) {
                // The action runs once and is then cleared, so the next press falls back to
                // following; an action that stores a new pendingAction while running is cleared
                // too.
                pendingAction.run();
                pendingAction = null;
            } else {
                setCameraMode(Jj.FOLLOWING);
            }
            return;
        }
        if (currentMode() == Jj.CHASING_SHIP) {
            resetToFollowing();
            return;
        }
        if (currentMode() == Jj.PLANNING) {
            stopPlanning();
            setCameraMode(Jj.FOLLOWING);
            return;
        }
        if (currentMode() == Jj.SHOWING_ROUTE) {
            setCameraMode(Jj.FOLLOWING);
            return;
        }
        // Leaving a search drops routing and returns to panning, not following, so the map stays
        // where the user was looking.
        if (currentMode() == Jj.SEARCHING || currentMode() == Jj.SHOWING_SEARCH_RESULT) {
            stopRouting();
            setCameraMode(Jj.PANNING);
            return;
        }
        if (currentMode() == Jj.PANNING) {
            setCameraMode(Jj.FOLLOWING);
            return;
        }

        showYesNo(localize(Hv.a.EXIT_NAVKID),
                new Yq() {
                    @Override
                    public void c(Object result) {
                        Boolean b = (Boolean) result;
                        if (b) {
                            closeScreen();
                        }
                    }
                },
                null, 0);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        BaseNavActivity.getLogger().eventWithData("start", buildDiagnosticsPayload());

        locationThrottle = new Vj(100.0, 24 * 60 * 60);
        batteryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts arriving while the map is not ready are dropped; the next battery
                // broadcast brings the state up to date.
                if (isMapNotReady()) {
                    return;
                }
                handleBatteryIntent(intent);
            }
        };
        setLanguage(getLanguage2());
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so when registering hands back its last
        // intent the level is filled before any broadcast arrives; a null return for the power
        // actions stops at the null check in handleBatteryIntent.
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED)));
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED)));
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        dt.a(this, getDataDir());

        a5.c(this);

        BaseNavActivity.getMapSettings().subscribe(new Yq() {
            @Override
            public void c(Object result) {
                Lx settings = (Lx) result;
                if (isMapNotReady()) {
                    return;
                }
                updateRouteDisplay();
            }
        });

        locationListener2 = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (isMapNotReady()) {
                    return;
                }
                // Real fixes are ignored while simulating so they cannot overwrite the simulated
                // position.
                if (!BaseNavActivity.getSession().isSimulating()) {
                    cc gps = new cc(location.getLatitude(), location.getLongitude()).l0();
                    // Android reports 0 when a fix has no bearing, so 0 is stored as null
                    // (unknown); an exact heading of due north is dropped the same way.
                    Double bearing = (location.getBearing() == 0 ? null : (double) location.getBearing());
                    hc coord = new hc(gps, bearing, location.getSpeed(), h7.C1(), location.getAccuracy());
                    BaseNavActivity.getSession().positionSource.update(coord);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        BaseNavActivity.getSession().subscriptionManager = new xo(this, BaseNavActivity.getPreferences());
        BaseNavActivity.getSession().connectivity.subscribe(new Yq() {
            @Override
            public void c(Object result) {
                Boolean online = (Boolean) result;
                if (isMapNotReady()) {
                    return;
                }
                // Only going offline notifies the map layers; coming back online just refreshes
                // the checkmark.
                if (!online) {
                    BaseNavActivity.getSession().mapLayers.onOffline();
                }
                runOnUi("internetmonitor", () -> updateCheckmark());
            }
        });

        // First launch with no boats creates a default cruiser, so later code always has a boat to
        // work with.
        if (BaseNavActivity.getAppState().boats.isEmpty()) {
            BaseNavActivity.getBoatStore().addBoat(localize(Hv.a.DEFAULT_BOAT_NAME)).setType(xz.CRUISER);
        }
        BaseNavActivity.getSession().gpsCursor = new U4(IconFactory.getInstance(this),
                loadBitmap(R.mipmap.chevron),
                loadBitmap(R.mipmap.rocket),
                getGeneratedDir());

        mapView = IconFactory.getInstance(this);
        cameraMarker = mapView.fromResource(R.mipmap.smallstar);
        locationStarMarker = mapView.fromResource(R.mipmap.smallhomepin);
        departureMarker = mapView.fromResource(R.mipmap.departure);
        arrivalMarker = mapView.fromResource(R.mipmap.smallfinish);
        bridgeMarker = mapView.fromResource(R.mipmap.smallbridge);
        lockMarker = mapView.fromResource(R.mipmap.smalllock);
        destinationMarker = mapView.fromResource(R.mipmap.pin);
        dialogMarker = mapView.fromResource(R.drawable.pixel);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen stays on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        applyFontScale();

        // Mapbox has to be initialised before the layout containing the MapView is inflated.
        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN");

        setContentView(R.layout.activity_main);

        initLayout();
        Display display = getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);

        // Display width and height in pixels, read once here; the shown code does not update them
        // on rotation.
        mapWidth = size.x;
        mapHeight = size.y;

        cursorImage = (ImageView) findViewById(R.id.cursor);

        previousButton = (ImageView) findViewById(R.id.previous);
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onTrafficClick(view);
            }
        });
        compassImage = (ImageView) findViewById(R.id.quickButton1);
        compassImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onFollowClick(view);
            }
        });
        compassImage2 = (ImageView) findViewById(R.id.quickButton2);
        compassImage2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onPanModeClick(view);
            }
        });
        arrowIcon = (ImageView) findViewById(R.id.quickButton3);
        arrowIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRouteModeClick(view);
            }
        });
        compassIcon = (ImageView) findViewById(R.id.qr);
        compassIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHideShareClick(view);
            }
        });
        previewImage = (ImageView) findViewById(R.id.timetable);
        previewImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHideDistanceClick(view);
            }
        });
        compassIcon2 = (ImageView) findViewById(R.id.next);
        compassIcon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onAreaInfoClick(view);
            }
        });
        searchField = (EditText) findViewById(R.id.query);
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        searchField.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        bottomPanel2 = (LinearLayout) findViewById(R.id.statusbar);

        infoPanel2 = (LinearLayout) findViewById(R.id.indicators);
        findViewById(R.id.currenttimecontainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onNavigateClick(view);
            }
        });
        currentTimeHeader = (TextView) findViewById(R.id.currenttimeheader);
        addressText = (TextView) findViewById(R.id.currenttime);
        distanceText = (TextView) findViewById(R.id.distancetotravelheader);
        distanceLabel = (TextView) findViewById(R.id.distancetotravel);
        distanceLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onDistanceClick(view);
            }
        });
        arrivalText = (TextView) findViewById(R.id.etaheader);
        distanceText2 = (TextView) findViewById(R.id.eta);
        distanceText2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onEtaClick(view);
            }
        });
        currentSpeedHeader = (TextView) findViewById(R.id.currentspeedheader);
        currentSpeed = (TextView) findViewById(R.id.currentspeed);
        currentSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSpeedClick(view);
            }
        });
        speedText = (TextView) findViewById(R.id.boatnameheader);
        boatNameValue = (TextView) findViewById(R.id.boatnamevalue);
        batteryHeader = (TextView) findViewById(R.id.batteryheader);
        // Power broadcasts report only changes, so the plugged-in state is read directly before
        // the first updateCheckmark.
        checked = isPluggedIn();
        batteryImage = (ImageView) findViewById(R.id.batteryvalue);
        batteryImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBatteryClick(view);
            }
        });
        // Called only after checked is seeded, so the first drawing shows the real power state.
        updateCheckmark();
        findViewById(R.id.boatnamecontainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });

        updateInfoPanel();
        bottomPanel = (LinearLayout) findViewById(R.id.search_result_list);
        detailScroll = (ScrollView) findViewById(R.id.scroll);
        menuButton = (Button) findViewById(R.id.search_button);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onCenterClick(view);
            }
        });
        zoomInButton = (Button) findViewById(R.id.zoomin_button);
        zoomInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomInClick(view);
            }
        });
        zoomOutButton = (Button) findViewById(R.id.zoomout_button);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomOutClick(view);
            }
        });
        followButton = (Button) findViewById(R.id.menu_bubble);
        followButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onMenuBubbleClick(view);
            }
        });
        settingsButton = (ImageButton) findViewById(R.id.phoneButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onPlaceClick(view);
            }
        });
        menuButton3 = (ImageButton) findViewById(R.id.rainButton);
        menuButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onShipTagClick(view);
            }
        });
        zoomInButton2 = (ImageButton) findViewById(R.id.friendsButton);
        zoomInButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomIn(view);
            }
        });
        menuButton2 = (ImageButton) findViewById(R.id.enemiesButton);
        menuButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomOut(view);
            }
        });
        arrivalsButton = (ImageButton) findViewById(R.id.arrivalsButton);
        arrivalsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHarbourClick(view);
            }
        });
        clearButton = (Button) findViewById(R.id.radioChannelButton);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRadioChannelClick(view);
            }
        });
        maxSpeedButton = (Button) findViewById(R.id.maxSpeed);
        maxSpeedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onMaxSpeedClick(view);
            }
        });
        compassButton = (Button) findViewById(R.id.rulesButton);
        compassButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSearchSubmit(view);
            }
        });
        confirmButton = (Button) findViewById(R.id.kvb2button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSearchClick(view);
            }
        });

        bearingValue = (TextView) findViewById(R.id.compassDataDegrees);
        bearingLabel = (TextView) findViewById(R.id.compassDataDirection);
        infoPanel = (LinearLayout) findViewById(R.id.location_bubble);
        statusText = (TextView) findViewById(R.id.location_bubble_text);

        statusText.setText(localize(Hv.a.WAITING_FOR_GPS));
        infoPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onLocationBalloonClick(view);
            }
        });
        BaseNavActivity.getSession().draggedResolver = new Jh(new er(BaseNavActivity.getTrip()), new Yq() {
            @Override
            public void c(Object value) {
                final Rm result = (Rm) value;
                if (isMapNotReady()) {
                    return;
                }

                BaseNavActivity.getSession().draggedLocation = result;
                // The location is stored even when the camera is locked, so the latest dragged
                // position is kept; the status text is updated only when the camera is free and no
                // route is shown.
                if (isCameraLocked()) {
                    return;
                }
                if (isShowingRoute()) {
                    return;
                }
                runOnUi("draggedlocation", () -> {
                    if (!BaseNavActivity.isMapVisible()) {
                        statusText.setText(localize(Hv.a.MAP_OUTDATED));
                        return;
                    }
                    // Reads the session field, which a later callback may already have replaced,
                    // while the place name below uses this callback's own result.
                    boolean zoneChanged = BaseNavActivity.getSession().draggedLocation.q1() != BaseNavActivity.getSession().currentLocation.q1();
                    // At zoom 13 or closer the viewport is refreshed; farther out the ship list is
                    // emptied.
                    if (getCameraZoom() >= 13) {
                        updateViewport();
                    } else {
                        BaseNavActivity.getSession().ships.clear();
                    }
                    String placeName = formatPlaceName(result, zoneChanged);
                    if (!isNavigating2()) {
                        updateDistanceText();
                        statusText.setText(placeName + buildArrivalText());
                    } else {
                        String warningText = BaseNavActivity.getSession().warnings.getText();
                        // The blank line separates the warning from the place name.
                        statusText.setText(warningText + "\n" + "\n" + placeName);
                    }
                    updateCurrentInfo();
                });
            }
        });
        BaseNavActivity.getSession().currentResolver = new Jh(new er(BaseNavActivity.getTrip()), new Yq() {
            @Override
            public void c(Object value) {
                final Rm result = (Rm) value;
                if (isMapNotReady()) {
                    return;
                }

                BaseNavActivity.getSession().currentLocation = result;
                // Mirrors the dragged resolver: this text is updated only while the camera is
                // locked.
                if (!isCameraLocked()) {
                    return;
                }
                runOnUi("currentlocation", () -> {
                    // Offline, the place text is replaced by MAP_OUTDATED and nothing else is
                    // refreshed.
                    if (!BaseNavActivity.isMapVisible()) {
                        statusText.setText(localize(Hv.a.MAP_OUTDATED));
                        return;
                    }
                    String placeName = formatPlaceName(result, false);
                    String warningText = buildWarningText();
                    // Any non-empty warning replaces the place name entirely.
                    if (!warningText.isEmpty()) {
                        placeName = warningText;
                    }
                    statusText.setText(placeName);
                    updateSelectedInfo();
                });
            }
        });
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        restoreMapPosition();
        // Following needs a position, so without location permission the map starts in panning
        // mode.
        setMapMode(hasLocationPermission() ? Jj.FOLLOWING : Jj.PANNING);
        // Every location this filter passes on resets the view, unless the map is not ready.
        locationFilter.s0(new Yq() {
            @Override
            public void c(Object result) {
                cc location = (cc) result;
                if (isMapNotReady()) {
                    return;
                }
                resetView(location);
            }
        });
        initMapView(savedInstanceState);
        registerBatteryReceivers();
    }

    @Override
    protected void onDestroy() {
        Xh.E();
        BaseNavActivity.getLogger().event("stop");
        // The receiver is released before the session; unregisterPowerReceiver nulls the field, so
        // a repeat call does nothing.
        unregisterPowerReceiver();
        BaseNavActivity.getSession().release();
        super.onDestroy();
        // The map view is destroyed after the activity's own teardown.
        mapView2.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Xh.E();
        super.onLowMemory();
        mapView2.onLowMemory();
        // Cache cleanup failures are logged and swallowed so a low-memory callback never throws.
        try {
            if (BaseNavActivity.hasRouteLoaded()) {
                BaseNavActivity.getTrip().cleanCache();
            }
        } catch (Exception e) {
            Xh.w("cannot clean map cache in onLowMemory", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Xh.E();
        BaseNavActivity.getLogger().event("pause");
        // Location updates stop on every pause; onResume restarts them only if permission is still
        // held.
        stopLocationUpdates();
        mapView2.onPause();
        // Camera state and ship updates are handled only when s1.a() holds; the location and map
        // calls above run regardless.
        if (s1.a()) {
            saveCameraState();
            BaseNavActivity.getSession().ships.pause();
            BaseNavActivity.getSession().ships.unsubscribe(shipsCallback);
        }
        // Flushed last so the pause event and everything logged above are included.
        BaseNavActivity.getLogger().flush();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView2.onResume();
        BaseNavActivity.getLogger().event("resume");
        // Cleared on every resume so a flag left over from onOutsideMapArea cannot persist.
        demoMode = false;
        if (hasLocationPermission()) {
            // Updates start only with permission; without it the listener is never registered.
            startLocationUpdates(locationListener2);
        }
        showMapAdditions();
        if (BaseNavActivity.getSession().mapLayers.needsCheck()) {
            checkMapSubscription();
        }
        // Paired with the unsubscribe in onPause; subscribing happens before resume so no update
        // is missed.
        BaseNavActivity.getSession().ships.subscribe(shipsCallback);
        BaseNavActivity.getSession().ships.resume();

        // When mapReady is set, the startup dialog chain below is skipped for this resume.
        if (mapReady) {
            Xh.t("suppressing other dialogs - busy with startup intent");
            return;
        }
        // Each step starts the next only from its own continuation, so the dialogs appear one at a
        // time in this order and the subscription check and camera refresh come last.
        prepareAndRun(new w4() {
            @Override
            public void run() {
                requireGps(new w4() {
                    @Override
                    public void run() {
                        showSafetyReminder(new w4() {
                            @Override
                            public void run() {
                                checkMapSubscription();
                                refreshCamera();
                            }
                        });
                    }
                });
            }
        });
    }

    private Button zoomOutButton2;
    private TextView timeText;
    private TextView timeText2;
    private final List cachedPics = new ArrayList();

    @Override
    protected void onSaveInstanceState(Bundle original) {
        // The map view gets the same bundle after the activity has written its own state.
        super.onSaveInstanceState(original);
        mapView2.F(original);
    }

    @Override
    protected void onStart() {
        Xh.E();
        super.onStart();
        mapView2.G();
    }

    @Override
    protected void onStop() {
        // Location updates stop after the superclass stop and before the map view is told.
        super.onStop();
        Xh.E();
        stopLocationUpdates();
        mapView2.H();
    }

    protected void hideTrialLabels() {
        bearingValue.setVisibility(4);
        bearingLabel.setVisibility(4);
        mapboxMap.x().n0(false);
    }

    public void updateRainIndicator(Ip rain) {
        if (isMapNotReady()) {
            menuButton3.setVisibility(4);
            return;
        }

        if (rain != null && !rain.isEmpty()) {
            // The tag is stored even when the button stays hidden below.
            menuButton3.setTag(rain);
            if (rain.l0() && rain.r0() == null) {
                menuButton3.setVisibility(4);
            } else {
                menuButton3.setVisibility(0);
                Drawable drawable = getIcon(R.drawable.mediumrain);
                menuButton3.setBackground(drawable);
            }
        } else {
            menuButton3.setVisibility(4);
        }
    }

    /**
     * Picks the battery icon by tenths of the level. A negative level hides both the header and
     * the icon. Nothing happens until both views exist.
     */
    protected void setBatteryLevel(int level) {
        if (batteryHeader != null && batteryImage != null) {
            if (level >= 0) {
                // Integer division maps the level to a table slot, so 57 gives 5 and 100 gives 10.
                // The table has eleven entries, so slot 10 is valid. It repeats mini_bat_9, so 90
                // and 100 share an icon.
                int index = pl.d(level / 10, 0, 10);
                int[] drawables = {R.mipmap.mini_bat_0, R.mipmap.mini_bat_1, R.mipmap.mini_bat_2, R.mipmap.mini_bat_3, R.mipmap.mini_bat_4, R.mipmap.mini_bat_5, R.mipmap.mini_bat_6, R.mipmap.mini_bat_7, R.mipmap.mini_bat_8, R.mipmap.mini_bat_9, R.mipmap.mini_bat_9};
                Drawable icon = getIcon(drawables[index]);
                batteryImage.setImageDrawable(icon);
            } else {
                batteryHeader.setVisibility(4);
                batteryImage.setVisibility(4);
            }
        }
    }

    /**
     * Rebuilds the header text, with '+' when checked and '√' only on phone-capable devices, then
     * reapplies the stored battery level.
     */
    protected void updateCheckmark() {
        if (batteryHeader == null) {
            return;
        }
        double scaling = BaseNavActivity.getPreferences().getDouble("fontscaling", 1.0);
        // Scaling above 1.01 counts as enlarged text, so the default 1.0 keeps the wider form.
        // Enlarged text drops the space between the plus and the check mark.
        if (scaling > 1.01d) {
            if (checked) {
                if (isPhoneCapable()) {
                    batteryHeader.setText("+" + '√');
                } else {
                    batteryHeader.setText("+");
                }
            } else if (isPhoneCapable()) {
                batteryHeader.setText(String.valueOf('√'));
            } else {
                batteryHeader.setText("");
            }
        } else if (checked) {
            if (isPhoneCapable()) {
                batteryHeader.setText("+ " + '√');
            } else {
                batteryHeader.setText("+");
            }
        } else if (isPhoneCapable()) {
            batteryHeader.setText(String.valueOf('√'));
        } else {
            batteryHeader.setText("");
        }

        setBatteryLevel(batteryLevel);
    }

    /**
     * Shows trial message.
     */
    protected void showSubscriptionPrompt(w4 task) {
        // Every "$" in the trial offer text is replaced with the price label. The cancel note
        // follows after a blank line.
        showInfoDialog(localize(Hv.a.MAP_SUBSCRIPTION), localize(Hv.a.TRIAL_OFFER).replace("$", "" + getPriceLabel()) + "\n\n" + localize(Hv.a.CANCEL_ANYTIME), task);
    }

    /**
     * Shows the follow panel for all activities using it.
     */
    protected void showFollowPanel() {
        // The value returned by the first collapse is kept for restorePanel, and 0 means none is
        // stored yet. Later calls only collapse the panel and never overwrite the stored value.
        if (followPanelHeight == 0) {
            followPanelHeight = setLayoutHeight(infoPanel2, 0);
        } else {
            setLayoutHeight(infoPanel2, 0);
        }
    }

    /**
     * Updates the views based on the current state of the navigator.
     */
    protected void updateViewsForState() {
        updateCheckmark();
        boolean scaled = BaseNavActivity.getSession().settings.isTextScaled();

        // Unit 2 is scaled pixels. The smaller size of 15 applies only when text scaling is on and
        // the time label shows something other than "-".
        timeText2.setTextSize(2, scaled && !"-".equals(getTimeLabelText()) ? 15.0F : 20.0F);

        // Visibility 4 is View.INVISIBLE, which keeps layout space, and 0 is View.VISIBLE. These
        // views start hidden on every pass, and each mode below shows only what it needs.
        compassButton.setVisibility(4);
        statusText.setTextColor(Color.WHITE);
        previousButton.setVisibility(4);
        compassIcon2.setVisibility(4);
        // The mode is read once. A mode without a case keeps only the resets made above.
        Jj mode = currentMode();
        switch (mode) {
            case FOLLOWING:
                resetBearing();
                updateInfoPanel3();
                hideKeyboard();
                applyRowBackgrounds();
                infoPanel2.setVisibility(0);
                bottomPanel2.setVisibility(0);
                refreshUnits();
                if (hasActiveTrack()) {
                    if (getTimeSource().isAvailable()) {
                        statusText.setTextColor(Color.BLACK);
                        infoPanel.setBackground(getIcon(R.drawable.round_corner_yellow));
                    } else {
                        refreshControls();
                    }
                } else {
                    infoPanel.setBackground(getIcon(R.drawable.round_corner_black));
                }

                followButton.setBackground(getIcon(R.drawable.round_corner_black));
                followButton.setVisibility(0);
                updateZoomButtons();
                infoPanel.setVisibility(0);
                if (isTrackingEnabled()) {
                    loadingBar.setVisibility(0);
                } else {
                    loadingBar.setVisibility(4);
                }

                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                handleStartRequest();
                break;
            case SEARCHING:
                showSearchPanel();
                showFollowPanel();
                followButton.setVisibility(4);
                infoPanel.setVisibility(4);
                bottomPanel.bringToFront();
                menuButton.setVisibility(4);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                followButton.setVisibility(4);
                cursorImage.setVisibility(4);
                break;
            case PANNING:
                if (BaseNavActivity.getSession().settings.isNorthUp()) {
                    resetCameraToNorth();
                }

                infoPanel.setBackground(getIcon(R.drawable.round_corner_blue));
                followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                hideKeyboard();
                if (BaseNavActivity.getSession().settings.isPanMode()) {
                    showSearchPanel();
                } else {
                    applyRowBackgrounds();
                }

                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                cursorImage.setVisibility(0);
                menuButton.setVisibility(0);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                handleStartRequest();
                break;
            case STEPPING:
                // With no steps there is nothing to step through, so the camera falls back to
                // following.
                if (getStepperCount() == 0) {
                    setCameraMode(Jj.FOLLOWING);
                } else {
                    hideTrialLabels();
                    if (getStepperMode() == Ru.STEPPER_STOPS) {
                        if (!hasActiveTrack()) {
                            // Stop stepping without an active track leaves the switch early. The
                            // info panel updates after the switch still run.
                            break;
                        }

                        refreshControls();
                        cursorImage.setVisibility(4);
                    } else {
                        followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                        infoPanel.setBackground(getIcon(R.drawable.round_corner_blue));
                        cursorImage.setVisibility(0);
                    }

                    moveCameraTo(getLocation(), getStepperInterval());
                    int index = getStepperIndex();
                    getLocation();
                    syncCameraFromMap();
                    followButton.setVisibility(0);
                    infoPanel.setVisibility(0);
                    // The previous icon needs an index above 0, and the next icon needs an index
                    // below the count minus 1. With 3 steps, index 0 shows only next and index 2
                    // shows only previous.
                    if (index > 0) {
                        previousButton.setVisibility(0);
                    }

                    if (index < getStepperCount() - 1) {
                        compassIcon2.setVisibility(0);
                    }

                    menuButton.setVisibility(0);
                    loadingBar.setVisibility(4);
                    zoomInButton.setVisibility(4);
                    zoomOutButton.setVisibility(4);
                    searchField.setVisibility(4);
                    bottomPanel.setVisibility(4);
                    detailScroll.setVisibility(4);
                    handleStartRequest();
                    if (BaseNavActivity.getSession().settings.isPanMode()) {
                        showSearchPanel();
                    } else {
                        applyRowBackgrounds();
                    }
                }
                break;
            case PLANNING:
                refreshControls();
                statusText.setText(localize(Hv.a.PLANNING));
                loadingBar.setVisibility(0);
                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                menuButton.setVisibility(4);
                cursorImage.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                handleStartRequest();
                break;
            case SHOWING_ROUTE:
                zoomToRoute();
                pr route = BaseNavActivity.getSession().getRoute();
                // The summary is shown only for a non-null route whose x1() is true; otherwise the
                // no-route text is shown.
                if (route != null && route.x1()) {
                    statusText.setText(getRouteSummary(route));
                } else {
                    statusText.setText(localize(Hv.a.NO_ROUTE_FOUND));
                }

                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                refreshControls();
                menuButton3.setVisibility(4);
                confirmButton.setVisibility(4);
                maxSpeedButton.setVisibility(4);
                settingsButton.setVisibility(4);
                if (isTrackingEnabled()) {
                    loadingBar.setVisibility(0);
                } else {
                    loadingBar.setVisibility(4);
                }

                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                showFollowPanel();
                applyRowBackgrounds();
                break;
            case SHOWING_SEARCH_RESULT:
                followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                resetCamera();
                showSearchPanel();
                showFollowPanel();
                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                cursorImage.setVisibility(0);
                menuButton.setVisibility(0);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                break;
            case CHASING_SHIP:
                hideKeyboard();
                infoPanel.setBackground(getIcon(R.drawable.round_corner_green));
                followButton.setVisibility(4);
                followButton.setBackground(getIcon(R.drawable.round_corner_green));
                updateZoomButtons();
                infoPanel.setVisibility(0);
                loadingBar.setVisibility(4);
                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                hideTrialLabels();
                zoomInButton2.setVisibility(4);
                menuButton2.setVisibility(4);
                maxSpeedButton.setVisibility(4);
                settingsButton.setVisibility(4);
                menuButton3.setVisibility(4);
                confirmButton.setVisibility(4);
                zoomOutButton2.setVisibility(4);
                compassButton.setVisibility(4);
                arrivalsButton.setVisibility(4);
                applyRowBackgrounds();
                showFollowPanel();
                break;
        }

        // These run for every mode, including the early exit from stepping.
        updateInfoPanel();
        updateInfoPanel2();
    }

    /**
     * Refresh the status of quick button.
     */
    protected void refreshQuickButton(boolean second) {
        if (isMapNotReady()) {
            return;
        }

        // The tag must be an Hh. A null or empty tag leaves the button as it is.
        ImageButton button = second ? zoomInButton2 : menuButton2;
        Hh data = (Hh) button.getTag();
        if (data != null && !data.isEmpty()) {
            showButtonTag(second, data);
        }

    }

    /**
     * Refresh all data vectors being shown on map.
     */
    protected void refreshMap(boolean complete) {
        // A complete refresh resets the tracker before refreshing it.
        if (complete) {
            BaseNavActivity.getSession().tracker.reset();
        }

        // Once the tracker refresh calls back, the current map mode is applied again.
        BaseNavActivity.getSession().tracker.refresh(getNavigator().getState(), this::buildVesselInfo, new w4() {
            @Override
            public void run() {
                refreshFollowState();
            }
        });
    }

    protected Icon createMarkerIcon(fa fav) {
        int markerResId = getMarkerResIdFor(fav);
        // The factory's resource icon is reduced to its bitmap and wrapped again as a new icon.
        Bitmap bitmap = mapView.fromResource(markerResId).getBitmap();
        return mapView.fromBitmap(bitmap);
    }

    /**
     * Reacts to the user pressing one of the quick buttons.
     */
    protected void handleQuickButton(final int index) {
        if (isMapNotReady()) {
            return;
        }

        // Every press is logged, before deciding which path runs.
        BaseNavActivity.getLogger().logEvent("quickButton" + index);
        // With no configured items the user is asked to configure, and only a yes opens setup for
        // this index. One item runs at once without a menu, and more items open the menu.
        if (controller.listFor(index).isEmpty()) {
            showYesNoWithIcon(localize(Hv.a.ASK_CONFIGURE_QUICK_ITEMS), new Yq() {
                @Override
                public void c(Object result) {
                    confirm((Boolean) result);
                }

                public void confirm(Boolean confirmed) {
                    if (confirmed) {
                        setQuickItem(index, null);
                    }

                }
            }, R.mipmap.finger);
        } else if (controller.listFor(index).size() == 1) {
            ((ActionItem) controller.listFor(index).get(0)).run();
        } else {
            showQuickItemMenu(index);
        }
    }

    /**
     * True when either the day or the night style preference names a known map style. The
     * preference defaults are "day" and "night".
     */
    boolean isDayStyle() {
        String current = BaseNavActivity.getPreferences().getString("style", "day");
        if (isKnownMapStyle(current)) {
            return true;
        }
        String night = BaseNavActivity.getPreferences().getString("stylenight", "night");
        if (isKnownMapStyle(night)) {
            return true;
        }

        return false;
    }

    protected void addMapMarkers() {
        if (isMapNotReady()) {
            return;
        }

        // Any exception stops the remaining markers and is only logged. Markers already added stay
        // on the map.
        try {
            mapboxMap.S();
            for (fa fav : (Iterable<fa>) getStatistics().getFavourites()) {
                Icon marker = createMarkerIcon(fav);
                MarkerOptions options = (new MarkerOptions()).f(BaseNavActivity.toLatLng(fav.E0())).g(fav.q0()).e(marker);
                mapboxMap.addMarker(options);
            }

            updateRouteCamera(true);
            int index;
            // Departure comes from the route start when there is a route. Otherwise it comes from
            // the stored departure point when route data exists, and that marker gets no title.
            if (BaseNavActivity.getSession().hasRoute()) {
                MarkerOptions options = (new MarkerOptions()).f(BaseNavActivity.toLatLng(BaseNavActivity.getSession().getRoute().l.k)).g(localize(Hv.a.DEPARTURE)).e(departureMarker);
                mapboxMap.addMarker(options);
            } else if (hasRouteData()) {
                MarkerOptions options = (new MarkerOptions()).f(BaseNavActivity.toLatLng(BaseNavActivity.getSession().departure)).e(departureMarker);
                mapboxMap.addMarker(options);
            }
            if (BaseNavActivity.getSession().hasRoute()) {
                mapboxMap.addMarker((new MarkerOptions())
                        .f(BaseNavActivity.toLatLng(BaseNavActivity.getSession().getRoute().l.m))
                        .g(localize(Hv.a.DESTINATION)
                        ).e(destinationMarker));
                // Via points count up from 1 in instruction order, so the third via point is
                // titled "Via 3".
                index = 1;
                for (Iterator routeIterator = BaseNavActivity.getSession().route.getInstructions().iterator(); routeIterator.hasNext(); ) {
                    Su step = (Su) routeIterator.next();
                    if (step.B0()) {
                        mapboxMap.addMarker((new MarkerOptions())
                                .f(BaseNavActivity.toLatLng(step.f()))
                                .g("Via " + index).e(arrivalMarker));
                        // only via points are numbered
                        index++;
                    } else {
                        MarkerOptions options = (new MarkerOptions())
                                .f(BaseNavActivity.toLatLng(step.f()))
                                .g(buildPointDescription(step, true)).e(getMarkerFor(step));
                        mapboxMap.addMarker(options);
                    }
                }
            }
        } catch (Exception e) {
            Xh.y(e);
        }
    }

    protected int getMarkerResId(fa.a type) {
        switch (type) {
            case RAMP:
                return R.mipmap.ramp;
            case ROCK:
                return R.mipmap.rock;
            case DANGER:
                return R.mipmap.skull;
            case SHALLOW:
                return R.mipmap.shoal;
            case FRIEND:
                return R.mipmap.friend;
            case HOME:
                return R.mipmap.home_marker;
            case FOOD:
                return R.mipmap.food;
            case BUOY:
                return R.mipmap.buoy;
            case FISHING_SPOT:
                return R.mipmap.fish;
            case ANCHORAGE:
                return R.mipmap.anchor;
            case MOORING:
                return R.mipmap.berth_black;
            case DIVING:
                return R.mipmap.scubadive;
            case SWIMMING:
                return R.mipmap.swim;
            case CHARGING:
                return R.mipmap.park_and_charge;
            case SHOP:
                return R.mipmap.shop;
            case FUEL:
                return R.mipmap.fuel;
            case DUMP:
                return R.mipmap.greywater;
            case BEACH:
                return R.mipmap.beach;
            case HARBOUR:
                return R.mipmap.marina;
            default:
                // Any type not listed falls back to the star marker.
                return R.mipmap.star;
        }
    }

    /**
     * Show the activities bottom panel - for all activities implementing it.
     */
    protected void showSearchPanel() {
        // Same rule as showFollowPanel: only the first collapse stores its returned value, and
        // every call sets the height to 0.
        if (activeTabIndex == 0) {
            activeTabIndex = setLayoutHeight(bottomPanel2, 0);
        } else {
            setLayoutHeight(bottomPanel2, 0);
        }

    }

    /**
     * Exits self, resetting navigation if needed.
     */
    protected void closeScreen() {
        // Navigation is reset only when s1.a() is true, and markExiting always runs before
        // finish().
        if (s1.a()) {
            resetNavigation();
        }

        markExiting();
        finish();
    }

    protected void showNextStep() {
        if (isMapNotReady()) {
            return;
        }

        // Nothing is requested while a track is active.
        if (hasActiveTrack()) {
            return;
        }

        if (BaseNavActivity.getSession().settings.hasStart()) {
            int start = BaseNavActivity.getSession().settings.getStart();
            // A stored start below the value of h7.B1() is cleared to 0 before routing.
            if (h7.B1() > start) {
                BaseNavActivity.getSession().settings.setStart(0);
            }
        }

        gc pol = BaseNavActivity.getSession().settings.getPolyline();
        // Without a polyline the start is cleared and no route is requested.
        if (pol == null) {
            BaseNavActivity.getSession().settings.setStart(0);
        } else {
            requestRoute(BaseNavActivity.getBoat(), pol.m0(),
                    pol.n0(), new Bt(pol.H0(1, pol.t0()).L0()), false, 0);

        }
    }

    protected int getMarkerResIdFor(fa fav) {
        return getMarkerResId(fav.F0());
    }

    /**
     * Re-applies the current map mode.
     */
    protected void refreshFollowState() {
        setMapMode(currentMode());
    }

    /**
     * Restores panel, if it is possible to restore.
     */
    protected void restorePanel() {
        // A 0 value means the panel was never collapsed through showFollowPanel, so there is
        // nothing to restore.
        if (followPanelHeight != 0) {
            setLayoutHeight(infoPanel2, followPanelHeight);
        }

    }

    public void resumeFollowing() {
        setMapMode(Jj.FOLLOWING);
    }

    /**
     * Shows all additional items on the map.
     */
    protected void showMapAdditions() {
        if (isMapNotReady()) {
            return;
        }

        try {
            addMapMarkers();
            updateRouteDisplay();
            drawHighlightLines();
            updateRouteLines();
            mergePendingAnnotations();
            syncPendingLists();
        } catch (Exception e) {
            Xh.w("cannot show map additions", e);
        }
    }

    /**
     * Check the function of the subscription and display various kinds of popups, if necessary.
     */
    protected void checkMapSubscription() {
        Xh.r("checking map subscription");
        // Free-forever accounts skip every billing query and get a fresh one-year window each time
        // this runs, because the start time is rewritten to now.
        if (BaseNavActivity.getSession().settings.isFreeForever()) {
            Xh.r("subscription is free forever");
            int now = h7.B1();
            // One year is taken as 365 days of seconds, 60*60*24*365 = 31,536,000, with no leap
            // day, and start, end and expiry all count from the same now value.
            int year = 60 * 60 * 24 * 365;
            BaseNavActivity.getSession().settings.setStartTime(now);
            BaseNavActivity.getSession().settings.setEndTime(now + year);
            BaseNavActivity.getSession().settings.setExpiryTime(now + year);
            return;
        }

        if (isTrialActive()) {
            // In trial the purchase result is only logged, and a null or false result changes
            // nothing on screen.
            BaseNavActivity.getSession().purchases.subscribe(new fh() {
                public void handle(Boolean subscribed) {
                    if (subscribed != null && subscribed) {
                        Xh.F("Map subscription successfully recognized in trial");
                    } else {
                        Xh.F("Map subscription NOT recognized in trial");
                    }

                }

                @Override
                public boolean j() {
                    return false;
                }

                @Override
                public void r(Object result) {
                    handle((Boolean) result);
                }
            });
            Xh.r("subscription is in trial, days in use: " + BaseNavActivity.getSession().settings.getDaysInUse());
            if (isTrialPopupAllowed()) {
                if (BaseNavActivity.getSession().settings.getDaysInUse() == 0) {
                    showSubscriptionPrompt(null);
                } else {
                    // Remaining trial days are shown as 7 minus days in use, so with 2 days in use
                    // the text ends in 5. On day 0 the full subscription prompt is shown instead.
                    showInfoText(localize(Hv.a.TRIAL_SHOW_DAYS) + " " + (7 - BaseNavActivity.getSession().settings.getDaysInUse()));
                }
            }

            BaseNavActivity.getSession().settings.setDaysInUse(BaseNavActivity.getSession().settings.getLastCheck());
        } else {
            if (BaseNavActivity.getSession().settings.getLastPopupSeconds() < 60 * 60 * 24) {
                Xh.r("bailing out - no popup enforced");
            }

            BaseNavActivity.getSession().settings.markChecked();
            if (!BaseNavActivity.getSession().purchases.hasPurchased()) {
                Xh.r("No record of any subscription ever bought");
                // Without phone capability no purchase query is made, and the unavailable notice
                // is shown at once.
                if (!isPhoneCapable()) {
                    showGoogleUnavailable();
                } else {
                    // The result arrives later through r(). If isMapNotReady() is true by then, it
                    // is dropped and no dialog is raised.
                    BaseNavActivity.getSession().purchases.subscribe(new fh() {
                        public void handle(final Boolean registered) {
                            if (!isMapNotReady()) {
                                if (registered) {
                                    checkSubscription();
                                } else {
                                    showGoogleUnavailable();
                                }

                            }
                        }

                        @Override
                        public boolean j() {
                            return false;
                        }

                        @Override
                        public void r(Object result) {
                            handle((Boolean) result);
                        }
                    });
                }
            } else {
                // Only a true result leads to a subscription check, and only while the map is
                // still ready. A false result does nothing here.
                BaseNavActivity.getSession().purchases.subscribe(new fh() {
                    public void handle(final Boolean ok) {
                        if (!isMapNotReady()) {
                            if (ok) {
                                checkSubscription();
                            }

                        }
                    }

                    @Override
                    public boolean j() {
                        return false;
                    }

                    @Override
                    public void r(Object result) {
                        handle((Boolean) result);
                    }
                });
            }

        }
    }

    /**
     * Both billing support and the stored subscribed flag are required.
     */
    protected boolean isSubscriptionActive() {
        return BaseNavActivity.isFeatureEnabled() && BaseNavActivity.getSession().settings.isSubscribed();
    }

    protected boolean isNavigating2() {
        return BaseNavActivity.getSession().isNavigating();
    }

    protected abstract void startRoutePlanning(w4 task);

    /**
     * Shows the quick button selection dialog for all activities using quick buttons.
     */
    protected abstract void setQuickItem(int index, w4 task);

    protected abstract void startNavigation(w4 task);

    protected abstract void showDepartureTimeMenu(w4 task);

    protected abstract void moveCamera(cc point, boolean query, w4 task);

    protected abstract void startTracking(w4 task);

    protected abstract MenuItem2 createRouteOverlay(w4 task);

    protected abstract MenuItem2 createStopOverlay(w4 task);

    protected abstract boolean onGuidanceEvent(Dr.a restriction);

    protected abstract void showRoute(I3 boatInfo, w4 promptTask);

    protected abstract void askPermission(w4 task, Yq callback);

    protected abstract void addStopMarker(cc point, Rm info, Bt t);

    public abstract void searchPlaces(String query, w4 onSuccess);

    protected abstract void updateTag(Hh selection);

    protected abstract void showMarkerDetails(fa fav, w4 task);

    protected abstract void showButtonTag(boolean quick, Hh selection);

    protected abstract void onMarkerSelected(fa fav, boolean b, w4 onClick);

    protected abstract void showQuickItemMenu(int index);

    abstract void prepareContent();

    // Members the pieces call under these names; written from what their callers need.

    private void setStepperIndex(int index) {
        // BaseNavActivity.setZoom stores the session's point index, the step the stepper shows.
        setZoom(index);
    }

    private void scheduleTimer(Jr timer) {
        timer.start();
    }

    private String describeObstruction(zl obstruction) {
        // The same place text the obstruction list shows for this obstruction.
        cc point = BaseNavActivity.getMapDatabase().g1(obstruction.r).P2(BaseNavActivity.getMapDatabase());
        return describeLocation(point);
    }

    private void setTilt(double tilt) {
        BaseNavActivity.getSession().tiltControl.setTilt(tilt);
    }

    private void onPlanningStopped() {
        // Undoes what planRoute showed: the progress bar goes and the views follow the new mode.
        loadingBar.setVisibility(View.INVISIBLE);
        updateViewsForState();
    }

    private void centerOnPosition() {
        centerOnLocation(getNavigator().e(), getCameraZoom());
    }

    private boolean hasRouteWarnings() {
        return hasActiveTrack() && countAllowedRestrictions(getPlannedRoute()) > 0;
    }

    private boolean canPan() {
        // Panning to the route start only makes sense when the route starts away from the boat,
        // at a departure point of its own.
        return BaseNavActivity.getSession().departurePoint != null;
    }

    private boolean isDistanceFromDeparture() {
        return BaseNavActivity.getSession().departurePoint != null;
    }

    private boolean hasZoomControls() {
        // updateViewsForState hides the zoom buttons in every other mode.
        Jj mode = currentMode();
        return mode == Jj.FOLLOWING || mode == Jj.CHASING_SHIP;
    }

    private boolean isTrackSelected() {
        // The same condition that makes getTextColor and getStatusColor purple.
        return hasActiveTrack() && !canStartNavigation();
    }

    private static boolean isHighZoomAllowed() {
        // The detailed zoom levels need the downloaded map.
        return BaseNavActivity.hasRouteLoaded();
    }

    private static boolean isTrialActive() {
        // The trial lasts seven days of use, as the days-left notice counts down from 7.
        return BaseNavActivity.getSession().settings.getDaysInUse() < 7;
    }

    private boolean isTrialPopupAllowed() {
        // At most one trial notice a day, the same limit the popup after the trial uses.
        return BaseNavActivity.getSession().settings.getLastPopupSeconds() >= 60 * 60 * 24;
    }

    private String buildWarningText() {
        // Only a running navigation has warnings; the dragged-location text shows the same one.
        if (!isNavigating2()) {
            return "";
        }
        return BaseNavActivity.getSession().warnings.getText();
    }

    private x0 getNavigationContext() {
        // The app's bundled images, looked up by marker type.
        return new x0(getAssets());
    }

    private void requestAndRun(String appId, w4 callback) {
        // Fetches the map issues reported from this app; MapIssuesCallback lists them.
        BaseNavActivity.getSession().issueReporter.fetch(appId, new MapIssuesCallback(this, callback));
    }

    /**
     * Runs the task once routeLoader has loaded the named route.
     */
    static class LoadCallback extends Yq {
        final NavigationActivity activity;
        final w4 task;

        LoadCallback(NavigationActivity owner, w4 next) {
            activity = owner;
            task = next;
        }

        @Override
        public void c(Object loaded) {
            activity.postTask(task);
        }
    }
}
