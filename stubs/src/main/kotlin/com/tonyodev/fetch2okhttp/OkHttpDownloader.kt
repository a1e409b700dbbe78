// Stand-in for fetch2okhttp's OkHttpDownloader: fetches one request into its file with OkHttp.
package com.tonyodev.fetch2okhttp

import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Request
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException

class OkHttpDownloader(private val client: OkHttpClient) {
    /**
     * Writes the response body to [file], calling [onProgress] (bytes so far, total or -1) after each chunk and
     * stopping early once [isCancelled]. Returns the error, or null when the body was read (or the download stopped).
     */
    internal fun download(request: Request, file: File, onProgress: (Long, Long) -> Unit, isCancelled: () -> Boolean): Error? {
        val call = client.newCall(okhttp3.Request.Builder().url(request.url).headers(request.headers.toHeaders()).build())
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) return Error(response.code, null, response)
                val body = response.body ?: return Error(response.code, IOException("No response body"), response)
                val total = body.contentLength()
                file.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        var done = 0L
                        while (!isCancelled()) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            onProgress(done, total)
                        }
                    }
                }
            }
            return null
        } catch (e: IOException) {
            return Error(-1, e, null)
        }
    }
}
