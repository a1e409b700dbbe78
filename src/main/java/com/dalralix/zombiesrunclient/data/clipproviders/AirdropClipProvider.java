/*
 * Builds a fixed, distance-ordered queue of audio clips for an airdrop mission, all during
 * construction. The constructor sorts the scenes by sequence number and groups them into story and
 * ambient encounters. It drops encounters whose scenes were all played already and those whose
 * prerequisites fail, shuffles the ambient ones and interleaves them with the story ones. It then
 * picks a random briefing and drop-zone scene, keeps as many encounters as fit into 80% of the
 * leg, and spaces them evenly along it. A round trip adds a return leg of ambient encounters only,
 * placed after the outward leg; nothing is added after construction.
 */
package com.dalralix.zombiesrunclient.data.clipproviders;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Filter;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.prerequisites.CascadingPrerequisiteEvaluator;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl;
import com.dalralix.gameengine.GameSetup;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MissionProgress;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.datasource.ClipQueue;
import com.dalralix.gameengine.datasource.ClipQueueItem;
import com.dalralix.gameengine.sceneprovider.Prompt;
import com.dalralix.gameengine.sceneprovider.scalar.AirdropLength;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.zombiesrunclient.content.mission.details.AirdropDetails;
import com.dalralix.zombiesrunclient.content.mission.scenes.AirdropScene;
import com.dalralix.zombiesrunclient.content.mission.scenes.ZombieScene;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.FunctionPrerequisiteExpressionEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The type parameter AirdropLength is the unit of every clip's trigger distance; each Prompt is
 * built in metres.
 */
public class AirdropClipProvider implements ClipProvider<AirdropLength> {
        private static final String TAG = "AirdropClipProvider";
        /**
         * Debug switches: DLOG logs the journey building and DLOG_PREREQS logs each prerequisite
         * check; both only add Log calls and change no results.
         */
        private static boolean DLOG = false;
        private static boolean DLOG_PREREQS = false;
        /**
         * Wraps the mission passed to the constructor; nothing here ever puts a new value, so
         * observers only see that one mission.
         */
        private final Observable<Mission> activeMission;
        @NonNull
        private final ClipQueue<AirdropLength> clipQueue;

        /**
         * Drives the ambient shuffle and the random choice of briefing, drop-zone and
         * round-trip-end scenes, so two providers built from the same data can order clips
         * differently.
         */
        @NonNull
        // TODO: inject?
        private Random mRandom = new Random();

        /**
         * Passed as the second scalar of every clip's Prompt, next to its trigger distance, so
         * every clip gets the same 50 metre value.
         */
        private double clipLeeway = 50d;

        /**
         * Orders scenes by ascending sequence number; equal numbers compare as 0, and since
         * Collections.sort is stable such scenes keep their incoming order.
         */
        @NonNull
        private Comparator<AirdropScene> sceneComparator = new Comparator<AirdropScene>(){
            @Override
            public int compare(AirdropScene lhs, AirdropScene rhs) {
                if(lhs.getSequenceNumber() == rhs.getSequenceNumber())
                    return 0;
                else
                    return (lhs.getSequenceNumber() < rhs.getSequenceNumber()) ? -1 : 1;
            }
        };


