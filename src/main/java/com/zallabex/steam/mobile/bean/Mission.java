/*
 * Holds one mission's fields as strings with plain accessors. Identity comes from taskId alone, so
 * equals and hashCode let collections treat missions with the same taskId as one entry, whatever
 * their other fields hold.
 */
package com.zallabex.steam.mobile.bean;

public class Mission {
    private String taskId;
    private String taskMod;
    private String itemList;
    private String tipPath;
    private String tipDes;

    private String target;
    private String reward;
    private String moreReward;
    private String talk;
    private String answer;



    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskMod() {
        return taskMod;
    }

    public void setTaskMod(String taskMod) {
        this.taskMod = taskMod;
    }

    public String getItemList() {
        return itemList;
    }

    public void setItemList(String itemList) {
        this.itemList = itemList;
    }

    public String getTipPath() {
        return tipPath;
    }

    public void setTipPath(String tipPath) {
        this.tipPath = tipPath;
    }

    public String getTipDes() {
        return tipDes;
    }

    public void setTipDes(String tipDes) {
        this.tipDes = tipDes;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getMoreReward() {
        return moreReward;
    }

    public void setMoreReward(String moreReward) {
        this.moreReward = moreReward;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    @Override
    public boolean equals(Object obj) {
        if (null != obj && obj instanceof Mission) {
            Mission c = (Mission) obj;
            // Only taskId is compared: two missions with taskId "7" but different rewards are
            // equal, so a HashSet keeps just the first one added.
            return getTaskId().equals(c.getTaskId());
        }
        // For null or a non-Mission argument this falls back to Object identity, which gives false
        // in both cases.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: missions with equal taskId share a hash, and a null taskId hashes to 0.
        return getTaskId() == null ? 0 : getTaskId().hashCode();
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


    @Override
    public String toString() {
        // Concatenates every field, including answer, with its name; null fields print as null.
        return "taskId="+taskId+" taskMod="+taskMod+"itemList="+itemList+" answer="+answer+"tipPath="+tipPath+" tipDes="+tipDes+"target="+target+" reward="+reward+"moreReward="+moreReward+" talk="+talk;
    }

}
