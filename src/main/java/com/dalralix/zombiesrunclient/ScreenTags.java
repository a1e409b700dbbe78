/*
 * Holds string constants only, every one public static final String, named after screens, dialogs,
 * settings and debug views. All fifty-five values are distinct, but they mix camelCase and
 * snake_case and often differ from the constant name, so a value can't be derived from its
 * constant.
 */
package com.dalralix.zombiesrunclient;

public class ScreenTags
{
    public static final String HOMESCREEN = "homeScreen";
    public static final String MAIN_MENU = "mainMenu";
    public static final String ZOMBIE_LINK = "zombielink";
    public static final String CODEX = "codex";
    public static final String INTERVAL_TRAINING = "interval_training";
    public static final String TRAINING_PLAN = "training_plan";
    public static final String STATS = "stats";
    public static final String MISSION_SCREEN = "missionScreen";
    /**
     * The value abbreviates the name: MISSION_CATEGORIES is missionCats.
     */
    public static final String MISSION_CATEGORIES = "missionCats";
    public static final String MISSION_NEWADVENTURE_LIST = "missionNewAdventureCats";
    public static final String MISSION_LIST = "missionList";
    public static final String ACHIEVEMENT_CATEGORY = "achievement_category";
    public static final String CODEX_CATEGORY = "codex_category";
    public static final String BUILDING_LIST = "building_list";
    public static final String BASE_BUILDING_DIALOG = "base_building_dialog";
    /**
     * base is also the start of base_building_dialog and base_container, so match values whole
     * rather than by prefix.
     */
    public static final String BASE = "base";
    public static final String AIRDROP = "airdrop";
    /**
     * Likewise run begins runlogs and run_complete.
     */
    public static final String RUN = "run";
    public static final String RUN_LOGS = "runlogs";
    public static final String STARTUP = "startup";
    public static final String HELP = "help";
    public static final String MEMBERSHIP = "membership";
    public static final String STORE = "store";
    public static final String RUN_COMPLETE = "run_complete";
    public static final String RELATED_DOWNLOADS = "related_downloads";
    public static final String TUTORIAL = "tutorial";
    public static final String HELP_MENU = "help_menu";
    public static final String SETTING_CHASE = "settingChase";
    public static final String SETTING_TRACKING = "settingTracking";
    public static final String SETTING_MUSIC = "settingMusic";
    /**
     * SETTING_GENERAL is plain settings, without the setting prefix the constants above use.
     */
    public static final String SETTING_GENERAL="settings";
    /**
     * SETTING_AIRDROP and SETTING_MISSION end in Tracking instead of starting with setting.
     */
    public static final String SETTING_AIRDROP="airdropTracking";
    public static final String SETTING_MISSION="missionTracking";
    /**
     * debug prefixes seven other values below, and DEBUG_DATA_DETAILS is debugDetails, not
     * debugData plus Details.
     */
    public static final String DEBUG = "debug";
    public static final String DEBUG_ACTIONS = "debugActions";
    public static final String DEBUG_DATA = "debugData";
    public static final String DEBUG_DATA_DETAILS = "debugDetails";
    public static final String DEBUG_DATA_LIST = "debugDataList";
    public static final String DEBUG_MARKDOWN = "debugMarkdown";
    public static final String DEBUG_RUN = "debugRun";
    public static final String DEBUG_RUN_SETUP = "debugRunSetup";
    /**
     * MORE maps to navigation_more, whose prefix appears in no other value here.
     */
    public static final String MORE = "navigation_more";
    public static final String HELP_ENTRY = "help_entry";
    /**
     * Both DIALOG_ZL values start with zombielink, the value of ZOMBIE_LINK.
     */
    public static final String DIALOG_ZL_LOGIN = "zombielink_login";
    public static final String DIALOG_ZL_SIGNUP = "zombielink_signup";
    public static final String SIGNUP = "signup";
    public static final String OBB_DOWNLOAD = "obb";
    /**
     * ZOMBIE_LINK_NEWSLETTERS maps to email_newsletters, sharing nothing with its constant's
     * prefix.
     */
    public static final String ZOMBIE_LINK_NEWSLETTERS = "email_newsletters";
    public static final String DOWNLOADS_LIST = "downloads";
    public static final String CODEX_DETAILS = "codex_details";
    public static final String MISSION_SCREEN_DETAILS = "missionScreenDetails";
    public static final String SUBSCRIPTION_DISCOUNT="subscription_discount";
    public static final String DIALOG_BASE_EXPAND = "baseExpandDialog";
    public static final String INTERVAL_TRAINING_DETAILS = "interval_training_details";
    public static final String BASE_CONTAINER = "base_container";
}
