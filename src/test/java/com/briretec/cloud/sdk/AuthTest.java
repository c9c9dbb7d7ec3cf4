/*
 * Checks sign-in and sign-out against the test server that CloudTestBase starts fresh for each
 * test. Without the Cloud app, authorize opens AuthActivity. The test then follows its WebView
 * page by hand with redirectOf and hands the redirect to the WebView's client. After
 * installCloudApp, authorization completes with no activity started. Stored state is checked
 * through AccountPreferences, through the SQLite tables and through calls that must fail as
 * unauthorized once the tokens are gone or refused.
 */
package com.briretec.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.briretec.cloud.core.utils.AccountPreferences;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.exception.CloudAPIException;
import com.briretec.cloud.sdk.response.AccountInformation;
import com.briretec.cloud.stub.AuthenticationServiceStub;
import com.briretec.cloud.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AuthTest extends CloudTestBase {

    /**
     * A new AccountPreferences on each call, so every assertion reads what is stored at that
     * moment.
     */
    private AccountPreferences prefs() {
        return new AccountPreferences(context);
    }

    /**
     * fail throws an AssertionError, which the catch does not take, so a call that returns
     * normally still fails the test; a CloudAPIException with any other code fails on the
     * assertEquals.
     */
    private void assertUnauthorized(Runnable call) {
        try {
            call.run();
            fail("call ran without authorization");
        } catch (CloudAPIException e) {
            assertEquals(CloudAPIException.ErrorCode.USER_UNAUTHAURIZED, e.getCode());
        }
    }

    /**
     * Registers the package in Robolectric's package manager and binds that component name to
     * AuthenticationServiceStub, so a bindService for it reaches the stub; the tests below expect
     * authorize to take this route once it has run.
     */
    private void installCloudApp() {
        PackageInfo cloudApp = new PackageInfo();
        cloudApp.packageName = "com.vcast.mediamanager";
        shadowOf(context.getPackageManager()).installPackage(cloudApp);
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName("com.vcast.mediamanager",
                "com.briretec.authentication.AuthenticationService"), new AuthenticationServiceStub());
    }

    @Test
    public void authorizeThroughTheActivity() throws Exception {
        // authorize stores the key and secret before any page is shown, which the next two lines
        // check.
        api.authorize(context);
        assertEquals(StubServer.CLIENT_KEY, prefs().getAppId());
        assertEquals(StubServer.CLIENT_SECRET, prefs().getAppSecret());
        AuthActivity activity = startedAuthActivity();
        WebView webView = activity.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page.startsWith(StubServer.baseUrl() + "/authorize?"));
        // The redirect goes to the WebView's client as a browser would hand it; the token exchange
        // ends with the activity finishing, so waitFor polls isFinishing instead of checking once.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirectOf(page));
        waitFor(activity::isFinishing);
        assertTrue(api.hasAuthorization(context));
    }

    @Test
    public void redirectUriWithAQueryIsSentWhole() throws Exception {
        // The callback carries & and +, which change meaning when a URI is split or decoded;
        // signIn returns only once authorization is stored, so it fails in waitFor unless the flow
        // completes with this redirect URI.
        api = new CloudAPI(StubServer.CLIENT_KEY, StubServer.CLIENT_SECRET, CALLBACK + "?from=a&to=b+c");
        signIn();
    }

    @Test
    public void deniedAuthorizationReloadsThePageAndStoresNothing() throws Exception {
        // An unknown key makes the server's redirect carry error=access_denied; the api field
        // checked at the end reads the same stored state.
        new CloudAPI("unknownKey", "unknownSecret", CALLBACK).authorize(context);
        AuthActivity activity = startedAuthActivity();
        WebView webView = activity.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        String denied = redirectOf(page);
        assertTrue(denied, denied.startsWith(CALLBACK + "?error=access_denied"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, denied);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.error_access_denied)));
        // The same URL is loaded again and the activity stays open.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        assertFalse(api.hasAuthorization(context));
    }

    @Test
    public void authorizeThroughTheCloudApp() throws Exception {
        installCloudApp();
        api.authorize(context);
        // The app route completes in the background, so the test polls; no started activity shows
        // the WebView route was skipped.
        waitFor(() -> api.hasAuthorization(context));
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void refusedAppValidationStoresNothing() throws Exception {
        installCloudApp();
        // The right key with a wrong secret is refused, which shows a toast and stores no
        // authorization.
        new CloudAPI(StubServer.CLIENT_KEY, "wrongSecret", CALLBACK).authorize(context);
        waitFor(() -> ShadowToast.showedToast(context.getString(R.string.error_invalid_app)));
        assertFalse(api.hasAuthorization(context));
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void logoutClearsEverything() throws Exception {
        signIn();
        SQLiteDatabase database = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
        List<String> tables = new ArrayList<>();
        // The backslash escapes the underscore, so only names starting with the literal text
        // table_ match, not any table plus one character.
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'table\\_%' ESCAPE '\\'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
                // One row of column defaults goes into each table so that an empty table
                // afterwards proves logout cleared it; this insert needs every column nullable or
                // defaulted.
                database.execSQL("INSERT INTO " + cursor.getString(0) + " DEFAULT VALUES");
            }
        }
        api.logout(context);
        assertFalse(api.hasAuthorization(context));
        assertEquals("", prefs().getAppId());
        for (String table : tables) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(database, table));
        }
        assertUnauthorized(() -> api.getMetadata(context, "/Documents"));
    }

    @Test
    public void expiredAccessTokenIsRefreshed() throws Exception {
        signIn();
        String access = prefs().getAccessToken();
        String refresh = prefs().getRefreshToken();
        // With its access tokens forgotten the server rejects the stored one, yet the call
        // succeeds because the client refreshes, and both stored tokens change.
        server.forgetAccessTokens();
        assertNotNull(api.getAccountInformation(context));
        assertNotEquals(access, prefs().getAccessToken());
        assertNotEquals(refresh, prefs().getRefreshToken());

        server.forgetAccessTokens();
        server.forgetRefreshTokens();
        // Once the refresh token is forgotten as well, the refresh fails and the call gives
        // USER_UNAUTHAURIZED.
        assertUnauthorized(() -> api.getAccountInformation(context));
    }

    @Test
    public void accountInformation() throws Exception {
        signIn();
        server.store.putFile("/Documents", "a.txt", new byte[1234]);
        AccountInformation account = api.getAccountInformation(context);
        assertEquals(1234, account.getUsedStorage());
        // 10L keeps the product in long: 10 × 1024³ is 10737418240, beyond Integer.MAX_VALUE
        // (2147483647), so int arithmetic would overflow.
        assertEquals(10L * 1024 * 1024 * 1024, account.getAvailableStorage());
    }
}
