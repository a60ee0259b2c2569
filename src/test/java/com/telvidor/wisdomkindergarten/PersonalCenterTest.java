/*
 * Tests the personal-center screen opened from the home page after signing in. It covers the
 * profile text and head picture loaded from the server, and replacing the head from the camera or
 * from the album. It also covers the role-switch page, the password-change form and the sign-in it
 * forces afterwards, each status of the update check, and logout. The head picture lives in the
 * static WisdomApp.headBitmap, so tests wait on its width to tell a new head from the server's.
 * Results that depend on a server call are awaited with waitFor because they arrive off the main
 * thread.
 */
package com.telvidor.wisdomkindergarten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvidor.wisdomkindergarten.constants.AppGlobal;
import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.ui.WebViewActivity;
import com.telvidor.wisdomkindergarten.ui.WisdomApp;
import com.telvidor.wisdomkindergarten.ui.bitmap.ImageGridActivity;
import com.telvidor.wisdomkindergarten.ui.bitmap.PickHeadActivity;
import com.telvidor.wisdomkindergarten.ui.bitmap.PickPicActivity;
import com.telvidor.wisdomkindergarten.ui.user.PersonalCenterActivity;
import com.telvidor.wisdomkindergarten.ui.user.PersonalModifyPwdActivity;
import com.telvidor.wisdomkindergarten.utils.CommonUtils;
import com.telvidor.wisdomkindergarten.utils.UserDBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import server.StubServer;

public class PersonalCenterTest extends AppTestBase {

