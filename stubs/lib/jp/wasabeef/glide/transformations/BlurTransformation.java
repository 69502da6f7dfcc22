// Stand-in for glide-transformations' jp.wasabeef.glide.transformations.BlurTransformation: box blur of a downsampled copy.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private final int radius, sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // Sampling under 1 becomes 1 here; the library divides by it unchecked.
        this.sampling = Math.max(1, sampling);
    }

    /**
     * The library draws into a pooled bitmap and stack-blurs it; this stub ignores the pool and
     * box-blurs a new downscaled copy.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
        int w = Math.max(1, src.getWidth() / sampling), h = Math.max(1, src.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] p = new int[w * h], t = new int[w * h];
        small.getPixels(p, 0, w, 0, 0, w, h);
        pass(p, t, w, h);
        pass(t, p, h, w);
        return Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888);
    }

    // Averages each row over +-radius and writes it transposed, so two passes blur both directions.
    private void pass(int[] in, int[] out, int w, int h) {
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(w - 1, x + radius); k++, n++) {
                    int c = in[y * w + k];
                    a += c >>> 24; r += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                }
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        md.update(("BlurTransformation" + radius + "," + sampling).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ("BlurTransformation" + radius + "," + sampling).hashCode();
    }
}
