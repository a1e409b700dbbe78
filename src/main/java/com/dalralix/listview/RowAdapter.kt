/*
 * Feeds an Android list view from a fixed list, an RxJava Flowable or Observable, or an
 * ObservableList. Each Rx emission replaces every row, while ObservableList changes are applied
 * one at a time. Rows come from the RowViewGenerator and get a divider according to the
 * RowDividersMode. Clicks go to the ItemSelectionHandler. Deletes and moves are allowed only when
 * their flags are set, and each reports a snapshot of the items to the ListChangeListener.
 * onDestroy releases the subscriptions made by the constructors and by bindSelectionListener.
 */
package com.dalralix.listview

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.util.Pair
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.coreutils.observable.ObservableListChange
import com.dalralix.coreutils.observable.Observer
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

open class RowAdapter<T> : ArrayAdapter<T>, AdapterView.OnItemClickListener, EditableListAdapter {
    /**
     * Chooses which positions getView gives a divider; with 3 rows, ALL_BUT_LAST_ROW marks
     * positions 0 and 1, and ONLY_LAST_ROW marks only 2.
     */
    enum class RowDividersMode {
        NONE,
        ALL_ROWS,
        ALL_BUT_LAST_ROW,
        ONLY_LAST_ROW
    }

    /**
     * Holds the subscriptions made by the Flowable and Observable constructors so onDestroy can
     * release them together.
     */
    protected val rxDisposables = CompositeDisposable()


    /**
     * Scratch values that getView writes on each call; they carry no state between calls.
     */
    private var countTemp: Int = 0
    private var dividerLayoutTemp: Int = 0
    /**
     * Set by bindSelectionListener and disposed in onDestroy.
     */
    private var listenerDisposable: Disposable? = null
    private var mCanDeleteEntries: Boolean = false
    private var mCanReorderEntries: Boolean = false
    private var mListChangeListener: ListChangeListener<T>? = null
    // GUI-based
    private var mPadDivider: Boolean = false
    // Behavior-based for ListAdapter implementation
    protected var mItemSelectionListener: ItemSelectionHandler<T>? = null

    private var mRowDividersMode = RowDividersMode.NONE
    // Change Listener-based
    private var mObservableListData: ObservableList<T>? = null
    /**
     * Needed to build rows; while it is null, getView returns an empty View for every position.
     */
    protected var mRowViewGenerator: RowViewGenerator<T>? = null

    // Disposable handle for ObservableList observer used internally
    private var disposable: Disposable? = null
    /*
   * For initializing lists from memory. If a list is persisted, it should implement
   * an ObservableList and use the constructor based upon ObservableList.
   */

    constructor(context: Context, item: T) : super(context, 0, listOf(item))

    constructor(context: Context, data: List<T>) : super(context, 0, data)

