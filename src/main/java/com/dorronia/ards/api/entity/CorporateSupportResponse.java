/*
 * Response holding corporate support items in a list that starts empty, never null after
 * construction.
 */
package com.dorronia.ards.api.entity;

import java.util.ArrayList;
import java.util.List;

public class CorporateSupportResponse extends APIResponse
{
	public CorporateSupportResponse()
	{
		Items = new ArrayList<CorporateSupportItem>();
	}
	
	public List<CorporateSupportItem> Items;
}
