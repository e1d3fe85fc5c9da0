/*
 * Plain holder pairing an index string with a pic string.
 */
package com.zallabex.steam.mobile.bean;

public class Project {
    public String index;
    public String pic;
}
