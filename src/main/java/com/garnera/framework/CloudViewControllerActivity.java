/*
 * Activity base class that builds a CloudViewController around a root screen, makes it the
 * activity's mViewController and installs its content as the window content; setHomeTitle does
 * nothing until setNavigationContent has run.
 */
package com.garnera.framework;

public class CloudViewControllerActivity extends CloudActivity {

	CloudViewController mNavigationController;
	
	public void setNavigationContent(CloudLayout view, boolean bShowToolbar)
	{		
		mNavigationController = new CloudViewController(this);
		mNavigationController.setView(view, bShowToolbar);
		mViewController = mNavigationController;
		super.setContentView(mNavigationController.getContent());
	}
	
	public void setHomeTitle(String sTitle)
	{
		if (mNavigationController != null)
		{
			mNavigationController.setHomeTitle(sTitle);
		}
	}
}
