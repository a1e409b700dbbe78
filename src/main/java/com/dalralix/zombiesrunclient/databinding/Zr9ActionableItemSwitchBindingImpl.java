/*
 * Keeps a switch row and an ActionableItemViewModel.Switch model in step both ways: the model's
 * observable isOn value sets the switch's checked state, and user toggles are written back into
 * that same ObservableBoolean. Changes are recorded as bits in mDirtyFlags: 0x1 when the observed
 * isOn value changes, 0x2 when a new model is set, and 0x4 for a full invalidation. requestRebind
 * then schedules executeBindings, which reads and clears those bits under the object lock and
 * updates only the views they affect.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class Zr9ActionableItemSwitchBindingImpl extends Zr9ActionableItemSwitchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private InverseBindingListener settingSwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.isOn()
            //         is model.isOn().set(settingSwitch.isChecked())
            boolean modelIsOnGet = settingSwitch.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.isOn()
            androidx.databinding.ObservableBoolean modelIsOn = null;
            // model
            com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Switch model = mModel;
            // model.isOn() != null
            boolean modelIsOnJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelIsOn = model.isOn();

                modelIsOnJavaLangObjectNull = (modelIsOn) != (null);
                if (modelIsOnJavaLangObjectNull) {




                    modelIsOn.set(((boolean) (modelIsOnGet)));
                }
            }
        }
    };
    public Zr9ActionableItemSwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views: slot 0 is the root ConstraintLayout, slot 1 is the text
        // view and slot 2 is the switch, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private Zr9ActionableItemSwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.settingSwitch.setTag(null);
        this.settingText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone is enough because every branch in executeBindings tests a mask
                // that contains it: 0x7, 0x6 and 0x4 itself.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setModel((com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Switch) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Switch Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelIsOn((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelIsOn(androidx.databinding.ObservableBoolean ModelIsOn, int fieldId) {
        // Field id 0 means the whole observable changed. Other ids return false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives during the
            // rest of this pass sets fresh bits and starts another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsOnGet = false;
        com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Switch model = mModel;
        java.lang.String modelText = null;
        androidx.databinding.ObservableBoolean modelIsOn = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.isOn()
                    modelIsOn = model.isOn();
                }
                // Registering again on each pass moves observation to a new model's
                // ObservableBoolean. When that observable is null, modelIsOnGet stays false and
                // the switch shows unchecked.
                updateRegistration(0, modelIsOn);


                if (modelIsOn != null) {
                    // read model.isOn().get()
                    modelIsOnGet = modelIsOn.get();
                }
            // Text is read only for bit 0x2 or 0x4. For example, flags 0x1 give 0x1 & 0x6 = 0, so
            // only setChecked runs.
            if ((dirtyFlags & 0x6L) != 0) {


                    if (model != null) {
                        // read model.getText()
                        modelText = model.getText();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.settingSwitch, modelIsOnGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The inverse listener is attached only on a full invalidation, not on each model
            // change. The OnCheckedChangeListener is null.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.settingSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, settingSwitchandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingText, modelText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
