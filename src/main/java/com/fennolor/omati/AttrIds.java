/*
 * Holds arrays of attribute resource ids, one array per kind of styled widget (button, circle,
 * indicator, rating, toolbar, view), for reading styled attributes; only viewAttrs mixes two
 * platform attributes into the app-defined ids.
 */
package com.fennolor.omati;

public final class AttrIds {

    public static final int[] buttonAttrs = { 2130969419, 2130969420, 2130969421 };
    public static final int[] circleAttrs = { 2130968676, 2130968677 };
    public static final int[] indicatorAttrs = { 2130968615, 2130968616, 2130968617 };
    public static final int[] ratingAttrs = { 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367 };
    public static final int[] toolbarAttrs = { 2130968792, 2130969412, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612 };
    public static final int[] viewAttrs = { android.R.attr.orientation, android.R.attr.background, 2130968727, 2130968971, 2130969315, 2130969354, 2130969425, 2130969453, 2130969454 };

}
