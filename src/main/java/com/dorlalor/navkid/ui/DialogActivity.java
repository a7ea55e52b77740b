/*
 * Settings rows come from the create*Item methods. Each reads a preference once, shows it in the
 * row text and carries a task that opens an input dialog, writes back any non-null result under
 * the key, then runs the caller's follow-up task. The text, number, slider, radio and yes/no
 * dialogs return early when the activity is finishing or stopped. The text, number, slider, radio
 * and colour dialogs deliver null on Cancel or a plain dismiss, while the date and time pickers
 * post a task instead. Every info, warning and error popup goes through showPopup, and permission
 * requests run from requestPermissions through an info popup to the system prompt and back into
 * onRequestPermissionsResult.
 */
package com.dorlalor.navkid.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorlalor.navkid.R;
import androidx.core.content.ContextCompat;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.Log2;
import androidx.core.app.ActivityCompat;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base activity that builds every dialog the app shows. Each dialog reports back once, through
 * either a Callback callback or a TaskHost task. A shared AtomicBoolean "confirmed" flag lets the dismiss
 * listener tell a button press from a plain dismiss, so the dismiss path does not report a second
 * time.
 */
public abstract class DialogActivity extends BaseNavActivity {
    /**
     * Checked by hasLocationPermissions and requested by requestPermissions; checkSelfPermission
     * returns 0 (PERMISSION_GRANTED) for a granted permission.
     */
    private static final String[] requiredPermissions = {
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.INTERNET",
    };

    /**
     * Built in onCreate from the same preferences that the settings rows write to.
     */
    protected MarkerRegistry controller;
    /**
     * Set in onCreate to the most recently created activity; it stays null until some onCreate has
     * run.
     */
    private static DialogActivity instance;
    /**
     * Permissions that requestPermissions found not yet granted; the request task copies them into
     * the array for the system prompt, and allPermissionsGranted compares the grant results
     * against them.
     */
    private final List pendingPermissions = new ArrayList();
    /**
     * Written by setBusy; cancelDialog sets it back to false whenever a Cancel button closes a
     * dialog.
     */
    private boolean busy = false;

    /**
     * Returns the last activity whose onCreate ran, or null if none has.
     */
    public static DialogActivity getInstance() {
        return instance;
    }

    /**
     * Marks the alert as answered before posting, so the CallbackOnDismiss on the same alert sees
     * the flag when the dialog closes after the press and does not post the task a second time.
     */
    private void confirmAndRun(final AtomicBoolean confirmed, final TaskHost task, DialogInterface dialog, int which) {
        confirmed.set(true);
        postTask(task);
    }

