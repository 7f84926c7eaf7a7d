/*
 * Shows the message-sender screen. The notification ID from the launching intent is read once in
 * onCreate. The view is inflated on the first onResume, and on every resume it is given that ID
 * and reloaded, so coming back to the activity refreshes its content.
 */
package com.dorronia.ards.activity;

import android.os.Bundle;

import com.dorronia.ards.view.MessageSenderView;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

public class MessageSenderViewActivity extends CloudActivity {

		/**
		 * Inflated on the first onResume and kept, so later resumes reuse the same view.
		 */
		MessageSenderView mMessagesView = null;
		int notificationId=0;        
		
		@Override
        public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        	 // A missing extra gives 0.
        	 notificationId = getIntent().getIntExtra("notificationID", 0);
        }
        
        @Override
		protected void onResume() {
            if( mMessagesView == null ) {
	    		mMessagesView = (MessageSenderView) CloudViewUtils.inflateView( this, R.layout.messages_view );
	    		mMessagesView.notificationId=notificationId;
	    		mMessagesView.fromActivity = true;
	    	    setContentView( mMessagesView );
            }
            // Runs on every resume, including the first, so onLoad always sees the current
            // notification ID.
            if( mMessagesView != null )  {
            	mMessagesView.notificationId=notificationId;
            	mMessagesView.onLoad();
            }
            super.onResume();
	    }
}
