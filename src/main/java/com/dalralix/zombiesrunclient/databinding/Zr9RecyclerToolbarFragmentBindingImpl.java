/*
 * Maps the toolbar-and-list layout's root LinearLayout, its toolbar and its RecyclerView, and
 * tracks one dirty bit, with no bound variables or expressions. The static table assigns the
 * id-only views their slots, and mapBindings fills a three-slot array from it. The constructor
 * hands the toolbar and list to the parent before invalidating, and executeBindings only clears
 * the bit.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;

/**
 * Binding of R.layout.zr9_recycler_toolbar_fragment: no variables, only the toolbar and the list.
 */
public class Zr9RecyclerToolbarFragmentBindingImpl extends Zr9RecyclerToolbarFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The layout includes no other binding layouts.
    sIncludes = null;
    // Views with ids but no expressions take slots 1 and 2, after the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public Zr9RecyclerToolbarFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the root, and 1 and 2 are the toolbar and list, found by id through
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private Zr9RecyclerToolbarFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent constructor takes the list before the toolbar, so slot 2 is passed first.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The toolbar and list are found by id rather than by tag, so only the root's tag is cleared.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // mDirtyFlags, though declared last, is initialised before this body runs, so the 0x1 set by
    // invalidateAll is not overwritten.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // There are no variables, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
