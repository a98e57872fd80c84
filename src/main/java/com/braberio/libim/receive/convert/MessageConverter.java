/*
 * Turns a Tencent IM SDK V2TIMMessage into a ChatMessage, choosing a converter by element type.
 * Text, image, sound and face messages get their TYPE_* value as command id, while custom messages
 * carry a JSON envelope whose commandId picks the payload class. The converters share
 * fillCommonFields for sender, id and time, and most also mark the message failed when the SDK
 * status reports a failed send. A null message, a missing element, an unknown type or command, or
 * any exception yields null. Sound conversion may start an asynchronous download, so the returned
 * message can name a voice file that does not exist yet.
 */
package com.braberio.libim.receive.convert;

import com.braberio.libim.Logger2;
import com.braberio.libim.GsonHolder;
import com.braberio.libim.VoicePathUtil;
import com.braberio.libim.bean.BaseModel;
import com.braberio.libim.bean.chat.NotifyReport;
import com.braberio.libim.bean.chat.PushLive;
import com.braberio.libim.bean.chat.PushMessage;
import com.braberio.libim.message.base.ChatMessage;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import model.ImageContent;
import model.SenderInfo;
import model.SoundContent;

public class MessageConverter {

  public static ChatMessage convert(final V2TIMMessage message) {
    if (message == null) return null;

    try {
      if (message.getMessage() == null) return null;

      // Element types not listed here fall through to the final return null.
      switch (message.getElemType()) {
        case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT: //文本消息
          return convertText(message);
        case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: //图片消息
          return convertImage(message);
        case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND://语音消息
          return convertSound(message);
        case V2TIMMessage.V2TIM_ELEM_TYPE_FACE://表情消息
          return convertFace(message);
        case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM://自定义消息
          return convertCustom(message);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Decodes the custom data as UTF-8 JSON into a BaseModel envelope, turns its jsonData back into
   * a JSON string, then parses that a second time into the payload class chosen by commandId. Ids
   * 1002 to 1007 give PushMessage, 1001 and 1020 give NotifyReport, 1008 gives PushLive, and any
   * other id returns null.
   */
  private static ChatMessage convertCustom(final V2TIMMessage message) throws UnsupportedEncodingException {
    V2TIMCustomElem v2TIMCustomElem = message.getCustomElem();

    if (v2TIMCustomElem == null) {
      Logger2.INSTANCE.log("receive chat custom v2TIMCustomElem = null");
      return null;
    }

    if (v2TIMCustomElem.getData() == null) {
      Logger2.INSTANCE.log("receive chat custom v2TIMCustomElem.getData = null");
      return null;
    }

    byte[] data;
    data = v2TIMCustomElem.getData();

    String json = new String(data, "utf-8");
    Logger2.INSTANCE.log("receive custom json = " + json);

    BaseModel baseModel = GsonHolder.INSTANCE.getGson().fromJson(json, BaseModel.class);

    if (baseModel == null || baseModel.jsonData == null) {
      Logger2.INSTANCE.log("receive chat custom baseModel = null");
      return null;
    }

    // Relies on jsonData's toString yielding JSON text that Gson can parse again.
    String dataJson = baseModel.jsonData.toString();

    switch (baseModel.commandId) {
      case ChatMessage.COMMAND_ID_1003:
      case ChatMessage.COMMAND_ID_1002:
      case ChatMessage.COMMAND_ID_1004:
      case ChatMessage.COMMAND_ID_1005:
      case ChatMessage.COMMAND_ID_1006:
      case ChatMessage.COMMAND_ID_1007: {
        PushMessage pushMessageContent = GsonHolder.INSTANCE.getGson().fromJson(dataJson, PushMessage.class);

        // This constructor stores the payload as input data and leaves the target id null.
        ChatMessage chatMessage = new ChatMessage(baseModel.commandId, pushMessageContent);
        fillCommonFields(chatMessage, message);
        chatMessage.setMessageId(message.getMsgID());
        chatMessage.setMessageTime(message.getTimestamp());
        // Only the SDK's send-fail status changes the state; every other status leaves the default
        // of success.
        if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
          chatMessage.markSendFailed();
        }
        return chatMessage;
      }

      case ChatMessage.COMMAND_ID_1001:
      case ChatMessage.COMMAND_ID_1020:
        return convertNotify(message, baseModel, dataJson);

      case ChatMessage.COMMAND_ID_1008:
        PushLive pushLive = GsonHolder.INSTANCE.getGson().fromJson(dataJson, PushLive.class);
        // This branch sets no failed state, so the message keeps the default send state of
        // success.
        ChatMessage chatMessage = new ChatMessage(baseModel.commandId, pushLive);
        fillCommonFields(chatMessage, message);
        return chatMessage;
    }

    return null;
  }


  private static ChatMessage convertFace(final V2TIMMessage message) {
    if (message.getFaceElem() != null) {
      ChatMessage chatMessage = new ChatMessage(ChatMessage.TYPE_FACE);
      fillCommonFields(chatMessage, message);

      // Decoded with the platform default charset rather than UTF-8; a null data array throws here
      // and convert turns that into null.
      String faceDetail = new String(message.getFaceElem().getData(), Charset.defaultCharset());

      Logger2.INSTANCE.log("receive face = " + faceDetail);
      chatMessage.setInputData(faceDetail);
      chatMessage.setMessageId(message.getMsgID());
      chatMessage.setMessageTime(message.getTimestamp());
      if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
        chatMessage.markSendFailed();
      }
      return chatMessage;
    }
    return null;
  }

  /**
   * Walks every image entry: type 0 supplies the background URL with its width and height, type 1
   * the thumb URL, and other types and null entries are skipped. A later entry of the same type
   * overwrites an earlier one; if no type 0 entry exists the URL stays null and the size stays 0
   * by 0.
   */
  private static ChatMessage convertImage(V2TIMMessage message) {
    V2TIMImageElem v2TIMImageElem = message.getImageElem();
    if (v2TIMImageElem == null) {
      return null;
    }
    v2TIMImageElem = message.getImageElem();
    if (v2TIMImageElem == null) {
      return null;
    }
    List<V2TIMImageElem.V2TIMImage> imageList = v2TIMImageElem.getImageList();
    if (imageList == null || imageList.isEmpty()) {
      return null;
    }
    ChatMessage chatMessage = new ChatMessage(ChatMessage.TYPE_IMAGE);

    String thumbImageUrl = null;
    String backgroundImageUrl = null;
    int width = 0;
    int heigh = 0;

    for (V2TIMImageElem.V2TIMImage image : imageList) {
      if (image == null) {
        continue;
      }

      if (image.getType() == 0) {
        backgroundImageUrl = image.getUrl();
        width = image.getWidth();
        heigh = image.getHeight();
      } else if (1 == image.getType()) {
        thumbImageUrl = image.getUrl();
      }
    }


    ImageContent imageContent = new ImageContent(backgroundImageUrl, width, heigh, thumbImageUrl);
    fillCommonFields(chatMessage, message);
    chatMessage.setInputData(imageContent);
    chatMessage.setMessageId(message.getMsgID());
    chatMessage.setMessageTime(message.getTimestamp());
    if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
      chatMessage.markSendFailed();
    }
    return chatMessage;
  }

