/*
 * A custom View that shows one preset outline (rectangle, triangle, circle, oval or either
 * diagonal line), chosen by name through setShape, over a backing bitmap and any strokes kept in
 * shapeList, inside a thin black frame. Each onDraw scales the canvas by a pinch-controlled zoom
 * and clamps and applies the pan offset. It then draws the bitmap, stored strokes, the current
 * stroke, the border and the preset shape in that order before restoring the canvas. brushPaint,
 * glowPaint and outlinePaint are shared and mutable: applyBrush and the setters overwrite their
 * width and colour, so each draw uses whatever was set last. Touch input only drives zoom, and the
 * bitmap exists only after onSizeChanged has run.
 */
package com.telritia.kaushalmehra.drawingfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import drawing.BrushSettings;
import res.IntegerIds;

public class Shape extends View {
    public boolean ready = false;
    private Paint bitmapPaint;
    private Paint brushPaint;
    private Paint glowPaint;
    private int color;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Canvas drawCanvas;
    private boolean erasing = false;
    /**
     * Stroke-style paint shared by the border and circle; drawBorder resets it to black at width
     * 1, and each shape method overwrites its width and colour on every call.
     */
    Paint outlinePaint = new Paint();
    private static Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private int canvasBackgroundColor;
    /**
     * Brush width in pixels, converted from dp; lastBrushSize keeps the dp value it came from.
     */
    private float brushSize;
    private float lastBrushSize;
    private int previousColor;
    /**
     * Pinch zoom factor, kept between 1 and 5 by ScaleListener; onDraw scales the canvas by it on
     * both axes.
     */
    private float zoomScale = 1f;
    private int screenWidth, screenHeight;
    /**
     * Raw list whose items onDraw casts to BrushSettings, so anything else added here throws
     * ClassCastException when the view draws.
     */
    private ArrayList shapeList = new ArrayList();
    private ArrayList pendingList = new ArrayList();
    private float x;
    private float y;
    /**
     * Pan offset in screen pixels; onDraw clamps each axis to between (1 - zoomScale) times the
     * view size and 0 before applying it.
     */
    private float translateX = 0f;
    private float translateY = 0f;
    private float ax = 0f;
    private float ay = 0f;
    int oldx = 0;
    int oldy = 0;
    private boolean scaling = false;
    private boolean filled = false;
    private ScaleGestureDetector gestureDetector;
    private float scaledBrushSize;
    private BrushSettings brushSettings;
    private String brushStyle = "pen";
    /**
     * The glow stroke is this much wider than the main stroke, e.g. a 10 px stroke gets an 11 px
     * glow.
     */
    private float glowMultiplier = 1.1f;
    int lowerMargin = 20;
    double inputSize = 20.0;
    /**
     * Matched against DrawingView's shape constants in redrawShape; a name matching none of them
     * draws no preset.
     */
    private String shapeName = "";

    public Shape(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // BlurMaskFilter, used by glowPaint, is not supported by hardware-accelerated drawing on
        // older Android releases, so this view draws in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initPaints();
    }

    /**
     * The outline is inset by 1 px so the 1 px stroke, centred on the path, stays inside the view;
     * it also leaves outlinePaint black at width 1 for the next user.
     */
    private void drawBorder(Canvas canvas) {

        float offset = 1f;
        RectF rect = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        float[] radii = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        Path roundRectShape = new Path();
        roundRectShape.addRoundRect(rect, radii, Path.Direction.CW);
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setColor(Color.BLACK);
        canvas.drawPath(roundRectShape, outlinePaint);
    }

    private void drawCircle(Canvas canvas) {
        Path circleShape = new Path();
        // Centred circle whose radius is half the shorter side less 50 px: a 400x300 view gives
        // centre (200, 150) and radius 100. Integer division drops the half pixel of odd sizes.
        circleShape.addCircle(this.getWidth() / 2, this.getHeight() / 2, (Math.min(this.getWidth(), this.getHeight()) / 2) - 50, Path.Direction.CW);
        outlinePaint.setStrokeWidth(brushSize);
        outlinePaint.setColor(color);
        canvas.drawPath(circleShape, outlinePaint);

        // Glow here follows this view's brushStyle, not any stroke's own style.
        if (brushStyle.equals("glowing")) {
            canvas.drawPath(circleShape, glowPaint);
        }
    }

