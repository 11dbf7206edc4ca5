/*
 * Each public method either sets a fixed colour filter on the view through apply or clears it. The
 * filter changes only how the view draws, not its bitmap. Every effect is a saturation followed by
 * a per-channel scale and a shared offset.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** The photo editor's colour effects, each a colour matrix set on an image view. */
public class FilterEffects {

    /**
     * Sets the saturation, then scales the red, green and blue channels and adds offset (0..255)
     * to each of them.
     */
    private static void apply(ImageView view, float saturation, float red, float green, float blue, float offset) {
        // Saturation comes first and the channel matrix is post-concatenated, so scale and offset
        // act on the desaturated colour. Results are clamped to 0..255.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    public static void applyEffect1(ImageView view) {
        // Saturation 0 with identity channels gives plain grey.
        apply(view, 0f, 1f, 1f, 1f, 0f);
    }

    public static void applyEffect2(ImageView view) {
        // Greys, then tints: a grey of 100 becomes red 130, green 110 and blue 90.
        apply(view, 0f, 1.1f, 0.9f, 0.7f, 20f);
    }

    public static void applyEffect3(ImageView view) {
        // A scale of -1 plus 255 inverts each channel: red 200 becomes 55.
        apply(view, 1f, -1f, -1f, -1f, 255f);
    }

    public static void applyEffect4(ImageView view) {
        apply(view, 1.8f, 1f, 1f, 1f, 0f);
    }

    public static void applyEffect5(ImageView view) {
        apply(view, 0.4f, 1f, 1f, 1f, 30f);
    }

    public static void applyEffect6(ImageView view) {
        apply(view, 1f, 1.2f, 1f, 0.8f, 0f);
    }

    public static void applyEffect7(ImageView view) {
        apply(view, 1f, 0.8f, 1f, 1.2f, 0f);
    }

    public static void applyEffect8(ImageView view) {
        apply(view, 1f, 1f, 1.2f, 0.9f, 0f);
    }

    public static void applyEffect9(ImageView view) {
        // Stretches contrast around the offset: 100 becomes 90 and 200 becomes 220.
        apply(view, 1f, 1.3f, 1.3f, 1.3f, -40f);
    }

    public static void applyEffect10(ImageView view) {
        apply(view, 1f, 0.7f, 0.7f, 0.7f, 0f);
    }

    public static void applyEffect11(ImageView view) {
        apply(view, 1f, 1f, 1f, 1f, 50f);
    }

    public static void applyEffect12(ImageView view) {
        apply(view, 1.3f, 1.1f, 0.9f, 1.1f, 0f);
    }

    public static void applyEffect13(ImageView view) {
        apply(view, 0f, 0.8f, 1f, 1.2f, 10f);
    }

    public static void applyEffect14(ImageView view) {
        apply(view, 0f, 1.2f, 1f, 0.8f, 10f);
    }

    public static void applyEffect15(ImageView view) {
        apply(view, 1f, 1.5f, 0.8f, 0.8f, 0f);
    }

    public static void applyEffect16(ImageView view) {
        apply(view, 1f, 0.8f, 1.5f, 0.8f, 0f);
    }

    public static void applyEffect17(ImageView view) {
        apply(view, 1f, 0.8f, 0.8f, 1.5f, 0f);
    }

    public static void applyEffect18(ImageView view) {
        apply(view, 0.6f, 1f, 0.9f, 0.8f, 25f);
    }

    public static void applyEffect19(ImageView view) {
        // Only red is inverted, but the offset lands on all three channels: red becomes 128 - r,
        // green g + 128 and blue b + 128, each clamped.
        apply(view, 1f, -1f, 1f, 1f, 128f);
    }

    public static void applyEffect20(ImageView view) {
        apply(view, 2.5f, 1f, 1f, 1f, -20f);
    }

    public static void applyEffect21(ImageView view) {
        apply(view, 0.2f, 1.4f, 1.2f, 1f, -30f);
    }

    public static void applyEffect22(ImageView view) {
        // Darkens every channel by 60, so values below 60 go to 0.
        apply(view, 1f, 1f, 1f, 1f, -60f);
    }
}
