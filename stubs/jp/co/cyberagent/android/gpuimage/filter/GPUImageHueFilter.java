// Stand-in for GPUImage's GPUImageHueFilter: turns the HSV hue of every pixel by the given degrees on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue = 90f;

    public void setHue(float hue) {
        this.hue = hue;
    }

    /**
     * The hue is turned in HSV on the CPU, so colours can differ from the library's shader, which
     * rotates hue in YIQ space.
     */
    @Override
    public int filterPixel(int c) {
        int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        if (a == 0 || max == min) {
            return c;
        }
        float d = max - min, h;
        if (max == r) {
            h = (g - b) / d;
        } else if (max == g) {
            h = (b - r) / d + 2;
        } else {
            h = (r - g) / d + 4;
        }
        h = ((h * 60 + hue) % 360 + 360) % 360 / 60;
        float x = d * (1 - Math.abs(h % 2 - 1));
        float[] rgb;
        switch ((int) h) {
            case 0: rgb = new float[]{d, x, 0}; break;
            case 1: rgb = new float[]{x, d, 0}; break;
            case 2: rgb = new float[]{0, d, x}; break;
            case 3: rgb = new float[]{0, x, d}; break;
            case 4: rgb = new float[]{x, 0, d}; break;
            default: rgb = new float[]{d, 0, x}; break;
        }
        return (a << 24) | (Math.round(rgb[0] + min) << 16) | (Math.round(rgb[1] + min) << 8) | Math.round(rgb[2] + min);
    }
}
