/*
 * Reads the speaker list from an XML reply into SpeakerResponse.Speakers, one SpeakerInfo per item
 * element. The base class receives the speakers service path, and the overrides give it an empty
 * entity, the request parameters, the parse callback and a cache path. parseResponse looks for
 * item starts and calls parseSpeaker, which copies known child texts into a new SpeakerInfo and
 * appends it at </item>. Each static helper makes its own instance, and the network flag in
 * SessionManager picks between the live and cached responses.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.entity.SpeakerInfo;
import com.dorronia.ards.api.entity.SpeakerResponse;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpeakersAPI extends ARDSServiceAPI<SpeakerResponse> {

	private SpeakersAPI() {
		super(ARDSAPIConstant.SpeakersServicePath);
	}

	@Override
	protected SpeakerResponse newObject() {
		return new SpeakerResponse();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("id", "1"));
		// The year is a fixed literal here, not ARDSAPIConstant.Year as in PresentersAPI, so
		// changing that constant does not affect this request.
		nameValuePairs.add(new BasicNameValuePair("year", "2015"));
		return nameValuePairs;
	}

	@Override
	protected void parseResponse(XmlPullParser xpp, SpeakerResponse responseEntity) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		
        while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                    if (xpp.getName().equals("item")) {
						parseSpeaker(xpp, responseEntity);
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

	private void parseSpeaker(XmlPullParser xpp, SpeakerResponse catalog) throws XmlPullParserException, IOException {
		// A new SpeakerInfo per item keeps values from leaking between speakers. A field with no
		// matching child element keeps its default from the SpeakerInfo constructor.
		SpeakerInfo item = new SpeakerInfo();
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
                	// Tag names are matched exactly and case-sensitively. The reply must use
                	// SpeekerID as spelled here for SpeakerID to be filled.
                	if (CurrentTag.equals("SpeekerID")) {
						item.SpeakerID = CurrentText;
					}
                	else if (CurrentTag.equals("Name")) {
						item.Name = CurrentText;
					}
                	else if (CurrentTag.equals("PhotoURL")) {
						item.PhotoUrl = CurrentText;
					}
                	else if (CurrentTag.equals("Affiliations")) {
						item.Affiliations = CurrentText;
					}
                	else if (CurrentTag.equals("Country")) {
						item.CountryID = CurrentText;
					}
                	else if (CurrentTag.equals("City")) {
						item.City = CurrentText;
					}
                	else if (CurrentTag.equals("Bio")) {
						item.Bio = CurrentText;
					}
                	else if (CurrentTag.equals("State")) {
						item.State = CurrentText;
					}
        			break;
                case XmlPullParser.END_TAG:
                    if (xpp.getName().equals(ResponseRootNode)) {
						return;
					}
                    // The speaker is added only when its item closes. Hitting the root end tag
                    // first returns without adding it.
                    if (xpp.getName().equals("item")) {
    					catalog.Speakers.add(item);
    					return;
    				}
                    // Example: the line break after </Name> arrives under "none" and so does not
                    // replace Name.
                    CurrentTag = "none";
                        break;           
                
                default:break;
                } 
                eventType = xpp.next();
        }
	}

	@Override
	protected String getCacheFilePath() {
			return "/sdcard/com.zalsafen.ards/Cache/iSpeaker.aspx";
	}

	public static SpeakerResponse getSpeakers() {
		SpeakersAPI service = new SpeakersAPI();
		return SessionManager.hasNetwork? service.getResponse() : service.getCachedResponse(); 
	}
	
	public static String getRequestUrl(){
		SpeakersAPI service = new SpeakersAPI();
		return service.getRequestUrlGet();
	}
	
	/**
	 * Parses the reader's stream into a new response, whatever the network flag says.
	 */
	public static SpeakerResponse getSpeakers(IARDSResponseReader reader) {
		SpeakersAPI service = new SpeakersAPI();
		SpeakerResponse response = service.newObject();
		
		service.parseXmlResponse(reader.getStream(), response);
		return response;
	}
}
