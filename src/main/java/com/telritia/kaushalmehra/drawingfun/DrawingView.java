/*
 * A custom view for finger drawing. Touches add points to currentStroke, a lift commits it to
 * undoStack, and every onDraw scales by zoomScale, clamps and applies the pan, draws the backing
 * bitmap, then replays each committed stroke and the one in progress with shared paints. Undo and
 * redo only move strokes between two lists, while pictures from drawBitmapOnCanvas go into the
 * bitmap and stay there. Pinching zooms, a multi-finger move pans, addShapeAt turns an overlay's
 * layout position into a shape stroke, and fill mode flood-fills a captured copy of the view and
 * records the filled rows as a thin stroke. onSizeChanged or drawBitmapOnCanvas must create the
 * bitmap before the first draw or clear, and setZoomViews must run before any zoom change.
 */
package com.telritia.kaushalmehra.drawingfun;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import drawing.BrushSettings;
import res.IntegerIds;

public class DrawingView extends View {
    /**
     * Style and shape keys, compared with equals against the brush style in applyPaint and
     * onTouchEvent and against shape in addShape.
     */
    public static String CIRCLE_SHAPE = "circle";
    public static String GLOWING_STYLE = "glowing";
    public static String LINE_SHAPE = "line";
    public static String OVAL_SHAPE = "oval";
    public static String PEN_STYLE = "pen";
    public static String RECTANGLE_SHAPE = "rectangle";
    public static String REVERSED_LINE_SHAPE = "line1";
    public static String SPRAY_STYLE = "spray";
    public static String TRIANGLE_SHAPE = "triangle";

    /**
     * Static, so shared by every DrawingView.
     */
    private static Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * Last move position; any move that differs from it sets moved, which gates adding points to
     * the stroke.
     */
    private float prevX, prevY;
    private boolean moved;
    /**
     * offsetX/offsetY hold the finger position minus the pan, so that panX = finger - offset keeps
     * the content under the finger; lastPanX/lastPanY keep the pan from the last lift. With the
     * line tool, offsetX/offsetY hold the stroke's start point instead.
     */
    private float offsetX, offsetY, lastPanX, lastPanY;
    /**
     * Screen size comes from the display metrics and is used as the bitmap size when the view size
     * is unusable; backgroundColor is what the eraser paints with.
     */
    private int screenWidth, screenHeight, backgroundColor;
    /**
     * Stroke width in pixels, converted from dp.
     */
    private float brushSize, defaultBrushSize;
    /**
     * Stroke being built; committing pushes this object onto undoStack and replaces the field with
     * a new one, so later edits go to the new object.
     */
    private BrushSettings currentStroke;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Canvas bitmapCanvas;
    private Bitmap bitmap;
    /**
     * Committed strokes, replayed oldest first on every draw; undo moves the last one to redoStack
     * and redo moves it back.
     */
    private ArrayList<BrushSettings> undoStack;
    private ArrayList<BrushSettings> redoStack;
    /**
     * Zoom factor, kept within [1, 5] by the scale listener.
     */
    private float zoomScale = 1.0f;
    /**
     * Pan in screen pixels; onDraw clamps each value to between (1 - zoomScale) times the view
     * size and 0.
     */
    private float panX = 0.0f;
    private float panY = 0.0f;
    private String brushStyle = PEN_STYLE;
    private ScaleGestureDetector scaleDetector;
    private ConstraintLayout zoomLayout;
    private TextView zoomText;
    /**
     * When set and not erasing, a stroke becomes a straight line from the touch-down point to the
     * lift point.
     */
    public boolean panEnabled = false;
    public int currentColor;
    /**
     * Colour restored when the eraser is turned off.
     */
    public int lastColor;
    /**
     * Running sums of the pan at each lift; the compound += truncates each float sum to int.
     */
    int totalPanX = 0;
    int totalPanY = 0;
    private boolean erasing = false;
    private boolean touchActive = false;
    private int defaultColor;
    private float lastBrushSize;
    private String shape = "";

