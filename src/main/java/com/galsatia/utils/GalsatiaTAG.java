/*
 * String constants with no state or methods: key and tag names, grouped by prefix into login,
 * old-database, restore and link settings, plus one path fragment. Each value is only referenced
 * by name elsewhere.
 */
package com.galsatia.utils;

public class GalsatiaTAG {

    public static final String GALSATIA_TAG = "GalsatiaTAG";
    public static final String GALSATIA_TAG_HOME_UPDATE = "UpdateAppNew";

    public static final String GALSATIA_TAG_SYSTEM_USER_TELEPHONE = "SystemUserTelephone";
    public static final String GALSATIA_TAG_SYSTEM_LOGIN_ERROR_COUNT = "SystemLoginErrorCount";
    public static final String GALSATIA_TAG_SYSTEM_LOGIN_ERROR_TIME = "SystemLoginErrorTime";
    public static final String GALSATIA_TAG_OLD_DATABASE = "SystemOldDatabase";
    public static final String GALSATIA_TAG_OLD_DATABASE_KEY = "SystemOldDatabaseKey";
    public static final String GALSATIA_TAG_OLD_DATABASE_TELEPHONE = "SystemOldDatabaseTelephone";
    public static final String GALSATIA_TAG_OLD_DATABASE_PASS = "SystemOldDatabasePass";
    public static final String GALSATIA_TAG_OLD_DATABASE_LOCK_PASS = "SystemOldDatabaseLockPass";

    public static final String GALSATIA_TAG_RESTORE_DATABASE = "SystemRestoreDatabase";

    public static final String GALSATIA_TAG_SYSTEM_LINK_STATE = "SystemLinkState";
    public static final String GALSATIA_TAG_SYSTEM_LINK_IP = "SystemLinkIP";
    public static final String GALSATIA_TAG_SYSTEM_LINK_PORT = "SystemLinkPort";
    
    
    /**
     * This starts and ends with a slash, so it can go after a base directory and before a file
     * name without adding separators.
     */
    public static final String FILE_PATH = "/Galsatia/";
}
