/*
 * Mutable static endpoints shared by the pay code; tests point orgBaseUrl at their own PayServer
 * and clear pathGenerate between runs.
 */
package com.solnenix.opalyer.rbrs.utils;

public class OrgConfigPath {
    /** 支付服务器的配置地址：指向本机 */
    public static String orgBaseUrl = "http://localhost:8086/config";
    /** 以下地址由 SplashModel.getCfgInfo 从配置中取得 */
    public static String pathGenerate;
    public static String pathGetCode;
    public static String pathGetUserATs;
    public static String pathNotify;
    public static String pathQueryOrder;
    public static String PayCallback;
}
