/*
 * Base for the XML web-service clients. A subclass supplies the request parameters, a fresh
 * response entity and the parser for the content under the root node. This class builds the GET or
 * POST request, runs it on a new HTTP client, and walks the XML to the root element before handing
 * the parser over. Every failure is caught and recorded on the returned entity as Status ERROR, so
 * callers always get an entity back and must check its status. The same parsing runs on a cached
 * file through getCachedResponse.
 */
package com.dorronia.ards.api;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.StatusCode;
import com.dorronia.ards.api.entity.APIResponse;
import com.dorronia.ards.api.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class ARDSServiceAPI<T extends APIResponse> {

	/**
	 * Default base URL, ending in a slash. The service path is appended to it with no separator
	 * added.
	 */
	private String _sServiceURL = "http://service.example/conference/";
	protected static final String STATUS_TAG_STRING = "status";
	protected static final String ERROR_CODE_TAG_STRING = "errorcode";
	protected static final String ERROR_MESSAGE_TAG_STRING = "errormsg";
	/**
	 * Element whose content is handed to parseResponse; the subclass parsers also stop at its end
	 * tag.
	 */
	protected String ResponseRootNode = "channel";
	protected String _servicePath;
	/**
	 * True sends the parameters in the query string of a GET; false sends them as a form-encoded
	 * POST body.
	 */
	protected boolean IsGetRequest=true;
	
	/**
	 * A null or empty base URL keeps the default, so the one-argument constructor always targets
	 * it.
	 */
	public ARDSServiceAPI(String sServiceURL, String servicePath){
		if( sServiceURL != null && sServiceURL.length() > 0 )
			_sServiceURL = sServiceURL;
		_servicePath = servicePath;
	}
	
	public ARDSServiceAPI(String servicePath){
		this(null, servicePath);
	}
	
	/**
	 * The cast holds because CallAPI returns the entity it got from newObject.
	 */
	public T getResponse() {
		return (T)CallAPI(_sServiceURL + _servicePath);
	}
	
	/**
	 * Maps the shared status, errorcode and errormsg elements onto the entity. IsSuccess is
	 * cleared only when the status text matches StatusCode.ERROR; any other status leaves it as it
	 * was. Other tags are ignored.
	 */
	protected void setDefaultTags(T responseEntity, String currentTag, String currentText){
		if(currentTag.equals(STATUS_TAG_STRING))
		{
			responseEntity.setStatus(currentText);
			if(responseEntity.Status.equals(StatusCode.ERROR))
			{
				responseEntity.IsSuccess=false;
			}
		}
		else if(currentTag.equals(ERROR_CODE_TAG_STRING))
		{
			responseEntity.ErrorCode = currentText;
		}
		else if(currentTag.equals(ERROR_MESSAGE_TAG_STRING)){
			responseEntity.ErrorMessage = currentText;
		}
	}
	
	protected abstract List<NameValuePair> buildAPIParameters();
	
	protected abstract T newObject();
	
	/**
	 * Builds the full GET URL without sending anything. For example, parameters id=1 and type=X
	 * give base + path + "?id=1&type=X". Values are form-encoded as UTF-8, and a null list leaves
	 * the query off.
	 */
	protected String getRequestUrlGet(){
		String apiURL = _sServiceURL+_servicePath;
		List<NameValuePair> nameValuePairs = buildAPIParameters();
		if( nameValuePairs != null )
			apiURL+="?"+URLEncodedUtils.format(nameValuePairs,"utf-8");
		
		return apiURL;
	}
	
	/**
	 * buildAPIParameters is called again here, separately from getRequestUrlGet. For POST the form
	 * entity uses HttpClient's default charset, not the UTF-8 used for the GET query.
	 */
	private HttpUriRequest getHttpRequest(String apiURL) throws UnsupportedEncodingException{
		HttpUriRequest httpRequest=null;
		if(!IsGetRequest)
		{
			httpRequest=new HttpPost(apiURL);
			List<NameValuePair> nameValuePairs = buildAPIParameters();
			
			if( nameValuePairs != null )
				((HttpPost)httpRequest).setEntity(new UrlEncodedFormEntity(nameValuePairs));
		}
		else
		{
			List<NameValuePair> nameValuePairs = buildAPIParameters();
			String requestUrl = apiURL; 
			if( nameValuePairs != null )
				requestUrl+="?"+URLEncodedUtils.format(nameValuePairs,"utf-8");
			httpRequest=new HttpGet(requestUrl);
		}
		
		httpRequest.setHeader("User-Agent", "Android");
		return httpRequest;
	}
	
	/**
	 * The entity is created before anything can fail, so every path, including failures before
	 * sending, returns it.
	 */
	private APIResponse CallAPI(String apiURL){
		T responseEntity = newObject();
		
		try{

				DefaultHttpClient httpclient = getClient();
				httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
						CookiePolicy.RFC_2109);
	
				HttpUriRequest httpRequest = getHttpRequest(apiURL);
		
				// When this constant is set the body is not parsed. Its whole text is stored in
				// ErrorMessage with Status OK, and a failed request is recorded here with a
				// "Failed : " prefix instead of reaching the outer catch.
				if(ARDSAPIConstant.NeedXmlResponse)
				{
					try {
						responseEntity.ErrorMessage = httpclient.execute(httpRequest,responseHandler);
						responseEntity.Status = StatusCode.OK;
					} catch (Exception ex) {
						responseEntity.Status = StatusCode.ERROR;
						responseEntity.ErrorMessage = "Failed : " + ex.getMessage();
					}
				}
				else
				{
					InputStream urlStream=httpclient.execute(httpRequest).getEntity().getContent();
					parseXmlResponse(urlStream,responseEntity);
				}
				// Releases this call's connection manager; it is reached only when nothing above
				// threw.
				httpclient.getConnectionManager().shutdown();
		}
		catch (Exception ex){
			responseEntity.Status = StatusCode.ERROR;
			responseEntity.ErrorMessage = ex.getMessage();
			responseEntity.ErrorCode = ex.toString();
			ex.printStackTrace();
		}
			
		return responseEntity;
	}
	
	/**
	 * Reads the whole response body into one string for the NeedXmlResponse path.
	 */
	ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {

			HttpEntity entity = response.getEntity();

			return Utils.toString(entity.getContent());
		}
	};
	
	/**
	 * Builds a new client and thread-safe connection manager on each call. It uses HTTP/1.1,
	 * ISO-8859-1 as the default content charset, and Expect: 100-continue for requests with a
	 * body. Plain sockets serve port 80 and the default SSL factory serves 443.
	 */
	private DefaultHttpClient getClient() throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
        HttpProtocolParams.setUseExpectContinue(params, true);
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http",new PlainSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schReg), params);
} 
	
	/**
	 * A null encoding lets the parser detect it from the document. Only a start tag named
	 * ResponseRootNode triggers parseResponse; everything before it is skipped, and if it never
	 * appears the entity keeps its defaults. On an exception, whatever the subclass already stored
	 * stays in the entity next to Status ERROR.
	 */
	protected APIResponse parseXmlResponse(InputStream urlStream, APIResponse responseEntity){
		  try{
			  XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			  factory.setNamespaceAware(false);
		      XmlPullParser xpp = factory.newPullParser();
		
		      xpp.setInput(urlStream, null);
		      int eventType = xpp.getEventType();
		      while (eventType != XmlPullParser.END_DOCUMENT) {
		            if(eventType == XmlPullParser.START_TAG) {
		                String CurrName = xpp.getName();
		                if(CurrName.equals(ResponseRootNode)) {
		                	parseResponse(xpp, (T)responseEntity);
		                }
		            } 
		            eventType = xpp.next();
		      }
		     
		  }
		  catch (Exception ex){
			  responseEntity.Status = StatusCode.ERROR;
			  responseEntity.ErrorMessage = ex.getMessage();
			  responseEntity.ErrorCode = ex.toString();
			  ex.printStackTrace();
		  }
		  return responseEntity;
	}

	/**
	 * Gets the parser on the root start tag and should return on or before the root end tag, since
	 * the caller goes on with next() from there.
	 */
	protected abstract void parseResponse(XmlPullParser xpp, T responseEntity) throws XmlPullParserException, IOException;
	
	/**
	 * Returns null when the file cannot be opened; the exception is only printed.
	 */
	private InputStream getCacheFileStream(){
		 File myFile = new File(getCacheFilePath());
		 FileInputStream fIn = null;
	      try {
			fIn = new FileInputStream(myFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fIn;
	}
	
	/**
	 * Subclasses override this to name their own cache file.
	 */
	protected String getCacheFilePath(){
		return null;
	}
	
	/**
	 * Fills a new entity from the cached file instead of the network, with the same parsing and
	 * error recording.
	 */
	@SuppressWarnings("unchecked")
	protected T getCachedResponse(){
		
		T responseEntity = newObject();
		InputStream cacheStream = getCacheFileStream();
		// parseXmlResponse catches its own errors, so the stream is always closed here.
		parseXmlResponse(cacheStream, responseEntity);
		try {
			if (cacheStream != null)
				cacheStream.close();
		} catch (IOException e) {
		}
		return responseEntity;
	}
}
