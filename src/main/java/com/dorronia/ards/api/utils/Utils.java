/*
 * Static helpers shared by the API layer: date formatting that falls back to a default, lookup of
 * enum constants from text ignoring case, reading a whole stream into a string, and building
 * thumbnail URLs. None of them keeps state.
 */
package com.dorronia.ards.api.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils 
{
	public static String getFormattedDate(Date date, String format)
	{
		return getFormattedDate( date,  format, false, "");
	}
	
	public static String getFormattedDate(Date date, String format, String DefaultValue)
	{
		return getFormattedDate( date,  format, false, DefaultValue);
	}
	
	/**
	 * Any exception, such as a null date or a bad pattern, is printed and DefaultValue is
	 * returned. ToLowerCase lowers the result, e.g. "PM" becomes "pm".
	 */
	public static String getFormattedDate(Date date, String format, boolean ToLowerCase, String DefaultValue)
	{
		String result = DefaultValue;
		
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			
			result = formatter.format(date);
			
			if(ToLowerCase)
			{
				result = result.toLowerCase();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns the first constant whose toString equals stringValue ignoring case, e.g. "unknown"
	 * finds UNKNOWN; null or unmatched text returns DefaultValue.
	 */
	public static<T extends Enum<T>> T getEnumValue(Class<T> enumeration, String stringValue, T DefaultValue)
	{		
		T result = DefaultValue;
		
		T[] enumConstants = enumeration.getEnumConstants();		
		
		for(T enumValue : enumConstants)
		{ 
			if(enumValue.toString().equalsIgnoreCase(stringValue))
			{
				return enumValue;
			}
		}
		
		return result;
	}
	
	/**
	 * Decodes the stream as UTF-8 in 1024-char chunks until read returns -1. A null stream gives
	 * "", and the stream is left open.
	 */
	public static String toString(InputStream inputStream) throws IOException 
	{
		if(inputStream != null)
		{
		    Writer writer = new StringWriter();   
		
		    char[] buffer = new char[1024];
		    
		    Reader reader = new BufferedReader(
	                            new InputStreamReader(inputStream, "UTF-8"));
		    
		    int n;
		    
		    while ((n = reader.read(buffer)) != -1) 
		    {
		        writer.write(buffer, 0, n);
		    }
		    
		    return writer.toString();
		}
	    
	    return "";
	}
		
	/**
	 * Null or empty URLs and non-positive sizes return url unchanged. Otherwise the conference
	 * base prefix is stripped and the rest is passed as source, e.g. ".../conference/img/a.jpg"
	 * with 100 and 80 gives "...Thumbnail.aspx?w=100&h=80&source=img/a.jpg".
	 */
	public static String getThumbnailUrl(String url, int width, int height)
	{
		if (url == null || url.length() == 0)
			return url;
		
		if (width <= 0 || height <= 0)
			return url;
		
		url = url.replaceAll("http://conference-host.example/conference/", "");
		
		return "http://conference-host.example/conference/Thumbnail.aspx?w=" + width + "&h=" + height + "&source=" + url;
	}

}
