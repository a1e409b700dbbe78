/*
 * Catalogue of predefined analytics events, grouped by app area in nested objects. Each entry
 * pairs an event name with its AnalyticsEventType and, where needed, the ordered bundle keys that
 * logAnalyticsEvent fills from its params list by position. Taps use TAP and swipes use SWIPE.
 * Milestones such as completed restores and the start and end of a mission use KEY.
 */
package com.dalralix.models.analytics

object AnalyticsEvents {
    const val EVENT_TYPE_PARAM = "event_type"

    object Onboarding {

        object Tutorial {
            /**
             * Entries with no bundle keys take no params; if params are passed anyway, the sizes
             * differ and the bundle is sent empty.
             */
            val BACK_TAPPED = AnalyticEventProp("tutorial_back_tapped", AnalyticsEventType.TAP)
            val END_SWIPED = AnalyticEventProp("tutorial_end_swiped", AnalyticsEventType.SWIPE)
            val PLAY_ALERT = AnalyticEventProp("play_tutorial_alert", AnalyticsEventType.TAP)
            val SKIP_ALERT = AnalyticEventProp("skip_tutorial_alert", AnalyticsEventType.TAP)
            val SKIP_VIDEO = AnalyticEventProp("skip_tutorial_video", AnalyticsEventType.TAP)
            val REPLAY_VIDEO = AnalyticEventProp("replay_tutorial_video", AnalyticsEventType.TAP)
        }

        object WebLogin {
            val CLOSE_AUTH = AnalyticEventProp("close_auth", AnalyticsEventType.TAP)
        }

        object BrandSelection {
            /**
             * Callers pass exactly one param, the brand, which is stored under the "brand" key.
             */
            val BRAND_TAPPED = AnalyticEventProp("brand_selection_brand_tapped", AnalyticsEventType.TAP, listOf("brand"))
            val SKIP_TAPPED = AnalyticEventProp("brand_selection_skip_tapped", AnalyticsEventType.TAP)
            val SIGN_IN_TAPPED = AnalyticEventProp("brand_selection_sign_in_tapped", AnalyticsEventType.TAP)
        }

        object StorySelection {
            val STORY_TAPPED = AnalyticEventProp("story_selection_story_tapped", AnalyticsEventType.TAP, listOf("story"))
        }
    }

    object Membership {
        val RESTORE_PURCHASES_TAPPED =
            AnalyticEventProp("membership_restore_purchases_tapped", AnalyticsEventType.TAP)

        val MEMBERSHIP_PURCHASE_TAPPED =
            AnalyticEventProp("membership_purchase_tapped", AnalyticsEventType.TAP, listOf("product_id"))

        val SELECTED_SUBSCRIPTION_PLAN =
            AnalyticEventProp("membership_selected_subscription_plan", AnalyticsEventType.TAP, listOf("plan"))

        val LOGIN_TAPPED =
            AnalyticEventProp("membership_login_tapped", AnalyticsEventType.TAP)

        val RESTORE_FROM_STORE_TAPPED =
            AnalyticEventProp("membership_restore_from_store_tapped", AnalyticsEventType.TAP)

        val PRICE_PLAN_SELECTED =
            AnalyticEventProp(
                name = "membership_price_plan_selected",
                type = AnalyticsEventType.TAP,
                bundles = listOf("product_id")
            )

        val SKIP_TAPPED =
            AnalyticEventProp(
                name = "membership_skip_tapped",
                type = AnalyticsEventType.TAP
            )

        /**
         * The param is a string, so success is recorded as whatever text the caller passes, for
         * example "true".
         */
        val RESTORE_PURCHASES_COMPLETED =
            AnalyticEventProp("membership_restore_purchases_completed", AnalyticsEventType.KEY, listOf("success"))
    }

    object Codex {

        object CodexSection {
            /**
             * The chosen list goes in as the single list_selected param.
             */
            val LIST_TAPPED =
                AnalyticEventProp(
                    name = "codex_list_tapped",
                    type = AnalyticsEventType.TAP,
                    bundles = listOf("list_selected")
                )
        }

        object CodexList {

            val ITEM_TAPPED =
                AnalyticEventProp(
                    name = "codex_item_tapped",
                    type = AnalyticsEventType.TAP,
                    bundles = listOf("item_selected")
                )
        }
    }

    object Episode {

        object EpisodeStarted {

            /**
             * Keys are matched by position: params[0] goes to af_season and params[1] goes to
             * af_mission, so listOf("2", "5") logs season 2, mission 5.
             */
            val MISSION_STARTED =
                AnalyticEventProp(
                    name = "mission_started",
                    type = AnalyticsEventType.KEY,
                    bundles = listOf("af_season", "af_mission")
                )
        }

        object EpisodeEnded {
            /**
             * Uses the same keys in the same order as MISSION_STARTED, so start and completion
             * carry matching fields.
             */
            val MISSION_COMPLETED =
                AnalyticEventProp(
                    name = "mission_completed",
                    type = AnalyticsEventType.KEY,
                    bundles = listOf("af_season", "af_mission")
                )
        }
    }
}
