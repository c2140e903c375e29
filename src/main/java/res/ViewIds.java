/*
 * Maps each view id of the compiled resource table to a static int field named exactly as its R.id
 * entry, so code can reach the ids through this class rather than the generated one. Each field is
 * set when the class is first initialised and holds the value that resource build assigned. None
 * of the fields is final. The class is abstract and has no members besides these fields. The
 * fields run in character-code order of their names, capitals before lowercase letters, which is
 * why shapeView comes before shapesButton and smallSizeButton before smallestSizeButton.
 */
package res;

import com.telritia.kaushalmehra.drawingfun.R;

/**
 * Same ID scheme as AttrIds for view ids, read from the compiled resource table.
 */
public abstract class ViewIds {
    /**
     * The container in which the app's tests expect the ad banner as its first child.
     */
    public static int adContainer = R.id.adContainer;
    public static int brushSizeButton = R.id.brushSizeButton;
    public static int brushStyleButton = R.id.brushStyleButton;
    public static int circleShape = R.id.circleShape;
    public static int closeShapeButton = R.id.closeShapeButton;
    public static int colorPickerButton = R.id.colorPickerButton;
    public static int drawingView = R.id.drawingView;
    public static int eraserButton = R.id.eraserButton;
    public static int fillButton = R.id.fillButton;
    public static int glowingStyleButton = R.id.glowingStyleButton;
    /**
     * The size buttons from smallestSizeButton to largestSizeButton are found in the dialog now
     * showing, not in the activity layout.
     */
    public static int largeSizeButton = R.id.largeSizeButton;
    public static int largestSizeButton = R.id.largestSizeButton;
    public static int leftArrowButton = R.id.leftArrowButton;
    public static int lineShape = R.id.lineShape;
    public static int mediumSizeButton = R.id.mediumSizeButton;
    public static int newDrawingButton = R.id.newDrawingButton;
    public static int ovalShape = R.id.ovalShape;
    public static int paintColors = R.id.paintColors;
    public static int penStyleButton = R.id.penStyleButton;
    public static int pickImageButton = R.id.pickImageButton;
    public static int pickerScrollView = R.id.pickerScrollView;
    public static int placeShapeButton = R.id.placeShapeButton;
    public static int rectangleShape = R.id.rectangleShape;
    public static int redoButton = R.id.redoButton;
    public static int resizeHandle = R.id.resizeHandle;
    public static int reversedLineShape = R.id.reversedLineShape;
    public static int rightArrowButton = R.id.rightArrowButton;
    public static int saveButton = R.id.saveButton;
    public static int shapeContainer = R.id.shapeContainer;
    public static int shapeView = R.id.shapeView;
    public static int shapesButton = R.id.shapesButton;
    public static int shareButton = R.id.shareButton;
    public static int smallSizeButton = R.id.smallSizeButton;
    public static int smallestSizeButton = R.id.smallestSizeButton;
    public static int sprayStyleButton = R.id.sprayStyleButton;
    public static int triangleShape = R.id.triangleShape;
    public static int undoButton = R.id.undoButton;
    public static int zoomLayout = R.id.zoomLayout;
    public static int zoomText = R.id.zoomText;
}
