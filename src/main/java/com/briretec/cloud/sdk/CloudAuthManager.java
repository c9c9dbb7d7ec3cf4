/*
 * Obtains and stores the user's access and refresh tokens, either through an authentication
 * service exported by the Cloud app or through a web-based activity. startAuthentication checks
 * whether the Cloud app's package is installed; if so, an AppValidationTask validates the client
 * and reports to onValidated, which binds the service or falls back to the activity. Once bound,
 * serviceConnection registers authCallback and runs the action held in pendingAction. Token
 * results come back through onTokensReceived, which writes them to AccountPreferences and unbinds.
 * Tokens are kept only in AccountPreferences, and each read or write creates a new instance of it.
 */
package com.briretec.cloud.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.briretec.authentication.AuthenticationCallback;
import com.briretec.authentication.AuthenticationInterface;
import com.briretec.cloud.core.token.AppValidationTask;
import com.briretec.cloud.core.token.listener.ValidationListener;
import com.briretec.cloud.core.token.listener.TokenListener;
import com.briretec.cloud.core.utils.AccountPreferences;

/**
 * Class that interacts with the Cloud app to get authenticate the user and retrieve access code.
 */

class CloudAuthManager implements ValidationListener, TokenListener {
  private static final String TAG = CloudAuthManager.class.getSimpleName();
  private String clientId;
  private String clientSecret;
  private String authority;
  private Context context;

  private AuthenticationInterface authService;
  /**
   * Receives results from the remote service: onResult stores both tokens through
   * onTokensReceived, and onStateChanged clears the stored tokens whatever its success flag is.
   */
  private AuthenticationCallback.AuthenticationCallbackStub authCallback = new AuthenticationCallback.AuthenticationCallbackStub() {
    @Override
    public void onResult(String accessToken, String refreshToken) throws RemoteException {
      CloudAuthManager.this.onTokensReceived(accessToken, refreshToken);
    }

    @Override
    public void onStateChanged(boolean authSuccess) {
      CloudAuthManager.this.clearCredentials(authSuccess);
    }
  };

  /**
   * Chooses the call performPendingAction makes once the service connects; onValidated sets it to
   * PERFORM_AUTHENTICATION after a successful bind. At its default of 0 no case matches and
   * nothing is sent.
   */
  private int pendingAction;
  private static final int PERFORM_AUTHENTICATION = 1001;
  private static final int PERFORM_REFRESH = 1002;
  private static final int PERFORM_REVOKE = 1003;

  public CloudAuthManager(Context context, String clientId, String clientSecret, String authority) {
    this.context = context;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.authority = authority;
  }

  /**
   * Refresh sends the stored access token and revoke sends the stored refresh token. A
   * RemoteException is only logged, so the stored tokens stay as they were.
   */
  private void performPendingAction() {
    switch (pendingAction) {
      case PERFORM_AUTHENTICATION:
        try {
          authService.authenticate(clientId, this.clientSecret, authority);
        } catch (RemoteException e) {
          Log.e(TAG, "Exception accessing Authentication");
        }
        break;
      case PERFORM_REFRESH:
        try {
          authService.updateCredentials(clientId, this.clientSecret, new AccountPreferences(context).getAccessToken());
        } catch (RemoteException e) {
          Log.e(TAG, "Exception accessing Refresh token");
        }
        break;
      case PERFORM_REVOKE:
        try {
          authService.revokeCredentials(clientId, this.clientSecret, new AccountPreferences(context).getRefreshToken());
        } catch (RemoteException e) {
          Log.e(TAG, "Exception accessing Revoke");
        }
        break;
    }
  }

  /**
   * Accesses the Cloud app to perform authentication.
   */
  public void startAuthentication() {
    // With the Cloud app present, the app is validated first and the service path is tried in
    // onValidated; without it, the in-app web flow is used.
    boolean appInstalled = isCloudAppInstalled();
    if (appInstalled) {
      new AppValidationTask(clientId, clientSecret, context, this)
          .execute();
    } else {
      launchAuthActivity(context);
    }
  }

