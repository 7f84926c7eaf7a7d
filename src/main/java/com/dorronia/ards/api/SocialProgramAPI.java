/*
 * Loads the items for one kind of social event from an XML reply into SocialProgramResponse.Items.
 * Each instance is bound to a SocialProgramType, which is sent as the type request parameter and
 * also selects the cache file name. parseResponse finds item start tags and parseItem fills one
 * SocialProgramItem per item, appending it at </item>. The static helpers take the type, build a
 * fresh instance, and then either choose a live or cached result, return the request URL, or parse
 * a reader's stream.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.SocialProgramType;
import com.dorronia.ards.api.entity.SocialProgramItem;
import com.dorronia.ards.api.entity.SocialProgramResponse;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SocialProgramAPI extends ARDSServiceAPI<SocialProgramResponse> {

	private SocialProgramAPI(SocialProgramType programType) {
		super(ARDSAPIConstant.SocialProgramServicePath);
		// Field initializers run before the constructor body, so this assignment always replaces
		// the WELCOME_RECEPTION default. A null programType is stored as null, and toString() or
		// the switch would later throw NullPointerException.
		_programType = programType;
	}
    private SocialProgramType _programType = SocialProgramType.WELCOME_RECEPTION;

	@Override
	protected SocialProgramResponse newObject() {
		return new SocialProgramResponse();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("id", "1"));
		// The type's toString() text becomes the type value. For example, a WELCOME_RECEPTION
		// instance sends it alongside id=1.
		nameValuePairs.add(new BasicNameValuePair("type", _programType.toString()));
		return nameValuePairs;
	}

	@Override
	protected void parseResponse(XmlPullParser xpp, SocialProgramResponse responseEntity) throws XmlPullParserException, IOException {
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

	private void parseItem(XmlPullParser xpp, SocialProgramResponse catalog) throws XmlPullParserException, IOException {
		SocialProgramItem item = new SocialProgramItem();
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
                	// The reply's ReceptionID tag fills ItemID, and EventID and Type are stored
                	// separately as plain strings.
                	if (CurrentTag.equals("ReceptionID")) {
						item.ItemID = CurrentText;
					}
                	else if (CurrentTag.equals("PhotoURL")) {
						item.PhotoUrl = CurrentText;
					}
                	else if (CurrentTag.equals("Name")) {
						item.Name = CurrentText;
					}
                	else if (CurrentTag.equals("Description")) {
						item.Description = CurrentText;
					}
                	else if (CurrentTag.equals("FBLink")) {
						item.FBLink = CurrentText;
					}
                	else if (CurrentTag.equals("Type")) {
						item.Type = CurrentText;
					}
                	else if (CurrentTag.equals("EventID")) {
						item.EventID = CurrentText;
					}
        			break;
                case XmlPullParser.END_TAG:
                    if (xpp.getName().equals(ResponseRootNode)) {
						return;
					}
                    // The item is appended only when it closes; parsing then resumes in
                    // parseResponse after </item>.
                    if (xpp.getName().equals("item")) {
    					catalog.Items.add(item);
    					return;
    				}
                    CurrentTag = "none";
                        break;           
                
                default:break;
                } 
                eventType = xpp.next();
        }
	}

	@Override
	protected String getCacheFilePath() {
		String cacheFile = "";
		// Maps each listed type to its cache file constant. The switch has no default, so any
		// other value leaves cacheFile empty.
		switch (_programType) {
			case WELCOME_RECEPTION:
			{
				cacheFile = ARDSAPIConstant.WelcomeDinnerCachedFilePath;
				break;
			}
			case SKI_RACE:
			{
				cacheFile = ARDSAPIConstant.SkiRaceCachedFilePath;
				break;
			}
			case FACULTY_DINNER:
			{
				cacheFile = ARDSAPIConstant.FacultyDinnerCachedFilePath;
				break;
			}
			case CLOSING_DINNER:
			{
				cacheFile = ARDSAPIConstant.ClosingDinnerCachedFilePath;
				break;
			}
		}

			// An empty cacheFile yields just the cache directory path.
			return "/sdcard/com.zalsafen.ards/Cache/" + cacheFile;
	}

	
	public static SocialProgramResponse getProgramItems(SocialProgramType programType) {
		SocialProgramAPI service = new SocialProgramAPI(programType);
		// The type passed here decides both the request parameter and the cache file used on
		// either path.
		return SessionManager.hasNetwork? service.getResponse() : service.getCachedResponse(); 
	}
	
	public static String getRequestUrl(SocialProgramType programType){
		SocialProgramAPI service = new SocialProgramAPI(programType);
		return service.getRequestUrlGet();
	}
	
	/**
	 * Parses the reader's stream for the given type, without checking SessionManager.hasNetwork.
	 */
	public static SocialProgramResponse getProgramItems(SocialProgramType programType, IARDSResponseReader reader) {
		SocialProgramAPI service = new SocialProgramAPI(programType);
		SocialProgramResponse response = service.newObject();
		service.parseXmlResponse(reader.getStream(), response);
		return response;
	}
}
