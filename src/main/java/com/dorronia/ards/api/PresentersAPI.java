/*
 * Builds a PresenterResponse by collecting one PresenterInfo per item element of an XML reply. The
 * base class gets the presenters service path, and the overrides supply the entity, the request
 * parameters, the parse callback and a fixed cache path. parseResponse finds each item start tag
 * and delegates to parsePresnter, which fills a new PresenterInfo and appends it to Presenters at
 * the item's end tag. The static methods each create their own instance, and the methods that take
 * no reader choose between live and cached results with SessionManager.hasNetwork. Several steps
 * print debug text to standard output.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.entity.PresenterInfo;
import com.dorronia.ards.api.entity.PresenterResponse;
import com.dorronia.ards.utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PresentersAPI extends ARDSServiceAPI<PresenterResponse> {

	private PresentersAPI() {
		super(ARDSAPIConstant.PresentersServicePath);
	}

	@Override
	protected PresenterResponse newObject() {
		return new PresenterResponse();
	}

	@Override
	protected List<NameValuePair> buildAPIParameters() {
		// Sends two pairs: id fixed at 1, and year taken from ARDSAPIConstant.Year. The list's
		// initial capacity of 1 simply grows.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("id", "1"));
		nameValuePairs.add(new BasicNameValuePair("year", ARDSAPIConstant.Year));
		return nameValuePairs;
	}

	@Override
	protected void parseResponse(XmlPullParser xpp, PresenterResponse responseEntity) throws XmlPullParserException, IOException {
		int eventType = xpp.getEventType();
		
        while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                    if (xpp.getName().equals("item")) {
						parsePresnter(xpp, responseEntity);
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

	private void parsePresnter(XmlPullParser xpp, PresenterResponse catalog) throws XmlPullParserException, IOException {
		// Starts from five empty strings on each call, so no values carry over from earlier items.
		// Any field whose tag is missing keeps whatever the constructor set. The item is added
		// only at its own end tag, so one cut off by the root end tag is discarded.
		PresenterInfo item = new PresenterInfo("", "", "", "", "");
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
                	// Prints every TEXT event, whitespace included, before any tag check.
                	System.out.println("CurrentText :aT BEGINING:::" + CurrentText);
                	
                	
                	
                	if (CurrentTag.equals("PresenterID")) {
						item.PresenterID = CurrentText;
						System.out.println("CurrentText : " + CurrentText);
					}
                	else if (CurrentTag.equals("Name")) {
						item.Name = CurrentText;
					}
                	else if (CurrentTag.equals("FirstName")) {
						item.FirstName = CurrentText;
					}
                	else if (CurrentTag.equals("MiddleName")) {
						item.MiddleName = CurrentText;
					}
                	else if (CurrentTag.equals("LastName")) {
						item.LastName = CurrentText;
					}
                	
                	else if (CurrentTag.equals("Degree")) {
						item.Degree = CurrentText;
					}
                	
                	else if (CurrentTag.equals("PdfURL")) {
						item.PdfUrl = CurrentText;
					}
                	
                	else if (CurrentTag.equals("Affiliations")) {
						item.Affiliations = CurrentText;
					}
                	else if (CurrentTag.equals("Country")) {
						// The reply's Country text is stored in CountryID.
						item.CountryID = CurrentText;
					}
                	else if (CurrentTag.equals("City")) {
						item.City = CurrentText;
					}
                	
                	else if (CurrentTag.equals("Topic")) {
						item.Topic = CurrentText;
					}
                	else if (CurrentTag.equals("State")) {
						item.State = CurrentText;
					}
                	else if (CurrentTag.equals("Year")) {
						item.Year = CurrentText;
					}
                	else if (CurrentTag.equals("PresentationDate")) {
						item.PresentationDate = CurrentText;
				System.out.println("CurrentText:::::::dateeeeeeee::::::::::::::: " + CurrentText);
					}
                	else if (CurrentTag.equals("PresentationTime")) {
						item.PresentationTime = CurrentText;
			System.out.println("CurrentText:::timeeeeeeeeee::::::::::::::::::: " + CurrentText);
					}
                	else{
                		// Reached for text under unmatched tags, including "none" after a closing
                		// tag and "item" at the start. It prints a marker without storing
                		// anything.
                		System.out.println("CurrentText::::::::: " );
                	}
        			break;
                case XmlPullParser.END_TAG:
                    if (xpp.getName().equals(ResponseRootNode)) {
						return;
					}
                    // Appends the finished item, then returns so the outer loop resumes after
                    // </item>.
                    if (xpp.getName().equals("item")) {
    					catalog.Presenters.add(item);
    					return;
    				}
                    // Cleared at each closing tag so that whitespace between elements does not
                    // overwrite the field just read.
                    CurrentTag = "none";
                        break;           
                
                default:break;
                } 
                eventType = xpp.next();
        }
	}

	@Override
	protected String getCacheFilePath() {
			return "/sdcard/com.zalsafen.ards/Cache/iPresenter.aspx";
	}

	public static PresenterResponse getPresenters() {
		PresentersAPI service = new PresentersAPI();
		// The flag is read once per call to choose the live or cached path.
		return SessionManager.hasNetwork? service.getResponse() : service.getCachedResponse(); 
	}
	
	public static String getRequestUrl(){
		PresentersAPI service = new PresentersAPI();
		return service.getRequestUrlGet();
	}
	
	/**
	 * Parses the reader's stream, prints the whole response and returns it. The network flag is
	 * not checked.
	 */
	public static PresenterResponse getPresenters(IARDSResponseReader reader) {
		PresentersAPI service = new PresentersAPI();
		PresenterResponse response = service.newObject();
		service.parseXmlResponse(reader.getStream(), response);
		
		System.out.println("RESPONSE!!!!!!!!!!!"+response );
		
		return response;
	}
}
