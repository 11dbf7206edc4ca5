/* Stand-in for GPUImage's base filter: the plain renderer stand-in draws nothing, so it holds no shader. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
