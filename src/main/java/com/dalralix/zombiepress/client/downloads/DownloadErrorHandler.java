package com.dalralix.zombiepress.client.downloads;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.dalralix.coreutils.errors.AppError;
import com.dalralix.zombiepress.client.enums.DocumentGroup;

/**
 * Passes every error to an optional consumer, then may show a toast.
 */
public class DownloadErrorHandler {


    /**
     * With a null context no toast is shown, but the consumer still runs.
     */
    @Nullable
    private final Context mContext;
    @Nullable
    private Consumer<AppError> errorConsumer = null;

    public DownloadErrorHandler(@Nullable Context context) {
        mContext = context;
    }

    /**
     * Generic error handler for downloads
     *
     * @param documentGroup document group that incurred the error
     * @param errorName     not used here
     * @param error         Generic {@link AppError AppError} <br>
     *                      If sent a general error where errorCode == -1 for any DocumentGroup, it will not display anything
     */
    public void onDownloadError(@NonNull DocumentGroup documentGroup, String errorName, @NonNull AppError error) {
        // The consumer receives every error, including cancellations with code -1.
        if (errorConsumer != null) {
            errorConsumer.accept(error);
        }
        if (mContext != null) {
            // Only MISSIONS shows a toast. Other groups reach only the consumer.
            switch (documentGroup) {
                case MISSIONS:
                    // -1 is the code DownloadTask uses for cancellation, so a cancelled download
                    // shows no toast.
                    if (error.getErrorCode() != -1)
                        Toast.makeText(mContext,
                                error.getMessage() + " (" + error.getErrorCode() + ")",
                                Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Replaces any earlier consumer. Passing null stops forwarding.
     */
    public void setErrorFunction(Consumer<AppError> errorFunction) {
        errorConsumer = errorFunction;
    }


}
