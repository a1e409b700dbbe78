/*
 * File moving and copying helpers. renameOrCopy tries a rename first and falls back to a channel
 * copy followed by deleting the source. copyFile transfers the whole file in one transferFrom
 * call, and writeFile copies an arbitrary stream to a file byte by byte through buffers.
 */
package com.dalralix.coreutils.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static boolean renameOrCopy(File fromFile, File toFile) {
        boolean success = false;
        boolean renamed = false;
        boolean fileCopied = false;

        if (fromFile != null && toFile != null) {
            try {
                // The destination is created up front, including any missing parent folders, so
                // the copy fallback has a file to open.
                if (!toFile.exists()) {
                    File parent = toFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    toFile.createNewFile();
                }

                renamed = fromFile.renameTo(toFile);
                if (!renamed) {
                    fileCopied = copyFile(fromFile, toFile);
                    if (fileCopied) {
                        // The source is deleted only after a copy that reported success; the
                        // result of the delete is not checked.
                        fromFile.delete();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Returns false for a null argument or an IOException, and true when either the rename or
        // the full copy succeeded.
        success = renamed || fileCopied;
        return success;
    }

    public static boolean copyFile(File fromFile, File toFile) throws IOException {
        if (!toFile.exists()) {
            toFile.createNewFile();
        }

        FileInputStream fis = new FileInputStream(fromFile);
        try (FileChannel source = fis.getChannel();
             FileChannel destination = new FileOutputStream(toFile).getChannel()) {
            // transferFrom may move fewer bytes than requested, and then the method returns false;
            // e.g. a 10-byte source with 8 bytes transferred gives false.
            long transfered = destination.transferFrom(source, 0, source.size());
            long size = source.size();
            if (transfered == size) {
                return true;
            }
        } finally {
            // fis is closed here as well as its channel in the try resources.
            if (fis != null) {
                fis.close();
            }
        }
        return false;
    }

    public static void writeFile(InputStream from, File to) {
        try {
            BufferedInputStream is = new BufferedInputStream(from);
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(to));
            int aux;
            // read returns one byte as 0 to 255, or -1 at the end of the stream, so the loop
            // copies byte by byte; the buffers keep each byte from becoming a separate disk
            // access.
            while ((aux = is.read()) != -1) {
                os.write(aux);
            }
            os.flush();
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
