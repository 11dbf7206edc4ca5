/*
 * Maps each FilterType to a new GPUImage filter and, through FilterAdjuster, turns a 0..100 value
 * into that filter's own parameter range. NONE, and any case not listed, gives the base
 * GPUImageFilter, which passes the image through unchanged.
 */
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaFilter;

/** The renderer filters that the filter grids offer. */
public class FilterTools {

    /**
     * AppUtils picks icons by this order, so reordering or adding constants needs FILTER_ICONS
     * changed to match.
     */
    public enum FilterType {
        NONE, CONTRAST, BRIGHTNESS, SEPIA, GRAYSCALE, INVERT, POSTERIZE, SATURATION
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter();
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            default:
                return new GPUImageFilter();
        }
    }

    /** Sets a filter's one value from a 0..100 percentage; a filter without a value stays as it is. */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Grayscale, invert and the base filter have no value, so they match no branch and are
         * left alone.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1, 50));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            }
        }

        /**
         * Maps linearly and does not clamp: 50 on 0..2 gives 1.0, and 150 would give 3.0. For
         * posterize, 10 gives 1 + 49 * 10 / 100 = 5.9, which is cast down to 5 levels.
         */
        private static float range(int percentage, float start, float end) {
            // Dividing by 100.0f keeps the result a float; an int divide would drop the fraction.
            return start + (end - start) * percentage / 100.0f;
        }
    }
}
