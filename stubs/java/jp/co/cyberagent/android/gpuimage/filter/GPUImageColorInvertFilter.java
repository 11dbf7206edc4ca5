/* Stand-in for GPUImage's GPUImageColorInvertFilter, for the plain renderer stand-in. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorInvertFilter extends GPUImageFilter {
}
