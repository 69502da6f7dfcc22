// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector: hands the pick to the system image chooser
// and turns the returned Uri(s) into LocalMedia backed by files in the app's cache dir.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static Context app;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        app = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /**
     * The mime type is ignored in this stub.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * Reads the chooser's ClipData or data Uri rather than PictureSelector's result extras; a
     * content Uri is copied to a new cache file, which getCompressPath then returns although
     * nothing was compressed, and a Uri that fails is left out.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        for (Uri uri : uris) {
            try {
                String s = uri.getScheme();
                if (s == null || "file".equals(s)) {
                    list.add(new LocalMedia(s == null ? uri.toString() : uri.getPath()));
                    continue;
                }
                Context c = app != null ? app
                        : (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                String ext = null;
                try {
                    ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(c.getContentResolver().getType(uri));
                } catch (Exception e) { // no type known: keep .jpg
                }
                File f = new File(c.getCacheDir(), "pick_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
                try (InputStream in = c.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                list.add(new LocalMedia(f.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
