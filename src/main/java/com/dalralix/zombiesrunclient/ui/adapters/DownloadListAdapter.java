/*
 * Shows downloadable missions as rows whose views track each entry's observable fields. The base
 * LayoutRowAdapter inflates a row for each screen model from the Flowable, and the binder passes
 * it to four bind methods. Those methods wire the title, the size and code line, a progress bar
 * and an action button. The button's mode comes from the mission files state: a download in
 * progress can be cancelled and a downloaded mission can be deleted. Cancelling and deleting go
 * through the task handle and the ContentManager's mission repository.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.listview.LayoutRowAdapter;
import com.dalralix.listview.RowAdapter;
import com.dalralix.listview.ViewDataBinder;
import com.dalralix.react.ImageViewProperties;
import com.dalralix.react.ProgressbarProperties;
import com.dalralix.react.TextViewProperties;
import com.dalralix.react.ViewProperties;
import com.dalralix.utils.system.Progress;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.DownloadListEntryScreenModel;
import com.dalralix.zombiesrunclient.ui.views.ScrollingTextView;
import com.dalralix.zombiesrunclient.utils.DialogHelper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Locale;

public class DownloadListAdapter extends LayoutRowAdapter<DownloadListEntryScreenModel>
{
    public static final boolean DLOG = false;
    private static final String TAG   = "DownloadListAdapter";

    /**
     * The one action the row button offers. NONE keeps the button hidden and removes its click
     * handler.
     */
    private enum ButtonMode
    {
        NONE,
        DELETE,
        CANCEL
    }

    public DownloadListAdapter(@NonNull final Context context,
                               @NonNull final ContentManager contentManager,
                               @NonNull final Flowable<List<DownloadListEntryScreenModel>> source)
    {
        super(context, source,
                R.layout.zr7_mission_downloading_row,
                new ViewDataBinder<DownloadListEntryScreenModel>()
                {
                    @Override
                    public void bind(@NonNull final View view,
                                     @NonNull final DownloadListEntryScreenModel data)
                    {
                        // Each bind method sets up observers on this entry's fields, so the row
                        // keeps updating after this call returns.
                        bindTitle(data, view);
                        bindFileSize(data, view);
                        bindProgressBar(data, view);
                        bindActionButton(data, view, context, contentManager);
                    }
                });

        // Dividers are drawn between rows but not after the last one.
        showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW);
    }



    private static void bindActionButton(@NonNull final DownloadListEntryScreenModel data,
                                         @NonNull final View view,
                                         @NonNull final Context context,
                                         @NonNull final ContentManager contentManager)
    {
        final ImageButton actionButton = view.findViewById( R.id.download_remove_cancel_button );

        // DOWNLOADING maps to CANCEL and DOWNLOADED maps to DELETE; every other state maps to
        // NONE. The image, the visibility and the click handler are all derived from this one
        // mapped value.
        final Observable<ButtonMode> actionButtonMode =
                data.getMissionFilesState().map(new Mapper<DownloadListEntryScreenModel.State, ButtonMode>()
                {
                    @Override
                    @NonNull
                    public ButtonMode map(@NonNull DownloadListEntryScreenModel.State state)
                    {
                        switch(state)
                        {
                            case DOWNLOADING:
                            {
                                return ButtonMode.CANCEL;
                            }
                            case DOWNLOADED:
                            {
                                return ButtonMode.DELETE;
                            }
                            default:
                            {
                                return ButtonMode.NONE;
                            }
                        }
                    }
                });

        final Observable<Integer> actionButtonImage = actionButtonMode.map(new Mapper<ButtonMode, Integer>()
        {
            @Override
            public Integer map(@NonNull ButtonMode buttonMode)
            {
                switch (buttonMode)
                {
                    case DELETE:
                    {
                        return R.drawable.zr4_ic_delete;
                    }
                    case CANCEL:
                    {
                        return R.drawable.zr4_ic_cancel;
                    }
                    case NONE:
                    default:
                    {
                        return R.drawable.zr4_icon_placeholder;
                    }
                }
            }
        });

        ImageViewProperties.INSTANCE.bindDrawableProperty(actionButton, actionButtonImage);

        // NONE uses INVISIBLE rather than GONE, so the row keeps the button's space and its layout
        // does not shift.
        final Observable<Integer> actionButtonVisibility = actionButtonMode.map(new Mapper<ButtonMode, Integer>()
        {
            @Override
            public Integer map(@NonNull ButtonMode buttonMode)
            {
                switch (buttonMode)
                {
                    case CANCEL:
                    case DELETE:
                    {
                        return View.VISIBLE;
                    }
                    case NONE:
                    default:
                    {
                        return View.INVISIBLE;
                    }
                }
            }
        });

        ViewProperties.bindVisibilityProperty( actionButton, actionButtonVisibility );


        // The observer takes the button from the pair rather than from the enclosing variable. On
        // each mode change it replaces the click handler, and NONE clears it.
        actionButtonMode.addWeakObserverImmediate(actionButton, new Observer<Pair<ImageButton, ButtonMode>>()
        {
            @Override
            public void observe(@NonNull Pair<ImageButton, ButtonMode> target)
            {
                final ImageButton buttonView = target.first;
                final ButtonMode mode   = target.second;
                switch (mode)
                {
                    case NONE:
                    {
                        buttonView.setOnClickListener(null);
                        break;
                    }
                    case DELETE:
                    {
                        buttonView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                final Runnable yesRunnable = new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The id is read when the user confirms, not when the
                                        // handler was set, and a null id skips the delete.
                                        String id = data.getId().getCurrent();
                                        if (id != null)
                                        {
                                            contentManager.getMissionRepository().deleteBundle(id);
                                        }
                                    }
                                };

                                // Declining only closes the alert; nothing else happens.
                                final Runnable         noRunnable = new Runnable()
                                {
                                    @Override
                                    public void run() { }
                                };

                                // The alert title is built from the title as it is when the button
                                // is clicked.
                                final String title = String.format(context.getString(R.string.alert_delete_title),
                                        data.getTitle().getCurrent());

                                DialogHelper.INSTANCE.showCancellableConfirmationAlert(context,
                                        title,
                                        context.getString(R.string.alert_delete_body),
                                        yesRunnable,
                                        noRunnable);
                            }
                        });
                        break;
                    }
                    case CANCEL:
                    {
                        buttonView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View buttonView)
                            {
                                // The handle is read at click time. A missing box or an empty box
                                // means there is nothing to cancel, so the click is ignored.
                                final Box<CancellableTaskHandle> handleBox = data.getBoxedTaskHandle().getCurrent();
                                if (handleBox != null && handleBox.valueNotNull())
                                {
                                    final CancellableTaskHandle handle = handleBox.getValue();
                                    handle.cancel();
                                }
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    private static void bindFileSize(DownloadListEntryScreenModel data,
                                     View view)
    {
        final TextView textView = (TextView) view.findViewById( R.id.download_item_status );
        // The join passes the player code as first and the file size as second, and the format
        // puts the size first: code "X1" and size "12 MB" give "12 MB ∙ X1". Locale.UK fixes the
        // formatting whatever the device locale is.
        final Observable<String> statusDetailText = data.getPlayerCode()
                .join(data.getFileSize())
                .map(new Mapper<Pair<String, String>, String>()
                {
                    @Override
                    @NonNull
                    public String map(@NonNull Pair<String, String> target)
                    {
                        return String.format(Locale.UK, "%s \u2219 %s", target.second, target.first);
                    }
                });

        TextViewProperties.bindTextProperty( textView, statusDetailText );
    }


    private static void bindProgressBar(final DownloadListEntryScreenModel data,
                                        final View view)
    {
        // The bar is shown only while a task handle is present, and GONE removes it from the
        // layout when there is no handle.
        final Observable<Integer> visibility = data.getBoxedTaskHandle().map(new Mapper<Box<CancellableTaskHandle>, Integer>()
        {
            @Override
            public Integer map(@NonNull Box<CancellableTaskHandle> target)
            {
                return target.valueNotNull() ? View.VISIBLE : View.GONE;
            }
        });

        final ProgressBar progressBar = (ProgressBar) view.findViewById( R.id.download_item_progressbar );
        ViewProperties.bindVisibilityProperty( progressBar, visibility );

        // Runs for each new boxed handle. When a handle is present, the bar's max and progress are
        // bound to that handle's progress stream.
        data.getBoxedTaskHandle().addWeakObserverImmediate(progressBar, new Observer<Pair<ProgressBar, Box<CancellableTaskHandle>>>()
        {
            @Override
            public void observe(@NonNull Pair<ProgressBar, Box<CancellableTaskHandle>> pair)
            {
                final ProgressBar currentBar = pair.first;
                final CancellableTaskHandle  handle = pair.second.getValue();
                // With no handle there is nothing to bind, and the visibility binding above has
                // already hidden the bar.
                if (handle == null)
                {
                    return;
                }

                final Observable<Progress> source = handle.getProgress();

                final Observable<Integer> max = source.map(new Mapper<Progress, Integer>()
                {
                    @NonNull
                    @Override
                    public Integer map(@NonNull Progress p)
                    {
                        // ProgressBar takes int values, so the unit counts are narrowed to int;
                        // the bar then shows completed out of total.
                        return (int) p.getTotalUnitCount();
                    }
                });

                final Observable<Integer> progress = source.map(new Mapper<Progress, Integer>()
                {
                    @NonNull
                    @Override
                    public Integer map(@NonNull Progress p)
                    {
                        return (int) p.getCompletedUnitCount();
                    }
                });

                ProgressbarProperties.bindMaxProperty(currentBar, max);
                ProgressbarProperties.bindProgressProperty(currentBar, progress);
            }
        });
    }

    private static void bindTitle(final DownloadListEntryScreenModel data,
                                  final View view)
    {
        final ScrollingTextView titleView = (ScrollingTextView) view.findViewById(R.id.download_item_title);
        TextViewProperties.bindTextProperty(titleView, data.getTitle());
        // Scrolling is started on each bind so that long titles keep moving.
        titleView.startScrolling();
    }
}
