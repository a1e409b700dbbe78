/*
 * Fills the debug menu ListView from the screen model's items using the main menu row layout.
 * Selecting a row runs the item's controller generator and shows the resulting fragment through
 * the model's FragmentSetter.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalralix.listeners.ItemSelectionHandler;
import com.dalralix.listview.LayoutRowAdapter;
import com.dalralix.listview.RowAdapter;
import com.dalralix.listview.ViewDataBinder;
import com.dalralix.zombiesrunclient.FragmentSetter;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.DebugMenuScreenModel;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuItem;

public class DebugMenuViewController extends ViewController {

	public static void bind(@NonNull Context context, ListView rv_main_menu, DebugMenuScreenModel screenModel) {
		RowAdapter<MainMenuItem> rowAdapter = new LayoutRowAdapter<>(context, screenModel.getItems(), R.layout.zr4_main_menu_row, rowViewBinder);
		rowAdapter.setSelectionListener(new RowSelectionHandler(screenModel.getFragmentSetter()));
		rv_main_menu.setAdapter(rowAdapter);
		// The adapter also serves as the item click listener, so taps reach the
		// RowSelectionHandler set just above.
		rv_main_menu.setOnItemClickListener(rowAdapter);
	}

	/**
	 * Turns a selected menu item into a fragment switch, using the FragmentSetter captured when it
	 * is built.
	 */
	private static class RowSelectionHandler implements ItemSelectionHandler<MainMenuItem> {
		private final FragmentSetter mFragmentSetter;

		public RowSelectionHandler(FragmentSetter fragmentSetter) {
			mFragmentSetter = fragmentSetter;
		}

		@Override
		public void onSelected(@NonNull MainMenuItem payload) {
			Log.i(RowSelectionHandler.class.getSimpleName(), "onSelected() " + payload.getTitle());
			FragmentController fragmentController = payload.getFragmentControllerGenerator().generate();
			// A generator may produce no controller, and then the selection changes nothing.
			if (fragmentController == null) {
				return;
			}
			DelegatedFragment fragment = fragmentController.getFragment();
			mFragmentSetter.setCurrentFragment(fragment, false);

		}
	}
	@NonNull
	private static ViewDataBinder<MainMenuItem> rowViewBinder = new ViewDataBinder<MainMenuItem>() {
		@Override
		public void bind(View view, MainMenuItem item) {
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			imageView.setImageResource(item.getIconId());
			TextView textView = (TextView) view.findViewById(R.id.title);
			textView.setText(item.getTitle());
			textView.setTextAppearance(view.getContext(), R.style.MainMenuPrimaryRowTitle);

		}
	};


}
