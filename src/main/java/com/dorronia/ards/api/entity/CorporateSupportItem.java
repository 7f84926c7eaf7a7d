/*
 * Corporate support entry for an event; only FloorplanUrl defaults to empty, and the other fields
 * start null.
 */
package com.dorronia.ards.api.entity;

public class CorporateSupportItem
{
	public String ItemID;
	public String EventID;
	public String OpeningStatement;
	public String FloorplanUrl;
	public String FloorplanDescription;
	
	public CorporateSupportItem() 
	{
		FloorplanUrl = "";
	}
}
