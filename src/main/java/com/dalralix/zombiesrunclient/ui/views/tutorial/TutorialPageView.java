/*
 * Builds one tutorial page entirely in code from a Page model and its Style. The three-argument
 * constructor adds children in a fixed order. For fixed-position pages it first adds a full-size
 * background image. It then adds the caption pinned to the bottom. For fixed-position pages it
 * next adds a black content container stretched above the caption, holding the page image,
 * positioned annotation labels and a stack of icon rows, and finally a forward arrow at the bottom
 * right. Later children draw over earlier ones, and the container's ABOVE rule refers to the
 * caption's id, so the caption must be added before the container. updateStyle runs last and sets
 * this view's own background colour and layout params.
 */
package com.dalralix.zombiesrunclient.ui.views.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.data.tutorial.Annotation;
import com.dalralix.zombiesrunclient.data.tutorial.Page;
import com.dalralix.zombiesrunclient.data.tutorial.Style;

public class TutorialPageView extends RelativeLayout {

    /**
     * SCROLLING pages get only the caption. FIXED_POSITION pages also get the background image,
     * the content container and the arrow.
     */
    public enum ContentType {
        SCROLLING,
        FIXED_POSITION;
    }

    /**
     * Replaces any layout params this view already had with match-parent in both directions, and
     * paints the style's background colour behind all children.
     */
    private void updateStyle(Context context, Style s) {
        this.setBackgroundColor(s.getBackgroundColor());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
    }

    @NonNull
    private View loadCaption(Context context, Page page) {
        TextView caption = new TextView(context);
        caption.setText(page.getCaption());

        Style s = page.getStyle();

        // Converts 12dp to pixels for the current screen. At density 2.0 this gives 24px on three
        // sides and 36px on the bottom, which is scaled by 1.5.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        caption.setTextSize(s.getCaptionSize());

        caption.setTypeface(s.getCaptionTypeface());

        caption.setGravity(Gravity.CENTER);
        caption.setTextColor(s.getTextColor());

        // Setting both the minimum and maximum to three lines makes the caption the same height
        // whatever its text. The content container is laid out above it, so its height then stays
        // the same from page to page.
        caption.setMaxLines(3);
        caption.setMinLines(3);
        caption.setPadding(padding, padding, padding, (int)(padding * 1.5));
        caption.setBackgroundColor(s.getTextBackgroundColor());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Aligning to the parent's bottom takes precedence vertically over centring, so the
        // caption sits at the bottom, centred horizontally.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        caption.setLayoutParams(layoutParams);

        // loadContentContainer's ABOVE rule looks the caption up by this id.
        caption.setId(R.id.text_view);

        addView(caption);

        return caption;
    }

