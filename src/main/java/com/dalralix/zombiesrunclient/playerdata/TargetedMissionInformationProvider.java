/*
 * Builds a live stream of two mission targets, each given as a mission id, a section identifier
 * and a list identifier: one for the player's latest completed mission and one for the mission to
 * run next. The story side turns a completed-mission id into two mission wrappings, then looks up
 * each wrapping's section and each section's list, carrying partial results along in
 * MissionAddressData. The supply side picks a random mission from a "Supply" secondary category
 * and is used as the next target when no next story address is present. The two sides are joined
 * with combineLatest, so nothing is emitted until both have produced a value, and a new pair
 * follows whenever either side changes.
 */
package com.dalralix.zombiesrunclient.playerdata;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.Optional;
import com.dalralix.coreutils.observable.Filter;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories;
import com.dalralix.zombiesrunclient.content.missioncategories.SecondaryCategory;
import com.dalralix.zombiesrunclient.content.missioncategories.Target;
import com.dalralix.zombiesrunclient.content.missionlists.MissionList;
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection;
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.reactivestreams.Publisher;

/**
 * Holds only static methods and private helper types; nothing here keeps state between calls.
 */
public class TargetedMissionInformationProvider {
  private static final String TAG = "TargetedMissionInformationProvider";
  private static final boolean DLOG = false;

  /**
   * Each emission of the main mission categories calls getRandomSupplyMissionAddress again, so the
   * random supply choice is rolled anew; because this is flatMap, lookups started for earlier
   * category emissions also stay subscribed.
   */
  public static Flowable<Pair<TargetMissionData, TargetMissionData>> getNextMission(@NonNull final ContentManager contentManager, @NonNull Observable<Box<String>> latestCompletedMission) {
    return Flowable.combineLatest(
        getNextStoryMission(contentManager, latestCompletedMission),
        contentManager.getMissionCategoriesRepository().getMainMissionCategories().flatMap(new Function<MissionCategories, Publisher<MissionAddressData>>() {
          @Override
          public Publisher<MissionAddressData> apply(@NonNull MissionCategories missionCategories) throws Exception {
            return getRandomSupplyMissionAddress(contentManager, missionCategories.getSecondaryCategories());
          }
        }),
        new BiFunction<Pair<MissionAddressData, MissionAddressData>, MissionAddressData, Pair<TargetMissionData, TargetMissionData>>() {
          @NonNull
          @Override
          public Pair<TargetMissionData, TargetMissionData> apply(@NonNull Pair<MissionAddressData, MissionAddressData> storyMissionContexts, @Nullable MissionAddressData supplyMissionContext) throws Exception {
            MissionAddressData currentStoryMissionContext = storyMissionContexts.first;
            // Chooses the next target in this order: the next story address if present; else the
            // supply address, but only if its wrapping was found, since an empty supply lookup
            // yields an address whose three fields are all null; else the current story address.
            // For example, a null next story address and an empty supply address give a pair whose
            // two entries name the same mission.
            MissionAddressData nextStoryMissionContext = storyMissionContexts.second != null ? storyMissionContexts.second : (supplyMissionContext != null && supplyMissionContext.wrapping != null ? supplyMissionContext : currentStoryMissionContext);

            // Reads wrapping, section and list of the current address, which the second and third
            // stages of getNextStoryMission fill in.
            TargetMissionData currentStoryMission = new TargetMissionData(
                currentStoryMissionContext.wrapping.getDetails().getMissionId(),
                currentStoryMissionContext.section.getIdentifier(),
                currentStoryMissionContext.list.getIdentifier()
            );
            // When nextStoryMissionContext is null, the current mission object is reused as the
            // next one.
            TargetMissionData nextStoryMission = nextStoryMissionContext == null ? currentStoryMission : new TargetMissionData(
                nextStoryMissionContext.wrapping.getDetails().getMissionId(),
                nextStoryMissionContext.section.getIdentifier(),
                nextStoryMissionContext.list.getIdentifier()
            );
            return new Pair<>(currentStoryMission, nextStoryMission);
          }
        }
    );
  }

