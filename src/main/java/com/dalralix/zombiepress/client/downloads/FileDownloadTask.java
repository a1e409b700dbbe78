/*
 * Downloads a request's response body into a given file. The DownloadTask superclass drives the
 * connection and calls these hooks to open the output, clean up after a cancel and build the
 * result. The result pairs the file with the response ETag, which is read only when the request
 * sent an If-None-Match header.
 */
package com.dalralix.zombiepress.client.downloads;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.data.URLRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class FileDownloadTask extends DownloadTask<Pair<String, File>> {


    private final File mOutputFile;
    /**
     * Set once in the constructor; true only when the request headers contain If-None-Match.
     */
    private       boolean returnEtag = false;

    public FileDownloadTask(@NonNull URLRequest request, File outputFile, DownloadResultHandler<Pair<String, File>> handler) {
        super(request, handler);
        returnEtag = request.getHeaders().get("If-None-Match") != null;
        mOutputFile = outputFile;
    }

    @Override
    protected OutputStream createOutputStream() {
        OutputStream outputStream = null;
        try {
            // mkdirs creates any missing parent folders; its result is ignored, so a failure shows
            // up as the FileNotFoundException below.
            mOutputFile.getParentFile().mkdirs();
            outputStream = new FileOutputStream(mOutputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the file could not be opened.
        return outputStream;
    }

    @Override
    protected void didCancel() {
        // Removes a partly written file so a cancelled download leaves nothing behind.
        if (mOutputFile.exists()) {
            mOutputFile.delete();
        }
    }

    @NonNull
    @Override
    protected Pair<String, File> finish(@NonNull HttpURLConnection connection) {
        String etag = null;
        if (returnEtag) {
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                // The key match is case-insensitive, only the first value of each entry is used, and
                // the last matching entry wins.
                if ("ETag".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && entry.getValue().get(0) != null) {
                    etag = entry.getValue().get(0);
                }
            }
        }
        // etag stays null when no If-None-Match was sent or no ETag header came back.
        return new Pair<>(etag, mOutputFile);
    }

}
