/*
 * Builds content controllers and generators for every content kind. Each Mapper turns an id string
 * into a DocumentBasedContentController for one DocumentGroup, paired with the matching
 * ContentGenerator declared further down. Each generator reports the script class its documents
 * hold and builds the content object from the id and the document. A few generators also use the
 * ContentManager or the loading observable. The mappers name generator fields declared later in
 * the class; this works because those fields are read only inside map, which runs after static
 * initialisation has assigned them. Moving such a reference into a field initialiser would read
 * null.
 */
package com.dalralix.zombiesrunclient.content;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;
import com.dalralix.zombiepress.client.enums.DocumentGroup;
import com.dalralix.zombiesrunclient.content.achievement.Achievement;
import com.dalralix.zombiesrunclient.content.achievement.AchievementScript;
import com.dalralix.zombiesrunclient.content.ads.Ad;
import com.dalralix.zombiesrunclient.content.ads.AdScript;
import com.dalralix.zombiesrunclient.content.artefact.Artefact;
import com.dalralix.zombiesrunclient.content.artefact.ArtefactScript;
import com.dalralix.zombiesrunclient.content.articles.ArticleList;
import com.dalralix.zombiesrunclient.content.articles.ArticleScript;
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipBenefits;
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipBenefitsScript;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.content.mission.scripts.MissionScript;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories;
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategoriesScript;
import com.dalralix.zombiesrunclient.content.missionlists.MissionList;
import com.dalralix.zombiesrunclient.content.missionlists.MissionListScript;
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection;
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionScript;
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping;
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrappingScript;
import com.dalralix.zombiesrunclient.content.pickuptable.PickupTableScript;
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable;
import com.dalralix.zombiesrunclient.content.race.Race;
import com.dalralix.zombiesrunclient.content.race.RaceScript;
import com.dalralix.zombiesrunclient.content.structures.Structure;
import com.dalralix.zombiesrunclient.content.structures.StructureScript;
import com.dalralix.zombiesrunclient.content.supply.Supply;
import com.dalralix.zombiesrunclient.content.supply.SupplyScript;
import com.dalralix.zombiesrunclient.content.training_plan.collections.TrainingPlanCollection;
import com.dalralix.zombiesrunclient.content.training_plan.collections.TrainingPlanCollectionScript;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan;
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanScript;

/**
 * Package-private holder of static constants only; it declares no methods or instance state of its
 * own.
 */