    private boolean fillMode = false;
    /**
     * Fill start point in view pixels, and the snapshot colour found there, which floodFill
     * replaces.
     */
    private Point seedPoint;
    private int seedColor;
    Paint outlinePaint = new Paint();
    /**
     * Copy of the view captured at each fill touch; floodFill writes into it.
     */
    private Bitmap snapshot;
    /**
     * Canvas passed to the most recent onDraw.
     */
    private Canvas currentCanvas;
    private Paint glowPaint;
    /**
     * Glow line width is the stroke size times this, e.g. 10 px gives 11 px.
     */
    private float glowScale = 1.1f;
    /**
     * Dots added per move event in spray style.
     */
    int sprayDensity = 20;
    /**
     * Size of the last picture passed to drawBitmapOnCanvas.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    private Handler mainHandler = new Handler();
    /**
     * Created on the first blocked pinch and reused after that.
     */
    private Toast zoomToast;


    /**
     * Multiplies zoom by the per-event factor and clamps it to [1, 5], e.g. 4.0 * 1.5 = 6.0
     * becomes 5.0. In fill mode the zoom is left unchanged and only a toast is shown, one toast
     * shown again on each event rather than a new one queued.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!fillMode) {
                zoomScale *= detector.getScaleFactor();//返回从上一事件到当前事件的缩放比例
                zoomScale = Math.max(1.0f, Math.min(zoomScale, 5.0f));
                invalidate();
                touchActive = false; // 缩放时停止绘制当前笔画
                // Needs zoomLayout and zoomText from setZoomViews, or this throws
                // NullPointerException.
                updateZoomIndicator();
                return true;
            } else {
                if (zoomToast == null) {
                    zoomToast = Toast.makeText(getContext().getApplicationContext(), "ZOOM IS DISABLED IN FILL COLOR MODE.", Toast.LENGTH_LONG);
                    zoomToast.setGravity(Gravity.TOP, 100, 200);
                }
                zoomToast.show();
                return true;
            }
        }
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Blur mask filters, used by the glow paint, only render on a software layer, so the whole
        // view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null); // 使用软件图层
        // Paints, brush size, colour and both stacks must exist before any touch or draw.
        initPaints();
    }

    /**
     * Adds sprayDensity tiny diagonal segments around the touch, each offset on both axes by a
     * Gaussian value times brushSize, so with a 10 px brush about two thirds of the offsets fall
     * within 10 px. The points are shifted by the pan into canvas coordinates like ordinary stroke
     * points, and applyPaint draws them 1.5 px wide.
     */
    private void sprayAt(float x, float y) {
        // 生成散点
        for (int i = 0; i < sprayDensity; i++) {
            Random random = new Random();
            float scatterX = (float) (x + random.nextGaussian() * brushSize);
            float scatterY = (float) (y + random.nextGaussian() * brushSize);
            currentStroke.moveTo(scatterX - panX / zoomScale, scatterY - panY / zoomScale);
            currentStroke.lineTo(scatterX + 1 - panX / zoomScale, scatterY + 1 - panY / zoomScale);
        }
    }

    /**
     * Draws a plain rectangle (all corner radii 0) inset 5 px from the view edges; it runs inside
     * the zoomed and panned canvas, so the border scales and moves with the drawing.
     */
    private void drawOutline(Canvas canvas) {
        RectF rect = new RectF(5, 5, getWidth() - 5, getHeight() - 5);
        float[] corners = {0, 0, 0, 0, 0, 0, 0, 0};
        Path path = new Path();
        path.addRoundRect(rect, corners, Path.Direction.CW);
        outlinePaint.setStrokeWidth(5);
        outlinePaint.setColor(Color.parseColor("#5e7974"));
        canvas.drawPath(path, outlinePaint);
    }

