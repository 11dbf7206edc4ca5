/* Stand-in for GPUImage's GPUImagePosterizeFilter: keeps its value for the plain renderer stand-in. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    private int colorLevels;

    public void setColorLevels(int colorLevels) {
        this.colorLevels = colorLevels;
    }
}
