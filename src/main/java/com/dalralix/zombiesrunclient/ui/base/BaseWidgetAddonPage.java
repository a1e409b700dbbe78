/*
 * Builds the addons tab of a building panel: a two-section list of buildable and built addons, a
 * caption and an action button. Both addon lists are sorted, wrapped in row adapters and combined
 * by a SectionedListAdapter. Row selections feed a single Source of the selected addon, from which
 * the button's enabled state and the caption text are derived. Whenever either list changes, a
 * first row is reselected on the main thread, preferring buildable addons. Empty-state and
 * controls visibility follow the combined size of both lists.
 */
package com.dalralix.zombiesrunclient.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.errors.AppError;
import com.dalralix.errors.FailableAction;
import com.dalralix.errors.Result;
import com.dalralix.listeners.ItemSelectionHandler;
import com.dalralix.listview.RowAdapter;
import com.dalralix.listview.SectionedListAdapter;
import com.dalralix.react.TextViewProperties;
import com.dalralix.react.ViewProperties;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.base.editors.BuildingEditor;
import com.dalralix.zombiesrunclient.base.editors.Construction;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;
import com.dalralix.zombiesrunclient.content.structures.StructureAddon;
import com.dalralix.zombiesrunclient.ui.adapters.AddonRowLayoutAdapter;
import com.dalralix.zombiesrunclient.ui.adapters.BuiltAddonRowLayoutAdapter;
import com.dalralix.zombiesrunclient.utils.ChangeReducer;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Manages the addons tab of BaseWidget.
 */
public class BaseWidgetAddonPage extends BaseWidgetPage {
    private final static String TAG = "BaseWidgetAddonPage";
    private final static boolean DLOG = false;

    /**
     * Bound to the main looper so reselection posted from list-change observers runs on the UI
     * thread.
     */
    private final Handler mHandler;

    /**
     * Subscription to the joined update signals of both lists; released in finalize.
     */
    private Disposable disposable;

    /**
     * Create controller for the addons tab of BaseWidget.
     *
     * @param editor the BuildingEditor, for add/remove label or destruction.
     * @param building the building to be modified.
     * @param context the application context.
     */
    public BaseWidgetAddonPage(BuildingEditor editor, ResolvedBuilding building, Context context) {
        super(context);
        mHandler = new Handler(Looper.getMainLooper());

        // The layout must be inflated before any findViewById call below.
        mView = inflate(R.layout.base_widget_addon_page);

        // Addons tab.
        // Sort built addons...
        ObservableList<StructureAddon> builtAddons =
                building.getAddons().sort(new Comparator<StructureAddon>() {
                    @Override
                    public int compare(@NonNull StructureAddon lhs, @NonNull StructureAddon rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });

        // ...and unbuilt addons.
        ObservableList<Construction> unBuiltAddons =
                editor.getAddonConstructions().sort(new Comparator<Construction>() {
                    @Override
                    public int compare(@NonNull Construction lhs, @NonNull Construction rhs) {
                        return lhs.getMetadata().getTitle()
                                .compareTo(rhs.getMetadata().getTitle());
                    }
                });

        // Bind visibility.
        bindViewsVisibility(mView, builtAddons.getListSizeSignal(), unBuiltAddons.getListSizeSignal());

        // Display sorted addons in a listview.
        RowAdapter builtRowAdapter = new BuiltAddonRowLayoutAdapter(context, builtAddons);
        RowAdapter unBuiltRowAdapter = new AddonRowLayoutAdapter(context, unBuiltAddons);
        // Adapter order sets section order: buildable addons come first, ahead of built ones.
        ArrayList<ListAdapter> adapters = new ArrayList<>();
        adapters.add(unBuiltRowAdapter);  // *Buildable Addons
        adapters.add(builtRowAdapter);    // *Built Addons

        // Create a signal to show which addon is selected.
        final Source<SelectedAddon> currentlySelectedAddon = new Source<>(null);

        // Set up handler to forward events from the adapters to currentlySelectedAddon.
        unBuiltRowAdapter.setSelectionListener(new ItemSelectionHandler<Construction>() {
            @Override
            public void onSelected(@NonNull Construction rowModel) {
                // A buildable row carries its construction action result, which later decides
                // whether the button is enabled.
                currentlySelectedAddon.put(new SelectedAddon(
                        rowModel.getAction(), rowModel.getMetadata().getCaption()));
            }
        });
        builtRowAdapter.setSelectionListener(new ItemSelectionHandler<StructureAddon>() {
            @Override
            public void onSelected(@NonNull StructureAddon rowModel) {
                // Built addons carry no action result, so selecting one shows its caption but
                // leaves the button disabled.
                currentlySelectedAddon.put(new SelectedAddon(
                        null, rowModel.getCaption()));
            }
        });

        // Use a SectionedListAdapter to display two sections, i.e. buildable & built addons.
        final ListView listView = mView.findViewById(R.id.addons_list);
        final SectionedListAdapter slAdapter = new SectionedListAdapter(adapters);
        listView.setAdapter(slAdapter);
        // The sectioned adapter doubles as the item click listener for the whole list.
        listView.setOnItemClickListener(slAdapter);

        // Select the first item in the list, and repeat any time the list changes.
        Runnable selectAddonAction = new Runnable() {
            @Override
            public void run() {
                // Prefer option to build over removal of existing items if possible.
                if (unBuiltRowAdapter.getCount() > 0) {
                    // Invokes the buildable adapter's click handler for its row 0 without a view,
                    // the same handler a tap goes through, so its selection listener can publish
                    // that row as current.
                    unBuiltRowAdapter.onItemClick(null, null, 0, 0);
                    // Marks list position 0 as checked to match the programmatic selection.
                    listView.setItemChecked(0, true);

                } else if (builtRowAdapter.getCount() > 0){
                    builtRowAdapter.onItemClick(null, null,0, 0);
                    listView.setItemChecked(0, true);
                }
            }
        };

        // A change in either list re-runs the selection; the Pair of flags carried by the joined
        // signal is ignored.
        disposable = builtAddons.getUpdateSignal().join(unBuiltAddons.getUpdateSignal())
                              .addObserverImmediate(new Observer<Pair<Boolean, Boolean>>() {
                                  @Override
                                  public void observe(Pair<Boolean, Boolean> ignored) {
                                      // Posting queues the reselection on the main thread instead
                                      // of running it inside the observer callback.
                                      mHandler.post(selectAddonAction);
                                  }
                              });
        // Selects an initial row right away, independent of the posted runs.
        selectAddonAction.run();

        Observable<SelectedAddon> selectedAddon = currentlySelectedAddon.getObservable();
        // The button reads the Source directly at click time, while the caption only needs the
        // observable.
        bindButton(mView, currentlySelectedAddon);
        bindCaption(mView, selectedAddon);
    }

    /**
     * Pairs the action result (null for built addons) with the caption text shown below the list.
     */
    private class SelectedAddon {
        final @Nullable Result<FailableAction, AppError> result;
        final String caption;
        public SelectedAddon(@Nullable Result<FailableAction, AppError> result, String description) {
            this.result = result;
            this.caption = description;
        }
    }

    /**
     * Enables the button only when a selection exists whose result is non-null and succeeded; e.g.
     * choosing a built addon gives a null result, so the mapped value is false and the button is
     * disabled.
     */
    private static void bindButton(View view,
                                   final Source<SelectedAddon> selectedAddonSource) {
        Observable<Boolean> constructionIsEnabled =
                selectedAddonSource.getObservable().map(new Mapper<SelectedAddon, Boolean>() {
                    @Override
                    public @NonNull Boolean map(@Nullable SelectedAddon selectedAddon) {
                        return selectedAddon != null && selectedAddon.result != null &&
                                selectedAddon.result.didSucceed();
                    }
                }).reduce(false, new ChangeReducer<Boolean>());

        Button button = view.findViewById(R.id.addonButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                // The click handler re-checks the same conditions against the current selection
                // and logs an error instead of acting if they fail; a succeeded result with a null
                // value does nothing.
                if (view.isEnabled()) {
                    SelectedAddon selectedAddon = selectedAddonSource.getObservable().getCurrent();
                    if (selectedAddon != null && selectedAddon.result != null && selectedAddon.result.didSucceed()) {
                        if (selectedAddon.result.getValue() != null) {
                            // Runs the construction action of the selected buildable addon.
                            selectedAddon.result.getValue().run();
                        }
                    } else {
                        Log.e(TAG, "enabled addon button clicked when construction is invalid; this shouldn't happen!");
                    }
                }
            }
        });

