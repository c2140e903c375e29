/*
 * Runs the main screen of a finger-painting app. It wires the toolbar buttons, palette swatches
 * and tool dialogs to a DrawingView that holds the picture, and to a draggable, resizable Shape
 * preview that is stamped onto the drawing once confirmed. onCreate must run first, because it
 * looks up every view, reads the five brush sizes from integer resources and starts the banner ad.
 * After that, clicks go through the single onClick dispatcher or through paintClicked. Pictures
 * leave through saveDrawingToGallery or through a cached PNG shared with a FileProvider, and come
 * in through the gallery picker and onActivityResult; onTouch and the place-shape handler share
 * shapeLayoutParams, whose margins hold the preview's position.
 */
package com.telritia.kaushalmehra.drawingfun;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import res.DrawableIds;
import res.IntegerIds;
import res.LayoutIds;
import res.ViewIds;
import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Time in milliseconds of the previous back press. Being static, it is shared by every
     * instance of this activity in the process and starts at 0, so a first press cannot fall
     * inside the two-second window.
     */
    private static long lastBackPressTime;
    private ImageButton leftArrowButton;
    private ConstraintLayout zoomLayout;
    private TextView zoomText;
    /**
     * Canvas that owns the picture and the current tool settings; every tool button and dialog
     * reads from it or writes to it.
     */
    private DrawingView drawingView;
    /**
     * Preview of the chosen shape inside shapeContainer; applyShape copies the drawing's colour,
     * brush size and style into it, so the preview matches what will be drawn.
     */
    private Shape shapeView;
    private ConstraintLayout shapeContainer;
    private ImageView placeShapeButton;
    private ImageView closeShapeButton;
    /**
     * Layout params of shapeContainer, kept across calls: onTouch moves the preview by changing
     * leftMargin and topMargin, and the place button passes them to drawingView.addShapeAt. The
     * cast in onCreate requires the container's parent to be a RelativeLayout.
     */
    private RelativeLayout.LayoutParams shapeLayoutParams;
    /**
     * Touch point taken on ACTION_DOWN; each following ACTION_MOVE measures its delta from this
     * point.
     */
    private float touchStartX;
    private float touchStartY;
    private ImageButton brushSizeButton;
    private ImageButton brushStyleButton;
    private ImageButton shapesButton;
    private ImageButton eraserButton;
    private ImageButton newDrawingButton;
    private ImageButton saveButton;
    private ImageButton shareButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton colorPickerButton;
    private ImageButton fillButton;
    /**
     * The five brush sizes, read as integers from resources in onCreate and held as floats; each
     * size button in the brush, style and eraser dialogs applies one of them.
     */
    private float brushSizeLargest;
    private float brushSizeLarge;
    private float brushSizeMedium;
    private float brushSizeSmall;
    private float brushSizeSmallest;
    private ImageButton selectedColorButton;
    /**
     * Size buttons of the dialog currently open, ordered from largest to smallest so that index i
     * lines up with brushSizeLabels[i]; each dialog replaces the array before calling
     * updateBrushSizeSelection.
     */
    private ImageButton[] brushSizeButtons;
    /**
     * Text form of the five sizes as String.valueOf(float) produces it, so a resource value of 20
     * is stored as "20.0".
     */
    private String[] brushSizeLabels;
    /**
     * Touch position minus viewStartX or viewStartY on the last ACTION_DOWN; nothing in this class
     * changes viewStartX or viewStartY from 0, so this equals the raw touch point.
     */
    private float touchOffsetX = 0;
    private float touchOffsetY = 0;
    // temporary variables to keep track of starting touch coordinates
    // for drag motions, and the starting view location
    private float dragStartX = 0, dragStartY = 0, viewStartX = 0, viewStartY = 0;
    private ImageButton rightArrowButton;
    // button for picking image from device
    private ImageButton pickImageButton;

    int savedBrushSizeIndex = 0;
    int savedBrushStyleIndex = 0;

    /**
     * Set to true only while the drawing-share handler is inside shareBitmap, then reset to false.
     */
    private boolean isSharingDrawing = false;
    private ImageView resizeHandle;
    private FrameLayout adContainer; // your container from XML
    private AdView adView;
    // request code for picking an image
    private int pickImageRequestCode = 102;
    private boolean unusedFlag = false;

    /**
     * Marks the active tool: all six tool buttons get the plain background, then the given view
     * gets the selected one. Resetting first is what clears the previous highlight; the view must
     * not be null.
     */
    private void selectToolButton(View view) {
        View[] buttons = {colorPickerButton, fillButton, brushSizeButton, eraserButton, brushStyleButton, shapesButton};
        for (View button : buttons) {
            button.setBackground(getResources().getDrawable(DrawableIds.toolBackground));
        }
        view.setBackground(getResources().getDrawable(DrawableIds.toolBackgroundSelected));
    }

    /**
     * On Android 11 and later this checks all-files access; earlier versions need both the write
     * and the read permission to have been granted.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            return write == PackageManager.PERMISSION_GRANTED
                    && read == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Turns an EXIF orientation code into a clockwise angle. Only the three pure rotations are
     * mapped; every other code, including the mirrored ones and NORMAL, gives 0.
     */
    private static int orientationToDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }

    /**
     * Computes an anchored adaptive banner size from the display width in density-independent
     * pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Calculate the ad size using the full width.
        int adWidth = (int) (adWidthPixels / density);
        // The width is pixels divided by density, truncated: for example 1080 px at density 2.625
        // gives 411.43, passed as 411 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a default request and gives adView the adaptive size before loading; an AdView must
     * have its size set before loadAd is called.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Writes the drawing as a PNG named from the current time into Pictures/Drawing Fun and
     * returns whether it was written; the onClick save handler calls it only after
     * checkStoragePermission returns true.
     */
    private boolean saveDrawingToGallery(boolean prepareShare) {
        // The quoted '.png' is copied literally after the time fields, so names follow
        // "paint_and_drawing_fun_file_yyyy-MM-dd-HHmmss.png", with a 24-hour clock. Two saves
        // within the same second produce the same name.
        SimpleDateFormat saveFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss'.png'",
                Locale.ENGLISH);
        String saveDate = saveFormat.format(new Date());
        String filename = "paint_and_drawing_fun_file_" + saveDate;
        boolean saved = true;
        String subfolder = "Drawing Fun";
        OutputStream out = null;
        // using or above sdk 29 save in the public storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the image is written through MediaStore: the name, MIME type
            // and relative path describe the new row, and the returned content Uri is opened for
            // writing.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + subfolder);
            ContentResolver resolver = getApplicationContext().getContentResolver();
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                out = resolver.openOutputStream(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }
        } else {
            // Before Android 10 the file goes straight into the public Pictures directory, which
            // needs the storage permissions requested by checkStoragePermission.
            File imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File appDir = new File(imagesDir, subfolder);

            // mkdirs runs only when the folder is missing; a folder that already exists leaves
            // saved as true.
            if (!appDir.exists()) {
                saved = appDir.mkdirs();
            }

            File imageFile = new File(appDir, filename);
            try {
                out = new FileOutputStream(imageFile);
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }
        }
        // The result is false when the target folder cannot be created, or when opening the
        // stream, compressing or closing throws; each error is printed.
        if (saved) {
            try {
                // The drawing cache provides a bitmap of the view as shown; it is enabled just
                // before reading and destroyed right after, so the next save or share renders a
                // fresh copy.
                drawingView.setDrawingCacheEnabled(true);
                // PNG is lossless, so the quality value of 100 does not change the output.
                drawingView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, out);
                drawingView.destroyDrawingCache();
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }
        }
        return saved;
    }

    /**
     * Shows the shape overlay and prepares it for the chosen shape. The preview is given the
     * drawing's current colour, brush size and style, and both the preview and drawingView get the
     * shape name before drawingView applies its current settings.
     */
    private void applyShape(String selectedShape) {
        shapeContainer.setVisibility(View.VISIBLE);
        shapeView.setColor(drawingView.getColor());
        shapeView.setBrushSize(drawingView.getBrushSize());
        shapeView.setBrushStyle(drawingView.getBrushStyle());
        shapeView.setShape(selectedShape);
        drawingView.setShape(selectedShape);
        drawingView.applyCurrentSettings();
    }

    /**
     * Returns true when saving can proceed now. On Android 10 and later it returns true even
     * without the permission, since the MediaStore path needs none. On older versions without
     * permission it asks for both storage permissions and returns false, so that save does nothing
     * and the user must press Save again once permission is granted.
     */
    private boolean checkStoragePermission() {
        boolean accessGranted = false;
        if (!hasStoragePermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                accessGranted = true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]
                                {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            accessGranted = true;
        }

        return accessGranted;
    }

    /**
     * Highlights the size button that matches the drawing's current brush size inside the dialog
     * open now. All buttons are reset first; the size is compared as text with brushSizeLabels,
     * and index 0 (largest) is used when nothing matches.
     */
    private void updateBrushSizeSelection() {
        for (ImageButton button : brushSizeButtons) {
            button.setBackground(getResources().getDrawable(DrawableIds.toolBackground));
        }
        int selectedIndex = 0;
        // For example, a brush size of 10.0 against labels {"40.0","30.0","20.0","10.0","5.0"}
        // gives index 3, the small button.
        int brushIndex = Arrays.asList(brushSizeLabels).indexOf(String.valueOf(drawingView.getBrushSize()));
        if (brushIndex != -1) {
            selectedIndex = brushIndex;
        }
        // brushSizeButtons must already hold the open dialog's five buttons, or this highlights a
        // stale or missing button.
        brushSizeButtons[selectedIndex].setBackground(getResources().getDrawable(DrawableIds.toolBackgroundSelected));
    }

    // Rotacja obrazu z EXIF
    protected Matrix getExifMatrix(Uri img) {
        ExifInterface exif = null;
        // try-with-resources closes the input stream whether or not the EXIF parse succeeds; an
        // IOException leaves exif as null.
        try (InputStream inputStream = getContentResolver().openInputStream(img)) {
            exif = new ExifInterface(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A picture whose EXIF cannot be read is drawn as it is.
        int rot = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // rot holds the EXIF code, not degrees; for ORIENTATION_ROTATE_90 the matrix below becomes
        // a 90-degree rotation.
        int rotationInDegrees = orientationToDegrees(rot);
        Matrix m = new Matrix();
        // With ORIENTATION_NORMAL the mapped angle is 0, and setRotate(0) leaves the identity, so
        // an upright photo is drawn unchanged.
        if (rot != 0) {
            m.setRotate(rotationInDegrees);
        }
        return m;
    }

    // user clicked choose image button - pick from gallery
    public void pickImage() {
        //pick an image
        Intent getImg = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back in onActivityResult, which acts only on this request code with
        // RESULT_OK.
        startActivityForResult(getImg, pickImageRequestCode);
    }

    // load and display an image file from the given path
    protected void loadImageFromUri(Uri imgUri) {
        //decode the path and get a bitmap
        try {
            // Decodes the whole picture at full size from the content Uri; the EXIF matrix is read
            // from the same Uri in a second pass and handed to drawingView with the bitmap.
            Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
            //check we managed to decode it
            if (bm != null) {
                //show the image to the user as a bitmap

                drawingView.drawBitmapOnCanvas(bm, getExifMatrix(imgUri));
            }
        } catch (IOException e) {

            //the image could not be read; nothing is drawn
        }
    }

    // image has been retrieved - call load display method
    protected void handleImageResult(Intent data) {
        //retrieve local path to generate file and create bitmap
        Uri chosenImageUri = data.getData();
        //load and display the image
        loadImageFromUri(chosenImageUri);
    }


    /**
     * Writes the drawing to a single fixed cache file, images/share-image.png, replacing any
     * earlier one, and returns a FileProvider content Uri for it, or null if writing failed.
     */
    public Uri saveShareImage(Bitmap b) {
        try {
            File cachePath = new File(this.getApplicationContext().getCacheDir(), "images");
            // The result of mkdirs is ignored because it returns false when the folder already
            // exists.
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/share-image.png"); // overwrites this image every time
            // The PNG is taken from drawingView's drawing cache, so the caller must enable the
            // cache before calling and destroy it afterwards, as the share-drawing handler does.
            drawingView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is shared when the image could not be written.
            return null;
        }

        File imagePath = new File(this.getApplicationContext().getCacheDir(), "images");
        File newFile = new File(imagePath, "/share-image.png");
        // The authority must match a FileProvider declared for the app, and the file must lie in a
        // path that provider exposes; otherwise getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                "com.example.drawingfun.provider", newFile);

        return contentUri;
    }

    /**
     * Saves the drawing to the cache file and opens the system chooser with an ACTION_SEND intent
     * carrying it; nothing is shown when the file could not be written.
     */
    public void shareBitmap(Bitmap b) {

        Uri bmpUri = saveShareImage(b);

        if (bmpUri != null) {
            // Construct a ShareIntent with link to image
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app temporary read access to the content Uri; without this flag
            // it could not open a file that is private to this app.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is asked of the FileProvider, which derives it from the .png
            // extension.
            shareIntent.setDataAndType(bmpUri, getContentResolver().getType(bmpUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created from app Paint And Drawing Fun, checkout: https://play.google.com/store/apps/details?id=com.example.drawingfun");

            // Launch sharing dialog for image
            startActivity(Intent.createChooser(shareIntent, "Share image using.."));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the picker's request code is handled; a cancelled pick does
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // check request code matches request we made to pick image
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            handleImageResult(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Exits only when this press comes within 2000 ms of the previous one: presses at 10000
        // and 11500 exit, while presses at 10000 and 12500 show the toast again.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();

        } else {
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT)
                    .show();
        }
        // Updated after every press, so each press that does not exit starts a new two-second
        // window.
        lastBackPressTime = System.currentTimeMillis();

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The brush-size branch switches to a non-filling
        // pen, marks the tool and opens a dialog of five sizes.
        if (view.getId() == ViewIds.brushSizeButton) {
            drawingView.setFill(false);
            // Choosing the size tool always resets the style to pen; the style dialog is the only
            // other place that changes it.
            drawingView.setBrushStyle(DrawingView.PEN_STYLE);
            selectToolButton(view);
            // launch brush chooser
            //call the brush dialog
            final Dialog brushDialog = new Dialog(this);
            //set the title
            brushDialog.setTitle("Brush size:");
            //set the content view to the appropriate layout
            brushDialog.setContentView(LayoutIds.brushSizeDialog);
            //get the appropriate user interface elements
            ImageButton largestBrushBtn = brushDialog.findViewById(ViewIds.largestSizeButton);
            ImageButton largeBrushBtn = brushDialog.findViewById(ViewIds.largeSizeButton);
            ImageButton mediumBrushBtn = brushDialog.findViewById(ViewIds.mediumSizeButton);
            ImageButton smallBrushBtn = brushDialog.findViewById(ViewIds.smallSizeButton);
            ImageButton smallestBrushBtn = brushDialog.findViewById(ViewIds.smallestSizeButton);
            // Replacing the array here makes updateBrushSizeSelection highlight buttons in this
            // dialog rather than in one opened earlier.
            brushSizeButtons = new ImageButton[]{largestBrushBtn, largeBrushBtn, mediumBrushBtn, smallBrushBtn, smallestBrushBtn};
            updateBrushSizeSelection();
            //listen out for clicks
            largestBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the current and the last brush size are set, because paintClicked later
                    // restores the last size when a swatch is tapped.
                    drawingView.setBrushSize(brushSizeLargest);
                    drawingView.setLastBrushSize(brushSizeLargest);
                    drawingView.setErase(false);
                    brushDialog.dismiss();
                    selectToolButton(view);
                }
            });
            largeBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeLarge);
                    drawingView.setLastBrushSize(brushSizeLarge);
                    drawingView.setErase(false);
                    brushDialog.dismiss();
                    selectToolButton(view);
                }
            });
            mediumBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeMedium);
                    drawingView.setLastBrushSize(brushSizeMedium);
                    drawingView.setErase(false);
                    brushDialog.dismiss();
                    selectToolButton(view);
                }
            });
            smallBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeSmall);
                    drawingView.setLastBrushSize(brushSizeSmall);
                    drawingView.setErase(false);
                    brushDialog.dismiss();
                    selectToolButton(view);
                }
            });
            smallestBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeSmallest);
                    drawingView.setLastBrushSize(brushSizeSmallest);
                    drawingView.setErase(false);
                    brushDialog.dismiss();
                    selectToolButton(view);
                }
            });
            //show the dialog
            brushDialog.show();
        } else if (view.getId() == ViewIds.closeShapeButton) {
            // Hides the preview without drawing anything; the shape stays selected in drawingView.
            shapeContainer.setVisibility(View.GONE);
        } else if (view.getId() == ViewIds.placeShapeButton) {
            // hide the shape overlay and add the shape to the drawing
            shapeContainer.setVisibility(View.GONE);

            // Wait for the layout to be rendered
            shapeContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Get the current layout params
                    shapeLayoutParams = (RelativeLayout.LayoutParams)
                            shapeContainer.getLayoutParams();
                    // Posting delays this until the queued layout work has run, so the container's
                    // width, height and margins are read after the hide. addShapeAt receives the
                    // margins set by dragging together with the container's size.
                    Log.d("ssssaa",
                            shapeContainer.getWidth() + ":"
                                    + shapeContainer.getHeight() + ":" + shapeLayoutParams.width);
                    drawingView.addShapeAt(shapeLayoutParams, shapeContainer.getWidth(), shapeContainer.getHeight());
                }
            });

        } else if (view.getId() == ViewIds.shapesButton) {
            // The shape tool turns off fill and eraser but highlights the shapes button only after
            // a shape is picked, since each choice calls selectToolButton.
            drawingView.setFill(false);
            drawingView.setErase(false);
            // launch shape chooser
            //call the shape dialog
            final Dialog shapeDialog = new Dialog(this);
            //set the content view to the appropriate layout
            shapeDialog.setContentView(LayoutIds.shapeDialog);

            //get the appropriate user interface elements
            ImageButton triangleShapeBtn = shapeDialog.findViewById(ViewIds.triangleShape);
            ImageButton rectangleShapeBtn = shapeDialog.findViewById(ViewIds.rectangleShape);
            ImageButton circleShapeBtn = shapeDialog.findViewById(ViewIds.circleShape);
            ImageButton ovalShapeBtn = shapeDialog.findViewById(ViewIds.ovalShape);
            ImageButton lineShapeBtn = shapeDialog.findViewById(ViewIds.lineShape);
            ImageButton lineReversedShapeBtn = shapeDialog.findViewById(ViewIds.reversedLineShape);

            // The current shape must not be null, because equals is called on it to decide which
            // of the six buttons gets the selected background.
            String selectedShape = drawingView.getShape();

            // Set background for each shape button based on whether it's selected
            triangleShapeBtn.setBackground(
                    getResources().getDrawable(selectedShape.equals(DrawingView.TRIANGLE_SHAPE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground)
            );
            rectangleShapeBtn.setBackground(
                    getResources().getDrawable(selectedShape.equals(DrawingView.RECTANGLE_SHAPE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground)
            );
            circleShapeBtn.setBackground(
                    getResources().getDrawable(selectedShape.equals(DrawingView.CIRCLE_SHAPE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground)
            );
            ovalShapeBtn.setBackground(
                    getResources().getDrawable(selectedShape.equals(DrawingView.OVAL_SHAPE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground)
            );
            lineShapeBtn.setBackground(
                    getResources().getDrawable(selectedShape.equals(DrawingView.LINE_SHAPE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground)
            );
            lineReversedShapeBtn.setBackground(
                    getResources().getDrawable(selectedShape.equals(DrawingView.REVERSED_LINE_SHAPE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground)
            );
            //listen out for clicks
            triangleShapeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each shape choice opens the preview overlay with that shape through
                    // applyShape, highlights the shapes tool and closes the dialog.
                    applyShape(DrawingView.TRIANGLE_SHAPE);
                    selectToolButton(view);
                    shapeDialog.dismiss();
                }
            });
            rectangleShapeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyShape(DrawingView.RECTANGLE_SHAPE);
                    selectToolButton(view);
                    shapeDialog.dismiss();
                }
            });
            circleShapeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyShape(DrawingView.CIRCLE_SHAPE);
                    selectToolButton(view);
                    shapeDialog.dismiss();
                }
            });
            ovalShapeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyShape(DrawingView.OVAL_SHAPE);
                    selectToolButton(view);
                    shapeDialog.dismiss();
                }
            });
            lineShapeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyShape(DrawingView.LINE_SHAPE);
                    selectToolButton(view);
                    shapeDialog.dismiss();
                }
            });
            lineReversedShapeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    applyShape(DrawingView.REVERSED_LINE_SHAPE);
                    selectToolButton(view);
                    shapeDialog.dismiss();
                }
            });
            //show the dialog
            shapeDialog.show();
        } else if (view.getId() == ViewIds.brushStyleButton) {
            // Style branch: clears fill and eraser, then opens a dialog with the five sizes and
            // three styles, where the size and the style are chosen separately.
            drawingView.setFill(false);
            drawingView.setErase(false);
            selectToolButton(view);
            //launch brush style chooser
            //call the brush dialog
            final Dialog brushDialog = new Dialog(this);
            //set the title
            brushDialog.setTitle("Brush size:");
            //set the content view to the appropriate layout
            brushDialog.setContentView(LayoutIds.brushStyleDialog);
            //get the appropriate user interface elements
            ImageButton largestBrushBtn = brushDialog.findViewById(ViewIds.largestSizeButton);
            ImageButton largeBrushBtn = brushDialog.findViewById(ViewIds.largeSizeButton);
            ImageButton mediumBrushBtn = brushDialog.findViewById(ViewIds.mediumSizeButton);
            ImageButton smallBrushBtn = brushDialog.findViewById(ViewIds.smallSizeButton);
            ImageButton smallestBrushBtn = brushDialog.findViewById(ViewIds.smallestSizeButton);
            ImageButton glowingBrushBtn = brushDialog.findViewById(ViewIds.glowingStyleButton);
            ImageButton sprayBrushBtn = brushDialog.findViewById(ViewIds.sprayStyleButton);
            ImageButton penBrushBtn = brushDialog.findViewById(ViewIds.penStyleButton);
            // Reassigned so that updateBrushSizeSelection, called now and after each size choice,
            // highlights buttons in this dialog.
            brushSizeButtons = new ImageButton[]{largestBrushBtn, largeBrushBtn, mediumBrushBtn, smallBrushBtn, smallestBrushBtn};
            // Exactly one style button is highlighted, the one whose constant equals the drawing's
            // current style.
            glowingBrushBtn.setBackground(
                    getResources().getDrawable(
                            drawingView.getBrushStyle().equals(DrawingView.GLOWING_STYLE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground
                    )
            );
            sprayBrushBtn.setBackground(getResources().getDrawable(
                    drawingView.getBrushStyle().equals(DrawingView.SPRAY_STYLE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground
            ));
            penBrushBtn.setBackground(getResources().getDrawable(
                    drawingView.getBrushStyle().equals(DrawingView.PEN_STYLE) ? DrawableIds.toolBackgroundSelected : DrawableIds.toolBackground
            ));
            updateBrushSizeSelection();
            //listen out for clicks
            largestBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeLargest);
                    drawingView.setLastBrushSize(brushSizeLargest);
                    brushDialog.dismiss();
                    updateBrushSizeSelection();
                    selectToolButton(view);
                }
            });
            largeBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeLarge);
                    drawingView.setLastBrushSize(brushSizeLarge);
                    brushDialog.dismiss();
                    updateBrushSizeSelection();
                    selectToolButton(view);
                }
            });
            mediumBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeMedium);
                    drawingView.setLastBrushSize(brushSizeMedium);
                    brushDialog.dismiss();
                    updateBrushSizeSelection();
                    selectToolButton(view);
                }
            });
            smallBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeSmall);
                    drawingView.setLastBrushSize(brushSizeSmall);
                    brushDialog.dismiss();
                    updateBrushSizeSelection();
                    selectToolButton(view);
                }
            });
            smallestBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeSmallest);
                    drawingView.setLastBrushSize(brushSizeSmallest);
                    drawingView.setErase(false);
                    brushDialog.dismiss();
                    updateBrushSizeSelection();
                    selectToolButton(view);
                }
            });
            glowingBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A style choice changes only the style; the brush size stays as it was.
                    drawingView.setBrushStyle(DrawingView.GLOWING_STYLE);
                    selectToolButton(view);
                    brushDialog.dismiss();
                }
            });
            sprayBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushStyle(DrawingView.SPRAY_STYLE);
                    selectToolButton(view);
                    brushDialog.dismiss();
                }
            });
            penBrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushStyle(DrawingView.PEN_STYLE);
                    selectToolButton(view);
                    brushDialog.dismiss();
                }
            });
            //show the dialog
            brushDialog.show();
        } else if (view.getId() == ViewIds.zoomLayout) {
            // Tapping the zoom indicator returns the canvas to normal zoom.
            drawingView.resetZoom();
        } else if (view.getId() == ViewIds.eraserButton) {
            // Eraser branch: turns erasing on with a non-filling pen and opens the same five-size
            // layout as the brush dialog, with each size keeping erase mode on.
            drawingView.setFill(false);
            drawingView.setBrushStyle(DrawingView.PEN_STYLE);
            drawingView.setErase(true);
            selectToolButton(view);
            // launch eraser chooser
            //call the eraser dialog
            final Dialog eraserDialog = new Dialog(this);
            //set the title
            eraserDialog.setTitle("Eraser size:");
            //set the content view to the appropriate layout
            eraserDialog.setContentView(LayoutIds.brushSizeDialog);
            //get the appropriate user interface elements
            ImageButton largestEraserBtn = eraserDialog.findViewById(ViewIds.largestSizeButton);
            ImageButton largeEraserBtn = eraserDialog.findViewById(ViewIds.largeSizeButton);
            ImageButton mediumEraserBtn = eraserDialog.findViewById(ViewIds.mediumSizeButton);
            ImageButton smallEraserBtn = eraserDialog.findViewById(ViewIds.smallSizeButton);
            ImageButton smallestEraserBtn = eraserDialog.findViewById(ViewIds.smallestSizeButton);
            // Eraser sizes share the brush size values and labels, so the highlight shows the
            // current size whether it was set as a brush or as an eraser.
            brushSizeButtons = new ImageButton[]{largestEraserBtn, largeEraserBtn, mediumEraserBtn, smallEraserBtn, smallestEraserBtn};
            updateBrushSizeSelection();
            //listen out for clicks
            largestEraserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the last brush size here too means a later swatch tap restores this
                    // eraser size as the brush size.
                    drawingView.setBrushSize(brushSizeLargest);
                    drawingView.setLastBrushSize(brushSizeLargest);
                    drawingView.setErase(true);
                    eraserDialog.dismiss();
                    selectToolButton(view);
                }
            });
            largeEraserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeLarge);
                    drawingView.setLastBrushSize(brushSizeLarge);
                    drawingView.setErase(true);
                    eraserDialog.dismiss();
                    selectToolButton(view);
                }
            });
            mediumEraserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeMedium);
                    drawingView.setLastBrushSize(brushSizeMedium);
                    drawingView.setErase(true);
                    eraserDialog.dismiss();
                    selectToolButton(view);
                }
            });
            smallEraserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeSmall);
                    drawingView.setLastBrushSize(brushSizeSmall);
                    drawingView.setErase(true);
                    eraserDialog.dismiss();
                }
            });
            smallestEraserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawingView.setBrushSize(brushSizeSmallest);
                    drawingView.setLastBrushSize(brushSizeSmallest);
                    drawingView.setErase(true);
                    eraserDialog.dismiss();
                    selectToolButton(view);
                }
            });
            //show the dialog
            eraserDialog.show();
        } else if (view.getId() == ViewIds.newDrawingButton) {
            //new button
            AlertDialog.Builder newDialog = new AlertDialog.Builder(this);
            // Asks before clearing, because drawingView.clear discards the current drawing.
            newDialog.setTitle("New drawing");
            newDialog.setMessage("Start new drawing (you will lose the current drawing)?");
            newDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only the Yes button clears the canvas; Cancel leaves it untouched.
                    drawingView.clear();
                    dialog.dismiss();
                }
            });
            newDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            newDialog.show();
        } else if (view.getId() == ViewIds.saveButton) {
            //save drawing
            AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
            saveDialog.setTitle("Save drawing");
            saveDialog.setMessage("Save drawing to device Gallery?");
            saveDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // When checkStoragePermission returns false the save is skipped; on older
                    // versions the permission request it makes is shown instead.
                    if (checkStoragePermission()) {
                        //save drawing
                        boolean isSaved = saveDrawingToGallery(false);
                        // Success is reported with a toast; a failed save shows no message.
                        if (isSaved) {
                            Toast savedToast = Toast.makeText(getBaseContext(),
                                    "Picture saved to 'Drawing Fun' folder!!!", Toast.LENGTH_LONG);
                            savedToast.show();
                        }
                    }
                }
            });
            saveDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            saveDialog.show();
        } else if (view.getId() == ViewIds.shareButton) {
            //share drawing
            AlertDialog.Builder shareDlg = new AlertDialog.Builder(this);
            shareDlg.setTitle("Share App/Drawing");
            shareDlg.setMessage("Would you like to share drawing or share App with your friends?");
            // Setting Positive "Yes" Button
            shareDlg.setPositiveButton("Drawing", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Enables the drawing cache before sharing because saveShareImage reads
                    // drawingView's cache, and destroys it afterwards so a later capture is
                    // rendered again.
                    isSharingDrawing = true;
                    drawingView.setDrawingCacheEnabled(true);
                    shareBitmap(drawingView.getDrawingCache());
                    drawingView.destroyDrawingCache();
                    isSharingDrawing = false;
                }
            });

            // Setting Negative "NO" Button
            shareDlg.setNegativeButton("App", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    drawingView.setDrawingCacheEnabled(true);
                    //attempt to share
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Sharing the app sends only text, so the chooser lists apps that accept plain
                    // text.
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share This App");
                    String shareMessage = "Try ths simple yet amazing Painting app, rate it if you like it.";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.example.drawingfun";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    //choose app
                    startActivity(Intent.createChooser(shareIntent, "Share Using"));
                }
            });

            // Showing Alert Message
            shareDlg.show();
        } else if (view.getId() == ViewIds.undoButton) {
            // Undo and redo are delegated to drawingView, which holds the history.
            drawingView.undo();
        } else if (view.getId() == ViewIds.redoButton) {
            //redo button
            drawingView.redo();
        } else if (view.getId() == ViewIds.colorPickerButton) {
            selectToolButton(view);
            // Leaving the eraser restores lastColor before the picker opens, so the picker starts
            // from it and drawing resumes in it even if the picker is cancelled. Any other colour
            // is kept.
            drawingView.setErase(false);
            drawingView.setFill(false);
            AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, drawingView.getColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    // Masking with 0xFFFFFF drops the alpha byte, and %06X writes six hex digits:
                    // 0xFF3366CC becomes "#3366CC", and 0xFF00000A becomes "#00000A" thanks to the
                    // zero padding.
                    String colorCode = String.format("#%06X", 0xFFFFFF & color);
                    drawingView.setColor(colorCode);
                    selectToolButton(view);
                }
            });
            colorPicker.show();
        } else if (view.getId() == ViewIds.fillButton) {
            // Fill branch: the picker starts from the current colour; Cancel changes nothing, not
            // even the highlighted tool.
            AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, drawingView.getColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    selectToolButton(view);
                    // On OK the colour is set as an int, zoom is reset and fill mode turns on, so
                    // the next tap on the canvas fills.
                    drawingView.setColor(color);
                    drawingView.resetZoom();
                    drawingView.setFill(true);
                }
            });
            colorPicker.show();
        } else if (view.getId() == ViewIds.rightArrowButton) {
            //scroll the picker to the right
            HorizontalScrollView picker = findViewById(ViewIds.pickerScrollView);
            // Scrolls the palette all the way to one end and swaps the arrows, so only the arrow
            // pointing to the hidden end stays visible.
            picker.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            rightArrowButton.setVisibility(View.INVISIBLE);
            leftArrowButton.setVisibility(View.VISIBLE);
        } else if (view.getId() == ViewIds.leftArrowButton) {
            //scroll the picker to the left
            HorizontalScrollView picker = findViewById(ViewIds.pickerScrollView);
            picker.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            rightArrowButton.setVisibility(View.VISIBLE);
            leftArrowButton.setVisibility(View.INVISIBLE);
        } else if (view.getId() == ViewIds.pickImageButton) {
            //picking an image for drawing on
            pickImage();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(LayoutIds.activityMain);

        // Applies a request configuration to the Mobile Ads SDK before it is initialised, so later
        // ad requests use it.
        RequestConfiguration params = new RequestConfiguration.Builder()
                .b(1)
                .build();

        MobileAds.setRequestConfiguration(params);

        // Initialisation runs asynchronously; its completion callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The AdView is created in code, given its unit id, added to the container from the
        // layout, then loaded; loadAd sets its size first.
        adContainer = findViewById(ViewIds.adContainer);

// Create our adView
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); // replace with your real unit
        adContainer.addView(adView);

