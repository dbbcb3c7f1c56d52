// Stand-in for GPUImage's GPUImageFilter: a CPU filter over ARGB pixels; this base leaves them as they are.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    public int filterPixel(int color) {
        return color;
    }
}
