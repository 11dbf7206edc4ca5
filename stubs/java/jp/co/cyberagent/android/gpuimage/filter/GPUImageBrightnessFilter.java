/* Stand-in for GPUImage's GPUImageBrightnessFilter: keeps its value for the plain renderer stand-in. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
