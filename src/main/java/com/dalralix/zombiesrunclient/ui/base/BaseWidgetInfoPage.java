/*
 * Builds a building information page whose text is the structure's caption, set once, and whose
 * image is recomputed from the asset provider each time the building's update signal fires.
 */
package com.dalralix.zombiesrunclient.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.react.ImageViewProperties;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.base.layers.BuildingAssetProvider;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;

/**
 * BaseWidgetInfoPage provides a page with the description and image of some building.
 */
public class BaseWidgetInfoPage extends BaseWidgetPage {
    public BaseWidgetInfoPage(ResolvedBuilding building, Context context, @NonNull final BuildingAssetProvider mAssetProvider) {
        super(context);
        mView = inflate(R.layout.base_widget_info_page);
        TextView aboutText = (TextView) mView.findViewById(R.id.description);
        // Set only once; later building changes do not refresh this text.
        aboutText.setText(building.getStructure().getCaption());

        // Update bitmap any time building is changed.
        ImageView imageView = (ImageView) mView.findViewById(R.id.image);
        Observable<Bitmap> bitmap = building.getUpdateSignal().map(new Mapper<Boolean, Bitmap>() {
            @Override
            public Bitmap map(Boolean ignored) {
                // Each update, whatever its Boolean value, asks the asset provider for the
                // building's current asset and takes its bitmap.
                return mAssetProvider.getAsset(building).getBitmap();
            }
        });
        // The image view then shows that bitmap as it changes.
        ImageViewProperties.INSTANCE.bindBitmapProperty(imageView, bitmap);
    }

    @NonNull
    @Override
    public String getName() {
        return mContext.getString(R.string.base_widget_page_info);
    }
}
