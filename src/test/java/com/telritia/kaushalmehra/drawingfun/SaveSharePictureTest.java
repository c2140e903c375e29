/*
 * Covers saving, sharing and loading pictures. Saving is checked through the insert into
 * MediaStore and the PNG written to the output stream registered for the inserted Uri. Sharing is
 * checked through the chooser intent the activity starts. Loading feeds a JPEG built here back as
 * the result of the pick request, then samples the canvas. Colour checks on loaded pictures allow
 * a small error in each channel because JPEG is lossy.
 */
package com.telritia.kaushalmehra.drawingfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Supplier;

/**
 * Replaces MediaStore.Images.Media for this class's tests with DecodingMedia below.
 */
@Config(shadows = SaveSharePictureTest.DecodingMedia.class)
public class SaveSharePictureTest extends AppTest {
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    /** Does what Android does: opens the Uri through the ContentResolver and decodes it. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private static Bitmap decode(byte[] png) {
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** A 200 x 100 picture, red left half and blue right half, as a JPEG with this EXIF orientation. */
    private byte[] picture(int orientation) throws IOException {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Red fills the whole picture, then the clip limits the blue to x 100 to 200, the right
        // half.
        canvas.drawColor(RED);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(BLUE);
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps colours close, but JPEG still shifts them a little, which near
            // allows for.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // saveAttributes writes the orientation tag into the file before its bytes are read back.
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    private void pick(int resultCode, byte[] picture) {
        // Each open of the Uri gets a fresh stream over the same bytes, so the app can read it
        // more than once.
        pick(resultCode, Uri.parse("content://gallery/picture"), () -> new ByteArrayInputStream(picture));
    }

    private void pick(int resultCode, Uri uri, Supplier<InputStream> gallery) {
        // The supplier is registered before the click, so the content exists when the result
        // arrives.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, gallery);
        click(R.id.pickImageButton);
        // The pick button must start an activity for result with ACTION_PICK; that recorded intent
        // is taken off the queue and answered.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // receiveResult hands the result code and a data Intent holding the Uri to the activity's
        // result handler; idle(0) then runs what that handler posts.
        shadowOf(activity).receiveResult(request, resultCode, new Intent().setData(uri));
        idle(0);
    }

    private static boolean near(int expected, int actual) {
        // Red, green and blue must each differ by less than 16, and alpha is not compared; for
        // example, a decoded 0xFFF80204 counts as near RED.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16 && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    @Test
    public void saveWritesThePngThroughMediaStoreOnYesOnly() {
        ShadowEnvironment.addExternalDir("external");
        stroke(100);
        ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        // The shadow resolver numbers inserts upward from this value, so the first insert's Uri
        // ends in /1, where the output stream below is registered.
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);

        click(R.id.saveButton);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // On No nothing is inserted.
        assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());

        click(R.id.saveButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        ContentValues values = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        // The display name, type and relative path the insert must carry.
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("paint_and_drawing_fun_file_.*\\.png"));
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/Drawing Fun", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("Picture saved to 'Drawing Fun' folder!!!", ShadowToast.getTextOfLatestToast());
        // The saved PNG must hold the stroke at y = 100 and white below it.
        Bitmap png = decode(saved.toByteArray());
        assertEquals(DARK_RED, png.getPixel(180, 100));
        assertEquals(WHITE, png.getPixel(180, 150));
    }

    @Test
    public void shareSendsTheDrawingThroughTheFileProviderOrTheAppText() throws IOException {
        stroke(100);
        click(R.id.shareButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        // getNextStartedActivity takes the chooser off the queue of started intents, so the later
        // call sees only the second share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read grant lets the receiving app open the provider Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.drawingfun.provider", uri.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Created from app"));
        // The image must be written to images/share-image.png under the cache directory and read
        // back through the Uri.
        assertTrue(new File(activity.getCacheDir(), "images/share-image.png").isFile());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(DARK_RED, BitmapFactory.decodeStream(in).getPixel(180, 100));
        }

        click(R.id.shareButton);
        // Answering No shares plain text instead of the picture.
        answer(DialogInterface.BUTTON_NEGATIVE);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try ths simple yet amazing Painting app"));
    }

    @Test
    public void pickedPictureIsDrawnCentredKeepingItsAspect() throws IOException {
        Bitmap blank = canvas();
        // A cancelled pick must leave the canvas exactly as it was.
        pick(Activity.RESULT_CANCELED, picture(ExifInterface.ORIENTATION_NORMAL));
        assertTrue(blank.sameAs(canvas()));
        // pick already took the cancelled request off the queue, so null here shows that no
        // further pick was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        pick(Activity.RESULT_OK, picture(ExifInterface.ORIENTATION_NORMAL));
        Bitmap canvas = canvas();
        int middle = canvas.getHeight() / 2;
        // 200 x 100 fitted to the 360 px width: 360 x 180, centred.
        assertTrue(near(RED, canvas.getPixel(90, middle)));
        assertTrue(near(BLUE, canvas.getPixel(270, middle)));
        // Rows 100 px above and below the middle lie outside the 180 px band, which reaches 90 px
        // each way, so they stay white.
        assertEquals(WHITE, canvas.getPixel(180, middle - 100));
        assertEquals(WHITE, canvas.getPixel(180, middle + 100));
    }

    @Test
    public void pickedPictureWhoseExifCannotBeReadIsDrawnAsItIs() throws IOException {
        // The picture can be opened once only: opening the missing file again for its EXIF fails.
        byte[] picture = picture(ExifInterface.ORIENTATION_NORMAL);
        int[] opened = {0};
        // A file Uri in the cache directory with no file behind it; the supplier gives the picture
        // on the first open and null on each later one.
        pick(Activity.RESULT_OK, Uri.fromFile(new File(activity.getCacheDir(), "gone.jpg")),
                () -> opened[0]++ == 0 ? new ByteArrayInputStream(picture) : null);
        Bitmap canvas = canvas();
        // The picture still shows red on the left and blue on the right, drawn without rotation.
        assertTrue(near(RED, canvas.getPixel(90, canvas.getHeight() / 2)));
        assertTrue(near(BLUE, canvas.getPixel(270, canvas.getHeight() / 2)));
    }

    @Test
    public void pickedPictureStandsUprightByItsExifOrientation() throws IOException {
        // ORIENTATION_ROTATE_90 turns the picture a quarter turn clockwise to stand it upright,
        // which carries the red left half to the top and the blue right half to the bottom.
        pick(Activity.RESULT_OK, picture(ExifInterface.ORIENTATION_ROTATE_90));
        Bitmap canvas = canvas();
        int middle = canvas.getHeight() / 2;
        int centre = canvas.getWidth() / 2;
        assertTrue(near(RED, canvas.getPixel(centre, middle - 60)));
        assertTrue(near(BLUE, canvas.getPixel(centre, middle + 60)));
        // Upright the picture is 100 by 200, taller than it is wide, and at its fitted size it
        // leaves white at x = 20 beside it.
        assertEquals(WHITE, canvas.getPixel(20, middle));
    }
}
