package com.dalralix.zombiesrunclient;

import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's part for the app's expansion file: the shared storage holds it from the start, as the store delivers it
 * with the app (the app opens it as it starts, before a test's own code runs). It is the stand-in main file
 * {@code Android/obb/<package>/main.287.<package>.obb} (287: the version the app opens), zipped from the data under
 * {@code stubs/expansion/} that its {@code files.txt} lists. Named in the config of the classic host's tests and of the
 * launcher.
 */
@Implements(Environment.class)
public class ShadowDeviceStorage extends ShadowEnvironment {
    private static final String OBB = "Android/obb/" + BuildConfig.APPLICATION_ID + "/main.287." + BuildConfig.APPLICATION_ID + ".obb";

    @Implementation
    protected static File getExternalStorageDirectory() {
        File storage = ShadowEnvironment.getExternalStorageDirectory();
        File obb = new File(storage, OBB);
        if (!obb.isFile()) {
            obb.getParentFile().mkdirs();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
                for (String path : new String(data("files.txt"), StandardCharsets.UTF_8).split("\n")) {
                    if (path.isBlank()) continue;
                    zip.putNextEntry(new ZipEntry(path));
                    zip.write(data(path));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return storage;
    }

    private static byte[] data(String path) throws IOException {
        try (InputStream in = ShadowDeviceStorage.class.getResourceAsStream("/stubs/expansion/" + path)) {
            return in.readAllBytes();
        }
    }
}
