/*
 * Builds HTTP requests for runs, base data, unlockables, email subscriptions, races, login and
 * registration, and submits each as a DeserializableDownloadTask to an executor with one worker
 * thread, so they are taken in submission order. Most calls go through doSync, which counts
 * pending operations, publishes whether any are pending through isSyncing, hands a parsed success
 * body to the caller's ResultHandler, and reports any failure only to the optional
 * SyncFailureHandler. login and register skip the counter and report a token or an error message
 * to a TokenRetrievalHandler. setToken sets or clears the JWT credentials on the one request
 * generator that every request is built from.
 */
package com.dalralix.zombiesrunclient.zombielink;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.errors.AppError;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.zombiepress.client.downloads.DeserializableDownloadTask;
import com.dalralix.zombiepress.client.downloads.DownloadResultHandler;
import com.dalralix.zombiepress.client.downloads.URLRequestGenerator;
import com.dalralix.zombiepress.client.downloads.data.DeserializedResponse;
import com.dalralix.zombiepress.client.downloads.data.HttpJWTCredentials;
import com.dalralix.zombiepress.client.downloads.data.URLRequest;
import com.dalralix.zombiepress.client.utils.RunnableTask;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.AddEmailSubscriptionEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.DeleteEmailSubscriptionEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.DeleteRunEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.FetchBaseEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.FetchEmailSubscriptionsEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.FetchRunEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.FetchRunsListEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.FetchUnlockableEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.LoginEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.PostRunEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.PostUnlockableEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.PushBaseEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.RaceElegibilityEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.RegistrationEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.UpdateRunMetricsEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.UpdateRunRacePreferencesEndpointGenerator;
import com.dalralix.zombiesrunclient.zombielink.transport.BaseGsonable;
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscription;
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscriptionList;
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData;
import com.dalralix.zombiesrunclient.zombielink.transport.LoginError;
import com.dalralix.zombiesrunclient.zombielink.transport.LoginResponse;
import com.dalralix.zombiesrunclient.zombielink.transport.RaceEntryInfoList;
import com.dalralix.zombiesrunclient.zombielink.transport.RegistrationData;
import com.dalralix.zombiesrunclient.zombielink.transport.RegistrationError;
import com.dalralix.zombiesrunclient.zombielink.transport.RunGsonable;
import com.dalralix.zombiesrunclient.zombielink.transport.RunInfo;
import com.dalralix.zombiesrunclient.zombielink.transport.RunInfoList;
import com.dalralix.zombiesrunclient.zombielink.transport.RunMetricsGsonable;
import com.dalralix.zombiesrunclient.zombielink.transport.RunRacePreferencesGsonable;
import com.dalralix.zombiesrunclient.zombielink.transport.UnlockablesInfo;

