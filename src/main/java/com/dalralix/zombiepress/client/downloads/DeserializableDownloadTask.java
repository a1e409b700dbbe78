/*
 * Buffers a response body in memory as raw bytes, then decodes it as UTF-8 JSON with Gson: into T
 * for a 2xx status, into S otherwise. The bytes arrive through the stream from createOutputStream,
 * which DownloadTask fills before it calls finish.
 */
package com.dalralix.zombiepress.client.downloads;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dalralix.zombiepress.client.downloads.data.DeserializedResponse;
import com.dalralix.zombiepress.client.downloads.data.URLRequest;
import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

/**
 * Special version of {@link DownloadTask DownloadTask} that turns resulting json into an object and provides a deserialized response
 */
public class DeserializableDownloadTask<T extends Gsonable, S extends Gsonable> extends DownloadTask<DeserializedResponse<T, S>> {

    private static final Charset utf8Charset = Charset.forName("UTF-8");
    private static final String TAG = "DesDownloadTask";
    private static final Gson gson = new Gson();
    private ByteArrayOutputStream responseBytes;
    private Class<T> tClass;
    private Class<S> sClass;

    public DeserializableDownloadTask(URLRequest request, Class<T> tClass1, Class<S> sClass1, DownloadResultHandler<DeserializedResponse<T, S>> completionHandler) {
        super(request, completionHandler);
        tClass = tClass1;
        sClass = sClass1;
    }

    @Override
    protected OutputStream createOutputStream() {
        // A new buffer replaces any earlier one each time a stream is created, so finish only sees
        // the bytes of the latest stream.
        responseBytes = new ByteArrayOutputStream();
        return new OutputStream() {
            @Override
            public void write(int oneByte) throws IOException {
                // we don't use this
                new RuntimeException("not supported");
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                // collect raw bytes so multi-byte characters split across reads decode correctly
                responseBytes.write(buffer, offset, length);
            }
        };
    }

    @NonNull
    @Override
    protected DeserializedResponse<T, S> finish(@NonNull HttpURLConnection connection) {
        // If reading the status throws, it stays 0, which falls outside 2xx, so the body is parsed
        // as the error type S.
        int responseCode = 0;
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String responseString = new String(responseBytes.toByteArray(), utf8Charset);
        if (responseCode >= 200 && responseCode < 300) {
            // Gson returns null for an empty body, so a 2xx with no content gives a success
            // response whose value is null; a JSON syntax error propagates and doInBackground
            // turns it into error code -2.
            T tResponse = gson.fromJson(responseString, tClass);
            return new DeserializedResponse<>(tResponse, null, true);
        } else {
            S sResponse = gson.fromJson(responseString, sClass);
            return new DeserializedResponse<>(null, sResponse, false);
        }
    }

    @Override
    protected void didCancel() {

    }

}
