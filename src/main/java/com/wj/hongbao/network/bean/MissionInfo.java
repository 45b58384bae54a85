/*
 * Data holder for one mission in the welfare list, filled by setters and read through getters; the
 * list adapter shows title, description, merchant name and participant text in each row.
 */
package com.wj.hongbao.network.bean;

public class MissionInfo {
    private long missionId;
    private String missionTitle;
    /**
     * Bound to the row's description line.
     */
    private String missionDesc;
    private String missionIcon;
    private String merchantIcon;
    private String merchantName;
    /**
     * Display text rather than a count: rows show it unchanged, such as 10人参与.
     */
    private String participantsNum;
    /**
     * Kept as a string here, with no format check.
     */
    private String missionUrl;

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public String getMissionDesc() {
        return missionDesc;
    }

    public void setMissionDesc(String missionDesc) {
        this.missionDesc = missionDesc;
    }

    public String getMissionIcon() {
        return missionIcon;
    }

    public void setMissionIcon(String missionIcon) {
        this.missionIcon = missionIcon;
    }

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getParticipantsNum() {
        return participantsNum;
    }

    public void setParticipantsNum(String participantsNum) {
        this.participantsNum = participantsNum;
    }

    public String getMissionUrl() {
        return missionUrl;
    }

    public void setMissionUrl(String missionUrl) {
        this.missionUrl = missionUrl;
    }
}