  //全部消息 填入id、发送者信息、时间 等的共同字段
  private static void fillCommonFields(ChatMessage chatMessage, V2TIMMessage message) {
    // Sender id, nickname and face URL come straight from the SDK message.
    SenderInfo senderInfo = new SenderInfo(message.getSender(), message.getNickName(),
        message.getFaceUrl());
    chatMessage.setMessageId(message.getMsgID());
    chatMessage.setMessageTime(message.getTimestamp());
    chatMessage.setSenderInfo(senderInfo);
  }

  private static ChatMessage convertText(V2TIMMessage message) {
    if (message.getTextElem() != null) {
      ChatMessage chatMessage = new ChatMessage(ChatMessage.TYPE_TEXT);
      fillCommonFields(chatMessage, message);
      String msgContent = message.getTextElem().getText();
      Logger2.INSTANCE.log("receive text = " + msgContent);
      chatMessage.setMessageId(message.getMsgID());
      chatMessage.setInputData(msgContent);
      chatMessage.setMessageTime(message.getTimestamp());
      if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
        chatMessage.markSendFailed();
      }

      return chatMessage;
    }
    return null;
  }

  private static ChatMessage convertSound(V2TIMMessage message) {
    V2TIMSoundElem v2TIMSoundElem = message.getSoundElem();
    if (v2TIMSoundElem == null) {
      return null;
    }

    Logger2.INSTANCE.log("onParseVoice " + v2TIMSoundElem);
    ChatMessage chatMessage = new ChatMessage(ChatMessage.TYPE_SOUND);

    // The file name is the message id plus .amr, e.g. id abc gives abc.amr, so each message maps
    // to one cached file that later conversions reuse.
    String fileName = message.getMsgID() + ".amr";
    final String voicePath = VoicePathUtil.INSTANCE.getVoicePath(fileName);
    File voiceFile = new File(voicePath);
    if (voiceFile.exists()) {
      Logger2.INSTANCE.log(voicePath + " exists, not need load");
    } else {
      // The download runs asynchronously and its outcome is only logged, so the SoundContent below
      // points at voicePath whether or not the file arrives.
      v2TIMSoundElem.downloadSound(voicePath, new V2TIMDownloadCallback() {
        @Override
        public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
        }

        @Override
        public void onSuccess() {
          Logger2.INSTANCE.log(voicePath + " download success");
        }

        @Override
        public void onError(int i, String s) {
          Logger2.INSTANCE.log(voicePath + " onError " + i + "," + s);
        }
      });
    }
    // Play state is restored from the SDK's local custom int; only 1 reads as played.
    chatMessage.setPlayState(message.getLocalCustomInt());
    SoundContent soundContent = new SoundContent(v2TIMSoundElem.getDuration(), voicePath);
    chatMessage.setInputData(soundContent);
    fillCommonFields(chatMessage, message);
    chatMessage.setMessageId(message.getMsgID());
    chatMessage.setMessageTime(message.getTimestamp());
    if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
      chatMessage.markSendFailed();
    }
    return chatMessage;
  }

  /**
   * Used for commands 1001 and 1020; parses the payload as NotifyReport and fills the same fields
   * as the other converters, including the failed state.
   */
  private static ChatMessage convertNotify(V2TIMMessage message, BaseModel baseModel, String dataJson) {
    NotifyReport notifyReport = GsonHolder.INSTANCE.getGson().fromJson(dataJson, NotifyReport.class);

    ChatMessage chatMessage = new ChatMessage(baseModel.commandId, notifyReport);
    fillCommonFields(chatMessage, message);
    chatMessage.setMessageId(message.getMsgID());
    chatMessage.setMessageTime(message.getTimestamp());
    if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
      chatMessage.markSendFailed();
    }
    return chatMessage;
  }

}
