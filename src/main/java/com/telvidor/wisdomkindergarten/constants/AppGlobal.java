package com.telvidor.wisdomkindergarten.constants;

/**
 * Values shared across screens; FILEPATH and screenDensityDpiRadio are set by WisdomApp.
 */
public class AppGlobal {
    /** Picture chosen as the new head in PickHeadActivity. */
    public static String HEAD_PIC_PATH = "";
    /** Picture the camera writes, and the source of a head upload. */
    public static String TAKE_PIC_PATH = "";
    /** Folder, ending in "/", for the compressed copies of pictures. */
    public static String FILEPATH = "";
    /** Display density: dp times this gives pixels. */
    public static float screenDensityDpiRadio = 1f;
}
