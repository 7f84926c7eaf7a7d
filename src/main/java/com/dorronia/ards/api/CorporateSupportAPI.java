/*
 * Fetches the corporate-support entries and turns each item element into a CorporateSupportItem
 * added to CorporateSupportResponse.Items. There is no type, so the request always sends only id=1
 * and offline reads use one fixed cache file. The static entry points each make a one-off
 * instance: one for the network or cache, one for the GET URL, and one for a stream from an
 * IARDSResponseReader.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.entity.CorporateSupportItem;
import com.dorronia.ards.api.entity.CorporateSupportResponse;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CorporateSupportAPI extends ARDSServiceAPI<CorporateSupportResponse>{
	
	/**
	 * Private, so instances come only from the static methods.
	 */
	private CorporateSupportAPI(){
		super(ARDSAPIConstant.CorporateSupportServicePath);
	}

	@Override
	protected CorporateSupportResponse newObject() {
		return new CorporateSupportResponse();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        // The only parameter, giving "?id=1" on the GET URL.
        nameValuePairs.add(new BasicNameValuePair("id", "1"));
        return nameValuePairs;
	}
	
	/**
	 * Starts on the root start tag. Each item start tag goes to parseItem, which returns on that
	 * item's end tag, and the loop ends at the root end tag.
	 */
	protected void parseResponse(XmlPullParser xpp, CorporateSupportResponse responseEntity) throws XmlPullParserException, IOException{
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
	 * <item><EventID>3</EventID><Floorplan_ImageUrl>u</Floorplan_ImageUrl></item> gives EventID 3
	 * and FloorplanUrl u. The item is added only on </item> and is dropped if the root closes
	 * first.
	 */
	private void parseItem(XmlPullParser xpp, CorporateSupportResponse catalog) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		 CorporateSupportItem item = new CorporateSupportItem();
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
           	  if(CurrentTag.equals("CorporateSupportID"))
           		  item.ItemID=CurrentText;
           	  else if(CurrentTag.equals("OpeningStatement"))
           		item.OpeningStatement=CurrentText;
           	  else if(CurrentTag.equals("Floorplan_ImageUrl"))
           		item.FloorplanUrl=CurrentText;
           	  else if(CurrentTag.equals("FloorplanDescription"))
           		 item.FloorplanDescription=CurrentText;
           	  else if(CurrentTag.equals("EventID"))
           		item.EventID=CurrentText;
             }
          eventType = xpp.next();
         }
	}

	@Override
	protected String getCacheFilePath() {
		// Single cache file, since the request has no variants.
		return "/sdcard/com.zalsafen.ards/Cache/iCorporateSupport.aspx"; 
	}

	public static CorporateSupportResponse getCorporateSupportItem(){
		CorporateSupportAPI service = new CorporateSupportAPI();
		// Reads the static network flag at call time; when offline it parses the cached file.
		return SessionManager.hasNetwork ? service.getResponse() : service.getCachedResponse();
	}
	
	public static String getRequestUrl(){
		CorporateSupportAPI service = new CorporateSupportAPI();
		return service.getRequestUrlGet();
	}

	/**
	 * Parses the reader's stream without fetching anything; the stream is not closed here.
	 */
	public static CorporateSupportResponse getCorporateSupportItem(IARDSResponseReader reader) {
		CorporateSupportAPI service = new CorporateSupportAPI();
		CorporateSupportResponse response = service.newObject();
		service.parseXmlResponse(reader.getStream(), response);
		return response;
	}
}