    private void drawLine(Canvas canvas) {
        Path lineShape = new Path();

        // Diagonal from top-left to bottom-right with a 50 px margin, e.g. (50, 50) to (350, 250)
        // in a 400x300 view.
        lineShape.moveTo(50, 50);
        lineShape.lineTo(this.getWidth() - 50, this.getHeight() - 50);
        outlinePaint.setStrokeWidth(brushSettings.getStrokeWidth());
        outlinePaint.setColor(brushSettings.getColor());
        canvas.drawPath(lineShape, brushPaint);

        if (brushStyle.equals("glowing")) {
            canvas.drawPath(lineShape, glowPaint);
        }
    }

    private void drawReverseLine(Canvas canvas) {
        Path lineShape = new Path();

        // Mirror of drawLine: top-right to bottom-left, with the same 50 px margin.
        lineShape.moveTo(this.getWidth() - 50, 50);
        lineShape.lineTo(50, this.getHeight() - 50);
        outlinePaint.setStrokeWidth(brushSettings.getStrokeWidth());
        outlinePaint.setColor(brushSettings.getColor());
        canvas.drawPath(lineShape, brushPaint);

        if (brushStyle.equals("glowing")) {
            canvas.drawPath(lineShape, glowPaint);
        }
    }

    private void drawOval(Canvas canvas) {
        float offsetX = 50 + 0f;  // Margin to keep it inside canvas
        float offsetY = 50 + 0f;
        // These are right and bottom coordinates, not sizes, so the oval spans 50 to width-50,
        // e.g. 300x200 inside a 400x300 view.
        float width = (getWidth() - 50);
        float height = (getHeight() - 50);

        RectF rect = new RectF(offsetX, offsetY, width, height);
        Path ovalShape = new Path();
        ovalShape.addOval(rect, Path.Direction.CW);

        outlinePaint.setStrokeWidth(brushSettings.getStrokeWidth());
        outlinePaint.setColor(brushSettings.getColor());
        canvas.drawPath(ovalShape, brushPaint);

        if (brushStyle.equals("glowing")) {
            canvas.drawPath(ovalShape, glowPaint);
        }
    }

    private void drawRoundRect(Canvas canvas) {

        float offsetX = 50 + 0f;
        float offsetY = 50 + 0f;
        float width = (getWidth() - 50);
        float height = (getHeight() - 50);

        RectF rect = new RectF(offsetX, offsetY, width, height);
        // Every corner radius is 1 px, so this is close to a plain rectangle with the same 50 px
        // inset as drawOval.
        float[] radii = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        Path roundRectShape = new Path();
        roundRectShape.addRoundRect(rect, radii, Path.Direction.CW);

        outlinePaint.setStrokeWidth(brushSettings.getStrokeWidth());
        outlinePaint.setColor(brushSettings.getColor());
        canvas.drawPath(roundRectShape, brushPaint);

        if (brushStyle.equals("glowing")) {
            canvas.drawPath(roundRectShape, glowPaint);
        }
    }

    /**
     * Draws onto drawCanvas, the canvas onDraw was given, so it only works while onDraw runs;
     * because onDraw calls it before canvas.restore, the preset follows the current zoom and pan.
     */
    private void redrawShape() {
        if (shapeName.equals(DrawingView.RECTANGLE_SHAPE)) {
            drawRoundRect(drawCanvas);
        } else if (shapeName.equals(DrawingView.TRIANGLE_SHAPE)) {
            drawTriangle(drawCanvas, 0, 0);
        } else if (shapeName.equals(DrawingView.CIRCLE_SHAPE)) {
            drawCircle(drawCanvas);
        } else if (shapeName.equals(DrawingView.OVAL_SHAPE)) {
            drawOval(drawCanvas);
        } else if (shapeName.equals(DrawingView.LINE_SHAPE)) {
            drawLine(drawCanvas);
        } else if (shapeName.equals(DrawingView.REVERSED_LINE_SHAPE)) {
            drawReverseLine(drawCanvas);
        }

        invalidate();
    }

