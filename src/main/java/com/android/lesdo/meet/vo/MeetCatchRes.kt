/*
 * A catch reply that can travel in an Intent as a Parcelable. The parcel constructor must read the
 * fields in the same order writeToParcel writes them: canCatch as an int, then causeType,
 * remindStr and lastCatchNum. Changing one side without the other garbles every field after the
 * change.
 */
package com.android.lesdo.meet.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * The reply of `meet/catch`: [canCatch] opens the chat; otherwise [remindStr] is shown in
 * `MeetCatchDialogActivity`, whose buttons follow [causeType] (0 asks to fill in the profile).
 */
class MeetCatchRes() : Parcelable {
    var canCatch: Boolean = false
    var causeType: Int = 0
    var remindStr: String? = null
    var lastCatchNum: Int = 0

    constructor(parcel: Parcel) : this() {
        // Booleans travel as ints: 1 is true and any other value is false.
        canCatch = parcel.readInt() == 1
        causeType = parcel.readInt()
        remindStr = parcel.readString()
        lastCatchNum = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canCatch) 1 else 0)
        parcel.writeInt(causeType)
        parcel.writeString(remindStr)
        parcel.writeInt(lastCatchNum)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Parcelable code finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<MeetCatchRes> {
        override fun createFromParcel(parcel: Parcel): MeetCatchRes = MeetCatchRes(parcel)
        override fun newArray(size: Int): Array<MeetCatchRes?> = arrayOfNulls(size)
    }
}
