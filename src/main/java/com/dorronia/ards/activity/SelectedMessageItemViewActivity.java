/*
 * Shows a single message item. onCreate inflates the view and gives it a back-reference to this
 * activity and the MessageItem parcel from the intent. It then attaches the view and only after
 * that calls onLoad, so the view loads with its data and activity already set.
 */
package com.dorronia.ards.activity;

import android.os.Bundle;

import com.dorronia.ards.data.MessageItem;
import com.dorronia.ards.view.SelectedMessageItemView;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

public class SelectedMessageItemViewActivity extends CloudActivity {

		/**
		 * Key under which callers must put the MessageItem parcel in the launching intent.
		 */
		public static final String SELECTED_MESSAGE_ITEM = "SELECTED_MESSAGE_ITEM";
		SelectedMessageItemView mMessageView = null;
		
        @Override
        public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        	mMessageView = (SelectedMessageItemView) CloudViewUtils.inflateView( this, R.layout.sel_message_view );
        	mMessageView.fromActivity = true;
        	mMessageView.activity = this;
        	// Null when the intent has no extra under this key.
        	mMessageView.selectedData = (MessageItem) getIntent().getParcelableExtra( SELECTED_MESSAGE_ITEM );
    	    setContentView( mMessageView );
    	    mMessageView.onLoad();
        }
        
        @Override
	    public void onBackPressed() {
	    	
                    super.onBackPressed();
	    	
	    }

}
