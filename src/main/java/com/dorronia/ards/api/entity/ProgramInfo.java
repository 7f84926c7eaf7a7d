/*
 * Program entry; DocUrl, Name and Description default to empty, while ProgramID and Date start
 * null.
 */
package com.dorronia.ards.api.entity;

public class ProgramInfo 
{
	public String ProgramID;
	public String Date;
	public String DocUrl;
	
	public String Name;
	public String Description;
	
	public ProgramInfo()
	{
		DocUrl = "";
		Name = "";
		Description = "";
	}
}
