package com.briretec.cloud.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores tokens and app credentials in one private SharedPreferences file shared by all instances.
 */
public class AccountPreferences {
    private Context context;

    public AccountPreferences(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        SharedPreferences settings = context.getSharedPreferences("sncr_preference", Context.MODE_PRIVATE);
        return settings;
    }

    private void putString(String key, String value) {
        // Only writes check the context; reads with a null context fail inside getPreferences.
        if(null == context) {
            throw new IllegalArgumentException("context null");
        }
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk when this returns; avoid calling it
        // on the main thread when that matters.
        editor.commit();
    }

    private String readString(String key, String def) {
        SharedPreferences settings = getPreferences();
        return settings.getString(key, def);
    }

    public void removeValue(String key) {
        if(key == null)
            return;
        SharedPreferences settings = getPreferences();
        settings.edit().remove(key).commit();
    }

    private void clearAll() {
        SharedPreferences settings = getPreferences();
        settings.edit().clear().commit();
    }

    /**
     * Store the current authenticated account's oauth token
     * @param accessToken
     */
    public void setAccessToken(String accessToken) {
        putString("account_access_token", accessToken);
    }

    /**
     * Store the refresh token for the authenticated account
     * @param refreshToken
     */
    public void setRefreshToken(String refreshToken) {
        putString("account_refresh_token", refreshToken);
    }

    /**
     * Obtain the stored oauth token for the authenticated account
     * @return
     */
    public String getAccessToken() {
        // Returns an empty string, never null, when no token is stored.
        return readString("account_access_token", "");

    }

    /**
     * Obtain the stored refresh token for the authenticated account
     * @return
     */
    public String getRefreshToken() {
        // Returns an empty string when no refresh token is stored.
        return readString("account_refresh_token", "");
    }

    /**
     * Remove the stored oauth token for the authenticated account
     */
    public void clearAccessToken() {
        removeValue("account_access_token");
    }

    /**
     * Remove the stored refresh token
     */
    public void clearRefreshToken() {
        removeValue("account_refresh_token");
    }

    /**
     * Store the account's registered application ID
     * @param appId
     */
    public void setAppId(String appId) {
        putString("account_app_id", appId);
    }

    /**
     * Obtain the current account's registered application ID
     * @return
     */
    public String getAppId() {
        // Returns an empty string when no app ID is stored.
        return readString("account_app_id", "");
    }

    /**
     * Store the account's registered application secret
     * @param appSecret
     */
    public void setAppSecret(String appSecret) {
        putString("account_app_secret", appSecret);
    }

    /**
     * Obtain the account's registered application secret
     * @return
     */
    public String getAppSecret() {
        return readString("account_app_secret", "");
    }

    /**
     * Set the app callback url
     * @param url
     */
    public void setAppCallbackUrl(String url) {
        putString("account_app_callback_url", url);
    }

    public void clear() {
        // Removes every key in the preferences file, not only the ones this class sets.
        clearAll();
    }
}