    /**
     * Does nothing when the page has no stacked items. Items whose image is null or recycled are
     * skipped, with no row added. Each remaining item becomes one row in a vertical stack, with
     * the image on the left and a title above its detail text on the right.
     */
    private void loadStackedItems(Context context, @NonNull AdjustableFrameLayout container, Page page) {
        Page.StackedItem[] stackedItems = page.getStackedItems();
        if (stackedItems == null) {
            return;
        }

        Style s = page.getStyle();

        LinearLayout stackContainer = new LinearLayout(context);
        stackContainer.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        containerLayoutParams.gravity = Gravity.CENTER;
        stackContainer.setLayoutParams(containerLayoutParams);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Reference screen size in dp. Screens smaller than this shrink every row, and larger ones
        // never enlarge it.
        int maxWidth = 320;
        int maxHeight = 560;

        int maxItemKeyLineWidth = 170;

        float screenDensity = dm.density;
        final int sizeDenominator = 8;
        // Screen size in dp divided by the reference, capped at 1. A 300x500dp screen gives a
        // width ratio of 0.9375 and a height ratio of about 0.893, so sizeRatio is 0.893. A
        // 360x640dp screen gives 1.
        float heightRatio = (dm.heightPixels / screenDensity) / maxHeight;
        float widthRatio = (dm.widthPixels / screenDensity) / maxWidth;
        float sizeRatio = Math.min(1f, Math.min(widthRatio, heightRatio));

        // The next steps turn half the density times sizeRatio into a multiple of one eighth, with
        // a minimum of one eighth. At density 3.0 and ratio 1: 1.5 times 8 is 12, which rounds to
        // 12, divided by 8 gives 1.5. At density 2.625 and ratio 0.9: 1.3125 times 8 times 0.9 is
        // 9.45, which rounds to 9, giving 1.125.
        screenDensity /= 2f;

        screenDensity *= sizeDenominator;

        screenDensity *= sizeRatio;

        // round half up
        screenDensity = Math.round(screenDensity);

        screenDensity = Math.max(screenDensity, 1f);

        screenDensity /= sizeDenominator;

        if (screenDensity == 0) {
            screenDensity = 1f / sizeDenominator;
        }

        // Fixed title column width in pixels, for example 170 x 3.0 x 1 = 510px. The detail text
        // is aligned to the title's left and right edges, so both wrap at this width.
        int keyLineWidth = (int) (dm.density * maxItemKeyLineWidth * sizeRatio);

        for (Page.StackedItem item : stackedItems) {
            Bitmap image = item.getImage(page);
            if (image == null || image.isRecycled()) {
                continue;
            }

            RelativeLayout layout = new RelativeLayout(context);

            ImageView imgView = new ImageView(context);

            imgView.setImageBitmap(image);
            imgView.setId(R.id.image_view);

            // The bitmap's own pixel size times the eighth-step scale. A 64px icon at scale 1.5 is
            // shown at 96px.
            int width = (int) (image.getWidth() * screenDensity);
            int height = (int) (image.getHeight() * screenDensity);

            RelativeLayout textContainer = new RelativeLayout(context);

            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setTextColor(item.getColor());
            title.setTypeface(s.getCaptionTypeface());
            // Text sizes in sp (20 for the title, 16 for the detail) shrink with sizeRatio on
            // small screens.
            float titleSize = 20f * sizeRatio;
            title.setTextSize(titleSize);
            title.setId(R.id.title_text);

            TextView detail = new TextView(context);
            detail.setText(item.getDetail());
            detail.setTextColor(s.getTextColor());
            detail.setTypeface(s.getCaptionTypeface());
            detail.setTextSize(16f * sizeRatio);
            detail.setId(R.id.caption);

            imgView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

            // The title size times sizeRatio again, used as raw pixels. At ratio 0.9 this is 18 x
            // 0.9 = 16px. It sets the gap before the text, the row's top and bottom margins, and
            // half of it sets the left margin.
            int padding = (int) (titleSize * sizeRatio);

            RelativeLayout.LayoutParams textContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row reuses the same view ids. The rules still resolve correctly because each
            // row is its own RelativeLayout.
            textContainerLayoutParams.addRule(RelativeLayout.RIGHT_OF, imgView.getId());
            textContainerLayoutParams.setMargins(padding, 0, 0, 0);
            textContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textContainer.setLayoutParams(textContainerLayoutParams);

            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(keyLineWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            title.setLayoutParams(titleLayoutParams);

            RelativeLayout.LayoutParams detailLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            detailLayoutParams.addRule(RelativeLayout.BELOW, title.getId());
            detailLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
            detailLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, title.getId());
            detail.setLayoutParams(detailLayoutParams);

            LinearLayout.LayoutParams itemLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayoutLayoutParams.setMargins(padding / 2, padding, 0, padding);
            layout.setLayoutParams(itemLayoutLayoutParams);

            textContainer.addView(title);
            textContainer.addView(detail);

            layout.addView(imgView);
            layout.addView(textContainer);

            stackContainer.addView(layout);
        }

        container.addView(stackContainer);
    }

    @NonNull
    private AdjustableFrameLayout loadContentContainer(Context context, Page page, @Nullable View associatedView) {
        Style s = page.getStyle();

        // Create a 12dp border
        int border = s.getImageNeedsMargin() ? (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()) : 0;

        AdjustableFrameLayout container = new AdjustableFrameLayout(context);
        LayoutParams containerLayoutParams = new LayoutParams(768, 0);


        containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (associatedView != null) {
            containerLayoutParams.addRule(RelativeLayout.ABOVE, associatedView.getId());
        } else {
            containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        containerLayoutParams.setMargins(border, border, border, border);
        container.setLayoutParams(containerLayoutParams);
        container.setBackgroundColor(getResources().getColor(android.R.color.black));

        // The calls run in drawing order: the image first, then annotation labels over it, then
        // stacked items on top.
        loadImage(context, container, page);
        loadAnnotations(context, container, page);
        loadStackedItems(context, container, page);

        addView(container);

        return container;
    }

    /**
     * Uses the fallback image when the main one is null or recycled. If neither can be used,
     * nothing is added and the container's content size is left unset.
     */
    private void loadImage(Context context, @NonNull AdjustableFrameLayout container, Page page) {
        Bitmap image = page.getImage();
        if (image == null || image.isRecycled()) {
            image = page.getFallbackImage();
        }
        if (image == null || image.isRecycled()) {
            return;
        }

        boolean annotatingImage = page.getStyle().isImageEdgeToEdge();

        // Edge-to-edge pages get a fixed 3000-pixel-tall image view instead of one that fills the
        // container's height.
        int height = annotatingImage ? 3000 : ViewGroup.LayoutParams.MATCH_PARENT;

        Log.i("TutorialPageView", "image is edge to edge? " + annotatingImage);
        Log.i("TutorialPageView", "Image View Height: " + height);

        // The container is given the bitmap's own pixel size, independent of the view size chosen
        // above.
        container.setContentWidth(image.getWidth());
        container.setContentHeight(image.getHeight());

        // Create image view
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(image);

        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        imageLayoutParams.gravity = Gravity.CENTER;

        imageView.setLayoutParams(imageLayoutParams);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The light red background shows wherever FIT_CENTER leaves the view uncovered by the
        // bitmap.
        imageView.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));

