/*
 * Social program entry for an event; PhotoUrl, Name, Type and FBLink default to empty, while the
 * IDs and Description start null.
 */
package com.dorronia.ards.api.entity;

public class SocialProgramItem 
{
	public String ItemID;
	public String EventID;
	public String Type;
	public String FBLink;
	public String Name;
	public String Description;
	public String PhotoUrl;
	
	public SocialProgramItem() 
	{
		PhotoUrl = "";
		Name = "";
		Type = "";
		FBLink = "";
	}
}
