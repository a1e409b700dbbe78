/*
 * Joins several ListAdapters end to end into one list, mapping each outer position to a section
 * and a position inside it. Sections can be fixed up front, replaced wholesale from an Observable
 * or Flowable, or added and removed one at a time from an ObservableList; every path registers the
 * shared mDataSetObserver on each section. The row total is cached in mCount and recomputed by
 * onContentChange. Delete and move are forwarded to sections that implement EditableListAdapter,
 * and onDestroy unregisters, tears down nested adapters and disposes subscriptions.
 */
package com.dalralix.listview;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.observable.ObservableListChange;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.react.Breadcrumb;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SectionedListAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener, EditableListAdapter {

    private List<ListAdapter> mSectionAdapters;
    /**
     * Sum of section counts as of the last onContentChange; getCount returns this, not a live sum.
     */
    private int mCount;
    /**
     * While true, section change notifications are ignored, so a batch delete recounts and
     * notifies once at the end.
     */
    private boolean mPerformingBatchedChanges;
    private boolean changing;

    @NonNull
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private io.reactivex.disposables.Disposable rxAdapterStream;
    private Disposable adapterStream;

    /**
     * this constructor requires the list of list adapters be ready upfront
     *
     * @param adapters the list of section adapters
     */
    public SectionedListAdapter(@NonNull List<ListAdapter> adapters) {

        construct(adapters);

    }

    /**
     * this constructor allows the list of list adapters to become
     * ready asynchronously
     *
     * @param adapters observable list of section adapters
     */
    public SectionedListAdapter(Observable<List<ListAdapter>> adapters) {

        // Every emitted list replaces all sections through construct; getCount stays 0 until the
        // first list arrives.
        adapterStream = adapters.addObserverImmediate(new Observer<List<ListAdapter>>() {
            @Override
            public void observe(@NonNull List<ListAdapter> value) {
                construct(value);
            }
        });
    }

    /**
     * this constructor allows the list of list adapters to become
     * ready asynchronously
     *
     * @param adapters observable list of section adapters
     */
    public SectionedListAdapter(Flowable<List<ListAdapter>> adapters) {

        // Each emitted list replaces all sections; the subscription is kept so onDestroy can
        // dispose it.
        rxAdapterStream = adapters
                .compose(new Breadcrumb<List<ListAdapter>>())
                .subscribe(new Consumer<List<ListAdapter>>() {
                    @Override
                    public void accept(@NonNull List<ListAdapter> value) throws Exception {
                        construct(value);
                    }
                });
    }

    /**
     * this configuration of the constructor acts like an observable for dynamic
     * adding and removing of elements in one call
     *
     * @param adapters observable list of changes over time
     */
    public SectionedListAdapter(ObservableList<ListAdapter> adapters) {

        mSectionAdapters = new ArrayList<>();

        adapterStream = adapters.stream(new Observer<ObservableListChange<ListAdapter>>() {
            @Override
            public void observe(@NonNull ObservableListChange<ListAdapter> value) {
                // ADD inserts at the change's index, REMOVE drops the first equal element rather
                // than using the index, and other operations are ignored.
                switch (value.getOperation()) {
                    case ADD:
                        ListAdapter adapter = value.getElement();
                        mSectionAdapters.add(value.getIndex(), adapter);
                        adapter.registerDataSetObserver(mDataSetObserver);
                        // The count is recomputed before observers are notified, so they see the
                        // new total.
                        onContentChange();
                        notifyDataSetChanged();
                        break;
                    case REMOVE:
                        adapter = value.getElement();
                        mSectionAdapters.remove(adapter);
                        adapter.unregisterDataSetObserver(mDataSetObserver);
                        onContentChange();
                        notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * the three configurations use this to handle the
     * list of adapters, which may change over time;
     *
     * we need to ensure the DataSetObserver is registered
     * and formally removed before we switch out; else we could
     * end up with too many observers
     *
     * @param adapters the new list contents
     */
    private void construct(@NonNull List<ListAdapter> adapters){

        // Old sections are unregistered first, and the IllegalStateException from one that no
        // longer holds the observer is swallowed.
        if (mSectionAdapters != null) {
            for (ListAdapter old : mSectionAdapters) {
                try {
                    old.unregisterDataSetObserver(mDataSetObserver);
                } catch (IllegalStateException ignore) {
                }
            }
        }
        mSectionAdapters = new ArrayList<>(adapters);
        for (ListAdapter adapter : mSectionAdapters) {
            try {
                // Unregistering before registering means a section listed twice, or still holding
                // the observer, ends with one registration instead of making
                // registerDataSetObserver throw IllegalStateException.
                adapter.unregisterDataSetObserver(mDataSetObserver);
            } catch (IllegalStateException ignore) {
            }
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        onContentChange();
        notifyDataSetChanged();
    }

    @Override
    public boolean canDeleteItem(int position) {
        ItemPosition pos = getItemPosition(position);
        // Sections that are not EditableListAdapter refuse every delete.
        if (pos.mListAdapter instanceof EditableListAdapter) {
            return ((EditableListAdapter) pos.mListAdapter).canDeleteItem(pos.mPosition);
        }
        return false;
    }

    @Override
    public boolean canMoveItem(int position) {
        ItemPosition pos = getItemPosition(position);
        if (pos.mListAdapter instanceof EditableListAdapter) {
            return ((EditableListAdapter) pos.mListAdapter).canMoveItem(pos.mPosition);
        }
        return false;
    }

    @Override
    public void deleteItems(@NonNull List<Integer> positions) {

        mPerformingBatchedChanges = true;
        // Positions are walked from the last entry down, so with ascending input each delete
        // leaves the outer positions still to handle unchanged. Example: deleting [2, 5] removes 5
        // first, so 2 still maps to the same row.
        for (int i = positions.size(); i > 0; i--) {
            Integer position = positions.get(i - 1);
            // Checked one entry at a time, so rows deleted before a failing position stay deleted.
            if (!canDeleteItem(position)) {
                throw new RuntimeException(position + " is an invalid position for deleteItem");
            }
            ItemPosition pos = getItemPosition(position);
            if (pos.mListAdapter instanceof EditableListAdapter) {
                List<Integer> positionAsList = new ArrayList<>();
                positionAsList.add(pos.mPosition);
                ((EditableListAdapter) pos.mListAdapter).deleteItems(positionAsList);
            }
        }
        mPerformingBatchedChanges = false;
        // the count must be up to date before observers are told about the change
        onContentChange();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        ItemPosition pos = getItemPosition(position);
        return pos.mListAdapter.getItem(pos.mPosition);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just outer positions, so an item's id changes when rows before it are added,
        // removed or moved.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mSectionAdapters != null) {
            int cp = position;
            // Each section's types are shifted by the type counts of the sections before it.
            // Example: with sections of 2 and 3 view types, a row in the second section with type
            // 1 gets 2 + 1 = 3. Negative types pass through unchanged.
            int typeOffset = 0;
            for (int i = 0; i < mSectionAdapters.size(); i++) {
                int count = mSectionAdapters.get(i).getCount();
                if (cp < count) {
                    int type = mSectionAdapters.get(i).getItemViewType(cp);
                    return type < 0 ? type : typeOffset + type;
                } else {
                    cp -= count;
                    typeOffset += mSectionAdapters.get(i).getViewTypeCount();
                }
            }
        }
        // A position past every section, or no sections yet, gives type 1.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemPosition pos = getItemPosition(position);
        return pos.mListAdapter.getView(pos.mPosition, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1, so sections with 2 and 3 types report 6.
        int count = 1;
        if (mSectionAdapters != null) {
            for (ListAdapter adapter : mSectionAdapters) {
                count += adapter.getViewTypeCount();
            }
        }
        return count;
    }

    @Override
    public void moveItem(int srcPosition, int dstPosition) {
        if (!canMoveItem(srcPosition)) {
            throw new RuntimeException(srcPosition + " is an invalid position for moveItem");
        }
        ItemPosition pos = getItemPosition(srcPosition);

        // The move is applied as the same distance inside the source section. Example: outer 7 at
        // section position 2 moving to outer 9 becomes a section move from 2 to 4.
        int offset = dstPosition - srcPosition;

        if (pos.mListAdapter instanceof EditableListAdapter) {
            ((EditableListAdapter) pos.mListAdapter).moveItem(pos.mPosition, pos.mPosition + offset);
        }
    }

    public void onDestroy() {
        if (mSectionAdapters != null) {
            for (ListAdapter adapter : mSectionAdapters) {
                adapter.unregisterDataSetObserver(mDataSetObserver);

                // Nested SectionedListAdapter and RowAdapter sections are torn down recursively;
                // other adapters are only unregistered.
                if (adapter instanceof SectionedListAdapter) {
                    ((SectionedListAdapter) adapter).onDestroy();
                } else if (adapter instanceof RowAdapter) {
                    ((RowAdapter) adapter).onDestroy();
                }
            }
            mSectionAdapters.clear();
        }
        if (adapterStream != null){
            adapterStream.dispose();
        }
        if (rxAdapterStream != null){
            rxAdapterStream.dispose();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ItemPosition pos = getItemPosition(position);
        if (pos.mListAdapter instanceof AdapterView.OnItemClickListener) {
            ((AdapterView.OnItemClickListener) pos.mListAdapter).onItemClick(parent, view, pos.mPosition, id);
        }

    }

    @Override
    public int targetPositionForMove(int srcPosition, int dstPosition) {

        ItemPosition pos = getItemPosition(srcPosition);

        // offset is the outer position where the source section starts.
        int offset = srcPosition - pos.mPosition;

        int minPosition = offset;
        int maxPosition = offset + pos.mListAdapter.getCount() - 1;

        // The target is clamped to the section's outer range, made section-relative for the
        // section, then shifted back. Example: a section starting at outer 4 with 3 rows clamps 10
        // to 6, so the section is asked about 2.
        int adjustedPosition = Math.min(Math.max(dstPosition, minPosition), maxPosition);

        return offset + ((EditableListAdapter) pos.mListAdapter).targetPositionForMove(srcPosition - offset, adjustedPosition - offset);
    }

    /**
     * Walks sections in order, subtracting each live count; with sections of 3 and 4 rows, outer 5
     * maps to the second section's 2, and a position at or past the total gives null.
     */
    private ItemPosition getItemPosition(int position) {
        int p = 0;
        for (ListAdapter adapter : mSectionAdapters) {
            if (position < p + adapter.getCount()) {
                return new ItemPosition(adapter, position - p);
            } else {
                p += adapter.getCount();
            }
        }
        return null;
    }

    private void onContentChange() {
        int count = 0;
        for (ListAdapter adapter : mSectionAdapters) {
            count += adapter.getCount();
        }
        mCount = count;
    }

    private class ItemPosition {

        ListAdapter mListAdapter;
        int mPosition;

        private ItemPosition(ListAdapter listAdapter, int position) {
            this.mListAdapter = listAdapter;
            this.mPosition = position;
        }
    }

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Section changes outside a batch recount and notify at once; during deleteItems they
            // are ignored.
            if (!mPerformingBatchedChanges && !changing){
                onContentChange();
                notifyDataSetChanged();
            }
        }

        @Override
        public void onInvalidated() {
            // Invalidation is forwarded without recounting.
            notifyDataSetInvalidated();
        }
    };

}
