/*
 * Stand-in for the Cloud app's authentication service (another program's sign-in service,
 * package com.vcast.mediamanager, service com.briretec.authentication.AuthenticationService),
 * for tests and the example only. It is the service's binder: asked to authenticate, it signs the
 * app in at the stand-in server as that app would, and hands the tokens to the registered callback.
 */
package com.briretec.cloud.stub;

import android.os.RemoteException;

import com.briretec.authentication.AuthenticationCallback;
import com.briretec.authentication.AuthenticationInterface;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AuthenticationServiceStub extends AuthenticationInterface.AuthenticationInterfaceStub {

    private AuthenticationCallback callback;

    @Override
    public boolean authenticate(String appId, String appKey, String serviceToken) throws RemoteException {
        try {
            String redirect = serviceToken;
            HttpURLConnection page = (HttpURLConnection) new URL(StubServer.baseUrl() + "/authorize?response_type=code&client_id="
                    + appId + "&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8")).openConnection();
            page.setInstanceFollowRedirects(false);
            String location = page.getHeaderField("Location");
            int at = location == null ? -1 : location.indexOf("code=");
            if (at < 0) {
                return false;
            }
            String code = location.substring(at + "code=".length());
            HttpURLConnection token = (HttpURLConnection) new URL(StubServer.baseUrl() + "/cloud/1/oauth2/token").openConnection();
            token.setRequestMethod("POST");
            token.setDoOutput(true);
            try (OutputStream out = token.getOutputStream()) {
                out.write(("grant_type=authorization_code&code=" + code + "&redirect_uri=" + redirect + "&client_id=" + appId
                        + "&client_secret=" + appKey).getBytes(StandardCharsets.UTF_8));
            }
            if (token.getResponseCode() != 200) {
                return false;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = token.getInputStream()) {
                in.transferTo(body);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (callback != null) {
                callback.onResult(json.getString("access_token"), json.getString("refresh_token"));
            }
            return true;
        } catch (Exception e) {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public void registerCallback(AuthenticationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void updateCredentials(String appId, String appKey, String token) {
    }

    @Override
    public void revokeCredentials(String appId, String appKey, String token) {
    }
}
