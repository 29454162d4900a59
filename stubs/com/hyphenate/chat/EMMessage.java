// Stands in for com.hyphenate.chat.EMMessage of the Easemob chat SDK (its served build loads native
// code): one chat message of the in-memory chat stand-in, with its body, its extra attributes and
// its send status.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private final Type type;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private String from;
    private String to;
    private EMMessageBody body;
    private long msgTime = System.currentTimeMillis();
    private boolean unread;
    private final Map<String, Object> attributes = new HashMap<>();
    EMCallBack messageStatusCallBack;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    private static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /**
     * 文本消息, to 为接收方的聊天 id
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.body = new EMTextMessageBody(content);
        message.to = to;
        return message;
    }

    /**
     * 图片消息, imagePath 为本地图片文件
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.body = new EMImageMessageBody(new File(imagePath), sendOriginalImage);
        message.to = to;
        return message;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * 会话 id: 群聊及发出的消息为接收方, 收到的单聊消息为发送方
     */
    public String conversationId() {
        if (chatType == ChatType.GroupChat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallBack = callback;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, JSONObject value) {
        attributes.put(attribute, value);
    }

    /**
     * 没有该属性时抛出 HyphenateException
     */
    public String getStringAttribute(String attribute) throws HyphenateException {
        Object value = attribute(attribute);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /**
     * 没有该属性, 或其值不是 JSON 对象时抛出 HyphenateException
     */
    public JSONObject getJSONObjectAttribute(String attribute) throws HyphenateException {
        Object value = attribute(attribute);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + attribute + " is not a JSON object");
            }
        }
        throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + attribute + " is not a JSON object");
    }

    private Object attribute(String attribute) throws HyphenateException {
        if (!attributes.containsKey(attribute)) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + attribute + " not found");
        }
        return attributes.get(attribute);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
