/*
 * Exposes a CompoundButton's checked state as an android.util.Property and binds reactive boolean
 * sources to it. Each bindCheckedProperty overload hands the view, its source, CHECKED and one
 * shared view tag id to ViewProperties.bindProperty, so all three source types drive the same
 * setter.
 */
package com.dalralix.react;

import android.util.Property;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiesrunclient.R;

import io.reactivex.Flowable;

public class CompoundButtonProperties {

    /**
     * One shared instance, passed to every binding below.
     */
    public static final Property<CompoundButton, Boolean> CHECKED = new CheckedProperty();

    public static class CheckedProperty extends Property<CompoundButton, Boolean> {
        public CheckedProperty() {
            super(Boolean.class, "checked");
        }

        @Override
        public Boolean get(@NonNull CompoundButton object) {
            return object.isChecked();
        }

        @Override
        public void set(@NonNull final CompoundButton object, final Boolean value) {
            // The write is posted to the view's queue rather than applied directly, so setChecked
            // runs later on the UI thread; a get right after set can still return the old state.
            object.post(new Runnable() {
                @Override
                public void run() {
                    object.setChecked(value);
                }
            });
        }

        @Override
        public boolean isReadOnly() {
            // The checked state can be written through the setter.
            return false;
        }
    }

    public static void bindCheckedProperty(@NonNull CompoundButton object, Observable<Boolean> observable) {
        ViewProperties.bindProperty(object, observable, CHECKED, R.id.reactive_checked_disposable);
    }

    public static void bindCheckedProperty(@NonNull CompoundButton object, Flowable<Boolean> flowable) {
        ViewProperties.bindProperty(object, flowable, CHECKED, R.id.reactive_checked_disposable);
    }

    public static void bindCheckedProperty(@NonNull CompoundButton object, io.reactivex.Observable<Boolean> observable) {
        ViewProperties.bindProperty(object, observable, CHECKED, R.id.reactive_checked_disposable);
    }

}
