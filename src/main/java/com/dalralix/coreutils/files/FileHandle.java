/*
 * Contract for a readable resource: open yields a fresh InputStream or null, and the cache key,
 * when set, is the string implementations use to tell content versions apart.
 */
package com.dalralix.coreutils.files;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.InputStream;

public interface FileHandle extends Closeable, com.dalralix.libs.audio.engine.nodes.FileHandle {
    public @Nullable
    String getCacheKey();
    InputStream open();
    public void setCacheKey(@Nullable String cacheKey);
}