  /**
   * Emits (current, next) story addresses in three stages: wrappings from the completed-mission
   * id, then sections looked up by wrapping identifier, then lists looked up by section
   * identifier.
   */
  private static Flowable<Pair<MissionAddressData, MissionAddressData>> getNextStoryMission(@NonNull final ContentManager contentManager, Observable<Box<String>> latestCompletedMission) {
    // Empty Optionals are dropped; a present box whose value is null still passes and stands for
    // "no completed mission yet".
    Flowable<Box<String>> latestCompletedMissionBoxes = latestCompletedMission.toRx().filter(new Predicate<Optional<Box<String>>>() {
      @Override
      public boolean test(@NonNull Optional<Box<String>> missionBox) throws Exception {
        return missionBox.isPresent();
      }
    }).map(new Function<Optional<Box<String>>, Box<String>>() {
      @Override
      @Nullable
      public Box<String> apply(@NonNull Optional<Box<String>> missionBox) throws Exception {
        return missionBox.get();
      }
    }).distinctUntilChanged(new BiPredicate<Box<String>, Box<String>>() {
      @Override
      public boolean test(@NonNull Box<String> a, @NonNull Box<String> b) throws Exception {
        // Two boxes count as the same when they are the same object or hold equal strings, so the
        // id "m1" arriving twice in a row starts no new lookups.
        return Objects.equals(a, b) || Objects.equals(a.getValue(), b.getValue());
      }
    });
    // Without a completed mission, both the current and the next story mission fall back to the first story mission
    return Flowable.combineLatest(
        latestCompletedMissionBoxes.switchMap(new Function<Box<String>, Publisher<MissionWrapping>>() {
          @NonNull
          @Override
          public Publisher<MissionWrapping> apply(@NonNull Box<String> latestCompletedMissionBox) throws Exception {
            // switchMap drops the lookup for an older box as soon as a newer one arrives, so only
            // the latest completed id drives the current wrapping.
            if (!latestCompletedMissionBox.valueNotNull())
              return contentManager.getMissionWrappingRepository().getFirstStoryMission();
            else {
              String latestCompletedMissionId = latestCompletedMissionBox.getValue();
              // The current entry is the wrapping of the completed mission itself, fetched through
              // the 5k-inclusive lookup.
              return contentManager.getMissionWrappingRepository().get5kInclusiveMissionWrappingFlow(latestCompletedMissionId);
            }
          }
        }),
        latestCompletedMissionBoxes.switchMap(new Function<Box<String>, Publisher<MissionWrapping>>() {
          @NonNull
          @Override
          public Publisher<MissionWrapping> apply(@NonNull Box<String> latestCompletedMissionBox) throws Exception {
            if (!latestCompletedMissionBox.valueNotNull())
              return contentManager.getMissionWrappingRepository().getFirstStoryMission();
            else {
              String latestCompletedMissionId = latestCompletedMissionBox.getValue();
              // The next entry comes from the next-mission lookup for the same completed id, so
              // the two switchMaps stay in step on the same box.
              return contentManager.getMissionWrappingRepository().getNextMissionWrappingFlow(latestCompletedMissionId);
            }
          }
        }),
        new BiFunction<MissionWrapping, MissionWrapping, Pair<MissionAddressData, MissionAddressData>>() {
          @NonNull
          @Override
          public Pair<MissionAddressData, MissionAddressData> apply(MissionWrapping currentStoryWrapping, MissionWrapping nextStoryWrapping) throws Exception {
            // At this stage only the wrapping is known; list and section stay null until the two
            // flatMap stages below fill them in.
            return new Pair<>(
                new MissionAddressData(null, null, currentStoryWrapping),
                new MissionAddressData(null, null, nextStoryWrapping)
            );
          }
        }
    ).distinctUntilChanged(new BiPredicate<Pair<MissionAddressData, MissionAddressData>, Pair<MissionAddressData, MissionAddressData>>() {
      @Override
      public boolean test(@NonNull Pair<MissionAddressData, MissionAddressData> a, Pair<MissionAddressData, MissionAddressData> b) throws Exception {
        // Pair.equals compares each side with Objects.equals, which reaches
        // MissionAddressData.equals, so a pair with the same wrapping identifiers is suppressed
        // even when the wrapping objects are new instances.
        return a.equals(b);
      }
    }).flatMap(new Function<Pair<MissionAddressData, MissionAddressData>, Flowable<Pair<MissionAddressData, MissionAddressData>>>() {
      // Unlike the switchMap calls above, flatMap keeps the section lookups of earlier pairs
      // subscribed, so their results may still be emitted after a newer pair arrives.
      @Override
      public Flowable<Pair<MissionAddressData, MissionAddressData>> apply(@NonNull final Pair<MissionAddressData, MissionAddressData> missionAddressDataPair) throws Exception {
        // With a null second entry only the current wrapping's section is fetched, and the null
        // second entry is passed on unchanged.
        if (missionAddressDataPair.second == null) {
          return contentManager.getMissionListSectionRepository().getMissionListSectionForWrappingFlow(missionAddressDataPair.first.wrapping.getIdentifier()).map(new Function<MissionListSection, Pair<MissionAddressData, MissionAddressData>>() {
            @Nullable
            @Override
            public Pair<MissionAddressData, MissionAddressData> apply(MissionListSection missionListSection) throws Exception {
              return new Pair<>(new MissionAddressData(
                  null,
                  missionListSection,
                  missionAddressDataPair.first.wrapping
              ), null);
            }
          });
        } else {
          // zip matches the nth emission of one section flow with the nth emission of the other,
          // so a pair appears only once both flows have emitted at that position.
          return Flowable.zip(
              contentManager.getMissionListSectionRepository().getMissionListSectionForWrappingFlow(missionAddressDataPair.first.wrapping.getIdentifier()),
              contentManager.getMissionListSectionRepository().getMissionListSectionForWrappingFlow(missionAddressDataPair.second.wrapping.getIdentifier()),
              new BiFunction<MissionListSection, MissionListSection, Pair<MissionAddressData, MissionAddressData>>() {
                @NonNull
                @Override
                public Pair<MissionAddressData, MissionAddressData> apply(MissionListSection currentStorySection, MissionListSection nextStorySection) throws Exception {
                  return new Pair<>(
                      new MissionAddressData(null, currentStorySection, missionAddressDataPair.first.wrapping),
                      new MissionAddressData(null, nextStorySection, missionAddressDataPair.second.wrapping)
                  );
                }
              }
          );
        }
      }
    }).flatMap(new Function<Pair<MissionAddressData, MissionAddressData>, Flowable<Pair<MissionAddressData, MissionAddressData>>>() {
      // Same shape as the section stage, keyed by section identifiers; it reads first.section, so
      // it relies on the previous stage having filled that field.
      @Override
      public Flowable<Pair<MissionAddressData, MissionAddressData>> apply(@NonNull final Pair<MissionAddressData, MissionAddressData> missionAddressDataPair) throws Exception {
        if (missionAddressDataPair.second == null) {
          return contentManager.getMissionListRepository().getMissionListForSectionFlow(missionAddressDataPair.first.section.getIdentifier()).map(new Function<MissionList, Pair<MissionAddressData, MissionAddressData>>() {
            @Nullable
            @Override
            public Pair<MissionAddressData, MissionAddressData> apply(MissionList missionList) throws Exception {
              return new Pair<>(new MissionAddressData(
                  missionList,
                  missionAddressDataPair.first.section,
                  missionAddressDataPair.first.wrapping
              ), null);
            }
          });
        } else {
          return Flowable.zip(
              contentManager.getMissionListRepository().getMissionListForSectionFlow(missionAddressDataPair.first.section.getIdentifier()),
              contentManager.getMissionListRepository().getMissionListForSectionFlow(missionAddressDataPair.second.section.getIdentifier()),
              new BiFunction<MissionList, MissionList, Pair<MissionAddressData, MissionAddressData>>() {
                @NonNull
                @Override
                public Pair<MissionAddressData, MissionAddressData> apply(MissionList currentStoryList, MissionList nextStoryList) throws Exception {
                  return new Pair<>(
                      new MissionAddressData(currentStoryList, missionAddressDataPair.first.section, missionAddressDataPair.first.wrapping),
                      new MissionAddressData(nextStoryList, missionAddressDataPair.second.section, missionAddressDataPair.second.wrapping)
                  );
                }
              }
          );
        }
      }
    });
  }

