/*
 * Turns the camera's JPEG bytes into a finished photo. It decodes them and rotates by the sum of
 * the two angles, then applies the GPUImage filter when filter mode is 0 and save_with_filter is
 * on. It draws the sticker overlay over the picture and writes a JPEG to the app folder. After a
 * successful write it asks the media scanner to index the file, puts the picture on both buttons
 * and shows the picture layout for one second.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Saves a shot: the camera's JPEG turned upright, with the preview's filter when the shot was
 * taken with one and the sticker layer drawn over it, as a JPEG in the app folder.
 */
public class SavePictureCallback implements Camera.PictureCallback {
    private final Context context;
    private final GPUImage gpuImage;
    private final int captureRotation;
    private final ImageView galleryButton;
    private final SharedPreferences prefs;
    private final int filterMode;
    private final int rotation;
    private final Matrix matrix;
    private final boolean stickersShown;
    private final Bitmap overlayBitmap;
    private final RelativeLayout pictureLayout;
    private final ImageView pictureButton;

    public SavePictureCallback(Context context, GPUImage gpuImage, int captureRotation, ImageView galleryButton,
                               SharedPreferences prefs, int filterMode, int rotation, Matrix matrix,
                               boolean stickersShown, Bitmap overlayBitmap, RelativeLayout pictureLayout,
                               ImageView pictureButton) {
        this.context = context;
        this.gpuImage = gpuImage;
        this.captureRotation = captureRotation;
        this.galleryButton = galleryButton;
        this.prefs = prefs;
        this.filterMode = filterMode;
        this.rotation = rotation;
        this.matrix = matrix;
        this.stickersShown = stickersShown;
        this.overlayBitmap = overlayBitmap;
        this.pictureLayout = pictureLayout;
        this.pictureButton = pictureButton;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        // setRotate replaces whatever the shared matrix held, so earlier shots do not add up.
        // captureRotation 90 with rotation 270 gives 0; with rotation 180 it gives 270.
        matrix.setRotate((captureRotation + rotation) % 360);
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        // Filter mode 0 is the photo filters; the colour-effect page changes the camera itself.
        if (filterMode == 0 && prefs.getBoolean("save_with_filter", false)) {
            // Uses whichever filter the GPUImage holds at this moment.
            picture = gpuImage.getBitmapWithFilterApplied(picture);
        }
        if (stickersShown && overlayBitmap != null) {
            // Canvas needs a mutable bitmap and the rotated one may not be, so a mutable ARGB_8888
            // copy is drawn on.
            picture = picture.copy(Bitmap.Config.ARGB_8888, true);
            // A null source rect takes the whole overlay, scaled to the picture's full size
            // whatever the overlay's own size.
            new Canvas(picture).drawBitmap(overlayBitmap, null,
                    new Rect(0, 0, picture.getWidth(), picture.getHeight()), null);
        }
        File folder = new File(Environment.getExternalStorageDirectory(), AppStorageConfig.folderName);
        // The return value is ignored; it is also false when the folder already exists.
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.e("SavePictureCallback", "Unable to save the photo", e);
            return;
        }
        // Without this scan the new file would not show in the device gallery until a later scan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        galleryButton.setImageBitmap(picture);
        pictureButton.setImageBitmap(picture);
        pictureLayout.setVisibility(View.VISIBLE);
        // Hides the layout again after 1000 ms.
        pictureLayout.postDelayed(new Runnable() {
            public void run() {
                pictureLayout.setVisibility(View.GONE);
            }
        }, 1000);
    }
}
