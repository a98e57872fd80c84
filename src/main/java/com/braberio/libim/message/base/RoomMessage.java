package com.braberio.libim.message.base;

import message.BaseMessage;

/**
 * Live-room message keyed by room id; its sender text is stored apart from the inherited sender
 * info.
 */
public class RoomMessage extends BaseMessage {
  private int mCommandId;
  private String mRoomId;
  private String mSenderInfo;

  /**
   * The target id becomes the room id; sender text stays null.
   */
  public RoomMessage(String targetId, int commandId) {
    this.mCommandId = commandId;
    this.mRoomId = targetId;
  }

  @Override
  public int getCommandId() {
    return mCommandId;
  }

  @Override
  public String getCategory() {
    return "liveRoom";
  }

  public String getRoomId() {
    return mRoomId;
  }

  /**
   * Returns the string given to the three-argument constructor, which is separate from the
   * inherited getSenderInfo.
   */
  public String getSenderInfo2() {
    return mSenderInfo;
  }

  @Override
  public String toString() {
    // The sender shown here comes from getSenderInfo, not from the string field.
    return "BaseRoomMessage{" +
        "mRoomId='" + mRoomId +
        ", mCommandId=" + mCommandId +
        ",mSenderInfo=" + getSenderInfo() +
        ", mInputData=" + getInputData() +
        ", mOutputData=" + getOutputData() +
        ", mMessageId='" + getMessageId() +
        '}';
  }

  public RoomMessage(String roomId, int commandId, String senderInfo) {
    this.mCommandId = commandId;
    this.mRoomId = roomId;
    this.mSenderInfo = senderInfo;
  }
}