    /**
     * Builds a themed alert with a single OK button; OK and a plain dismiss both post the task,
     * and the shared confirmed flag makes that happen once.
     */
    private void showAlertDialog(String title, int icon, String message, final TaskHost task) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomPopup));
        alertDialog.setTitle(title);
        alertDialog.setIcon(icon);
        final AtomicBoolean confirmed = new AtomicBoolean();
        alertDialog.setMessage(message);
        alertDialog.setOnDismissListener(new CallbackOnDismiss(this, confirmed, task));
        alertDialog.setPositiveButton(localize(Localizer.Key.OK), (dialog, which) -> confirmAndRun(confirmed, task, dialog, which));
        // If show() throws, the error is only logged; with no dialog on screen neither listener
        // runs and the task is not posted.
        try {
            Dialog dialog = alertDialog.show();
            // Messages over 40 characters get a taller window: the resize is posted to the decor
            // view so it runs after layout, when the height is known, and the height becomes 1.2
            // times that value, e.g. 500 px becomes 600 px.
            if (message.length() > 40) {
                final View decor = dialog.getWindow().getDecorView();
                decor.post(() -> {
                    try {
                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                        wmlp.height = (int) (decor.getHeight() * 1.2);
                        dialog.getWindow().setAttributes(wmlp);
                    } catch (Exception e) {
                        Log2.error("something went wrong on formatting alert: " + e);
                    }
                });
            }
        } catch (Exception e) {
            Log2.error("something went wrong on formatting alert: " + e);
        }
    }

    // White text on dark colours, black text on light ones.
    private static int contrastColor(int color) {
        int c = color;
        // alpha holds bits 16-23 and alpha2 bits 8-15 of the colour, and the lowest byte is read
        // inline; the weights 30, 59 and 11 sum to 100, so the quotient is a brightness from 0 to
        // 100.
        int alpha = (c >> 16) & 0xFF;
        int alpha2 = (c >> 8) & 0xFF;
        // Example: 0x336699 gives (51*30 + 102*59 + 153*11) / 255 = 9231 / 255 = 36, below 60, so
        // opaque white (-1) is returned; pure white scores 100 and gets opaque black (-16777216).
        // The top byte is ignored.
        if (((((alpha * 30) + (alpha2 * 59)) + ((c & 0xFF) * 11)) / 255 < 60)) {
            return -1;
        }
        return -16777216;
    }

    /**
     * Levels 0 to 3 have their own names; every other value, including 4 and negatives, falls
     * through to EXTREME.
     */
    private String getLevelText(int level) {
        switch (level) {
            case 0:
                return localize(Localizer.Key.OFF);
            case 1:
                return localize(Localizer.Key.SLIGHTLY);
            case 2:
                return localize(Localizer.Key.MODERATE);
            case 3:
                return localize(Localizer.Key.HEAVY);
            default:
                return localize(Localizer.Key.EXTREME);
        }
    }

    /**
     * The first argument becomes the alert title and the second its body; the build is wrapped in
     * a Runnable handed to runOnUi together with a description string.
     */
    private void showPopup(String title, String message, int icon, final TaskHost task) {
        runOnUi("popup " + title + ": " + message, (Runnable) () -> showAlertDialog(title, icon, message, task));
    }

    /**
     * Any exception from show() is logged instead of propagated, so callers carry on and none of
     * the dialog's listeners will ever fire.
     */
    private void showDialogSafely(Dialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            Log2.exception("activity gone on dialog creation (possibly a new activity was created?)", e);
        }
    }

    /**
     * Pads the field by 20 dp on every side.
     */
    private void padEditText(EditText editText) {
        int padding = dpToPx(20);
        editText.setPadding(padding, padding, padding, padding);
        editText.setLeft(dpToPx(padding));
        editText.setRight(dpToPx(padding));
    }

    /**
     * Builds one menu row per number, each dialling its own number when picked; the menu title is
     * str, or the localized DIAL text when str is empty.
     */
    private void showPhoneNumberMenu(final String[] numbers, final String str) {
        final TaskHost task = new TaskHost() {
            @Override
            public void run() {
                showPhoneNumberMenu(numbers, str);
            }
        };
        ImageOption menu = new ImageOption(str.isEmpty() ? localize(Localizer.Key.DIAL) : str, R.mipmap.phone);
        for (final String phones : numbers) {
            menu.addChild(new MenuItem2(phones, R.mipmap.person, true, new TaskHost() {
                @Override
                public void run() {
                    dialPhone(phones);
                }
            }));
        }
        showMenu(menu);
    }

    /**
     * Scales by the display density and truncates: 5 dp at density 2.75 is 13.75, returned as 13.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Called by every Cancel button in this class: it cancels the dialog and clears the busy flag.
     */
    private void cancelDialog(DialogInterface dialog) {
        dialog.cancel();
        setBusy(false);
    }

    /**
     * Row for an int preference, labelled with title2, a line break, the stored value, a space and
     * title, e.g. "Speed\n50 km/h"; tapping opens showIntInput bounded to min..max.
     */
    protected MenuItem2 createIntRangeItem(final String key, final String title, final int min, final int max, int defaultValue, final String title2, final int icon, boolean enabled, final TaskHost task) {
        // Only the default and the bounds are checked: min 1, max 10 and default 0 throws, while a
        // stored value outside the range is still read and shown.
        if (defaultValue < min || defaultValue > max || max < min) {
            throw new IllegalArgumentException("Invalid ranges for " + key + ": " + min + "/" + max + "/" + defaultValue);
        }
        // Read once when the row is built, so the label and the dialog's starting value stay at
        // this snapshot until the row is created again.
        final int value = getPreferences().getInt(key, defaultValue);
        return new MenuItem2(title2 + "\n" + value + " " + title, icon, enabled, new TaskHost() {
            @Override
            public void run() {
                showIntInput(title2, min, max, value, new Callback() {
                    @Override
                    public void onResult(Object item) {
                        handleResult((Integer) item);
                    }

                    public void handleResult(Integer result) {
                        // A null result (cancel or dismiss) leaves the preference unchanged.
                        // TaskHost.runIfPresent(task) is still reached.
                        if (result != null) {
                            getPreferences().putInt(key, result.intValue());
                        }
                        TaskHost.runIfPresent(task);
                    }
                }, icon);
            }
        });
    }

    /**
     * Row for a string preference; editing goes through showParsedTextInput, so the stored text is
     * the display-name form of the trimmed input.
     */
    protected MenuItem2 createStringSettingItem(final String key, String strValue, final String title, int icon, boolean enabled, final TaskHost task) {
        final String value = getPreferences().getString(key, strValue);
        return new MenuItem2(title + "\n" + value, icon, enabled, new TaskHost() {
            @Override
            public void run() {
                showParsedTextInput(title, value, new Callback() {
                    @Override
                    public void onResult(Object item) {
                        handleResult((String) item);
                    }

                    public void handleResult(String str) {
                        if (str != null) {
                            getPreferences().putString(key, str);
                        }
                        TaskHost.runIfPresent(task);
                    }
                });
            }
        });
    }

    /**
     * Same as createBoolSettingItem, with the title looked up through localize.
     */
    protected MenuItem2 createBoolItem(String str, boolean defaultValue, Localizer.Key key, int icon, boolean enabled, TaskHost task) {
        return createBoolSettingItem(str, defaultValue, localize(key), icon, enabled, task);
    }

    /**
     * Toggle row with no dialog: tapping writes the opposite of the value read at build time and
     * runs the task. The row does not re-read the preference, so tapping the same row object again
     * writes that same opposite value.
     */
    protected MenuItem2 createBoolSettingItem(final String key, boolean defaultValue, final String title, int icon, boolean enabled, final TaskHost task) {
        final boolean value = getPreferences().getBoolean(key, defaultValue);
        return new MenuItem2(title + "\n" + buildCheckbox(value), icon, enabled, new TaskHost() {
            @Override
            public void run() {
                getPreferences().putBoolean(key, !value);
                TaskHost.runIfPresent(task);
            }
        });
    }

    /**
     * Hook that onRequestPermissionsResult calls when every pending permission was granted; empty
     * here.
     */
    protected void onPermissionsGranted() {
    }

    /**
     * Row for a choice stored as an index into strings; the stored index must lie within strings,
     * because it is used directly to pick the label and the preselected entry.
     */
    protected MenuItem2 createChoiceItem(final String key, final String[] strings, int defaultValue, final String title, int icon, boolean enabled, final TaskHost task) {
        final int selectedIndex = getPreferences().getInt(key, defaultValue);
        return new MenuItem2(title + "\n" + strings[selectedIndex], icon, enabled, new TaskHost() {
            @Override
            public void run() {
                // Preselection is by text: showRadioDialog compares strings[selectedIndex]
                // case-insensitively against the list.
                showRadioDialog(title, strings, strings[selectedIndex], new Callback() {
                    @Override
                    public void onResult(Object obj) {
                        handleResult((Integer) obj);
                    }

                    public void handleResult(Integer index) {
                        if (index != null) {
                            getPreferences().putInt(key, index.intValue());
                        }
                        TaskHost.runIfPresent(task);
                    }
                });
            }
        });
    }

    /**
     * Like createChoiceItem, but the chosen string itself is stored under the key; RadioChoiceTask
     * opens the dialog and RadioChoiceCallback writes choices[index].
     */
    protected MenuItem2 createChoiceItemWithNames(String str, String[] strings, String value, String title, int icon, boolean enabled, TaskHost task) {
        final String selected = getPreferences().getString(str, value);
        return new MenuItem2(title + "\n" + selected, icon, enabled, new RadioChoiceTask(this, title, strings, selected, str, task));
    }

    /**
     * True only when every entry of requiredPermissions is granted; the first one not granted
     * returns false.
     */
    protected boolean hasLocationPermissions() {
        for (String perm : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks twice: the first yes/no menu shows message, and only a Yes opens a second one showing
     * message plus "?", whose answer goes to callback.
     */
    public void confirmWithPrompt(String message, final Callback callback, TaskHost task) {
        showYesNo(message, new Callback() {
            @Override
            public void onResult(Object bool) {
                handleResult((Boolean) bool);
            }

            public void handleResult(Boolean result) {
                if (result.booleanValue()) {
                    // The second menu comes from showYesNoDialog, whose fallback task does
                    // nothing, so dismissing it without a pick leaves callback uncalled.
                    showYesNoDialog(message + "?", new Callback() {
                        @Override
                        public void onResult(Object bool) {
                            handleResult((Boolean) bool);
                        }

                        public void handleResult(Boolean v) {
                            callback.onResult(v);
                        }
                    });
                } else {
                    // A No on the first menu answers FALSE at once; dismissing the first menu
                    // without a pick posts task instead and calls no callback.
                    callback.onResult(Boolean.FALSE);
                }
            }
        }, task, 0);
    }

    /**
     * Counts results that are granted (0) for permissions in pendingPermissions and compares that
     * count with the list size. Example: fine location and internet both pending and granted gives
     * 2 == 2, so true; nothing pending and no results gives 0 == 0, also true.
     */
    protected boolean allPermissionsGranted(String[] permissions, int[] grantResults) {
        int cnt = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == 0 && this.pendingPermissions.contains(permissions[i])) {
                cnt++;
            }
        }
        return cnt == this.pendingPermissions.size();
    }

    /**
     * Always shows the long variant.
     */
    protected void showToast(String str) {
        showLongToast(str);
    }

    /**
     * Shows red, green and blue sliders over a preview panel painted in the current colour; OK
     * delivers the colour with its alpha forced opaque, and Cancel and a plain dismiss deliver
     * null.
     */
    public void showColorPicker(String str, int i, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomPopup));
        builder.setTitle(str);
        final SeekBar red = new SeekBar(this);
        final SeekBar green = new SeekBar(this);
        final SeekBar blue = new SeekBar(this);
        // Each channel byte becomes a 0-100 percentage, matching SeekBar's default maximum of 100;
        // 0x80 = 128 becomes 128 * 100 / 255 = 50.
        final AtomicInteger red2 = new AtomicInteger(((i >> 16) & 0xFF) * 100 / 255);
        final AtomicInteger green2 = new AtomicInteger(((i >> 8) & 0xFF) * 100 / 255);
        final AtomicInteger blue2 = new AtomicInteger((i & 0xFF) * 100 / 255);
        final AtomicInteger color = new AtomicInteger(i);
        red.setProgress(red2.get());
        green.setProgress(green2.get());
        blue.setProgress(blue2.get());
        final AtomicBoolean confirmed = new AtomicBoolean();
        final LinearLayout preview = new LinearLayout(this);
        // The OR with -16777216 (0xFF000000) makes the background opaque whatever alpha the input
        // carried.
        preview.setBackgroundColor(i | -16777216);
        final TextView redLabel = new TextView(this);
        redLabel.setText("R");
        redLabel.setTextSize(20.0f);
        final TextView greenLabel = new TextView(this);
        greenLabel.setText("G");
        greenLabel.setTextSize(20.0f);
        final TextView blueLabel = new TextView(this);
        blueLabel.setText("B");
        blueLabel.setTextSize(20.0f);
        // The colour is rebuilt from the percentages, so the starting colour is already rounded:
        // 50 becomes 50 * 255 / 100 = 127, and a channel of 128 shows and is returned as 127
        // unless its slider is moved.
        int cl = ((((red2.get() * 255) / 100) << 16) + (((green2.get() * 255) / 100) << 8)) + ((blue2.get() * 255) / 100);
        color.set(cl);
        preview.setBackgroundColor(color.get() | -16777216);
        // Labels and slider tints share one contrast colour so they stay readable on the preview
        // background.
        int cc = contrastColor(cl);
        redLabel.setTextColor(cc);
        greenLabel.setTextColor(cc);
        blueLabel.setTextColor(cc);
        red.setProgressTintList(ColorStateList.valueOf(cc));
        green.setProgressTintList(ColorStateList.valueOf(cc));
        blue.setProgressTintList(ColorStateList.valueOf(cc));
        red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i2, boolean z) {
                // Only user drags (fromUser true) update the channel; each change rebuilds the
                // colour from all three percentages and repaints the preview, labels and tints.
                if (z) {
                    red2.set(i2);
                    int cl2 = (((red2.get() * 255) / 100) << 16) + (((green2.get() * 255) / 100) << 8) + ((blue2.get() * 255) / 100);
                    color.set(cl2);
                    preview.setBackgroundColor(color.get() | -16777216);
                    int cc2 = contrastColor(cl2);
                    redLabel.setTextColor(cc2);
                    greenLabel.setTextColor(cc2);
                    blueLabel.setTextColor(cc2);
                    red.setProgressTintList(ColorStateList.valueOf(cc2));
                    green.setProgressTintList(ColorStateList.valueOf(cc2));
                    blue.setProgressTintList(ColorStateList.valueOf(cc2));
                }
            }
        });
        green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i2, boolean z) {
                // Same recompute as the red slider, driven by the green percentage.
                if (z) {
                    green2.set(i2);
                    int cl2 = (((red2.get() * 255) / 100) << 16) + (((green2.get() * 255) / 100) << 8) + ((blue2.get() * 255) / 100);
                    color.set(cl2);
                    preview.setBackgroundColor(color.get() | -16777216);
                    int cc2 = contrastColor(cl2);
                    redLabel.setTextColor(cc2);
                    greenLabel.setTextColor(cc2);
                    blueLabel.setTextColor(cc2);
                    red.setProgressTintList(ColorStateList.valueOf(cc2));
                    green.setProgressTintList(ColorStateList.valueOf(cc2));
                    blue.setProgressTintList(ColorStateList.valueOf(cc2));
                }
            }
        });
        blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i2, boolean z) {
                // Same recompute as the red slider, driven by the blue percentage.
                if (z) {
                    blue2.set(i2);
                    int cl2 = (((red2.get() * 255) / 100) << 16) + (((green2.get() * 255) / 100) << 8) + ((blue2.get() * 255) / 100);
                    color.set(cl2);
                    preview.setBackgroundColor(color.get() | -16777216);
                    int cc2 = contrastColor(cl2);
                    redLabel.setTextColor(cc2);
                    greenLabel.setTextColor(cc2);
                    blueLabel.setTextColor(cc2);
                    red.setProgressTintList(ColorStateList.valueOf(cc2));
                    green.setProgressTintList(ColorStateList.valueOf(cc2));
                    blue.setProgressTintList(ColorStateList.valueOf(cc2));
                }
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
        red.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        green.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        blue.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        preview.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // The preview panel is also the dialog's content, so the label and slider pairs sit
        // stacked on top of the colour they produce.
        preview.setOrientation(LinearLayout.VERTICAL);
        preview.addView(redLabel);
        preview.addView(red);
        preview.addView(greenLabel);
        preview.addView(green);
        preview.addView(blueLabel);
        preview.addView(blue);
        builder.setView(preview);
        // A plain dismiss, such as the back key or a touch outside, reports null; exceptions from
        // the callback are logged, not rethrown.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed.get()) {
                    try {
                        callback.onResult(null);
                    } catch (Exception e) {
                        Log2.error("something went wrong on colour dismiss: " + e);
                    }
                }
            }
        });
        builder.setPositiveButton(localize(Localizer.Key.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // confirmed is set before the callback, so a callback that throws does not
                    // also receive the dismiss listener's null.
                    confirmed.set(true);
                    callback.onResult(Integer.valueOf(color.get() | -16777216));
                } catch (Exception e) {
                    Log2.error("something went wrong on colour OK: " + e);
                }
            }
        });
        builder.setNegativeButton(localize(Localizer.Key.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Cancel reports null itself and sets confirmed, so the dismiss listener adds
                    // nothing.
                    cancelDialog(dialog);
                    confirmed.set(true);
                    callback.onResult(null);
                } catch (Exception e) {
                    Log2.error("something went wrong on colour cancel: " + e);
                }
            }
        });
        showDialogSafely(builder.create());
    }

    /**
     * Returns the previous height parameter so a caller can restore it later.
     */
    protected int setLayoutHeight(LinearLayout layout, int newHeight) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        int oldHeight = layoutParams.height;
        layoutParams.height = newHeight;
        layout.setLayoutParams(layoutParams);
        return oldHeight;
    }

    /**
     * Opens a date picker; a successful date set hands the parsed date value to the callback, and
     * closing the picker any other way posts task.
     */
    protected void showDatePicker(final Callback callback, int value, final TaskHost task) {
        int year;
        int month;
        int day;
        // A value of 0 takes the starting date from the one-argument CodeFormatter calls instead of from
        // value.
        if (value == 0) {
            TimeZone tz = CodeFormatter.AMSTERDAM_TIME_ZONE;
            year = CodeFormatter.currentYear(tz);
            month = CodeFormatter.currentMonth(tz);
            day = CodeFormatter.currentDayOfMonth(tz);
        } else {
            TimeZone tz2 = CodeFormatter.AMSTERDAM_TIME_ZONE;
            year = CodeFormatter.yearOf(value, tz2);
            month = CodeFormatter.monthOf(value, tz2);
            day = CodeFormatter.dayOfMonthOf(value, tz2);
        }
        final AtomicBoolean confirmed = new AtomicBoolean();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based while the CodeFormatter month is passed 1-based, so picker
                // month 2 is formatted as "03". Locale.US keeps the digits ASCII for parsing.
                int ds = CodeFormatter.parseIsoDateToEpoch(String.format(Locale.US, "%4d-%02d-%02d", year, monthOfYear + 1, dayOfMonth), CodeFormatter.getDefaultZone());
                try {
                    // confirmed is set only if the callback returns normally. On an exception the
                    // error goes to callback.onError, and the dismiss listener then hands the task to
                    // postTask.
                    callback.onResult(ds);
                    confirmed.set(true);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        }, year, month - 1, day);
        // This listener is the only place that posts task: after a successful set, confirmed is
        // true and nothing is posted.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed.get()) {
                    postTask(task);
                }
            }
        });
        showDialogSafely(dialog);
    }

    /**
     * Stores the flag only.
     */
    protected void setBusy(boolean busy2) {
        this.busy = busy2;
    }

    /**
     * Chains the date picker into the time picker: the chosen date value seeds the time picker,
     * and the result is that value plus the seconds of the day, e.g. D at 14:30 gives D + 52200.
     */
    protected void showDateTimePicker(final Callback callback, int value, final TaskHost task) {
        // Dismissing the date picker posts task and never opens the time picker; the same task is
        // also passed on to showTimePicker.
        showDatePicker(new Callback() {
            @Override
            public void onResult(Object obj) {
                handleResult((Integer) obj);
            }

            public void handleResult(final Integer epochDay) {
                showTimePicker(new Callback() {
                    @Override
                    public void onResult(Object obj) {
                        handleResult((Integer) obj);
                    }

                    public void handleResult(Integer seconds) {
                        try {
                            // A failure here goes to callback.onError rather than to the log.
                            callback.onResult(Integer.valueOf(epochDay.intValue() + seconds.intValue()));
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }
                }, epochDay.intValue(), task);
            }
        }, value, task);
    }

    /**
     * Shows the menu with no fallback task.
     */
    public void showMenu(ImageOption menu) {
        showMenuDialog(menu, null);
    }

    /**
     * Decimal input dialog; OK passes the text to DoubleInputListener, which parses it and clamps
     * it to min..max, while Cancel and a plain dismiss deliver null.
     */
    public void showDoubleInput(String title, double min, double max, double value, final Callback callback, int icon) {
        if (isFinishingOrStopped()) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomPopup));
        alertDialog.setTitle(title);
        final AtomicBoolean confirmed = new AtomicBoolean();
        EditText editText = new EditText(this);
        editText.setInputType(8192);
        editText.setRawInputType(3);
        editText.setTextLocale(Locale.US);
        padEditText(editText);
        // A whole value drops its ".0": 2.0 is shown as "2", while 2.5 stays "2.5".
        String str = "" + value;
        if (str.endsWith(".0")) {
            str = str.replace(".0", "");
        }
        editText.setText(str);
        editText.setSelection(editText.getText().length());
        alertDialog.setView(editText);
        if (icon != 0) {
            alertDialog.setIcon(icon);
        }
        final EditText input = editText;
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // A plain dismiss, such as the back key or a touch outside, reports null.
                if (!confirmed.get()) {
                    try {
                        callback.onResult(null);
                    } catch (Exception e) {
                        Log2.error("something went wrong on double dismiss: " + e);
                    }
                }
            }
        });
        // confirmed is shared with DoubleInputListener, which sets it before parsing, so bad input
        // brings up the retry popup without this dialog's dismiss listener also reporting null.
        alertDialog.setPositiveButton(localize(Localizer.Key.OK), new DoubleInputListener(this, confirmed, input, min, max, callback, title, value, icon));
        alertDialog.setNegativeButton(localize(Localizer.Key.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel sets confirmed first and reports null itself, so the dismiss that follows
                // adds nothing.
                confirmed.set(true);
                try {
                    cancelDialog(dialog);
                    callback.onResult(null);
                } catch (Exception e) {
                    Log2.error("something went wrong on double cancel: " + e);
                }
            }
        });
        showDialogSafely(alertDialog.create());
        // Focus plus the delayed simulated tap bring up the keyboard once the dialog is showing.
        focusView(editText);
    }

    /**
     * Shows a menu's children as a list dialog, logging its start, each pick and each unpicked
     * dismiss through getLogger().logPair.
     */
    public void showMenuDialog(final ImageOption menu, final TaskHost task) {
        getLogger().logPair("menustart", "title", menu.getTitle(this));
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, android.R.id.text1, menu.getChildren()) {
            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                View v = super.getView(i, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                tv.setTextSize(20.0f);
                // Each row takes its item's tint as background, with black or white text chosen by
                // contrastColor.
                MenuItem2 item = menu.getChild(i);
                tv.setBackgroundColor(item.tint);
                tv.setTextColor(contrastColor(item.tint));
                Drawable icon = item.getIcon(DialogActivity.this);
                if (icon != null) {
                    // Icons are scaled to 50 dp square and placed to the left of the text.
                    icon.setBounds(0, 0, dpToPx(50), dpToPx(50));
                    tv.setCompoundDrawables(icon, (Drawable) null, (Drawable) null, (Drawable) null);
                }
                tv.setCompoundDrawablePadding(dpToPx(5));
                // A disabled row's view is made clickable, so the row itself takes the touch and
                // the dialog's click listener is not reached.
                if (!item.enabled) {
                    v.setClickable(true);
                }
                return v;
            }

            @Override
            public int getViewTypeCount() {
                // Each position has its own view type, so ListView never hands a row a recycled
                // view built for another row; the floor of 1 keeps an empty menu valid, because an
                // adapter must report at least one type.
                return Math.max(1, menu.getChildCount());
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        final AtomicBoolean confirmed = new AtomicBoolean();
        AlertDialog dialog = dialogBuilder.setTitle(menu.getTitle(this)).setIcon(menu.getIcon(this)).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set first, so even the null-item path below suppresses the dismiss listener; in
                // that case task is not posted at all.
                confirmed.set(true);
                MenuItem2 item2 = menu.getChild(which);
                if (item2 == null) {
                    Log2.error("menu item " + which + " in menu " + DialogActivity.this.getTitle() + " = null");
                    return;
                }
                getLogger().logPair("menupick", "choice", item2.title);
                item2.invokeCallback();
                // After a pick, the task is posted only when menu.isDismissed() is true. A dismiss without a
                // pick always posts it.
                if (menu.isDismissed()) {
                    postTask(task);
                }
            }
        }).create();
        // The list view is styled before showing whenever the builder has already created it.
        ListView lv = dialog.getListView();
        if (lv != null) {
            // Dividers are 2 px high, and the scroll bar never fades and is 15 dp wide.
            lv.setDivider(new ColorDrawable(-7829368));
            lv.setDividerHeight(2);
            lv.setScrollbarFadingEnabled(false);
            lv.setScrollBarSize(dpToPx(15));
            lv.setPadding(dpToPx(1), 0, dpToPx(10), 0);
            lv.setScrollBarStyle(0);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog2) {
                if (!confirmed.get()) {
                    getLogger().logPair("menudismiss", "title", menu.getTitle(DialogActivity.this));
                    postTask(task);
                }
            }
        });
        showDialogSafely(dialog);
    }

    /**
     * Integer input dialog; OK passes the text to IntInputListener, which parses it and clamps it
     * to min..max, while Cancel and a plain dismiss deliver null.
     */
    public void showIntInput(String title, int min, int max, int value, final Callback callback, int icon) {
        if (isFinishingOrStopped()) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomPopup));
        alertDialog.setTitle(title);
        final AtomicBoolean confirmed = new AtomicBoolean();
        EditText editText = new EditText(this);
        editText.setInputType(2);
        editText.setRawInputType(3);
        editText.setTextLocale(Locale.US);
        padEditText(editText);
        editText.setText("" + value);
        editText.setSelection(editText.getText().length());
        alertDialog.setView(editText);
        if (icon != 0) {
            alertDialog.setIcon(icon);
        }
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed.get()) {
                    try {
                        callback.onResult(null);
                    } catch (Exception e) {
                        Log2.error("something went wrong on dismiss int: " + e);
                    }
                }
            }
        });
        // IntInputListener sets confirmed only after the callback returns, so when the text fails
        // to parse, the retry popup appears and this dialog's dismiss listener also delivers null.
        alertDialog.setPositiveButton(localize(Localizer.Key.OK), new IntInputListener(this, editText, min, max, callback, confirmed, title, value, icon));
        alertDialog.setNegativeButton(localize(Localizer.Key.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmed.set(true);
                try {
                    cancelDialog(dialog);
                    callback.onResult(null);
                } catch (Exception e) {
                    Log2.error("something went wrong on cancel int: " + e);
                }
            }
        });
        showDialogSafely(alertDialog.create());
        focusView(editText);
    }

    public void showRefreshedMenu(ImageOption menu, TaskHost oldTask) {
        menu.dismiss();
        showMenuDialog(menu, oldTask);
    }

    /**
     * Trims the entered text and passes it through StringUtils.toDisplayName; a cancelled or
     * dismissed dialog passes null through unchanged.
     */
    public void showParsedTextInput(String title, String initialValue, final Callback callback) {
        showTextInput(title, initialValue, new Callback() {
            @Override
            public void onResult(Object obj) {
                handleResult((String) obj);
            }

            public void handleResult(String str) {
                if (str == null) {
                    callback.onResult(null);
                } else {
                    callback.onResult(StringUtils.toDisplayName(str.trim()));
                }
            }
        });
    }

    /**
     * Requests focus, then after 100 ms on a Handler bound to the calling thread's looper taps the
     * view so the keyboard opens.
     */
    protected void focusView(final TextView view) {
        view.setFocusable(true);
        view.clearFocus();
        view.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                simulateTap(view);
            }
        }, 100);
    }

    /**
     * Numeric-style text dialog; the result is still delivered as the raw String.
     */
    public void showNumberInput(final String title, String defaultValue, final Callback callback) {
        showTextInputDialog(title, defaultValue, callback, 3);
    }

    /**
     * Row for a 0-4 level stored as an int, labelled through getLevelText and edited with
     * showSliderDialog.
     */
    protected MenuItem2 createSliderItem(final String key, int defaultValue, final String title, int icon, boolean enabled, final TaskHost task) {
        final int value = getPreferences().getInt(key, defaultValue);
        return new MenuItem2(title + "\n" + getLevelText(value), icon, enabled, new TaskHost() {
            @Override
            public void run() {
                showSliderDialog(title, 0, 4, value, new Callback() {
                    @Override
                    public void onResult(Object obj) {
                        handleResult((Integer) obj);
                    }

                    public void handleResult(Integer index) {
                        if (index != null) {
                            getPreferences().putInt(key, index.intValue());
                        }
                        TaskHost.runIfPresent(task);
                    }
                });
            }
        });
    }

    /**
     * Collects the permissions not yet granted into pendingPermissions. If there are any, it shows
     * an explanation popup whose task, run after OK or a dismiss, asks the system for them with
     * request code 1; the answer arrives in onRequestPermissionsResult.
     */
    protected void requestPermissions(final TaskHost task) {
        for (String perm : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != 0) {
                this.pendingPermissions.add(perm);
            }
        }
        if (!this.pendingPermissions.isEmpty()) {
            List showRationale = new ArrayList();
            for (String perm2 : (List<String>) this.pendingPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm2)) {
                    showRationale.add(perm2);
                }
            }
            String title = localize(Localizer.Key.EXPLAIN_PERMISSIONS);
            showInfoDialog(localize(Localizer.Key.WE_NEED_PERMISSION), title, new TaskHost() {
                @Override
                public void run() {
                    String[] permissions = new String[pendingPermissions.size()];
                    for (int i = 0; i < permissions.length; i++) {
                        permissions[i] = (String) pendingPermissions.get(i);
                    }
                    ActivityCompat.requestPermissions(DialogActivity.this, permissions, 1);
                }
            });
            // When permissions are requested, task is not run here; only the granted path through
            // onPermissionsGranted continues.
            return;
        }
        // With everything granted, task is posted 100 ms later on a Handler of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postTask(task);
            }
        }, 100);
    }

    /**
     * The toast shows the text upper-cased, and the text is also written to the debug log.
     */
    protected void showLongToast(final String str) {
        runOnUi("long toast: " + str, new Runnable() {
            @Override
            public void run() {
                Log2.debugDump("Toast: " + str);
                Toast.makeText(DialogActivity.this, str.toUpperCase(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Radio-button dialog that returns the chosen index; Cancel and a plain dismiss deliver null.
     */
    public void showRadioDialog(String str, final String[] strings, String str2, final Callback callback) {
        if (isFinishingOrStopped()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomPopup));
        builder.setTitle(str);
        final AtomicBoolean confirmed = new AtomicBoolean();
        // Starts at 0, then follows the pre-checked button and any button that is tapped.
        final AtomicInteger selectedIndex = new AtomicInteger();
        RadioGroup group = new RadioGroup(this);
        RadioButton[] radioButtons = new RadioButton[strings.length];
        for (int i = 0; i < strings.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButtons[i] = radioButton;
            radioButton.setText(strings[i]);
            radioButton.setTextSize(20.0f);
            radioButton.setPadding(10, 0, 0, 0);
            group.addView(radioButton);
            final int index = i;
            radioButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedIndex.set(index);
                }
            });
        }
        // Preselection matches str2 case-insensitively. With no match nothing is checked and OK
        // returns 0; with several matches, selectedIndex ends on the last one.
        for (int i2 = 0; i2 < strings.length; i2++) {
            boolean z = strings[i2].equalsIgnoreCase(str2);
            radioButtons[i2].setChecked(z);
            if (z) {
                selectedIndex.set(i2);
            }
        }
        builder.setView(group);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed.get()) {
                    try {
                        callback.onResult(null);
                    } catch (Exception e) {
                        Log2.error("something went wrong on dismiss radio: " + e);
                    }
                }
            }
        });
        builder.setPositiveButton(localize(Localizer.Key.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // confirmed is set only after the callback returns, so if the callback throws,
                    // the error is logged and the dismiss listener then also delivers null.
                    callback.onResult(Integer.valueOf(selectedIndex.get()));
                    confirmed.set(true);
                } catch (Exception e) {
                    Log2.error("something went wrong on radio ok: " + e);
                }
            }
        });
        builder.setNegativeButton(localize(Localizer.Key.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmed.set(true);
                try {
                    cancelDialog(dialog);
                    callback.onResult(null);
                } catch (Exception e) {
                    Log2.error("something went wrong on cancel radio: " + e);
                }
            }
        });
        showDialogSafely(builder.create());
    }

    // Sends a touch-up event to the centre of the view so the keyboard opens.
    protected void simulateTap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Coordinates are local to the view: a 400 x 100 view is tapped at (200, 50).
        MotionEvent click = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 5, 1, width / 2, height / 2, 0);
        view.dispatchTouchEvent(click);
    }

    /**
     * Masked text dialog; only the input type differs from showTextInput.
     */
    public void showPasswordInput(String title, String initialValue, Callback callback) {
        showTextInputDialog(title, initialValue, callback, 129);
    }

    /**
     * Slash-separated numbers: "111/222" opens a two-entry menu titled title, while a single
     * number is dialled at once.
     */
    protected void showPhoneOrMenu(String value, String title) {
        String[] numbers = value.split("/");
        if (numbers.length == 1) {
            dialPhone(value);
        } else {
            showPhoneNumberMenu(numbers, title);
        }
    }

    /**
     * Level slider dialog whose message lists the five level names, from getLevelText(0) to
     * getLevelText(4), as a legend.
     */
    public void showSliderDialog(String title, int min, int max, final int value, final Callback callback) {
        if (isFinishingOrStopped()) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomPopup));
        alertDialog.setTitle(title);
        alertDialog.setMessage("< " + getLevelText(0) + " - " + getLevelText(1) + " - " + getLevelText(2) + " - " + getLevelText(3) + " - " + getLevelText(4) + " >");
        final AtomicBoolean confirmed = new AtomicBoolean();
        SeekBar editText = new SeekBar(this);
        editText.setProgress(value);
        editText.setMax(max);
        editText.setMinimumHeight(dpToPx(5));
        // Tracks only user drags; if the slider is left untouched, OK returns value.
        final AtomicInteger selected = new AtomicInteger(value);
        editText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                if (z) {
                    selected.set(i);
                }
            }
        });
        alertDialog.setView(editText);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed.get()) {
                    try {
                        callback.onResult(null);
                    } catch (Exception e) {
                        Log2.error("something went wrong on cancel slider: " + e);
                    }
                }
            }
        });
        alertDialog.setPositiveButton(localize(Localizer.Key.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Set before the callback, so a callback that throws gets no extra null from the
                // dismiss listener.
                confirmed.set(true);
                try {
                    callback.onResult(Integer.valueOf(selected.get()));
                } catch (Exception e) {
                    Log2.error("something went wrong on slider OK: " + e);
                }
            }
        });
        alertDialog.setNegativeButton(localize(Localizer.Key.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmed.set(true);
                try {
                    cancelDialog(dialog);
                    callback.onResult(null);
                } catch (Exception e) {
                    Log2.error("something went wrong on slider cancel: " + e);
                }
            }
        });
        showDialogSafely(alertDialog.create());
    }

    /**
     * On a phone-capable device, status is dialled or offered as a menu. Otherwise it is shown as
     * text, headed by the localized phone label and status with its slash alternatives formatted
     * for the tile language.
     */
    protected void showStatus(String status, String message) {
        if (isPhoneCapable()) {
            showPhoneOrMenu(status, message);
            return;
        }
        String header = KeyCodes.phoneText(getTileLanguage()) + ": " + KeyCodes.formatSlashAlternatives(status, getTileLanguage());
        // An empty message shows the header alone under the INFO title; otherwise message becomes
        // the popup title and the header its body.
        if (message.isEmpty()) {
            showInfoText(header);
        } else {
            showInfoMessage(message, header);
        }
    }

    /**
     * Plain text dialog; showNumberInput, showPasswordInput and this method differ only in the
     * input type passed to showTextInputDialog.
     */
    public void showTextInput(String title, String defaultValue, Callback callback) {
        showTextInputDialog(title, defaultValue, callback, 1);
    }

    /**
     * Warning-titled popup with the error icon and no follow-up task.
     */
    protected void showErrorAlert(String message) {
        showErrorDialog(message, R.mipmap.error_alert, null);
    }

    /**
     * Generic text dialog: OK returns the field's text untrimmed, so an empty field gives ""
     * rather than null, while Cancel or a plain dismiss return null.
     */
    public void showTextInputDialog(final String title, String defaultValue, final Callback callback, int inputType) {
        if (isFinishingOrStopped()) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomPopup));
        alertDialog.setTitle(title);
        final AtomicBoolean confirmed = new AtomicBoolean();
        EditText editText = new EditText(this);
        editText.setInputType(inputType);
        padEditText(editText);
        editText.setText(defaultValue);
        editText.setSelection(editText.getText().length());
        alertDialog.setView(editText);
        final EditText input = editText;
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed.get()) {
                    try {
                        callback.onResult(null);
                    } catch (Exception e) {
                        Log2.error("something went wrong on dismiss: " + e);
                    }
                }
            }
        });
        alertDialog.setPositiveButton(localize(Localizer.Key.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmed.set(true);
                try {
                    callback.onResult(input.getText().toString());
                } catch (Exception e) {
                    Log2.error("something went wrong on OK click: " + e);
                }
            }
        });
        alertDialog.setNegativeButton(localize(Localizer.Key.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmed.set(true);
                try {
                    cancelDialog(dialog);
                    callback.onResult(null);
                } catch (Exception e) {
                    Log2.error("something went wrong on cancel click: " + e);
                }
            }
        });
        showDialogSafely(alertDialog.create());
        focusView(editText);
    }

    /**
     * The popup is titled with the localized WARNING text and shows message as its body.
     */
    protected void showErrorDialog(String message, int icon, TaskHost task) {
        showDialog(localize(Localizer.Key.WARNING), message, icon, task);
    }

    /**
     * 24-hour time picker seeded from the hour and minute of value; the result is seconds since
     * midnight, e.g. 14:30 gives 14 * 3600 + 30 * 60 = 52200.
     */
    protected void showTimePicker(final Callback callback, int value, final TaskHost task) {
        TimeZone tz = CodeFormatter.AMSTERDAM_TIME_ZONE;
        int hour = CodeFormatter.hourOf(value, tz);
        int minute = CodeFormatter.minuteOf(value, tz);
        final AtomicBoolean confirmed = new AtomicBoolean();
        Dialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                int seconds = (hourOfDay * 3600) + (minute * 60);
                try {
                    callback.onResult(Integer.valueOf(seconds));
                    confirmed.set(true);
                } catch (Exception e) {
                    callback.onError(e);
                }
                // On a successful set, task is posted here after 100 ms, and the dismiss listener
                // skips it because confirmed is already true.
                postDelayedTask(task, 100);
            }
        }, hour, minute, true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed.get()) {
                    postTask(task);
                }
            }
        });
        showDialogSafely(dialog);
    }

    /**
     * Warning popup with the error icon that posts task when it closes.
     */
    protected void showErrorWithCallback(String message, TaskHost task) {
        showErrorDialog(message, R.mipmap.error_alert, task);
    }

    /**
     * Colour row: the stored colour goes to MenuItem2 alongside the icon, and tapping opens
     * showColorPicker seeded with it; a non-null result is stored as an opaque colour.
     */
    protected MenuItem2 createColorItem(final String key, int i, final String title, int i2, boolean z, final TaskHost task) {
        final int color = getPreferences().getInt(key, i);
        return new MenuItem2(title, i2, color, z, new TaskHost() {
            @Override
            public void run() {
                showColorPicker(title, color, new Callback() {
                    @Override
                    public void onResult(Object obj) {
                        handleResult((Integer) obj);
                    }

                    public void handleResult(Integer i) {
                        if (i != null) {
                            getPreferences().putInt(key, i.intValue());
                        }
                        TaskHost.runIfPresent(task);
                    }
                });
            }
        });
    }

    /**
     * showPopup takes the title first, so message becomes the alert title and title its body.
     */
    protected void showDialog(String message, String title, int icon, TaskHost task) {
        showPopup(message, title, icon, task);
    }

    /**
     * Yes/no menu with the launcher icon and a no-op fallback, so a dismiss without a pick never
     * calls callback.
     */
    public void showYesNoDialog(String message, Callback callback) {
        showYesNoWithIcon(message, callback, 0);
    }

    /**
     * Error-icon popup; as with showDialog, message is shown as the title and title as the body.
     */
    protected void showErrorMessage(String message, String title, TaskHost task) {
        showDialog(message, title, R.mipmap.error_alert, task);
    }

    public void showYesNoWithIcon(String message, final Callback callback, int icon) {
        showYesNo(message, callback, new TaskHost() {
            @Override
            public void run() {
            }
        }, icon);
    }

    /**
     * Toggle row labelled yes/no, with its title localized.
     */
    protected MenuItem2 createKeyedBoolItem(String key, boolean defaultValue, Localizer.Key title, int icon, boolean enabled, TaskHost task) {
        return createBoolItemWithText(key, defaultValue, localize(title), icon, enabled, task);
    }

    /**
     * Shows the question as a two-row menu titled message: Yes calls back TRUE and No calls back
     * FALSE, exceptions from the callback are logged, and fallback is posted on a dismiss without
     * a pick. Nothing is shown, and nothing is called, when the activity is finishing or stopped.
     */
    public void showYesNo(String message, final Callback callback, final TaskHost fallback, int icon) {
        if (isFinishingOrStopped()) {
            return;
        }
        // 0 selects the small launcher icon.
        if (icon == 0) {
            icon = R.mipmap.ic_launcher_small;
        }
        ImageOption menu = new ImageOption(message, icon);
        menu.addChild(new MenuItem2(localize(Localizer.Key.YES), R.mipmap.checkmark, true, new TaskHost() {
            @Override
            public void run() {
                try {
                    callback.onResult(Boolean.TRUE);
                } catch (Exception e) {
                    Log2.exception("something went wrong on yes: ", e);
                }
            }
        }));
        menu.addChild(new MenuItem2(localize(Localizer.Key.NO), R.mipmap.clear, true, new TaskHost() {
            @Override
            public void run() {
                try {
                    callback.onResult(Boolean.FALSE);
                } catch (Exception e) {
                    Log2.exception("something went wrong on no: ", e);
                }
            }
        }));
        showMenuDialog(menu, fallback);
    }

    /**
     * Like createBoolSettingItem but labels the state with buildYesNo; it toggles the same
     * build-time snapshot.
     */
    protected MenuItem2 createBoolItemWithText(final String key, boolean defaultValue, final String title, int icon, boolean enabled, final TaskHost task) {
        final boolean value = getPreferences().getBoolean(key, defaultValue);
        return new MenuItem2(title + "\n" + buildYesNo(value), icon, enabled, new TaskHost() {
            @Override
            public void run() {
                getPreferences().putBoolean(key, !value);
                TaskHost.runIfPresent(task);
            }
        });
    }

    protected ImageOption newMenuItem(String title, int icon) {
        return new ImageOption(title, icon);
    }

    /**
     * Density conversion against this activity's resources.
     */
    protected int dpToPx(int dp) {
        return dpToPx(this, dp);
    }

    /**
     * Error popup with the sad-cloud icon, titled with the localized ERROR_MESSAGE text.
     */
    public void showSadCloud(Localizer.Key key) {
        showErrorWithIcon(localize(key), R.mipmap.sad_cloud, null);
    }

    public void showSadCloudText(String text) {
        showErrorWithIcon(text, R.mipmap.sad_cloud, null);
    }

    /**
     * Titled with the localized ERROR_MESSAGE text, with message as the body.
     */
    protected void showErrorWithIcon(String message, int icon, TaskHost task) {
        showPopup(localize(Localizer.Key.ERROR_MESSAGE), message, icon, task);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Published right after super.onCreate, so getInstance returns this activity before the
        // session and registry setup below has run.
        instance = this;
        initSession();
        this.controller = new MarkerRegistry(getPreferences());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates are stopped in both onPause and onStop.
        stopLocationUpdates();
    }

    /**
     * requestCode is not checked: any result with every pending permission granted calls
     * onPermissionsGranted, and anything else shows the no-GPS warning.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (allPermissionsGranted(permissions, grantResults)) {
            onPermissionsGranted();
            return;
        }
        showErrorAlert(localize(Localizer.Key.WARNING_NO_GPS));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    protected void showErrorWithAction(String message, TaskHost task) {
        showErrorWithIcon(message, R.mipmap.sad_cloud, task);
    }

    /**
     * Loads the drawable through ContextCompat using this activity as context.
     */
    protected Drawable getIcon(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    /**
     * Popup titled with the localized INFO text, its body taken from textKey, with no follow-up
     * task.
     */
    public void showInfo(Localizer.Key textKey) {
        showInfoMessage(localize(Localizer.Key.INFO), localize(textKey));
    }

    /**
     * As showInfo, but posts task when the popup closes.
     */
    public void showInfoThen(Localizer.Key textKey, TaskHost task) {
        showInfoDialog(localize(Localizer.Key.INFO), localize(textKey), task);
    }

    protected void showInfoText(String str) {
        showInfoMessage(localize(Localizer.Key.INFO), str);
    }

    protected void showInfoWithCallback(String message, TaskHost task) {
        showInfoDialog(localize(Localizer.Key.INFO), message, task);
    }

    /**
     * The first argument becomes the popup title and the second its body, shown with the info
     * icon.
     */
    protected void showInfoMessage(String message, String title) {
        showInfoDialog(message, title, null);
    }

    protected void showInfoIcon(String message, String title, int icon) {
        showIconDialog(message, title, icon, null);
    }

    /**
     * Same argument order as showPopup: title first, then body.
     */
    protected void showIconDialog(String message, String title, int icon, TaskHost task) {
        showPopup(message, title, icon, task);
    }

    /**
     * Info-icon popup, title first and body second; task is posted when it closes.
     */
    protected void showInfoDialog(String message, String title, TaskHost task) {
        showPopup(message, title, R.mipmap.info, task);
    }

    /**
     * The localized text of the key as a long toast; MapSubscriptionManager confirms a payment
     * with it.
     */
    public void showToast(Localizer.Key key) {
        showToast(localize(key));
    }
}
