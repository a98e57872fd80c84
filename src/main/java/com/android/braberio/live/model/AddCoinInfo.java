/*
 * Carries a function id, an int result, a reason and a coin count, and can travel through an
 * Android Parcel. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.android.braberio.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddCoinInfo implements Parcelable {
    private String funcId;
    private int result;
    private String reason;
    private int coinNum;


    /**
     * Empty constructor for building an instance field by field with the setters.
     */
    public AddCoinInfo() {

    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }


    /**
     * Reads string, int, string, int in exactly the order writeToParcel writes them. A Parcel
     * stores no field names, so reordering only one side shifts every later value.
     */
    protected AddCoinInfo(Parcel in) {
        funcId = in.readString();
        result = in.readInt();
        reason = in.readString();
        coinNum = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<AddCoinInfo> CREATOR = new Creator<AddCoinInfo>() {
        @Override
        public AddCoinInfo createFromParcel(Parcel in) {
            return new AddCoinInfo(in);
        }

        @Override
        public AddCoinInfo[] newArray(int size) {
            return new AddCoinInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(funcId);
        dest.writeInt(result);
        dest.writeString(reason);
        dest.writeInt(coinNum);
    }
}
