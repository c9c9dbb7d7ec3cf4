/*
 * Runs an OAuth authorization-code sign-in inside a WebView and hands the resulting tokens to a
 * caller-supplied listener. createIntent stores the app key, secret, redirect URI and listener in
 * static fields, and onCreate copies then clears them, so createIntent must be called before each
 * launch. The WebView loads the server's authorize page. Its navigation callback reloads the login
 * page on an access_denied error and passes a code found on the redirect URI to
 * AuthorizationCodeTokenTask. When the task reports tokens through onTokensReceived, they are
 * forwarded and the activity finishes.
 */
package com.briretec.cloud.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.briretec.cloud.core.token.listener.TokenListener;
import com.briretec.cloud.core.token.AuthorizationCodeTokenTask;
import com.briretec.cloud.core.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AuthActivity extends Activity implements TokenListener {

    private static final String TAG = AuthActivity.class.getName();
    /**
     * The listener is an object, not an Intent extra, so createIntent parks all four values here
     * until onCreate takes them. Only one pending request exists: a second createIntent before
     * launch overwrites the first.
     */
    private static String pendingAppKey;
    private static String pendingAppSecret;
    private static String pendingRedirectUri;
    private static TokenListener pendingListener;


    /**
     * Per-instance copies taken in onCreate. The page load, redirect check and code exchange all
     * read these.
     */
    private String appKey;
    private String appSecret;
    private String redirectUri;
    private TokenListener listener;

    // set once the authorization code was received; progress updates are then ignored
    private boolean tokenReceived;


    /**
     * Overwrites all four pending values together. onCreate calls it with nulls to clear them
     * after copying.
     */
    public static void setCredentials(String key, String secret, String redirectUri, TokenListener listener) {
        pendingAppKey = key;
        pendingAppSecret = secret;
        pendingRedirectUri = redirectUri;
        pendingListener = listener;
    }

    /**
     * Rejects a null key, secret or listener at once. A null redirectUri passes this check, but
     * onCreate then finishes without showing the page.
     */
    public static Intent createIntent(Context context, String appKey, String appSecret, String redirectUri, TokenListener authTokenListener) {
        if (appKey == null) {
            throw new IllegalArgumentException("'appKey' can't be null");
        }
        if (appSecret == null) {
            throw new IllegalArgumentException("'appSecret' can't be null");
        }
        if (authTokenListener == null) {
            throw new IllegalArgumentException("'authTokenListener' can't be null");
        }
        setCredentials(appKey, appSecret, redirectUri, authTokenListener);
        // A new task, so that any Context can start it, not only an Activity.
        return new Intent(context, AuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copying and then clearing means each stored request is consumed by one onCreate. An
        // instance re-created later, for example after a configuration change, finds nulls and
        // finishes.
        appKey = pendingAppKey;
        appSecret = pendingAppSecret;
        redirectUri = pendingRedirectUri;
        listener = pendingListener;
        setCredentials(null, null, null, null);

        if (appKey == null || appSecret == null || redirectUri == null) {
            finish();
            return;
        }
        loadAuthorizationPage();
    }

    private void loadAuthorizationPage() {
        setContentView(R.layout.activity_authorization);

        WebView webView = findViewById(R.id.webView);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // After a code has been captured, later progress events are ignored so they do not
                // overwrite the value set during the exchange.
                if (tokenReceived) return;
                // WebView progress runs from 0 to 100 and is multiplied by 100, so 42 percent sets
                // 4200. The bar is hidden once the page reports 100.
                progressBar.setProgress(newProgress * 100);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // A user denial arrives as error=access_denied in the query. The case-insensitive
                // match also accepts ACCESS_DENIED, and any other error value falls through to the
                // code check.
                String error = uri.getQueryParameter("error");
                if (!TextUtils.isEmpty(error) && "access_denied".equalsIgnoreCase(error)) {
                    view.stopLoading();
                    Toast.makeText(AuthActivity.this, getString(R.string.error_access_denied), Toast.LENGTH_LONG).show();
                    try {
                        // Reloads the login page with the same parameters as the first load, so
                        // the user can try again after the toast.
                        view.loadUrl(getString(R.string.BRIRETEC_SERVER_URL) + "/authorize?prompt=login&response_type=code&redirect_uri="
                                + URLEncoder.encode(redirectUri, "UTF-8") + "&client_id="
                                + appKey + "&deviceid=" + DeviceUtils.getDeviceId(AuthActivity.this));
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "Exception encoding the url");
                    }
                    return false;
                } else {
                    // Every navigation other than a denial restarts the bar from zero.
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                }
                String code = uri.getQueryParameter("code");
                // A code parameter on any other page is ignored. Only a code that arrives on the
                // app's redirect URI is exchanged.
                if (code != null) {
                    //check whether the given url from the webview contains the redirect URL specified for the app
                    if (isRedirectUri(uri)) {
                        // Set before the exchange starts, so progress callbacks from the stopped
                        // load leave the bar alone.
                        tokenReceived = true;
                        view.stopLoading();
                        // Written directly, without the ×100 scaling applied to page progress.
                        progressBar.setProgress(1000);
                        exchangeCode(code);
                        // The redirect URI is the app's own, so the WebView does not go on to load it.
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Empties the WebView cache, disk-cached files included, after each finished page.
                view.clearCache(true);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String errorMessage;
                // The message depends only on whether a network is available. errorCode,
                // description and failingUrl are not shown to the user.
                if (!DeviceUtils.isNetworkAvailable(AuthActivity.this)) {
                    errorMessage = getString(R.string.error_message_no_network);
                } else {
                    errorMessage = getString(R.string.error_message_generic);
                }
                view.loadData("<HTML><BODY><center><H4>" + errorMessage + "</H4></center></BODY></HTML>", "text/html", "utf-8");
            }
        });
        try {
            // Only the redirect URI is URL-encoded. The app key and device id are appended as they
            // are.
            webView.loadUrl(getString(R.string.BRIRETEC_SERVER_URL) + "/authorize?prompt=login&response_type=code&redirect_uri="
                    + URLEncoder.encode(redirectUri, "UTF-8") + "&client_id="
                    + appKey + "&deviceid=" + DeviceUtils.getDeviceId(this));
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        } catch (UnsupportedEncodingException e) {
            //won't happen
        }
    }

    /**
     * Checks whether the given url points to the redirect URI of the app,
     * comparing scheme, authority and path.
     * @param uri the url loaded by the webview
     * @return true if the url is the redirect URI of the app
     */
    private boolean isRedirectUri(Uri uri) {
        Uri expected = Uri.parse(redirectUri);
        // A missing scheme, authority or path on either side counts as an empty string, so two
        // missing parts compare equal instead of failing on null.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        String expectedScheme = expected.getScheme() == null ? "" : expected.getScheme();
        String authority = uri.getAuthority() == null ? "" : uri.getAuthority();
        String expectedAuthority = expected.getAuthority() == null ? "" : expected.getAuthority();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String expectedPath = expected.getPath() == null ? "" : expected.getPath();
        // Scheme and authority match ignoring case, the path must match exactly, and the query is
        // not compared. A host that differs only in case still matches; a path that differs only
        // in case does not.
        return scheme.equalsIgnoreCase(expectedScheme)
                && authority.equalsIgnoreCase(expectedAuthority)
                && path.equals(expectedPath);
    }

    /**
     * Exchanges the authorization code for access and refresh tokens.
     * @param authorizationCode the code returned by the authorization page
     */

    private void exchangeCode(String authorizationCode) {
        // Passes this activity as the task's listener, so the result comes back through
        // onTokensReceived.
        new AuthorizationCodeTokenTask(authorizationCode, appKey, appSecret, redirectUri, this).execute();
    }


    @Override
    public void onTokensReceived(String accessToken, String refreshToken) {
        // Resets the flag, forwards the tokens to the listener taken in onCreate, then closes the
        // activity.
        tokenReceived = false;
        listener.onTokensReceived(accessToken, refreshToken);
        finish();
    }
}
