package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Wraps a TypedArray taken from a Context. Call recycle once reading is finished, and read nothing
 * after that.
 */
public class AttributeReader {

    private final Context context;
    private final TypedArray attributes;
    /**
     * Created on the first getFont call that finds a font id, then reused.
     */
    private TypedValue typedValue;

    private AttributeReader(Context context, TypedArray attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    /**
     * @param context A non-null Context object instance.
     * @param styleResId A resource identifier of the style resource from which to retrieve
     * attributes.
     * @param attrs An array of attributes for which the reader will read values.
     * @return A new AttributeReader for the given resource id.
     */
    public static AttributeReader obtainFromResource(Context context, int styleResId,
        int[] attrs) {
        return new AttributeReader(context, context.obtainStyledAttributes(styleResId, attrs));
    }

    /**
     * Creates the reader for declared {@code attributes}.
     * <p/>
     * A <code>Context</code> object is required to be non-null.
     *
     * @param context A non-null context from which to retrieve attributes.
     * @param attributeSet The attribute set that should be read.
     * @param attrs The attributes to be read.
     * @return A new instance of the
     * {@link AttributeReader} class.
     */
    public static AttributeReader obtainFromAttributes(Context context, AttributeSet attributeSet,
        int[] attrs) {
        return new AttributeReader(context, context.obtainStyledAttributes(attributeSet, attrs));
    }

    /**
     * Creates the reader for declared {@code attributes}.
     * <p/>
     * A <code>Context</code> object is required to be non-null.
     *
     * @param context A non-null context from which to retrieve attributes.
     * @param attributeSet The attribute set that should be read.
     * @param attrs An array of attributes that this reader will read from.
     * @param defStyleAttr A resource identifier of an attribute in the current theme that
     * contains a reference to a style resource that supplies defaults values for the TypedArray.
     * @param defStyleRes A resource identifier of a style resource that supplies default values
     * for the TypedArray, used only if defStyleAttr is 0 or can not be found in the theme.
     * @return A new AttributeReader.
     */
    public static AttributeReader obtainWithStyle(Context context, AttributeSet attributeSet,
        int[] attrs, int defStyleAttr, int defStyleRes) {
        return new AttributeReader(
            context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes));
    }

    public boolean getBoolean(int index, boolean defaultValue) {
        return attributes.getBoolean(index, defaultValue);
    }

    public int getColor(int index, int defaultValue) {
        return attributes.getColor(index, defaultValue);
    }

    public ColorStateList getColorStateList(int index) {
        if (attributes.hasValue(index)) {
            // A resource id of 0 means the attribute holds an inline value, not a reference.
            final int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                // A referenced list is resolved through ResourceHelper first. A null result falls
                // through to the TypedArray's own lookup.
                final ColorStateList value = ResourceHelper.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    public float getDimension(int index, float defaultValue) {
        return attributes.getDimension(index, defaultValue);
    }

    public int getDimensionPixelOffset(int index, int defaultValue) {
        return attributes.getDimensionPixelOffset(index, defaultValue);
    }

    public int getDimensionPixelSize(int index, int defaultValue) {
        return attributes.getDimensionPixelSize(index, defaultValue);
    }

    public Drawable getDrawable(int index) {
        if (attributes.hasValue(index)) {
            final int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                // Unlike getColorStateList, a referenced drawable is returned from ResourceHelper
                // even when it is null. Only entries without a resource id reach the TypedArray
                // lookup.
                return ResourceHelper.getDrawable(context, resId);
            }
        }

        return attributes.getDrawable(index);
    }

    public float getFloat(int index, float defaultValue) {
        return attributes.getFloat(index, defaultValue);
    }

    public Typeface getFont(int index, int style, androidx.core.content.res.ResourcesCompat.FontCallback callback) {
        final int fontId = attributes.getResourceId(index, 0);
        // An attribute without a font resource gives null, and ResourcesCompat is not called.
        if (fontId == 0) {
            return null;
        }
        if (typedValue == null) {
            typedValue = new TypedValue();
        }
        return androidx.core.content.res.ResourcesCompat
            .getFont(context, fontId, typedValue, style, callback);
    }

    public int getInt(int index, int defaultValue) {
        return attributes.getInt(index, defaultValue);
    }

    public int getInteger(int index, int defaultValue) {
        return attributes.getInteger(index, defaultValue);
    }

    public int getLayoutDimension(int index, int defaultValue) {
        return attributes.getLayoutDimension(index, defaultValue);
    }

    public int getResourceId(int index, int defaultValue) {
        return attributes.getResourceId(index, defaultValue);
    }

    public String getString(int index) {
        return attributes.getString(index);
    }

    public CharSequence getText(int index) {
        return attributes.getText(index);
    }

    /**
     * Retrieve the raw TypedArray, for receiving values as needed. Make sure you use this only
     * when the method doesn't exist in the current class.
     *
     * @return The TypedArray wrapped by this reader.
     */
    public TypedArray getTypedArray() {
        return attributes;
    }

    public boolean hasValue(int index) {
        return attributes.hasValue(index);
    }

    public TypedValue peekValue(int index) {
        return attributes.peekValue(index);
    }

    /**
     * Returns the TypedArray to the system. Every getter here reads from it, so none may be called
     * afterwards.
     */
    public void recycle() {
        attributes.recycle();
    }
}
