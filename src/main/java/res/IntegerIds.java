package res;

import com.telritia.kaushalmehra.drawingfun.R;

/**
 * Same ID scheme as AttrIds for integers, read from the compiled resource table. initial_size and
 * defaultBrushSize are the same resource, the starting brush size.
 */
public abstract class IntegerIds {
    public static int largestSize = R.integer.largestSize;
    public static int largeSize = R.integer.largeSize;
    public static int mediumSize = R.integer.mediumSize;
    public static int smallSize = R.integer.smallSize;
    public static int smallestSize = R.integer.smallestSize;
    public static int initial_size = R.integer.initial_size;
    public static int defaultBrushSize = R.integer.initial_size;
}
