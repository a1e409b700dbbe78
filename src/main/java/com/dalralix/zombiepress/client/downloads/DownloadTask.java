/*
 * Runs one HTTP request on an AsyncTask background thread, copying the response body into a
 * subclass-supplied stream and turning it into a result through finish. doInBackground builds the
 * connection, follows up to five 302 redirects by hand, rejects 304, then streams the body in
 * pooled 32 KiB chunks while publishing progress. Failures are recorded as a negative error code
 * and reported through the completion handler from onPostExecute, while a cancelled task reports
 * -1 from onCancelled instead. Progress is throttled on the main thread and emitted to observers
 * of getSignal.
 */
package com.dalralix.zombiepress.client.downloads;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.StreamUtils;
import com.dalralix.coreutils.errors.AppError;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.utils.system.Progress;
import com.dalralix.zombiepress.client.downloads.data.URLRequest;
import com.dalralix.zombiepress.client.downloads.interfaces.CancellableTask;
import com.dalralix.zombiepress.client.utils.BufferPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Handles downloads of a {@link URLRequest URLRequest}.
 * The response is written to the stream supplied by the implementing class and turned into a result by {@link #finish(HttpURLConnection)}.
 */
@SuppressLint("StaticFieldLeak")
public abstract class DownloadTask<T> extends AsyncTask<Void, Progress, T> implements CancellableTask {

    protected static final boolean DLOG_CONNECTION = false;
    protected static final boolean DLOG_DOWNLOAD = false;
    private static final String TAG = "DownloadTask";
    /**
     * Shared by every task, so each buffer taken in doInBackground must be released in the finally
     * block for reuse.
     */
    private static final BufferPool bufferPool = new BufferPool(32 * 1024);
    private static final int REDIRECT_LIMIT = 5;
    private final URLRequest mRequest;
    private final DownloadResultHandler<T> mCompletionHandler;
    @Nullable
    private final Source<Progress> mSource = new Source<Progress>(null);
    private Integer mResponseCode;
    /**
     * Starts at -2, the value also used for unexpected exceptions, and is overwritten with a
     * specific code at each failure point in doInBackground.
     */
    private int mErrorCode = -2;
    /**
     * Last fraction forwarded to observers, used by onProgressUpdate to skip small steps.
     */
    private double lastUpdateProgressValue = 0;

    public DownloadTask(URLRequest request, DownloadResultHandler<T> completionHandler) {
        mRequest = request;
        mCompletionHandler = completionHandler;
    }

    private HttpURLConnection createConnection() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) mRequest.getUrl().openConnection();
            // Redirects are turned off so doInBackground can follow them itself, count them and
            // carry the If-None-Match header across.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(mRequest.getRequestMethod());

            Map<String, String> headers = mRequest.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String bodyJson = mRequest.getBody();
            // Opening the output stream to write the body sends the request while the connection
            // is being created; any IOException here makes this return null, which doInBackground
            // reports as -4.
            if (bodyJson != null) {
                connection.setDoOutput(true);
                OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
                out.write(bodyJson);
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }

        return connection;
    }

    private void update(Progress progress) {
        mSource.getSink().put(progress);
    }

    @Override
    public void cancel() {
        cancel(true);
    }

    public Observable<Progress> getSignal() {
        return mSource.getObservable();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        didCancel();
        AppError error = new AppError("Downloads", -1, "Download Cancelled");
        mCompletionHandler.failed(error);
    }

    @Override
    protected void onPostExecute(@Nullable T object) {
        super.onPostExecute(object);


        // A null result means doInBackground failed; the error carries mErrorCode and, when a
        // status was received, reads e.g. "Download Failed response 404".
        if (object == null) {
            AppError error = new AppError("Downloads", mErrorCode, "Download Failed" + (mResponseCode == null ? "" : " response " + mResponseCode));
            mCompletionHandler.failed(error);
        } else {
            mCompletionHandler.finished(object);
        }
    }

    @Nullable
    @Override
    protected T doInBackground(Void... params) {
        HttpURLConnection con = createConnection();
        if (con == null) {
            mErrorCode = -4;
            return null;
        }
        try {
            con.connect();
        } catch (UnknownHostException unknownHost) {
            mErrorCode = -7;
            unknownHost.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = -6;
            return null;
        }

        try {
            mResponseCode = con.getResponseCode();

            int count = 0;
            // Only 302 is followed; each pass closes the old connection and opens one for the
            // Location header, resolved against the current URL so relative locations work.
            while (mResponseCode == HttpURLConnection.HTTP_MOVED_TEMP && count < REDIRECT_LIMIT) {
                count++;
                con.disconnect();

                String redirected_url = con.getHeaderField("Location");

                try {
                    con = (HttpURLConnection) new URL(con.getURL(), redirected_url).openConnection();
                    Map<String, String> headers = mRequest.getHeaders();
                    if (headers != null) {
                        // The redirected request carries only the If-None-Match header, with the
                        // default method and no body.
                        con.setRequestProperty("If-None-Match", headers.get("If-None-Match"));
                    }
                } catch (IOException e) {
                    mErrorCode = -5;
                    e.printStackTrace();
                    return null;
                }

                try {
                    con.connect();
                } catch (UnknownHostException unknownHost) {
                    mErrorCode = -7;
                    unknownHost.printStackTrace();
                    return null;
                } catch (IOException e) {
                    mErrorCode = -6;
                    e.printStackTrace();
                    return null;
                }

                mResponseCode = con.getResponseCode();
            }

            // Once the limit is hit and the last response is still a redirect, the task fails with -8.
            if (count >= REDIRECT_LIMIT && mResponseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                mErrorCode = -8;
                Log.e(TAG, "Redirect limit reached; aborting");
                con.disconnect();
                return null;
            }

            // Not Modified is treated as a failure with code -304, so the completion handler's
            // failed path also covers an unchanged resource.
            if (mResponseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                mErrorCode = -304;
                con.disconnect();
                return null;
            }

            OutputStream outputStream = createOutputStream();
            if (outputStream == null) {
                mErrorCode = -9;
                con.disconnect();
                return null;
            }


            InputStream inputStream;
            // For 400 and above the body comes from the error stream, so subclasses still receive
            // the server's error payload.
            if (mResponseCode >= 400) {
                inputStream = con.getErrorStream();
            } else {
                inputStream = con.getInputStream();
            }

            // This is -1 when the server sends no length; it is passed to Progress as the total.
            int length = con.getContentLength();

            int lastCumulativeSize = 0;
            BufferPool.Buffer buffer = bufferPool.getFreeBuffer();
            try {
                byte[] byteArray = buffer.getBytes();
                while (true) {

                    int bytesRead = inputStream.read(byteArray);
                    // read returns -1 at end of stream; a 0 also ends the loop.
                    if (bytesRead <= 0) {
                        break;
                    }

                    outputStream.write(byteArray, 0, bytesRead);

                    lastCumulativeSize += bytesRead;
                    publishProgress(new Progress(lastCumulativeSize, length));

                    // Checked after each chunk, so a cancel stops the copy within one buffer of
                    // data; finish still runs, but AsyncTask then reports through onCancelled.
                    if (isCancelled()) {
                        break;
                    }
                }

                // finish runs before the finally block, so the connection is still open when it
                // reads status or headers.
                return finish(con);
            } finally {
                buffer.release();
                StreamUtils.flushQuietly(outputStream);
                StreamUtils.closeQuietly(outputStream);
                StreamUtils.closeQuietly(inputStream);
                if (con != null) {
                    con.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            mErrorCode = -3;
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = -2;
            return null;
        }

    }

    @Nullable
    protected abstract OutputStream createOutputStream();

    protected abstract T finish(HttpURLConnection connection);

    /**
     * override this method to do appropriate things for the implementor class
     */
    protected abstract void didCancel();

    @Override
    protected void onProgressUpdate(Progress... values) {
        Progress progress = values[0];
        // For example, with a last sent value of 0.10, a new 0.103 is dropped as under 0.005
        // ahead, while 0.106 or any value of 1 or more is sent.
        double p = progress.getFractionCompleted();

        // don't overload the main thread with crap
        if (p < 1 && p - lastUpdateProgressValue < .005) {
            return;
        }

        lastUpdateProgressValue = p;
        update(values[0]);
    }
}
