/*
 * Fetches the attendee list for one AttendeeType and turns each item element into an AttendeeInfo
 * added to AttendeeResponse.Attendees. The static entry points each make a one-off instance. One
 * picks the network or the cached file by SessionManager.hasNetwork, one returns the GET URL, and
 * one parses a stream from an IARDSResponseReader. The type sets both the type query parameter and
 * the cache file.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.AttendeeType;
import com.dorronia.ards.api.entity.AttendeeInfo;
import com.dorronia.ards.api.entity.AttendeeResponse;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AttendeeAPI extends ARDSServiceAPI<AttendeeResponse>{
	
	private AttendeeType _attendeeType = AttendeeType.PHYSICIAN;
	/**
	 * Private, so instances come only from the static methods, which always pass the type.
	 */
	private AttendeeAPI(AttendeeType attendeeType){
		super(ARDSAPIConstant.AttendeesServicePath);
		_attendeeType = attendeeType;
	}

	@Override
	protected AttendeeResponse newObject() {
		return new AttendeeResponse();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() {
		// Sends id=1 plus the type's string form, e.g. "?id=1&type=" followed by that text.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("id", "1"));
        nameValuePairs.add(new BasicNameValuePair("type", _attendeeType.toString()));
        return nameValuePairs;
	}
	
	/**
	 * Starts on the root start tag. Each item start tag goes to parseItem, which returns on that
	 * item's end tag, and the loop ends at the root end tag.
	 */
	protected void parseResponse(XmlPullParser xpp, AttendeeResponse responseEntity) throws XmlPullParserException, IOException{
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
	 * Assigns text by the most recent start tag. A field's end tag resets the tag to "none", so
	 * whitespace between </Name> and <City> is not written into Name. For example,
	 * <item><Name>A</Name><City>B</City></item> gives Name A and City B. The item is added only on
	 * </item>, so if the root closes first it is dropped. Unknown tags are ignored, and a repeated
	 * tag keeps its last text.
	 */
	private void parseItem(XmlPullParser xpp, AttendeeResponse catalog) throws XmlPullParserException, IOException{
		int eventType = xpp.getEventType();
		 AttendeeInfo item = new AttendeeInfo();
		 String CurrentTag="";
		 while (eventType != XmlPullParser.END_DOCUMENT) {
             if( eventType == XmlPullParser.START_TAG ) {
                 CurrentTag=xpp.getName();
             } else if( eventType == XmlPullParser.END_TAG ) {
           	  String CurrName = xpp.getName();
                 if( CurrName.equals( ResponseRootNode ))
                     break;
                 else if( CurrName.equals( "item" ) ){
                     catalog.Attendees.add(item);
                     break;
                 }
                 else
               	  CurrentTag="none";
             }else if( eventType == XmlPullParser.TEXT ) {
           	  String CurrentText=xpp.getText();
           	  if(CurrentTag.equals("AttendeeID"))
           		  item.AttendeeID=CurrentText;
           	  else if(CurrentTag.equals("Name"))
           		item.Name=CurrentText;
           	  else if(CurrentTag.equals("PhotoURL"))
           		item.PhotoUrl=CurrentText;
           	  else if(CurrentTag.equals("Affiliations"))
           		 item.Affiliations=CurrentText;
           	  else if(CurrentTag.equals("Country"))
           		 item.CountryID=CurrentText;
           	  else if(CurrentTag.equals("City"))
           		item.City=CurrentText;
           	  else if(CurrentTag.equals("Bio"))
           		item.Bio=CurrentText;
           	  else if(CurrentTag.equals("State"))
           		item.State=CurrentText;
             }
          eventType = xpp.next();
         }
	}

	/**
	 * PHYSICIAN uses its own cache file; every other type shares the corporate-representative
	 * file.
	 */
	@Override
	protected String getCacheFilePath() {
		return "/sdcard/com.zalsafen.ards/Cache/" +
		(_attendeeType == AttendeeType.PHYSICIAN ? ARDSAPIConstant.PhysicianCachedFilePath:
			ARDSAPIConstant.CorpRepsCachedFilePath);
	}


	public static AttendeeResponse getAttendees(AttendeeType attendeeType){
		AttendeeAPI service = new AttendeeAPI(attendeeType);
		// Reads the static network flag at call time; when offline it parses this type's cached
		// file.
		return SessionManager.hasNetwork ? service.getResponse() : service.getCachedResponse();
	}
	
	public static String getRequestUrl(AttendeeType attendeeType){
		AttendeeAPI service = new AttendeeAPI(attendeeType);
		return service.getRequestUrlGet();
	}
	
	/**
	 * Parses the reader's stream without fetching anything; the stream is not closed here.
	 */
	public static AttendeeResponse getAttendees(AttendeeType attendeeType, IARDSResponseReader reader) {
		AttendeeAPI service = new AttendeeAPI(attendeeType);
		AttendeeResponse response = service.newObject();
		service.parseXmlResponse(reader.getStream(), response);
		return response;
	}
}
