/*
 * Response holding CMEItem entries in a list that starts empty.
 */
package com.dorronia.ards.api.entity;

import java.util.ArrayList;
import java.util.List;

public class CMEResponse extends APIResponse
{
	public CMEResponse()
	{	
		Items = new ArrayList<CMEItem>();
	}
	
	public List<CMEItem> Items;
}
