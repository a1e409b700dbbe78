/*
 * Tracks whether the app's expansion (OBB) files are usable and publishes download progress,
 * download state, sideload progress and availability through observable sources. The constructor
 * may start the downloader service and connect a client stub, whose callbacks arrive through the
 * IDownloaderClient methods. When no download is needed, it checks the files on disk and feeds
 * state 16 or 5 straight into onDownloadStateChanged. Sideload results come through the
 * ExpansionFileSideloadListener methods, which show dialogs and chain further sideload tasks
 * through ExpansionAssetHelper. Availability only ever moves from false to true, through
 * didComplete on the main thread.
 */
package com.dalralix.zombiesrunclient.managers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.zombiesrunclient.ZombiesRunMainActivity;
import com.dalralix.zombiesrunclient.utils.expansion.ExpansionAssetHelper;
import com.dalralix.zombiesrunclient.utils.expansion.ExpansionFileSideloadListener;
import com.dalralix.zombiesrunclient.utils.expansion.service.OBBDownloaderService;

public class ObbManager implements IDownloaderClient, ExpansionFileSideloadListener
{

    private static final String TAG = "ObbManager";
    private static final boolean DLOG = false;

    /** When enabled, the expansion files are treated as not delivered. */
    public static final boolean DBG_SIDELOAD_OBB = false;

    @NonNull private final Context context;
    @NonNull private Source<Boolean> mObbAvailable = new Source<>(false);

    /** downloaders only deal with downloads from this device. Sideload progress must be dealt with separately */
    @Nullable private Source<Double> mDownloadProgress = new Source<>(null);
    /**
     * Null until the first state arrives; afterwards it holds the state codes as rewritten by
     * onDownloadStateChanged.
     */
    @NonNull private Source<Integer> mDownloadState = new Source<>(null);

    /**
     * Null until the sideload helper reports progress; each value is forwarded as received.
     */
    @NonNull private Source<ExpansionAssetHelper.SideloadProgress> mSideloadProgress = new Source<>(null);

    private @Nullable IStub mDownloaderClientStub;

    /**
     * Bound to the main looper so didComplete publishes availability on the main thread, whatever
     * thread the callback came from.
     */
    private @NonNull final Handler mHandler;

