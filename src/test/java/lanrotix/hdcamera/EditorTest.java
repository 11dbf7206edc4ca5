/*
 * Drives the photo editor in Robolectric on a saved 400 by 300 photo passed by path in the intent.
 * The tests press its buttons and check the bitmap shown, the colour filter on the image, pixels
 * drawn by the vignette view, sticker views added to the frame, the text screen round trip, saving
 * under the storage permission, and the next screens started. Local helpers read the bitmap an
 * ImageView shows and call a seek bar's listener directly.
 */
package lanrotix.hdcamera;

import static lanrotix.hdcamera.Helpers.clickView;
import static lanrotix.hdcamera.Helpers.drawn;
import static lanrotix.hdcamera.Helpers.idle;
import static lanrotix.hdcamera.Helpers.photos;
import static lanrotix.hdcamera.Helpers.savePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import lanrotix.hdcamera.Activity.ScreenSlideImageActivity;
import lanrotix.hdcamera.Activity.ShareActivity;
import lanrotix.hdcamera.Activity.ShowPhotoActivity;
import lanrotix.hdcamera.TextSticker.TextActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import unnamed.StickerImageView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The path travels under "pathImageEdit" with "fromCameraOS9" set to true. idle runs work the
     * screen posts during setup before any test touches its views.
     */
    static ShowPhotoActivity edit(File photo) {
        Intent intent = new Intent().putExtra("fromCameraOS9", true).putExtra("pathImageEdit", photo.getPath());
        ShowPhotoActivity activity = Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static ShowPhotoActivity editBluePhoto() throws Exception {
        // The rotate and crop tests measure against this 400 by 300 size.
        return edit(savePhoto("photo.jpg", 400, 300));
    }

    static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    static void slide(Activity activity, int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        // Calls the listener with fromUser true and leaves the bar's own progress untouched, so
        // only the screen's reaction is exercised.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void rotateTurnsTheShownPhotoAQuarterAPress() throws Exception {
        ShowPhotoActivity activity = editBluePhoto();
        clickView(activity, R.id.iv_Rotet);
        // One press turns 400×300 into 300×400; a second press brings the width back to 400.
        assertEquals(300, shown(activity, R.id.iv_image).getWidth());
        assertEquals(400, shown(activity, R.id.iv_image).getHeight());
        clickView(activity, R.id.iv_Rotet);
        assertEquals(400, shown(activity, R.id.iv_image).getWidth());
    }

    @Test
    public void eachEffectButtonSetsItsOwnEffectAndOriginalClearsIt() throws Exception {
        ShowPhotoActivity activity = editBluePhoto();
        ImageView image = activity.findViewById(R.id.iv_image);
        Set<String> matrices = new HashSet<>();
        // Ids ef1 to ef22 are looked up by name, and each press's matrix is stored as a string.
        // Getting 22 distinct strings shows that no two effects share a matrix.
        for (int i = 1; i <= 22; i++) {
            clickView(activity, activity.getResources().getIdentifier("ef" + i, "id", activity.getPackageName()));
            ColorMatrix matrix = new ColorMatrix();
            ((ColorMatrixColorFilter) image.getColorFilter()).getColorMatrix(matrix);
            matrices.add(Arrays.toString(matrix.getArray()));
        }
        assertEquals(22, matrices.size());
        clickView(activity, R.id.ef_original);
        assertNull(image.getColorFilter());
    }

    @Test
    public void vignetteBarsDarkenAndSoftenTheEdgesAndApplyFlattensThem() throws Exception {
        ShowPhotoActivity activity = editBluePhoto();
        View vignette = activity.findViewById(R.id.images);
        // The 4:3 photo fills the view's width: a corner of it, and a point 60% out from its centre.
        int middle = vignette.getHeight() / 2;
        // The shown photo is width × 3/4 tall and centred, so its top edge is middle - width ×
        // 3/8, and +2 steps two rows inside. With width 480 and height 800: 400 - 180 + 2 = 222.
        int top = middle - vignette.getWidth() * 3 / 8 + 2;
        int plain = drawn(vignette).getPixel(2, top);
        // seekBar at 100 with seekBar2 at 10 darkens the corner's blue by more than 150 while the
        // point at x 40 stays unchanged. Raising seekBar2 to 100 then darkens that point too.
        slide(activity, R.id.seekBar, 100);
        slide(activity, R.id.seekBar2, 10);
        assertTrue(Color.blue(drawn(vignette).getPixel(2, top)) < Color.blue(plain) - 150);
        int hard = drawn(vignette).getPixel(40, middle);
        assertEquals(plain, hard);
        slide(activity, R.id.seekBar2, 100);
        assertTrue(Color.blue(drawn(vignette).getPixel(40, middle)) < Color.blue(hard) - 50);
        // At 0 the first bar turns the corner lighter instead: its red rises by more than 150 on
        // the blue photo.
        slide(activity, R.id.seekBar, 0);
        assertTrue(Color.red(drawn(vignette).getPixel(2, top)) > Color.red(plain) + 150);
        // vgBack swaps back to iv_image, and the corner pixel of the bitmap now shown carries the
        // vignette.
        clickView(activity, R.id.vgBack);
        assertEquals(View.GONE, vignette.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_image).getVisibility());
        assertTrue(Color.red(shown(activity, R.id.iv_image).getPixel(1, 1)) > Color.red(plain) + 150);
    }

    @Test
    public void eachStickerKindFillsTheGridAndAPickGoesIntoTheFrame() throws Exception {
        ShowPhotoActivity activity = editBluePhoto();
        FrameLayout frame = activity.findViewById(R.id.imageFrame);
        GridView grid = activity.findViewById(R.id.HLSticker);
        int[] kinds = {R.id.sticker_type_05, R.id.sticker_type_06, R.id.sticker_type_07, R.id.sticker_type_08};
        // Expected grid sizes per sticker kind, in the same order as kinds.
        int[] counts = {20, 20, 18, 20};
        for (int i = 0; i < 4; i++) {
            clickView(activity, R.id.iv_sticker);
            clickView(activity, kinds[i]);
            assertEquals(counts[i], grid.getAdapter().getCount());
            grid.performItemClick(null, i, i);
            // The frame holds two children before any pick, so pick i (from 0) leaves 3 + i, and
            // each pick also closes the sticker panel.
            assertEquals(3 + i, frame.getChildCount());
            assertEquals(View.GONE, activity.findViewById(R.id.llHLSticker).getVisibility());
        }
        // The stickers sit at indexes 2 to 5; the first one is tapped and the last is checked.
        assertOnlyTheTappedStickerShowsItsControls(activity, 2, 5);
    }

    static void assertOnlyTheTappedStickerShowsItsControls(Activity activity, int tapped, int other) {
        FrameLayout frame = activity.findViewById(R.id.imageFrame);
        // iv_effact hides the controls, checked on the sticker about to be tapped. Clicking that
        // sticker shows its own controls and leaves the other one's hidden; both are read through
        // the private controlsHidden field.
        clickView(activity, R.id.iv_effact);
        assertTrue((Boolean) ReflectionHelpers.getField(frame.getChildAt(tapped), "controlsHidden"));
        frame.getChildAt(tapped).performClick();
        assertEquals(false, ReflectionHelpers.getField(frame.getChildAt(tapped), "controlsHidden"));
        assertEquals(true, ReflectionHelpers.getField(frame.getChildAt(other), "controlsHidden"));
    }

    @Test
    public void typedTextComesBackAsAStickerAndEmptyTextAsNone() throws Exception {
        ShowPhotoActivity activity = editBluePhoto();
        FrameLayout frame = activity.findViewById(R.id.imageFrame);
        // Each round hands the text screen's result code back by hand with no data. The empty text
        // adds nothing, so the two other rounds take the frame from 2 to 4 children.
        for (String text : new String[]{"", "Hello", "World"}) {
            clickView(activity, R.id.iv_Text);
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            TextActivity textScreen = Robolectric.buildActivity(TextActivity.class, request).setup().get();
            ((EditText) textScreen.findViewById(R.id.edt_text)).setText(text);
            clickView(textScreen, R.id.btn_done);
            assertTrue(textScreen.isFinishing());
            shadowOf(activity).receiveResult(request, shadowOf(textScreen).getResultCode(), null);
        }
        assertEquals(4, frame.getChildCount());
        StickerImageView sticker = (StickerImageView) frame.getChildAt(3);
        // Child 3 is the last sticker added ("World"); it shows the bitmap held in the static
        // TextActivity.textBitmap.
        assertEquals(TextActivity.textBitmap, ((BitmapDrawable) sticker.getDrawable()).getBitmap());
        assertOnlyTheTappedStickerShowsItsControls(activity, 2, 3);
    }

    @Test
    public void saveWritesTheCroppedFrameWithItsStickersAndShareSendsIt() throws Exception {
        ShowPhotoActivity activity = editBluePhoto();
        clickView(activity, R.id.iv_sticker);
        clickView(activity, R.id.sticker_type_06);
        ((GridView) activity.findViewById(R.id.HLSticker)).performItemClick(null, 0, 0);
        idle();
        // Granting the permission before the press lets the save run at once, taking the photo
        // count from 1 to 2.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickView(activity, R.id.iv_save);
        assertEquals(2, photos().size());
        Bitmap saved = BitmapFactory.decodeFile(ShowPhotoActivity.savedImagePath);
        View frame = activity.findViewById(R.id.imageFrame);
        // The 4:3 photo fills the frame's width; the crop leaves out the empty rows above and below.
        assertEquals(frame.getWidth(), saved.getWidth());
        // A tolerance of 1 allows for rounding: a width of 480 expects a height of 360 ± 1.
        assertEquals(frame.getWidth() * 3 / 4, saved.getHeight(), 1);
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The blue photo alone would fail this colour check, so it shows a sticker was drawn into
        // the saved file.
        assertTrue(Color.green(middle) > 100 && Color.blue(middle) < 100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        assertEquals(ShowPhotoActivity.sharedBitmap, shown(share, R.id.iv_share_image));
        clickView(share, R.id.btn_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // Sharing starts a chooser that wraps an ACTION_SEND whose stream is the saved file's Uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(ShowPhotoActivity.savedImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWaitsForTheWritePermissionAndThenGoesOn() throws Exception {
        ShowPhotoActivity activity = editBluePhoto();
        // Without the permission, the press only requests WRITE_EXTERNAL_STORAGE and saves
        // nothing. Robolectric records the request as a started ACTION_REQUEST_PERMISSIONS intent.
        clickView(activity, R.id.iv_save);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertEquals(1, photos().size());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is sent back with the request's own code. Only then does the save happen and
        // the share screen start.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, photos().size());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheSlideScreen() throws Exception {
        ShowPhotoActivity activity = editBluePhoto();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(ScreenSlideImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
