/* Stand-in for GPUImage's GPUImageContrastFilter: keeps its value for the plain renderer stand-in. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
