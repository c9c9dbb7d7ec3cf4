/*
 * Exchanges an OAuth2 authorization code for access and refresh tokens by posting form parameters
 * to the token path. It then hands both tokens to the starting Activity if that Activity
 * implements TokenListener. The base class writes the buildQuery parameters as the body because
 * the default method is POST. onPostExecute parses the JSON reply on the UI thread.
 */
package com.briretec.cloud.core.token;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.briretec.cloud.core.token.listener.TokenListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AuthorizationCodeTokenTask extends CloudHttpTask {
    /**
     * Held weakly so a pending request does not keep a finished Activity alive; if it has been
     * collected, no callback is made.
     */
    private WeakReference<Activity> activityRef;
    private String authorizationCode;

    private String clientId;
    private String clientSecret;
    private String redirectUri;

    /**
     * A task for requesting token info from the authorization code details
     * @param authorizationCode
     * @param clientId
     * @param clientSecret
     * @param redirectUri
     * @param context
     */
    public AuthorizationCodeTokenTask(String authorizationCode, String clientId, String clientSecret,
                                      String redirectUri, Activity context) {
        super(context);
        this.authorizationCode = authorizationCode;
        this.activityRef = new WeakReference<>(context);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    @Override
    protected String getRequestPath() {
        return "/cloud/1/oauth2/token";
    }

    @Override
    protected Uri buildQuery() {
        Uri.Builder builder = new Uri.Builder();

        builder.appendQueryParameter("client_secret", clientSecret);
        builder.appendQueryParameter("grant_type", "authorization_code");
        builder.appendQueryParameter("code", this.authorizationCode);
        builder.appendQueryParameter("redirect_uri", redirectUri);
        builder.appendQueryParameter("client_id", clientId);
        return builder.build();
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // A null result or the literal badRequest ends here without calling the listener;
        // equalsIgnoreCase is false for null, so this order does not throw.
        if("badRequest".equalsIgnoreCase(response) || null == response)
            return;
        String refreshToken = null;
        String accessToken = null;
        try {
            // If parsing fails, the listener is still called, with null for each token not read
            // before the failure; a reply lacking access_token gives a refresh token and a null
            // access token.
            JSONObject json = new JSONObject(response);
            refreshToken = json.getString("refresh_token");
            accessToken = json.getString("access_token");
        }
        catch(Exception e) {
            Log.e(getClass().getSimpleName(),"Exception reading tokens");
        }

        if(null != activityRef.get()) {
            Activity activity = activityRef.get();
            if(activity instanceof TokenListener)
                ((TokenListener)activity).onTokensReceived(accessToken,refreshToken);
        }
    }
}
