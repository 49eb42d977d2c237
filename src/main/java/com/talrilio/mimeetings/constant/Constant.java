/*
 * Collects shared string keys as constants, each valued with its literal key text.
 */
package com.talrilio.mimeetings.constant;

/**
 * Every user of a constant matches on its value, so changing a value changes the key for all of
 * them.
 */
public class Constant {
    public static final String token_deviceId_time="token_deviceId_time";
    public static final String key_profile="key_profile";
    public static final String key_token="auth_token";
    public static final String key_emailg="key_emailg";
    public static final String key_password="password";
    public static final String key_first_name="first_name";
    public static final String key_last_name="last_name";
    public static final String key_email="email";
    public static final String key_first_time="first_time";
    public static final String user_type="user_type";
    public static final String user_id="user_id";
    /**
     * Private, so AsyncGetEvents keeps its own copy with the same value.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    /**
     * Not final, so this key can be reassigned at run time.
     */
    public static String log_status="log_status";
}
