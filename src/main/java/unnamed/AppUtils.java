/*
 * Builds the filter lists for the three filter pages and for the camera's colour effects, and
 * finds emoji drawables by a numbered name pattern. It also lists the photo files in the app
 * folder and gives the shutter vibration. Each filter entry takes its icon from FILTER_ICONS by
 * the position of its FilterType.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lanrotix.hdcamera.R;
import unnamed.FilterTools.FilterType;

public class AppUtils {

    // Each filter type's icon, in the order of FilterType.
    private static final int[] FILTER_ICONS = {R.drawable.filter_none, R.drawable.filter_contrast,
            R.drawable.filter_brightness, R.drawable.filter_sepia, R.drawable.filter_grayscale,
            R.drawable.filter_invert, R.drawable.filter_posterize, R.drawable.filter_saturation};

    /**
     * FILTER_ICONS must keep one icon per FilterType, in enum order; there are eight of each now.
     * A type added without an icon would throw ArrayIndexOutOfBoundsException here.
     */
    private static FilterInfo filter(String name, FilterType type, int adjustValue) {
        return new FilterInfo(name, FILTER_ICONS[type.ordinal()], type, adjustValue);
    }

    public static List<FilterInfo> getFirstFilterPage(Context context) {
        // The last argument is the 0..100 value that FilterAdjuster maps onto the filter's range.
        // Soft gives contrast 0 + 2 * 30 / 100 = 0.6, and Dim gives brightness -1 + 2 * 35 / 100 =
        // -0.3.
        return Arrays.asList(filter("Normal", FilterType.NONE, 0), filter("Soft", FilterType.CONTRAST, 30),
                filter("Dim", FilterType.BRIGHTNESS, 35));
    }

    public static List<FilterInfo> getSecondFilterPage(Context context) {
        return Arrays.asList(filter("Sepia", FilterType.SEPIA, 40), filter("Mono", FilterType.GRAYSCALE, 0),
                filter("Invert", FilterType.INVERT, 0));
    }

    public static List<FilterInfo> getThirdFilterPage(Context context) {
        return Arrays.asList(filter("Poster", FilterType.POSTERIZE, 10), filter("Pale", FilterType.SATURATION, 25),
                filter("Punch", FilterType.CONTRAST, 80));
    }

    /** The camera's colour effects, by the names that CameraActivity.onFilterSelected maps. */
    public static List<FilterInfo> getColorEffects(Context context) {
        // A posterize value of 5 gives (int) (1 + 49 * 0.05) = 3 colour levels.
        return Arrays.asList(filter("filter_1977", FilterType.GRAYSCALE, 0),
                filter("balackboard", FilterType.POSTERIZE, 5), filter("White_board", FilterType.BRIGHTNESS, 45),
                filter("Negative", FilterType.INVERT, 0), filter("None", FilterType.NONE, 0),
                filter("Chrome", FilterType.SATURATION, 45), filter("Blue", FilterType.SEPIA, 30),
                filter("Transfer", FilterType.CONTRAST, 20), filter("Posterize", FilterType.POSTERIZE, 10));
    }

    /** The sticker drawables named by pattern for the numbers first..last; missing numbers are skipped. */
    public static List<EmojiItem> getEmojiGroup(Context context, String pattern, int first, int last) {
        List<EmojiItem> items = new ArrayList<>();
        // The range is inclusive, and first greater than last gives an empty list.
        for (int i = first; i <= last; i++) {
            // Locale.US keeps the digits ASCII so the names match resource names; for a pattern
            // "e_%02d" and i = 3 the name is "e_03". getIdentifier returns 0 when no drawable has
            // that name.
            int image = context.getResources().getIdentifier(String.format(Locale.US, pattern, i), "drawable",
                    context.getPackageName());
            if (image != 0) {
                items.add(new EmojiItem(image));
            }
        }
        return items;
    }

    /** The photos in the app folder, newest first. */
    public static List<ImageItem> getSavedImages(Context context) {
        List<ImageItem> images = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, which yields an empty
        // list. Otherwise every entry in the folder is listed.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppStorageConfig.folderName).listFiles();
        if (files == null) {
            return images;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                // Comparing b before a sorts by modification time descending, so the newest comes
                // first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            images.add(new ImageItem(file.getAbsolutePath()));
        }
        return images;
    }

    /** A short vibration to go with the shutter sound. */
    public static void shutterFeedback(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }
}
