/*
 * Base class for the app's Robolectric tests. Before each test it starts MainActivity, draws one
 * window frame and lets 100 ms of main looper time pass. Its helpers then click, answer dialogs,
 * touch, drag and pinch as a user would, and read back pixels or the resources that drawables came
 * from. click, choose, answer, drag and pinch run the main looper afterwards, so work posted for
 * now has happened before the test looks; touch does not. Subclasses share the activity and
 * drawing fields set in startApp.
 */
package com.telritia.kaushalmehra.drawingfun;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts MainActivity as the launcher does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The colours strokes come out in: DARK_RED with the swatch selected at start, GREEN after
     * swatch 4 is pressed, and WHITE where the canvas is empty.
     */
    protected static final int DARK_RED = 0xFF660000;
    protected static final int WHITE = 0xFFFFFFFF;
    protected static final int GREEN = 0xFF009900;
    protected MainActivity activity;
    protected DrawingView drawing;

    @Before
    public void startApp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        drawing = activity.findViewById(R.id.drawingView);
        // A frame is drawn first, as a device draws one on start; the 100 ms idle then runs
        // delayed work, such as hiding the shape overlay, which MainScreenTest shows is gone by
        // then.
        drawWindow();
        idle(100);
    }

    protected void idle(long millis) {
        // idleFor moves the looper's clock on by the given time and runs each task due by then;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws one frame of the whole window, as the device does after each change. */
    protected Bitmap drawWindow() {
        View window = activity.getWindow().getDecorView();
        // Drawing the decor view draws every view of the window, not just the drawing.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(frame));
        return frame;
    }

    /** The drawing as it shows now. */
    protected Bitmap canvas() {
        Bitmap bitmap = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        drawing.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The drawable resource that a view's drawable was loaded from. */
    protected static int resourceOf(Drawable drawable) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which lets tests
        // tell a selected tool background or a pressed swatch from a plain one.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The background of a button in the dialog now showing. */
    protected static int dialogBackground(int id) {
        return resourceOf(ShadowDialog.getLatestDialog().findViewById(id).getBackground());
    }

    protected ImageButton swatch(int index) {
        // The index counts the palette's children in layout order; 0 is the swatch pressed at
        // start.
        return (ImageButton) ((ViewGroup) activity.findViewById(R.id.paintColors)).getChildAt(index);
    }

    protected int pixel(int x, int y) {
        return canvas().getPixel(x, y);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        // idle(0) lets work that the click posted for now run before the caller checks anything.
        idle(0);
    }

    /** Taps a button of the dialog now showing. */
    protected void choose(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(0);
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE,
     * pressed on the latest alert dialog.
     */
    protected void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    protected static boolean dialogShowing() {
        // Before any dialog has been shown the latest dialog is null, which counts as none
        // showing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event carries no meta state; it is recycled after dispatch because obtain takes it
        // from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger from (x1, y1) to (x2, y2) in 20 steps. */
    protected void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // Each step adds one twentieth of the way: from (60, 100) to (300, 100) the moves land at
        // x = 72, 84, and so on up to 300, all at y = 100.
        for (int i = 1; i <= 20; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        idle(0);
    }

    /** A horizontal stroke across the canvas at height y. */
    protected void stroke(float y) {
        // Running from 60 to 300 puts x = 180, the column most tests sample, in the middle of the
        // stroke.
        drag(drawing, 60, y, 300, y);
    }

    /** Two fingers on the canvas, starting 200 px apart and ending the given distance apart. */
    protected void pinch(float endSpan) {
        long down = SystemClock.uptimeMillis();
        float centre = drawing.getWidth() / 2f;
        float y = drawing.getHeight() / 2f;
        // The finger span at each stage: for endSpan 300 the spans are 200, 233.3, 266.7, 300 and
        // 300.
        float[] spans = {200, 200 + (endSpan - 200) / 3, 200 + 2 * (endSpan - 200) / 3, endSpan, endSpan};
        // Seven events in order: first finger down, second finger (pointer index 1) down, three
        // moves, second finger up, first finger up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event i uses spans[i - 1] clamped to 0..4. Both down events therefore use 200, the
            // three moves step to endSpan, and both up events keep endSpan.
            float span = spans[Math.max(0, Math.min(i - 1, 4))];
            // Only the first and the last event carry one finger; the rest carry two.
            int fingers = i == 0 || i == actions.length - 1 ? 1 : 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
            for (int f = 0; f < fingers; f++) {
                properties[f] = new MotionEvent.PointerProperties();
                properties[f].id = f;
                properties[f].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[f] = new MotionEvent.PointerCoords();
                // Finger 0 sits half the span left of the view's centre and finger 1 half the span
                // right, both on the view's vertical middle.
                coords[f].x = centre + (f == 0 ? -span / 2 : span / 2);
                coords[f].y = y;
            }
            // Events are 10 ms apart from the shared down time. The trailing arguments give
            // precision 1 and zero for meta state, buttons, device, edge flags, source and flags.
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], fingers, properties, coords,
                    0, 0, 1, 1, 0, 0, 0, 0);
            drawing.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(0);
    }
}
