/*
 * Wraps an EditableListAdapter so a list view can drag rows into a new order before the wrapped
 * adapter itself changes. Positions shown to the view are mapped to the wrapped adapter's source
 * positions through an EditableListItemPositionManager seeded with item ids, and views are cached
 * per id. A move is begun with startMoveItem, updated with moveSelectedItemToPosition, then
 * cancelled or committed, and only a commit calls moveItem on the wrapped adapter. A change
 * reported by the wrapped adapter rebuilds the id list and drops all cached views.
 */
package com.dalralix.listview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * this will handle cached views and keep an accurate position map of selected items
 * etc as they get reordered (which will happen as they get dragged up or down)
 */
public class EditableListviewProxyAdapter extends BaseAdapter {

    private static final int INVALID_ID = -1;
    private static final boolean DLOG = false;
    private static final String TAG = "EditableListviewProxyAdapter";

    private EditableListAdapter mAdapter;
    private EditableListItemPositionManager mPositionManager;
    /**
     * Views keyed by item id; once an id is cached, getView returns that view and ignores
     * convertView.
     */
    private HashMap<Long, View> mCachedViews;

    public EditableListviewProxyAdapter(EditableListAdapter adapter){

        mAdapter = adapter;
        // reset on adapter changes, and pass along any observers
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reset();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
        reset();
    }

    private void reset(){

        mCachedViews = new HashMap<>();
        List<Long> ids = new ArrayList<>();
        // Ids are collected in the wrapped adapter's current order to seed a fresh position
        // manager.
        for (int i = 0 ; i < mAdapter.getCount() ; i++){
            ids.add(mAdapter.getItemId(i));
        }
        mPositionManager = new EditableListItemPositionManager(ids);
    }

    public boolean canDeleteItem(long id){
        return mAdapter.canDeleteItem(mPositionManager.getSourcePosition(id));
    }
    public boolean canMoveItem(long id){
        return mAdapter.canMoveItem(mPositionManager.getSourcePosition(id));
    }

    public void cancelPositionChange(){

        mPositionManager.cancelPositionChange();

    }

    public void commitPositionChange(){
        // The selected item's source position is read before and after committing, giving the from
        // and to positions handed to moveItem.
        long selectedId = mPositionManager.getSelectedItemId();
        int original = mPositionManager.getSourcePosition(selectedId);
        mPositionManager.commitPositionChange();
        int next = mPositionManager.getSourcePosition(selectedId);
        mAdapter.moveItem(original, next);
    }

    public void deleteItems(@NonNull Collection<Long> ids){
        List<Integer> positions = new ArrayList<>();
        for (Long id : ids){
            positions.add(mPositionManager.getSourcePosition(id));
        }
        // Source positions are sorted ascending before deletion, whatever order the ids came in.
        Collections.sort(positions);
        mAdapter.deleteItems(positions);
    }

    /**
     * when using a checkbox to select items, this helper
     * should delete those that are checked and not locked
     */
    public void deleteSelectedItems(){

        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0 ; i < mAdapter.getCount() ; i++){
            long id = getItemId(i);
            // Only cached views are checked; an uncached id inside the list gives null here, and
            // that row is skipped.
            View view = getViewForId(id);
            if (view != null && view.isActivated() && canDeleteItem(id)){
                ids.add(id);
            }
        }

        deleteItems(ids);

    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(toSourcePosition(position));
    }

    private int toSourcePosition(int position){
        // Out-of-range positions are passed through unchanged rather than looked up.
        if (position < 0 || position >= getCount()){
            return position;
        }
        return mPositionManager.getSourcePosition(getItemId(position));
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= getCount()){
            // Out-of-range positions, including 0 on an empty list, give INVALID_ID (-1).
            return INVALID_ID;
        }
        return mPositionManager.getIdFromProxyPosition(position);
    }

    public int getItemPosition(long id){
        return mPositionManager.getProxyPosition(id);
    }

    @Nullable
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        long id = getItemId(position);
        if (mCachedViews.containsKey(id)){
            return mCachedViews.get(id);
        }
        View result = mAdapter.getView(toSourcePosition(position), convertView, parent);
        mCachedViews.put(id, result);
        return result;
    }

    @Nullable
    public View getViewForId(long id){

        if (mCachedViews.containsKey(id)){
            return mCachedViews.get(id);
        }

        int position = mPositionManager.getProxyPosition(id);
        // An id whose proxy position lies inside the list but has no cached view gives null; any
        // other position throws.
        if (position >= 0 && position < getCount()){
            return null;
        }

        throw new RuntimeException("id " + id + " not found in list");
    }

    public void moveSelectedItemToPosition(int position){

        mPositionManager.moveSelectedItemToPosition(position);
    }

    public void startMoveItem(long id) {
        mPositionManager.startMovingItem(id);
    }

    public int targetPositionForMove(long id, int centerOfDraggedView) {
        // The id is turned into its source position before the wrapped adapter picks the target.
        int position = mAdapter.targetPositionForMove(mPositionManager.getSourcePosition(id), centerOfDraggedView);
        return position;
    }
}
