/*
 * Combines an ordered list of child adapters into one flat RecyclerView list, where a global
 * position belongs to the first child whose running item count exceeds it. Each child's view types
 * are shifted by its index times VIEW_TYPE_OFFSET so that onCreateViewHolder can route back to
 * that child. A NestedAdapterDataObserver on every child re-sends that child's change
 * notifications on this adapter, shifted by the child's offset. Child lists arrive from the
 * Flowable on the main thread and replace the sections through update, until detaching unregisters
 * everything and ends the subscription.
 */
package com.dalralix.listview

import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.react.dropBreadcrumb
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Recycler Adapter capable of adding sections based off input subadapters.
 * Only views within each sub adapter adapters can be rebound.
 * There isn't a solution on how to rebind views bounded by multiple adapters yet
 */
class RecyclerAdapterSectioned<T: RecyclerView.ViewHolder>(adapters: Flowable<List<RecyclerView.Adapter<out T>>>): RecyclerView.Adapter<T>(), RowDividerAdapter {
    /**
     * A child at index i reports view type t as i * 10000 + t, so child 2 with type 3 becomes
     * 20003; decoding with / and % gives back the same pair only when t lies in 0 until 10000.
     */
    companion object {
        // used for view type integer offsetting
        private const val VIEW_TYPE_OFFSET = 10000
    }

    // helper class to ensure notifiers are performed on the real parent easily
    // when this section applies the view a weak reference to the parent is passed on
    class NestedAdapterDataObserver(parent: RecyclerAdapterSectioned<*>?, child: RecyclerView.Adapter<*>?) : RecyclerView.AdapterDataObserver() {
        /**
         * Both references are weak, so an observer left on a child keeps neither adapter alive; a
         * callback returns without notifying once a reference it needs is cleared.
         */
        private val parentAdapterRef: WeakReference<RecyclerAdapterSectioned<*>?>
        private val childAdapterRef: WeakReference<RecyclerView.Adapter<*>?>
        override fun onChanged() {
            super.onChanged()
            val parent = parentAdapterRef.get() ?: return
            parent.notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            val parent = parentAdapterRef.get()
            val child = childAdapterRef.get()
            if (parent == null || child == null) {
                return
            }
            // With children of 3 and 5 items, a change at position 1 of the second child is
            // reported at 3 + 1 = 4; the offset is looked up on each call, so it reflects the
            // current counts of earlier children.
            parent.notifyItemRangeChanged(parent.getAdapterOffset(child) + positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            val parent = parentAdapterRef.get()
            val child = childAdapterRef.get()
            if (parent == null || child == null) {
                return
            }
            parent.notifyItemRangeChanged(parent.getAdapterOffset(child) + positionStart, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            val parent = parentAdapterRef.get()
            val child = childAdapterRef.get()
            if (parent == null || child == null) {
                return
            }
            parent.notifyItemRangeInserted(parent.getAdapterOffset(child) + positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            val parent = parentAdapterRef.get()
            val child = childAdapterRef.get()
            if (parent == null || child == null) {
                return
            }
            // A move stays inside one child, so both ends are shifted by the same offset.
            val offset = parent.getAdapterOffset(child)
            parent.notifyItemMoved(offset + fromPosition, offset + toPosition)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            val parent = parentAdapterRef.get()
            val child = childAdapterRef.get()
            if (parent == null || child == null) {
                return
            }
            parent.notifyItemRangeRemoved(parent.getAdapterOffset(child) + positionStart, itemCount)
        }

        init {
            parentAdapterRef = WeakReference<RecyclerAdapterSectioned<*>?>(parent)
            childAdapterRef = WeakReference(child)
        }
    }

    /**
     * Keeps the exact observer instance registered on each child, so update, setHasStableIds and
     * detach can unregister that same instance.
     */
    private val adapterObserverMap = LinkedHashMap<RecyclerView.Adapter<out T>, NestedAdapterDataObserver>()
    /**
     * The order of this list is the section order, and every position and view-type mapping below
     * walks it from the start.
     */
    private val adapters = ArrayList<RecyclerView.Adapter<out T>>()

    private var adapterFlowDisposable: Disposable? = null

    /**
     * Old observers are removed before the lists are cleared, because afterwards nothing would
     * record them and dropped children would keep forwarding changes here; one full notify follows
     * because every offset may have moved.
     */
    internal fun update(adapters: List<RecyclerView.Adapter<out T>>) {
        for (adapter in this.adapters) {
            val adapterObserver = adapterObserverMap.get(adapter)
            if (adapterObserver != null) {
                adapter.unregisterAdapterDataObserver(adapterObserver)
            }
        }

        this.adapters.clear()
        adapterObserverMap.clear()

        this.adapters.addAll(adapters)
        for (adapter in adapters) {
            val nestedObserver = NestedAdapterDataObserver(this, adapter)
            adapter.registerAdapterDataObserver(nestedObserver)
            adapterObserverMap.put(adapter, nestedObserver)
        }

        notifyDataSetChanged()
    }

    /**
     * Appends a section after all current ones, so its rows start at the previous total item
     * count.
     */
    fun addAdapter(adapter: RecyclerView.Adapter<out T>) {
        val nestedObserver = NestedAdapterDataObserver(this, adapter)
        adapter.registerAdapterDataObserver(nestedObserver)
        adapters.add(adapter)
        adapterObserverMap.put(adapter, nestedObserver)
        notifyDataSetChanged()
    }

    init {
        // The subscriber holds only a weak reference, so lists arriving after this adapter is
        // collected are ignored; update runs on the main thread because it notifies the
        // RecyclerView, and an error is only logged, after which no further lists arrive.
        val parentRef = WeakReference(this)
        adapterFlowDisposable = adapters.dropBreadcrumb()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it -> parentRef.get()?.update(it)
                        },
                        { error -> Log.e("RecyclerAdapterSect", "error during update", error) })
    }

