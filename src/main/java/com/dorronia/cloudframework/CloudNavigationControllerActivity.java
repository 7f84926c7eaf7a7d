/*
 * Builds a navigation controller around a root view, registers it for back-key handling and shows
 * its layout. Calling setHomeTitle before setNavigationContent has no effect.
 */
package com.dorronia.cloudframework;

public class CloudNavigationControllerActivity extends CloudActivity {
	CloudNavigationController mNavigationController;

	public void setNavigationContent(CloudView view, boolean bShowToolbar) {
		mNavigationController = new CloudNavigationController(this);
		mNavigationController.setView(view, bShowToolbar);
		setForegroundNavigationController(mNavigationController);
		super.setContentView(mNavigationController.getContent());
	}

	public void setHomeTitle(String sTitle) {
		if (mNavigationController != null) {
			mNavigationController.setHomeTitle(sTitle);
		}
	}
}