    private void drawTriangle(Canvas canvas, int touchX, int touchY) {
        int screenCenterX = this.getWidth() / 2;
        int halfScreenWidth = this.getWidth() / 2;
        Path triangleShape = new Path();

        // The apex is at top centre, 50 px down. The base sits 50 px above the bottom, from x=50
        // to about width-50. For a 401 px width, the integer halves are both 200, so the base ends
        // at 350, one pixel short of width-50.
        triangleShape.moveTo(screenCenterX, 50);
        triangleShape.lineTo(screenCenterX - halfScreenWidth + 50, this.getHeight() - (50));
        triangleShape.lineTo(screenCenterX + halfScreenWidth - (50), this.getHeight() - (50));
        triangleShape.lineTo(screenCenterX, 50);
        triangleShape.close();

        outlinePaint.setStrokeWidth(brushSettings.getStrokeWidth());
        outlinePaint.setColor(brushSettings.getColor());
        canvas.drawPath(triangleShape, brushPaint);

        if (brushStyle.equals("glowing")) {
            canvas.drawPath(triangleShape, glowPaint);
        }
    }

    public String getShape() {
        return shapeName;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept for redrawShape, which draws on this same canvas later in this call.
        drawCanvas = canvas;
        canvas.save(); // Save state before scaling
        canvas.scale(zoomScale, zoomScale);
        // At zoom 2 on a 400 px width the allowed range is -400 to 0; at zoom 1 it collapses to 0,
        // so there is no panning when unzoomed.
        if (translateX > 0) translateX = 0;
        else if (translateX < (1 - zoomScale) * getWidth()) translateX = (1 - zoomScale) * getWidth();

        if (translateY > 0) translateY = 0;
        else if (translateY < (1 - zoomScale) * getHeight()) translateY = (1 - zoomScale) * getHeight();

        // The offset is divided by zoomScale because the canvas is already scaled, so it moves the
        // content by screen pixels: -400 becomes -200 canvas units, showing the right half.
        canvas.translate(translateX / zoomScale, translateY / zoomScale);
        // bitmap comes from onSizeChanged, so layout must have happened before this draw.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        Log.d("ssss", "SF: " + zoomScale + " Tx: " + translateX + " Ty: " + translateY);
        if (shapeList != null) {
            // Stored strokes come first, each pushing its own width, colour and style into the
            // shared paints; any glow is drawn over its stroke.
            for (Object shape : shapeList) {
                BrushSettings sbrushSettings = (BrushSettings) shape;
                applyBrush(sbrushSettings);
                canvas.drawPath(sbrushSettings, brushPaint);
                if (sbrushSettings.getStyle().equals("glowing"))
                    canvas.drawPath(sbrushSettings, glowPaint);

            }
            // The stroke in progress is drawn on top of the stored ones; an empty path means no
            // segments have been added yet.
            if (!brushSettings.isEmpty()) {
                applyBrush(brushSettings);
                canvas.drawPath(brushSettings, brushPaint);
                if (brushSettings.getStyle().equals("glowing"))
                    canvas.drawPath(brushSettings, glowPaint);
            }
        }
        // The border and preset come after the strokes, so they appear on top of them.
        drawBorder(canvas);
        redrawShape();
        canvas.restore();

    }

    public int getColor() {
        return color;
    }

    /**
     * Leaves brushPaint and glowPaint holding this stroke's values, which stay in effect for
     * whatever is drawn next, including the preset shape. A spray stroke is drawn with a fixed 1.5
     * px line whatever its stored width.
     */
    private void applyBrush(BrushSettings sbrushSettings) {
        brushPaint.setStrokeWidth(sbrushSettings.getStrokeWidth());
        brushPaint.setColor(sbrushSettings.getColor());

        if (sbrushSettings.getStyle().equals("glowing")) {
            glowPaint.setStrokeWidth(sbrushSettings.getStrokeWidth() * glowMultiplier);
            glowPaint.setColor(sbrushSettings.getColor());
        }
        if (sbrushSettings.getStyle().equals("spray")) {
            brushPaint.setStrokeWidth(1.5f);
        }
    }

    private void initPaints() {
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(10f);
        outlinePaint.setStyle(Paint.Style.STROKE);

        gestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        brushSize = getResources().getInteger(IntegerIds.defaultBrushSize);
        // lastBrushSize keeps the dp value from resources, while brushSize becomes pixels, e.g. 20
        // dp at density 2 gives 40 px.
        lastBrushSize = brushSize;
        brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brushSize, getResources().getDisplayMetrics());
        scaledBrushSize = brushSize;

