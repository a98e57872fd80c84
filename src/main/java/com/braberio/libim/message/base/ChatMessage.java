/*
 * Holds the state of one chat message on top of BaseMessage. That state is a target id, a group
 * flag, a time in seconds, a send state and a voice play state, plus a command id that is either a
 * TYPE_* value for text, image, sound and face messages or a COMMAND_ID_* value for custom
 * payloads. Converters build it with the short constructors and then fill sender, id and time
 * through setters. The long constructor sets output data and sender directly. Send state starts at
 * success and play state at unplayed until the mark and set methods change them.
 */
package com.braberio.libim.message.base;

import message.BaseMessage;
import model.SenderInfo;

public class ChatMessage extends BaseMessage {
  //发送中
  public static final int SEND_STATE_SENDING = 0;
  public static final int SEND_STATE_FAILED = -1;
  //发送成功
  public static final int SEND_STATE_SUCCESS = 1;
  //未播放
  public static final int PLAY_STATE_UNPLAYED = 0;
  /**
   * The TYPE_* values (1 to 4) and the COMMAND_ID_* values (1001 and up) share mCommandId, so
   * getCommandId alone tells a plain message from a custom one.
   */
  public static final int TYPE_TEXT = 1;
  public static final int TYPE_IMAGE = 2;
  public static final int TYPE_SOUND = 3;
  //自定义表情
  public static final int TYPE_FACE = 4;

  public static final int COMMAND_ID_1001 = 1001;
  public static final int COMMAND_ID_1003 = 1003;
  public static final int COMMAND_ID_1002 = 1002;
  public static final int COMMAND_ID_1004 = 1004;
  public static final int COMMAND_ID_1005 = 1005;
  public static final int COMMAND_ID_1006 = 1006;
  public static final int COMMAND_ID_1007 = 1007;
  public static final int COMMAND_ID_1008 = 1008;
  public static final int COMMAND_ID_1020 = 1020;
  /**
   * isPlayed compares against exactly this value, so any other int stored through setPlayState
   * counts as unplayed.
   */
  public static final int PLAY_STATE_PLAYED = 1;

  private int mCommandId;
  private boolean mGroupMessage;
  private String mTargetId;
  /**
   * Seconds; 0 means no time was set.
   */
  private long mMessageTime = 0;
  private int mSendState = SEND_STATE_SUCCESS;
  //是否播放过了，用于语音
  private int mPlayState = PLAY_STATE_UNPLAYED;
  private boolean mSilent = false;
  private boolean mRead;

  /**
   * Marks the message as not a group message and stores the given data as output data, leaving
   * input data untouched.
   */
  public ChatMessage(String targetId, int commandId, Object inputData, SenderInfo senderInfo) {
    mGroupMessage = false;
    mTargetId = targetId;
    mCommandId = commandId;
    setOutputData(inputData);
    setSenderInfo(senderInfo);
  }

  public void setRead(boolean isRead) {
    this.mRead = isRead;
  }

  @Override
  public int getCommandId() {
    return mCommandId;
  }

  public String getTargetId() {
    return mTargetId;
  }

  public long getMessageTime() {
    return mMessageTime;
  }

  public int getSendState() {
    return mSendState;
  }

  /**
   * Converts seconds to milliseconds, e.g. 1500 becomes 1500000; an unset time of 0 stays 0.
   */
  public long getMessageTimeMillis() {
    if (mMessageTime == 0) {
      return 0;
    }
    return getMessageTime() * 1000;
  }

  public boolean isPlayed() {
    return mPlayState == PLAY_STATE_PLAYED;
  }

  @Override
  public String getCategory() {
    return "chat";
  }

  public boolean isGroupMessage() {
    return mGroupMessage;
  }

  public boolean isSilent() {
    return mSilent;
  }

  public boolean isRead() {
    return this.mRead;
  }

  //标识发送失败
  public void markSendFailed() {
    this.mSendState = SEND_STATE_FAILED;
  }

  @Override
  public String toString() {
    return "BaseChatMessage{"
        + "mTargetId='"
        + mTargetId
        + '\''
        + ", mCommandId="
        + mCommandId
        + ", isGroupMessage="
        + mGroupMessage
        + ", mMessageTime="
        + mMessageTime
        + ", mSendState="
        + mSendState
        + ", mPlayState="
        + isPlayed()
        + ", mSenderInfo="
        + getSenderInfo()
        + ", mInputData="
        + getInputData()
        + ", mOutputData="
        + getOutputData()
        + ", mMessageId='"
        + getMessageId()
        + '\''
        + '}';
  }

  //标识发送成功
  public void markSendSuccess() {
    this.mSendState = SEND_STATE_SUCCESS;
  }

  //标识已播放
  public void markPlayed() {
    this.mPlayState = PLAY_STATE_PLAYED;
  }

  public void setGroupMessage(boolean groupMessage) {
    mGroupMessage = groupMessage;
  }

  public void setMessageTime(long messageTime) {
    this.mMessageTime = messageTime;
  }

  public void setSilent(boolean showNotification) {
    mSilent = showNotification;
  }

  /**
   * Takes any int; MessageConverter passes the SDK's local custom int here.
   */
  public void setPlayState(int playState) {
    mPlayState = playState;
  }

  public ChatMessage(int commandId, Object inputData) {
    this.mCommandId = commandId;
    setInputData(inputData);
  }

  public ChatMessage(int commandId) {
    this.mCommandId = commandId;
  }

  /** The message time in milliseconds, as the push holders read it. */
  public long getTimestamp() {
    return getMessageTimeMillis();
  }
}
