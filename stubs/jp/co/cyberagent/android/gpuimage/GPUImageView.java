// Stand-in for GPUImage's GPUImageView: shows its GPUImage's picture with the filter applied.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * An ImageView showing a bitmap filtered on the CPU, unlike the library's view, which is a
 * FrameLayout around a GL surface.
 */
public class GPUImageView extends ImageView {
    private final GPUImage gpuImage = new GPUImage();

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }
}
