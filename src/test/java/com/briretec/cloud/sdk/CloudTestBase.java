package com.briretec.cloud.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh stand-in server, with a CloudAPI made as an app makes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestBase {

    /**
     * This callback is the redirect URI the server answers to. Tests that need a different one
     * build their own CloudAPI.
     */
    protected static final String CALLBACK = "briretec-test://signed-in";

    protected StubServer server;
    protected Application context;
    protected CloudAPI api;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server, so stored files, contacts and tokens never carry over from
        // earlier tests.
        server = new StubServer().start();
        context = RuntimeEnvironment.getApplication();
        api = new CloudAPI(StubServer.CLIENT_KEY, StubServer.CLIENT_SECRET, CALLBACK);
    }

    @After
    public void stopServer() {
        server.stop();
        // The database outlives the test, so its rows are cleared before the next server starts.
        api.logout(context);
    }

    /** Opens the activity that authorize started, as the system would. */
    protected AuthActivity startedAuthActivity() {
        Intent intent = shadowOf(context).getNextStartedActivity();
        // setup runs the activity through create, start and resume, so its WebView has loaded the
        // sign-in page.
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** Plays the browser: follows the page the WebView loaded to where the server sends it. */
    protected static String redirectOf(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // The Location header is only readable while redirects are not followed.
        page.setInstanceFollowRedirects(false);
        return page.getHeaderField("Location");
    }

    /** Signs in as an app does when the Cloud app is not installed. */
    protected void signIn() throws Exception {
        api.authorize(context);
        AuthActivity activity = startedAuthActivity();
        WebView webView = activity.findViewById(R.id.webView);
        String redirect = redirectOf(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        waitFor(() -> api.hasAuthorization(context));
    }

    /** Lets background work and the main looper run until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 tries at 20 ms each wait about 10 seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** The names of a list's items, in the list's order. */
    protected static List<String> names(ItemList<?> list) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItem(i);
            // Any item type with a public getName method works. A missing method or a non-String
            // result throws.
            names.add((String) item.getClass().getMethod("getName").invoke(item));
        }
        return names;
    }
}
