/*
 * Builds the main menu list. bind turns each set of menu sections into an ordered list of section
 * adapters: header, main rows, optional dynamic article rows, separator and final rows. It hands
 * that list to a SectionedListAdapter, which also becomes the list's click listener. Taps on main
 * and final rows go through MainMenuRowSelectionHandler, which swaps in the chosen fragment and
 * moves the highlight once that fragment resumes. The highlighted item is tracked in one shared
 * weak reference, PREVIOUS_MENU_ITEM, which the reset-to-home listener also rewrites to point at
 * the first main row.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.FragmentSetter
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.ui.fragments.controllers.ArticleEntryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.ResetToHome
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuArticleItem
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuItem
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuScreenModel
import com.dalralix.zombiesrunclient.utils.UIHelper
import com.dalralix.zombiesrunclient.utils.URLUtil
import java.lang.ref.WeakReference

class MainMenuViewController : ViewController() {

    companion object {

        /**
         * Here activity is used only to open article URLs, and environment only to push article
         * fragments; every other tap goes through data.fragmentSetter.
         */
        fun bind(
            context: Context,
            activity: Activity,
            environment: Environment,
            listView: ListView,
            data: MainMenuScreenModel,
            resetToHome: ResetToHome
        ) {
            // Rebuilds the list of section adapters every time the menu sections change
            val primarySectionAdapter = data.sections.map { sections ->

                val mainSectionsAdapter = LayoutRowAdapter(
                    context, sections.mainSections.items,
                    R.layout.zr4_main_menu_row, rowViewBinder
                )
                // Main and final rows each get their own handler instance, but both share
                // PREVIOUS_MENU_ITEM, so selecting in either clears the selected flag left by the
                // other.
                mainSectionsAdapter.setSelectionListener(MainMenuRowSelectionHandler(data.fragmentSetter, mainSectionsAdapter))

                val articleAdapter = LayoutRowAdapter(
                    context, sections.finalSections.items,
                    R.layout.zr4_main_menu_row, rowViewBinder
                )
                articleAdapter.setSelectionListener(MainMenuRowSelectionHandler(data.fragmentSetter, articleAdapter))

                // On reset the highlight returns to the first main row. For example, if the third
                // main row was highlighted, its flag is cleared, row 0 is marked selected and the
                // reference points at it. Both adapters are notified because the previously
                // highlighted item may belong to the final rows.
                resetToHome.setListener(object : ResetToHome.OnResetListener {
                    override fun onReset() {
                        val lastSelectedItem = MainMenuRowSelectionHandler.PREVIOUS_MENU_ITEM
                        lastSelectedItem.get()?.isSelected = false
                        if (mainSectionsAdapter.count > 0) {
                            // If row 0 is not a MainMenuItem, no row ends up selected and
                            // PREVIOUS_MENU_ITEM still points at the item just cleared.
                            val firstItem = mainSectionsAdapter.getItem(0) as? MainMenuItem
                            firstItem?.let {
                                it.isSelected = true
                                MainMenuRowSelectionHandler.PREVIOUS_MENU_ITEM = WeakReference(it)
                            }
                        }
                        mainSectionsAdapter.notifyDataSetChanged()
                        articleAdapter.notifyDataSetChanged()
                    }
                })

                // Dynamic rows exist only when dynamicSections is non-null. Their taps open the
                // article's destination URL when it has one; otherwise they push an
                // ArticleEntryFragmentController without resetting the stack to home.
                val dynamicSectionsAdapter = sections.dynamicSections?.let { dynamicSections ->

                    val adapter = LayoutRowAdapter(
                        context, dynamicSections.items,
                        R.layout.zr4_main_menu_row, articleSectionViewBinder
                    )

                    adapter.setSelectionListener(object : ItemSelectionHandler<MainMenuArticleItem> {
                        override fun onSelected(item: MainMenuArticleItem?) {
                            item?.let {
                                val destinationUrl = it.article?.destinationURL
                                if (destinationUrl != null) {
                                    URLUtil.goToUrl(activity, destinationUrl)
                                } else {
                                    val fragmentController =
                                        ArticleEntryFragmentController(
                                            environment,
                                            it.article
                                        )
                                    environment.goToFragment(fragmentController, false)
                                }
                            }
                        }
                    })
                    adapter
                }


                // The header binder ignores its Void item and reads data.title directly; the
                // padding is adjusted so the title is not drawn under the status bar.
                val headerAdapter = LayoutSingleRowAdapter<Void>(
                    context, R.layout.zr4_main_menu_header,
                    object : ViewDataBinder<Void> {
                        override fun bind(container: View, item: Void?) {
                            val headerView = container.findViewById<TextView>(R.id.title)!!
                            headerView.setText(data.title)
                            UIHelper.adjustViewPaddingToAccountForStatusBar(headerView)
                        }
                    }
                )

                // The separator layout has nothing to fill in, so its binder is empty.
                val separatorAdapter = LayoutSingleRowAdapter<Void>(
                    context, R.layout.zr4_main_menu_separator,
                    object : ViewDataBinder<Void> {
                        override fun bind(container: View, data: Void?) {
                        }
                    }
                )

                // Insertion order is the top-to-bottom order of the list; the dynamic adapter sits
                // between the main rows and the separator only when it exists.
                val sectionAdapterList: MutableList<ListAdapter> = mutableListOf()
                sectionAdapterList.add(headerAdapter)
                sectionAdapterList.add(mainSectionsAdapter)
                dynamicSectionsAdapter?.let {
                    sectionAdapterList.add(it)
                }
                sectionAdapterList.add(separatorAdapter)
                sectionAdapterList.add(articleAdapter)

                sectionAdapterList.toList()
            }

            // Because the same object is the click listener, taps reach the section adapters
            // through it rather than from the ListView directly.
            val sectionedListAdapter = SectionedListAdapter(primarySectionAdapter)
            listView.adapter = sectionedListAdapter
            listView.onItemClickListener = sectionedListAdapter
        }

        /**
         * Kept in the companion and holding no state, so one instance serves every bind call;
         * isPrimary picks the title style and isSelected picks the background.
         */
        private val rowViewBinder: ViewDataBinder<MainMenuItem> = object : ViewDataBinder<MainMenuItem> {
            override fun bind(container: View, data: MainMenuItem) {
                val image = container.findViewById<ImageView>(R.id.image)!!
                    image.setImageResource(data.iconId)
                val title = container.findViewById<TextView>(R.id.title)!!
                    title.setText(data.title)
                if (data.isPrimary) {
                    TextViewCompat.setTextAppearance(title, R.style.MainMenuPrimaryRowTitle)
                } else {
                    TextViewCompat.setTextAppearance(title, R.style.MainMenuSecondaryRowTitle)
                }
                // Only selected rows get the pressed colour here. Other rows are cleared to a
                // transparent background.
                if (data.isSelected) {
                    container.setBackgroundColor(ContextCompat.getColor(container.context, R.color.button_pressed))
                } else {
                    container.setBackgroundColor(ContextCompat.getColor(container.context, android.R.color.transparent))
                }
            }
        }

        /**
         * The icon is bound only when iconHandle is non-null, with each of its values mapped to a
         * BitmapResource. The title lookup tolerates a missing view, and article rows always use
         * the primary title style.
         */
        private val articleSectionViewBinder: ViewDataBinder<MainMenuArticleItem> = object : ViewDataBinder<MainMenuArticleItem> {
            override fun bind(container: View, data: MainMenuArticleItem) {
                val image = container.findViewById<ImageView>(R.id.image)!!
                data.article.iconHandle?.let {
                    ImageViewProperties.bindBitmapResourceProperty(image,
                        it.map {
                            BitmapResource(it)
                        }
                    )
                }
                val title = container.findViewById(R.id.title) as TextView?
                title?.let {
                    it.text = data.article.title
                    TextViewCompat.setTextAppearance(it, R.style.MainMenuPrimaryRowTitle)
                }
            }
        }
    }

    /**
     * Reacts to taps on main or final menu rows; the adapter is kept so the selection change can
     * be redrawn.
     */
    private class MainMenuRowSelectionHandler(
        private val mFragmentSetter: FragmentSetter,
        private val adapter: LayoutRowAdapter<MainMenuItem>
    ) : ItemSelectionHandler<MainMenuItem> {

        /**
         * Adopts an already selected first row as the current highlight so a later selection can
         * clear it. The main handler is constructed before the final one, so if both first rows
         * are selected the final one's item ends up stored.
         */
        init {
            if (adapter.count > 0) {
                val firstItem = adapter.getItem(0)
                if (firstItem?.isSelected == true) {
                    firstItem.isSelected = true
                    PREVIOUS_MENU_ITEM = WeakReference(firstItem)
                }
            }
        }

        /**
         * Nothing happens when the generator returns null. The highlight moves only in the resume
         * callback, once the new fragment actually resumes, and the stack is reset to home before
         * the fragment becomes current.
         */
        override fun onSelected(item: MainMenuItem) {
            val fragmentController = item.fragmentControllerGenerator.generate()
            fragmentController?.let {
                it.setOnResumeMenuAction(object : OnResumeMenuAction {
                    override fun onResume() {
                        // The weak reference may already be empty, in which case there is no
                        // previous item to clear.
                        PREVIOUS_MENU_ITEM.get()?.let {
                            it.isSelected = false
                        }
                        item.isSelected = true
                        adapter.notifyDataSetChanged()
                        PREVIOUS_MENU_ITEM = WeakReference(item)
                    }
                })
                val fragment = it.getFragment()
                mFragmentSetter.resetFragmentStackToHome()
                mFragmentSetter.setCurrentFragment(fragment, false)
            }
        }

        companion object {
            /**
             * Shared by every handler and by the reset listener. It is weak so the menu does not
             * keep an old item alive, and it starts empty, so get() returns null until a row is
             * recorded.
             */
            var PREVIOUS_MENU_ITEM = WeakReference<MainMenuItem>(null)
        }
    }

    /**
     * The callback handed to a fragment controller through setOnResumeMenuAction, which the row
     * handler uses to move the highlight when that fragment resumes.
     */
    interface OnResumeMenuAction {
        fun onResume()
    }
}
