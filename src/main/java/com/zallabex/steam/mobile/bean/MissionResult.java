/*
 * Collects a mission's numeric results in public int fields, all starting at 0. setValue fills
 * most of them from string code and value pairs, following the code-to-field list in the comments
 * below.
 */
package com.zallabex.steam.mobile.bean;

//30101 "mPowerBun":电池数量
//30102 "mPowerStone":电荷石数量
//30103 "mPowerMedic":恒压电池数量
//30201"mPlayFlower":   无线充电设备花
//30202"mPlaySong":     无线充电设备琴
//30203 "mPlayAlbum":    无线充电设备相
//30301 "mPowerBall":  线圈数量
//30302  "mPowerBottle": 电感数量
//30303 "mPowerCrystal":电容数量

public class MissionResult {

    public int stars;//星级
    public int currentLevel;
    public int gold;//金币
    public int mPowerBun;
    public int mPowerStone;
    public int mPowerMedic;
    public int mPlayFlower;
    public int mPlaySong;
    public int mPlayAlbum;
    public int mPowerBall;
    public int mPowerBottle;
    public int mPowerCrystal;
    public int mMorale;

    @Override
    public String toString() {
        return "stars=" + stars + ",currentLevel=" + currentLevel + ",gold="+gold+",mPowerBun=" + mPowerBun + ",mPowerStone=" + mPowerStone + ",mPowerMedic=" + mPowerMedic + ",mPlayFlower=" + mPlayFlower + ",mPlaySong=" + mPlaySong + ",mPlayAlbum=" + mPlayAlbum + ",mPowerBall="+mPowerBall+",mPowerBottle=" + mPowerBottle + ",mPowerCrystal=" + mPowerCrystal+",mMorale=" + mMorale;
    }

    /**
     * Parses val before looking at type, so a non-numeric val throws NumberFormatException and no
     * field changes. Each of the nine listed codes sets one field, and any other code sets gold
     * instead. For example, setValue("30102", "5") sets mPowerStone to 5, while setValue("1",
     * "40") sets gold to 40. The stars, currentLevel and mMorale fields are never set here.
     */
    public void setValue(String type, String val) {
        int value = Integer.parseInt(val);
        switch (type) {
            case "30101":
                mPowerBun = value;
                break;
            case "30102":
                mPowerStone = value;
                break;
            case "30103":
                mPowerMedic = value;
                break;
            case "30201":
                mPlayFlower = value;
                break;
            case "30202":
                mPlaySong = value;
                break;
            case "30203":
                mPlayAlbum = value;
                break;
            case "30301":
                mPowerBall = value;
                break;
            case "30302":
                mPowerBottle = value;
                break;
            case "30303":
                mPowerCrystal = value;
                break;
            default:
                gold =value;
                break;
        }
    }
}
