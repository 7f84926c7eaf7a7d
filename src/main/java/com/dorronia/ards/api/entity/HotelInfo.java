/*
 * Hotel details carried as an API response, so they also hold the success and status fields. Text
 * fields default to empty, and HotelID starts null.
 */
package com.dorronia.ards.api.entity;

public class HotelInfo  extends APIResponse
{
	public String HotelID;
	public String PhotoUrl;
	public String About;
	public String CancelPolicy;
	public String WebpageLink;
	
	public HotelInfo() 
	{
		PhotoUrl = "";
		About = "";
		CancelPolicy = "";
		WebpageLink = "";
	}
}
