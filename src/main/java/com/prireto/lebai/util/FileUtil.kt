/*
 * Writes a bitmap to a new full-quality JPEG and asks the media scanner to index it.
 */
package com.prireto.lebai.util

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {
    /** Saves the bitmap as a JPEG under external storage helpReady/ and returns its path, or null. */
    fun saveBitmapPath(bitmap: Bitmap?): String? {
        if (bitmap == null) return null
        val dir = File(Environment.getExternalStorageDirectory(), "helpReady")
        // Named by the current millisecond, so two saves within one millisecond share a file.
        val file = File(dir, "${System.currentTimeMillis()}.jpg")
        try {
            dir.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: IOException) {
            return null
        }
        // Requires Utils.init to have run; an IOException returns before this scan.
        MediaScannerConnection.scanFile(Utils.getContext(), arrayOf(file.absolutePath), null, null)
        return file.absolutePath
    }
}