        /**
         * All queue building happens here; the steps must run in this order because the return leg
         * depends on which scenes the outward leg used.
         */
        public AirdropClipProvider(Mission mission, @NonNull MissionProgress missionProgress, @NonNull AirdropDetails details,
                                   @NonNull ZombieGameSetup gameSetup) {
            this.activeMission = new Source<>(mission).getObservable();

            // The one-way leg distance; the return leg reuses the same value as its length.
            double totalDistance = gameSetup.getAirdropSettings().getDistance();
            List<AirdropScene> airdropScenes = details.getScenes();
            // Sorts the returned list in place; findEncounters needs this order, because a
            // continuation scene is attached to whichever beginning scene came before it.
            Collections.sort(airdropScenes, sceneComparator);

            List<Encounter> storyEncounters = findEncounters(
                    airdropScenes,
                    AirdropScene.AIRDROP_SCENE_TYPE.STORY_BEGINNING,
                    AirdropScene.AIRDROP_SCENE_TYPE.STORY_CONTINUATION);
            List<Encounter> ambientEncounters = findEncounters(
                    airdropScenes,
                    AirdropScene.AIRDROP_SCENE_TYPE.AMBIENT_BEGINNING,
                    AirdropScene.AIRDROP_SCENE_TYPE.AMBIENT_CONTINUATION);

            // A separate copy, so adding the outward scene identifiers below does not change the
            // list held by missionProgress.
            List<String> journeyPlayedSceneIdentifiers = new ArrayList<>(missionProgress.getPlayedSceneIdentifiers());

            // The last argument makes the airdrop_isOnJourneyOut prerequisite evaluate to true for
            // this leg.
            List<Encounter> encounters = getFilteredOrderedEncounters(
                    journeyPlayedSceneIdentifiers,
                    storyEncounters, ambientEncounters,
                    gameSetup, true);


            AirdropSceneList outwardSceneList = createOutJourney(
                    airdropScenes,
                    encounters,
                    journeyPlayedSceneIdentifiers,
                    totalDistance);

            // The outward leg starts at offset 0.
            List<ClipQueueItem<AirdropLength>> clipQueueItems = createListItems(mission,
                    outwardSceneList, totalDistance, 0);

            if (DLOG) {
                Log.i(TAG, "init(): " + "\ndistance: " + totalDistance +
                        "\nstory encounters: " + storyEncounters +
                        "\nambient encounters: " + ambientEncounters +
                        "\nplayed scenes: " + journeyPlayedSceneIdentifiers);
                Log.i(TAG, "out journey encounters: " + encounters);
            }

            if (gameSetup.getAirdropSettings().isRoundTrip()) {
                if (DLOG) Log.i(TAG, "mission is round trip");
                // Counts every outward scene, including the briefing and drop zone, as played, so
                // the return leg cannot pick any of them again.
                journeyPlayedSceneIdentifiers.addAll(
                        getSceneIdentifiersFromSceneList(outwardSceneList)
                );

                // Passing null for the story encounters gives the return leg ambient encounters
                // only, and false makes airdrop_isOnJourneyOut evaluate to false.
                List<Encounter> returnEncounters = getFilteredOrderedEncounters(
                        journeyPlayedSceneIdentifiers,
                        null,
                        ambientEncounters, gameSetup, false);

                if (DLOG) Log.i(TAG, "return journey encounters: " + returnEncounters);
                AirdropSceneList returnJourneySceneList = createReturnJourney(
                        airdropScenes, returnEncounters,
                        journeyPlayedSceneIdentifiers,
                        totalDistance);
                // Offset by totalDistance, so return clips sit between totalDistance and twice
                // that, after the outward leg.
                clipQueueItems.addAll(createListItems(mission,
                        returnJourneySceneList, totalDistance, totalDistance
                ));
            }

            // The queue is final; addMoreClipsIfPossible never extends it.
            this.clipQueue = new ClipQueue<>(clipQueueItems);
        }

        /**
         * Places the first scene at the start, then each encounter one gap after the previous one
         * ends, then the last scene one gap after the final encounter. Example: total 5000, three
         * encounters of 800 each (encounterDistance 2400) gives 5 sections and gap 520. Encounters
         * start at 520, 1840 and 3160, the last scene is placed at 3960 + 520 = 4480, and 520 is
         * left unused at the end. All values are relative to startLocation.
         */
        @NonNull
        private List<ClipQueueItem<AirdropLength>> createListItems
                (Mission mission, @NonNull AirdropSceneList sceneList, double totalDistance, double startLocation)
        {
            if (DLOG) Log.i(TAG, "createListItems()");
            List<ClipQueueItem<AirdropLength>> clipQueueItems;
            // The end is totalDistance itself and not startLocation plus it, because the gap is
            // worked out over the leg's own length.
            double endLocation = totalDistance;
            double remainingDistance = endLocation - sceneList.encounterDistance;
            // Two more sections than encounters, which leaves one gap of spare distance after the
            // last scene, as the example above shows.
            double sectionCount = sceneList.encounters.size() + 2;
            double gap = remainingDistance / sectionCount;

            if (DLOG) Log.i(TAG, "remaining distance: " + remainingDistance);
            if (DLOG) Log.i(TAG, "section count: " + sectionCount);
            if (DLOG) Log.i(TAG, "gap: " + gap);

            // The return leg has no first scene, so its list starts empty.
            if (sceneList.firstScene == null) {
                clipQueueItems = new ArrayList<>();
            } else {
                clipQueueItems = createListItems(
                        mission,
                        Collections.singletonList(sceneList.firstScene),
                        startLocation
                );
            }

            List<ClipQueueItem<AirdropLength>> encounterClipQueueItems = new ArrayList<>();
            double localBreadCrumb = 0;
            for (Encounter encounter : sceneList.encounters) {
                localBreadCrumb += gap;
                encounterClipQueueItems.addAll(
                        createListItems(mission, encounter.scenes, startLocation + localBreadCrumb)
                );
                if (DLOG) Log.i(TAG, "adding encounter with distance offset" + localBreadCrumb);
                // An encounter's length is the play-at distance of its last scene; an empty
                // encounter adds 0.
                int lastIndex = encounter.scenes.size() - 1;
                localBreadCrumb +=
                        (lastIndex >= 0) ?
                                encounter.scenes.get(lastIndex).getPlayAtDistanceInEncounter() : 0.0;
            }
            clipQueueItems.addAll(encounterClipQueueItems);

            List<ClipQueueItem<AirdropLength>> lastClipQueueItems;
            // With no last scene, for example when every scene of that type was played, the leg
            // simply ends after its encounters.
            lastClipQueueItems = (sceneList.lastScene == null) ?
                    new ArrayList<ClipQueueItem<AirdropLength>>() :
                    createListItems(mission,
                        Collections.singletonList(sceneList.lastScene),
                        startLocation + localBreadCrumb + gap
            );
            clipQueueItems.addAll(lastClipQueueItems);

            return clipQueueItems;
        }

