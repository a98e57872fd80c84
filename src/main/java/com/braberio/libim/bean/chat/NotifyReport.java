/*
 * Plain data holder for a notification, with highlight text, content text, a message type code and
 * an intimacy level, plus a toString for logging.
 */
package com.braberio.libim.bean.chat;

public class NotifyReport {
    //高亮显示文本
    public String highlight;

    //内容文本
    public String contentText;

    //消息类型
    public int msgType;

    //亲密度等级
    public int intimateLevel;

    @Override
    public String toString() {
        return "NotifyReport{" +
                "highlight='" + highlight + '\'' +
                ", contentText='" + contentText + '\'' +
                ", msgType=" + msgType +
                ", intimateLevel=" + intimateLevel +
                '}';
    }
}