    public ObbManager(@NonNull Context context)
    {
        this.context = context;

        mHandler = new Handler(Looper.getMainLooper());
        mExpansionAssetHelper = new ExpansionAssetHelper(context);

        if (mDownloaderClientStub != null){
            mDownloaderClientStub.connect(context);
        } else{
            // The pending intent reopens the main activity in a new task, clearing the activities
            // above it, and is handed to the downloader service.
            Intent notificationIntent = new Intent(context, ZombiesRunMainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            int startResult = 0;
            try {
                startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(context, pendingIntent, OBBDownloaderService.class);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package entry is rethrown unchecked, so construction fails instead of
                // carrying on without a download decision.
                throw new RuntimeException(e);
            }

            // Any result other than NO_DOWNLOAD_REQUIRED means the service was started, so a stub
            // is created and connected to receive its progress and state callbacks.
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED){
                mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, OBBDownloaderService.class);
                mDownloaderClientStub.connect(context);
            }
            else {
                boolean expFilesDelivered = ExpansionAssetHelper.Companion.expansionFilesDelivered(context);
                // DBG_SIDELOAD_OBB forces state 16 even when the files are present; state 5 is
                // checked a second time inside onDownloadStateChanged.
                if (DBG_SIDELOAD_OBB || !expFilesDelivered) {
                    onDownloadStateChanged(16);
                } else{
                    onDownloadStateChanged(5);
                }
            }
        }
    }


    private void didComplete(){
        mHandler.post(new Runnable() {
            @Override public void run() {
                mObbAvailable.put(true);
            }
        });
    }

    private void disconnectDownloaderClientStub() {
        // An IllegalArgumentException from disconnect is swallowed, and the field is cleared
        // either way, so a second call does nothing.
        if (mDownloaderClientStub != null){
            try {
                mDownloaderClientStub.disconnect(context);
            } catch (IllegalArgumentException e) {
            }
            mDownloaderClientStub = null;
        }
    }

    /**
     * Created in the constructor and used for sideload task chaining through gotMoreTasks and
     * startNextTask.
     */
    private ExpansionAssetHelper mExpansionAssetHelper;

    /**
     * Builds a dialog that cannot be cancelled. With interrupt true, its only button ends the
     * process through System.exit(0). Otherwise OK starts the helper's next sideload task, and if
     * startNextTask returns false it marks the files available.
     */
    private void showAlertDialog(final String title, final String msg, boolean interrupt) {
        AlertDialog.Builder prog = new AlertDialog.Builder(context);
        prog.setTitle(title);
        prog.setMessage(msg);
        prog.setCancelable(false);

        if (interrupt) {
            prog.setPositiveButton("Quit app", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
        } else {
            prog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(@NonNull DialogInterface dialog, int id) {

                    boolean preparingNextTask = mExpansionAssetHelper.startNextTask();
                    if (!preparingNextTask) {
                        didComplete();
                    }

                    dialog.dismiss();
                }
            });
        }

        prog.create().show();
    }


    public Observable<Double> getDownloadProgressObservable(){
        return mDownloadProgress.getObservable();
    }

    public Observable<Integer> getDownloadStateObservable(){
        return mDownloadState.getObservable();
    }

    public Observable<Boolean> getObbAvailableObservable(){
        return mObbAvailable.getObservable();
    }

    public Observable<ExpansionAssetHelper.SideloadProgress> getSideloadProgressObservable(){
        return mSideloadProgress.getObservable();

    }


    /**obb downloader overrides*/

    @Override
    public void onDownloadProgress(@NonNull DownloadProgressInfo progress) {
        // Gives the overall fraction from 0 to 1; for example, 50 of 200 gives 0.25. Double
        // division means a zero total yields NaN rather than an exception.
        double out = ((double) progress.mOverallProgress) / ((double) progress.mOverallTotal);
        mDownloadProgress.put(out);
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // State 5 is accepted only if the files are really delivered; otherwise it is rewritten to
        // 16 before anything else sees it.
        if (newState == 5) {
            boolean expFilesDelivered = ExpansionAssetHelper.Companion.expansionFilesDelivered(context);

            if (!expFilesDelivered) {
                newState = 16;
            }
        }

        // Both 16 and 5 end the service connection, but only 5 marks the files available. For
        // example, when no download is needed and the files are delivered, state 5 leads to a
        // disconnect that does nothing because no stub exists, then availability true, then state
        // 5 published.
        if (newState == 16){
            disconnectDownloaderClientStub();

        } else if (newState == 5){
            disconnectDownloaderClientStub();

            didComplete();
        }

        // Every state is published, including those not handled above, and always after the
        // rewrite.
        mDownloadState.put(newState);
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Gives the service this client's messenger so it can send progress and state callbacks
        // back to the stub.
        DownloaderServiceMarshaller.CreateProxy(m).onClientUpdated(mDownloaderClientStub.getMessenger());
    }


    @Override
    public void onSideloadComplete(@NonNull ExpansionAssetHelper.SIDELOAD_RESULT result, String message) {
        String alertTitle = "OBB sideload " + result.toString();

        // allFailed becomes the dialog's interrupt flag: it stays true only for a failure with no
        // earlier files delivered, which offers only the quit button.
        boolean allFailed = true;
        String alertMsg = null;
        switch (result) {
            case SUCCESS:
                Log.i(TAG, "OBB install SUCCEEDED.");


                if (mExpansionAssetHelper.gotMoreTasks()) {
                    alertMsg = "OBB install SUCCEEDED. There is another file (possibly patch file) to sideload. Press OK to begin.";
                    allFailed = false;
                } else {
                    // With the last task done, this goes through the state-5 path, so delivery is
                    // checked again before availability is set.
                    onDownloadStateChanged(5);
                }

                break;

            case SAME_FILE:
                // For the same file as before, availability is set directly, with no dialog and no
                // state published.
                didComplete();
                break;

            case FAIL:
                Log.i(TAG, "OBB install FAILED.");

                // A failed sideload can be continued past only when older expansion files are
                // already delivered; then OK behaves as after a success.
                if (ExpansionAssetHelper.Companion.expansionFilesDelivered(context)) {
                    Log.w(TAG, "** FOUND PREVIOUS OBB INSTALLED!!");
                    allFailed = false;
                    alertMsg = "OBB install FAILED." + " But you may continue using the app, with the previously installed OBB.";
                } else {
                    Log.w(TAG, "** NO PREVIOUS OBB INSTALLED!!");
                    alertMsg = "OBB install FAILED." + " You cannot continue using the app as there is no previous OBB installed. Please place OBB in Downloads folder and restart app!";
                }

                break;
        }

        // Results not matched above leave alertMsg null, so no dialog is shown; otherwise the
        // helper's message is put in front of the alert text.
        if (alertMsg != null) {
            alertMsg = message + " >> " + alertMsg;
            showAlertDialog(alertTitle, alertMsg, allFailed);
        }
    }

    @Override
    public void onSideloadProgress(ExpansionAssetHelper.SideloadProgress progress) {
        mSideloadProgress.put(progress);
    }

}
