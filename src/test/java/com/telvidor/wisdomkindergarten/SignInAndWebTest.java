package com.telvidor.wisdomkindergarten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.entity.UserBean;
import com.telvidor.wisdomkindergarten.ui.HomePageActivity;
import com.telvidor.wisdomkindergarten.ui.WebViewActivity;
import com.telvidor.wisdomkindergarten.ui.user.PersonalCenterActivity;
import com.telvidor.wisdomkindergarten.ui.user.UserInfoWebActivity;
import com.telvidor.wisdomkindergarten.view.JSBridgeWebView;
import com.telvidor.wisdomkindergarten.utils.UserDBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignInAndWebTest extends AppTestBase {

    @Test
    public void newUserSignsInOnTheSignInPageAndLandsHome() throws Exception {
        HomePageActivity launcher = Robolectric.setupActivity(HomePageActivity.class);
        // With no signed-in user, the launcher finishes itself and opens the sign-in page at
        // AUTHORIZE.
        assertTrue(launcher.isFinishing());
        WebViewActivity page = next(launcher);
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals(AppUrl.AUTHORIZE, shadowOf(webView).getLastLoadedUrl());

        // The redirect the server gives for valid credentials is fed to the client as a
        // navigation, which is how the app receives the code.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, signInRedirect("1001", "123456"));
        // Exchanging the code for a token is asynchronous; the page finishes once the user is
        // stored.
        waitFor(page::isFinishing);
        UserBean user = UserDBUtil.getInstance().getUser();
        assertEquals("李芳", user.getUsername());
        assertEquals("教师", user.getUsertype());
        assertEquals("阳光幼儿园", user.getOrgname());
        assertEquals("1001", user.getUserid());
        assertFalse(user.getAcctoken().isEmpty());
        assertEquals(HomePageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCodeTheServerDidNotIssueSignsNobodyIn() throws Exception {
        // A wrong password gives no redirect at all, so an invented code is used to reach the
        // exchange.
        assertNull(signInRedirect("1001", "wrong"));
        WebViewActivity page = next(Robolectric.setupActivity(HomePageActivity.class));
        WebView webView = page.findViewById(R.id.web_view);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://open.portal.example/cgi-bin/REDIRECT_URL?code=made-up");
        // There is no event that marks a refusal, so the test sleeps, runs the queued main-thread
        // work, and then checks that nothing changed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", UserDBUtil.getInstance().getUser().getAcctoken());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void homeOpensPersonalCenterUserInfoAndIdentityChooser() throws Exception {
        HomePageActivity home = signIn("1001", "123456");
        home.findViewById(R.id.personal_center_txt).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.identify_txt).performClick();
        PopupWindow chooser = shadowOf(home.getApplication()).getLatestPopupWindow();
        ListView list = chooser.getContentView().findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount());
        // Item 9 is the last of the 10 rows, labelled "身份9", and it must carry a left drawable.
        TextView item = (TextView) list.getAdapter().getView(9, null, list);
        assertEquals("身份9", item.getText().toString());
        assertTrue(item.getCompoundDrawables()[0] != null);
        // The height is 250 dp in pixels: 250 at density 1.0, 500 at density 2.0.
        assertEquals((int) (250 * home.getResources().getDisplayMetrics().density), chooser.getHeight());
        chooser.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(chooser.isShowing());

        home.findViewById(R.id.user_info_txt).performClick();
        UserInfoWebActivity info = next(home);
        assertEquals(AppUrl.getPersonal(), shadowOf((WebView) info.findViewById(R.id.web_view)).getLastLoadedUrl());
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        // Going back must play the exit animation out_from_right.
        assertEquals(R.anim.out_from_right, shadowOf(info).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void webViewRunsTheBridgeAndLoadsOtherLinks() throws Exception {
        // Started directly with no sign-in, to test the view on its own.
        UserInfoWebActivity info = Robolectric.setupActivity(UserInfoWebActivity.class);
        JSBridgeWebView webView = info.findViewById(R.id.web_view);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith("/Platform/NoBugApp"));

        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, AppUrl.SERVER + "a", null);
        // A loading dialog shows while a page loads and is dismissed when it finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(webView, AppUrl.SERVER + "a");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Finishing the page also injects the bridge script as a javascript: URL.
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:") && script.contains("window.YiXinJSBridge ="));

        // Links that are not bridge calls are loaded in the same view.
        client.shouldOverrideUrlLoading(webView, "http://other.example/b");
        assertEquals("http://other.example/b", shadowOf(webView).getLastLoadedUrl());

        String[] called = new String[2];
        // init installs a new client, which is why the client is fetched again.
        webView.init(info, (name, url) -> { called[0] = name; called[1] = url; });
        client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "jsbridge://share?%7B%22a%22%3A1%7D");
        assertEquals("share", called[0]);
        // The handler receives the function name and the URL with its query percent-decoded:
        // %7B%22a%22%3A1%7D becomes {"a":1}.
        assertEquals("jsbridge://share?{\"a\":1}", called[1]);

        // Once the view shows a page of another site, that page's bridge calls reach nothing.
        called[0] = null;
        client.onPageStarted(webView, "http://other.example/b", null);
        client.shouldOverrideUrlLoading(webView, "jsbridge://share?%7B%7D");
        assertNull(called[0]);
    }
}
