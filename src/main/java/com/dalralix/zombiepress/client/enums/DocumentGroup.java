/*
 * Lists the content document groups and maps each to the lowercase identifier string returned by
 * getIdentifierString; most identifiers are the constant name in lowercase, but four are not.
 */
package com.dalralix.zombiepress.client.enums;

/**
 * The groups that received content documents belong to.
 */
public enum DocumentGroup
{
    MISSIONS, // used for missions
    MISSION_CATEGORIES,
    MISSION_WRAPPINGS,
    MISSION_LISTS,
    MISSION_LIST_SECTIONS,
    STRUCTURES,
    PICKUP_TABLES,
    SUPPLIES,
    ARTEFACTS,
    ARTICLES, // used for article collections
    MEMBERSHIP_BENEFITS,
    ADVERTS,
    RACE,
    TRAINING_PLAN_COLLECTIONS,
    TRAINING_PLANS,
    ACHIEVEMENTS,
    INTERSTITIALS;

    /**
     * Returns the identifier string for a specific DocumentGroup
     */
    public String getIdentifierString()
    {
        String result;
        // Each of the seventeen constants has its own case, so the exception below is reached only
        // when a constant is added without one.
        switch(this)
        {
            case ARTEFACTS:
                result = "artefacts";
                break;
            case MEMBERSHIP_BENEFITS:
                result = "membership_benefits";
                break;
            // The identifier differs from the constant name: ARTICLES yields article_collections.
            case ARTICLES:
                result = "article_collections";
                break;
            case STRUCTURES:
                result = "structures";
                break;
            case PICKUP_TABLES:
                result = "pickup_tables";
                break;
            case SUPPLIES:
                result = "supplies";
                break;
            case MISSIONS:
                result = "missions";
                break;
            case MISSION_LISTS:
                result = "mission_lists";
                break;
            case MISSION_LIST_SECTIONS:
                result = "mission_list_sections";
                break;
            case MISSION_CATEGORIES:
                result = "mission_categories";
                break;
            case MISSION_WRAPPINGS:
                result = "mission_wrappings";
                break;
            // ADVERTS yields the shortened ads, so an identifier can't be built from the constant
            // name.
            case ADVERTS:
                result = "ads";
                break;
            // The singular constant RACE maps to the plural races.
            case RACE:
                result = "races";
                break;
            case TRAINING_PLANS:
                result = "training_plans";
                break;
            case TRAINING_PLAN_COLLECTIONS:
                result = "training_plan_collections";
                break;
            case ACHIEVEMENTS:
                result = "achievements";
                break;
            // INTERSTITIALS maps to interstitial_collections, gaining a collections suffix as
            // ARTICLES does.
            case INTERSTITIALS:
                result = "interstitial_collections";
                break;
            // With the current constants this is unreachable; a new constant without a case throws
            // here at call time.
            default:
                throw new RuntimeException("Unknown DocumentType " + this);
        }
        return result;
    }

}