class ContentControllers
{
	/**
	 * Each call to map creates a new controller, so two lookups for the same id give two separate
	 * objects. This one pairs the PICKUP_TABLES group with PickupTablesGenerator.
	 */
	static final Mapper<String, ContentController<ZombiePickupTable>> PickupTableMapper =
			new Mapper<String, ContentController<ZombiePickupTable>>() {
				@Override
				public ContentController<ZombiePickupTable> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.PICKUP_TABLES, input, PickupTablesGenerator);
				}
			};
	/**
	 * The only mapper that uses the four-argument constructor, passing false. It pairs the
	 * MISSIONS group with MissionsGenerator.
	 */
	static final Mapper<String, ContentController<ZombieMission>> MissionControllerMapper =
			new Mapper<String, ContentController<ZombieMission>>() {
				@Override
				public ContentController<ZombieMission> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.MISSIONS, input, MissionsGenerator, false);
				}
			};
	/**
	 * Pairs the MISSION_WRAPPINGS group with MissionWrappingGenerator, using the id passed to map.
	 */
	static final Mapper<String, ContentController<MissionWrapping>> MissionWrappingControllerMapper =
			new Mapper<String, ContentController<MissionWrapping>>() {
				@Override
				public ContentController<MissionWrapping> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.MISSION_WRAPPINGS, input, MissionWrappingGenerator);
				}
			};
	/**
	 * Pairs the MISSION_LIST_SECTIONS group with MissionListSectionGenerator, using the id passed
	 * to map.
	 */
	static final Mapper<String, ContentController<MissionListSection>> MissionListSectionControllerMapper =
			new Mapper<String, ContentController<MissionListSection>>() {
				@Override
				public ContentController<MissionListSection> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.MISSION_LIST_SECTIONS, input, MissionListSectionGenerator);
				}
			};
	/**
	 * Pairs the MISSION_LISTS group with MissionListGenerator, using the id passed to map.
	 */
	static final Mapper<String, ContentController<MissionList>> MissionListControllerMapper =
			new Mapper<String, ContentController<MissionList>>() {
				@Override
				public ContentController<MissionList> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.MISSION_LISTS, input, MissionListGenerator);
				}
			};
	/**
	 * Pairs the MISSION_CATEGORIES group with MissionCategoriesGenerator, using the id passed to
	 * map.
	 */
	static final Mapper<String, ContentController<MissionCategories>> MissionCategoriesControllerMapper =
			new Mapper<String, ContentController<MissionCategories>>() {
				@Override
				public ContentController<MissionCategories> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.MISSION_CATEGORIES, input, MissionCategoriesGenerator);
				}
			};
	/**
	 * Pairs the SUPPLIES group with SupplyGenerator, using the id passed to map.
	 */
	static final Mapper<String, ContentController<Supply>> SupplyControllerMapper =
			new Mapper<String, ContentController<Supply>>() {
				@Override
				public ContentController<Supply> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.SUPPLIES, input, SupplyGenerator);
				}
			};
	/**
	 * Pairs the ARTEFACTS group with ArtefactGenerator, using the id passed to map.
	 */
	static final Mapper<String, ContentController<Artefact>> ArtefactControllerMapper =
			new Mapper<String, ContentController<Artefact>>() {
				@Override
				public ContentController<Artefact> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.ARTEFACTS, input, ArtefactGenerator);
				}
			};
	/**
	 * Pairs the STRUCTURES group with the generator field named StuctureGenerator, using the id
	 * passed to map.
	 */
	static final Mapper<String, ContentController<Structure>> StructureControllerMapper =
			new Mapper<String, ContentController<Structure>>() {
				@Override
				public ContentController<Structure> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.STRUCTURES, input, StuctureGenerator);
				}
			};
	/**
	 * Pairs the ARTICLES group with ArticleGenerator; the content built is an ArticleList, not a
	 * single article.
	 */
	static final Mapper<String, ContentController<ArticleList>> ArticleControllerMapper =
			new Mapper<String, ContentController<ArticleList>>() {
				@Override
				public ContentController<ArticleList> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.ARTICLES, input, ArticleGenerator);
				}
			};
	/**
	 * Pairs the MEMBERSHIP_BENEFITS group with MembershipBenefitsGenerator. That generator can
	 * yield null content, so this controller's observable may carry null.
	 */
	static final Mapper<String, ContentController<MembershipBenefits>> MembershipBenefitsControllerMapper =
			new Mapper<String, ContentController<MembershipBenefits>>() {
				@Override
				public ContentController<MembershipBenefits> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.MEMBERSHIP_BENEFITS, input, MembershipBenefitsGenerator);
				}
			};
	/**
	 * Pairs the ADVERTS group with AdvertGenerator, using the id passed to map.
	 */
	static final Mapper<String, ContentController<Ad>> AdvertControllerMapper =
			new Mapper<String, ContentController<Ad>>() {
				@Override
				public ContentController<Ad> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.ADVERTS, input, AdvertGenerator);
				}
			};
	/**
	 * Pairs the RACE group with RaceGenerator. The id still reaches the controller even though
	 * RaceGenerator ignores it.
	 */
	static final Mapper<String, ContentController<Race>> RaceControllerMapper =
			new Mapper<String, ContentController<Race>>() {
				@Override
				public ContentController<Race> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.RACE, input, RaceGenerator);
				}
			};

	/**
	 * Pairs the TRAINING_PLAN_COLLECTIONS group with TrainingPlanCollectionGenerator. The id is
	 * passed here but not used by that generator.
	 */
	static final Mapper<String, ContentController<TrainingPlanCollection>> TrainingPlanCollectionControllerMapper =
			new Mapper<String, ContentController<TrainingPlanCollection>>() {
				@Override
				public ContentController<TrainingPlanCollection> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.TRAINING_PLAN_COLLECTIONS, input, TrainingPlanCollectionGenerator);
				}
			};

	/**
	 * Pairs the TRAINING_PLANS group with TrainingPlanGenerator, using the id passed to map.
	 */
	static final Mapper<String, ContentController<TrainingPlan>> TrainingPlanControllerMapper =
			new Mapper<String, ContentController<TrainingPlan>>() {
				@Override
				public ContentController<TrainingPlan> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.TRAINING_PLANS, input, TrainingPlanGenerator);
				}
			};

	/**
	 * Pairs the ACHIEVEMENTS group with AchievementGenerator, using the id passed to map.
	 */
	static final Mapper<String, ContentController<Achievement>> AchievementControllerMapper =
			new Mapper<String, ContentController<Achievement>>() {
				@Override
				public ContentController<Achievement> map(String input) {
					return new DocumentBasedContentController<>(DocumentGroup.ACHIEVEMENTS, input, AchievementGenerator);
				}
			};

	/**
	 * Builds an Ad from the id and document alone; the content manager and loading observable are
	 * ignored.
	 */
	static final ContentGenerator<AdScript, Ad> AdvertGenerator = new ContentGenerator<AdScript, Ad>() {
		@Override
		public Class<AdScript> getScriptClass() {
			return AdScript.class;
		}

		@Override
		public Ad generate(ContentManager contentManager, String uniqueId, Document<AdScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new Ad(uniqueId, document);
		}
	};
	/**
	 * Builds an ArticleList from the id and document; the content manager and loading observable
	 * are unused.
	 */
	static final ContentGenerator<ArticleScript, ArticleList> ArticleGenerator = new ContentGenerator<ArticleScript, ArticleList>() {
		@Override
		public Class<ArticleScript> getScriptClass() {
			return ArticleScript.class;
		}

		@Override
		public ArticleList generate(ContentManager contentManager, String uniqueId, Document<ArticleScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new ArticleList(uniqueId, document);
		}
	};
	/**
	 * Builds a Structure from the id and document; the content manager and loading observable are
	 * unused.
	 */
	static final ContentGenerator<StructureScript, Structure> StuctureGenerator = new ContentGenerator<StructureScript, Structure>() {
		@Override
		public Class<StructureScript> getScriptClass() {
			return StructureScript.class;
		}

		@Override
		public Structure generate(ContentManager contentManager, String uniqueId, Document<StructureScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new Structure(uniqueId, document);
		}
	};
	/**
	 * Builds an Artefact from the id and document; the content manager and loading observable are
	 * unused.
	 */
	static final ContentGenerator<ArtefactScript, Artefact> ArtefactGenerator = new ContentGenerator<ArtefactScript, Artefact>() {
		@Override
		public Class<ArtefactScript> getScriptClass() {
			return ArtefactScript.class;
		}

		@Override
		public Artefact generate(ContentManager contentManager, String uniqueId, Document<ArtefactScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new Artefact(uniqueId, document);
		}
	};
	/**
	 * The only generator here that can return null: when document.getScript() is null, no
	 * MembershipBenefits is built. Otherwise it is built from the document alone, without the id.
	 */
	static final ContentGenerator<MembershipBenefitsScript, MembershipBenefits> MembershipBenefitsGenerator = new ContentGenerator<MembershipBenefitsScript, MembershipBenefits>() {
		@Override
		public Class<MembershipBenefitsScript> getScriptClass() {
			return MembershipBenefitsScript.class;
		}

		@Override
		public MembershipBenefits generate(ContentManager contentManager, String uniqueId, Document<MembershipBenefitsScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return document.getScript() != null ? new MembershipBenefits(document) : null;
		}
	};
	/**
	 * Builds a Supply from the id and document; the content manager and loading observable are
	 * unused.
	 */
	static final ContentGenerator<SupplyScript, Supply> SupplyGenerator = new ContentGenerator<SupplyScript, Supply>() {
		@Override
		public Class<SupplyScript> getScriptClass() {
			return SupplyScript.class;
		}

		@Override
		public Supply generate(ContentManager contentManager, String uniqueId, Document<SupplyScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new Supply(uniqueId, document);
		}
	};
	/**
	 * Builds MissionCategories from the id and document; the content manager and loading
	 * observable are unused.
	 */
	static final ContentGenerator<MissionCategoriesScript, MissionCategories> MissionCategoriesGenerator = new ContentGenerator<MissionCategoriesScript, MissionCategories>() {
		@Override
		public Class<MissionCategoriesScript> getScriptClass() {
			return MissionCategoriesScript.class;
		}

		@Override
		public MissionCategories generate(ContentManager contentManager, String uniqueId, Document<MissionCategoriesScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new MissionCategories(uniqueId, document);
		}
	};
	/**
	 * Builds a MissionList from the id and document; the content manager and loading observable
	 * are unused.
	 */
	static final ContentGenerator<MissionListScript, MissionList> MissionListGenerator = new ContentGenerator<MissionListScript, MissionList>() {
		@Override
		public Class<MissionListScript> getScriptClass() {
			return MissionListScript.class;
		}

		@Override
		public MissionList generate(ContentManager contentManager, String uniqueId, Document<MissionListScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new MissionList(uniqueId, document);
		}
	};


	/**
	 * Builds a MissionListSection from the id and document; the content manager and loading
	 * observable are unused.
	 */
	static final ContentGenerator<MissionListSectionScript, MissionListSection> MissionListSectionGenerator = new ContentGenerator<MissionListSectionScript, MissionListSection>() {
		@Override
		public Class<MissionListSectionScript> getScriptClass() {
			return MissionListSectionScript.class;
		}

		@Override
		public MissionListSection generate(ContentManager contentManager, String uniqueId, Document<MissionListSectionScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new MissionListSection(uniqueId, document);
		}
	};
	/**
	 * Builds a MissionWrapping from the id and document; the content manager and loading
	 * observable are unused.
	 */
	static final ContentGenerator<MissionWrappingScript, MissionWrapping> MissionWrappingGenerator = new ContentGenerator<MissionWrappingScript, MissionWrapping>() {
		@Override
		public Class<MissionWrappingScript> getScriptClass() {
			return MissionWrappingScript.class;
		}

		@Override
		public MissionWrapping generate(ContentManager contentManager, String uniqueId, Document<MissionWrappingScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new MissionWrapping(uniqueId, document);
		}
	};
	/**
	 * The only generator that passes loadingObservable on, handing it with the id, document and
	 * content manager to the ZombieMission.create factory rather than a constructor.
	 */
	static final ContentGenerator<MissionScript, ZombieMission> MissionsGenerator = new ContentGenerator<MissionScript, ZombieMission>() {
		@Override
		public Class<MissionScript> getScriptClass() {
			return MissionScript.class;
		}

		@Override
		public ZombieMission generate(ContentManager contentManager, String uniqueId, Document<MissionScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return ZombieMission.create(uniqueId, document, loadingObservable, contentManager);
		}
	};
	/**
	 * Besides the id and document, this generator passes the content manager into the
	 * ZombiePickupTable; the loading observable is ignored.
	 */
	static final ContentGenerator<PickupTableScript, ZombiePickupTable> PickupTablesGenerator = new ContentGenerator<PickupTableScript, ZombiePickupTable>() {
		@Override
		public Class<PickupTableScript> getScriptClass() {
			return PickupTableScript.class;
		}

		@Override
		public ZombiePickupTable generate(ContentManager contentManager, String uniqueId, Document<PickupTableScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new ZombiePickupTable(uniqueId, document, contentManager);
		}
	};
	/**
	 * Builds a Race from the document only; the id, content manager and loading observable are all
	 * ignored.
	 */
	static final ContentGenerator<RaceScript, Race> RaceGenerator = new ContentGenerator<RaceScript, Race>() {
		@Override
		public Class<RaceScript> getScriptClass() {
			return RaceScript.class;
		}

		@Override
		public Race generate(ContentManager contentManager, String uniqueId, Document<RaceScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new Race(document);
		}
	};

	/**
	 * Builds a TrainingPlanCollection from the document only; the id, content manager and loading
	 * observable are all ignored.
	 */
	static final ContentGenerator<TrainingPlanCollectionScript, TrainingPlanCollection> TrainingPlanCollectionGenerator = new ContentGenerator<TrainingPlanCollectionScript, TrainingPlanCollection>() {
		@Override
		public Class<TrainingPlanCollectionScript> getScriptClass() {
			return TrainingPlanCollectionScript.class;
		}

		@Override
		public TrainingPlanCollection generate(ContentManager contentManager, String uniqueId, Document<TrainingPlanCollectionScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new TrainingPlanCollection(document);
		}
	};

	/**
	 * Builds a TrainingPlan from the id and document; the content manager and loading observable
	 * are unused.
	 */
	static final ContentGenerator<TrainingPlanScript, TrainingPlan> TrainingPlanGenerator = new ContentGenerator<TrainingPlanScript, TrainingPlan>() {
		@Override
		public Class<TrainingPlanScript> getScriptClass() {
			return TrainingPlanScript.class;
		}

		@Override
		public TrainingPlan generate(ContentManager contentManager, String uniqueId, Document<TrainingPlanScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new TrainingPlan(uniqueId, document);
		}
	};

	/**
	 * Builds an Achievement from the id and document; the content manager and loading observable
	 * are unused.
	 */
	static final ContentGenerator<AchievementScript, Achievement> AchievementGenerator = new ContentGenerator<AchievementScript, Achievement>() {
		@Override
		public Class<AchievementScript> getScriptClass() {
			return AchievementScript.class;
		}

		@Override
		public Achievement generate(ContentManager contentManager, String uniqueId, Document<AchievementScript> document, Observable<Box<CancellableTaskHandle>> loadingObservable) {
			return new Achievement(uniqueId, document);
		}
	};
}
