/*
 * Bean whose type and title are single strings and whose other fields are lists, mostly of String,
 * with roles holding Roles objects. Every accessor is a plain getter or setter that stores and
 * returns the same list reference it was given, so a caller that changes a list after setting it
 * changes what this object returns. Five names (EFFECT, SPEED, GENDER, IMAGE, EXPRESSION) also
 * have a matching _VALUE list, while AUDIO_VALUE has no list without the suffix.
 */
package com.zallabex.steam.mobile.bean;

import java.util.List;

public class DialogParams {

    /**
     * The lower-case type field is separate from the TYPE list below, so getType and getTYPE
     * return different things.
     */
    private String type;
    private String title;
    private List<String> EFFECT;
    private List<String> SPEED;
    private List<String> IMAGE;
    private List<String> WORD;
    private List<String> TYPE;
    private List<String> NOTE;



    private List<String> STATUS;
    /**
     * The only list whose items are Roles rather than String.
     */
    private List<Roles> roles;
    private List<String> GENDER;
    /**
     * GENDER_TEXT is its own list; nothing here keeps it in step with GENDER or GENDER_VALUE.
     */
    private List<String> GENDER_TEXT;
    private List<String> EXPRESSION;

    /**
     * Each _VALUE list is held separately from its same-named list; no code here checks that the
     * two have equal length or matching order.
     */
    private List<String> EFFECT_VALUE;
    private List<String> SPEED_VALUE;
    private List<String> GENDER_VALUE;
    private List<String> IMAGE_VALUE;
    private List<String> EXPRESSION_VALUE;
    private List<String> AUDIO_VALUE;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getEFFECT() {
        return EFFECT;
    }

    public void setEFFECT(List<String> EFFECT) {
        this.EFFECT = EFFECT;
    }

    public List<String> getSPEED() {
        return SPEED;
    }

    public void setSPEED(List<String> SPEED) {
        this.SPEED = SPEED;
    }

    public List<String> getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(List<String> IMAGE) {
        this.IMAGE = IMAGE;
    }

    public List<String> getWORD() {
        return WORD;
    }

    public void setWORD(List<String> WORD) {
        this.WORD = WORD;
    }

    /**
     * Returns the upper-case TYPE list, not the type string.
     */
    public List<String> getTYPE() {
        return TYPE;
    }

    public void setTYPE(List<String> TYPE) {
        this.TYPE = TYPE;
    }

    public List<String> getNOTE() {
        return NOTE;
    }

    public void setNOTE(List<String> NOTE) {
        this.NOTE = NOTE;
    }

    public List<String> getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(List<String> STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * Returns the stored Roles list itself, or null if setRoles was never called.
     */
    public List<Roles> getRoles() {
        return roles;
    }

    public void setRoles(List<Roles> roles) {
        this.roles = roles;
    }

    public List<String> getGENDER() {
        return GENDER;
    }

    public void setGENDER(List<String> GENDER) {
        this.GENDER = GENDER;
    }

    public List<String> getGENDER_TEXT() {
        return GENDER_TEXT;
    }

    public void setGENDER_TEXT(List<String> GENDER_TEXT) {
        this.GENDER_TEXT = GENDER_TEXT;
    }

    public List<String> getEXPRESSION() {
        return EXPRESSION;
    }

    public void setEXPRESSION(List<String> EXPRESSION) {
        this.EXPRESSION = EXPRESSION;
    }

    public List<String> getEFFECT_VALUE() {
        return EFFECT_VALUE;
    }

    public void setEFFECT_VALUE(List<String> EFFECT_VALUE) {
        this.EFFECT_VALUE = EFFECT_VALUE;
    }

    public List<String> getSPEED_VALUE() {
        return SPEED_VALUE;
    }

    public void setSPEED_VALUE(List<String> SPEED_VALUE) {
        this.SPEED_VALUE = SPEED_VALUE;
    }

    public List<String> getGENDER_VALUE() {
        return GENDER_VALUE;
    }

    public void setGENDER_VALUE(List<String> GENDER_VALUE) {
        this.GENDER_VALUE = GENDER_VALUE;
    }

    public List<String> getIMAGE_VALUE() {
        return IMAGE_VALUE;
    }

    public void setIMAGE_VALUE(List<String> IMAGE_VALUE) {
        this.IMAGE_VALUE = IMAGE_VALUE;
    }

    public List<String> getEXPRESSION_VALUE() {
        return EXPRESSION_VALUE;
    }

    public void setEXPRESSION_VALUE(List<String> EXPRESSION_VALUE) {
        this.EXPRESSION_VALUE = EXPRESSION_VALUE;
    }

    public List<String> getAUDIO_VALUE() {
        return AUDIO_VALUE;
    }

    public void setAUDIO_VALUE(List<String> AUDIO_VALUE) {
        this.AUDIO_VALUE = AUDIO_VALUE;
    }
}
