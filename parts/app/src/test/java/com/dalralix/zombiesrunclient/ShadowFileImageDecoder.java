package com.dalralix.zombiesrunclient;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * The device's part for the legacy graphics mode: an image decoded from a file (an ImageView given a file's uri, as
 * the base's building tray is). Robolectric's image decoder shadow lacks the file form of SDK 31 and later, which
 * then has no decoder; this one reads the file's bytes and decodes them as the byte form does.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // The descriptor stays open: its owner closes it
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        ImageDecoder decoder = ImageDecoder_nCreateByteArray(bytes, 0, bytes.length, src);
        // Bytes that hold no image (a file still being written) fail as a device's decoder fails them
        if (decoder == null) throw new IOException("no image in " + bytes.length + " bytes");
        return decoder;
    }
}
