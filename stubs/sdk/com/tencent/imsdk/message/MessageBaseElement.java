// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.message;

/** One element of a message: 1 text, 2 custom, 3 image, 4 sound, 8 face. */
public class MessageBaseElement {
    public static final int TEXT = 1, CUSTOM = 2, IMAGE = 3, SOUND = 4, FACE = 8;

    private final int elementType;
    String text;
    byte[] data;
    String description;
    String path;
    String url;
    int width, height, duration, index;

    public MessageBaseElement(int elementType) {
        this.elementType = elementType;
    }

    public int getElementType() { return elementType; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setSize(int width, int height) { this.width = width; this.height = height; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
