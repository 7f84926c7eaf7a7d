/*
 * Common person record for attendees, speakers and presenters, with helpers that join location
 * parts into one display string. Optional text fields default to empty, while names, Degree,
 * PhotoUrl and CountryID start null.
 */
package com.dorronia.ards.api.entity;

public class DelegateInfo
{
	public String FirstName;
	public String MiddleName;
	public String LastName;
	public String Name;
	public String Degree;
	public String PhotoUrl;
	public String PdfUrl;
	public String PresentationDate;
	public String PresentationTime;
	public String Bio;
	public String Affiliations;
	public String Year;
	
	public String City;
	public String State;
	public String CountryID;
	
	public String Topic;

	
	public DelegateInfo()
	{
		MiddleName = "";
		PdfUrl = "";
		PresentationDate = "";
		PresentationTime = "";
		Affiliations = "";
		City = "";
		Bio = "";
		Topic = "";
		State = "";
		Year = "";
	}
	
	/**
	 * Gives City alone, State alone, or both joined, e.g. "Austin" and "TX" give "Austin, TX";
	 * with City empty it returns State as is, even null.
	 */
	public String getCityState()
	{
		String value = City;
		
		if (value == null || value.length() == 0)
			value = State;
		else if (State != null && State.length() != 0)
			value += ", " + State;
		
		return value;
	}
	
	/**
	 * Same rule one step over: "TX" and "US" give "TX, US", and an empty State yields CountryID,
	 * possibly null.
	 */
	public String getStateCountry()
	{
		String value = State;
		
		if (value == null || value.length() == 0)
			value = CountryID;
		else if (CountryID != null && CountryID.length() != 0)
			value += ", " + CountryID;
		
		return value;
	}
	
	/**
	 * Joins only the non-empty parts with ", ", so City "Austin", empty State and CountryID "US"
	 * give "Austin, US"; with all three empty or null it returns "".
	 */
	public String getCityStateCountry()
	{
		String value = "";
		
		boolean first = true;
		
		if (City != null && City.length() > 0)
		{
			value += City;
			
			first = false;
		}
		
		if (State != null && State.length() > 0)
		{
			if (!first)
				value += ", ";
			
			value += State;
			
			first = false;
		}
		
		if (CountryID != null && CountryID.length() > 0)
		{
			if (!first)
				value += ", ";
			
			value += CountryID;
		}
		
		return value;
	}
}