        color = Color.parseColor("#FF660000");
        // The current stroke starts with the default colour, the pixel width and the "pen" style.
        brushSettings = new BrushSettings(color, brushSize, brushStyle);
        erasing = false;
        ready = true;
        brushPaint = new Paint();
        brushPaint.setColor(color);
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setDither(true);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        previousColor = color;

        glowPaint = new Paint();
        // set copies every attribute of brushPaint, so the glow starts stroke-style with round
        // caps; the radius-15 blur then softens it into a halo.
        glowPaint.set(brushPaint);
        glowPaint.setColor(color);
        glowPaint.setStrokeWidth(brushSize * glowMultiplier);
        glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The view size is used only when it fits inside the display; otherwise the bitmap takes
        // the full display size. A 1080x1600 view on a 1080x2340 display gets a 1080x1600 bitmap.
        if (w > 0 && h > 0 && w <= screenWidth && h <= screenHeight) {
            // Create bitmap with current canvas size
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            // Create default bitmap with device width and height
            bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        }
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector, whose listener updates zoomScale; invalidate
        // then redraws with the new value.
        gestureDetector.onTouchEvent(event);

        invalidate();
        return false;
    }

    public void setCanvasBackgroundColor(int bgColor) {
        // Kept for setErase, which paints with this colour to erase.
        canvasBackgroundColor = bgColor;
        this.setBackgroundColor(canvasBackgroundColor);
    }

    @Override
    public boolean performClick() {
        if (super.performClick()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the dp value held in lastBrushSize, not the pixel width in brushSize.
     */
    public float getBrushSize() {
        return lastBrushSize;
    }

    /**
     * size is in dp. brushPaint and glowPaint change, so the preview's glow matches the brush:
     * applyBrush sets each stroke's own width in onDraw, and lastBrushSize stays as it was.
     */
    public void setBrushSize(float size) {
        brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        brushPaint.setStrokeWidth(brushSize);
        glowPaint.setStrokeWidth(brushSize * glowMultiplier);
    }

    public float getLastBrushSize() {
        return lastBrushSize;
    }

    public void setLastBrushSize(float lastSize) {
        lastBrushSize = lastSize;
    }

    /**
     * Erasing paints with the background colour. With a white background and a red brush, turning
     * it on stores red in previousColor and sets color to white. Turning it off finds white and
     * restores red. The white check keeps a second "on" from overwriting previousColor with white.
     */
    public void setErase(boolean isErase) {
        erasing = isErase;
        if (isErase) {
            if (color != Color.WHITE) previousColor = getColor();
            color = canvasBackgroundColor;
            brushPaint.setColor(color);
        } else {
            // Puts the normal draw-over blend mode back on brushPaint.
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            if (color == Color.WHITE) color = previousColor;
        }
    }

    public void setFill(boolean filled) {
        this.filled = filled;
    }

    public String getBrushStyle() {
        return brushStyle;
    }

    /**
     * Within drawing, only the preset shapes check this style for glow; strokes use their own
     * getStyle.
     */
    public void setBrushStyle(String newStyle) {
        brushStyle = newStyle;
    }

    /**
     * The new preset is drawn by onDraw, which calls redrawShape on every frame, so none is drawn
     * before the view's first frame or onto a canvas left from an earlier one.
     */
    public void setShape(String shape) {
        shapeName = shape;
        invalidate();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale builds up by multiplication and is then clamped: zoom 4 with factor 1.5 gives
            // 6, which is clamped to 5; zoom 1 with factor 0.8 gives 0.8, which is clamped back to
            // 1.
            zoomScale *= detector.getScaleFactor();
            zoomScale = Math.max(1f, Math.min(zoomScale, 5f));
            invalidate();
            scaling = false;
            Log.d("ssss1", "SF: " + zoomScale + " Tx: " + translateX + " Ty: " + translateY);
            return true;
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for unrecognised strings. color, brushPaint
     * and glowPaint change here; applyBrush resets both paints per stroke in onDraw.
     */
    public void setColor(String newColor) {
        color = Color.parseColor(newColor);
        brushPaint.setColor(color);
        glowPaint.setColor(color);
    }

    /**
     * Same as the String form but without parsing, so any ARGB int is accepted as it is.
     */
    public void setColor(int newColor) {
        color = newColor;
        brushPaint.setColor(color);
        glowPaint.setColor(color);
    }
}
