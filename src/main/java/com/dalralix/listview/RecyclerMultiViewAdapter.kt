/*
 * Shows a stream of item lists in a RecyclerView, where each item picks its view type and binds
 * its own view holder. The adapter subscribes to the stream when it is built and again on
 * reattach. Each new list is taken on the main thread, diffed against the current one with the two
 * comparison lambdas, swapped in, and the changes are dispatched. View holders come from a
 * registry keyed by view type, so every type must be registered before RecyclerView asks for it.
 * One lock guards the list swap and every read of the list.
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

import java.lang.ref.WeakReference

/**
 * idComparator and equatable are handed unchanged to RecyclerDiffUtil for every diff.
 */
open class RecyclerMultiViewAdapter<T : RecyclerView.ViewHolder, I: RecyclerMultiViewAdapter.AdapterItem<T>>(
        private val itemsFlow: Flowable<List<I>>,
        private val idComparator: (I, I) -> Boolean,
        private val equatable: (I, I) -> Boolean
) : RecyclerView.Adapter<T>() {
    interface Item {
        val viewType: Int

        fun bindViewHolder(viewHolder: RecyclerView.ViewHolder)

        fun onDetachedFromWindow()
    }

    abstract class AdapterItem<T : RecyclerView.ViewHolder>(override val viewType: Int) : Item {
        override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
            // The cast is unchecked because T is erased, so the holder passed in must be the type
            // the concrete item expects.
            bind(viewHolder as T)
        }

        abstract fun bind(viewHolder: T)
    }

    abstract class DisposingAdapterItem<T : RecyclerView.ViewHolder>(override val viewType: Int) : AdapterItem<T>(viewType) {
        /**
         * Created lazily, so items that never add a subscription never allocate one.
         */
        val disposables: CompositeDisposable by lazy { CompositeDisposable() }

        override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
            // A recycled holder can be bound again, so subscriptions from the previous bind are
            // dropped before binding anew.
            disposables.clear()
            bind(viewHolder as T)
        }

        override fun onDetachedFromWindow() {
            disposables.clear()
        }
    }

    inner class ViewHolderProvider<T : RecyclerView.ViewHolder> {
        /**
         * Each view type maps to a pair of layout resource id and the factory that wraps the
         * inflated view.
         */
        private val viewHolderFactories = HashMap<Int, Pair<Int, (View) -> T>>()

        fun provideViewHolder(viewGroup: ViewGroup, viewType: Int): T {
            // An unregistered view type makes this throw a NullPointerException.
            val creator = viewHolderFactories[viewType]!!
            // The view is not attached to the parent here because RecyclerView adds it itself.
            return creator.second(LayoutInflater.from(viewGroup.context).inflate(creator.first, viewGroup, false))
        }

        fun registerViewHolderFactory(viewType: Int, layoutId: Int, viewHolderFactory: (View) -> T) {
            viewHolderFactories[viewType] = Pair(layoutId, viewHolderFactory)
        }
    }

    val viewHolderProvider: ViewHolderProvider<T>
        get() = _viewHolderProvider
    protected var items: List<I> = listOf()
    private val dataLockObject = Object()
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val _viewHolderProvider = ViewHolderProvider<T>()

    init {
        subscribeItems()
    }

    private fun subscribeItems() {
        // The subscription holds the adapter only weakly, so once the adapter is collected,
        // emissions are ignored.
        val weakSelf = WeakReference(this)
        disposables.add(itemsFlow
                .dropBreadcrumb()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val self = weakSelf.get() ?: return@subscribe
                    synchronized(dataLockObject) {
                        // Diff the old list against the new one and dispatch only the changes
                        val result = DiffUtil.calculateDiff(RecyclerDiffUtil(self.items, it, self.idComparator, self.equatable))
                        // The diff must run against the old list first, and dispatch must follow
                        // the swap so callbacks read the new list.
                        self.items = it
                        result.dispatchUpdatesTo(self)
                    }
                })
    }

    override fun getItemCount(): Int {
        return synchronized(dataLockObject) { items.count() }
    }

    override fun getItemViewType(position: Int): Int {
        return synchronized(dataLockObject) { items[position].viewType }
    }

    override fun onBindViewHolder(viewHolder: T, position: Int) {
        synchronized(dataLockObject) {
            items[position].bindViewHolder(viewHolder)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): T {
        return _viewHolderProvider.provideViewHolder(viewGroup, viewType)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // An empty container means no live subscription. For example, construction subscribes
        // (size 1), the first attach skips, detach clears (size 0), and the next attach
        // resubscribes.
        if (disposables.size() == 0) subscribeItems()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        // After detaching, no further list updates arrive until reattaching resubscribes.
        disposables.clear()
    }

    override fun onViewDetachedFromWindow(holder: T) {
        super.onViewDetachedFromWindow(holder)

        // View holders that themselves implement Item are notified, as is the item at the holder's position.
        if (holder is Item) {
            holder.onDetachedFromWindow()
        }
        synchronized(dataLockObject) {
            // adapterPosition can be -1 or past the end after an update, and then getOrNull gives
            // null and no item is notified.
            items.getOrNull(holder.adapterPosition)?.onDetachedFromWindow()
        }
    }
}
