/*
 * Holds one message's fields as strings and flattens them into a Parcel and back, so an item can
 * be passed between screens inside an Intent.
 */
package com.dorronia.ards.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of tblMessages as DBStore reads it. Parcelable, since it travels as the
 * SELECTED_MESSAGE_ITEM extra.
 */
public class MessageItem implements Parcelable {

	/**
	 * All five columns are kept as strings, including the numeric MessageId and IsRead, so the
	 * parcel carries only strings.
	 */
	public String MessageId;
	public String MessageDtTm;
	public String Title;
	public String Message;
	public String IsRead;

	/**
	 * The context is not used, and every field stays null until it is set.
	 */
	public MessageItem(Context c) {
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them; changing one order without the
	 * other would shift every later field.
	 */
	private MessageItem(Parcel in) {
		MessageId = in.readString();
		MessageDtTm = in.readString();
		Title = in.readString();
		Message = in.readString();
		IsRead = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(MessageId);
		dest.writeString(MessageDtTm);
		dest.writeString(Title);
		dest.writeString(Message);
		dest.writeString(IsRead);
	}

	public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
		public MessageItem createFromParcel(Parcel in) {
			return new MessageItem(in);
		}

		public MessageItem[] newArray(int size) {
			return new MessageItem[size];
		}
	};
}
