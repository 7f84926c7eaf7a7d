/*
 * Holds process-wide state: a lazily created singleton that keeps the application Context, a
 * DBStore built from it and the current HotelInfo. It also has static constants and a network flag
 * that other classes read directly, such as PDFHelper reading hasNetwork and DownloadDir.
 * setAppContext has to run before the first DBStore() call.
 */
package com.dorronia.ards.utils;

import android.content.Context;

import com.dorronia.ards.api.entity.HotelInfo;
import com.dorronia.ards.data.DBStore;

public class SessionManager {

	/**
	 * Read by PDFHelper to choose between downloading and opening a cached file. Nothing in this
	 * class updates it.
	 */
	public static boolean hasNetwork = false;
	
	public static final String ARDS_Preference_Key = "ARDS";
	public static final String Eula_Preference_Key = "eula_displayed";
	public static final String DownloadDir = "/sdcard/com.zalsafen.ards";
	
	private static SessionManager _instance; 
	
	private Context _appContext = null;
	private DBStore _dbStore = null;	
	private HotelInfo _hotelInfo = null;
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static SessionManager Instance()
	{
		if (_instance == null)
		{
			_instance = new SessionManager();
		}
		
		return _instance;
	}

	public Context AppContext()
	{
		return _appContext;
	}
	
	public void setAppContext(Context value)
	{
		_appContext = value;
	}
	
	/**
	 * The store is built once, from whatever context is set at that moment. It stays null-context
	 * if setAppContext has not run yet, and a later setAppContext does not rebuild it.
	 */
	public DBStore DBStore() 
	{		
		if(_dbStore == null)
			_dbStore = new DBStore(_appContext);
		
		return _dbStore;
	}
	
	public void setHotelInfo(HotelInfo value)
	{
		_hotelInfo = value;
	}
	
	public HotelInfo getHotelInfo()
	{
		return _hotelInfo;
	}
}
