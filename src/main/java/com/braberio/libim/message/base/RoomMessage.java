package com.braberio.libim.message.base;

import message.BaseMessage;

/**
 * Live-room message keyed by room id; its text is stored apart from the inherited sender
 * info.
 */
public class RoomMessage extends BaseMessage {
  private int mCommandId;
  private String mRoomId;
  private String mText;

  /**
   * The target id becomes the room id; the text stays null.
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
  public String getText() {
    return mText;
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

  public RoomMessage(String roomId, int commandId, String text) {
    this.mCommandId = commandId;
    this.mRoomId = roomId;
    this.mText = text;
  }
}
