/*
 * Plain record of one item linked to an event by EventID.
 */
package com.dorronia.ards.api.entity;

public class CMEItem
{
	public String ItemID;
	public String EventID;
	public String Type;
	public String Description;
}