  /**
   * Returns a flow of supply addresses; an address whose three fields are all null means no supply
   * mission was found at some step: no matching category, a list with no sections, or a section
   * with no wrappings.
   */
  private static Flowable<MissionAddressData> getRandomSupplyMissionAddress(@NonNull final ContentManager contentManager, @NonNull List<SecondaryCategory> secondaryCategories) {
    List<Target> supplySectionList = MapperUtils.filterAndMap(secondaryCategories, new Filter<SecondaryCategory>() {
      @Override
      public boolean passes(@NonNull SecondaryCategory secondaryCategory) {
        // The match is exact and case-sensitive, so a title of "supply" does not pass.
        return secondaryCategory.getTitle().equals("Supply");
      }
    }, new Mapper<SecondaryCategory, Target>() {
      @Nullable
      @Override
      public Target map(@NonNull SecondaryCategory secondaryCategory) {
        // Only the first target list of each matching category is used; a category with no target
        // lists maps to null.
        return secondaryCategory.getTargetLists().isEmpty() ? null : secondaryCategory.getTargetLists().get(0);
      }
    });
    if (supplySectionList == null || supplySectionList.isEmpty())
      return Flowable.just(new MissionAddressData(null, null, null));
    else {
      // Picks one target with equal chance; with three supply targets, nextInt(3) returns 0, 1 or
      // 2. The choice is made once per call, so every later emission of that list's flow uses the
      // same target.
      Target randomSupplySection = supplySectionList.get(new Random().nextInt(supplySectionList.size()));
      // Each new emission of the mission list re-reads its section ids and starts a fresh section
      // lookup.
      return contentManager.getMissionListRepository().getMissionListFlow(randomSupplySection.getListIdentifier()).flatMap(new Function<MissionList, Publisher<MissionAddressData>>() {
        @Override
        public Publisher<MissionAddressData> apply(@NonNull final MissionList missionList) throws Exception {
          List<String> missionListSectionIds = missionList.getDetails().getSectionIds();
          if (missionListSectionIds == null || missionListSectionIds.isEmpty())
            return Flowable.just(new MissionAddressData(null, null, null));
          else {
            // Only the first section of the chosen list is searched for missions.
            String firstMissionListSectionId = missionListSectionIds.get(0);
            return contentManager.getMissionListSectionRepository().getMissionListSectionFlow(firstMissionListSectionId).flatMap(new Function<MissionListSection, Publisher<MissionAddressData>>() {
              @NonNull
              @Override
              public Publisher<MissionAddressData> apply(@NonNull final MissionListSection missionListSection) throws Exception {
                List<String> missionWrappingIds = missionListSection.getDetails().getMissionWrappingIds();
                if (missionWrappingIds.isEmpty())
                  return Flowable.just(new MissionAddressData(null, null, null));
                else {
                  // nextInt(size) returns each index in [0, size) with equal chance.
                  int randomIndex = new Random().nextInt(missionWrappingIds.size());
                  String randomMissionWrappingId = missionWrappingIds.get(randomIndex);
                  // The random index is drawn again each time the section flow emits, so an
                  // updated section can yield a different mission.
                  return contentManager.getMissionWrappingRepository().get5kInclusiveMissionWrappingFlow(randomMissionWrappingId).map(new Function<MissionWrapping, MissionAddressData>() {
                    @NonNull
                    @Override
                    public MissionAddressData apply(@NonNull MissionWrapping missionWrapping) throws Exception {
                      // Builds the only fully filled supply address, with list, section and
                      // wrapping all set.
                      return new MissionAddressData(missionList, missionListSection, missionWrapping);
                    }
                  });
                }
              }
            });
          }
        }
      });
    }
  }

