/*
 * Checks the main screen as it opens: the shape overlay shown at first and gone after 100 ms, the
 * zoom indicator hidden, a white canvas, the first swatch pressed, the brush style tool selected,
 * and the ad banner as wide as the screen. Unlike AppTest it draws no frame before checking.
 */
package com.telritia.kaushalmehra.drawingfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A field initialiser, so JUnit's fresh test instance for each method gives each test its own
     * newly started activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void mainScreenOpensWithWhiteCanvasFirstSwatchAndBrushStyleTool() {
        View shapeContainer = activity.findViewById(R.id.shapeContainer);
        assertEquals(View.VISIBLE, shapeContainer.getVisibility());
        // The overlay is still visible right after start; 100 ms of main looper time lets the work
        // that hides it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, shapeContainer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.zoomLayout).getVisibility());

        View drawingView = activity.findViewById(R.id.drawingView);
        Bitmap canvas = Bitmap.createBitmap(drawingView.getWidth(), drawingView.getHeight(), Bitmap.Config.ARGB_8888);
        drawingView.draw(new Canvas(canvas));
        assertEquals(Color.WHITE, canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));

        ViewGroup palette = activity.findViewById(R.id.paintColors);
        // Only swatch 0 starts with the pressed drawable; swatch 1 shows the plain one.
        assertEquals(R.drawable.paint_pressed, AppTest.resourceOf(((ImageButton) palette.getChildAt(0)).getDrawable()));
        assertEquals(R.drawable.paint, AppTest.resourceOf(((ImageButton) palette.getChildAt(1)).getDrawable()));
        assertEquals(R.drawable.tool_background_selected, AppTest.resourceOf(activity.findViewById(R.id.brushStyleButton).getBackground()));
        assertEquals(R.drawable.tool_background, AppTest.resourceOf(activity.findViewById(R.id.brushSizeButton).getBackground()));
    }

    @Test
    public void adBannerSitsInItsContainerAsWideAsTheScreen() {
        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        // The banner's width is compared with the display width in pixels, not with the width of
        // its container.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, adContainer.getChildAt(0).getWidth());
    }
}
