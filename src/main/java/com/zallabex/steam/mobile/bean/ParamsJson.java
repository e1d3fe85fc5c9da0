/*
 * Bean of single String values, each with a plain getter and setter and null until set. Several
 * names repeat those of the list fields in DialogParams, while text, PASSWORD, NUM and AGE have no
 * counterpart there.
 */
package com.zallabex.steam.mobile.bean;

public class ParamsJson {

    /**
     * Separate from TYPE below: the two names differ only in case, so they are distinct fields
     * reached through getType/setType and getTYPE/setTYPE, and setting one never changes the
     * other.
     */
    private String type;
    private String title;
    private String EFFECT;
    private String SPEED;
    private String text;
    private String WORD;
    private String TYPE;
    private String NOTE;
    private String IMAGE;
    private String STATUS;
    private String GENDER;
    private String EXPRESSION;
    /**
     * Stored and returned as a plain String, with no masking or encoding in this class.
     */
    private String PASSWORD;
    private String AUDIO;
    private String NUM;
    private String AGE;

    /**
     * Returns the lower-case type field; getTYPE returns the other one.
     */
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

    public String getEFFECT() {
        return EFFECT;
    }

    public void setEFFECT(String EFFECT) {
        this.EFFECT = EFFECT;
    }

    public String getSPEED() {
        return SPEED;
    }

    public void setSPEED(String SPEED) {
        this.SPEED = SPEED;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getWORD() {
        return WORD;
    }

    public void setWORD(String WORD) {
        this.WORD = WORD;
    }

    /**
     * Returns the upper-case TYPE field, not type.
     */
    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getGENDER() {
        return GENDER;
    }

    public void setGENDER(String GENDER) {
        this.GENDER = GENDER;
    }

    public String getEXPRESSION() {
        return EXPRESSION;
    }

    public void setEXPRESSION(String EXPRESSION) {
        this.EXPRESSION = EXPRESSION;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getAUDIO() {
        return AUDIO;
    }

    public void setAUDIO(String AUDIO) {
        this.AUDIO = AUDIO;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getAGE() {
        return AGE;
    }

    public void setAGE(String AGE) {
        this.AGE = AGE;
    }
}
