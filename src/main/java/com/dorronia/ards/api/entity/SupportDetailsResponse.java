/*
 * Response holding SupportItem entries in a list that starts empty.
 */
package com.dorronia.ards.api.entity;

import java.util.ArrayList;
import java.util.List;

public class SupportDetailsResponse extends APIResponse
{
	public SupportDetailsResponse()
	{
		Items = new ArrayList<SupportItem>();
	}
	
	public List<SupportItem> Items;
}
