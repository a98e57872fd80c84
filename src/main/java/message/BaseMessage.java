/*
 * Holds the message's payload in three slots and builds its outgoing JSON from them. Subclasses
 * supply only the command id and category. getContent and getSendJson both prefer the typed
 * content, then the output data, then the input data. The sender and message id travel with the
 * object but are not written into the sent JSON.
 */
package message;

import com.braberio.libim.GsonHolder;
import com.braberio.libim.copy.MessageContent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import model.SenderInfo;

/**
 * An IM message of the app: what came in (input data), what goes out (output data, or a typed room
 * content), its sender and id. Sent as the JSON envelope {commandId, category, jsonData} that
 * RoomMessageParser and MessageConverter read back as a BaseModel.
 */
public abstract class BaseMessage {
    private Object inputData;
    private Object outputData;
    private Object content;
    private SenderInfo senderInfo;
    private String messageId;

    public abstract int getCommandId();

    public abstract String getCategory();

    public Object getInputData() { return inputData; }
    public void setInputData(Object inputData) { this.inputData = inputData; }
    public Object getOutputData() { return outputData; }
    public void setOutputData(Object outputData) { this.outputData = outputData; }
    /** The typed room content; a chat message's content is what it carries (output data, else input data). */
    public Object getContent() { return content != null ? content : outputData != null ? outputData : inputData; }
    public void setContent(Object content) { this.content = content; }
    public SenderInfo getSenderInfo() { return senderInfo; }
    public void setSenderInfo(SenderInfo senderInfo) { this.senderInfo = senderInfo; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }

    public String getSendJson() {
        JsonElement data;
        // Only a MessageContent is used here; content of any other type is passed over in favour
        // of the output or input data.
        if (content instanceof MessageContent) {
            byte[] bytes = ((MessageContent) content).encode();
            // The encoded bytes are read as UTF-8 JSON text; null bytes leave jsonData as JSON
            // null.
            data = bytes == null ? null : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        } else {
            // Gson serialises the output data, else the input data; when both are null the result
            // is JSON null.
            data = GsonHolder.INSTANCE.getGson().toJsonTree(outputData != null ? outputData : inputData);
        }
        JsonObject json = new JsonObject();
        json.addProperty("commandId", getCommandId());
        json.addProperty("category", getCategory());
        // Example: command 5, category room and data {"a":1} give
        // {"commandId":5,"category":"room","jsonData":{"a":1}}.
        json.add("jsonData", data);
        return json.toString();
    }
}