  /**
   * Launches the authentication activity which loads the authentication website.
   */
  private void launchAuthActivity(Context context) {
    Intent authIntent = AuthActivity.createIntent(context, clientId, clientSecret, authority,
        this);
    context.startActivity(authIntent);
  }

  @Override
  public void onTokensReceived(String accessToken, String refreshToken) {
    // A null or empty token removes the stored one instead of saving an empty value;
    // clearCredentials, for example, passes two nulls and so empties both.
    if (accessToken == null || accessToken.isEmpty()) {
      new AccountPreferences(context).clearAccessToken();
    } else {
      new AccountPreferences(context).setAccessToken(accessToken);
    }
    if (refreshToken == null || refreshToken.isEmpty()) {
      new AccountPreferences(context).clearRefreshToken();
    } else {
      new AccountPreferences(context).setRefreshToken(refreshToken);
    }
    // Unbinding is tried whenever the Cloud app is installed, even when this manager never bound,
    // as after a web login when the bind failed; the exception unbindService then throws is caught
    // and logged.
    if (isCloudAppInstalled()) {
      try {
        context.unbindService(serviceConnection);
      } catch (Exception e) {
        Log.e(TAG, "Exception unbinding the service");
      }
    }
  }

  /**
   * Checks whether cloud app is installed on device.
   * @return true if app is installed else false.
   */
  private boolean isCloudAppInstalled() {
    PackageManager pm = context.getPackageManager();
    try {
      // getPackageInfo throws NameNotFoundException when the package is absent, which is the only
      // way this returns false.
      pm.getPackageInfo("com.vcast.mediamanager", PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * authService stays null until onServiceConnected runs and is reset to null on disconnect.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {


    @Override
    public void onServiceConnected(ComponentName cn, IBinder service) {

      authService = AuthenticationInterface.AuthenticationInterfaceStub.asInterface(service);
      try {
        // The callback is registered before the pending action runs so that the service can
        // deliver that action's results to authCallback.
        authService.registerCallback(authCallback);
        performPendingAction();
      } catch (RemoteException e) {
        Log.e(TAG, "Exception accessing service: " + e);
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      authService = null;
    }
  };

  /**
   * Returns true only when bindService accepted the request; the connection itself arrives later
   * through serviceConnection.
   */
  private boolean bindAuthService() {
    Intent i = new Intent();
    boolean ret = false;
    try {
      i.setClassName("com.vcast.mediamanager", "com.briretec.authentication.AuthenticationService");
      // Any failure is caught and reported as false, which makes onValidated fall back to the
      // web activity.
      ret = context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    } catch (Throwable ex) {
      Log.d("Authentication", "Error connecting to the Cloud app");
    }
    return ret;
  }


  /**
   * Returns whether access tokens are stored in the device.
   * @return true if tokens are present else false.
   */
  public boolean hasStoredCredentials() {
    // Credentials count as stored only when both tokens are non-empty; an empty access token
    // returns false without reading the refresh token.
    AccountPreferences tokenManager = new AccountPreferences(context);
    String accessToken = tokenManager.getAccessToken();
    if (accessToken.isEmpty()) {
      return false;
    }
    String refreshToken = tokenManager.getRefreshToken();
    if (refreshToken.isEmpty()) {
      return false;
    }
    return true;
  }

  /**
   * Clears tokens stored in the device.
   */
  public void clearCredentials(boolean isManualLogoutEnabled) {
    onTokensReceived(null,null);
  }

  @Override
  public void onValidated(boolean authSuccess) {
    // On success the service is tried first, and a failed bind falls back to the web activity so
    // the user can still sign in. A failed validation only shows a toast and stops.
    if (authSuccess) {
      boolean isServiceBinded = bindAuthService();
      if(isServiceBinded) {
        pendingAction = PERFORM_AUTHENTICATION;
      }else {
        launchAuthActivity(context);
      }
    } else {
      Toast.makeText(context, R.string.error_invalid_app, Toast.LENGTH_SHORT).show();
    }
  }
}
