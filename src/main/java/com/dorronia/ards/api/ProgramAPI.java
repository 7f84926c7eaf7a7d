/*
 * Collects one ProgramInfo per item element of an XML reply into ProgramResponse.Items. The
 * constructor passes the program service path to the base class, and the overrides provide a new
 * entity, a fixed id parameter, the parse callback and a cache file path. parseResponse looks for
 * item start tags and calls parseItem, which reads child texts into a fresh ProgramInfo until
 * </item>. Three static helpers each build a new instance: one to get a live or cached result, one
 * to get the request URL, one to parse a supplied stream.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.entity.ProgramInfo;
import com.dorronia.ards.api.entity.ProgramResponse;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProgramAPI extends ARDSServiceAPI<ProgramResponse> {

	private ProgramAPI() {
		super(ARDSAPIConstant.ProgramServicePath);
	}

	@Override
	protected ProgramResponse newObject() {
		return new ProgramResponse();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Only id=1 is sent. Unlike the presenters service, there is no year parameter.
		nameValuePairs.add(new BasicNameValuePair("id", "1"));
		return nameValuePairs;
	}

	@Override
	protected void parseResponse(XmlPullParser xpp, ProgramResponse responseEntity) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		
        while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                    if (xpp.getName().equals("item")) {
						parseItem(xpp, responseEntity);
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

	private void parseItem(XmlPullParser xpp, ProgramResponse catalog) throws XmlPullParserException, IOException {
		// A new ProgramInfo per call keeps items independent. Tags are compared case-sensitively,
		// so DocURL fills DocUrl only when the spelling matches exactly. Unknown tags are skipped.
		ProgramInfo item = new ProgramInfo();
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
                	if (CurrentTag.equals("ProgramID")) {
						item.ProgramID = CurrentText;
					}
                	else if (CurrentTag.equals("Name")) {
						item.Name = CurrentText;
					}
                	else if (CurrentTag.equals("DocURL")) {
						item.DocUrl = CurrentText;
					}
                	else if (CurrentTag.equals("Description")) {
						item.Description = CurrentText;
					}
                	else if (CurrentTag.equals("Date")) {
						item.Date = CurrentText;
					}
                	
        			break;
                case XmlPullParser.END_TAG:
                    if (xpp.getName().equals(ResponseRootNode)) {
						return;
					}
                    // Adding only on </item> means an item reaches Items only when it closes. A
                    // root end tag met first returns without adding it.
                    if (xpp.getName().equals("item")) {
    					catalog.Items.add(item);
    					return;
    				}
                    // Clears the tag so whitespace text after a closing element is not written
                    // over the value just read.
                    CurrentTag = "none";
                        break;           
                
                default:break;
                } 
                eventType = xpp.next();
        }
	}

	@Override
	protected String getCacheFilePath() {
			return "/sdcard/com.zalsafen.ards/Cache/iProgram.aspx";
	}
	
	public static ProgramResponse getProgramDetails() {
		ProgramAPI service = new ProgramAPI();
		// Chooses live or cached data once per call from SessionManager.hasNetwork.
		return SessionManager.hasNetwork? service.getResponse() : service.getCachedResponse(); 
	}
	
	public static String getRequestUrl(){
		ProgramAPI service = new ProgramAPI();
		return service.getRequestUrlGet();
	}
	
	public static ProgramResponse getProgramDetails(IARDSResponseReader reader) {
		ProgramAPI service = new ProgramAPI();
		ProgramResponse response = service.newObject();
		service.parseXmlResponse(reader.getStream(), response);
		return response;
	}
}