        /**
         * Picks one unplayed BRIEFING scene as the opening and one unplayed DROPZONE scene as the
         * close; either is null when no candidate is left.
         */
        @NonNull
        private AirdropSceneList createOutJourney(
                @NonNull List<AirdropScene> allScenes,
                @NonNull List<Encounter> outJourneyEncounters,
                @NonNull List<String> journeyPlayedIdentifiers, double totalDistance
        ) {
            if (DLOG) Log.i(TAG, "createOutJourney()");
            AirdropScene firstScene = selectScene(
                    allScenes, journeyPlayedIdentifiers, AirdropScene.AIRDROP_SCENE_TYPE.BRIEFING);
            AirdropScene lastScene = selectScene(
                    allScenes, journeyPlayedIdentifiers, AirdropScene.AIRDROP_SCENE_TYPE.DROPZONE);

            return new AirdropSceneList(
                    outJourneyEncounters, firstScene, lastScene, totalDistance);
        }

        /**
         * The return leg has no opening scene and closes with an unplayed ROUNDTRIP_END scene, or
         * with nothing if none remains.
         */
        @NonNull
        private AirdropSceneList createReturnJourney(
                @NonNull List<AirdropScene> allScenes,
                @NonNull List<Encounter> returnJourneyEncounters,
                @NonNull List<String> journeyPlayedIdentifiers,
                double totalDistance
        ) {
            if (DLOG) Log.i(TAG, "createReturnJourney()");
            AirdropScene lastScene = selectScene(
                    allScenes, journeyPlayedIdentifiers, AirdropScene.AIRDROP_SCENE_TYPE.ROUNDTRIP_END);

            return new AirdropSceneList(
                    returnJourneyEncounters, null,
                    lastScene, totalDistance);
        }