// Start loading the ad

        loadAd();

        // Integer size resources become floats, so a resource value of 20 is stored as 20.0 and
        // labelled "20.0" below.
        brushSizeLargest = getResources().getInteger(IntegerIds.largestSize);
        brushSizeLarge = getResources().getInteger(IntegerIds.largeSize);
        brushSizeMedium = getResources().getInteger(IntegerIds.mediumSize);
        brushSizeSmall = getResources().getInteger(IntegerIds.smallSize);
        brushSizeSmallest = getResources().getInteger(IntegerIds.smallestSize);
        // The labels keep the same order as the dialogs' size buttons, largest first, which
        // updateBrushSizeSelection relies on when matching by index.
        brushSizeLabels = new String[]{String.valueOf(brushSizeLargest), String.valueOf(brushSizeLarge),
                String.valueOf(brushSizeMedium), String.valueOf(brushSizeSmall), String.valueOf(brushSizeSmallest)};
        zoomLayout = findViewById(ViewIds.zoomLayout);
        zoomText = findViewById(ViewIds.zoomText);
        // The zoom indicator starts hidden and is handed to drawingView below together with its
        // text view.
        zoomLayout.setVisibility(View.GONE);
        zoomLayout.setOnClickListener(this);
        drawingView = findViewById(ViewIds.drawingView);
        // The drawing and the shape preview both start at the largest size.
        drawingView.setBrushSize(brushSizeLargest);

        shapeView = findViewById(ViewIds.shapeView);
        shapeView.setBrushSize(brushSizeLargest);

        LinearLayout paintLayout = findViewById(ViewIds.paintColors);
        //get the palette and first color button
        selectedColorButton = (ImageButton) paintLayout.getChildAt(0);
        // The first palette swatch starts as the pressed one and is stored as selectedColorButton,
        // so paintClicked knows which swatch to release.
        selectedColorButton.setImageDrawable(getResources().getDrawable(DrawableIds.paintPressed));

        brushSizeButton = findViewById(ViewIds.brushSizeButton);
        brushSizeButton.setOnClickListener(this);

        brushStyleButton = findViewById(ViewIds.brushStyleButton);
        brushStyleButton.setOnClickListener(this);

        shapesButton = findViewById(ViewIds.shapesButton);
        shapesButton.setOnClickListener(this);

        eraserButton = findViewById(ViewIds.eraserButton);
        eraserButton.setOnClickListener(this);

        newDrawingButton = findViewById(ViewIds.newDrawingButton);
        newDrawingButton.setOnClickListener(this);

        saveButton = findViewById(ViewIds.saveButton);
        saveButton.setOnClickListener(this);

        shareButton = findViewById(ViewIds.shareButton);
        shareButton.setOnClickListener(this);

        undoButton = findViewById(ViewIds.undoButton);
        undoButton.setOnClickListener(this);

        redoButton = findViewById(ViewIds.redoButton);
        redoButton.setOnClickListener(this);

        colorPickerButton = findViewById(ViewIds.colorPickerButton);
        colorPickerButton.setOnClickListener(this);

        fillButton = findViewById(ViewIds.fillButton);
        fillButton.setOnClickListener(this);

        pickImageButton = findViewById(ViewIds.pickImageButton);
        pickImageButton.setOnClickListener(this);

        rightArrowButton = findViewById(ViewIds.rightArrowButton);
        rightArrowButton.setOnClickListener(this);

        leftArrowButton = findViewById(ViewIds.leftArrowButton);
        leftArrowButton.setOnClickListener(this);
        // The palette starts scrolled to the left, so only the right arrow is shown at first.
        leftArrowButton.setVisibility(View.INVISIBLE);
        // The canvas background starts white.
        drawingView.setCanvasBackgroundColor(Color.WHITE);
        drawingView.setZoomViews(zoomLayout, zoomText);

        resizeHandle = findViewById(ViewIds.resizeHandle);
        // Both the resize handle and the shape container report touches to onTouch, which tells
        // them apart by the view it receives.
        resizeHandle.setOnTouchListener(this);
        shapeView = findViewById(ViewIds.shapeView);
        shapeContainer = findViewById(ViewIds.shapeContainer);
        shapeContainer.setOnTouchListener(this);

        closeShapeButton = findViewById(ViewIds.closeShapeButton);
        closeShapeButton.setOnClickListener(this);

        placeShapeButton = findViewById(ViewIds.placeShapeButton);
        placeShapeButton.setOnClickListener(this);

        // Get the current layout params
        shapeLayoutParams = (RelativeLayout.LayoutParams)
                shapeContainer.getLayoutParams();

        // The style button is highlighted at start, although no dialog is open yet.
        selectToolButton(brushStyleButton);
        // hide the shape overlay after a short delay
        Handler handler = new Handler();
        // Hiding is posted 100 ms later on the main thread's looper, so the shape container takes
        // part in the first layout passes before it becomes GONE.
        handler.postDelayed(new Runnable() {
            public void run() {
                shapeContainer.setVisibility(View.GONE);
            }
        }, 100);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared with the plain DOWN and MOVE constants; other actions, including
        // UP, fall through to return true.
        int action = event.getAction();
        float currentX = event.getX();
        float currentY = event.getY();

        float deltaX, deltaY, newWidth, newHeight;

        // The resize handle is checked first; a drag on it changes the preview's size, while a
        // drag on the preview or its container moves it.
        if (resizeHandle.equals(v)) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Store the touch event coordinates
                    touchOffsetX = event.getX() - viewStartX;
                    touchOffsetY = event.getY() - viewStartY;
                    // The start point is taken in the handle's own coordinates and is not updated
                    // during the move, so each MOVE adds the full distance from the DOWN point to
                    // the current size.
                    touchStartX = touchOffsetX;
                    touchStartY = touchOffsetY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // resize the shape view by the drag distance
                    deltaX = currentX - touchStartX;
                    deltaY = currentY - touchStartY;
                    ConstraintLayout constraintLayout = (ConstraintLayout) shapeView.getParent();
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(constraintLayout);

                    // The new size is the current size plus the drag delta: a 300 px wide preview
                    // with the drag start at x 280 and the finger now at 300 becomes 320 px wide.
                    newWidth = (int) (shapeView.getWidth() + deltaX);
                    constraintSet.constrainWidth(ViewIds.shapeView, (int) newWidth);
                    newHeight = (int) (shapeView.getHeight() + deltaY);
                    constraintSet.constrainHeight(ViewIds.shapeView, (int) newHeight);
                    // A cloned ConstraintSet changes only the preview's width and height
                    // constraints and re-applies the rest of the parent's constraints unchanged.
                    constraintSet.applyTo(constraintLayout);
                    break;
            }
        } else if (shapeView.equals(v) || shapeContainer.equals(v)) {
            // The same DOWN bookkeeping as for the handle, but here MOVE changes the container's
            // margins instead of the preview's size.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Store the touch event coordinates
                    touchOffsetX = event.getX() - viewStartX;
                    touchOffsetY = event.getY() - viewStartY;
                    touchStartX = touchOffsetX;
                    touchStartY = touchOffsetY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Calculate the change in touch event coordinates
                    if (Math.pow(currentX - touchStartX, 2) + Math.pow(currentY - touchStartY, 2) != 0) {
                        // The zero-distance test skips moves where the finger has not left the
                        // start point.
                        deltaX = currentX - touchStartX;
                        deltaY = currentY - touchStartY;

                        // A move is applied only if the container's far edge would stay within
                        // drawingView: with leftMargin 100, width 200, delta 50 and a 400 px wide
                        // canvas, 350 ≤ 400, so it moves. Only the right and bottom edges are
                        // checked.
                        if (shapeLayoutParams.leftMargin + shapeContainer.getWidth() + deltaX <= drawingView.getWidth()) {
                            // leftMargin is an int, so the compound assignment truncates: 100 +
                            // 12.7 gives 112.
                            shapeLayoutParams.leftMargin += deltaX;
                        }
                        if (shapeLayoutParams.topMargin + shapeContainer.getHeight() + deltaY <= drawingView.getHeight()) {
                            shapeLayoutParams.topMargin += deltaY;
                        }
                        // Apply the new layout params
                        shapeContainer.setLayoutParams(shapeLayoutParams);
                    }
                    break;

            }
        }
        // Always consuming the event keeps the MOVE events coming to this listener after DOWN.
        return true;
    }

    /**
     * Handles a palette swatch tap: erasing stops, the last brush size is restored and, for a
     * different swatch, its colour becomes the drawing colour.
     */
    public void paintClicked(View view) {
        //use chosen color
        drawingView.setErase(false);
        // The last size is the one set by the most recent size choice in any dialog, including the
        // eraser dialog.
        drawingView.setBrushSize(drawingView.getLastBrushSize());
        // Tapping the swatch that is already selected only leaves erase mode and restores the
        // size; the colour and highlights stay as they are.
        if (view != selectedColorButton) {
            ImageButton newSelectedColorButton = (ImageButton) view;
            // The swatch's tag holds its colour as text and is passed to drawingView.setColor as
            // given, so every swatch must carry a tag.
            String newColor = view.getTag().toString();
            drawingView.setColor(newColor);
            newSelectedColorButton.setImageDrawable(getResources().getDrawable(DrawableIds.paintPressed));
            selectedColorButton.setImageDrawable(getResources().getDrawable(DrawableIds.paint));
            selectedColorButton = (ImageButton) view;
        }
    }


}
