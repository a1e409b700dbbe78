/*
 * Binds the base screen's title-bar controls: a cancel button, a pair of share buttons and a
 * camera overlay used to take and share a screenshot. A placement flag, true while the building
 * placement controller holds a handler, and the share-target Source together decide which controls
 * are visible. The share buttons put TWITTER or GENERAL into the share-target Source, which hides
 * them and shows the camera overlay. Capture asks the current share item to prepare an image, then
 * shares it through Twitter or a chooser intent and resets the target to NONE. The camera overlay
 * is bound only after the first global layout, because it sizes itself from the parent's measured
 * width.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.react.ViewProperties;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.base.BuildingPlacementController;
import com.dalralix.zombiesrunclient.base.StructurePlacementHandler;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.BaseContainerFragmentController;
import com.dalralix.zombiesrunclient.utils.BaseShareItem;
import com.dalralix.zombiesrunclient.utils.ShareImageCallback;
import com.dalralix.zombiesrunclient.utils.social.SocialShareHelper;

public class BaseTitlebarButtonsController {
	private static final String TAG = "BaseTitlebarButtonsController";
	private static final boolean DLOG = false;


	public static void bind( @NonNull final View parentView, BuildingPlacementController buildingPlacementController, @NonNull final Source<BaseContainerFragmentController.ShareTarget> screenshotTargetSource, @NonNull Observable<Box<BaseShareItem>> shareItemObservable) {
		// True whenever the placement handler box holds a value. Both the cancel and share
		// bindings use it to tell placement mode apart from normal viewing.
		Observable<Boolean> base_placement = buildingPlacementController.getPlacementHandler().map(new Mapper<Box<StructurePlacementHandler>, Boolean>() {
			@Override
			public Boolean map(@NonNull Box<StructurePlacementHandler> i) {
				return i.valueNotNull();
			}
		});
		bindCancelButton(parentView, base_placement, screenshotTargetSource, buildingPlacementController);
		bindShareButton(parentView, base_placement, screenshotTargetSource, shareItemObservable);
		// bindCameraFrame reads parentView.getWidth(), which is still zero before layout. The
		// listener removes itself first so the frame is sized and bound only once.
		parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				BaseTitlebarButtonsController.bindCameraFrame(parentView, screenshotTargetSource, shareItemObservable);
			}
		});
	}

	private static void bindCameraFrame(@NonNull final View parentView, @NonNull final Source<BaseContainerFragmentController.ShareTarget> screenshotTargetSource, @NonNull final Observable<Box<BaseShareItem>> shareItemProvider) {
		final RelativeLayout camera_frame = parentView.findViewById(R.id.camera_overlay);
		// The frame's height is set to the parent's width, so a 1080 px wide parent gives a 1080
		// px tall frame under a full-width overlay.
		int targetHeight = parentView.getWidth();
		final ViewGroup cameraFrame = camera_frame.findViewById(R.id.camera_frame);
		cameraFrame.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight));
		// The overlay shows only in share mode with a share item present. For example, TWITTER
		// with an empty box maps to false and the overlay stays GONE.
		Observable<Boolean> visibility = screenshotTargetSource.getObservable().join(shareItemProvider).map(new Mapper<Pair<BaseContainerFragmentController.ShareTarget, Box<BaseShareItem>>, Boolean>() {
			@NonNull
			@Override
			public Boolean map(@NonNull Pair<BaseContainerFragmentController.ShareTarget, Box<BaseShareItem>> i) {
				boolean isShare = i.first != BaseContainerFragmentController.ShareTarget.NONE;
				return isShare && i.second.valueNotNull();
			}
		});
		final View cancel_button = cameraFrame.findViewById(R.id.action_cancel);
		final View capture_button = cameraFrame.findViewById(R.id.action_capture);
		final View spinner = cameraFrame.findViewById(R.id.spinner);
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenshotTargetSource.put(BaseContainerFragmentController.ShareTarget.NONE);
			}
		});
		final Context context = parentView.getContext();
		capture_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay is visible only with a non-null item, so a null here throws instead
				// of sharing nothing.
				final BaseShareItem shareItem = shareItemProvider.getCurrent().getValue();
				if(shareItem == null) {
					throw new RuntimeException("null share item found when taking screenshot; unexpected!");
				}
				// The frame's on-screen top y and its width are passed to prepare, together with
				// the callback chosen below.
				int[] pos = new int[2];
				cameraFrame.getLocationOnScreen(pos);
				int y = pos[1];
				// The spinner stays visible until the chosen callback hides it once the image is
				// ready.
				spinner.setVisibility(View.VISIBLE);
				ShareImageCallback post_screenshot_callback;
				// Picks the callback from the target as it is at click time. Both callbacks put
				// NONE first, which hides the overlay again before sharing.
				switch(screenshotTargetSource.getObservable().getCurrent()) {
					case TWITTER: {
						post_screenshot_callback = new ShareImageCallback() {
							@Override
							public void onShareImageReady() {
								// send the image to twitter
								screenshotTargetSource.put(BaseContainerFragmentController.ShareTarget.NONE);
								spinner.setVisibility(View.GONE);
								SocialShareHelper helper = new SocialShareHelper(context);
								helper.shareImage(shareItem.getShareString(), shareItem.getImageUri(), SocialShareHelper.SOCIAL_NETWORK.TWITTER);
							}
						};
						break;
					}
					// NONE and any unlisted target fall back to the generic chooser.
					case NONE:
					case GENERAL:
					default: {
						post_screenshot_callback = new ShareImageCallback() {
							@Override
							public void onShareImageReady() {
								// send the image to a share intent
								screenshotTargetSource.put(BaseContainerFragmentController.ShareTarget.NONE);
								spinner.setVisibility(View.GONE);
								// A generic image send with subject, text and the image URI as
								// stream, wrapped in a chooser so the user picks the app.
								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("image/*");
								shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareItem.getShareTitle());
								shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareItem.getShareString());
								shareIntent.putExtra(Intent.EXTRA_STREAM, shareItem.getImageUri());
								context.startActivity(Intent.createChooser(shareIntent, "Share via"));
							}
						};
						break;
					}
				}

				int width = cameraFrame.getWidth();
				shareItem.prepare(context, y, width, post_screenshot_callback);
			}
		});
		// Maps the boolean visibility to VISIBLE or GONE for the whole overlay, not just the inner
		// frame.
		ViewProperties.bindVisibilityProperty(camera_frame, visibility.map(new Mapper<Boolean, Integer>() {
			@Override
			public Integer map(Boolean visible) {
				return visible ? View.VISIBLE : View.GONE;
			}
		}));
	}

	/**
	 * The one button serves two roles. It shows during placement or share mode, and its click
	 * action follows the share target.
	 */
	private static void bindCancelButton( View base_buildings_container, Observable<Boolean> base_placement, Source<BaseContainerFragmentController.ShareTarget> screenshotTargetSource,  @NonNull final BuildingPlacementController buildingPlacementController) {
		View button = base_buildings_container.findViewById(R.id.cancel_placement);
		ViewProperties.bindVisibilityProperty(button, base_placement.join(screenshotTargetSource.getObservable()).map(new Mapper<Pair<Boolean, BaseContainerFragmentController.ShareTarget>, Integer>() {
			@Override
			public Integer map(@NonNull Pair<Boolean, BaseContainerFragmentController.ShareTarget> i) {
				boolean placement = i.first;
				boolean share = i.second != BaseContainerFragmentController.ShareTarget.NONE;
				return (placement || share) ? View.VISIBLE : View.GONE;
			}
		}));
		// The listener is an observable so the button's action is swapped each time the target
		// changes. With NONE it clears the placement handler, and otherwise it leaves share mode.
		Observable<View.OnClickListener> click_fun = screenshotTargetSource.getObservable().map(new Mapper<BaseContainerFragmentController.ShareTarget, View.OnClickListener>() {
			@NonNull
			@Override
			public View.OnClickListener map(@NonNull BaseContainerFragmentController.ShareTarget i) {
				switch(i) {
					case NONE: {
						return new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								buildingPlacementController.setPlacementHandler(null);
							}
						};
					}
					case GENERAL:
					case TWITTER:
					default: {
						return new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// leave share mode
								screenshotTargetSource.put(BaseContainerFragmentController.ShareTarget.NONE);
							}
						};
					}
				}
			}
		});
		ViewProperties.bindClickListener(button, click_fun);
	}

	/**
	 * The share buttons are shown only outside placement and share mode, and only when a share
	 * item exists.
	 */
	private static void bindShareButton( View base_buildings_container, Observable<Boolean> base_placement, Source<BaseContainerFragmentController.ShareTarget> screenshotTargetSource, @NonNull Observable<Box<BaseShareItem>> shareItemObservable) {
		View share_button_container = base_buildings_container.findViewById(R.id.base_share_container);
		ViewProperties.bindVisibilityProperty(share_button_container, base_placement.join(screenshotTargetSource.getObservable()).join(shareItemObservable).map(new Mapper<Pair<Pair<Boolean, BaseContainerFragmentController.ShareTarget>, Box<BaseShareItem>>, Integer>() {
			@Override
			public Integer map(@NonNull Pair<Pair<Boolean, BaseContainerFragmentController.ShareTarget>, Box<BaseShareItem>> i) {
				boolean placement = i.first.first;
				boolean share = i.first.second != BaseContainerFragmentController.ShareTarget.NONE;
				boolean nonNullItem = i.second.valueNotNull();
				// || binds tighter than ?:, so any one of the three conditions hides the
				// container. For example, placement=false, target NONE and an item present gives
				// VISIBLE.
				return placement || share || !nonNullItem ? View.GONE : View.VISIBLE;
			}
		}));
		View twitter = share_button_container.findViewById(R.id.base_share_twitter);
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering a share mode hides this container and, given an item, shows the camera
				// overlay through the joined visibility bindings.
				screenshotTargetSource.put(BaseContainerFragmentController.ShareTarget.TWITTER);
			}
		});
		View share = share_button_container.findViewById(R.id.base_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenshotTargetSource.put(BaseContainerFragmentController.ShareTarget.GENERAL);
			}
		});
	}

}
