/*
 * Holds one camera's settings as plain mutable fields, read and written through getters and
 * setters: serial, name, status, channel number, video level from the EZ SDK and a list of Switch
 * entries.
 */
package net.raldatro.fishing365.model;

import com.videogo.openapi.EZConstants;

import java.util.List;

public class DeviceInfo {
    // 设备序列号
    private String cameraSerial = null;
    // 设备名称
    private String cameraName = null;
    // 在线状态
    private int status = 1;
    // 通道号
    private int cameraNo = 0;
    // 清晰度
    private EZConstants.EZVideoLevel eZVideoLevel;
    // 开关信息
    private List<Switch> switchList;

    /**
     * Leaves status at 1, channel at 0 and every object field null.
     */
    public DeviceInfo() {
    }

    /**
     * Takes the name before the serial, the reverse of the field order, so callers must pass them
     * in that order. The switch list is not set here and stays null until setSwitchList is called.
     */
    public DeviceInfo(String cameraName, String cameraSerial, int cameraNo, int status, EZConstants.EZVideoLevel eZVideoLevel) {
        this.cameraName = cameraName;
        this.cameraSerial = cameraSerial;
        this.cameraNo = cameraNo;
        this.status = status;
        this.eZVideoLevel = eZVideoLevel;
    }

    public EZConstants.EZVideoLevel getEZVideoLevel() {
        return eZVideoLevel;
    }

    public void setEZVideoLevel(EZConstants.EZVideoLevel eZVideoLevel) {
        this.eZVideoLevel = eZVideoLevel;
    }

    public String getCameraSerial() {
        return cameraSerial;
    }

    public void setCameraSerial(String cameraSerial) {
        this.cameraSerial = cameraSerial;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public List<Switch> getSwitchList() {
        return switchList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getSwitchList.
     */
    public void setSwitchList(List<Switch> switchList) {
        this.switchList = switchList;
    }
}
