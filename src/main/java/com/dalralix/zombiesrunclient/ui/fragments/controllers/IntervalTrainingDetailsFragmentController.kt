/*
 * Lets the user edit an interval-training workout's name and its ordered list of activities. At
 * construction the activities are copied from the workout controller into a local observable list.
 * The list view shows that list in a reorderable row adapter, followed by a single "add" row, both
 * joined by a sectioned adapter. Deleting, dragging and adding change only the local list, which
 * is written back to the controller with setActivites when back is pressed. The title is saved
 * through setName whenever it loses focus, and on first run it takes focus and forces the keyboard
 * open.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.TextView

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableArrayList
import com.dalralix.listview.EditableListView
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.ListChangeListener
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.IntervalActivityRowListener
import com.dalralix.zombiesrunclient.ui.views.generators.IntervalDetailRowViewGenerator
import com.dalralix.zombiesrunclient.utils.UIHelper

import java.util.ArrayList
import java.util.HashMap

/**
 * mIsFirstRun is a var so loadContent can clear it; a later loadContent on the same controller
 * then skips the first-run focus handling.
 */
class IntervalTrainingDetailsFragmentController(environment: Environment,
                                                private val mWorkoutController: IntervalTrainingWorkoutController,
                                                private val mPaceDurations: Observable<HashMap<IntervalDetails.IntervalTrainingActivityType, List<Int>>>,
                                                private var mIsFirstRun: Boolean) : FragmentController(environment, "interval_training_details") {

    /**
     * Stays null until loadContent runs, so onBackPressed checks it before hiding the keyboard.
     */
    private var mTitleView: EditText? = null
    /**
     * Working copy of the workout's activities that every row edit goes to; the controller sees
     * these edits only in onBackPressed.
     */
    private val mActivites: ObservableArrayList<IntervalTrainingActivity>

    init {
        setToolbarActionOverride(true)
        // If getActivities returns null, the list starts empty instead.
        mActivites = ObservableArrayList<IntervalTrainingActivity>(mWorkoutController.getActivities() ?: emptyList())
    }

    private fun bindWorkoutList(view: View, context: Context) {
        val listView = view.findViewById(R.id.workout_details_list) as EditableListView
        val newEntryAdapter = getNewEntryAdapter(context, listView)
        val activityListAdapter = getActivityListAdapter(context, listView)

        // The activity rows come first and the new-entry row last, so the add row always sits
        // under the list.
        val adapterCollection = ArrayList<ListAdapter>()
        adapterCollection.add(activityListAdapter)
        adapterCollection.add(newEntryAdapter)

        val adapter = SectionedListAdapter(adapterCollection)
        listView.setEditableAdapter(adapter)
        // The sectioned adapter also handles item clicks, presumably routing each to the section
        // that owns the clicked position.
        listView.onItemClickListener = adapter
    }

    /**
     * Every added entry starts as WALK with the value 30; the user edits it from its row.
     */
    fun createNewActivity(): IntervalTrainingActivity {
        return IntervalTrainingActivity(IntervalDetails.IntervalTrainingActivityType.WALK, 30)
    }

    private fun getActivityListAdapter(context: Context, listView: EditableListView): ListAdapter {
        val adapter = RowAdapter(context, mActivites)
        adapter.setEntriesReorderable(true)
        adapter.setRowViewGenerator(IntervalDetailRowViewGenerator(context, mPaceDurations, object : IntervalActivityRowListener {
            override fun onDeletePressed(workoutController: IntervalTrainingActivity) {
                mActivites.remove(workoutController)
            }

            override fun onStartMoveItem(item: IntervalTrainingActivity): Boolean {
                if (DLOG) {
                    Log.d(TAG, "onHandleMoveEvent() " + item)
                }

                // The position is looked up at press time, so it matches the current order after
                // earlier drags or deletes.
                val position = adapter.getPosition(item)
                listView.attemptToStartDraggingEntry(position)
                return false
            }
        }))
        adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)
        adapter.setListChangeListener(object : ListChangeListener<IntervalTrainingActivity> {
            override fun onListChanged(newList: List<IntervalTrainingActivity>) {
                if (DLOG) {
                    val sb = StringBuilder()
                    sb.append("new list:")
                    for (item in newList) {
                        sb.append("\n\t ").append(item.typeObservable.current?.toString() ?: "")
                    }
                    Log.d(TAG, sb.toString())
                }

                // The contents are replaced in place rather than assigning a new list, because the
                // adapter and the delete listener hold this same mActivites object.
                mActivites.clear()
                mActivites.addAll(newList)
                adapter.notifyDataSetChanged()
            }
        })

        return adapter
    }

    private fun getNewEntryAdapter(context: Context, listView: EditableListView): ListAdapter {
        return LayoutSingleRowAdapter(context, R.layout.zr7_interval_new_activity_row, object : ViewDataBinder<Void> {
            override fun bind(view: View, value: Void?) {
                // Hides the add row while the list is in selection mode; the !! fails if the
                // selection-mode observable ever emits null.
                ViewProperties.bindVisibilityProperty(view, listView.getIsInSelectionMode().map({ isInSelectionMode -> if (isInSelectionMode!!) View.GONE else View.VISIBLE }))
                val onClickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Taps are ignored in selection mode, which matches the row being hidden
                        // then.
                        if (!listView.isInSelectionMode()) {
                            val newActivity = createNewActivity()

                            // If the controller has no current workout, the new activity is
                            // dropped and nothing is added.
                            if (mWorkoutController.workout.current == null) {
                                return
                            }

                            mActivites.add(newActivity)
                        }
                    }
                }
                // The button and its text share one listener, so tapping either one adds an entry.
                view.findViewById<View>(R.id.action_button).setOnClickListener(onClickListener)
                view.findViewById<View>(R.id.action_button_text).setOnClickListener(onClickListener)
            }
        })
    }

    override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        // The overlay toolbar mode is applied on every call, including the call in onBackPressed.
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
        return fragment
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_interval_training_detail
    }

    override fun loadContent(fragment: DelegatedFragment,
                             root: View,
                             context: Context,
                             environment: Environment) {
        // bindTitle must run before the first-run block below, because that block captures the
        // listener bindTitle installs.
        val titleView = root.findViewById(R.id.workout_title) as EditText
        mTitleView = titleView
        bindTitle(titleView, context, mWorkoutController)
        bindWorkoutList(root, context)

        // First-run mode replaces the focus listener that bindTitle just installed, so this
        // listener must save the name itself. The bindTitle listener is put back after the first blur.
        if (mIsFirstRun) {
            // start user off in a "new workout state" if this is their first time
            val titleFocusListener = titleView.onFocusChangeListener
            // On focus the keyboard is forced open. On blur this listener saves the name, hides
            // the keyboard and restores the captured listener, so it only handles the first focus
            // cycle.
            titleView.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // focused on the title view, show keyboard
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                    } else {
                        if (DLOG) {
                            Log.d(TAG, "focus moved away from title view")
                        }

                        mWorkoutController.setName(titleView.text.toString())

                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(titleView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        titleView.onFocusChangeListener = titleFocusListener
                    }
                }
            }
            // Requesting focus fires the hasFocus branch above, so the user starts typing a name
            // straight away.
            titleView.requestFocus()

            // The flag is cleared at once rather than on blur, so only one first-run listener is
            // ever installed.
            mIsFirstRun = false
        }
    }

    override fun onBackPressed() {
        if (DLOG) {
            Log.d(TAG, "onBackPressed()")
        }

        // The property is copied to a local so the null check can smart-cast it.
        val titleView = mTitleView
        val activity = getFragment().activity

        if (titleView != null && activity != null) {
            if (DLOG) {
                Log.d(TAG, "> hiding keyboard")
            }

            hideKeyboard(activity, titleView)
        }

        if (DLOG) {
            Log.d(TAG, "> setting activities")
        }

        // Activity edits reach the controller only here, and nothing else in this class saves
        // them.
        mWorkoutController.setActivites(mActivites.snapshot)

        // The parent's back handling runs only after the activities have been saved.
        super.onBackPressed()
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_interval_training_details)
    }

    companion object {
        val TAG = IntervalTrainingDetailsFragmentController::class.java.simpleName
        /**
         * DLOG is a constant false, so every logging block guarded by it is skipped.
         */
        val DLOG = false

        private fun bindTitle(titleView: EditText, context: Context, controller: IntervalTrainingWorkoutController) {
            UIHelper.adjustViewMarginsToAccountForStatusBar(titleView)
            // The title text follows the workout's name through this mapped observable and is
            // bound at the end.
            val titleObs = controller.workout.map { workout -> workout.name }
            titleView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    if (DLOG) {
                        Log.d(TAG, "onEditorAction() " + actionId)
                    }

                    // A null event means the action came from the keyboard's action button rather
                    // than a key press, so it ends editing like DONE. An Enter key event with any
                    // other action returns false and leaves editing to default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE || event == null) {
                        if (DLOG) {
                            Log.d(TAG, "finished editing title")
                        }

                        // Clearing focus fires the focus listener, which saves the name through
                        // setName (or the first-run listener, if it is still installed).
                        titleView.clearFocus()
                        hideKeyboard(context, titleView)

                        return true
                    }

                    return false
                }
            })
            titleView.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (!hasFocus) {
                        if (DLOG) {
                            Log.d(TAG, "focus moved away from title view")
                        }

                        // The name is saved on each blur, even if it did not change.
                        controller.setName(titleView.text.toString())
                    }
                }
            }

            // Bound last, after both listeners are in place, so text pushed from the workout fills
            // the field while the user is not editing.
            TextViewProperties.bindTextProperty(titleView, titleObs)
        }

        /**
         * The flags are 0 here, while the first-run listener uses HIDE_NOT_ALWAYS.
         */
        internal fun hideKeyboard(context: Context, titleView: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                    titleView.windowToken,
                    0)
        }
    }
}