    /*
  * Replaces the adapter's contents each time the Flowable emits a list.
  */
    constructor(context: Context, data: Flowable<List<T>>) : super(context, 0) {
        val bound = data.dropBreadcrumb()

        // Emissions are observed on the main thread, and each list replaces all current rows
        // through clear and addAll before the view is refreshed.
        rxDisposables.add(
                bound.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<List<T>> {
                            @Throws(Exception::class)
                            override fun accept(list: List<T>) {
                                this@RowAdapter.clear()
                                this@RowAdapter.addAll(list)
                                this@RowAdapter.notifyDataSetChanged()
                            }
                        })
        )
    }

    /*
     * RxJava 2 support (without back pressure)
     */
    constructor(context: Context, data: io.reactivex.Observable<List<T>>) : super(context, 0) {
        val bound = data.dropBreadcrumb()

        // Works like the Flowable constructor, but the source is an RxJava Observable with no
        // backpressure.
        rxDisposables.add(
                bound.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<List<T>> {
                            @Throws(Exception::class)
                            override fun accept(list: List<T>) {
                                this@RowAdapter.clear()
                                this@RowAdapter.addAll(list)
                                this@RowAdapter.notifyDataSetChanged()
                            }
                        })
        )
    }

    /*
     * When the supplied list issues an update, update the Adapter.
     */
    constructor(context: Context, data: ObservableList<T>) : super(context, 0) {
        mObservableListData = data
        // The handle is kept so that onDestroy can stop the stream.
        disposable = data.stream(object : Observer<ObservableListChange<T>> {
            override fun observe(arg: ObservableListChange<T>) {
                if (DLOG) Log.d(this.javaClass.simpleName, "updating with change " + arg)
                when (arg.operation) {
                    // ADD inserts at the change's index, but REMOVE removes by element, so with
                    // duplicate values the first equal item goes, whatever its index.
                    ObservableListChange.OPERATION.ADD -> this@RowAdapter.insert(arg.element, arg.index)
                    ObservableListChange.OPERATION.REMOVE -> this@RowAdapter.remove(arg.element)
                    null -> Log.w(TAG, "null case")
                    else -> {
                    }
                }// No-ops
                // Runs after every change, including null and unhandled operations.
                this@RowAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Clamps into 0..count-1; with 5 rows, 9 becomes 4 and -2 becomes 0. With no rows the result
     * is -1.
     */
    private fun capIndexWithinBounds(index: Int): Int {
        return Math.min(Math.max(index, 0), count - 1)
    }

    /////////////////////////////////////////////////////////
    // List-Based Adapter, non-Android Reactive Extensions //
    /////////////////////////////////////////////////////////

    /*
     * Notify the list change listener (if it exists) that we have changed the underlying structure.
     */
    private fun notifyListChangeListener() {
        // Builds a new list of the current non-null items, so the listener gets a snapshot rather
        // than the adapter's backing list.
        mListChangeListener?.onListChanged(
                ArrayList<T>().let {
                    for (position in 0..count - 1) {
                        val item = getItem(position)
                        if (item != null) it.add(item)
                    }
                    it
                }
        )
    }


    fun bindSelectionListener(listener: Observable<Box<ItemSelectionHandler<T>>>) {
        // The callback reaches the adapter through pair.first, not by capturing this, and passes
        // the box's value on as the new selection handler.
        listenerDisposable = listener.addWeakObserverImmediate(this, object : Observer<Pair<RowAdapter<T>, Box<ItemSelectionHandler<T>>>> {
            override fun observe(pair: Pair<RowAdapter<T>, Box<ItemSelectionHandler<T>>>) {
                val adapter = pair.first
                adapter.setSelectionListener(
                        pair.second.value)
            }
        })
    }

    fun canDeleteEntries(): Boolean {
        return mCanDeleteEntries
    }

    /**
     * The position is ignored, so one flag applies to every row.
     */
    override fun canDeleteItem(position: Int): Boolean {
        return mCanDeleteEntries
    }

    override fun canMoveItem(position: Int): Boolean {
        return mCanReorderEntries
    }

    fun canReorderEntries(): Boolean {
        return mCanReorderEntries
    }

    override fun deleteItems(positions: List<Int>) {
        if (mCanDeleteEntries) {
            // Walks the positions from last to first; for ascending positions [1, 3], row 3 goes
            // before row 1, so removing row 1 first can't shift the other target to index 2.
            for (i in positions.indices.reversed()) {
                val position = positions[i]
                if (DLOG) Log.d(TAG, "deleting item at position " + position)
                remove(getItem(position))
            }
            // The listener hears once, after all removals, and not at all when deletion is
            // disabled.
            notifyListChangeListener()
        } else {
            if (DLOG) Log.d(TAG, "row cannot delete items")
        }
    }

    /**
     * Each call builds a fresh row from the generator, and previousView is never reused.
     */
    override fun getView(position: Int, previousView: View?, parent: ViewGroup): View {

        // Currently you must supply a RowViewGenerator
        val view: View? = mRowViewGenerator?.createView(parent)
        if (view != null) {
            // Rows are focusable only when no selection handler is set.
            view.setFocusable(mItemSelectionListener == null)
            if (mRowViewGenerator != null)
                mRowViewGenerator!!.updateView(view, getItem(position))

            // Evaluate if we need to show the row divider
            countTemp = count
            // With 4 rows, ALL_BUT_LAST_ROW draws dividers at 0 to 2, and ONLY_LAST_ROW only at 3.
            if (    mRowDividersMode == RowDividersMode.ALL_ROWS
                    || mRowDividersMode == RowDividersMode.ALL_BUT_LAST_ROW && position < countTemp - 1
                    || mRowDividersMode == RowDividersMode.ONLY_LAST_ROW && position == (countTemp - 1) ) {
                // Draw the row divider
                dividerLayoutTemp = if (mPadDivider) R.layout.setting_row_divider_padded else R.layout.setting_row_divider
                // If the generated row already holds a divider view, that view is just shown.
                // Otherwise the row is put at index 0 of a newly inflated divider layout, ahead of
                // that layout's own children.
                val divider = view.findViewById<View>(R.id.setting_row_divider)
                if(divider!=null) {
                    // Just make the divider visible if it already exists
                    divider.setVisibility(View.VISIBLE)
                    return view
                } else {
                    // Create a LinearLayout for this view
                    val layout = LayoutInflater.from(parent.context).inflate(dividerLayoutTemp, parent, false) as LinearLayout
                    layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layout.addView(view, 0)
                    return layout
                }
            }
            // Width is forced to the parent's width only on this path, where no divider is drawn.
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().width = parent.width
            }
            return view
        } else {
            // If no view created, just create an empty view that fills its parent.
            return View(parent.getContext())
        }
    }

    override fun moveItem(currentPosition: Int, targetPosition: Int) {
        if (!mCanReorderEntries) {
            if (DLOG) Log.d(TAG, "moveItem() - move items disabled for this list")
            return
        }
        // The clamp uses the count from before the removal. With 5 rows, a move from 1 to 7
        // becomes 4, and inserting at 4 into the remaining 4 items appends the item.
        val adjustedTargetPosition = capIndexWithinBounds(targetPosition)
        if (DLOG) Log.d(TAG, "moveItem() " + currentPosition + " to " + adjustedTargetPosition)
        val item = getItem(currentPosition)
        // Removal goes by item, so with duplicates the first equal item is the one moved.
        remove(item)
        insert(item, adjustedTargetPosition)
        notifyListChangeListener()
    }

    fun onDestroy() {
        // Releases both observers and drops the selection handler. CompositeDisposable.clear
        // disposes the Rx subscriptions but leaves the container usable.
        if (disposable != null) disposable!!.dispose()
        if (listenerDisposable != null) listenerDisposable!!.dispose()

        disposable = null
        listenerDisposable = null
        mItemSelectionListener = null
        rxDisposables.clear()
    }

    /*
     * Item click listener. This is NOT the item long-click listener.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (mItemSelectionListener != null) {
            // The clicked position goes straight to getItem, and nothing happens when no handler
            // is set.
            mItemSelectionListener!!.onSelected(getItem(position))
        }
    }

    fun setEntriesDeletable(canDelete: Boolean) {
        mCanDeleteEntries = canDelete
    }

    fun setEntriesReorderable(canReorder: Boolean) {
        mCanReorderEntries = canReorder
    }

    fun setListChangeListener(listener: ListChangeListener<T>) {
        mListChangeListener = listener
    }

    fun setPadDivider(padDivider: Boolean) {
        mPadDivider = padDivider
    }

    open fun setRowViewGenerator(viewGenerator: RowViewGenerator<T>) {
        mRowViewGenerator = viewGenerator
    }

    fun setSelectionListener(listener: ItemSelectionHandler<T>?) {
        mItemSelectionListener = listener
    }

    fun showRowDividers(rowDividerMode: RowDividersMode) {
        mRowDividersMode = rowDividerMode
    }

    override fun targetPositionForMove(currentPosition: Int, suggestedPosition: Int): Int {
        // Uses the same clamp as capIndexWithinBounds, including -1 when the list is empty.
        return Math.min(Math.max(suggestedPosition, 0), count - 1)
    }

    companion object {

        /**
         * Stays false, so every debug log guarded by it is skipped.
         */
        private val DLOG = false
        private var TAG = "RowAdapter"
    }
}