        /**
         * Keeps the encounters whose first scene's prerequisites are satisfied. It combines the
         * game setup's evaluator with two local functions: airdrop_isOnJourneyOut, which ignores
         * its expression and returns the outgoing flag, and scenesCompleted, which is true when
         * its String argument is among the played identifiers.
         */
        @NonNull
        private static List<Encounter> filterEncounters(final List<Encounter> subject,
                                                        @NonNull final List<String> playedSceneIdentifiers,
                                                        @NonNull GameSetup gameSetup, final boolean outgoing) {
            // Hands back the same empty list without building any evaluators.
            if (subject.isEmpty()) return subject;

            FunctionPrerequisiteExpressionEvaluator isOnJourneyOut = new FunctionPrerequisiteExpressionEvaluator(
                    new Mapper<PrerequisiteExpression, Boolean>() {
                        @Override
                        public Boolean map(PrerequisiteExpression object) {
                            return outgoing;
                        }
                    }
            );

            Mapper<PrerequisiteExpression, Boolean> prerequisitesEvaluatorFunction = new Mapper<PrerequisiteExpression, Boolean>() {
                @Override
                public Boolean map(PrerequisiteExpression object) {
                    Object arg = object.getArgument();
                    if (arg instanceof String) {
                        if (DLOG_PREREQS)
                            Log.v(TAG, "checking prerequisite: identifier " + arg + " in " + String.valueOf(playedSceneIdentifiers));
                        // Only a String argument can match; any other argument type counts as not
                        // completed.
                        return playedSceneIdentifiers.contains(arg);
                    } else {
                        return false;
                    }
                }
            };
            FunctionPrerequisiteExpressionEvaluator scenesCompleted = new FunctionPrerequisiteExpressionEvaluator(prerequisitesEvaluatorFunction);

            PrerequisitesEvaluatorImpl prerequisitesEvaluator = new PrerequisitesEvaluatorImpl();
            prerequisitesEvaluator.addExpressionEvaluator("airdrop_isOnJourneyOut", isOnJourneyOut);
            prerequisitesEvaluator.addExpressionEvaluator("scenesCompleted", scenesCompleted);

            final CascadingPrerequisiteEvaluator evaluator = new CascadingPrerequisiteEvaluator();
            evaluator.addEvaluator(gameSetup.getPrerequisitesEvaluator());
            evaluator.addEvaluator(prerequisitesEvaluator);

            // Only the first scene's prerequisites decide for the whole encounter.
            return MapperUtils.filter(subject, new Filter<Encounter>() {
                @Override
                public boolean passes(@NonNull Encounter object) {
                    if (object.scenes.size() > 0) {
                        Prerequisites prerequisites = object.scenes.get(0).getPrerequisites();
                        // Same result as the plain path below, but it also logs the outcome and,
                        // on failure, the evaluator's reasons.
                        if (DLOG_PREREQS) {
                            boolean satisfied = evaluator.isSatisfied(prerequisites);
                            Log.i(TAG, "scene " + String.valueOf(object.scenes.get(0)) + " prereq satisfied? " + satisfied);
                            if (!satisfied) Log.d(TAG, "reasons: " + String.valueOf(evaluator.resultOf(prerequisites)));
                            return satisfied;
                        }
                        return evaluator.isSatisfied(prerequisites);
                    } else {
                        // An encounter with no scenes has nothing to check and passes.
                        return true;
                    }
                }
            });
        }

        /**
         * Splits the sorted scenes into runs. Each beginning scene closes the current run and
         * starts a new one, continuation scenes join the current run, and scenes of other types
         * are skipped. Example with story types and the sequence STORY_BEGINNING,
         * STORY_CONTINUATION, AMBIENT_BEGINNING, STORY_CONTINUATION, STORY_BEGINNING: this gives
         * two encounters, the first holding three scenes.
         */
        @NonNull
        private List<Encounter> findEncounters(
                List<AirdropScene> scenes,
                AirdropScene.AIRDROP_SCENE_TYPE beginningType,
                AirdropScene.AIRDROP_SCENE_TYPE continuationType
        ) {
            List<Encounter> encounters = new ArrayList<>();
            List<AirdropScene> currentEncounter = new ArrayList<>();
            for (AirdropScene scene : scenes) {
                if (scene.getType().equals(beginningType)) {
                    if (!currentEncounter.isEmpty()) {
                        // The cast holds because currentEncounter is always created as an
                        // ArrayList here.
                        encounters.add(new Encounter((ArrayList<AirdropScene>) currentEncounter));
                        currentEncounter = new ArrayList<>();
                    }
                    currentEncounter.add(scene);
                } else if (scene.getType().equals(continuationType)) {
                    currentEncounter.add(scene);
                }
            }
            // Flushes the last run, which has no following beginning scene to close it.
            if (!currentEncounter.isEmpty())
                encounters.add(new Encounter((ArrayList<AirdropScene>) currentEncounter));

            return encounters;
        }