  /**
   * Carries a mission's list, section and wrapping while the lookups progress; list and section
   * are null before their stages have run, and all three are null for an empty supply result.
   */
  private static class MissionAddressData {
    final MissionList list;
    final MissionListSection section;
    final MissionWrapping wrapping;

    @Override
    public boolean equals(@Nullable Object object) {
      if (this == object) return true;
      if (object == null || getClass() != object.getClass()) return false;
      MissionAddressData that = (MissionAddressData) object;
      // Compares the identifiers of each part rather than the objects, with a null part equal only
      // to a null part; two addresses with null list and section and wrappings both identified
      // "w1" are equal.
      return Objects.equals(list == null ? null : list.getIdentifier(), that.list == null ? null : that.list.getIdentifier()) && Objects.equals(section == null ? null : section.getIdentifier(), that.section == null ? null : that.section.getIdentifier()) && Objects.equals(wrapping == null ? null : wrapping.getIdentifier(), that.wrapping == null ? null : that.wrapping.getIdentifier());
    }

    @Override
    public int hashCode() {
      return Objects.hash(list, section, wrapping);
    }

    @NonNull
    @Override
    public String toString() {
      return "<MissionAddressData " + list.getIdentifier() + ":" + section.getIdentifier() + ":" + wrapping.getIdentifier() + ">";
    }

    /**
     * Private constructor; instances are created only by the enclosing class.
     */
    private MissionAddressData(MissionList list, MissionListSection section, MissionWrapping wrapping) {
      this.list = list;
      this.section = section;
      this.wrapping = wrapping;
    }
  }

  private static class PairedListSectionData {
    MissionList list;
    MissionListSection section;

    private PairedListSectionData(MissionList list, MissionListSection section) {
      this.list = list;
      this.section = section;
    }
  }
}
