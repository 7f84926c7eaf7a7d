/*
 * Fetches continuing-education entries for one CMEType and turns each item element into a CMEItem
 * added to CMEResponse.Items. The static entry points each make a one-off instance. One picks the
 * network or the cached file by SessionManager.hasNetwork, one returns the GET URL, and one parses
 * a stream from an IARDSResponseReader. The type sets both the type query parameter and the cache
 * file.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.CMEType;
import com.dorronia.ards.api.entity.CMEItem;
import com.dorronia.ards.api.entity.CMEResponse;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CMEServiceAPI extends ARDSServiceAPI<CMEResponse>{
	private CMEType _cmeType = CMEType.NONE;
	
	/**
	 * Private, so instances come only from the static methods, which always pass the type.
	 */
	private CMEServiceAPI(CMEType cmeType){
		super(ARDSAPIConstant.CMEServicePath);
		_cmeType = cmeType;
	}

	@Override
	protected CMEResponse newObject() {
		return new CMEResponse();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("id", "1"));
        // Sends id=1 plus the type's string form, e.g. "?id=1&type=" followed by that text.
        nameValuePairs.add(new BasicNameValuePair("type", _cmeType.toString()));
        return nameValuePairs;
	}
	
	/**
	 * Starts on the root start tag. Each item start tag goes to parseItem, which returns on that
	 * item's end tag, and the loop ends at the root end tag.
	 */
	protected void parseResponse(XmlPullParser xpp, CMEResponse responseEntity) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	        if(eventType == XmlPullParser.START_TAG) {
	            String CurrName = xpp.getName();
	            if( CurrName.equals( "item" ))
	                parseItem( xpp, responseEntity );
	        }else if( eventType == XmlPullParser.END_TAG) {
	            String CurrName = xpp.getName();
	            if( CurrName.equals( ResponseRootNode ))
	                break;
	        }
	        eventType = xpp.next();
	    }
	}

	/**
	 * Assigns text by the most recent start tag, and a field's end tag resets it to "none" so
	 * whitespace between fields is ignored. For example,
	 * <item><CmeID>7</CmeID><Type>T</Type></item> gives ItemID 7 and Type T. The item is added
	 * only on </item> and is dropped if the root closes first.
	 */
	private void parseItem(XmlPullParser xpp, CMEResponse catalog) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		 CMEItem item = new CMEItem();
		 String CurrentTag="";
		 while (eventType != XmlPullParser.END_DOCUMENT) {
             if( eventType == XmlPullParser.START_TAG ) {
                 CurrentTag=xpp.getName();
             } else if( eventType == XmlPullParser.END_TAG ) {
           	  String CurrName = xpp.getName();
                 if( CurrName.equals( ResponseRootNode ))
                     break;
                 else if( CurrName.equals( "item" ) ){
                     catalog.Items.add(item);
                     break;
                 }
                 else
               	  CurrentTag="none";
             }else if( eventType == XmlPullParser.TEXT ) {
           	  String CurrentText=xpp.getText();
           	  if(CurrentTag.equals("CmeID"))
           		  item.ItemID=CurrentText;
           	  else if(CurrentTag.equals("Description"))
           		item.Description=CurrentText;
           	  else if(CurrentTag.equals("EventID"))
           		item.EventID=CurrentText;
           	  else if(CurrentTag.equals("Type"))
           		 item.Type=CurrentText;
             }
          eventType = xpp.next();
         }
	}

	@Override
	protected String getCacheFilePath() {
		String cmeCacheFile = ARDSAPIConstant.CMECachedFilePath;
		// MISSION, EDUCATIONAL and CLAIM each have their own file; NONE and any other value use
		// the general CME file.
		switch (_cmeType) {
			case MISSION:
				cmeCacheFile = ARDSAPIConstant.CMEMissionCachedFilePath;
				break;
			case EDUCATIONAL:
				cmeCacheFile = ARDSAPIConstant.CMEEducationalCachedFilePath;
				break;
			case CLAIM:
				cmeCacheFile = ARDSAPIConstant.CMEClaimCachedFilePath;
				break;
			default:
				cmeCacheFile = ARDSAPIConstant.CMECachedFilePath;
				break;
		}
		return "/sdcard/com.zalsafen.ards/Cache/" + cmeCacheFile; 
	}

	public static CMEResponse getCMEDetails(CMEType cmeType){
		CMEServiceAPI service = new CMEServiceAPI(cmeType);
		// Reads the static network flag at call time; when offline it parses this type's cached
		// file.
		return SessionManager.hasNetwork ? service.getResponse() : service.getCachedResponse();
	}
	
	public static String getRequestUrl(CMEType cmeType){
		CMEServiceAPI service = new CMEServiceAPI(cmeType);
		return service.getRequestUrlGet();
	}

	/**
	 * Parses the reader's stream without fetching anything; the stream is not closed here.
	 */
	public static CMEResponse getCMEDetails(CMEType cmeType, IARDSResponseReader reader) {
		CMEServiceAPI service = new CMEServiceAPI(cmeType);
		CMEResponse response = service.newObject();
		service.parseXmlResponse(reader.getStream(), response);
		return response;
	}
	
}
