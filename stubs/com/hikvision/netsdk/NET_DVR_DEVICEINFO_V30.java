// Stands in for com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30 of the HikVision network SDK (not served
// by any registry): the channel ranges a device login fills in.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byStartChan;
    public byte byChanNum;
    public byte byStartDChan;
    public byte byIPChanNum;
    public byte byHighDChanNum;
}
