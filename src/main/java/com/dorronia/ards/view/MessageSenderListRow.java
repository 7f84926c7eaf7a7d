/*
 * Adapts a list of MessageItem records to rows that show each message's title and text, coloured
 * by read state.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronia.ards.data.DBStore;
import com.dorronia.ards.data.MessageItem;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

import java.util.List;

public class MessageSenderListRow extends ArrayAdapter<MessageItem>{
	
	public MessageSenderListRow(Context context, int textViewResourceId, List<MessageItem> objects) {
		// The resource id goes to ArrayAdapter, but getView below is overridden without calling
		// super, so rows come from message_list_row instead.
		super(context, textViewResourceId, objects);
		this.objects = objects;
	}
	
	List<MessageItem> objects = null;
	DBStore dbStore = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row rather than reusing convertView; the context must be a
		// CloudActivity for the cast to succeed.
		RelativeLayout v = (RelativeLayout) CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.message_list_row);
		
		MessageItem content = getItem(position);
		TextView tv = (TextView) v.findViewById(R.id.sel_message_title);
		tv.setText(content.Title);
		
		tv = (TextView) v.findViewById(R.id.sel_message_desc);
		
		if(content.Message.length() >= 25){
			tv.setText(content.Message);
		}else{
			tv.setText(content.Message);
		}
		// Only the string "1" counts as read, giving a black title and gray text; any other value,
		// including null, shows both lines red.
		if("1".equals(content.IsRead)){
			((TextView)v.findViewById(R.id.sel_message_title)).setTextColor(Color.BLACK);
			tv.setTextColor(Color.GRAY);
		}
		else{
			((TextView)v.findViewById(R.id.sel_message_title)).setTextColor(Color.RED);
			tv.setTextColor(Color.RED);
		}
		return v;
	}

}
