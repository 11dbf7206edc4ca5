/* Stand-in for GPUImage's GPUImageSaturationFilter: keeps its value for the plain renderer stand-in. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
