/*
 * Describes one prop by id, list, name, description and picture path, all held as strings with
 * plain accessors. A tempPropName slot is set and read independently of propName.
 */
package com.zallabex.steam.mobile.bean;

public class Prop {

    private String propId; //ID
    private String propList; //道具清单
    private String propName; //道具名称
    private String propDes; //道具描述
    private String propPath; //道具图片
    private String tempPropName;


    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }


    public String getPropList() {
        return propList;
    }

    public void setPropList(String propList) {
        this.propList = propList;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropDes() {
        return propDes;
    }

    public void setPropDes(String propDes) {
        this.propDes = propDes;
    }

    public String getPropPath() {
        return propPath;
    }

    public void setPropPath(String propPath) {
        this.propPath = propPath;
    }


    /**
     * Returns tempPropName as set; it is not derived from propName or any other field.
     */
    public String getTempPropName() {
        return tempPropName;
    }

    public void setTempPropName(String tempPropName) {
        this.tempPropName = tempPropName;
    }
}
