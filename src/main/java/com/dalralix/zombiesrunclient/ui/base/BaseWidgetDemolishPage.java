package com.dalralix.zombiesrunclient.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.dalralix.errors.AppError;
import com.dalralix.errors.Result;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.base.editors.BuildingEditor;
import com.dalralix.zombiesrunclient.base.editors.ConstructionBuilder;

/**
 * Controller for BaseWidgetDemolish page.
 */
public class BaseWidgetDemolishPage extends BaseWidgetPage {
    /**
     * Create controller for the demolish page.
     * @param editor the BuildingEditor, for removal of building.
     * @param context the application context.
     * @param backHandler the handler for going back after demolition.
     */
    public BaseWidgetDemolishPage(@NonNull final BuildingEditor editor,
                                  Context context, final @NonNull BackHandler backHandler) {
        super(context);
        mView = inflate(R.layout.base_widget_demolish_page);

        final Button button = (Button) mView.findViewById(R.id.demolishButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deleter is fetched at click time, so it reflects the building's current
                // state. On failure nothing happens and the page stays open.
                Result<ConstructionBuilder, AppError> removalResult = editor.getDeleter();
                if (removalResult.didSucceed()) {
                    removalResult.getValue().build();
                    // Navigation back happens only after the removal has been built.
                    backHandler.goBack();
                }
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return mContext.getString(R.string.base_widget_page_demolish);
    }
}
