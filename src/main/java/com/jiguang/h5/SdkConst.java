package com.jiguang.h5;

public class SdkConst {
    // true: the game ships inside the app (LayaAir stand-alone mode)
    public static boolean IsLocal = true;
    public static String Url = "http://stand.alone.version/index.js";
}