        /**
         * Drops encounters that are fully played or fail their prerequisites, then returns story
         * encounters in sequence order interleaved with shuffled ambient ones, starting with a
         * story encounter when one exists.
         */
        @NonNull
        private List<Encounter> getFilteredOrderedEncounters(
                @NonNull List<String> journeyPlayedIdentifiers,
                @Nullable List<Encounter> storyEncounters,
                @NonNull List<Encounter> ambientEncounters,
                @NonNull GameSetup gameSetup,
                boolean outJourney
        ) {

            // A null story list is treated as empty, as the return leg needs.
            List<Encounter> remainingStory = storyEncounters == null ?
                    new ArrayList<Encounter>() :
                    getRemainingEncounters(storyEncounters, journeyPlayedIdentifiers);
            List<Encounter> remainingAmbient = getRemainingEncounters(ambientEncounters, journeyPlayedIdentifiers);

            if (DLOG) {
                Log.i(TAG, "getFilteredOrderedEncounters()");
                Log.d(TAG, "> journey played identifiers: " + journeyPlayedIdentifiers);
                Log.d(TAG, "> remaining Story: " + remainingStory);
                Log.d(TAG, "> remaining Ambient: " + remainingAmbient);
            }

            List<Encounter> filteredStory = filterEncounters(remainingStory,
                    journeyPlayedIdentifiers, gameSetup, outJourney);
            List<Encounter> filteredAmbient = filterEncounters(remainingAmbient,
                    journeyPlayedIdentifiers, gameSetup, outJourney);

            if (DLOG) {
                Log.i(TAG, "filtered Story: " + filteredStory);
                Log.i(TAG, "filtered Ambient: " + filteredAmbient);
            }

            // Only ambient encounters are shuffled; story encounters keep their sequence order.
            Collections.shuffle(filteredAmbient, mRandom);

            return zipEncounters(filteredStory, filteredAmbient);
        }

        /**
         * Keeps every encounter that still has at least one scene missing from the played
         * identifiers.
         */
        private List<Encounter> getRemainingEncounters(@NonNull List<Encounter> candidates,
                                                       @NonNull final List<String> playedSceneIdentifiers) {
            return MapperUtils.filter(candidates, new Filter<Encounter>() {
                @Override
                public boolean passes(@NonNull Encounter object) {
                    return !isCompleted(playedSceneIdentifiers, object);
                }
            });
        }

        /**
         * Gathers the identifiers of the first and last scenes and of every scene in the
         * encounters kept; encounters cut off by the 80% limit are not included, so they stay
         * available for the return leg.
         */
        @NonNull
        private static List<String> getSceneIdentifiersFromSceneList(AirdropSceneList sceneList) {
            List<String> sceneIdentifiers = new ArrayList<>();
            if (sceneList.firstScene != null)
                sceneIdentifiers.add(sceneList.firstScene.getIdentifier());
            if (sceneList.lastScene != null)
                sceneIdentifiers.add(sceneList.lastScene.getIdentifier());

            for (Encounter encounter : sceneList.encounters) {
                for (ZombieScene scene : encounter.scenes) {
                    sceneIdentifiers.add(scene.getIdentifier());
                }
            }

            return sceneIdentifiers;
        }

        /**
         * True only when every scene of the encounter is in the list; an encounter with no scenes
         * counts as completed and is therefore dropped as remaining.
         */
        private boolean isCompleted(@NonNull List<String> omitIdentifiers, Encounter encounter) {
            for (ZombieScene s : encounter.scenes) {
                if (!omitIdentifiers.contains(s.getIdentifier()))
                    return false;
            }
            return true;
        }

        /**
         * Chooses uniformly at random among scenes of the given type whose identifier is not in
         * omitIdentifiers, or returns null when none qualifies.
         */
        private AirdropScene selectScene(List<AirdropScene> allScenes,
                                         @NonNull List<String> omitIdentifiers,
                                         AirdropScene.AIRDROP_SCENE_TYPE type
        ) {
            ArrayList<AirdropScene> valid = new ArrayList<>();
            for (AirdropScene scene : allScenes) {
                if (scene.getType().equals(type)
                        && !omitIdentifiers.contains(scene.getIdentifier())) {
                    valid.add(scene);
                }
            }
            if (valid.isEmpty())
                return null;

            int idx = mRandom.nextInt(valid.size());
            return valid.get(idx);
        }

        /**
         * Alternates items from both lists and appends the leftovers of the longer one. Example: a
         * = [S1, S2] and b = [A1, A2, A3] give S1, A1, S2, A2, A3.
         */
        @NonNull
        private List<Encounter> zipEncounters(List<Encounter> a, List<Encounter> b) {
            int max = Math.max(a.size(), b.size());
            ArrayList<Encounter> zipped = new ArrayList<>();

            for (int i = 0; i < max; i++) {
                if (i < a.size())
                    zipped.add(a.get(i));
                if (i < b.size())
                    zipped.add(b.get(i));
            }

            return zipped;
        }

