/*
 * Lists stored messages newest first and opens one when tapped. On load a non-cancelable spinner
 * shows while a CloudThread job runs downloadData, which reads every row of tblMessages through
 * DBStore into mExistingMessages. The job then runs updateUI, which dismisses the spinner and sets
 * the adapter. If notificationId names an unread message, updateUI also opens it straight away. A
 * tap opens the chosen message in SelectedMessageItemViewActivity or in a pushed
 * SelectedMessageItemView, depending on fromActivity.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorronia.ards.activity.SelectedMessageItemViewActivity;
import com.dorronia.ards.data.DBStore;
import com.dorronia.ards.data.MessageItem;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.util.ArrayList;

public class MessageSenderView extends CloudLayout implements AdapterView.OnItemClickListener {

	public final static int VIEW_RESOURCE_ID = R.layout.messages_view;

	public MessageSenderView(Context context) {
		super(context);
	}

	public MessageSenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit() {
	}

	ArrayList<MessageItem> mExistingMessages;

	@Override
	public void onLoad() {
		ListView myListView = (ListView) findViewById(R.id.messages_list);
		myListView.setOnItemClickListener(this);
		
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		ThreadFunction threadFunc = new ThreadFunction() {
			public void Function() {
				downloadData();
			}
		};

		ThreadFunction uiFunc = new ThreadFunction() {
			public void Function() {
				try {
					updateUI();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new CloudThread().execute(threadFunc, uiFunc);
	}

	@Override
	public void onUnload() {
	}

	public boolean fromActivity = false;
	/**
	 * Zero means there is no message to open; a positive id such as 42 makes updateUI look up
	 * message 42 and open it if it is unread.
	 */
	public int notificationId = 0;

	public void loadInfo() {
	}
	
	protected void updateUI() {
		// Closes the spinner shown in onLoad, which must have run first.
		mLoading.cancel();
		mLoading = null;
		ListView myListView = (ListView) findViewById(R.id.messages_list);
		// The adapter and onItemClick share mExistingMessages, so a row's position indexes the
		// same item in both.
		myListView.setAdapter(new MessageSenderListRow(getContext(), 0, mExistingMessages));
		myListView.setOnItemClickListener(this);
		
		if(notificationId > 0){
			db = new DBStore(getContext());
			String qry = "SELECT MessageId,MessageDtTm,Title,Message,IsRead FROM tblMessages WHERE MessageId=" + notificationId;
			MessageItem selectedData = db.getMessageInfo(qry);
			db.close();
			// A message already marked "1" is not reopened, and a missing row gives null, so
			// nothing opens.
			if( selectedData != null && !selectedData.IsRead.equals("1")){
				Intent myIntent = new Intent(getContext(), SelectedMessageItemViewActivity.class);
				myIntent.putExtra(SelectedMessageItemViewActivity.SELECTED_MESSAGE_ITEM, selectedData);
				getContext().startActivity(myIntent);
			}
		}
	}

	protected void downloadData() {
		db = new DBStore(getContext());
		// Descending MessageId puts the highest id at position 0 of the list.
		String qry = "SELECT MessageId,MessageDtTm,Title,Message,IsRead FROM tblMessages Order by MessageId Desc";
		mExistingMessages = db.getMessagesInfo(qry);
		db.close();
	}
	private ProgressDialog mLoading;
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		MessageItem selectedData = mExistingMessages.get(position);
		if(fromActivity){
			Intent myIntent = new Intent(getContext(), SelectedMessageItemViewActivity.class);
			myIntent.putExtra(SelectedMessageItemViewActivity.SELECTED_MESSAGE_ITEM, selectedData);
			getContext().startActivity(myIntent);
		}
		else{
			// In-screen path: the detail view gets the title, text and date, this view's DBStore
			// reference and query type UPDATE.
			SelectedMessageItemView view = (SelectedMessageItemView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.sel_message_view);
			view.mHeader = selectedData.Title;
			view.mDesc = selectedData.Message;
			view.db = this.db;
			view.mDate = selectedData.MessageDtTm;
			// MessageId is stored as text; a non-numeric value throws NumberFormatException here.
			view.mPos = Integer.parseInt(selectedData.MessageId);
			view.mQueryType = "UPDATE";
			mViewController.pushView(view, true);
		}
	}
	public DBStore db;
}
