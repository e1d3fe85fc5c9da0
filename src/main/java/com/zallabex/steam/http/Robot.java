/*
 * Holds a robot's registration record as plain strings, with getters and setters and no checks.
 * Every field is null until it is set or filled from JSON. Owner age is kept as text too.
 */
package com.zallabex.steam.http;

/**
 * The robot as the service knows it (Gson bean; field names are the service's JSON keys).
 * SN is sent encrypted and never comes back; ID is given by the service at registration.
 */
public class Robot {

    private String SN;
    private String ID;
    private String ownerName;
    private String ownerGender;
    private String ownerAge;
    private String locate;

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerGender() {
        return ownerGender;
    }

    public void setOwnerGender(String ownerGender) {
        this.ownerGender = ownerGender;
    }

    public String getOwnerAge() {
        return ownerAge;
    }

    public void setOwnerAge(String ownerAge) {
        this.ownerAge = ownerAge;
    }

    @Override
    public String toString() {
        return "Robot{ID=" + ID + ", ownerName=" + ownerName + ", ownerGender=" + ownerGender
                + ", ownerAge=" + ownerAge + ", locate=" + locate + "}";
    }
}
