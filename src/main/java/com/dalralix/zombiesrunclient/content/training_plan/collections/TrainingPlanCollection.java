/*
 * Immutable view of a training plan collection for display: title, captions, banner and icon file
 * handles, the identifiers of its plans, and a colour as an int. One constructor reads a parsed
 * document and resolves images through it. The other takes plain values and resolves images only
 * when both a resource provider and a file name are given. In both paths the colour string goes
 * through ColorParser.
 */
package com.dalralix.zombiesrunclient.content.training_plan.collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;
import com.dalralix.zombiesrunclient.content.ColorParser;

import java.util.List;

public class TrainingPlanCollection {
    private final String title;
    @Nullable
    private final String caption;
    @Nullable
    private final String detailedCaption;
    @Nullable
    private final FileHandle bannerHandle;
    @Nullable
    private final FileHandle iconHandle;
    private final List<String> planIdentifiers;
    private final int associatedColor;

    /**
     * Reads the metadata and plan list from the document's script and looks up the banner and icon
     * by the metadata's file names. Each plan entry is reduced to its plan identifier.
     */
    public TrainingPlanCollection(Document<TrainingPlanCollectionScript> document) {
        final TrainingPlanCollectionScript collectionScript = document.getScript();
        final TrainingPlanCollectionScript.TrainingPlanCollectionMetadataScript metadata = collectionScript.metadata;
        this.title = metadata.title;
        this.caption = metadata.caption;
        this.detailedCaption = metadata.detailedCaption;
        this.bannerHandle = document.getResource(metadata.bannerImageFileName);
        this.iconHandle = document.getResource(metadata.icon.pngFileName);
        this.planIdentifiers = MapperUtils.map(collectionScript.plans, new Mapper<TrainingPlanCollectionScript.TrainingPlanCollectionTargetListScript, String>() {
            @Override
            public String map(@NonNull TrainingPlanCollectionScript.TrainingPlanCollectionTargetListScript trainingPlanCollection) {
                return trainingPlanCollection.plan;
            }
        });
        // Converted once here, so getAssociatedColor returns the stored int without parsing again.
        this.associatedColor = ColorParser.convertAssociatedColorStringToInt(metadata.associatedColor);
    }

    /**
     * Builds a collection without a document. The plan list is stored as given, not copied, so
     * later changes to it show through getPlanIdentifiers.
     */
    public TrainingPlanCollection(String title,
                                  @Nullable String caption,
                                  @Nullable String detailedCaption,
                                  @Nullable String bannerImageFileName,
                                  @Nullable String iconFileName,
                                  List<String> planIdentifiers,
                                  String associatedColor,
                                  @Nullable DocumentResourceProvider resourceProvider) {
        this.title = title;
        this.caption = caption;
        this.detailedCaption = detailedCaption;
        this.planIdentifiers = planIdentifiers;
        this.associatedColor = ColorParser.convertAssociatedColorStringToInt(associatedColor);
        // A null provider or a null file name leaves the handle null without calling the provider,
        // so callers must null-check both image getters.
        this.bannerHandle = (resourceProvider == null || bannerImageFileName == null)
                ? null
                : resourceProvider.getResource(bannerImageFileName);
        this.iconHandle = (resourceProvider == null || iconFileName == null)
                ? null
                : resourceProvider.getResource(iconFileName);
    }

    public int getAssociatedColor() {
        return associatedColor;
    }

    @Nullable
    public FileHandle getBannerHandle() {
        return bannerHandle;
    }

    @Nullable
    public String getCaption() {
        return caption;
    }

    @Nullable
    public String getDetailedCaption() {
        return detailedCaption;
    }

    @Nullable
    public FileHandle getIconHandle() {
        return iconHandle;
    }

    public List<String> getPlanIdentifiers() {
        return planIdentifiers;
    }

    public String getTitle() {
        return title;
    }
}
