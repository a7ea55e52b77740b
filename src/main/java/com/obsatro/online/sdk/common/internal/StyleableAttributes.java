/*
 * Holds fixed int arrays of ids alongside int constants that name positions inside them, so a
 * caller reads an entry as attrsStyle[ATTRS_STYLE_INDEX_4] rather than with a bare number. The
 * class is abstract and has only static members, so it keeps no state beyond these tables. Each
 * constant's value equals the position it names and is below the length of the array in its name,
 * which makes entry order load-bearing: inserting, removing or reordering an id moves what the
 * constants point at. Every non-empty array lists its ids in ascending numeric order, and several
 * ids recur in more than one array, often at different positions.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Arrays of attribute resource ids, and the index of single attributes within those arrays.
 */
public abstract class StyleableAttributes {

    /**
     * 29 entries; ATTRS_LIST_INDEX_* constants name only positions 0 to 3, 7, 9, 10, 13, 15, 17,
     * 20, 22 and 25 to 28, so attrsList[ATTRS_LIST_INDEX_26] yields 2130969719.
     */
    public static final int[] attrsList = {
            2130968647, 2130968654, 2130968655, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897,
            2130968898, 2130968939, 2130968958, 2130968959, 2130968991, 2130969120, 2130969128, 2130969134,
            2130969135, 2130969139, 2130969158, 2130969181, 2130969306, 2130969536, 2130969586, 2130969593,
            2130969594, 2130969715, 2130969719, 2130969855, 2130969869
    };
    /**
     * One entry, named by ATTRS_ROOT_INDEX_0; the same id also opens attrsFrame, which has no
     * constant of its own.
     */
    public static final int[] attrsRoot = {16842931};
    /**
     * One entry, read through ATTRS_TINT_INDEX_0.
     */
    public static final int[] attrsTint = {16843071};
    /**
     * Zero length, so no index constant points into it and any element read throws
     * ArrayIndexOutOfBoundsException. It is a separate object from attrsNone, so == between the
     * two is false although Arrays.equals reports them equal.
     */
    public static final int[] attrsEmpty = {};
    /**
     * Six entries with constants for positions 0 and 2 to 5 but none for 1. It shares ids with
     * attrsList at other positions: 2130969719 is index 4 here and 26 there.
     */
    public static final int[] attrsStyle = {
            2130968647, 2130968654, 2130968808, 2130969120, 2130969719, 2130969869
    };
    /**
     * Two entries and no index constant in this class.
     */
    public static final int[] attrsCompound = {2130969018, 2130969165};
    /**
     * Eight entries; no constant in this class names a position in it.
     */
    public static final int[] attrsDecor = {
            16842994, 2130968722, 2130968725, 2130969295, 2130969296, 2130969532, 2130969658, 2130969666
    };
    public static final int[] attrsNone = {};
    /**
     * Four entries; constants name positions 1 to 3, leaving position 0 unnamed.
     */
    public static final int[] attrsFont = {16843033, 2130969684, 2130969852, 2130969853};
    /**
     * Four entries and no index constant; its first id also sits at position 2 of attrsColor.
     */
    public static final int[] attrsJoin = {16843074, 2130969846, 2130969847, 2130969848};
    /**
     * Seven entries, every position named by ATTRS_KEY_INDEX_0 to 6; its first id also starts
     * attrsScroll and attrsAppearance.
     */
    public static final int[] attrsKey = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries; constants name positions 1 to 15, 18 and 19, while 0, 16, 17, 20 and 21 have
     * none.
     */
    public static final int[] attrsScroll = {
            16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968971, 2130968972,
            2130968973, 2130968974, 2130968976, 2130968977, 2130968978, 2130968979, 2130968995, 2130969051,
            2130969087, 2130969096, 2130969209, 2130969288, 2130969761, 2130969816
    };
    /**
     * 127 entries, of which only position 117, holding 2130969928, has a constant. Adding or
     * removing any of the first 118 ids changes what ATTRS_KEYBOARD_INDEX_117 reads.
     */
    public static final int[] attrsKeyboard = {
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968615, 2130968617, 2130968618, 2130968619, 2130968620, 2130968638,
            2130968695, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968727, 2130968728,
            2130968755, 2130968766, 2130968821, 2130968822, 2130968823, 2130968825, 2130968826, 2130968827,
            2130968828, 2130968853, 2130968855, 2130968877, 2130968908, 2130968955, 2130968956, 2130968957,
            2130968961, 2130968966, 2130968984, 2130968985, 2130968988, 2130968989, 2130968990, 2130969134,
            2130969152, 2130969291, 2130969292, 2130969293, 2130969294, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969563, 2130969564,
            2130969565, 2130969585, 2130969587, 2130969601, 2130969603, 2130969604, 2130969605, 2130969630,
            2130969631, 2130969632, 2130969633, 2130969676, 2130969677, 2130969726, 2130969784, 2130969786,
            2130969787, 2130969788, 2130969790, 2130969791, 2130969792, 2130969793, 2130969804, 2130969805,
            2130969872, 2130969873, 2130969875, 2130969876, 2130969914, 2130969928, 2130969929, 2130969930,
            2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937
    };
    /**
     * One entry, named by ATTRS_MARGIN_INDEX_0.
     */
    public static final int[] attrsMargin = {2130968621};
    /**
     * Four entries and no index constant.
     */
    public static final int[] attrsOffset = {16843016, 2130968752, 2130968753, 2130968754};
    /**
     * Four entries, all named by ATTRS_PADDING_INDEX_0 to 3.
     */
    public static final int[] attrsPadding = {16843015, 2130968719, 2130968729, 2130968730};
    /**
     * Eight entries and no index constant.
     */
    public static final int[] attrsUnit = {
            2130968633, 2130968634, 2130968675, 2130968820, 2130968975, 2130969102, 2130969675, 2130969827
    };
    /**
     * Nine entries, all named by ATTRS_VISUAL_INDEX_0 to 8, though the constants for 4 to 8 sit at
     * the head of the constant list, apart from 0 to 3.
     */
    public static final int[] attrsVisual = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968959, 2130968964, 2130969468, 2130969653
    };
    /**
     * Four entries and no index constant; position 0 repeats the id in attrsRoot.
     */
    public static final int[] attrsFrame = {16842931, 16842996, 16842997, 16843137};
    /**
     * Two entries, both named by ATTRS_GRAVITY_INDEX_0 and 1.
     */
    public static final int[] attrsGravity = {16843436, 16843437};
    /**
     * Six entries, all named. Five of its ids also appear in attrsQuality at other positions:
     * 16842766 is index 0 here and 1 there, so ATTRS_JUSTIFY_* values cannot be used on
     * attrsQuality.
     */
    public static final int[] attrsJustify = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries, every position named by ATTRS_QUALITY_INDEX_0 to 22.
     */
    public static final int[] attrsQuality = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623, 2130968892,
            2130969145, 2130969146, 2130969543, 2130969651, 2130969878
    };
    /**
     * Nine entries; only positions 1, 5, 7 and 8 have constants.
     */
    public static final int[] attrsOrder = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969591, 2130969709
    };
    /**
     * Three entries, named at 0 and 2 only. Its first id is index 1 of attrsBorder, where
     * ATTRS_THEME_INDEX_0 would read 16842930 instead.
     */
    public static final int[] attrsTheme = {16843126, 16843465, 2130969552};
    /**
     * One entry and no index constant.
     */
    public static final int[] attrsWidth = {2130969695};
    /**
     * Two entries, named by ATTRS_EXTRA_INDEX_0 and 1.
     */
    public static final int[] attrsExtra = {2130969554, 2130969561};
    /**
     * 29 entries and no index constant; it has the same length as attrsList, but the contents
     * differ.
     */
    public static final int[] attrsAppearance = {
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626, 2130968627,
            2130968639, 2130968646, 2130968656, 2130968801, 2130968882, 2130968949, 2130969104, 2130969119,
            2130969127, 2130969147, 2130969211, 2130969598, 2130969599, 2130969627, 2130969628, 2130969629,
            2130969714, 2130969723, 2130969909, 2130969920
    };
    /**
     * Five entries and no index constant.
     */
    public static final int[] attrsBorder = {16842930, 16843126, 16843131, 16843362, 2130969586};
    /**
     * 14 entries and no index constant.
     */
    public static final int[] attrsColor = {
            16843044, 16843045, 16843074, 2130969657, 2130969678, 2130969724, 2130969725, 2130969727,
            2130969838, 2130969839, 2130969840, 2130969883, 2130969895, 2130969896
    };
    /**
     * 16 entries; constants name 0 to 2 and 10 to 15, so positions 3 to 9 are unnamed. Its last
     * four ids are also attrsScroll's unnamed positions 16, 17, 20 and 21, in the same order.
     */
    public static final int[] attrsDimension = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969087, 2130969096, 2130969761, 2130969816
    };
    /**
     * 30 entries; constants cover 0 and 2 to 29, leaving position 1 without a name.
     */
    public static final int[] attrsNavigation = {
            16842927, 16843072, 2130968720, 2130968809, 2130968810, 2130968893, 2130968894, 2130968895,
            2130968896, 2130968897, 2130968898, 2130969306, 2130969308, 2130969460, 2130969469, 2130969533,
            2130969534, 2130969586, 2130969715, 2130969717, 2130969718, 2130969855, 2130969859, 2130969860,
            2130969861, 2130969862, 2130969863, 2130969864, 2130969866, 2130969867
    };
    /**
     * Five entries and no index constant.
     */
    public static final int[] attrsRange = {16842752, 16842970, 2130969556, 2130969559, 2130969826};
    /**
     * Three entries, all named by ATTRS_SPAN_INDEX_0 to 2.
     */
    public static final int[] attrsSpan = {16842964, 2130968656, 2130968657};
    /**
     * Three entries, all named by ATTRS_WRAP_INDEX_0 to 2.
     */
    public static final int[] attrsWrap = {16842960, 16842994, 16842995};
    /**
     * Index constants are declared interleaved across arrays, so their textual order means
     * nothing. Each applies only to the array in its own name, and its value must change whenever
     * entries before that position are added to or removed from that array.
     */
    public static final int ATTRS_STYLE_INDEX_4 = 4;
    public static final int ATTRS_VISUAL_INDEX_4 = 4;
    public static final int ATTRS_STYLE_INDEX_5 = 5;
    public static final int ATTRS_VISUAL_INDEX_5 = 5;
    public static final int ATTRS_VISUAL_INDEX_6 = 6;
    public static final int ATTRS_VISUAL_INDEX_7 = 7;
    public static final int ATTRS_VISUAL_INDEX_8 = 8;
    public static final int ATTRS_DIMENSION_INDEX_0 = 0;
    public static final int ATTRS_DIMENSION_INDEX_1 = 1;
    public static final int ATTRS_FONT_INDEX_1 = 1;
    public static final int ATTRS_DIMENSION_INDEX_2 = 2;
    public static final int ATTRS_FONT_INDEX_2 = 2;
    public static final int ATTRS_GRAVITY_INDEX_0 = 0;
    public static final int ATTRS_DIMENSION_INDEX_10 = 10;
    public static final int ATTRS_FONT_INDEX_3 = 3;
    public static final int ATTRS_GRAVITY_INDEX_1 = 1;
    public static final int ATTRS_DIMENSION_INDEX_11 = 11;
    public static final int ATTRS_DIMENSION_INDEX_12 = 12;
    public static final int ATTRS_JUSTIFY_INDEX_0 = 0;
    public static final int ATTRS_DIMENSION_INDEX_13 = 13;
    public static final int ATTRS_KEY_INDEX_0 = 0;
    public static final int ATTRS_JUSTIFY_INDEX_1 = 1;
    public static final int ATTRS_DIMENSION_INDEX_14 = 14;
    public static final int ATTRS_KEY_INDEX_1 = 1;
    public static final int ATTRS_JUSTIFY_INDEX_2 = 2;
    public static final int ATTRS_DIMENSION_INDEX_15 = 15;
    public static final int ATTRS_KEY_INDEX_2 = 2;
    public static final int ATTRS_JUSTIFY_INDEX_3 = 3;
    public static final int ATTRS_KEY_INDEX_3 = 3;
    public static final int ATTRS_JUSTIFY_INDEX_4 = 4;
    public static final int ATTRS_NAVIGATION_INDEX_0 = 0;
    public static final int ATTRS_KEY_INDEX_4 = 4;
    public static final int ATTRS_JUSTIFY_INDEX_5 = 5;
    /**
     * Navigation numbering jumps from 0 to 2 here because position 1 has no constant.
     */
    public static final int ATTRS_NAVIGATION_INDEX_2 = 2;
    public static final int ATTRS_KEY_INDEX_5 = 5;
    public static final int ATTRS_NAVIGATION_INDEX_3 = 3;
    public static final int ATTRS_KEY_INDEX_6 = 6;
    public static final int ATTRS_QUALITY_INDEX_0 = 0;
    public static final int ATTRS_NAVIGATION_INDEX_4 = 4;
    public static final int ATTRS_QUALITY_INDEX_1 = 1;
    public static final int ATTRS_NAVIGATION_INDEX_5 = 5;
    /**
     * Scroll constants start at 1; position 0, whose id also begins attrsKey, has none.
     */
    public static final int ATTRS_SCROLL_INDEX_1 = 1;
    public static final int ATTRS_QUALITY_INDEX_2 = 2;
    public static final int ATTRS_NAVIGATION_INDEX_6 = 6;
    public static final int ATTRS_SCROLL_INDEX_2 = 2;
    public static final int ATTRS_QUALITY_INDEX_3 = 3;
    public static final int ATTRS_NAVIGATION_INDEX_7 = 7;
    public static final int ATTRS_SCROLL_INDEX_3 = 3;
    public static final int ATTRS_QUALITY_INDEX_4 = 4;
    public static final int ATTRS_NAVIGATION_INDEX_8 = 8;
    public static final int ATTRS_SCROLL_INDEX_4 = 4;
    public static final int ATTRS_QUALITY_INDEX_5 = 5;
    public static final int ATTRS_NAVIGATION_INDEX_9 = 9;
    public static final int ATTRS_SCROLL_INDEX_5 = 5;
    public static final int ATTRS_QUALITY_INDEX_6 = 6;
    public static final int ATTRS_NAVIGATION_INDEX_10 = 10;
    public static final int ATTRS_SCROLL_INDEX_6 = 6;
    public static final int ATTRS_QUALITY_INDEX_7 = 7;
    public static final int ATTRS_NAVIGATION_INDEX_11 = 11;
    public static final int ATTRS_SCROLL_INDEX_7 = 7;
    public static final int ATTRS_QUALITY_INDEX_8 = 8;
    public static final int ATTRS_NAVIGATION_INDEX_12 = 12;
    public static final int ATTRS_SCROLL_INDEX_8 = 8;
    public static final int ATTRS_QUALITY_INDEX_9 = 9;
    public static final int ATTRS_NAVIGATION_INDEX_13 = 13;
    public static final int ATTRS_LIST_INDEX_0 = 0;
    public static final int ATTRS_SCROLL_INDEX_9 = 9;
    public static final int ATTRS_QUALITY_INDEX_10 = 10;
    public static final int ATTRS_NAVIGATION_INDEX_14 = 14;
    public static final int ATTRS_LIST_INDEX_1 = 1;
    public static final int ATTRS_SCROLL_INDEX_10 = 10;
    public static final int ATTRS_QUALITY_INDEX_11 = 11;
    public static final int ATTRS_NAVIGATION_INDEX_15 = 15;
    public static final int ATTRS_LIST_INDEX_2 = 2;
    public static final int ATTRS_SCROLL_INDEX_11 = 11;
    public static final int ATTRS_QUALITY_INDEX_12 = 12;
    public static final int ATTRS_NAVIGATION_INDEX_16 = 16;
    public static final int ATTRS_LIST_INDEX_3 = 3;
    public static final int ATTRS_SCROLL_INDEX_12 = 12;
    public static final int ATTRS_QUALITY_INDEX_13 = 13;
    public static final int ATTRS_NAVIGATION_INDEX_17 = 17;
    /**
     * List constants skip from 3 to 7, matching the unnamed positions 4 to 6 in attrsList.
     */
    public static final int ATTRS_LIST_INDEX_7 = 7;
    public static final int ATTRS_SCROLL_INDEX_13 = 13;
    public static final int ATTRS_QUALITY_INDEX_14 = 14;
    public static final int ATTRS_NAVIGATION_INDEX_18 = 18;
    public static final int ATTRS_LIST_INDEX_9 = 9;
    public static final int ATTRS_SCROLL_INDEX_14 = 14;
    public static final int ATTRS_QUALITY_INDEX_15 = 15;
    public static final int ATTRS_NAVIGATION_INDEX_19 = 19;
    public static final int ATTRS_LIST_INDEX_10 = 10;
    public static final int ATTRS_SCROLL_INDEX_15 = 15;
    public static final int ATTRS_QUALITY_INDEX_16 = 16;
    public static final int ATTRS_NAVIGATION_INDEX_20 = 20;
    public static final int ATTRS_LIST_INDEX_13 = 13;
    /**
     * Scroll numbering jumps from 15 to 18 over the two unnamed positions.
     */
    public static final int ATTRS_SCROLL_INDEX_18 = 18;
    public static final int ATTRS_QUALITY_INDEX_17 = 17;
    public static final int ATTRS_NAVIGATION_INDEX_21 = 21;
    public static final int ATTRS_LIST_INDEX_15 = 15;
    public static final int ATTRS_SCROLL_INDEX_19 = 19;
    public static final int ATTRS_QUALITY_INDEX_18 = 18;
    public static final int ATTRS_NAVIGATION_INDEX_22 = 22;
    public static final int ATTRS_LIST_INDEX_17 = 17;
    public static final int ATTRS_QUALITY_INDEX_19 = 19;
    public static final int ATTRS_NAVIGATION_INDEX_23 = 23;
    public static final int ATTRS_LIST_INDEX_20 = 20;
    /**
     * The only constant for attrsKeyboard; it must stay below that array's length of 127.
     */
    public static final int ATTRS_KEYBOARD_INDEX_117 = 117;
    public static final int ATTRS_QUALITY_INDEX_20 = 20;
    public static final int ATTRS_NAVIGATION_INDEX_24 = 24;
    public static final int ATTRS_LIST_INDEX_22 = 22;
    public static final int ATTRS_QUALITY_INDEX_21 = 21;
    public static final int ATTRS_NAVIGATION_INDEX_25 = 25;
    public static final int ATTRS_LIST_INDEX_25 = 25;
    public static final int ATTRS_MARGIN_INDEX_0 = 0;
    public static final int ATTRS_QUALITY_INDEX_22 = 22;
    public static final int ATTRS_NAVIGATION_INDEX_26 = 26;
    public static final int ATTRS_LIST_INDEX_26 = 26;
    public static final int ATTRS_NAVIGATION_INDEX_27 = 27;
    public static final int ATTRS_LIST_INDEX_27 = 27;
    public static final int ATTRS_ORDER_INDEX_1 = 1;
    public static final int ATTRS_NAVIGATION_INDEX_28 = 28;
    public static final int ATTRS_LIST_INDEX_28 = 28;
    public static final int ATTRS_PADDING_INDEX_0 = 0;
    public static final int ATTRS_ORDER_INDEX_5 = 5;
    public static final int ATTRS_NAVIGATION_INDEX_29 = 29;
    public static final int ATTRS_PADDING_INDEX_1 = 1;
    public static final int ATTRS_ORDER_INDEX_7 = 7;
    public static final int ATTRS_ROOT_INDEX_0 = 0;
    public static final int ATTRS_PADDING_INDEX_2 = 2;
    public static final int ATTRS_ORDER_INDEX_8 = 8;
    public static final int ATTRS_PADDING_INDEX_3 = 3;
    public static final int ATTRS_SPAN_INDEX_0 = 0;
    public static final int ATTRS_TINT_INDEX_0 = 0;
    public static final int ATTRS_THEME_INDEX_0 = 0;
    public static final int ATTRS_SPAN_INDEX_1 = 1;
    /**
     * Theme has no constant for its middle position 1.
     */
    public static final int ATTRS_THEME_INDEX_2 = 2;
    public static final int ATTRS_SPAN_INDEX_2 = 2;
    public static final int ATTRS_VISUAL_INDEX_0 = 0;
    public static final int ATTRS_STYLE_INDEX_0 = 0;
    public static final int ATTRS_VISUAL_INDEX_1 = 1;
    public static final int ATTRS_WRAP_INDEX_0 = 0;
    public static final int ATTRS_STYLE_INDEX_2 = 2;
    public static final int ATTRS_VISUAL_INDEX_2 = 2;
    public static final int ATTRS_EXTRA_INDEX_0 = 0;
    public static final int ATTRS_WRAP_INDEX_1 = 1;
    public static final int ATTRS_STYLE_INDEX_3 = 3;
    public static final int ATTRS_VISUAL_INDEX_3 = 3;
    public static final int ATTRS_EXTRA_INDEX_1 = 1;
    public static final int ATTRS_WRAP_INDEX_2 = 2;

}
