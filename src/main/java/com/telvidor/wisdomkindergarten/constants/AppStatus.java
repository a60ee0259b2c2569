package com.telvidor.wisdomkindergarten.constants;

public class AppStatus {
    /** Set when a new head was picked, so the personal center uploads it on resume. */
    public static boolean headNeedsRefresh = false;
}
