/* Stand-in for GPUImage's GPUImageGrayscaleFilter, for the plain renderer stand-in. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
