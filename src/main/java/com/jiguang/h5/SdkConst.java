package com.jiguang.h5;

// Options the game engine is started with.
public class SdkConst {
    // true: the game ships inside the app (LayaAir stand-alone mode), Url is then the engine's local address.
    public static boolean IsLocal = true;
    public static String Url = "http://stand.alone.version/index.js";
}
