/*
 * Gives each Robolectric test a fresh app that talks to StubServer. The server starts once per
 * class. Before each test the singletons are reset, the user store is reopened, and a MediaStore
 * provider is installed whose pictures a test can add. The helpers drive the app as a user would:
 * next opens whichever screen an activity last started, signIn goes from the launcher through the
 * sign-in page to the home screen, and waitFor runs the main looper while network answers arrive.
 * picture writes real JPEG files for the picker and for uploads to read.
 */
package com.telvidor.wisdomkindergarten;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.telvidor.wisdomkindergarten.constants.AppStatus;
import com.telvidor.wisdomkindergarten.ui.HomePageActivity;
import com.telvidor.wisdomkindergarten.ui.WebViewActivity;
import com.telvidor.wisdomkindergarten.ui.WisdomApp;
import com.telvidor.wisdomkindergarten.utils.ActivityStackManager;
import com.telvidor.wisdomkindergarten.utils.UserDBUtil;
import com.telvidor.wisdomkindergarten.utils.VolleyHelper;
import com.telvidor.wisdomkindergarten.utils.bitmap.Bimp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.StubServer;

/**
 * Runs the app from its launcher under Robolectric against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Each test is a new start of the app (what a process would hold in statics is reset) with no pictures on the server. */
    @Before
    public void newProcess() {
        // Empties target/stub-server before each test, so no test sees files that an earlier test
        // left there.
        for (File uploaded : new File("target/stub-server").listFiles()) {
            uploaded.delete();
        }
        // Each singleton is set to null through its private field name, so the next getInstance
        // builds it anew; renaming one of those fields breaks this reset.
        ReflectionHelpers.setStaticField(UserDBUtil.class, "dbUtils", null);
        ReflectionHelpers.setStaticField(VolleyHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityStackManager.class, "instance", null);
        // Reopened right after its field was cleared, the same way WisdomApp.onCreate opens it.
        UserDBUtil.init(RuntimeEnvironment.getApplication());
        WisdomApp.headBitmap = null;
        AppStatus.headNeedsRefresh = false;
        // Bimp and the picture list are static, so without clearing them a test would see the
        // previous test's picks.
        Bimp.clear();
        Media.pictures.clear();
        // Registers Media under MediaStore's authority, so PickPicActivity's query reaches it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The device's MediaStore: an album "Camera" of the pictures the test takes, and a file scan. */
    public static class Media extends ContentProvider {
        /**
         * Static so that a test can add files before a picker screen queries; the list order is
         * the order the rows come back in.
         */
        static final List<File> pictures = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, while the row values follow
            // PickPicActivity's order of id, path and album name.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File picture : pictures) {
                // The list index serves as the id, 0 for the first picture, and every picture goes
                // into the one album Camera; a file added twice gets the index of its first entry.
                cursor.addRow(new Object[]{pictures.indexOf(picture), picture.getPath(), "Camera"});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // For any method, the answer holds a file Uri of the path in arg under EXTRA_STREAM.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the write methods below change
            // nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the main looper until the condition holds, while the network answers. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about five seconds plus looper work. If the
        // condition still fails after that, the assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling runs the queued main-thread tasks, which include Volley's answers, and the
            // sleep gives the network threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity also removes the intent from the shadow's record, so each call
        // moves on to the following start; a start must have happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The started intent is passed along so the new screen sees its extras, such as
        // WebViewActivity's url.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The redirect that the server's sign-in gives for a user and password. */
    public static String signInRedirect(String userid, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.BASE + "authorize?userid=" + userid
                + "&password=" + password).openConnection();
        // Redirects are not followed, so the Location header of the sign-in answer can be read
        // instead of fetched.
        connection.setInstanceFollowRedirects(false);
        connection.getResponseCode();
        return connection.getHeaderField("Location");
    }

    /** Starts the app and signs in on its sign-in page as a user would; gives the home screen. */
    public static HomePageActivity signIn(String userid, String password) throws Exception {
        WebViewActivity page = next(Robolectric.setupActivity(HomePageActivity.class));
        WebView webView = page.findViewById(R.id.web_view);
        // Passes the redirect to the page's WebViewClient, as if the page had navigated there
        // after sign-in.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, signInRedirect(userid, password));
        // peek leaves the start recorded, so next(page) can still take it once the server's
        // answers have arrived.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return next(page);
    }

    /** A picture file of the given size. */
    public static File picture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        // A new BufferedImage is all black, so only width and height decide the file written.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