        ViewProperties.bindEnabledProperty(button, constructionIsEnabled);
    }

    /**
     * Shows the selected addon's caption, falling back to an empty string when nothing is selected
     * or the caption is null.
     */
    private static void bindCaption(View view, Observable<SelectedAddon> empty) {
        Observable<String> captionText = empty.map(new Mapper<SelectedAddon, String>() {
            @Override
            public @NonNull String map(@Nullable SelectedAddon input) {
                if (input != null && input.caption != null) {
                    return input.caption;
                } else {
                    return "";
                }
            }
        }).reduce("", new ChangeReducer<String>());

        TextViewProperties.bindTextProperty((TextView) view.findViewById(R.id.addonDescription), captionText);
    }

    /**
     * Drives two complementary views from the combined count of both lists: with 0 built and 2
     * buildable the sum is 2, so the no-addons text is GONE and the controls container VISIBLE;
     * with 0 and 0 it is the reverse.
     */
    private void bindViewsVisibility(View view,
                                     Observable<Integer> builtAddonCount,
                                     @NonNull Observable<Integer> unbuiltAddonCount) {
        //noinspection SuspiciousNameCombination
        Observable<Integer> noAddonsVisibility =
                builtAddonCount.join(unbuiltAddonCount)
                        .map(new Mapper<Pair<Integer, Integer>, Integer>() {
                            @Override
                            public Integer map(@NonNull Pair<Integer, Integer> counts) {
                                return counts.first + counts.second > 0 ? View.GONE : View.VISIBLE;
                            }
                        });
        ViewProperties.bindVisibilityProperty(view.findViewById(R.id.no_addons_text),
                                              noAddonsVisibility);

        //noinspection SuspiciousNameCombination
        Observable<Integer> containerVisibility =
                builtAddonCount.join(unbuiltAddonCount)
                        .map(new Mapper<Pair<Integer, Integer>, Integer>() {
                            @Override
                            public Integer map(@NonNull Pair<Integer, Integer> counts) {
                                return counts.first + counts.second > 0 ? View.VISIBLE : View.GONE;
                            }
                        });
        ViewProperties.bindVisibilityProperty(view.findViewById(R.id.addonInfoControlsContainer),
                                              containerVisibility);
    }

    /**
     * Disposes the update subscription when the page is garbage collected, so list changes no
     * longer post reselections.
     */
    protected void finalize() throws Throwable {
        if (disposable != null) disposable.dispose();
        super.finalize();
    }

    @NonNull
    @Override
    public String getName() {
        return mContext.getString(R.string.base_widget_page_addons);
    }
}
