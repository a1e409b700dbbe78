/*
 * Binds a list of StructureAddon entries into the same add-on row layout that
 * AddonRowLayoutAdapter uses, with this adapter as its own row generator. Each row shows the
 * add-on's name, benefit description and thumbnail, and makes the done marker visible. There is no
 * cost or affordability styling here.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.listview.RowAdapter;
import com.dalralix.listview.RowViewGenerator;
import com.dalralix.react.ImageViewProperties;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.structures.StructureAddon;
import com.dalralix.zombiesrunclient.ui.views.ScrollingTextView;

public class BuiltAddonRowLayoutAdapter extends RowAdapter<StructureAddon>
		implements RowViewGenerator<StructureAddon>
{
	private static final boolean DLOG = false;
	private static final String TAG = BuiltAddonRowLayoutAdapter.class.getSimpleName();

	public BuiltAddonRowLayoutAdapter(@NonNull Context context,
	                                  @NonNull ObservableList<StructureAddon> array)
	{
		super( context, array );
		// Registering itself means the base RowAdapter calls createView and updateView below for
		// every row.
		setRowViewGenerator( this );
	}

	@Override
	public View createView( ViewGroup parent )
	{
		return View.inflate( getContext( ), R.layout.zr4_addon_row, null );
	}

	@Override
	public void updateView(@NonNull View view, 
						   @NonNull StructureAddon structureAddon)
	{
		ScrollingTextView titleTextView = (ScrollingTextView) view.findViewById( R.id.title );
		titleTextView.setText( structureAddon.getName() );
		// Scrolling is started on each bind so that long names keep moving.
		titleTextView.startScrolling();

		TextView detailsTextView = (TextView) view.findViewById( R.id.description );
		detailsTextView.setText( structureAddon.getBenefitDescription() );

		ImageView buildingsImageView = (ImageView) view.findViewById( R.id.image );
		ImageViewProperties.INSTANCE.setBitmapResourceProperty(buildingsImageView,
				structureAddon.getThumbnailImage() );
		
		// Every row in this list gets the done marker; the method has no branch that hides it.
		View doneImage = view.findViewById( R.id.done );
		doneImage.setVisibility( View.VISIBLE );
	}
}
