package com.telvidor.wisdomkindergarten.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Native functions a page or screen can ask for, each with its activity request code.
 */
public class JSBridgeFuction {
    public static final Map<String, Integer> functionMap = new HashMap<>();

    static {
        functionMap.put("camera", 1);
        functionMap.put("album", 2);
        functionMap.put("head_take_photo", 3);
        functionMap.put("head_pick_photo", 4);
    }
}
