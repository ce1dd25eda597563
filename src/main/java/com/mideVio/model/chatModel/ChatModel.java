/*
 * Carries one direct message between two forms. Gson fills the private fields by their
 * @SerializedName keys, and Android's Parcel moves the message between screens. writeToParcel and
 * the Parcel constructor list the eleven fields in the same order, because a Parcel is read back
 * by position. CREATOR is the field Android uses to rebuild instances.
 */
package com.mideVio.model.chatModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One one-to-one chat message, from the chat list API or the socket. A Java class, so callers may
 * use both getSenderId() and senderId; read holds is_read ("0" unread, "1" read) and is also
 * reachable as isRead.
 */
public class ChatModel implements Parcelable {

    /**
     * A boxed Integer, so a null or missing sender_id stays null rather than becoming 0.
     */
    @SerializedName("sender_id")
    private Integer senderId;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("sender_image")
    private String senderImage;
    @SerializedName("receiver_id")
    private Integer receiverId;
    @SerializedName("receiver_name")
    private String receiverName;
    @SerializedName("receiver_image")
    private String receiverImage;
    @SerializedName("type")
    private String type;
    @SerializedName("message")
    private String message;
    @SerializedName("attachment")
    private String attachment;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * The field is named read while its JSON key is is_read; both the getter and isRead() return
     * it.
     */
    @SerializedName("is_read")
    private String read;

    /**
     * Gives Gson an instance to create before it fills the fields from JSON.
     */
    public ChatModel() {
    }

    protected ChatModel(Parcel in) {
        // readValue with a boxed type brings back a null written by writeValue, which readInt
        // could not; the cast restores the Integer.
        senderId = (Integer) in.readValue(Integer.class.getClassLoader());
        senderName = in.readString();
        senderImage = in.readString();
        receiverId = (Integer) in.readValue(Integer.class.getClassLoader());
        receiverName = in.readString();
        receiverImage = in.readString();
        type = in.readString();
        message = in.readString();
        attachment = in.readString();
        createdAt = in.readString();
        read = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field by field, so a new field has to go at
        // the same position in both.
        dest.writeValue(senderId);
        dest.writeString(senderName);
        dest.writeString(senderImage);
        dest.writeValue(receiverId);
        dest.writeString(receiverName);
        dest.writeString(receiverImage);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(attachment);
        dest.writeString(createdAt);
        dest.writeString(read);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by its name, CREATOR, to rebuild a ChatModel from a
     * Parcel.
     */
    public static final Creator<ChatModel> CREATOR = new Creator<ChatModel>() {
        @Override
        public ChatModel createFromParcel(Parcel in) {
            return new ChatModel(in);
        }

        @Override
        public ChatModel[] newArray(int size) {
            // An array for Parcelable arrays; every slot starts null.
            return new ChatModel[size];
        }
    };

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public Integer getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Integer receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverImage() {
        return receiverImage;
    }

    public void setReceiverImage(String receiverImage) {
        this.receiverImage = receiverImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    /**
     * Returns the String itself, not the boolean an is- prefix suggests; it is the same field that
     * getRead() returns.
     */
    public String isRead() {
        return read;
    }
}
