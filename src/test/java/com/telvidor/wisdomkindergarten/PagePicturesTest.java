/*
 * Drives a signed-in user from the home page to the user-info web page and exercises its
 * JavaScript bridge in three steps: a camera picture, then two album pictures, then an upload of
 * everything picked. Each answer is read back from the last javascript: URL the WebView loaded,
 * with the JSON array argument cut out of it. Picture answers are decoded and checked to be 80 by
 * 80 thumbnails. Uploads are checked by fetching each returned URL and comparing its bytes with
 * the file the answer names. The camera and album results accumulate, so the upload must return
 * all three pictures.
 */
package com.telvidor.wisdomkindergarten;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvidor.wisdomkindergarten.constants.AppGlobal;
import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.ui.HomePageActivity;
import com.telvidor.wisdomkindergarten.ui.bitmap.ImageGridActivity;
import com.telvidor.wisdomkindergarten.ui.bitmap.PickPicActivity;
import com.telvidor.wisdomkindergarten.ui.user.UserInfoWebActivity;
import com.telvidor.wisdomkindergarten.utils.bitmap.Bimp;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class PagePicturesTest extends AppTestBase {

    /** What the app last handed to the page's callback for the function. */
    private static JsonArray answer(WebView webView, String function) {
        // The app answers with a URL such as javascript:YiXinJSBridge.callback('camera',[...]);
        // removing this prefix and the final ")" leaves just the JSON array.
        String prefix = "javascript:YiXinJSBridge.callback('" + function + "',";
        // Only the most recent load is visible, so this must be read before any later bridge call
        // loads another script.
        String script = shadowOf(webView).getLastLoadedUrl();
        // The script is the failure message, so a wrong function name or shape shows the whole
        // URL.
        assertTrue(script, script.startsWith(prefix) && script.endsWith(")"));
        return JsonParser.parseString(script.substring(prefix.length(), script.length() - 1)).getAsJsonArray();
    }

    private static void assertThumbnailOf(File picture, JsonElement result) throws Exception {
        JsonObject pic = result.getAsJsonObject();
        assertEquals(picture.getPath(), pic.get("id").getAsString());
        String data = pic.get("data").getAsString();
        // The prefix is 22 characters long (5 for "data:", 6 for "image/", 4 for "jpg;", 7 for
        // "base64,"), which is why the decode below starts at index 22.
        assertTrue(data.startsWith("data:image/jpg;base64,"));
        BufferedImage thumbnail = ImageIO.read(new ByteArrayInputStream(Base64.decode(data.substring(22), 0)));
        // The sources here are 160x90, 120x120 and 90x60, yet every thumbnail must come out 80x80,
        // so its size does not follow the source.
        assertEquals(80, thumbnail.getWidth());
        assertEquals(80, thumbnail.getHeight());
    }

    @Test
    public void pageGetsPicturesFromCameraAndAlbumThenUploadsThem() throws Exception {
        HomePageActivity home = signIn("1001", "123456");
        home.findViewById(R.id.user_info_txt).performClick();
        UserInfoWebActivity page = next(home);
        WebView webView = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Bridge calls only reach the handler while the view shows a page of the app's own server,
        // so the start of that page is reported first.
        client.onPageStarted(webView, AppUrl.getPersonal(), null);

        // The query is "{}" percent-encoded, an empty parameter object.
        client.shouldOverrideUrlLoading(webView, "jsbridge://camera?%7B%7D");
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file is written after the intent is started and before the result arrives, as the
        // camera app would.
        File taken = picture(new File(AppGlobal.TAKE_PIC_PATH), 160, 90);
        // The result carries no data, so the page must read the picture from the fixed capture
        // path.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        JsonArray fromCamera = answer(webView, "camera");
        assertEquals(1, fromCamera.size());
        assertThumbnailOf(taken, fromCamera.get(0));

        File first = picture(new File(page.getCacheDir(), "album/1.jpg"), 120, 120);
        File second = picture(new File(page.getCacheDir(), "album/2.jpg"), 90, 60);
        // The album screens list these files, so they must be added before the album call.
        Media.pictures.add(first);
        Media.pictures.add(second);
        client.shouldOverrideUrlLoading(webView, "jsbridge://album?%7B%7D");
        PickPicActivity albums = next(page);
        shadowOf((GridView) albums.findViewById(R.id.grid_view)).performItemClick(0);
        ImageGridActivity pictures = next(albums);
        GridView grid = pictures.findViewById(R.id.grid_view);
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        pictures.findViewById(R.id.done_btn).performClick();
        assertTrue(albums.isFinishing() && pictures.isFinishing());
        // Robolectric does not route results between activities, so the album screen's result code
        // is handed to the page against the intent the page started.
        shadowOf(page).receiveResult(albums.getIntent(), shadowOf(albums).getResultCode(), null);
        JsonArray fromAlbum = answer(webView, "album");
        assertEquals(2, fromAlbum.size());
        assertThumbnailOf(first, fromAlbum.get(0));
        assertThumbnailOf(second, fromAlbum.get(1));

        client.shouldOverrideUrlLoading(webView, "jsbridge://yixin_photourl?%7B%7D");
        // The upload runs off the main thread, so the test waits until a callback for this
        // function has been loaded.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().contains("'yixin_photourl'"));
        JsonArray uploaded = answer(webView, "yixin_photourl");
        // Three results means one from the camera plus two from the album: the earlier selections
        // were kept together until the upload.
        assertEquals(3, uploaded.size());
        for (JsonElement result : uploaded) {
            JsonObject upload = result.getAsJsonObject();
            assertArrayEquals(Files.readAllBytes(new File(upload.get("id").getAsString()).toPath()),
                    new URL(upload.get("url").getAsString()).openStream().readAllBytes());
        }
        // The shared selection must be emptied after an upload, or the next request would send the
        // same pictures again.
        assertTrue(Bimp.selectedPaths.isEmpty());
    }
}
