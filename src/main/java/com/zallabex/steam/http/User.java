/*
 * Holds one user record as strings. uid, named and gender have setters, while name, age and
 * faceinfo have only getters, so in this code only deserialization fills them.
 */
package com.zallabex.steam.http;

/**
 * A family user kept under a robot by the service (Gson bean; field names are the service's JSON
 * keys). uid is given by the service; named is the name the face-identity dialog shows.
 */
public class User {

    private String uid;
    private String named;
    private String name;
    private String gender;
    private String age;
    private String faceinfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNamed() {
        return named;
    }

    public void setNamed(String named) {
        this.named = named;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public String getFaceinfo() {
        return faceinfo;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", named=" + named + ", name=" + name + ", gender=" + gender
                + ", age=" + age + "}";
    }
}
