/*
 * Shows one codex category as a screen: a list of entry rows bound to the screen model's data
 * stream, with the model's title on the toolbar and its caption as the empty message. One
 * visibility stream derived from the data drives the list, and its inverse drives the empty
 * message, so exactly one of the two shows at a time. Each row binds an entry's text, optional
 * icon, background colour and optional click action.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexCategoryScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexEntryModel

class CodexCategoryFragmentController(environment: Environment, private val mModel: CodexCategoryScreenModel) : FragmentController(environment, "codex_category", mModel.title) {
	init {
		setToolbarActionOverride(true)
	}

	override fun getFragment(): DelegatedFragment {
		// Takes the fragment from the base controller and sets the title and navigation bar on it
		// before returning it.
		val fragment = super.getFragment()

		fragment.setTitle(mModel.title)
		fragment.setShowNavigationBar(true)

		return fragment
	}

	override fun getScreenName(context: Context): String {
		return mModel.title
	}

	override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
		val emptyMessageView = view.findViewById<TextView>(R.id.empty_message)
		emptyMessageView.setText(mModel.caption)

		// The stream starts at GONE, so until the data emits, the list is hidden and the empty
		// message shows. distinctUntilChanged stops repeated non-empty lists from emitting VISIBLE
		// again.
		val visibility = mModel.data.map({if (it.isEmpty()) View.GONE else View.VISIBLE}).startWith(View.GONE).distinctUntilChanged()
		val emptyMessageVisibility = visibility.map({if (it == View.GONE) View.VISIBLE else View.GONE})
		ViewProperties.bindVisibilityProperty(emptyMessageView, emptyMessageVisibility)

		val listView = view.findViewById<ListView>(R.id.list_view)
		ViewProperties.bindVisibilityProperty(listView, visibility)

		val adapter = LayoutRowAdapter<CodexEntryModel>(context, mModel.data, R.layout.zr7_large_centred_icon_title_details_item, object : ViewDataBinder<CodexEntryModel> {
			override fun bind(view: View, model: CodexEntryModel) {
				(view.findViewById<TextView>(R.id.title)).text = model.title
				(view.findViewById<TextView>(R.id.caption)).text = model.content


				val imageView = (view.findViewById<ImageView>(R.id.icon))

				val icon = model.icon

				// A null icon leaves the image view with no bitmap bound, while the background
				// colour is set in either case.
				if (icon != null) {
					ImageViewProperties.bindBitmapResourceProperty(imageView, icon)
				}

				imageView.setBackgroundResource(model.backgroundColorResource)

				val action = model.action

				// Rows whose model has no action get no click listener, and the listener reads
				// model.action again at the moment of the click.
				if (action != null) {
					view.setOnClickListener(object : View.OnClickListener {
						override fun onClick(v: View) {
							model.action?.invoke()
						}
					})
				}
			}
		})

		// Dividers go between rows but not below the last row.
		adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)

		listView.adapter = adapter
	}


	override fun getRootLayoutId(): Int =
		R.layout.zr4_codex
}
