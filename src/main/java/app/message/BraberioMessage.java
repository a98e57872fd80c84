/*
 * Base for messages that carry an id, a sender and untyped input and output payloads; subclasses
 * supply the category and command id, and toJson wraps those with the output payload into a
 * BaseModel serialized through the shared Gson instance.
 */
package app.message;

import com.braberio.libim.GsonHolder;
import com.braberio.libim.bean.BaseModel;

import app.sender.SenderInfo;

public abstract class BraberioMessage {

  private String messageId;
  private SenderInfo senderInfo;
  private Object inputData;
  private Object outputData;

  public abstract String getCategory();

  /**
   * 发送的指令
   */
  public abstract int getCommandId();

  public Object getInputData() {
    return inputData;
  }

  public String getMessageId() {
    return messageId;
  }

  public Object getOutputData() {
    return outputData;
  }

  public SenderInfo getSenderInfo() {
    return senderInfo;
  }

  public String toJson() {
    try {
      BaseModel baseModel = new BaseModel();
      baseModel.category = getCategory();
      baseModel.commandId = getCommandId();
      // Platform and version are hard-coded, so they are the same for every subclass.
      baseModel.platform = "android";
      baseModel.version = "6.9.0";

      GsonHolder gsonHolder = GsonHolder.INSTANCE;
      // Only the output payload goes into the JSON; the input payload is never serialized here.
      baseModel.jsonData = gsonHolder.getGson().toJsonTree(getOutputData());
      return gsonHolder.getGson().toJson(baseModel);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Any exception while building or serializing is printed, and an empty string is returned
    // instead.
    return "";
  }

  public void setInputData(Object inputData) {
    this.inputData = inputData;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setOutputData(Object outputData) {
    this.outputData = outputData;
  }

  public void setSenderInfo(SenderInfo senderInfo) {
    this.senderInfo = senderInfo;
  }

  @Override
  public String toString() {
    return "BraberioMessage{" +
        "mSenderInfo=" + senderInfo +
        ", mInputData=" + inputData +
        ", mOutputData=" + outputData +
        ", mMessageId='" + messageId + '\'' +
        '}';
  }
}
