// Stands in for com.ezviz.hcnetsdk.EZLoginDeviceInfo of the EZVIZ SDK (not served by any registry): a
// logged-in local device with its login id and channel ranges; Parcelable so screens can pass it on.
package com.ezviz.hcnetsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class EZLoginDeviceInfo implements Parcelable {
    private int loginId;
    private int byStartChan;
    private int byChanNum;
    private int byStartDChan;
    private int byIPChanNum;

    public EZLoginDeviceInfo() {
    }

    protected EZLoginDeviceInfo(Parcel in) {
        loginId = in.readInt();
        byStartChan = in.readInt();
        byChanNum = in.readInt();
        byStartDChan = in.readInt();
        byIPChanNum = in.readInt();
    }

    public static final Creator<EZLoginDeviceInfo> CREATOR = new Creator<EZLoginDeviceInfo>() {
        @Override
        public EZLoginDeviceInfo createFromParcel(Parcel in) {
            return new EZLoginDeviceInfo(in);
        }

        @Override
        public EZLoginDeviceInfo[] newArray(int size) {
            return new EZLoginDeviceInfo[size];
        }
    };

    public int getLoginId() {
        return loginId;
    }

    public int getByStartChan() {
        return byStartChan;
    }

    public int getByChanNum() {
        return byChanNum;
    }

    public int getByStartDChan() {
        return byStartDChan;
    }

    public int getByIPChanNum() {
        return byIPChanNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loginId);
        dest.writeInt(byStartChan);
        dest.writeInt(byChanNum);
        dest.writeInt(byStartDChan);
        dest.writeInt(byIPChanNum);
    }
}