    /**
     * Builds the activity from the intent the home screen started. It returns the controller so a
     * test can drive the lifecycle later; setup() already runs it through create, start and
     * resume.
     */
    private static ActivityController<PersonalCenterActivity> open(String userid, String password) throws Exception {
        Activity home = signIn(userid, password);
        home.findViewById(R.id.personal_center_txt).performClick();
        return Robolectric.buildActivity(PersonalCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static PersonalCenterActivity open() throws Exception {
        return open("1001", "123456").get();
    }

    private static PopupWindow headWindow(PersonalCenterActivity center) {
        center.findViewById(R.id.head_img).performClick();
        // The head click shows a PopupWindow rather than an activity, so it is found through the
        // application shadow.
        return shadowOf(center.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Signing out is recognised by the authorize web page being opened. The stored user keeps its
     * row but its token becomes an empty string, so getUser() still returns an object here.
     */
    private static void assertSignInPageOpened(Activity from) {
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppUrl.AUTHORIZE, page.getStringExtra("url"));
        assertEquals("", UserDBUtil.getInstance().getUser().getAcctoken());
    }

    @Test
    public void showsTheUserVersionAndRoundHeadFromTheServer() throws Exception {
        PersonalCenterActivity center = open();
        assertEquals("李芳", text(center, R.id.name_txt));
        assertEquals("教师", text(center, R.id.role_txt));
        assertEquals("阳光幼儿园", text(center, R.id.school_txt));
        assertEquals("V1.0", text(center, R.id.version_name_txt));
        // The status bar spacer's top padding must match the height the app computes for the
        // status bar.
        assertEquals(CommonUtils.getStatusHeight(center), center.findViewById(R.id.status_layout).getPaddingTop());
        // The head is fetched in the background, and the server's head is 96 pixels wide.
        waitFor(() -> WisdomApp.headBitmap != null);
        assertEquals(96, WisdomApp.headBitmap.getWidth());
    }

    @Test
    public void headFromTheCameraIsUploadedAndShown() throws Exception {
        PersonalCenterActivity center = open();
        PopupWindow window = headWindow(center);
        // Both cancel and a tap on the popup's content outside the buttons must close it.
        window.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(window.isShowing());
        window = headWindow(center);
        window.getContentView().performClick();
        assertFalse(window.isShowing());

        window = headWindow(center);
        window.getContentView().findViewById(R.id.btn_take_photo).performClick();
        assertFalse(window.isShowing());
        Intent camera = shadowOf(center).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write straight to the fixed capture path, which is why the picture
        // is created there before the result is delivered.
        assertEquals(Uri.fromFile(new File(AppGlobal.TAKE_PIC_PATH)), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        picture(new File(AppGlobal.TAKE_PIC_PATH), 200, 120);
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        // Waiting only for a non-null head could pass on the server's 96-wide head, so the wait is
        // for the new width of 200.
        waitFor(() -> WisdomApp.headBitmap != null && WisdomApp.headBitmap.getWidth() == 200);
        // A 200x120 picture stays 200x120, so the head is not cropped to a square.
        assertEquals(120, WisdomApp.headBitmap.getHeight());
    }

    @Test
    public void headFromTheAlbumIsUploadedAndShown() throws Exception {
        ActivityController<PersonalCenterActivity> controller = open("1001", "123456");
        PersonalCenterActivity center = controller.get();
        Media.pictures.add(picture(new File(center.getCacheDir(), "album/a.jpg"), 300, 150));
        headWindow(center).getContentView().findViewById(R.id.btn_pick_photo).performClick();
        PickPicActivity albums = next(center);
        GridView grid = albums.findViewById(R.id.grid_view);
        // The first album row shows the album name and its picture count, here the one 300x150
        // picture added above.
        assertEquals("Camera (1)", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        shadowOf(grid).performItemClick(0);
        ImageGridActivity pictures = next(albums);
        shadowOf((GridView) pictures.findViewById(R.id.grid_view)).performItemClick(0);
        // For a head, picking one picture opens a preview screen instead of returning a selection.
        PickHeadActivity preview = next(pictures);
        preview.findViewById(R.id.complete_btn).performClick();
        assertTrue(albums.isFinishing() && pictures.isFinishing() && preview.isFinishing());

        // No activity result is delivered here, so the new head is only picked up when the screen
        // pauses and resumes.
        controller.pause().resume();
        waitFor(() -> WisdomApp.headBitmap != null && WisdomApp.headBitmap.getWidth() == 300);
    }

    @Test
    public void roleSwitchOpensTheSwitchRolePage() throws Exception {
        PersonalCenterActivity center = open();
        center.findViewById(R.id.switch_txt).performClick();
        WebViewActivity page = next(center);
        assertEquals(AppUrl.getSwitchRoleUrl(), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Each call overwrites all three fields before submitting, so no value carries over from an
     * earlier attempt.
     */
    private static void submit(Activity form, String old, String password, String repeat) {
        ((EditText) form.findViewById(R.id.old_edt)).setText(old);
        ((EditText) form.findViewById(R.id.new_edt)).setText(password);
        ((EditText) form.findViewById(R.id.repeat_edt)).setText(repeat);
        form.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void passwordChangeChecksTheFormThenAsksForANewSignIn() throws Exception {
        // User 1002 is used so the password change leaves the 1001 account that the other tests
        // sign in with untouched.
        PersonalCenterActivity center = open("1002", "654321").get();
        center.findViewById(R.id.modify_pwd_txt).performClick();
        PersonalModifyPwdActivity form = next(center);
        // The first three cases fail on the device with an immediate toast: empty old password,
        // then a new one of 5 characters (below 6), then two entries that differ.
        submit(form, "", "", "");
        assertEquals("原密码不能为空", getTextOfLatestToast());
        submit(form, "654321", "12345", "12345");
        assertEquals("新密码不能少于6位", getTextOfLatestToast());
        submit(form, "654321", "1234567", "1234568");
        assertEquals("两次输入的密码不一致，请重试", getTextOfLatestToast());
        submit(form, "111111", "1234567", "1234567");
        // A wrong old password is only detected by the server, so this toast is awaited.
        waitFor(() -> "原密码错误".equals(getTextOfLatestToast()));

        submit(form, "654321", "1234567", "1234567");
        waitFor(form::isFinishing);
        assertTrue(center.isFinishing());
        // A successful change closes the form and the center, clears the token and opens the
        // sign-in page.
        assertSignInPageOpened(form);
        assertEquals(form.getString(R.string.password_modified_needs_login), getTextOfLatestToast());
        // The server now refuses the old password and gives a redirect for the new one.
        assertNull(signInRedirect("1002", "654321"));
        assertTrue(signInRedirect("1002", "1234567").startsWith(StubServer.REDIRECT));
    }

    @Test
    public void updateCheckAnswersEachStatus() throws Exception {
        PersonalCenterActivity center = open();
        View version = center.findViewById(R.id.version_txt);
        // The connectivity shadow decides which status the update agent reports, without any real
        // network.
        ShadowConnectivityManager network = shadowOf(center.getSystemService(ConnectivityManager.class));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Connected mobile data gives status 2, the wifi-only message. No network at all gives
        // status 3, the timeout message.
        version.performClick();
        assertEquals("没有wifi连接， 只在wifi下更新", getTextOfLatestToast());
        network.setActiveNetworkInfo(null);
        version.performClick();
        assertEquals("连接超时，请检查网络", getTextOfLatestToast());

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        version.performClick();
        // On wifi the release is fetched on a thread and the answer is posted to the main thread,
        // so the dialog has to be awaited.
        waitFor(() -> getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.1", shadowOf(getLatestAlertDialog()).getTitle().toString());
        // A release versionCode of 2 gives "new version" and 1 gives "latest", so the app's
        // versionCode here is 1: 2 > 1 is true and 1 > 1 is false.
        StubServer.data.release.addProperty("versionCode", 1);
        try {
            version.performClick();
            waitFor(() -> "已经是最新版本".equals(getTextOfLatestToast()));
        } finally {
            // The server's release data is static and outlives this test, so it is restored even
            // when the check fails.
            StubServer.data.release.addProperty("versionCode", 2);
        }
    }

    @Test
    public void logoutAsksFirstThenClearsTheUserAndHead() throws Exception {
        PersonalCenterActivity center = open();
        // The head is loaded first so that its null value at the end shows logout cleared it, not
        // that it never arrived.
        waitFor(() -> WisdomApp.headBitmap != null);
        center.findViewById(R.id.logout_btn).performClick();
        AlertDialog dialog = getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's click handling is posted to the main looper and only takes effect once the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancelling keeps user 1001 stored.
        assertEquals("1001", UserDBUtil.getInstance().getUser().getUserid());

        center.findViewById(R.id.logout_btn).performClick();
        getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.isFinishing());
        assertNull(WisdomApp.headBitmap);
        assertSignInPageOpened(center);
    }
}
