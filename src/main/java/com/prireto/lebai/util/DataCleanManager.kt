/*
 * Measures and empties the same two cache directories; a missing external one counts as zero
 * bytes.
 */
package com.prireto.lebai.util

import android.content.Context
import java.io.File

/**
 * Size and clearing of the internal and external cache dirs.
 */
object DataCleanManager {
    fun getTotalCacheSize(context: Context): String {
        var s = (size(context.cacheDir) + size(context.externalCacheDir)).toDouble()
        val units = arrayOf("B", "KB", "MB", "GB")
        var i = 0
        // 2048 bytes gives 2.00KB and 500 gives 500B; values beyond GB stay in GB.
        while (s >= 1024 && i < units.size - 1) { s /= 1024; i++ }
        return if (i == 0) "${s.toLong()}B" else "%.2f%s".format(s, units[i])
    }

    fun clearAllCache(context: Context) {
        // Removes each dir's contents but keeps the dirs themselves.
        listOf(context.cacheDir, context.externalCacheDir).forEach { d -> d?.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun size(dir: File?): Long = dir?.walk()?.filter { it.isFile }?.sumOf { it.length() } ?: 0
}
