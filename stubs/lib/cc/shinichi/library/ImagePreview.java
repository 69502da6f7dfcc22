// Stand-in for ImagePreview's cc.shinichi.library.ImagePreview: shows one image URL full screen (tap to close).
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context context;
    private String image;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) { this.context = context; return this; }
    /**
     * Ignored here; the real ImagePreview saves downloads in this folder.
     */
    public ImagePreview setFolderName(String folderName) { return this; }
    public ImagePreview setImage(String image) { this.image = image; return this; }

    /**
     * A plain dialog, not the library's zoomable preview activity.
     */
    public void start() {
        Context c = context;
        context = null;
        if (c == null) return;
        final Dialog d = new Dialog(c, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView iv = new ImageView(c);
        iv.setBackgroundColor(Color.BLACK);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setOnClickListener(v -> d.dismiss());
        d.setContentView(iv);
        Glide.with(c).load(image).into(iv);
        d.show();
    }
}
