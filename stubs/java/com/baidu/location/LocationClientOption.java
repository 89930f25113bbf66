/*
 * Stand-in for Baidu location (a device service): the settings of a LocationClient. Here only
 * the scan span and whether GPS may be used take effect; the others have nothing to act on.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    /** Milliseconds between reports; 0 or less reports once. */
    int scanSpan;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * The coordinate type is ignored here, whereas Baidu's client converts reported positions to
     * the named system, such as bd09ll.
     */
    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
