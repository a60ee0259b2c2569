/*
 * Starts StubServer through AppTestBase, launches HomePageActivity and prints the screen the user
 * sees first. With no stored user the launcher finishes after starting the sign-in page, so that
 * page is opened instead. When the screen has a web view, the address it last loaded is printed
 * too.
 */
package com.telvidor.wisdomkindergarten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.telvidor.wisdomkindergarten.ui.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/**
 * The README's start (not a test): the server stand-in, then the launcher; prints the first screen.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.setupActivity(HomePageActivity.class);
        // A finishing launcher means it handed over to another screen, which next opens with the
        // launcher's intent.
        Activity screen = launcher.isFinishing() ? next(launcher) : launcher;
        WebView page = screen.findViewById(R.id.web_view);
        System.out.println("Server stand-in: " + StubServer.BASE + "\nFirst screen: " + screen.getClass().getSimpleName()
                + (page == null ? "" : " showing " + shadowOf(page).getLastLoadedUrl()));
    }
}
