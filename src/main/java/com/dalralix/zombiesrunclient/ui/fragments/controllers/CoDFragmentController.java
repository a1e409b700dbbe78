/*
 * Builds a screen for the first mission-list model: a vertical list of that model's first-section
 * entries, a banner image, a caption, the toolbar title, and an embedded news web page. Entries
 * flow from the model's sections observable through a mapper into CodAdapter.setItems on the main
 * thread, and the adapter binds each entry into a CodViewHolder that fills the title, teaser,
 * image and progress icon and wires the card click. Each subscription made in loadContent is
 * handed to addDisposable. The web view keeps links to the news host inside itself, opens other
 * links in another app, and hides itself when a load fails.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.react.ImageViewProperties;
import com.dalralix.react.TextViewProperties;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.MainApplication;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListEntryModel;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CoDFragmentController extends FragmentController {

    /**
     * Log tag used by the web view's error handler.
     */
    private static final String TAG = "CoDFragmentController";

    /**
     * Stored as given, without a copy; may be null or empty, in which case only the news view is
     * set up.
     */
    private List<MissionListScreenModel> models;
    /**
     * Created with the controller, so the list starts empty until the sections subscription
     * delivers items.
     */
    private CodAdapter adapter = new CodAdapter();

    public CoDFragmentController(List<MissionListScreenModel> models) {
        super(MainApplication.getEnvironment(), "cod_home");

        this.models = models;
    }

    @Override
    protected void loadContent(DelegatedFragment fragment,
                               final View parentView,
                               final Context context,
                               final Environment environment) {
        // The adapter is attached before any data arrives, so the list first renders with zero
        // rows.
        RecyclerView recyclerView = parentView.findViewById(R.id.cod_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Only the first model is shown
        if (models != null  && !models.isEmpty()) {
            MissionListScreenModel cod = models.get(0);
            // A null first model leaves the list, banner, caption and title unset, while the news
            // view below is still loaded.
            if (cod != null) {
                // Show the entries of the first section; with no sections the list stays empty.
                addDisposable(cod.getSections()
                        .map(sections -> sections.isEmpty()
                                ? new ArrayList<MissionListEntryModel>() : sections.get(0).getData().first)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(adapter::setItems));

                ImageView banner = parentView.findViewById(R.id.cod_banner);
                // The banner is cropped to fill the view, and its binding's disposable is kept
                // through addDisposable like the other subscriptions.
                addDisposable(ImageViewProperties.INSTANCE.bindFileHandle(banner, cod.getBannerHandle(),
                        ImageViewProperties.ImageScaling.CROP));

                TextView caption = parentView.findViewById(R.id.cod_caption);
                // Caption and title are read once, so later changes to them do not reach this
                // screen.
                addDisposable(TextViewProperties.bindTextProperty(caption, cod.getCaption().take(1)));
                // Unlike the caption binding, the title goes through observeOn to the main thread
                // before setTitle applies it to the toolbar.
                addDisposable(cod.getTitle().take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::setTitle));
            }
        }


        WebView wv = parentView.findViewById(R.id.cod_news);
        // The current time in milliseconds is appended as a query parameter, so each load requests
        // a distinct URL.
        wv.loadUrl("https://cod-news.example/ios/20171004001/COD.html?dummy=" + System.currentTimeMillis());
        wv.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the web view load the URL itself; the check is a substring
                // test, so the host string may appear anywhere in the URL.
                if (url.contains("cod-news.example"))
                {
                    return false;
                }

                // open other links outside the webview
                Activity activity = getFragment().getActivity();
                // An ACTION_VIEW intent carrying the URL as data lets the system choose an app
                // that can show it.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                browseIntent.setData(Uri.parse(url));
                // resolveActivity returns null when no installed app handles the URL; the link is
                // then dropped.
                if (browseIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(browseIntent);
                }
                // Returning true in both branches tells the web view the navigation is handled, so
                // the current page stays.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {

                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG, "onReceivedError()2 " + errorCode + " " + failingUrl);
                // Hiding the view on a reported error removes it from the screen instead of
                // showing an error page.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                // A view already hidden by onReceivedError is left as is.
                if (view.getVisibility() == View.VISIBLE)
                {
                    // A fully transparent background lets the layout behind the web view show
                    // through once the page has loaded.
                    view.setBackgroundColor(0x00000000);
                }
            }
        });
    }

    @Override
    public DelegatedFragment getFragment() {
        // Each call resets the toolbar to overlay mode before returning the fragment, including
        // the call made from shouldOverrideUrlLoading.
        DelegatedFragment fragment = super.getFragment(true);
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY);
        return fragment;
    }

    @Override
    protected int getRootLayoutId() {
        // This layout must contain cod_recycler, cod_banner, cod_caption and cod_news, which
        // loadContent looks up.
        return R.layout.cod_mission_home;
    }

    /**
     * Shows one row per mission entry, and all rows use the same item layout.
     */
    private static class CodAdapter extends RecyclerView.Adapter<CodViewHolder> {

        /**
         * Never null, because setItems replaces a null list with an empty one.
         */
        private List<MissionListEntryModel> items = new ArrayList<>();

        @Override
        public CodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the row itself.
            final View view = inflater.inflate(R.layout.cod_mission_item, parent, false);
            return new CodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CodViewHolder holder, int position) {
            final MissionListEntryModel modal = items.get(position);
            holder.setData(modal);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The given list is kept without a copy, and notifyDataSetChanged redraws every row
         * because no per-item change is computed.
         */
        public void setItems(List<MissionListEntryModel> items) {
            if (items == null) {
                this.items = new ArrayList<>();
            }
            else {
                this.items = items;
            }

            notifyDataSetChanged();
        }
    }

    private static class CodViewHolder extends RecyclerView.ViewHolder {

        private View card;
        private TextView title;
        private TextView details;
        private ImageView image;
        private ImageView progress;
        /**
         * The one subscription the holder keeps, so it can be disposed when the holder is rebound
         * to another entry.
         */
        private Disposable progressDisposable;

        CodViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.cod_race_card);
            title = itemView.findViewById(R.id.cod_race_title);
            details = itemView.findViewById(R.id.cod_race_teaser);
            image = itemView.findViewById(R.id.cod_race_image);
            progress = itemView.findViewById(R.id.cod_race_progress);
        }

        public void setData(final MissionListEntryModel data) {
            // The bindings replace those of the entry this holder showed before.
            TextViewProperties.bindTextProperty(title, data.getTitle());
            TextViewProperties.bindTextProperty(details, data.getCaption());

            // The banner of the mission's wrapping, over a placeholder until it has loaded.
            image.setImageResource(R.drawable.mission_list_placeholder);
            ImageViewProperties.INSTANCE.bindFileHandle(image,
                    data.getMissionWrapping().flatMap(wrapping -> wrapping.getDetails().getBannerHandle()),
                    ImageViewProperties.ImageScaling.CROP);

            // Disposing the old progress subscription stops a recycled row from showing the
            // previous entry's progress.
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            progressDisposable = data.getProgress()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(state -> {
                        // NO_PROGRESS clears the icon; the other two states tint the view and set
                        // the matching icon.
                        switch (state) {
                            case NO_PROGRESS:
                                progress.setImageDrawable(null);
                                break;
                            case IN_PROGRESS:
                                progress.setColorFilter(ContextCompat.getColor(progress.getContext(), R.color.mission_progress_incomplete));
                                progress.setImageResource(R.drawable.zr4_ic_mission_partial);
                                break;
                            case COMPLETE:
                                progress.setColorFilter(ContextCompat.getColor(progress.getContext(), R.color.mission_progress_complete));
                                progress.setImageResource(R.drawable.zr4_ic_mission_complete);
                                break;
                        }
                    });

            // The listener is replaced on every bind, so a click runs the selection runnable of
            // the entry currently shown.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.getSelectionRunnable().run();
                }
            });

        }
    }
}