        @Override
        public Observable<Mission> getActiveMission() {
            return activeMission;
        }

        @Override
        @NonNull
        public ClipQueue<AirdropLength> getClipQueue() {
            return clipQueue;
        }

        @Override
        @NonNull
        public Observable<Integer> getUiClipCount() {
            // Builds a new Observable from the count read at the time of the call.
            return new Observable<>(clipQueue.getUiClipCount());
        }

        /**
         * Gives every scene in the list the same base offset; each scene's own play-at distance is
         * added in createListItem.
         */
        private List<ClipQueueItem<AirdropLength>> createListItems(
                final Mission mission,
                @NonNull List<AirdropScene> allScenes,
                final double shift) {


            return MapperUtils.map(allScenes, new Mapper<AirdropScene, ClipQueueItem<AirdropLength>>() {
                @Override
                @NonNull
                public ClipQueueItem<AirdropLength> map(@NonNull AirdropScene object) {
                    return createListItem(mission, object, shift);
                }
            });

        }

        private ClipQueueItem<AirdropLength> createListItem(
                Mission mission, AirdropScene scene, double distanceOffset)
        {
            Clip clip = new Clip(mission, scene, scene.getPickupTable(), scene.getPreCompletionTitle(), scene.getCompletesMission());
            // Trigger point = base offset + in-encounter distance, for example 520 + 300 = 820
            // metres.
            double location = distanceOffset + scene.getPlayAtDistanceInEncounter();

            return new ClipQueueItem<>(clip,
                    new Prompt<>(
                            new Scalar<>(location, AirdropLength.metre),
                            new Scalar<>(clipLeeway, AirdropLength.metre)));
        }

        @Override
        public boolean addMoreClipsIfPossible() {
            // Always false: the queue holds only the clips built in the constructor.
            return false;
        }

        /**
         * One group of scenes in sequence order, normally a beginning scene followed by its
         * continuation scenes.
         */
        private class Encounter {
            final ArrayList<AirdropScene> scenes;

            public Encounter(ArrayList<AirdropScene> scenes) {
                this.scenes = scenes;
            }

            @Override
            @NonNull
            public String toString() {
                return "<Encounter: " + scenes + ">";
            }
        }

        /**
         * Holds one leg's opening scene, closing scene and the encounters that fit, plus their
         * summed length used by createListItems for the gap.
         */
        private class AirdropSceneList {
            @NonNull
            public final List<Encounter> encounters;
            @Nullable
            public final AirdropScene firstScene; //Briefing
            @Nullable
            public final AirdropScene lastScene; //Dropzone or Return
            public final double encounterDistance;

            /**
             * Adds encounters in order while the running total of their lengths stays within 80%
             * of the leg, stopping at the first that would exceed it, even if a later, shorter one
             * would fit. Example: total 5000 gives a limit of 4000. Lengths 1500, 2000 and 1000
             * build up to 1500, 3500 and then 4500, so only the first two are kept and
             * encounterDistance is 3500.
             */
            public AirdropSceneList(List<Encounter> encounters,
                                    @Nullable AirdropScene startEncounter,
                                    @Nullable AirdropScene endEncounter,
                                    double totalDistance
            ) {
                // The 80% limit keeps at least a fifth of the leg free for the gaps between clips.
                double maxDistance = totalDistance * 0.8d;
                ArrayList<Encounter> validEncounters = new ArrayList<>();
                double distance = 0;
                for (Encounter e : encounters) {
                    int lastIndex = e.scenes.size() - 1;
                    double sceneDistance = distance +
                            ((lastIndex >= 0) ?
                                    e.scenes.get(lastIndex).getPlayAtDistanceInEncounter() : 0.0);
                    // Stops the loop at the first encounter that does not fit rather than skipping
                    // over it.
                    if (sceneDistance > maxDistance)
                        break;
                    validEncounters.add(e);
                    distance = sceneDistance;
                }
                this.encounters = validEncounters;
                this.encounterDistance = distance;
                this.firstScene = startEncounter;
                this.lastScene = endEncounter;

                if (DLOG) {
                    Log.i(TAG, "AirdropSceneList.init()");
                    Log.d(TAG, "encounters: " + this.encounters);
                    Log.d(TAG, "first scene: " + this.firstScene);
                    Log.d(TAG, "last scene: " + this.lastScene);
                }
            }
        }
    }
