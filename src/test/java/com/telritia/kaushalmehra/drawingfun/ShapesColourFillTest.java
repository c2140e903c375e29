/*
 * Tests the shape overlay, the colour picker and the fill tool. The overlay is moved and resized
 * by touches on its own views, then placed or closed. The picker is driven through the dialog's
 * hue bar and saturation square. Fill regions are outlined with four drags and seeded with a tap.
 * Results are read from the shape preview or from the drawing's pixels.
 */
package com.telritia.kaushalmehra.drawingfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShapesColourFillTest extends AppTest {
    /** The preview as it shows: the rectangle's left side runs down x = 50. */
    private Bitmap preview() {
        View shape = activity.findViewById(R.id.shapeView);
        Bitmap bitmap = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws only the shape view, in its own coordinates.
        shape.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** One move of a finger on a view of the overlay, in that view's coordinates. */
    private void moveOn(int id, float x, float y, float dx, float dy) {
        View view = activity.findViewById(id);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A single move carries the whole offset (dx, dy); idle(16) then runs one frame's worth of
        // looper time.
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(16);
    }

    private void box(int left, int top, int right, int bottom) {
        // Four drags trace the sides in turn, each starting where the last ended, so the outline
        // is closed at every corner.
        drag(drawing, left, top, right, top);
        drag(drawing, right, top, right, bottom);
        drag(drawing, right, bottom, left, bottom);
        drag(drawing, left, bottom, left, top);
    }

    private void tap(float x, float y) {
        // No move and no idle follow, and the tests read the canvas straight after the tap.
        touch(drawing, MotionEvent.ACTION_DOWN, x, y);
        touch(drawing, MotionEvent.ACTION_UP, x, y);
    }

    private void fillWith(int swatch) {
        swatch(swatch).performClick();
        // The swatch is pressed before fill mode is entered, and Yes on the alert turns fill mode
        // on.
        click(R.id.fillButton);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void shapeOverlayPreviewsMovesResizesAndPlaces() {
        View container = activity.findViewById(R.id.shapeContainer);
        click(R.id.shapesButton);
        // The shape dialog shows the rectangle unselected before the first choice and selected
        // afterwards.
        assertEquals(R.drawable.tool_background, dialogBackground(R.id.rectangleShape));
        choose(R.id.rectangleShape);
        assertEquals(View.VISIBLE, container.getVisibility());
        drawWindow();
        assertEquals(DARK_RED, preview().getPixel(50, 60));
        click(R.id.shapesButton);
        assertEquals(R.drawable.tool_background_selected, dialogBackground(R.id.rectangleShape));
        ShadowDialog.getLatestDialog().dismiss();

        // From the overlay's starting place, one move of (40, 60) sets its margins to 40 and 60.
        moveOn(R.id.shapeContainer, 30, 100, 40, 60);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(60, params.topMargin);
        // A move 500 px further right leaves leftMargin at 40, so the overlay stays where it was.
        moveOn(R.id.shapeContainer, 30, 100, 500, 0);
        assertEquals(40, params.leftMargin);

        moveOn(R.id.resizeHandle, 20, 20, 40, 30);
        // Dragging the handle by (40, 30) grows the preview to 160 by 150, from 120 by 120 before.
        assertEquals(160, activity.findViewById(R.id.shapeView).getWidth());
        assertEquals(150, activity.findViewById(R.id.shapeView).getHeight());

        click(R.id.placeShapeButton);
        assertEquals(View.GONE, container.getVisibility());
        Bitmap canvas = canvas();
        // The preview's rectangle stood 105 px inside the 270 x 260 overlay at (40, 60).
        assertEquals(DARK_RED, canvas.getPixel(40 + 105, 60 + 130));
        assertEquals(DARK_RED, canvas.getPixel(40 + 135, 60 + 105));
        assertEquals(DARK_RED, canvas.getPixel(40 + 270 - 105, 60 + 130));
        // A point inside the rectangle stays white: only the outline is drawn.
        assertEquals(WHITE, canvas.getPixel(40 + 135, 60 + 130));

        click(R.id.shapesButton);
        choose(R.id.circleShape);
        // Closing the overlay instead of placing it leaves the canvas unchanged.
        click(R.id.closeShapeButton);
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(canvas.sameAs(canvas()));
    }

    @Test
    public void shapeChosenBeforeThePreviewWasEverDrawnShowsOnItsFirstFrame() {
        // A slow start: the overlay is hidden before any frame has been drawn.
        activity = Robolectric.setupActivity(MainActivity.class);
        // No frame is drawn before this idle, unlike in AppTest.startApp, so the overlay is hidden
        // before it has ever drawn.
        idle(100);
        click(R.id.shapesButton);
        choose(R.id.rectangleShape);
        drawWindow();
        assertEquals(DARK_RED, preview().getPixel(50, 60));
    }

    @Test
    public void shapePreviewGlowsInTheChosenColour() {
        swatch(4).performClick();
        click(R.id.brushStyleButton);
        choose(R.id.glowingStyleButton);
        click(R.id.shapesButton);
        choose(R.id.rectangleShape);
        drawWindow();
        // The preview takes the colour chosen with the swatch while the glowing style is on.
        assertEquals(GREEN, preview().getPixel(50, 60));
    }

    @Test
    public void colourPickerOkSetsTheStrokeColourAndCancelKeepsIt() {
        click(R.id.colorPickerButton);
        View hue = ShadowDialog.getLatestDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View square = ShadowDialog.getLatestDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A touch near the left of the hue bar at mid height picks a hue; a touch at the top right
        // corner of the square then picks full saturation and brightness.
        touch(hue, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f);
        touch(square, MotionEvent.ACTION_DOWN, square.getWidth() - 1, 1);
        // The dialog's new-colour view shows the colour that OK will apply.
        int chosen = ((ColorDrawable) ShadowDialog.getLatestDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        assertNotEquals(DARK_RED, chosen);
        answer(DialogInterface.BUTTON_POSITIVE);
        stroke(100);
        // The OR sets full alpha, so the comparison holds whatever alpha the dialog's colour
        // carries.
        assertEquals(0xFF000000 | chosen, pixel(180, 100));

        swatch(4).performClick();
        click(R.id.colorPickerButton);
        touch(hue, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f);
        // Cancel keeps the green set by swatch 4.
        answer(DialogInterface.BUTTON_NEGATIVE);
        stroke(200);
        assertEquals(GREEN, pixel(180, 200));
    }

    @Test
    public void fillFloodsTheTouchedRegionOnly() {
        box(100, 100, 250, 250);
        fillWith(4);
        tap(175, 175);
        Bitmap canvas = canvas();
        assertEquals(GREEN, canvas.getPixel(175, 175));
        // (115, 235) lies in a corner inside the box, so the fill reaches it, while (50, 300)
        // outside stays white.
        assertEquals(GREEN, canvas.getPixel(115, 235));
        assertEquals(WHITE, canvas.getPixel(50, 300));

        tap(175, 175);
        // A second tap on a region already green changes nothing.
        assertTrue(canvas.sameAs(canvas()));
    }

    @Test
    public void fillAfterZoomAndPanSeedsAtTheTouchedPoint() {
        box(270, 100, 340, 250);
        // The pinch zooms the view after the box is drawn; the canvas bitmap is drawn as it shows,
        // so the tapped point itself must turn green while (200, 175) stays white.
        pinch(340);
        fillWith(4);
        tap(325, 175);
        Bitmap canvas = canvas();
        assertEquals(GREEN, canvas.getPixel(325, 175));
        assertEquals(WHITE, canvas.getPixel(200, 175));
    }
}
