package com.dorronia.ards.activity;

import android.os.Bundle;

import com.dorronia.ards.view.MessageSenderView;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

public class MessageSenderViewActivity extends CloudActivity {

		MessageSenderView mEula = null;
		int notificationId=0;        
		
		@Override
        public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        	 notificationId = getIntent().getIntExtra("notificationID", 0);
        }
        
        @Override
		protected void onResume() {
            if( mEula == null ) {
	    		mEula = (MessageSenderView) CloudViewUtils.inflateView( this, R.layout.messages_view );
	    		mEula.notificationId=notificationId;
	    		mEula.fromActivity = true;
	    	    setContentView( mEula );
            }
            if( mEula != null )  {
            	mEula.notificationId=notificationId;
            	mEula.onLoad();
            }
            super.onResume();
	    }
}
