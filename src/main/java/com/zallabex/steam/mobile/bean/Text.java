/*
 * Holds one talk entry as strings: English and Chinese titles and descriptions, a talkPeople value
 * and two ids, each with a plain getter and setter.
 */
package com.zallabex.steam.mobile.bean;

public class Text {

    /**
     * Title and description each come in an English and a Chinese field, which are set and read
     * separately.
     */
    private String talkTitleEnglish;
    private String talkTitleChinese;
    private String talkDesEnglish;
    private String talkDesChinese;
    private String talkPeople;
    /**
     * Its accessors are getnTakeId and setnTakeId, keeping the lower-case n right after get and
     * set.
     */
    private String nTakeId;
    /**
     * Separate from nTakeId; the two are stored and returned independently.
     */
    private String talkId;

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getnTakeId() {
        return nTakeId;
    }

    public void setnTakeId(String nTakeId) {
        this.nTakeId = nTakeId;
    }

    public String getTalkPeople() {
        return talkPeople;
    }

    public void setTalkPeople(String talkPeople) {
        this.talkPeople = talkPeople;
    }

    public String getTalkDesChinese() {
        return talkDesChinese;
    }

    public void setTalkDesChinese(String talkDesChinese) {
        this.talkDesChinese = talkDesChinese;
    }

    public String getTalkDesEnglish() {
        return talkDesEnglish;
    }

    public void setTalkDesEnglish(String talkDesEnglish) {
        this.talkDesEnglish = talkDesEnglish;
    }

    public String getTalkTitleChinese() {
        return talkTitleChinese;
    }

    public void setTalkTitleChinese(String talkTitleChinese) {
        this.talkTitleChinese = talkTitleChinese;
    }

    public String getTalkTitleEnglish() {
        return talkTitleEnglish;
    }

    public void setTalkTitleEnglish(String talkTitleEnglish) {
        this.talkTitleEnglish = talkTitleEnglish;
    }
}
