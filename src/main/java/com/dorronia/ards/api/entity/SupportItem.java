/*
 * Support entry; LogoUrl, WebLink and Corporate default to empty, while ItemID and Type start
 * null.
 */
package com.dorronia.ards.api.entity;

public class SupportItem 
{
	 public SupportItem()
	 {
		 LogoUrl = "";
		 WebLink = "";
		 Corporate = "";
	 }
	 
	public String ItemID;
	public String Type;
	public String LogoUrl;
	public String WebLink;
	public String Corporate;
}
