/*
 * Drives the drawing tools through the UI and checks their results in the drawing's pixels:
 * freehand strokes, swatches, the brush size and style dialogs, the eraser, undo and redo, a new
 * drawing, pinch zoom, the palette arrows and the double back press. Each test begins from the
 * fresh activity that AppTest sets up, with the first swatch and the largest brush size selected.
 */
package com.telritia.kaushalmehra.drawingfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DrawingToolsTest extends AppTest {
    @Test
    public void freehandDragsLeaveStrokesWithWhiteBetween() {
        stroke(100);
        stroke(200);
        Bitmap canvas = canvas();
        // x = 180 is mid-stroke; the white row 150 between the strokes shows that the second drag
        // began a new stroke instead of joining the first.
        assertEquals(DARK_RED, canvas.getPixel(180, 100));
        assertEquals(DARK_RED, canvas.getPixel(180, 200));
        assertEquals(WHITE, canvas.getPixel(180, 150));
    }

    @Test
    public void swatchSetsColourMovesPressedMarkAndEndsEraser() {
        swatch(4).performClick();
        stroke(100);
        assertEquals(GREEN, pixel(180, 100));
        // The pressed mark moves: swatch 4 gets paint_pressed and swatch 0 goes back to paint.
        assertEquals(R.drawable.paint_pressed, resourceOf(swatch(4).getDrawable()));
        assertEquals(R.drawable.paint, resourceOf(swatch(0).getDrawable()));

        // The eraser opens the size dialog. Choosing the smallest size and then pressing swatch 1
        // ends eraser mode, so the stroke shows red rather than white, and white 5 px below its
        // centre shows how thin the smallest size is.
        click(R.id.eraserButton);
        choose(R.id.smallestSizeButton);
        swatch(1).performClick();
        stroke(200);
        assertEquals(0xFFFF0000, pixel(180, 200));
        assertEquals(WHITE, pixel(180, 205));
    }

    @Test
    public void brushSizeDialogSetsSizePenStyleAndEndsFillAndEraser() {
        click(R.id.brushStyleButton);
        choose(R.id.glowingStyleButton);
        click(R.id.brushSizeButton);
        // At start the size dialog marks the largest size as current.
        assertEquals(R.drawable.tool_background_selected, dialogBackground(R.id.largestSizeButton));
        assertEquals(R.drawable.tool_background, dialogBackground(R.id.smallestSizeButton));
        choose(R.id.smallestSizeButton);
        assertFalse(dialogShowing());
        stroke(100);
        assertEquals(DARK_RED, pixel(180, 100));
        // Glowing style was chosen before; white 6 px below the centre shows that choosing a size
        // put the brush back to a plain pen stroke.
        assertEquals(WHITE, pixel(180, 106));

        // Eraser and then fill mode are both switched on; choosing a size afterwards must end
        // both, so the next stroke shows in DARK_RED.
        click(R.id.eraserButton);
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.fillButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(R.id.brushSizeButton);
        choose(R.id.smallestSizeButton);
        stroke(200);
        assertEquals(DARK_RED, pixel(180, 200));
    }

    @Test
    public void brushStyleDialogSpraysAndGlows() {
        click(R.id.brushStyleButton);
        assertEquals(R.drawable.tool_background_selected, dialogBackground(R.id.penStyleButton));
        assertEquals(R.drawable.tool_background, dialogBackground(R.id.sprayStyleButton));
        // The style dialog also holds the size buttons, with the largest marked.
        assertEquals(R.drawable.tool_background_selected, dialogBackground(R.id.largestSizeButton));
        choose(R.id.sprayStyleButton);
        stroke(100);
        Bitmap canvas = canvas();
        int dots = 0;
        // Counts the non-white pixels in a band 12 to 59 px below the stroke, along its length;
        // the spray must scatter more than ten there.
        for (int x = 60; x < 300; x++) {
            for (int y = 112; y < 160; y++) {
                dots += canvas.getPixel(x, y) != WHITE ? 1 : 0;
            }
        }
        assertTrue(dots > 10);

        click(R.id.brushStyleButton);
        assertEquals(R.drawable.tool_background_selected, dialogBackground(R.id.sprayStyleButton));
        choose(R.id.glowingStyleButton);
        stroke(250);
        // The glow reaches 15 px below the stroke's centre; after switching back to pen, the same
        // offset below the next stroke stays white.
        assertNotEquals(WHITE, pixel(180, 265));
        click(R.id.brushStyleButton);
        choose(R.id.penStyleButton);
        stroke(330);
        assertEquals(WHITE, pixel(180, 345));
    }

    @Test
    public void eraserPaintsStrokesBackToTheBackground() {
        stroke(100);
        click(R.id.eraserButton);
        choose(R.id.largestSizeButton);
        stroke(100);
        assertEquals(WHITE, pixel(180, 100));
    }

    @Test
    public void undoRemovesTheLastStrokeAndRedoBringsItBack() {
        // Undo with nothing drawn must leave the canvas white without failing.
        click(R.id.undoButton);
        assertEquals(WHITE, pixel(180, 100));
        stroke(100);
        click(R.id.undoButton);
        assertEquals(WHITE, pixel(180, 100));
        click(R.id.redoButton);
        assertEquals(DARK_RED, pixel(180, 100));

        // A zoom and two-finger pan between undo and redo leaves nothing on redo's way.
        click(R.id.undoButton);
        // The pinch zooms, and clicking the zoom indicator resets the zoom.
        pinch(300);
        click(R.id.zoomLayout);
        click(R.id.redoButton);
        assertEquals(DARK_RED, pixel(180, 100));
    }

    @Test
    public void newDrawingClearsStrokesAndPictureOnlyOnYes() {
        Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF0000FF);
        // Draws a plain blue picture straight into the drawing, so a new drawing has both a stroke
        // and a picture to clear; the blue shows at (180, 200), away from the stroke.
        drawing.drawBitmapOnCanvas(picture, new Matrix());
        stroke(100);
        click(R.id.newDrawingButton);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DARK_RED, pixel(180, 100));
        assertEquals(0xFF0000FF, pixel(180, 200));
        click(R.id.newDrawingButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(WHITE, pixel(180, 100));
        assertEquals(WHITE, pixel(180, 200));
    }

    @Test
    public void pinchZoomsAndTheIndicatorResetsIt() {
        View zoomLayout = activity.findViewById(R.id.zoomLayout);
        pinch(300);
        assertEquals(View.VISIBLE, zoomLayout.getVisibility());
        // A pinch from 200 to 300 px apart gives a zoom factor whose text starts with "x1.".
        assertTrue(((TextView) activity.findViewById(R.id.zoomText)).getText().toString().startsWith("x1."));
        click(R.id.zoomLayout);
        assertEquals(View.GONE, zoomLayout.getVisibility());

        click(R.id.fillButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        // In fill mode a pinch only shows the toast, and the indicator stays hidden.
        pinch(300);
        assertEquals("ZOOM IS DISABLED IN FILL COLOR MODE.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, zoomLayout.getVisibility());
    }

    /** fullScroll animates, moving as frames are drawn. */
    private void scrollFrames() {
        // 60 frames drawn 16 ms apart give the animation about a second of frames to finish.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawWindow();
        }
    }

    @Test
    public void arrowsScrollThePaletteAndSwapOver() {
        HorizontalScrollView picker = activity.findViewById(R.id.pickerScrollView);
        View left = activity.findViewById(R.id.leftArrowButton);
        View right = activity.findViewById(R.id.rightArrowButton);
        click(R.id.rightArrowButton);
        scrollFrames();
        // The furthest scroll is the content width minus the viewport width; at that end the right
        // arrow hides and the left one shows.
        assertEquals(picker.getChildAt(0).getWidth() - picker.getWidth(), picker.getScrollX());
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        click(R.id.leftArrowButton);
        scrollFrames();
        assertEquals(0, picker.getScrollX());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.INVISIBLE, left.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // lastBackPressTime is static, so its value does not belong to this activity; setting it
        // to 0 makes the first press here count as the first of a pair.
        ReflectionHelpers.setStaticField(MainActivity.class, "lastBackPressTime", 0L);
        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
