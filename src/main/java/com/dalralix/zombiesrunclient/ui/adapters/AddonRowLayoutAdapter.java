/*
 * Binds a list of Construction entries into add-on rows, and the adapter serves as its own row
 * view generator. createView inflates the add-on row layout, and updateView fills it in from the
 * construction's metadata. Whether the construction's action succeeded decides the colours, the
 * description text and the image opacity. Colours are held as resource ids and resolved through
 * the row's context when a row is bound.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.errors.AppError;
import com.dalralix.listview.RowAdapter;
import com.dalralix.listview.RowViewGenerator;
import com.dalralix.react.ImageViewProperties;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.base.editors.Construction;
import com.dalralix.zombiesrunclient.base.editors.ConstructionMetadata;
import com.dalralix.zombiesrunclient.ui.base.BaseWidgetPage;
import com.dalralix.zombiesrunclient.ui.views.ScrollingTextView;
import com.dalralix.zombiesrunclient.utils.TypefaceProvider;

public class AddonRowLayoutAdapter extends RowAdapter<Construction> implements RowViewGenerator<Construction>
{
	private static final boolean DLOG = false;
	private static final String TAG = AddonRowLayoutAdapter.class.getSimpleName();

    /**
     * Resource ids, not colour values; each is turned into a colour by ContextCompat.getColor when
     * a row is bound.
     */
    private static final int cNormalTextColour = R.color.text_inverted;
    private static final int cAddedTextColour = R.color.color_positive_action;
    private static final int cDisabledTextColour = R.color.text_inverted_disabled;
    private static final int cDetailTextColour = R.color.text_color;
    private static final int cDetailTextErrorColour = R.color.color_main_red;

	public AddonRowLayoutAdapter(@NonNull Context context,
	                             @NonNull ObservableList<Construction> array)
	{
		super( context, array );
		// The adapter generates its own rows, so createView and updateView below are what the base
		// RowAdapter calls.
		setRowViewGenerator( this );
	}

	@Override
	public View createView( ViewGroup parent)
	{
		return View.inflate( getContext(), R.layout.zr4_addon_row, null);
	}

	@Override
	public void updateView(@NonNull View view,
						   @NonNull Construction construction)
	{
        final Context context = view.getContext();
        final ConstructionMetadata model = construction.getMetadata();
        // A successful action result is read as "affordable"; every styling choice below branches
        // on it.
        final boolean canAfford = construction.getAction().didSucceed();

        ScrollingTextView titleTextView = (ScrollingTextView) view.findViewById(R.id.title);
        
        int color = canAfford ? cNormalTextColour : cDisabledTextColour;
        titleTextView.setText(model.getTitle());
        titleTextView.setTextColor(ContextCompat.getColor(context, color));
        titleTextView.startScrolling();

        TextView detailsTextView = (TextView) view.findViewById(R.id.description);
        
        color = canAfford ? cDetailTextColour : cDetailTextErrorColour;
        // An affordable row shows the benefit description. An unaffordable one shows the action's
        // error message, which must be an AppError because of the cast.
        String details = canAfford ? model.getBenfits().getDescription() : ((AppError) construction.getAction().getError()).getMessage();
        detailsTextView.setText(details);
        detailsTextView.setTextColor(ContextCompat.getColor(context, color));
        
        TextView costsTextView = (TextView) view.findViewById(R.id.cost);
        
        // The cost is shown in the positive-action colour when affordable and in the plain detail
        // colour when not.
        color = canAfford ? cAddedTextColour : cDetailTextColour;
        String costs = BaseWidgetPage.getCostsString(model.getCost());
        costsTextView.setTypeface(TypefaceProvider.INSTANCE.getZomboidSansBold());
        costsTextView.setVisibility(View.VISIBLE);
        costsTextView.setText(costs);
        costsTextView.setTextColor(ContextCompat.getColor(context, color));


        ImageView addonImage = (ImageView) view.findViewById(R.id.image);
        
        // Unaffordable rows draw the image at half opacity, 0.5 instead of 1.0.
        float alpha = canAfford ? 1.0f : 0.5f;
        addonImage.setAlpha(alpha);
        
        ImageViewProperties.INSTANCE.setBitmapResourceProperty( addonImage, construction.getMetadata().getImage() );
	}
}
