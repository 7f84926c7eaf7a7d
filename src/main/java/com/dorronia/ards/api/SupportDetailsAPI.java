/*
 * Fetches and parses the corporate support entries for one support level. It uses the inherited
 * service request, or falls back to a cache file when SessionManager reports no network. Static
 * factories create a private instance for each level, and the level's code feeds both the "type"
 * request parameter and the cache file name. Parsing walks pull-parser events: parseResponse finds
 * each item element and hands the parser to parseItem, which fills one SupportItem and appends it
 * to the response's Items list.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.CorporateSupportType;
import com.dorronia.ards.api.entity.SupportDetailsResponse;
import com.dorronia.ards.api.entity.SupportItem;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SupportDetailsAPI extends ARDSServiceAPI<SupportDetailsResponse>
{
	/**
	 * Level for this request; the only constructor always replaces this default.
	 */
	private CorporateSupportType _programType = CorporateSupportType.DIAMOND;
	
	private SupportDetailsAPI(CorporateSupportType programType)
	{
		super(ARDSAPIConstant.SupportDetailsServicePath);
		_programType = programType;
	}
	
	@Override
	protected SupportDetailsResponse newObject() {
		return new SupportDetailsResponse();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() 
	{		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// The id is fixed at "1" and type carries the level code, so GOLD sends type=3.
		nameValuePairs.add(new BasicNameValuePair("id", "1"));
		nameValuePairs.add(new BasicNameValuePair("type", _programType.toString()));
		return nameValuePairs;
	}
	
	//**Parse support details xml Response ======================================================
	@Override
	protected void parseResponse(XmlPullParser xpp, SupportDetailsResponse responseEntity)
			throws XmlPullParserException, IOException {
		// Stops at document end or the root node's end tag; when an item closes normally,
		// parseItem returns with the parser on the item's end tag, so the next() below moves past
		// it.
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if(eventType == XmlPullParser.START_TAG) 
			{
				if (xpp.getName().equals("item"))
				{
					parseItem(xpp, responseEntity);
				}
			}			
			else if (eventType == XmlPullParser.END_TAG)
			{
				//check for end response
				if(xpp.getName().equals(ResponseRootNode))
				{				
					return;
				}
			}
			eventType = xpp.next();
		}
	}
	
	private void parseItem(XmlPullParser xpp, SupportDetailsResponse catalog) throws XmlPullParserException, IOException
	{
		SupportItem item = new SupportItem();
		// Remembers the last opened tag so each text event can be routed to a field; any other end
		// tag resets it to "none" so whitespace between child elements is not written into the
		// previous field.
		String CurrentTag = "";
		
		int eventType = xpp.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			if(eventType == XmlPullParser.START_TAG)
			{
				CurrentTag = xpp.getName();			
			}
			else if(eventType == XmlPullParser.END_TAG)
			{
				//check for end response
				if(xpp.getName().equals(ResponseRootNode))
					return;
				//or end of item
				else if (xpp.getName().equals("item"))
				{
					// An item is appended only when its own end tag is reached; reaching the root
					// end tag first drops it.
					catalog.Items.add(item);
					return;
				}
				else
					CurrentTag = "none";
				
			}
			else if(eventType == XmlPullParser.TEXT)
			{
				String CurrentText = xpp.getText();
				// Text under unrecognised child tags matches no branch and is ignored.
				if (CurrentTag.equals("SupportID"))
					item.ItemID = CurrentText;
				else if (CurrentTag.equals("LogoURL"))
					item.LogoUrl = CurrentText;
				else if (CurrentTag.equals("WebLink"))
					item.WebLink = CurrentText;
				else if (CurrentTag.equals("Type"))
					item.Type = CurrentText;
				else if (CurrentTag.equals("CoName"))
					item.Corporate = CurrentText;
			}
			eventType = xpp.next();
		}			
	}

	@Override
	protected String getCacheFilePath() {
		
		String cacheFile = "";
		// The name is code + "_" + service path, e.g. DIAMOND gives Cache/1_iSupportDetails.aspx.
		switch (_programType) {
		
		case BLACK_DIAMOND:
			cacheFile = ARDSAPIConstant.BlackDiamondCachedFilePath;
			break;
		case DIAMOND:
			cacheFile = ARDSAPIConstant.DiamondCachedFilePath;
			break;
		case PLATINUM:
			cacheFile = ARDSAPIConstant.PlatinumCachedFilePath;
			break;
		case GOLD:
			cacheFile = ARDSAPIConstant.GoldCachedFilePath;
			break;	
		case SILVER:
			cacheFile = ARDSAPIConstant.SilverCachedFilePath;
			break;
		case LIFT_TICKET:
			// Built inline in the same pattern, giving 5_iSupportDetails.aspx.
			cacheFile = CorporateSupportType.LIFT_TICKET + "_" + ARDSAPIConstant.SupportDetailsServicePath;
			break;
		default:
			break;
		}
		
		// If no case set cacheFile, it stays empty and the path is just the Cache directory.
		return "/sdcard/com.zalsafen.ards/Cache/" + cacheFile;
	}

	
	public static SupportDetailsResponse getSupportDetails(CorporateSupportType programType)
	{
		SupportDetailsAPI service = new SupportDetailsAPI(programType);
		// Reads the shared static flag at call time; with no network it returns getCachedResponse
		// for this level instead.
		if (SessionManager.hasNetwork)
			return service.getResponse();
		else
			return service.getCachedResponse();
	}	
	
	/**
	 * Builds a throwaway instance just to obtain the GET request URL for this level.
	 */
	public static String getRequestUrl(CorporateSupportType programType)
	{
		SupportDetailsAPI service = new SupportDetailsAPI(programType);
		return service.getRequestUrlGet();
	}
	
	
	/**
	 * Parses XML from a caller-supplied reader instead of the network or cache, reusing the same
	 * item parsing on a fresh newObject() result.
	 */
	public static SupportDetailsResponse getSupportDetails(CorporateSupportType programType, IARDSResponseReader reader)
	{
		SupportDetailsAPI service = new SupportDetailsAPI(programType);
		SupportDetailsResponse response = service.newObject();
		service.parseXmlResponse(reader.getStream(), response);
		return response;
	}
	
}
