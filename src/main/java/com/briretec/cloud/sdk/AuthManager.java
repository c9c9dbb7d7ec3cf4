/*
 * Runs the sign-in flow against an authentication service hosted in a separate installed package,
 * and stores the tokens it returns. start() first checks for that package: if present, an
 * AppValidationTask reports back through onValidated, which binds the service and marks a sign-in
 * as pending; otherwise, or if binding fails, AuthActivity is launched instead. When the
 * connection arrives, the callback is registered and the pending request is sent. Tokens come back
 * through authCallback into onTokensReceived, which writes or clears them in AccountPreferences
 * and unbinds.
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
import com.briretec.authentication.AuthenticationInterface.AuthenticationInterfaceStub;
import com.briretec.cloud.core.token.AppValidationTask;
import com.briretec.cloud.core.token.listener.TokenListener;
import com.briretec.cloud.core.token.listener.ValidationListener;
import com.briretec.cloud.core.utils.AccountPreferences;

class AuthManager implements ValidationListener, TokenListener {
    private static final String TAG = AuthManager.class.getSimpleName();
    private Context context;
    private String clientId;
    private String clientSecret;
    private String accountId;
    /**
     * Holds one of the request codes listed above dispatchPendingRequest. It starts at 0, which
     * matches no case, and only 1001 is ever assigned here; it must be set before the connection
     * callback runs, because dispatch reads it at that moment.
     */
    private int pendingRequest;

    private AuthenticationInterface authService;
    /**
     * The service calls onResult with the tokens, which are stored via onTokensReceived.
     * onStateChanged wipes both stored tokens whatever the flag's value.
     */
    private AuthenticationCallback.AuthenticationCallbackStub authCallback = new AuthenticationCallback.AuthenticationCallbackStub() {
        @Override
        public void onResult(String accessToken, String refreshToken) throws RemoteException {
            onTokensReceived(accessToken, refreshToken);
        }

        @Override
        public void onStateChanged(boolean isTempPassSet) {
            clearCredentials(isTempPassSet);
        }
    };

    public AuthManager(Context context, String clientId, String clientSecret, String accountId) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.accountId = accountId;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, final IBinder service) {
            // The callback is registered before dispatching, so the service already has somewhere
            // to deliver the result of the request.
            authService = AuthenticationInterfaceStub.asInterface(service);
            try {
                authService.registerCallback(authCallback);
                dispatchPendingRequest();
            } catch (RemoteException re) {
                Log.e(TAG, "Exception accessing service: " + re);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // dispatchPendingRequest dereferences authService without a check, so it is only valid
            // while connected; it is called only from onServiceConnected.
            authService = null;
        }
    };

    // 1001 = sign in, 1002 = refresh token, 1003 = revoke
    private void dispatchPendingRequest() {
        // Refresh and revoke read the stored token at dispatch time. A RemoteException is only
        // logged, so the caller then gets no token callback.
        switch (pendingRequest) {
            case 1001:
                try {
                    authService.authenticate(clientId, clientSecret, accountId);
                } catch (RemoteException re) {
                    Log.e(TAG, "Exception accessing Authentication");
                }
                break;
            case 1002:
                try {
                    authService.updateCredentials(clientId, clientSecret, new AccountPreferences(context).getRefreshToken());
                } catch (RemoteException re) {
                    Log.e(TAG, "Exception accessing Refresh token");
                }
                break;
            case 1003:
                try {
                    authService.revokeCredentials(clientId, clientSecret, new AccountPreferences(context).getAccessToken());
                } catch (RemoteException re) {
                    Log.e(TAG, "Exception accessing Revoke");
                }
                break;
        }
    }

    /**
     * Validation runs asynchronously and its outcome arrives in onValidated.
     */
    public void start() {
        if (isAppInstalled()) {
            new AppValidationTask(clientId, clientSecret, context, this).execute();
        } else {
            launchAuthActivity(context);
        }
    }

    private void launchAuthActivity(Context context) {
        context.startActivity(AuthActivity.createIntent(context, clientId, clientSecret, accountId, this));
    }

    /**
     * A null or empty value clears the stored token instead of saving an empty string, so
     * hasStoredCredentials reports it missing. Unbinding is attempted only when the package
     * exists, and any exception, such as unbinding a connection that was never bound, is logged
     * and swallowed.
     */
    @Override
    public void onTokensReceived(String token, String refresh) {
        if (token != null && !token.isEmpty()) {
            new AccountPreferences(context).setAccessToken(token);
        } else {
            new AccountPreferences(context).clearAccessToken();
        }
        if (refresh != null && !refresh.isEmpty()) {
            new AccountPreferences(context).setRefreshToken(refresh);
        } else {
            new AccountPreferences(context).clearRefreshToken();
        }
        if (isAppInstalled()) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception ex) {
                Log.e(TAG, "Exception unbinding the service");
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is mapped to false.
     */
    private boolean isAppInstalled() {
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo("com.vcast.mediamanager", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Binds by explicit package and class name, and BIND_AUTO_CREATE starts the service if it is
     * not running. Any Throwable yields false, which onValidated treats as a reason to fall back
     * to AuthActivity.
     */
    private boolean bindAuthService() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vcast.mediamanager", "com.briretec.authentication.AuthenticationService");
            return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            Log.d("Authentication", "Error connecting to the Cloud app");
        }
        return false;
    }

    /**
     * Both tokens must be non-empty: for example, a stored refresh token with a cleared access
     * token gives false.
     */
    public boolean hasStoredCredentials() {
        AccountPreferences accountPref = new AccountPreferences(context);
        if (accountPref.getRefreshToken().isEmpty()) {
            return false;
        }
        if (accountPref.getAccessToken().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to onTokensReceived(null, null), which clears both tokens and also unbinds the
     * service.
     */
    public void clearCredentials(boolean isTempPassSet) {
        onTokensReceived(null, null);
    }

    @Override
    public void onValidated(boolean isValidated) {
        if (isValidated) {
            if (bindAuthService()) {
                pendingRequest = 1001;
            } else {
                launchAuthActivity(context);
            }
        } else {
            Toast.makeText(context, R.string.error_invalid_app, Toast.LENGTH_SHORT).show();
        }
    }
}
