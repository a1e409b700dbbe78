/*
 * Feeds a RecyclerView from a Flowable of lists. Each emitted list is diffed on the main thread
 * against the current data, replaces it, and the diff is dispatched to the adapter as change
 * notifications. A ViewHolderGenerator creates and binds the rows, and the adapter also tells the
 * divider decoration which rows get a divider. The subscription starts at construction and is
 * cleared when the adapter is detached from a RecyclerView. It starts again on the next attach if
 * none is active.
 */
package com.dalralix.listview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.react.dropBreadcrumb
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

open class RecyclerAdapterRow<D, T : RecyclerView.ViewHolder>(
    private val dataFlow: Flowable<List<D>>,
    private val viewHolderGenerator: ViewHolderGenerator<D, T>,
    private val idComparator: Function2<D, D, Boolean>,
    private val equatable: Function2<D, D, Boolean>
) : RecyclerView.Adapter<T>(), RowDividerAdapter {

    /**
     * Guards data so that binding a row and swapping in a new list never overlap.
     */
    private val dataLockObject = Any()

    override var rowDividersMode = DividerItemDecoration.Mode.NONE

    fun showRowDividers(mode: DividerItemDecoration.Mode) {
        rowDividersMode = mode
    }

    override fun showDivider(position: Int): Boolean = when (rowDividersMode) {
        DividerItemDecoration.Mode.NONE -> false
        DividerItemDecoration.Mode.ALL_ROWS -> true
        // With 4 items, ALL_BUT_LAST_ROW gives dividers at positions 0 to 2, and ONLY_LAST_ROW
        // only at 3.
        DividerItemDecoration.Mode.ALL_BUT_LAST_ROW -> position < itemCount - 1
        DividerItemDecoration.Mode.ONLY_LAST_ROW -> position == itemCount - 1
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: T, position: Int) {
        synchronized(dataLockObject) {
            // A position past the end binds nothing. Binding is also skipped unless the holder's
            // runtime class is exactly the generator's type, so subclasses of it are not bound.
            data.getOrNull(position)?.let {
                @Suppress("UNCHECKED_CAST")
                if (viewHolderGenerator.type == viewHolder::class.java) viewHolderGenerator.bind(
                    it,
                    viewHolder,
                    position
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        return viewHolderGenerator.create(LayoutInflater.from(parent.context), parent, viewType)
    }


    /**
     * Declared before the init block, so data and disposables exist when subscribeData first runs.
     * data starts empty, so itemCount is 0 until the first emission.
     */
    private var data = emptyList<D>()

    private val disposables = CompositeDisposable()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The constructor has already subscribed. This guard avoids a second subscription on the
        // first attach and resubscribes after a detach has cleared the container.
        if (disposables.size() == 0) subscribeData()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.clear()
    }

    override fun onViewDetachedFromWindow(holder: T) {
        super.onViewDetachedFromWindow(holder)
        (holder as? DisposingAdapterViewHolder)?.onDetachedFromWindow()
    }

    init {
        subscribeData()
    }

    private fun subscribeData() {
        // The consumer holds the adapter only weakly, so an emission that arrives after the
        // adapter is gone does nothing.
        val weakSelf = WeakReference(this)
        disposables.add(
            dataFlow
                .dropBreadcrumb()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<D>> {
                    override fun accept(collection: List<D>?) {
                        weakSelf.get()?.apply {
                            synchronized(dataLockObject) {
                                // RecyclerDiffUtil receives the old data, the new list and both
                                // comparison functions; a null list fails at the non-null
                                // assertion.
                                val result =
                                    DiffUtil.calculateDiff(
                                        RecyclerDiffUtil(
                                            data,
                                            collection!!,
                                            idComparator,
                                            equatable
                                        )
                                    )
                                // data must be swapped before dispatchUpdatesTo, because the
                                // notifications make the RecyclerView read itemCount and bind rows
                                // from the new list.
                                data = collection

                                result.dispatchUpdatesTo(this)
                            }
                        }
                    }
                })
        )
    }

    /**
     * Holder with its own CompositeDisposable, which the adapter clears when the holder's view
     * leaves the window, so whatever was added to it ends with the view.
     */
    open class DisposingAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val disposables: CompositeDisposable by lazy {
            CompositeDisposable()
        }

        fun onDetachedFromWindow() {
            disposables.clear()
        }
    }

    /**
     * Creates a holder for a view type and binds one item into it. type must equal the holder's
     * runtime class for bind to be called.
     */
    interface ViewHolderGenerator<D, T> {
        val type: Class<T>
        fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): T
        fun bind(data: D, viewHolder: T, position: Int)
    }
}
