package com.briretec.cloud.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.briretec.cloud.sdk.AuthActivity;
import com.briretec.cloud.sdk.CloudAPI;
import com.briretec.cloud.sdk.R;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.MetadataItem;
import com.briretec.cloud.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An app's use of the library, run under Robolectric against a stand-in server that is already
 * running (see README, "Example"): sign in, create a folder, list the root and what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderExample {

    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        CloudAPI api = new CloudAPI(StubServer.CLIENT_KEY, StubServer.CLIENT_SECRET, "briretec-example://signed-in");

        // Sign in. The library shows the service's sign-in page in its activity; here the user's
        // part is played: the page's answer (where it sends the browser) is handed to the WebView.
        api.authorize(context);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Without following the redirect, the Location header still holds the page's answer for
        // the WebView.
        page.setInstanceFollowRedirects(false);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location"));
        // Unlike the tests' waitFor, this loop has no time limit and spins forever if sign-in
        // never completes. Idling the main looper lets the library's posted callbacks run.
        while (!api.hasAuthorization(context)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        MetadataItem folder = api.createFolder(context, "/Documents", "Example", null);
        System.out.println("Created " + folder.getParentPath() + "/" + folder.getName());

        ItemList<MetadataItem> root = api.getMetadata(context, "/");
        for (int i = 0; i < root.getCount(); i++) {
            // Each top-level entry of "/" is listed again by its own path, e.g. "/Documents".
            String repository = "/" + root.getItem(i).getName();
            System.out.println(repository);
            ItemList<MetadataItem> items = api.getMetadata(context, repository);
            for (int j = 0; j < items.getCount(); j++) {
                MetadataItem item = items.getItem(j);
                System.out.println("  " + item.getName() + "  " + item.getMimeType() + "  " + item.getSize() + " bytes");
            }
            // Each list is closed once all its items have been read, and the root list is closed
            // last.
            items.close();
        }
        root.close();
    }
}