        container.addView(imageView);
    }

    /**
     * Adds one text label per annotation. Each label is positioned through AdjustableFrameLayout
     * params, not by margins. Does nothing when there are no annotations. Each annotation's anchor
     * must be non-null because it is read without a check.
     */
    private void loadAnnotations(Context context, @NonNull AdjustableFrameLayout container, Page page) {
        Annotation[] annotations = page.getAnnotations();
        if (annotations == null) {
            return;
        }

        Style s = page.getStyle();

        for (Annotation a : annotations) {
            TextView textView = new TextView(context);

            textView.setText(a.getText());

            // Build layout params with position
            AdjustableFrameLayout.LayoutParams annotationLayoutParams = new AdjustableFrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            String anchor = a.getAnchor();

            // Anchors take the form vertical-horizontal. "top-left" sets TOP and LEFT, and
            // "center-center" sets CENTER for both. A part that matches none of the cases leaves
            // that axis at its LayoutParams default.
            if (anchor.startsWith("top-")) {
                annotationLayoutParams.anchor.vertical = AdjustableFrameLayout.LayoutParams.Anchor.VerticalPosition.TOP;
            } else if (anchor.startsWith("bottom-")) {
                annotationLayoutParams.anchor.vertical = AdjustableFrameLayout.LayoutParams.Anchor.VerticalPosition.BOTTOM;
            } else if (anchor.startsWith("center-")) {
                annotationLayoutParams.anchor.vertical = AdjustableFrameLayout.LayoutParams.Anchor.VerticalPosition.CENTER;
            }

            if (anchor.endsWith("-left")) {
                annotationLayoutParams.anchor.horizontal = AdjustableFrameLayout.LayoutParams.Anchor.HorizontalPosition.LEFT;
            } else if (anchor.endsWith("-right")) {
                annotationLayoutParams.anchor.horizontal = AdjustableFrameLayout.LayoutParams.Anchor.HorizontalPosition.RIGHT;
            } else if (anchor.endsWith("-center")) {
                annotationLayoutParams.anchor.horizontal = AdjustableFrameLayout.LayoutParams.Anchor.HorizontalPosition.CENTER;
            }

            // The offset is multiplied by its scale. x = 10 with scale 2 gives a horizontal offset
            // of 20. Without an offset, both axes keep their defaults.
            Annotation.Offset offset = a.getOffsetFromCenter();
            if (offset != null) {
                annotationLayoutParams.offset.horizontal = offset.x * offset.scale;
                annotationLayoutParams.offset.vertical = offset.y * offset.scale;
            }

            textView.setLayoutParams(annotationLayoutParams);
            textView.setTypeface(s.getCaptionTypeface());
            textView.setTextColor(s.getTextColor());

            container.addView(textView);
        }
    }

    /**
     * Added before the caption, so it lies underneath everything. CENTER_CROP fills the whole page
     * and crops whichever dimension overflows.
     */
    private void loadBackgroundImage(Context context, Page page) {
        Bitmap image = page.getBackgroundImage();
        if (image == null || image.isRecycled()) {
            return;
        }

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(image);

        LayoutParams imageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setLayoutParams(imageLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(imageView);
    }

    /**
     * A forward arrow pinned to the bottom-right corner with 20dp margins. It is added after the
     * caption, so it draws over the caption's corner.
     */
    private void loadRightArrow(Context context) {
        ImageView imageView = new ImageView(context);

        imageView.setImageResource(R.drawable.ic_arrow_forward_white_24dp);

        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        LayoutParams imageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        imageLayoutParams.setMargins(margin, margin, margin, margin);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        imageView.setLayoutParams(imageLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(imageView);
    }

    /**
     * Creates an empty view with no children and no style.
     */
    public TutorialPageView(Context context) {
        super(context);
    }

    /**
     * Creates a page with no children, showing only the style's background colour.
     */
    public TutorialPageView(Context context, @NonNull Style style) {
        super(context);

        updateStyle(context, style);
    }

    public TutorialPageView(Context context, @NonNull Page page, ContentType contentType) {
        super(context);

        if (contentType == ContentType.FIXED_POSITION) {
            loadBackgroundImage(context, page);
        }

        View caption = loadCaption(context, page);

        if (contentType == ContentType.FIXED_POSITION) {
            AdjustableFrameLayout container = loadContentContainer(context, page, caption);

            // The container and caption start fully transparent. Only fixed-position pages start
            // hidden this way, and scrolling captions are visible at once.
            container.setAlpha(0f);
            caption.setAlpha(0f);

            loadRightArrow(context);
        }

        updateStyle(context, page.getStyle());
    }
}
