package res;

import com.telritia.kaushalmehra.drawingfun.R;

/**
 * Same ID scheme as AttrIds for layouts, read from the compiled resource table.
 */
public abstract class LayoutIds {
    public static int activityMain = R.layout.activity_main;
    public static int brushSizeDialog = R.layout.brush_size_dialog;
    public static int brushStyleDialog = R.layout.brush_style_dialog;
    public static int shapeDialog = R.layout.shape_dialog;
}
