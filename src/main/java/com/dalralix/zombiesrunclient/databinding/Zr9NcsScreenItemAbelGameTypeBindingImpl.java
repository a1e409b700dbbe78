/*
 * Shows two entries from a model's type pair, each as an item layout with an image, a title and a
 * click handler, with visibility for each taken from the model. The constructor maps nine views
 * and calls invalidateAll. setModel marks the model dirty; executeBindings then reads visibility
 * and the pair, takes each side's title and image resource, and wraps each side in a reused click
 * listener. It then writes everything to the views in one block. Both listener classes hold one
 * item and forward clicks to that item's onClick.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;

public class Zr9NcsScreenItemAbelGameTypeBindingImpl extends Zr9NcsScreenItemAbelGameTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two cards have ids but no bound expressions, so they are located by id and placed at
        // indexes 7 and 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card1, 7);
        sViewsWithIds.put(R.id.card2, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ConstraintLayout firstItemLayout;
    @NonNull
    private final TextView firstTitleText;
    @NonNull
    private final ConstraintLayout secondItemLayout;
    @NonNull
    private final TextView secondTitleText;
    // listeners
    private OnClickListenerImpl firstClickListener;
    /**
     * Created on the first pass that sees a second item and then reused, with only its value
     * swapped.
     */
    private OnClickListenerImpl1 secondClickListener;

    public Zr9NcsScreenItemAbelGameTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 3 are the first item's layout, image and title, 4 to 6
        // are the second item's, and 7 and 8 are the cards.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private Zr9NcsScreenItemAbelGameTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            );
        this.imageView1.setTag(null);
        this.imageView2.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstItemLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.firstItemLayout.setTag(null);
        this.firstTitleText = (android.widget.TextView) bindings[3];
        this.firstTitleText.setTag(null);
        this.secondItemLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.secondItemLayout.setTag(null);
        this.secondTitleText = (android.widget.TextView) bindings[6];
        this.secondTitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; every test in executeBindings uses 0x3, so it
                // refreshes everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted; others return false.
        if (1 == variableId) {
            setModel((com.dalralix.zombiesrunclient.ui.ncs.screens.AbelGameTypeItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.dalralix.zombiesrunclient.ui.ncs.screens.AbelGameTypeItemModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 marks the model as changed; with no observed fields, this and invalidateAll are
            // the only sources of dirty bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps bits set mid-pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalralix.zombiesrunclient.ui.ncs.screens.AbelGameTypeItemModel Model = mModel;
        java.lang.String modelTypePairFirstTitle = null;
        com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel modelTypePairFirst = null;
        java.lang.String modelTypePairSecondTitle = null;
        // This local holds item2Visibility and is applied to the second item layout, while the one
        // suffixed One holds item1Visibility and goes to the first.
        int modelImage1VisibilityOrModelImage2Visibility = 0;
        com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel modelTypePairSecond = null;
        kotlin.Pair<com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel, com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel> modelTypePair = null;
        int modelTypePairFirstImageResource = 0;
        int modelImage1VisibilityOrModelImage2VisibilityOne = 0;
        int modelTypePairSecondImageResource = 0;
        OnClickListenerImpl1 androidViewViewOnClickListenerOnClickModelSecondAndroidViewViewOnClickListener = null;
        OnClickListenerImpl androidViewViewOnClickListenerOnClickModelFirstAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model, the visibilities stay 0 and the pair stays null, and these
                // defaults are still written to the views.
                if (Model != null) {
                    // read Model.item2Visibility
                    modelImage1VisibilityOrModelImage2Visibility = Model.getItem2Visibility();
                    // read Model.item1Visibility
                    modelImage1VisibilityOrModelImage2VisibilityOne = Model.getItem1Visibility();
                    // read Model.typePair
                    modelTypePair = Model.getTypePair();
                }

                // A null pair leaves both sides null, so both titles are null and both image
                // resources are 0.
                if (modelTypePair != null) {
                    // read Model.typePair.first
                    modelTypePairFirst = modelTypePair.getFirst();


                    // read Model.typePair.second
                    modelTypePairSecond = modelTypePair.getSecond();
                }

                // Each side is read independently, so a pair with one null side still fills the
                // other.
                if (modelTypePairFirst != null) {
                    // read Model.typePair.first.title
                    modelTypePairFirstTitle = modelTypePairFirst.getTitle();
                    // read Model.typePair.first.imageResource
                    modelTypePairFirstImageResource = modelTypePairFirst.getImageResource();
                }

                if (modelTypePairSecond != null) {
                    // read Model.typePair.second.title
                    modelTypePairSecondTitle = modelTypePairSecond.getTitle();
                    // read Model.typePair.second.imageResource
                    modelTypePairSecondImageResource = modelTypePairSecond.getImageResource();
                }

            // This repeats the enclosing 0x3 test and so always passes here.
            if ((dirtyFlags & 0x3L) != 0) {

                    if (modelTypePairFirst != null) {
                        // read Model.typePair.first::onClick
                        androidViewViewOnClickListenerOnClickModelFirstAndroidViewViewOnClickListener = (((firstClickListener == null) ? (firstClickListener = new OnClickListenerImpl()) : firstClickListener).setValue(modelTypePairFirst));
                    }

                    // The second item gets a separate listener instance, so the two sides never
                    // share a value.
                    if (modelTypePairSecond != null) {
                        // read Model.typePair.second::onClick
                        androidViewViewOnClickListenerOnClickModelSecondAndroidViewViewOnClickListener = (((secondClickListener == null) ? (secondClickListener = new OnClickListenerImpl1()) : secondClickListener).setValue(modelTypePairSecond));
                    }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.imageView1.setImageResource(modelTypePairFirstImageResource);
            this.imageView2.setImageResource(modelTypePairSecondImageResource);
            // When the first item is missing, the listener local is still null and
            // setOnClickListener clears any earlier handler.
            this.firstItemLayout.setOnClickListener(androidViewViewOnClickListenerOnClickModelFirstAndroidViewViewOnClickListener);
            // The first layout gets item1Visibility.
            this.firstItemLayout.setVisibility(modelImage1VisibilityOrModelImage2VisibilityOne);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTitleText, modelTypePairFirstTitle);
            this.secondItemLayout.setOnClickListener(androidViewViewOnClickListenerOnClickModelSecondAndroidViewViewOnClickListener);
            // The second layout gets item2Visibility.
            this.secondItemLayout.setVisibility(modelImage1VisibilityOrModelImage2Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTitleText, modelTypePairSecondTitle);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The item that receives clicks; it is replaced on each pass rather than the listener
         * being recreated.
         */
        private com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel value;
        public OnClickListenerImpl setValue(com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel value) {
            this.value = value;
            // A null value gives a null result, so the caller would set no click handler instead
            // of one with an empty target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Each click is forwarded to the item with the clicked view.
            this.value.onClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Holds the second item, in the same way as OnClickListenerImpl holds the first.
         */
        private com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel value;
        public OnClickListenerImpl1 setValue(com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Each click is forwarded to the second item's onClick.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