    /**
     * Circle centred in the box with a radius of half the shorter side: box (0, 0)-(200, 100)
     * gives centre (100, 50) and radius 50.
     */
    private Path circlePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        float centerX = (x1 + x2) / 2f;
        float centerY = (y1 + y2) / 2f;
        float radius = Math.min(x2 - x1, y2 - y1) / 2f;
        path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        outlinePaint.setStrokeWidth(currentStroke.getSize());
        outlinePaint.setColor(currentStroke.getColor());
        return path;
    }

    private Path linePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        outlinePaint.setStrokeWidth(currentStroke.getSize());
        outlinePaint.setColor(currentStroke.getColor());
        return path;
    }

    /**
     * Draws the box's other diagonal, from its top-right corner (endX, startY) to its bottom-left
     * corner (startX, endY), where linePath goes from top-left to bottom-right.
     */
    private Path reversedLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(endX, startY);
        path.lineTo(startX, endY);
        outlinePaint.setStrokeWidth(currentStroke.getSize());
        outlinePaint.setColor(currentStroke.getColor());
        return path;
    }

    private Path ovalPath(float x1, float y1, float x2, float y2) {
        RectF rect = new RectF(x1, y1, x2, y2);
        Path path = new Path();
        path.addOval(rect, Path.Direction.CW);
        outlinePaint.setStrokeWidth(currentStroke.getSize());
        outlinePaint.setColor(currentStroke.getColor());
        return path;
    }

    /**
     * Pushes the stroke as one undo step and starts a new empty one with the current colour, size
     * and style; redoStack is left as it is.
     */
    private void commitStroke() {
        undoStack.add(currentStroke);
        currentStroke = new BrushSettings(currentColor, brushSize, brushStyle);
    }

    /**
     * Rectangle on the box with 1 px corner radii.
     */
    private Path rectanglePath(float x1, float y1, float x2, float y2) {
        RectF rect = new RectF(x1, y1, x2, y2);
        float[] corners = {1, 1, 1, 1, 1, 1, 1, 1};
        Path path = new Path();
        path.addRoundRect(rect, corners, Path.Direction.CW);
        return path;
    }

    /**
     * Appends the selected shape to currentStroke and commits it, so the shape and any points
     * already in currentStroke form one undo step drawn with currentStroke's colour, size and
     * style. For a shape value that matches none of the keys, currentStroke is committed
     * unchanged.
     */
    private void addShape(float x1, float y1, float x2, float y2) {
        if (shape.equals(RECTANGLE_SHAPE)) {
            currentStroke.addPath(rectanglePath(x1, y1, x2, y2));
        } else if (shape.equals(TRIANGLE_SHAPE)) {
            currentStroke.addPath(trianglePath(x1, y1, x2, y2));
        } else if (shape.equals(CIRCLE_SHAPE)) {
            currentStroke.addPath(circlePath(x1, y1, x2, y2));
        } else if (shape.equals(LINE_SHAPE)) {
            currentStroke.addPath(linePath(x1, y1, x2, y2));
        } else if (shape.equals(REVERSED_LINE_SHAPE)) {
            currentStroke.addPath(reversedLinePath(x1, y1, x2, y2));
        } else if (shape.equals(OVAL_SHAPE)) {
            currentStroke.addPath(ovalPath(x1, y1, x2, y2));
        }
        commitStroke();
        invalidate();
    }

    /**
     * Triangle with its apex at the top centre and its base along y2: box (0, 0)-(100, 80) gives
     * apex (50, 0) and base corners (0, 80) and (100, 80).
     */
    private Path trianglePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        float centerX = (x1 + x2) / 2f;
        float startY = y1;
        float baseY = y2;
        float leftX = x1;
        float rightX = x2;
        path.moveTo(centerX, startY);
        path.lineTo(leftX, baseY);
        path.lineTo(rightX, baseY);
        path.lineTo(centerX, startY);
        path.close();
        outlinePaint.setStrokeWidth(currentStroke.getSize());
        outlinePaint.setColor(currentStroke.getColor());
        return path;
    }

    /**
     * Returns a copy of the view's drawing cache, built with a transparent cache background; a
     * cache left from a non-zero background colour is destroyed first so it is rebuilt. The copy
     * outlives the cache, so the cache can be destroyed and the view's flags restored before
     * returning, and the method returns null when no cache is built.
     */
    public static Bitmap captureView(View view) {
        view.clearFocus(); //清除焦点
        view.setPressed(false);//取消View的按下状态
        boolean isCache = view.willNotCacheDrawing();//检查当前View是否不缓存其绘图
        view.setWillNotCacheDrawing(false);//临时允许View缓存绘图
        int backgroundColor = view.getDrawingCacheBackgroundColor();//记录绘图缓存的背景色
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);//将绘图缓存的背景色设置为透明

        if (backgroundColor != 0) {
            view.destroyDrawingCache();//如果原有背景色不为默认值（0），销毁当前的绘图缓存
        }

        // 构建绘图缓存
        view.buildDrawingCache();
        // 获取构建好的绘图缓存
        Bitmap bmp = view.getDrawingCache();

        // 检查bitmap是否为空，避免空指针异常
        if (bmp == null) {
            return null;
        } else {
            // 创建bitmap的副本，防止修改原始bitmap
            Bitmap bitmap = Bitmap.createBitmap(bmp);
            // 销毁当前的绘图缓存，释放内存
            view.destroyDrawingCache();
            // 恢复View的之前状态
            view.setWillNotCacheDrawing(isCache);
            view.setDrawingCacheBackgroundColor(backgroundColor);
            return bitmap;
        }

    }

    /**
     * Shows the zoom with two decimals, e.g. 2.5 as "x2.50", and hides the indicator at zoom 1.
     */
    private void updateZoomIndicator() {
        if (zoomScale > 1.0f) {
            zoomText.setText(String.format("x%s", String.format("%.2f", zoomScale)));
            zoomLayout.setVisibility(View.VISIBLE);
        } else {
            zoomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one stroke's settings into the shared paints, so it must run right before that
     * stroke's drawPath. glowPaint is updated only for glowing strokes, and spray strokes are
     * drawn 1.5 px wide whatever their size.
     */
    private void applyPaint(BrushSettings settings) {
        strokePaint.setStrokeWidth(settings.getSize());
        strokePaint.setColor(settings.getColor());
        if (settings.getStyle().equals(GLOWING_STYLE)) {
            glowPaint.setStrokeWidth(settings.getSize() * glowScale);
            glowPaint.setColor(settings.getColor());
        }
        if (settings.getStyle().equals(SPRAY_STYLE)) {
            strokePaint.setStrokeWidth(1.5f);
        }
    }

    private void initPaints() {
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setColor(Color.BLUE);
        outlinePaint.setStrokeWidth(10);
        outlinePaint.setStyle(Paint.Style.STROKE);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        Resources resources = getResources();
        // Reads the start size from resources and converts it from dp to pixels, e.g. 20 at
        // density 2.0 gives 40 px.
        brushSize = resources.getInteger(IntegerIds.initial_size);
        // lastBrushSize keeps the value before conversion, and both getBrushSize and
        // getLastBrushSize return it rather than brushSize.
        lastBrushSize = brushSize;
        defaultBrushSize = brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brushSize, resources.getDisplayMetrics());

        defaultColor = Color.parseColor("#FF660000");
        currentColor = defaultColor;
        undoStack = new ArrayList<>();
        redoStack = new ArrayList<>();

        // The first stroke takes the defaults; later strokes get their settings from commitStroke
        // and applyCurrentSettings.
        currentStroke = new BrushSettings(currentColor, brushSize, brushStyle);

        erasing = false;
        panEnabled = false;
        strokePaint = new Paint();

        strokePaint.setColor(currentColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(brushSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setDither(true);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        lastColor = currentColor;

        glowPaint = new Paint();
        glowPaint.set(strokePaint);// 继承现有画笔的基础属性
        glowPaint.setColor(currentColor);
        glowPaint.setStrokeWidth(brushSize * glowScale); // 稍大线宽
        glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL)); // 只有辉光需要模糊效果
    }

    /**
     * Wipes the backing bitmap, which removes placed pictures, and drops all committed strokes;
     * redoStack is kept, so strokes undone before the clear can still be redone.
     */
    public void clear() {
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        undoStack.clear();
        invalidate();
    }

    /**
     * Hides the newest stroke by moving it to redoStack; since onDraw replays undoStack each time,
     * the next redraw leaves it out. Pictures in the bitmap are not affected.
     */
    public void undo() {
        if (undoStack.size() > 0) {
            redoStack.add(undoStack.remove(undoStack.size() - 1));
            invalidate();
        }
    }

    public float getBrushSize() {
        return lastBrushSize;
    }

    public String getBrushStyle() {
        return brushStyle;
    }

    public int getColor() {
        return currentColor;
    }

    public float getLastBrushSize() {
        return lastBrushSize;
    }

    public String getShape() {
        return shape;
    }

    /**
     * Turns an overlay's layout margins and size into canvas coordinates: each edge is inset 105
     * px, then the pan is removed and the result divided by the zoom. With leftMargin 200, width
     * 500, panX -100 and zoom 2, x1 = (200 + 105 + 100) / 2 = 202.5 and x2 = (200 + 500 - 105 +
     * 100) / 2 = 347.5.
     */
    public void addShapeAt(RelativeLayout.LayoutParams params, int width, int height) {
        addShape(
                (params.leftMargin + 105 - panX) / zoomScale,
                (params.topMargin + 105 - panY) / zoomScale,
                (params.leftMargin + width - 105 - panX) / zoomScale,
                (params.topMargin + height - 105 - panY) / zoomScale
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        currentCanvas = canvas;
        super.onDraw(canvas);
        canvas.save();
        canvas.scale(zoomScale, zoomScale);
        // The pan stays between (1 - zoom) times the size and 0, which keeps the scaled drawing
        // covering the view: width 1000 at zoom 2 allows panX from -1000 to 0, and at zoom 1 both
        // values are forced to 0.
        if (panX > 0) {
            panX = 0;
        } else if (panX < (1 - zoomScale) * getWidth()) {
            panX = (1 - zoomScale) * getWidth();
        }
        if (panY > 0) {
            panY = 0;
        } else if (panY < (1 - zoomScale) * getHeight()) {
            panY = (1 - zoomScale) * getHeight();
        }
        // The translation follows the scale, so it is in scaled units and the screen-pixel pan is
        // divided by the zoom; a canvas point x then shows at zoom * x + panX.
        canvas.translate(panX / zoomScale, panY / zoomScale);


        // The bitmap is drawn first and the strokes after it, oldest first, so newer strokes cover
        // older ones and all strokes cover pictures.
        canvas.drawBitmap(this.bitmap, 0, 0, this.bitmapPaint);
        if (undoStack != null) {
            // 绘制所有历史笔画
            for (BrushSettings stroke : undoStack) {
                applyPaint(stroke);
                canvas.drawPath(stroke, strokePaint);
                if (stroke.getStyle().equals(GLOWING_STYLE)) {
                    canvas.drawPath(stroke, glowPaint); // 辉光笔画再用模糊画笔绘制一次
                }
            }
            // 绘制当前正在编辑的笔画
            if (!currentStroke.isEmpty()) {
                applyPaint(currentStroke);
                canvas.drawPath(currentStroke, strokePaint);
                if (currentStroke.getStyle().equals(GLOWING_STYLE)) {
                    canvas.drawPath(currentStroke, glowPaint);
                }
            }
        }
        drawOutline(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);// 调用父类方法
        // 获取WindowManager服务，用于获取屏幕信息
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // 创建DisplayMetrics对象，用于存储屏幕尺寸信息
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }

        // 获取屏幕宽度和高度
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 如果传入的宽度和高度为零、负数或超出屏幕尺寸，则使用屏幕尺寸创建Bitmap。
        if (w > 0 && h > 0 && w <= screenWidth && h <= screenHeight) {
            // Each call makes a new bitmap, so pictures drawn into the old one are lost, while
            // strokes survive in undoStack.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        }

        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, and its listener may clear touchActive before
        // the switch runs.
        scaleDetector.onTouchEvent(event);
        // getAction is compared unmasked, so secondary-finger down and up events match no case and
        // only cause a redraw.
        int action = event.getAction();
        // These coordinates are divided by the zoom but still include the pan, which is subtracted
        // where points are added: a touch at 300 with zoom 2 and panX -100 gives x 150 and canvas
        // x 200.
        float x = event.getX() / zoomScale;//按缩放比例换算后的触摸 X 坐标
        float y = event.getY() / zoomScale;
        int numTouch = event.getPointerCount();//返回当前事件中的触摸点数量
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Squared distance, only tested against zero.
                double touchOffset = Math.pow(x - prevX, 2.0) + Math.pow(y - prevY, 2.0);
                if (touchOffset != 0.0) {
                    moved = true;
                }

                if (touchActive) {
                    if (!fillMode) {
                        if (moved) {
                            if (currentStroke.getStyle().equals(SPRAY_STYLE)) {
                                sprayAt(x, y);
                            } else {
                                currentStroke.lineTo(x - this.panX / zoomScale, y - this.panY / zoomScale);
                            }
                        }
                    }
                }
                // With two or more fingers, the view pans. The partial stroke is cleared, so it
                // neither stays on screen nor goes to redoStack.
                if (numTouch != 1) {
                    if (touchActive) {
                        offsetX = event.getX() - lastPanX;
                        offsetY = event.getY() - lastPanY;
                    }

                    // The first multi-finger move of a gesture resets the offset to the finger
                    // position minus lastPanX, so the pan starts where the last gesture left it
                    // and then follows the finger. For example, lastPanX -50 and finger 300 give
                    // offset 350, and a move to 320 gives panX -30.
                    panX = event.getX() - offsetX;
                    panY = event.getY() - offsetY;

                    touchActive = false;
                    currentStroke.reset();
                }
                prevX = x;
                prevY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The pan at lift is remembered so the next touch computes its offset from it.
                lastPanX = panX;
                lastPanY = panY;
                totalPanX += lastPanX;
                totalPanY += lastPanY;

                // Line tool: the drawn path is replaced by a straight segment from the down point
                // saved in offsetX/offsetY to the lift point; in fill mode the segment is not
                // added.
                if (panEnabled && erasing == false) {
                    currentStroke.reset();
                    currentStroke.moveTo(offsetX, offsetY);
                    if (!fillMode) {
                        currentStroke.lineTo(x - this.panX / zoomScale, y - this.panY / zoomScale);
                    }
                }
                // A lift commits the stroke only when it has drawn something, so a tap or the end
                // of a pan leaves no invisible stroke for undo.
                if (new PathMeasure(currentStroke, false).getLength() > 0) {
                    commitStroke();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // performClick is called so accessibility services see touches as clicks, matching
                // the override below.
                this.performClick();
                touchActive = true;
                // 根据上一次平移的位置（lastPanX、lastPanY）计算偏移
                offsetX = event.getX() - lastPanX;
                offsetY = event.getY() - lastPanY;
                prevX = offsetX;
                prevY = offsetY;

                // Copies the current colour, size and style into the stroke about to start, so
                // setter changes take effect at the next touch down.
                applyCurrentSettings();
                float canvasX = x - this.panX / zoomScale;
                float canvasY = y - this.panY / zoomScale;
                if (this.panEnabled && this.erasing == false) {
                    // Line tool start point, in canvas coordinates, read back on lift.
                    this.offsetX = canvasX;
                    this.offsetY = canvasY;
                }
                currentStroke.reset();
                currentStroke.moveTo(canvasX, canvasY);
                if (fillMode) {
                    if (touchActive) {
                        touchActive = false;
                        // Fill rows are recorded 1 px apart, so a 1.5 px line covers each row with
                        // no gaps.
                        currentStroke.setSize(1.5F);
                        snapshot = captureView(this);
                        seedPoint = new Point();
                        // The fill runs at zoom 1 with no pan, so the seed is the touched point
                        // itself, which lies within the snapshot.
                        seedPoint.x = (int) event.getX();
                        seedPoint.y = (int) event.getY();

                        // The touched pixel's colour defines the region: connected pixels of
                        // exactly that colour are filled.
                        this.seedColor = snapshot.getPixel(seedPoint.x, seedPoint.y);
                        this.floodFill(snapshot, seedPoint, seedColor, currentColor);
                        touchActive = true;
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Scanline fill on a pixel copy of the image: each queued point whose pixel still has the
     * target colour is extended left and right, every filled pixel queues matching neighbours
     * above and below, and each filled run is also recorded in currentStroke as a line in image
     * pixels. Queued points that are already filled fail the colour test, so duplicates are
     * harmless.
     */
    void floodFill(Bitmap image, Point node, int targetColor, int replacementColor) {
        // If both colours were equal, filled pixels would still match and the queue would never
        // empty.
        if (targetColor == replacementColor) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[(width * height)];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        LinkedList<Point> linkedList = new LinkedList<>();
        linkedList.add(node);
        while (linkedList.size() > 0) {
            Point n = linkedList.poll();
            if (pixels[(n.y * width) + n.x] == targetColor) {
                Point w = new Point(n.x + 1, n.y);
                Point e;
                // e is the polled point itself, so this loop moves n's x while filling leftward
                // from it.
                for (e = n; e.x > 0 && pixels[(e.y * width) + e.x] == targetColor; e.x--) {
                    pixels[(e.y * width) + e.x] = replacementColor;
                    if (e.y > 0 && pixels[((e.y - 1) * width) + e.x] == targetColor) {
                        linkedList.add(new Point(e.x, e.y - 1));
                    }
                    if (e.y < height - 1 && pixels[((e.y + 1) * width) + e.x] == targetColor) {
                        linkedList.add(new Point(e.x, e.y + 1));
                    }
                }
                // The line starts at the first non-target pixel left of the run and ends, below,
                // at the first non-target pixel right of it.
                currentStroke.moveTo(e.x, e.y);

                while (w.x < width - 1 && pixels[(w.y * width) + w.x] == targetColor) {
                    pixels[(w.y * width) + w.x] = replacementColor;
                    if (w.y > 0 && pixels[((w.y - 1) * width) + w.x] == targetColor) {
                        linkedList.add(new Point(w.x, w.y - 1));
                    }
                    if (w.y < height - 1 && pixels[((w.y + 1) * width) + w.x] == targetColor) {
                        linkedList.add(new Point(w.x, w.y + 1));
                    }
                    w.x++;
                }
                // Row 10 with target pixels at x 4 to 8, polled at x 6: the left scan fills 6, 5,
                // 4 and stops at e.x 3, the right scan fills 7, 8 and stops at w.x 9, giving a
                // line from (3, 10) to (9, 10).
                currentStroke.lineTo(w.x, w.y);

            }
        }
        // The filled pixels are written back into the bitmap passed in; what shows on screen is
        // the recorded line stroke.
        image.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void setBrushSize(float size) {
        // Converts dp to pixels, e.g. 10 at density 3 gives 30 px; lastBrushSize is not changed,
        // and the new size reaches strokes through applyCurrentSettings at the next touch down or
        // through commitStroke.
        brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, this.getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(brushSize);

    }

    public void setBrushStyle(String newStyle) {
        // Takes effect from the next touch down or commit.
        brushStyle = newStyle;
    }

    public void setCanvasBackgroundColor(int backgroundColor) {
        // Also becomes the eraser colour used by setErase.
        this.backgroundColor = backgroundColor;
        this.setBackgroundColor(backgroundColor);
    }

    public void setColor(int newColor) {
        // Used by strokes from the next touch down or commit; committed strokes keep their own
        // colour.
        currentColor = newColor;
        strokePaint.setColor(newColor);
    }

    public void setErase(boolean isErase) {
        // Erasing paints strokes in the background colour rather than clearing pixels, so it
        // covers what lies beneath only while the background stays the same.
        erasing = isErase;
        if (isErase) {
            // The eraser's own colour, the background, is not saved into lastColor.
            if (currentColor != backgroundColor) {
                lastColor = getColor();
            }
            this.strokePaint.setColor(backgroundColor);
            currentColor = this.backgroundColor;
        } else {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // Only the eraser's colour, the background, is swapped back to lastColor.
            if (currentColor == backgroundColor) {
                currentColor = lastColor;
            }
        }

    }

    public void setFill(boolean fillChoice) {
        // Fill mode turns a touch down into a flood fill and blocks pinch zoom.
        fillMode = fillChoice;
    }

    public void setLastBrushSize(float lastSize) {
        lastBrushSize = lastSize;
    }

    public void setShape(String newShape) {
        // Must equal one of the shape keys for addShape to add anything.
        shape = newShape;
    }

    public void drawBitmapOnCanvas(Bitmap picture, Matrix matrix) {

        this.bitmapHeight = picture.getHeight();
        this.bitmapWidth = picture.getWidth();

        // Before onSizeChanged has run, the bitmap is sized to the picture; a later onSizeChanged
        // replaces it with a blank one.
        if (bitmap == null) {
            this.bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
            this.bitmapCanvas = new Canvas(this.bitmap);
            invalidate();
        }
        // The picture's bounds, turned by the caller's matrix, are fitted after it. The picture
        // keeps its aspect ratio and is centred: 400x200 into 1000x1000 scales by 2.5 to 1000x500
        // and is offset 250 down. It goes into the bitmap, so undo cannot remove it.
        RectF bounds = new RectF(0.0f, 0.0f, picture.getWidth(), picture.getHeight());
        matrix.mapRect(bounds);
        Matrix fit = new Matrix();
        fit.setRectToRect(bounds, new RectF(0.0f, 0.0f, this.bitmapCanvas.getWidth(), this.bitmapCanvas.getHeight()), Matrix.ScaleToFit.CENTER);
        // postConcat modifies the matrix passed in, so the caller's object holds the fitted
        // transform afterwards.
        matrix.postConcat(fit);
        bitmapCanvas.drawBitmap(picture, matrix, drawPaint);
        invalidate();
    }

    /**
     * Called on every touch down.
     */
    public void applyCurrentSettings() {
        // 保存当前笔画的设置
        currentStroke.setColor(this.currentColor);
        currentStroke.setSize(this.brushSize);
        currentStroke.setStyle(this.brushStyle);
    }

    public void redo() {
        if (redoStack.size() > 0) {
            // Moves the newest undone stroke back on top of undoStack, so it is drawn above any
            // strokes made since the undo.
            undoStack.add(redoStack.remove(redoStack.size() - 1));
            invalidate();
        }
    }

    public void resetZoom() {
        // The pan is not reset here, but at zoom 1 onDraw clamps both pan values to 0.
        zoomScale = 1.0f;
        invalidate();
        updateZoomIndicator();
    }

    public void setZoomViews(ConstraintLayout zoomLayout, TextView zoomText) {
        // Must be called before any pinch or resetZoom, since updateZoomIndicator uses both views.
        this.zoomLayout = zoomLayout;
        this.zoomText = zoomText;
    }

    public void setColor(String newColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, leaving
        // the colour unchanged.
        currentColor = Color.parseColor(newColor);
        strokePaint.setColor(currentColor);
    }

}
