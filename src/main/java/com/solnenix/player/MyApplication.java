package com.solnenix.player;

import android.app.Application;
import android.content.Context;

/**
 * AppContext is null until UnityMainAcitivity.onCreate runs.
 */
public class MyApplication extends Application {
    /** 游戏运行中的 Activity（UnityMainAcitivity） */
    public static Context AppContext;
    /** 用户 id，为空时用 MAC 地址 */
    public static String ssoid;
}
