/*
 * Builds a tabbed screen. An optional loading layout is shown first; hideLoadingScreen then builds
 * a ViewFlipper whose first page holds a content area above a tab bar, fills the bar from the
 * ICloudTabProvider and selects a tab. Selecting a radio tab calls onCheckedChanged, which unloads
 * the previous layout, shows the new one or its controller's content, and points mViewController
 * at it for back-key handling. Modal layouts are pushed onto the same flipper with fade
 * animations. setTabDataProvider must be called before hideLoadingScreen, and tab ids double as
 * provider indices.
 */
package com.garnera.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

public abstract class CloudTabControllerActivity extends CloudActivity implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Tab bar height in dip; a bar reads it when it is constructed, and the content height
	 * subtracts it.
	 */
	public static int tabBarHeight = 59;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
	}
	
	private void createTabViews()
	{
		// Basic View Flipper
		mBaseFlipper = new ViewFlipper(this);
		mBaseFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		mBody = new LinearLayout(this);
		mBody.setOrientation(LinearLayout.VERTICAL);
		mBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mBaseFlipper.addView(mBody);
			
		setContentView(mBaseFlipper);
		
		// Content Panel
		final int nBodyHeight = CloudViewUtils.getScreenHeight(this) - CloudViewUtils.dipToPixels( tabBarHeight, this) - CloudViewUtils.getStatusBarHeight(this);
		// Content height is the screen height minus the bar and the status bar in pixels; for
		// example, 800 - 90 - 40 leaves 670 for tab layouts.
		mContent = new LinearLayout(this);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, nBodyHeight));
		mBody.addView(mContent);
		
		// Tab Bar
		mTabBar = new CloudTabBar(this);
		// The bar is created with the one-argument constructor, so the listener target is set here
		// before finalizeTabs uses it.
		mTabBar.controllerActivity = this;
		mBody.addView(mTabBar);
	}
	
	public void presentModalView(CloudLayout view)
	{
		// The modal is appended as the last page, and showNext advances one page toward it.
		mBaseFlipper.addView(view);
		mBaseFlipper.setInAnimation( AnimationUtils.loadAnimation(this, android.R.anim.fade_in) );
		mBaseFlipper.setOutAnimation( AnimationUtils.loadAnimation(this, android.R.anim.fade_out) );
		mBaseFlipper.showNext();
		
		// Layouts with a controller are not loaded here.
		if( view.mViewController == null )
			view.onLoad();
	}
	
	public void removeModalView(CloudLayout view)
	{
		mBaseFlipper.setInAnimation( AnimationUtils.loadAnimation(this, android.R.anim.fade_in) );
		mBaseFlipper.setOutAnimation( AnimationUtils.loadAnimation(this, android.R.anim.fade_out) );				
		mBaseFlipper.showPrevious();
		view.onUnload();
		mBaseFlipper.removeView(view);
	}
	
	public void showLoadingScreen(CloudLayout view)
	{
		mLoadingView = view;
		mLoadingView.onLoad();
		// The loading layout replaces the whole content view until hideLoadingScreen builds the
		// tab views.
		setContentView(mLoadingView);
	}
	
	public void hideLoadingScreen()
	{	
		hideLoadingScreen(0);
	}
	
	/**
	 * Each call builds a fresh flipper, body and tab bar, and adds the provider's tabs to that new
	 * bar.
	 */
	public void hideLoadingScreen(int selectedTab)
	{
		if( mLoadingView != null )
			mLoadingView.onUnload();		
	
		createTabViews();
		
		mLoadingView = null;
		
		setupTabs(selectedTab);
	}	
	
	public void setTabDataProvider(ICloudTabProvider provider)
	{
		mTabProvider = provider;
	}
	
	public void setupTabs(int selectedTab)
	{
		int nMainTabs = mTabProvider.getTabCount();
		
		for (int i = 0; i < nMainTabs; ++i) 
		{
			CloudTabData tabData = mTabProvider.getTabData(i);
			// Tabs are added in provider order; a null entry adds no button.
			if( tabData != null )
			{
				mTabBar.addTab(tabData.tabTitle, tabData.tabIcon, tabData.selectedTabIcon);
			}
		}		
		
		mTabBar.finalizeTabs( selectedTab );
	}
	
	///////////////////////////////////////////////
	// Fields
	LinearLayout mBody;
	LinearLayout mContent;	
	CloudTabBar	mTabBar;
	ViewFlipper mBaseFlipper;
	CloudLayout mLoadingView;
	ICloudTabProvider mTabProvider;
	CloudLayout mCurrentView;
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The checked radio id is used as the provider index; addTab numbers buttons 0, 1, 2 in
		// the order they are added.
		final CloudLayout view_from_tab_controller = mTabProvider.getTabData(checkedId).tabView;
		
		// The previous tab's layout is unloaded before its views leave the content area.
		if( mCurrentView != null )
		{
			mCurrentView.onUnload();
			mCurrentView = null;
		}
		
		mContent.removeAllViews();
		
		if(view_from_tab_controller != null)
		{
			mCurrentView = view_from_tab_controller;
			
			if( view_from_tab_controller.mViewController != null )
			{
				// A layout with a controller is shown through the controller's content, and that
				// controller becomes the one the back key consults.
				mContent.addView(view_from_tab_controller.mViewController.getContent());
				mViewController = view_from_tab_controller.mViewController;
			}
			else
			{
				mContent.addView(view_from_tab_controller);
				// Clearing the controller stops back keys from reaching the previous tab's
				// controller.
				mViewController = null;
			}
			
			view_from_tab_controller.onLoad();
		}
	}  
	
	private void setSelectedTab( int tabIndex )
	{
		if( mTabBar != null )
			mTabBar.setSelectedTab(tabIndex);
	}
	
	
	/**
	 * Tab Bar implmentation
	 */
	class CloudTabBar extends LinearLayout
	{
		public CloudTabControllerActivity controllerActivity;
		
		/**
		 * Next radio id; it starts at 0 and increases once per addTab.
		 */
		int mTabId;
		 RadioGroup mRadioGroup;	
		
		private int barHeight = CloudTabControllerActivity.tabBarHeight;
		
		public CloudTabBar(Context context) 
		{			
			super(context);
    		init();
		}
		
		public CloudTabBar(Context context, AttributeSet attrs) 
		{			
			super(context, attrs);
    		init();
		}

		public CloudTabBar( CloudTabControllerActivity context, int tabBarHeight) 
		{
    		super(context);
        	
        	controllerActivity	= context;
        	barHeight			= tabBarHeight;
        	
    		
    		init();
    	}

		void init()
		{
			// set the linear layout up.
    		int nHeight = CloudViewUtils.dipToPixels( barHeight, getContext());
    		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, nHeight));
    		
    		// Vertical gradient from dark grey to black behind the buttons.
    		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { 0xff434343, 0xff232323, 0xff000000 }); 
    		setBackgroundDrawable(g);
    				
    		// Create the group for the tabs to be added to
    		mRadioGroup = new RadioGroup(getContext());
    		mRadioGroup.setLayoutParams( new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    		mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
    		mRadioGroup.setGravity(Gravity.TOP);
    		addView(mRadioGroup);
    		
    		// set that the first tab id in the radio will be 0;
    		mTabId = 0;
		}
				
		public void addTab( String sTitle, Bitmap normalIcon, Bitmap selectedIcon )
		{
			// A null title becomes empty so that onDraw can split it.
			String tabTitle = ( sTitle == null || sTitle.length() == 0 ) ? "" : sTitle;
			
			CloudTabButton rb = new CloudTabButton(getContext());
			rb.setLayoutParams( new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT) );
			
			rb.setRadioImages(tabTitle, normalIcon, selectedIcon);
			
			rb.setId(mTabId);
			++mTabId;
			
			mRadioGroup.addView(rb);
		}
		
		public void finalizeTabs( int selectedTab )
		{
			// set all the radios buttons sizes;		
	    	int nScreenWidth = ((Activity) getContext()).getWindow().getWindowManager().getDefaultDisplay().getWidth();				    	
	    	// Tabs share the screen width equally, for example 480 px over 4 tabs gives 120 px
	    	// each; at least one tab must exist because of the division.
	    	int nWidth =  nScreenWidth / mRadioGroup.getChildCount();
			
	    	for( int i = 0; i < mRadioGroup.getChildCount(); ++i )
			{	
				CloudTabButton b = (CloudTabButton) mRadioGroup.getChildAt(i);
				b.setSize( CloudViewUtils.dipToPixels( barHeight, getContext()), nWidth );						
			}
	    			
			// The listener is attached before the initial check, so that check triggers
			// onCheckedChanged and loads the selected tab's layout.
			mRadioGroup.setOnCheckedChangeListener( controllerActivity );
			
	    	// An index past the last tab falls back to the first tab.
	    	if( selectedTab < mRadioGroup.getChildCount() )
				mRadioGroup.check(selectedTab);
	    	else
	    		mRadioGroup.check(0);
		}
		
	    public void setSelectedTab( int tabIndex )
	    {
	    	mRadioGroup.check(tabIndex);
	    }
		
	}
	
	/**
	 * Radio button drawn by its own onDraw (icon, checked highlight, and a title with one word per
	 * line), sized by setSize rather than by measure specs.
	 */
	class CloudTabButton extends RadioButton
	{
	    private void init()
	    {        	
	    	m_nToggleState 	= 0;
	    }
	    
	    public CloudTabButton(Context context, AttributeSet attrs, int defStyle) 
		{
		    super(context, attrs, defStyle);
		    init();
		}

		public CloudTabButton(Context context) 
		{
		    super(context);
		    init();
		}

		public CloudTabButton(Context context, AttributeSet attrs) 
		{
		    super(context);
		    init();
		}
		
		public void setSize( int height, int width)
		{			
			mWidth			= width;
			mHeight			= height;
		}
		
		public void setRadioImages( String title, Bitmap normalIcon, Bitmap selectedIcon )
		{
			this.title = title;
			this.normalIcon = normalIcon;
			this.selectedIcon = selectedIcon;
		}
			
		@Override
		public void toggle()
		{	
			super.toggle();
		}

	    @Override
	    protected void onDraw(Canvas canvas)
	    {	    	
	    	// super.onDraw is not called, so the standard radio indicator is not drawn.
	    	Bitmap tabIcon = null;
	    	
	    	// Unchecked tabs draw normalIcon; checked tabs draw a translucent white rounded
	    	// highlight inset 2 px from the edges.
	    	if( !isChecked() )
	    		tabIcon = normalIcon;
	    	else
	    	{
	    		if( selectedIcon != null )
	    		{	    			
	    			tabIcon = selectedIcon;	
	    			
	    			Paint p = new Paint();
	    			p.setARGB(50, 255, 255, 255);	    			
	    			canvas.drawRoundRect(new RectF(2, 2, mWidth - 2, mHeight - 2), 2, 2, p);
	    		}	
	    		else
	    		{
	    			Paint p = new Paint();
	    			p.setARGB(50, 255, 255, 255);	    			
	    			canvas.drawRoundRect(new RectF(2, 2, mWidth - 2, mHeight - 2), 2, 2, p);
	    		}
	    	}
	    	
	    	// Center the icon, slightly above the middle.
	    	canvas.drawBitmap(tabIcon, ((mWidth / 2) - (tabIcon.getWidth() / 2)), ((mHeight / 2) - (tabIcon.getHeight() / 2)) - 5, null);
	    	
	    	Paint p = new Paint();
	    	p.setARGB(50, 255, 255, 255);
	    	p.setTextAlign(Paint.Align.CENTER);
	    	
	    	if( !isChecked() )
	    		p.setColor(0xff888888);	    		
	    	else
	    		p.setColor(Color.WHITE);
	    	
	    	// The title is centered horizontally and starts 4 px above the bottom edge; unchecked
	    	// titles are grey and the checked title is white.
	    	int x = (mWidth / 2) - 1;
	    	int y = mHeight - 4;
	    	    	
	    	// Each space-separated word is drawn on its own line, 11 px below the previous one, so
	    	// a two-word title uses two lines.
	    	for(String line: title.split(" ")) 
	    	{
	    		canvas.drawText(line, x, y, p);
	    		y += 11;
	    	}
	    	
		}
	    
	    @Override
	    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	    {    
	    	int nWidth = mWidth;
	    	
	    	// Width never drops below the selected icon's width: with mWidth 120 and a 48 px icon
	    	// it stays 120. The measure specs are ignored, and selectedIcon must not be null.
	    	if( nWidth <=  selectedIcon.getWidth() )
	    	{
	    		mWidth = selectedIcon.getWidth();
	    	}    	
	    	
	    	setMeasuredDimension(mWidth, mHeight);
	    }
	    
		int m_nToggleState;
		String title;
		
		int 	mWidth,
		mHeight;
		
		Bitmap normalIcon;
		Bitmap selectedIcon;
	    	
	}
	
	
}
