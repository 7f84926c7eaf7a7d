/*
 * Shows one stored message or note, marks it read on display and lets the user delete it after
 * confirming. Callers either set mHeader, mDesc, mPos and mQueryType directly, or set fromActivity
 * together with selectedData and activity, in which case onLoad copies the fields from
 * selectedData. Both database operations run only for the "UPDATE" query type and find the
 * tblMessages row by mPos. After deletion, previousScreen either finishes the activity or pops
 * this view, depending on fromActivity.
 */
package com.dorronia.ards.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.ards.data.DBStore;
import com.dorronia.ards.data.MessageItem;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.zalsafen.ards.R;

/**
 * View class for Selected Message/Note's Item View
 * 
 * 
 */
public class SelectedMessageItemView extends  CloudLayout {
	/**
	 * Layout Resource ID
	 */
	public static final int VIEW_RESOURCE_ID = R.layout.sel_message_view;
	/**
	 * MessageItem
	 */
	public MessageItem selectedData;
	/**
	 * Message id
	 */
	public int mPos;

	public int mId;
	/**
	 * Query type
	 */
	public String mQueryType;

	public String mHeader;

	public String mDesc;

	public String mDate;
	/**
	 * Database instance
	 */
	public DBStore db;

	public String mBanner;
 
	public CloudActivity activity = null;
	/**
	 * From Activity or not.
	 */
	public boolean fromActivity = false;

	public SelectedMessageItemView(Context context) {
		super(context);
	}

	public SelectedMessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onInit() {

	}

	public void onLoad() {

		if (fromActivity) {
			mHeader = selectedData.Title;
			mDesc = selectedData.Message;
			mDate = selectedData.MessageDtTm;
			// MessageId must parse as an int, or NumberFormatException ends onLoad; mPos then
			// holds the row key.
			mPos = Integer.parseInt(selectedData.MessageId);
			mQueryType = "UPDATE";
		}

		TextView title = (TextView) findViewById(R.id.sel_message_title_text);
		TextView desc = (TextView) findViewById(R.id.sel_message_desc1);

		title.setText(mHeader);
		desc.setText(mDesc);

		ImageView delete = (ImageView) findViewById(R.id.sel_message_delete);

		delete.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				deleteNote();

			}
		});

		// Runs on every load, so opening an "UPDATE" message marks it read at once.
		updateNote();

	}

	public void onUnload() {

	}

	/**
	 * fromActivity decides whether leaving means finishing the hosting activity, which must then
	 * be set, or popping this view from the controller.
	 */
	private void previousScreen() {
		if (fromActivity) {
			activity.finish();
		} else {
			mViewController.popView(true);
		}
	}



	protected void deleteNote() {

		// For other query types, or a null one, the delete tap does nothing.
		if (mQueryType != null && mQueryType.equals("UPDATE")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("Are you sure you want to delete??")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// A new DBStore is opened for this single statement and closed
									// right after it.
									db = new DBStore(getContext());

									// %d writes mPos in decimal inside the quotes, so 42 becomes
									// MessageId = '42'.
									db.executeSQL(String
											.format("DELETE FROM tblMessages WHERE MessageId = '%d'",
													mPos));

									db.close();
									previousScreen();
									Toast.makeText(getContext(),
											R.string.message_deleted_message,
											Toast.LENGTH_SHORT).show();

								}

							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}

	}

	protected void updateNote() {

		// Same guard as deleteNote, so notes opened with another query type stay unread.
		if (mQueryType != null && mQueryType.equals("UPDATE")) {
			db = new DBStore(getContext());
		

			db.executeSQL(String.format(
					"UPDATE tblMessages SET IsRead=1 WHERE MessageId = '%d'",
					mPos));

			db.close();

		}

	}



}