import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZombieLinkClient
{
    private static final String TAG = "ZombieLinkClient";
    private static final boolean DLOG_LOGIN = false;
    private static final boolean DLOG_REG = false;
    private static final boolean DLOG_SYNC = false;
    private static final boolean DLOG = DLOG_LOGIN | DLOG_REG | DLOG_SYNC;

    /**
     * Holds the current syncing state, starting at false; isSyncing exposes its observable to
     * listeners.
     */
    private final Source<Boolean> mIsSyncing = new Source<>(false);
    private final Executor mSyncExecutor;
    @NonNull private final URLRequestGenerator mRequestGenerator;
    /**
     * Number of doSync requests submitted but not yet finished or failed; it changes only inside
     * the synchronized increment and decrement methods.
     */
    private int mSyncOperationsCount = 0;
    @Nullable private SyncFailureHandler mSyncFailureHandler;

    public ZombieLinkClient(boolean isProduction)
    {
        // One core thread, at most one thread, and an unbounded LinkedBlockingQueue: tasks are
        // never rejected for capacity and wait in FIFO order, and the zero keep-alive has no
        // effect because the core size equals the maximum.
        mSyncExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,  new LinkedBlockingQueue<Runnable>());
        // The setting zombielink.runnerstore.url (a system property) points the client at another server.
        URI server = URI.create(System.getProperty("zombielink.runnerstore.url", "https://api.service.example"));
        // A port of -1 means the URI had none, so null is passed; the secure flag is true only for
        // a scheme spelled exactly "https". For example, a URL with scheme http and port 8080
        // gives port 8080 and false. URI.create throws IllegalArgumentException if the property
        // holds a malformed URL.
        mRequestGenerator = new URLRequestGenerator(server.getHost(), server.getPort() == -1 ? null : server.getPort(), "https".equals(server.getScheme()));
    }

    /**
     * Used as the failure type in doSync, so server error bodies map to a type with no fields and
     * the caller gets a fixed message instead.
     */
    private static class EmptyError implements Gsonable
    {
    }

    public interface ResultHandler<T>
    {
        void onSuccess(T successResponse);
    }

    public interface TokenRetrievalHandler
    {
        void onSuccess(String token);

        void onFailure(String error);
    }

    public interface SyncFailureHandler
    {
        void onFailure(String error);
    }

    public enum UNLOCKABLE_TYPE
    {
        SUPPLY("supplies"), ARTEFACT("artefacts");

        /**
         * Path segment that the unlockable endpoint generators receive through getEndpointName.
         */
        String key;

        UNLOCKABLE_TYPE(String key)
        {
            this.key = key;
        }

        public String getEndpointName()
        {
            return key;
        }

        /**
         * Returns a new array on each call with both constants in declaration order, the same
         * contents as values().
         */
        public static UNLOCKABLE_TYPE[] allValues()
        {
            return new UNLOCKABLE_TYPE[] { SUPPLY, ARTEFACT };
        }
    }

    /**
     * Like the other doSync-based calls, this returns at once. The handler runs only on success;
     * on failure only the SyncFailureHandler is told, so resultHandler may never be called.
     */
    public void deleteRun(final Long zombieLinkId, @NonNull final ResultHandler<Gsonable> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new DeleteRunEndpointGenerator(zombieLinkId));
        doSync(request, Gsonable.class, resultHandler);
    }

    public void fetchBase(@NonNull final ResultHandler<BaseGsonable> resultHandler )
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new FetchBaseEndpointGenerator());
        doSync(request, BaseGsonable.class, resultHandler);
    }

    public void fetchEmailSubscriptions(@NonNull final ResultHandler<EmailSubscriptionList> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new FetchEmailSubscriptionsEndpointGenerator());
        doSync(request, EmailSubscriptionList.class, resultHandler);
    }

    public void fetchRun(final Long zombieLinkId, @NonNull final ResultHandler<RunGsonable> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new FetchRunEndpointGenerator(zombieLinkId));
        doSync(request, RunGsonable.class, resultHandler);
    }

    public void fetchRunsList(@NonNull final ResultHandler<RunInfoList> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new FetchRunsListEndpointGenerator());
        doSync(request, RunInfoList.class, resultHandler);
    }

    public void fetchUnlockable(@NonNull UNLOCKABLE_TYPE unlockableType, @NonNull final ResultHandler<UnlockablesInfo> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new FetchUnlockableEndpointGenerator(unlockableType));
        doSync(request, UnlockablesInfo.class, resultHandler);
    }

    public void getRaces(@NonNull final ResultHandler<RaceEntryInfoList> result)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new RaceElegibilityEndpointGenerator());
        doSync(request, RaceEntryInfoList.class, result);
    }

    /**
     * Emits true when the first pending operation starts and false when the count drops back to
     * zero.
     */
    public Observable<Boolean> isSyncing()
    {
        return mIsSyncing.getObservable();
    }

    public void login(@NonNull LoginData data, @NonNull final TokenRetrievalHandler handler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new LoginEndpointGenerator(data));
        startRequest(new DeserializableDownloadTask<>(request, LoginResponse.class, LoginError.class, new DownloadResultHandler<DeserializedResponse<LoginResponse, LoginError>>()
        {
            @Override
            public void finished(@NonNull DeserializedResponse<LoginResponse, LoginError> result)
            {
                if (result.isSuccess)
                {
                    // A missing body or a missing token both become an empty string, so onSuccess
                    // never receives null; callers must treat "" as having no token.
                    String token = result.successResponse == null ? null : result.successResponse.getToken();
                    token = token == null ? "" : token;
                    handler.onSuccess(token);
                } else
                {
                    // Only an error body with non-field errors gives the server's own message;
                    // anything else gets the fixed text plus a log entry.
                    if (result.failureResponse != null && result.failureResponse.hasNonFieldErrors())
                    {
                        handler.onFailure(result.failureResponse.getFormatedErrorMessage());
                    } else
                    {
                        handler.onFailure("Login Failed : Error 101");
                        Log.e(TAG, "result.failure, no non field errors found :/");
                    }
                }
            }


            @Override
            public void failed(@NonNull AppError result)
            {
                // Transport-level failures, as opposed to error responses, report the AppError's
                // localized message.
                handler.onFailure(result.getLocalizedMessage());
            }
        }));
    }

    public void postUnlockable(@NonNull UNLOCKABLE_TYPE unlockableType, UnlockablesInfo unlockable, @NonNull final ResultHandler<UnlockablesInfo> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new PostUnlockableEndpointGenerator(unlockableType, unlockable));
        doSync(request, UnlockablesInfo.class, resultHandler);
    }

    public void pushBase(final BaseGsonable baseData, @NonNull final ResultHandler<BaseGsonable> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new PushBaseEndpointGenerator(baseData));
        doSync(request, BaseGsonable.class, resultHandler);
    }

    public void pushEmailSubscription(@NonNull EmailSubscription subscription, @NonNull final ResultHandler<Gsonable> result)
    {
        // A subscribed entry posts the whole subscription to the add endpoint; an unsubscribed one
        // sends only its list id to the delete endpoint.
        URLRequest request = subscription.getIsSubscribed() ?
            mRequestGenerator.getUrlRequest(new AddEmailSubscriptionEndpointGenerator(subscription)) :
            mRequestGenerator.getUrlRequest(new DeleteEmailSubscriptionEndpointGenerator(subscription.getListId()));
        doSync(request, Gsonable.class, result);
    }

    public void pushRun(@NonNull RunGsonable runData, @NonNull final ResultHandler<RunInfo> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new PostRunEndpointGenerator(runData));
        doSync(request, RunInfo.class, resultHandler);
    }

    public void pushRunMetrics(Long remoteId, RunMetricsGsonable runMetricsData, @NonNull final ResultHandler<RunInfo> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new UpdateRunMetricsEndpointGenerator(remoteId, runMetricsData));
        doSync(request, RunInfo.class, resultHandler);
    }

    public void pushRunRacePreferences(Long remoteId, RunRacePreferencesGsonable runRacePreferencesData, @NonNull final ResultHandler<RunInfo> resultHandler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new UpdateRunRacePreferencesEndpointGenerator(remoteId, runRacePreferencesData));
        doSync(request, RunInfo.class, resultHandler);
    }

    public void queueTask(@NonNull RunnableTask task)
    {
        // Uses the same single-thread executor as the requests, so a queued task waits behind
        // pending requests and holds up the ones submitted after it.
        task.executeOnExecutor(mSyncExecutor);
    }

    public void register(@NonNull RegistrationData data, @NonNull final TokenRetrievalHandler handler)
    {
        URLRequest request = mRequestGenerator.getUrlRequest(new RegistrationEndpointGenerator(data));
        startRequest(new DeserializableDownloadTask<>(request, LoginResponse.class, RegistrationError.class, new DownloadResultHandler<DeserializedResponse<LoginResponse, RegistrationError>>()
        {
            @Override
            public void finished(@NonNull DeserializedResponse<LoginResponse, RegistrationError> result)
            {
                if (result.isSuccess)
                {
                    String token = result.successResponse == null ? null : result.successResponse.getToken();
                    token = token == null ? "" : token;
                    handler.onSuccess(token);
                } else
                {
                    // Registration errors are checked with hasMessages and getFormattedMessage,
                    // not the non-field-error accessors that login uses.
                    if (result.failureResponse != null && result.failureResponse.hasMessages())
                    {
                        handler.onFailure(result.failureResponse.getFormattedMessage());
                    } else
                    {
                        handler.onFailure("Registration Failed : Error 101");
                        Log.e(TAG, "result.failure, no non field errors found :/");
                    }
                }
            }


            @Override
            public void failed(@NonNull AppError result)
            {
                handler.onFailure(result.getLocalizedMessage());
            }
        }));
    }

    public void setSyncFailureHandler(@Nullable SyncFailureHandler syncFailureHandler)
    {
        this.mSyncFailureHandler = syncFailureHandler;
    }

    public void setToken(@Nullable String token)
    {
        // null clears the credentials. Any other value, including the empty string that login or
        // register can return, is wrapped in HttpJWTCredentials.
        if (null == token)
            mRequestGenerator.setCredentials(null);
        else
            mRequestGenerator.setCredentials(new HttpJWTCredentials(token));
    }

    @Nullable
    private SyncFailureHandler getSyncFailureHandler()
    {
        return mSyncFailureHandler;
    }

    /**
     * Synchronized so that increments from callers and decrements from completion callbacks
     * neither lose updates nor publish the state out of order.
     */
    private synchronized void incrementSyncOperationsCount()
    {
        ++mSyncOperationsCount;

        updateSyncState();
    }

    private synchronized void decrementSyncOperationsCount()
    {
        --mSyncOperationsCount;

        updateSyncState();
    }

    private <T extends Gsonable, S extends Gsonable> void startRequest(@NonNull DeserializableDownloadTask<T, S> request)
    {
        request.executeOnExecutor(mSyncExecutor);
    }

    private <T extends Gsonable> void doSync(URLRequest request, Class<T> successClass, @NonNull final ResultHandler<T> resultHandler)
    {
        // Counted before submission, so isSyncing is already true before the task can complete and
        // the count never drops below zero.
        incrementSyncOperationsCount();

        startRequest(new DeserializableDownloadTask<>(request, successClass, EmptyError.class, new DownloadResultHandler<DeserializedResponse<T, EmptyError>>()
        {
            @Override
            public void finished(@NonNull DeserializedResponse<T, EmptyError> result)
            {
                if (result.isSuccess)
                {
                    // The parsed success body goes to the caller as is.
                    resultHandler.onSuccess(result.successResponse);
                } else
                {
                    // The server's error body is not read here; the failure handler gets a fixed
                    // support message, and resultHandler is not called.
                    if (ZombieLinkClient.this.getSyncFailureHandler() != null)
                        ZombieLinkClient.this.getSyncFailureHandler().onFailure("If the problem persists, you can contact us at support@service.example with the following error code: \u201cL:ZL-Client:4");
                }
                // Decremented only after the caller's callback returns, so isSyncing stays true
                // while the result is being handled.
                decrementSyncOperationsCount();
            }

            @Override
            public void failed(@NonNull AppError result)
            {
                // A transport failure reaches only the SyncFailureHandler, and only if one is set.
                if (ZombieLinkClient.this.getSyncFailureHandler() != null)
                    ZombieLinkClient.this.getSyncFailureHandler().onFailure(result.getLocalizedMessage());
                decrementSyncOperationsCount();
            }
        }));
    }

    private void updateSyncState()
    {
        // For example, counts 0→1 put true, 1→2 and 2→1 put nothing, and 1→0 puts false; values
        // equal to the current one are never put again.
        final boolean shouldShow = mSyncOperationsCount > 0;
        if (shouldShow != mIsSyncing.getObservable().getCurrent())
        {
            mIsSyncing.getSink().put(shouldShow);
        }
    }
}
