/*
 * Keeps one lazily created content controller per document id for each document group, and feeds
 * those controllers from the document manifest. The constructor opens the expansion zip and builds
 * a DocumentManager over it and the shared task queue. It then registers a manifest observer that
 * runs on the main thread, hands every manifest entry to its controller, and queues a task that
 * clears legacy data and raises the ready flag. The public getters create or reuse the controller
 * for an id and return its observable, while id lists and has-content flags are cached observables
 * recomputed from each manifest.
 */
package com.dalralix.zombiesrunclient.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Filter;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.tasks.BackgroundTask;
import com.dalralix.coreutils.tasks.SerialTaskQueue;
import com.dalralix.coreutils.tasks.TaskQueue;
import com.dalralix.zombiepress.client.documents.DocumentList;
import com.dalralix.zombiepress.client.documents.DocumentListEntry;
import com.dalralix.zombiepress.client.documents.DocumentManager;
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest;
import com.dalralix.zombiepress.client.enums.DocumentGroup;
import com.dalralix.zombiesrunclient.content.achievement.Achievement;
import com.dalralix.zombiesrunclient.content.ads.Ad;
import com.dalralix.zombiesrunclient.content.artefact.Artefact;
import com.dalralix.zombiesrunclient.content.articles.ArticleList;
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipBenefits;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories;
import com.dalralix.zombiesrunclient.content.missionlists.MissionList;
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection;
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping;
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable;
import com.dalralix.zombiesrunclient.content.race.Race;
import com.dalralix.zombiesrunclient.content.structures.Structure;
import com.dalralix.zombiesrunclient.content.supply.Supply;
import com.dalralix.zombiesrunclient.content.training_plan.collections.TrainingPlanCollection;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan;
import com.dalralix.zombiesrunclient.managers.DownloadEventTracker;
import com.dalralix.zombiesrunclient.utils.expansion.OBBFileHandleGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every controller map below is filled only through getController, so a controller a getter asks
 * for before the manifest lists its id is the same object that later receives that id's entry.
 */
public class ContentManager {
    private static final String TAG = "ContentManager";
    private static final boolean DLOG = false;

    /**
     * Fixed id of the mission-categories document read by getMainMissionCategories.
     */
    public static final String MAIN_MISSION_CATEGORY = "main2";

    /**
     * Three fixed ids in the articles group, each with its own controller in mArticleControllers.
     */
    private static final String HELP_ARTICLE_CATEGORY = "help";
    private static final String NEWS_ARTICLE_CATEGORY = "news";
    private static final String MORE_ARTICLE_CATEGORY = "more";

    /**
     * Both are "main"; they never collide because each group keeps its own controller map.
     */
    private static final String MEMBERSHIP_BENEFITS = "main";
    private static final String TRAINING_PLAN_COLLECTION = "main";


    private final DocumentManager mDocumentManager;
    private final DownloadEventTracker mDownloadEventTracker;


    /**
     * One map per document group, from document id to its controller; entries are added but never
     * removed, so an id dropped from a later manifest keeps its controller and its last entry.
     */
    private final HashMap<String, ContentController<ZombiePickupTable>> mPickupTableControllers = new HashMap<>();
    private final HashMap<String, ContentController<ZombieMission>> mMissionControllers = new HashMap<>();
    private final HashMap<String, ContentController<MissionWrapping>> mMissionWrappingControllers = new HashMap<>();
    private final HashMap<String, ContentController<MissionCategories>> mMissionCategoriesControllers = new HashMap<>();
    private final HashMap<String, ContentController<MissionListSection>> mMissionListSectionControllers = new HashMap<>();
    private final HashMap<String, ContentController<MissionList>> mMissionListControllers = new HashMap<>();
    private final HashMap<String, ContentController<Supply>> mSupplyController = new HashMap<>();
    private final HashMap<String, ContentController<Artefact>> mArtefactController = new HashMap<>();
    private final HashMap<String, ContentController<Structure>> mStructureControllers = new HashMap<>();
    private final HashMap<String, ContentController<ArticleList>> mArticleControllers = new HashMap<>();
    private final HashMap<String, ContentController<MembershipBenefits>> mMembershipBenefitsControllers = new HashMap<>();
    private final HashMap<String, ContentController<Ad>> mAdvertControllers = new HashMap<>();
    private final HashMap<String, ContentController<Race>> mRaceControllers = new HashMap<>();
    private final HashMap<String, ContentController<TrainingPlanCollection>> mTrainingPlanCollectionControllers = new HashMap<>();
    private final HashMap<String, ContentController<TrainingPlan>> mTrainingPlanControllers = new HashMap<>();
    private final HashMap<String, ContentController<Achievement>> mAchievementController = new HashMap<>();