    /**
     * Sums the item counts of the children before target; if target is not in the list, the total
     * item count is returned.
     */
    fun getAdapterOffset(target: RecyclerView.Adapter<*>): Int {
        var offset = 0
        for (adapter in adapters) {
            if (adapter == target) {
                return offset
            }
            offset += adapter.itemCount
        }
        return offset
    }

    override val rowDividersMode = DividerItemDecoration.Mode.NONE

    /** Each section decides for its own rows. */
    override fun showDivider(position: Int): Boolean {
        // A child that is not a RowDividerAdapter, or a position past the end, gives no divider.
        var previousItemCount = 0
        for (adapter in adapters) {
            val positionInAdapter = position - previousItemCount
            if (positionInAdapter < adapter.itemCount) {
                return (adapter as? RowDividerAdapter)?.showDivider(positionInAdapter) ?: false
            }
            previousItemCount += adapter.itemCount
        }
        return false
    }

    override fun getItemCount(): Int {
        var itemCount = 0
        for (adapter in adapters) {
            itemCount += adapter.itemCount
        }
        return itemCount
    }

    override fun getItemId(position: Int): Long {
        var previousItemCount = 0
        for (adapter in adapters) {
            val positionInAdapter = position - previousItemCount
            if (positionInAdapter < adapter.itemCount) {
                return adapter.getItemId(positionInAdapter)
            }
            previousItemCount += adapter.itemCount
        }
        return RecyclerView.NO_ID
    }

    /**
     * With children of 2 and 4 items, position 3 is row 1 of the second child, giving 10000 plus
     * that child's own type; a position past the end throws.
     */
    override fun getItemViewType(position: Int): Int {
        var previousItemCount = 0
        var previousViewTypeTotal = 0
        for (adapter in adapters) {
            val positionInAdapter = position - previousItemCount
            if (positionInAdapter < adapter.itemCount) {
                return previousViewTypeTotal + adapter.getItemViewType(positionInAdapter)
            }
            previousItemCount += adapter.itemCount
            previousViewTypeTotal += VIEW_TYPE_OFFSET
        }
        throw IllegalArgumentException("not found view type in adapters")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        for (adapter in adapters) {
            adapter.onAttachedToRecyclerView(recyclerView)
        }
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        // all adapters in this list should take the same type
        val fixedAdapters = ArrayList<RecyclerView.Adapter<T>>()
        // The unchecked cast lets a holder typed by this adapter be passed to a child declared
        // with a subtype of T.
        for (o in adapters) {
            if (o is RecyclerView.Adapter<*>) {
                fixedAdapters.add(o as RecyclerView.Adapter<T>)
            }
        }

        var previousItemCount = 0
        for (adapter in fixedAdapters) {
            val itemCount = adapter.itemCount
            val positionInAdapter = position - previousItemCount
            if (positionInAdapter < itemCount) {
                // If the holder was created by a different child than the one binding it, the cast
                // fails here and is only logged.
                try {
                    adapter.onBindViewHolder(holder, positionInAdapter)
                } catch (exception: ClassCastException) {
                    Log.e("RecyclerAdapterSection", "error attemping to bind view holder to wrong adapter", exception)
                }
                // Stops at the first child that owns the position, and a position past the end
                // binds nothing.
                break
            }
            previousItemCount += itemCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        // Reverses getItemViewType: 20003 gives child index 2 and child type 3, so the child that
        // reported the type creates the holder.
        val adapterId = viewType / VIEW_TYPE_OFFSET
        val adapterViewTypeId = viewType % VIEW_TYPE_OFFSET
        return adapters[adapterId].onCreateViewHolder(parent, adapterViewTypeId)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // This also drops all sections and disposes the subscription, so later lists from the
        // Flowable are not applied and only addAdapter can add sections again.
        for (adapter in adapters) {
            val adapterObserver = adapterObserverMap.get(adapter)
            if (adapterObserver != null) {
                adapter.unregisterAdapterDataObserver(adapterObserver)
            }
        }
        for (adapter in adapters) {
            adapter.onDetachedFromRecyclerView(recyclerView)
        }
        adapters.clear()
        adapterObserverMap.clear()

        adapterFlowDisposable?.dispose()
    }

    /**
     * Children do not receive the observer; their changes reach it offset through the nested
     * observers.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        // RecyclerView.Adapter throws from setHasStableIds while observers are registered, so this
        // must run before a RecyclerView observes this adapter, and each child's nested observer
        // is removed around its own call.
        super.setHasStableIds(hasStableIds)
        for (adapter in adapters) {
            val adapterObserver = adapterObserverMap.get(adapter)
            if (adapterObserver != null) {
                adapter.unregisterAdapterDataObserver(adapterObserver)
            }
            adapter.setHasStableIds(hasStableIds)
            if (adapterObserver != null) {
                adapter.registerAdapterDataObserver(adapterObserver)
            }
        }
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
    }
}
