/*
 * Turns one XML reply into a single HotelInfo. The constructor hands the base class a service
 * path, and the overrides supply an empty entity, the request parameters, a parser callback and a
 * cache path. parseResponse scans for item start tags and passes the parser to parseHotel, which
 * copies the texts of the child elements it knows. Each static entry point builds a fresh
 * instance, so calls share no state.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.entity.HotelInfo;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HotelAPI extends ARDSServiceAPI<HotelInfo> {

	private HotelAPI() {
		super(ARDSAPIConstant.HotelServicePath);
	}

	@Override
	protected HotelInfo newObject() {
		return new HotelInfo();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("id", "1"));
		return nameValuePairs;
	}

	@Override
	protected void parseResponse(XmlPullParser xpp, HotelInfo responseEntity) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		
        while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                    if (xpp.getName().equals("item")) {
						parseHotel(xpp, responseEntity);
					}
                        break;
                case XmlPullParser.TEXT:
                        break;
                case XmlPullParser.END_TAG:
                    if (xpp.getName().equals(ResponseRootNode)) {
						return;
					}
                        break;           
                default:break;
                } 
                eventType = xpp.next();
        }
	}

	/**
	 * Entered on the item start tag, so the first pass sets CurrentTag to item, whose text matches
	 * no field. Every item writes into the same HotelInfo, so with several items the last text for
	 * each tag wins. An empty element such as <About/> gives no TEXT event and leaves its field
	 * unchanged.
	 */
	private void parseHotel(XmlPullParser xpp, HotelInfo catalog) throws XmlPullParserException, IOException {
		String CurrentTag = "";
		int eventType = xpp.getEventType();
		
        while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                	CurrentTag = xpp.getName();
                        break;
                case XmlPullParser.TEXT:
                	String CurrentText = xpp.getText();
                	if (CurrentTag.equals("HotelId")) {
						catalog.HotelID = CurrentText;
					}
                	else if (CurrentTag.equals("PictureURL")) {
						catalog.PhotoUrl = CurrentText;
					}
                	else if (CurrentTag.equals("About")) {
						catalog.About = CurrentText;
					}
                	else if (CurrentTag.equals("CancelPolicy")) {
						catalog.CancelPolicy = CurrentText;
					}
                	else if (CurrentTag.equals("WebpageLink")) {
						catalog.WebpageLink = CurrentText;
					}
        			break;
                case XmlPullParser.END_TAG:
                    if (xpp.getName().equals(ResponseRootNode) || xpp.getName().equals("item")) {
						return;
					}
                    // Example: after </HotelId>, the newline before <About> arrives as TEXT under
                    // "none" and is dropped.
                    CurrentTag = "none";
                        break;           
                default:break;
                } 
                eventType = xpp.next();
        }
	}

	@Override
	protected String getCacheFilePath() {
			return "/sdcard/com.zalsafen.ards/Cache/iHotel.aspx";
	}

	
	public static HotelInfo getHotelInfo() {
		HotelAPI service = new HotelAPI();
		// Uses getResponse when SessionManager.hasNetwork is true and getCachedResponse otherwise.
		return SessionManager.hasNetwork? service.getResponse() : service.getCachedResponse(); 
	}
	
	public static String getRequestUrl(){
		HotelAPI service = new HotelAPI();
		return service.getRequestUrlGet();
	}
	
	/**
	 * Parses the reader's stream straight into a new entity, without checking
	 * SessionManager.hasNetwork.
	 */
	public static HotelInfo getHotelInfo(IARDSResponseReader reader) {
		HotelAPI service = new HotelAPI();
		HotelInfo response = service.newObject();
		service.parseXmlResponse(reader.getStream(), response);
		return response;
	}
}