    /**
     * Caches one ids observable per group, so each group gets a single manifest observer however
     * often getAllIds is called.
     */
    private final HashMap<DocumentGroup, Observable<List<String>>> mAllIdsObservables = new HashMap<>();
    /**
     * Same caching for hasContent, keyed by group and id joined with a slash.
     */
    private final HashMap<String, Observable<Boolean>> mHasContentObservables = new HashMap<>();

    /**
     * Also handed to the DocumentManager, so the ready task queued in the constructor shares its
     * queue.
     */
    private final TaskQueue mTaskQueue = new SerialTaskQueue();
    /**
     * Starts false and is set true after the first manifest has been applied; each later manifest
     * puts true again.
     */
    private final Source<Boolean> mIsReadySource = new Source<>(false);
    /**
     * Moves manifest callbacks onto the main thread.
     */
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());

    public ContentManager(Context context, final DownloadEventTracker downloadEventTracker) {
        this.mDownloadEventTracker = downloadEventTracker;

        ZipResourceFile expansionFile = null;
        try {
            expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, 225, 0);
        } catch (IOException e) {
            // An IOException while opening the expansion zip is rethrown unchecked, so
            // construction fails instead of going on without content.
            throw new RuntimeException(e);
        }

        // Document files are read through handles taken from the expansion zip.
        final OBBFileHandleGenerator zipfileHandleGenerator = new OBBFileHandleGenerator(expansionFile);
        mDocumentManager = new DocumentManager(context, "7.2.0", zipfileHandleGenerator, mTaskQueue);

        // Each manifest refreshes every group's controllers on the main thread: ids seen for the
        // first time get controllers that are created and bound, and known ids get the new entry.
        observeManifestOnMainThread(new Observer<DocumentsManifest>() {
            @Override
            public void observe(DocumentsManifest manifest) {
                updateControllers(getEntries(manifest, DocumentGroup.ARTICLES), mArticleControllers, ContentControllers.ArticleControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.MISSION_CATEGORIES), mMissionCategoriesControllers, ContentControllers.MissionCategoriesControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.TRAINING_PLAN_COLLECTIONS), mTrainingPlanCollectionControllers, ContentControllers.TrainingPlanCollectionControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.TRAINING_PLANS), mTrainingPlanControllers, ContentControllers.TrainingPlanControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.MISSIONS), mMissionControllers, ContentControllers.MissionControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.MISSION_WRAPPINGS), mMissionWrappingControllers, ContentControllers.MissionWrappingControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.MISSION_LIST_SECTIONS), mMissionListSectionControllers, ContentControllers.MissionListSectionControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.MISSION_LISTS), mMissionListControllers, ContentControllers.MissionListControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.SUPPLIES), mSupplyController, ContentControllers.SupplyControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.ARTEFACTS), mArtefactController, ContentControllers.ArtefactControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.ACHIEVEMENTS), mAchievementController, ContentControllers.AchievementControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.PICKUP_TABLES), mPickupTableControllers, ContentControllers.PickupTableMapper);
                updateControllers(getEntries(manifest, DocumentGroup.STRUCTURES), mStructureControllers, ContentControllers.StructureControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.MEMBERSHIP_BENEFITS), mMembershipBenefitsControllers, ContentControllers.MembershipBenefitsControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.ADVERTS), mAdvertControllers, ContentControllers.AdvertControllerMapper);
                updateControllers(getEntries(manifest, DocumentGroup.RACE), mRaceControllers, ContentControllers.RaceControllerMapper);

                // The background step does nothing; the task exists only so that onPostExecute
                // runs once the queue reaches it, deleting legacy data and announcing readiness
                // after the controller updates above.
                mTaskQueue.executeTask(new BackgroundTask<Void>() {
                    @Override
                    public Void doInBackground() {
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {
                        mDocumentManager.deleteLegacyData();
                        mIsReadySource.put(true);
                    }
                });
            }
        });
    }

    /**
     * Emits null until a manifest has been handled, then whether that manifest holds a script for
     * this structure id.
     */
    public Observable<Boolean> hasStructureContent(String structureId) {
        return hasContent(DocumentGroup.STRUCTURES, structureId);
    }

    private Observable<Boolean> hasContent(final DocumentGroup group, final String id) {
        // For example, a group whose string form is G and the id x give the key G/x, so the same
        // id in different groups gets separate entries.
        final String key = group + "/" + id;
        Observable<Boolean> cached = mHasContentObservables.get(key);
        if (cached != null) {
            return cached;
        }
        // Null means no manifest has been seen yet, which callers can tell apart from false.
        final Source<Boolean> returnSource = new Source<>(null);
        observeManifestOnMainThread(new Observer<DocumentsManifest>() {
            @Override
            public void observe(DocumentsManifest manifest) {
                returnSource.put(manifest.containsScript(group, id));
            }
        });
        Observable<Boolean> observable = returnSource.getObservable();
        mHasContentObservables.put(key, observable);
        return observable;
    }

    /**
     * Wraps the observer so each manifest is handed to it through mUIThreadHandler on the main
     * thread, in posting order, whatever thread the manifest observable notifies on.
     */
    private void observeManifestOnMainThread(final Observer<DocumentsManifest> observer) {
        mDocumentManager.getDocumentManifestObservable().addObserverImmediate(new Observer<DocumentsManifest>() {
            @Override
            public void observe(final DocumentsManifest manifest) {
                mUIThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.observe(manifest);
                    }
                });
            }
        });
    }

    public Observable<Boolean> getIsReadyObservable() {
        return mIsReadySource.getObservable();
    }

    /**
     * Returns the ids of the group's entries in manifest order; a group missing from the manifest
     * gives an empty list.
     */
    private List<String> getIdentifiers(DocumentsManifest manifest, DocumentGroup group) {
        return MapperUtils.map(getEntries(manifest, group), new Mapper<DocumentListEntry, String>() {
            @Override
            public String map(DocumentListEntry entry) {
                return entry.getId();
            }
        });
    }

    /**
     * A missing group yields a new empty list, so callers loop zero times instead of failing on
     * null.
     */
    private List<DocumentListEntry> getEntries(DocumentsManifest manifest, DocumentGroup group) {
        DocumentList list = manifest.getDocumentList(group);
        return list == null ? new ArrayList<DocumentListEntry>() : list.getEntries();
    }

    /**
     * Passes every entry, new or known, to its controller and creates controllers for unseen ids;
     * controllers whose ids are absent from this list are left untouched.
     */
    private <T> void updateControllers(List<DocumentListEntry> entries, HashMap<String, ContentController<T>> controllers, Mapper<String, ContentController<T>> controllerMapper) {
        for (DocumentListEntry entry : entries) {
            getController(entry.getId(), controllers, controllerMapper).updateDocumentListEntry(entry);
        }
    }

    /**
     * Returns the existing controller for the id, or builds one with the mapper, stores it and
     * binds it to this manager and the DocumentManager. Binding is what sets the controller's
     * observable, so any controller returned here can answer getObservable. A repeated id returns
     * the same instance.
     */
    @NonNull
    private <T> ContentController<T> getController(String id, HashMap<String, ContentController<T>> controllers, Mapper<String, ContentController<T>> controllerMapper) {
        ContentController<T> controller = controllers.get(id);
        if (controller == null) {
            controller = controllerMapper.map(id);
            controllers.put(id, controller);
            controller.bind(this, mDocumentManager);
        }
        return controller;
    }

    /**
     * Creates the mission controller if needed and passes the tracker on. A started event is sent
     * only when the bundle is behind the listed asset change; if no bundle exists yet, the request
     * is held and later retried without the tracker.
     */
    public void startMissionDocumentDownload(String missionId) {
        getMissionController(missionId).startDownloadIfNeeded(mDownloadEventTracker);
    }

    private ContentController<ZombieMission> getMissionController(String missionId) {
        return getController(missionId, mMissionControllers, ContentControllers.MissionControllerMapper);
    }

    /**
     * Works even before the manifest lists this id: the controller is created now and receives its
     * entry once a manifest includes it.
     */
    public Observable<Structure> getStructure(String structureId) {
        return getController(structureId, mStructureControllers, ContentControllers.StructureControllerMapper).getObservable();
    }

    public Observable<List<String>> getAllStructureIds() {
        return getAllIds(DocumentGroup.STRUCTURES);
    }

    /**
     * Turns each emitted structure-id list into one structure observable per id, reusing
     * controllers through getStructure, and flattens those into a single observable list of boxed
     * structures.
     */
    public ObservableList<Box<Structure>> getAllStructures() {
        Observable<List<Observable<Structure>>> observableStructureList = getAllStructureIds().map(new Mapper<List<String>, List<Observable<Structure>>>() {
            @Override
            public List<Observable<Structure>> map(List<String> input) {
                return MapperUtils.map(input, new Mapper<String, Observable<Structure>>() {
                    @Override
                    public Observable<Structure> map(String input) {
                        return getStructure(input);
                    }
                });
            }
        });
        return ObservableList.flatten(ObservableList.wrap(observableStructureList));
    }

    public Observable<Supply> getSupply(String supplyId) {
        return getController(supplyId, mSupplyController, ContentControllers.SupplyControllerMapper).getObservable();
    }

    public Observable<Artefact> getArtefact(String artefactId) {
        return getController(artefactId, mArtefactController, ContentControllers.ArtefactControllerMapper).getObservable();
    }

    public Observable<Achievement> getAchievement(String achievementId) {
        return getController(achievementId, mAchievementController, ContentControllers.AchievementControllerMapper).getObservable();
    }

    public Observable<MissionCategories> getMainMissionCategories() {
        return getController(MAIN_MISSION_CATEGORY, mMissionCategoriesControllers, ContentControllers.MissionCategoriesControllerMapper).getObservable();
    }

    public Observable<ZombieMission> getMission(String missionId) {
        return getController(missionId, mMissionControllers, ContentControllers.MissionControllerMapper).getObservable();
    }

    public Observable<ZombiePickupTable> getPickupTable(String tableId) {
        return getController(tableId, mPickupTableControllers, ContentControllers.PickupTableMapper).getObservable();
    }

    public Observable<MissionWrapping> getMissionWrapping(String wrappingId) {
        return getController(wrappingId, mMissionWrappingControllers, ContentControllers.MissionWrappingControllerMapper).getObservable();
    }

    public Observable<MissionListSection> getMissionListSection(String listSectionId) {
        return getController(listSectionId, mMissionListSectionControllers, ContentControllers.MissionListSectionControllerMapper).getObservable();
    }

    public Observable<MissionList> getMissionList(String listId) {
        return getController(listId, mMissionListControllers, ContentControllers.MissionListControllerMapper).getObservable();
    }

    /**
     * The three article getters below differ only in the fixed id they pass here.
     */
    private Observable<ArticleList> getArticleList(String articleListId) {
        return getController(articleListId, mArticleControllers, ContentControllers.ArticleControllerMapper).getObservable();
    }

    public Observable<Race> getRace(String raceId) {
        return getController(raceId, mRaceControllers, ContentControllers.RaceControllerMapper).getObservable();
    }

    public Observable<ArticleList> getNewsArticles() {
        return getArticleList(NEWS_ARTICLE_CATEGORY);
    }

    public Observable<ArticleList> getHelpArticles() {
        return getArticleList(HELP_ARTICLE_CATEGORY);
    }

    public Observable<ArticleList> getMenuArticles() {
        return getArticleList(MORE_ARTICLE_CATEGORY);
    }

    /**
     * Uses the id "main"; the training-plan collection getter below uses the same id in its own
     * group.
     */
    public Observable<MembershipBenefits> getMembershipBenefits() {
        return getController(MEMBERSHIP_BENEFITS, mMembershipBenefitsControllers, ContentControllers.MembershipBenefitsControllerMapper).getObservable();
    }

    public Observable<TrainingPlanCollection> getTrainingPlanCollection() {
        return getController(TRAINING_PLAN_COLLECTION, mTrainingPlanCollectionControllers, ContentControllers.TrainingPlanCollectionControllerMapper).getObservable();
    }

    public Observable<TrainingPlan> getTrainingPlan(String trainingPlanId) {
        return getController(trainingPlanId, mTrainingPlanControllers, ContentControllers.TrainingPlanControllerMapper).getObservable();
    }

    public DocumentManager getDocumentManager() {
        return mDocumentManager;
    }

    /**
     * Goes through getMissionController, so deleting an id with no controller yet first creates
     * and binds one.
     */
    public void deleteMission(String missionId) {
        getMissionController(missionId).delete();
    }

    public int getMissionBundleSize(String missionId) {
        return getDocumentBundleSize(DocumentGroup.MISSIONS, missionId);
    }

    /**
     * Reads the manifest's current value instead of observing it, so the answer reflects only what
     * has arrived so far: 0 before any manifest, otherwise the byte size listed for the entry. The
     * id parameter is used for whichever group is passed, not only missions.
     */
    private int getDocumentBundleSize(DocumentGroup documentGroup, String missionId) {
        DocumentsManifest manifest = mDocumentManager.getDocumentManifestObservable().getCurrent();
        if (manifest == null) {
            return 0;
        } else {
            return manifest.getDocumentList(documentGroup).getEntry(missionId).getSizeBytes();
        }
    }

    /**
     * mAdvertControllers is filled only from manifest entries, so this returns a snapshot of
     * listed adverts whose content already has a value; the map's values are copied into a list
     * before filtering.
     */
    public List<Ad> getAllAvailableAdverts() {
        return MapperUtils.filterAndMap(new ArrayList<ContentController<Ad>>(mAdvertControllers.values()), new Filter<ContentController<Ad>>() {
            @Override
            public boolean passes(ContentController<Ad> controller) {
                return controller.getObservable().getCurrent() != null;
            }
        }, new Mapper<ContentController<Ad>, Ad>() {
            @Override
            public Ad map(ContentController<Ad> controller) {
                return controller.getObservable().getCurrent();
            }
        });
    }

    public Observable<List<String>> getAllMissionIds() {
        return getAllIds(DocumentGroup.MISSIONS);
    }

    public Observable<List<String>> getAllAchievementsIds() {
        return getAllIds(DocumentGroup.ACHIEVEMENTS);
    }

    /**
     * On first call per group, creates a Source whose observer replaces the id list on every
     * manifest; the list stays null until the first manifest arrives, and the observable is cached
     * for later calls.
     */
    private Observable<List<String>> getAllIds(final DocumentGroup docGroup) {
        Observable<List<String>> cached = mAllIdsObservables.get(docGroup);
        if (cached != null) {
            return cached;
        }
        final Source<List<String>> ids = new Source<>(null);
        observeManifestOnMainThread(new Observer<DocumentsManifest>() {
            @Override
            public void observe(DocumentsManifest manifest) {
                ids.put(getIdentifiers(manifest, docGroup));
            }
        });
        Observable<List<String>> observable = ids.getObservable();
        mAllIdsObservables.put(docGroup, observable);
        return observable;
    }

    /**
     * Maps every emitted mission-id list through MapperUtils.optionalMap to the controllers for
     * those ids, creating any that are missing.
     */
    private Observable<List<ContentController<ZombieMission>>> getMissionControllers() {
        return getAllIds(DocumentGroup.MISSIONS).map(new Mapper<List<String>, List<ContentController<ZombieMission>>>() {
            @Override
            public List<ContentController<ZombieMission>> map(List<String> input) {
                return MapperUtils.optionalMap(input, new Mapper<String, ContentController<ZombieMission>>() {
                    @Override
                    public ContentController<ZombieMission> map(String input) {
                        return getMissionController(input);
                    }
                });
            }
        });
    }
}
