package com.zallabex.steam.mobile.bean;

/**
 * An entry of a dialog parameter file's "roles" list. Nothing reads its members: the recognition
 * dialogs list the robot's users (http.User) instead.
 */
public class Roles {
}
