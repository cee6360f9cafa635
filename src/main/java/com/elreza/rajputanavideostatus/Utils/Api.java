/*
 * Holds the server base URL and endpoint names; a request URL is the base plus one name, e.g.
 * baseurl + video for the latest list.
 */
package com.elreza.rajputanavideostatus.Utils;

public class Api {
    public static String baseurl = "http://videoapi.example/statsapp/api/operations_update/";
    public static String adv = "getadsapp";
    public static String video = "getvideo";
    public static String randomVideo = "getrandomvideo";
    public static String setvideoviewdownload = "setvideoviewdownload";
    public static String searchvideo = "searchvideo";
}
