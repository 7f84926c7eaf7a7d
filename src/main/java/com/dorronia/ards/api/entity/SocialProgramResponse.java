/*
 * Response holding social program items in a list that starts empty after construction.
 */
package com.dorronia.ards.api.entity;

import java.util.ArrayList;
import java.util.List;

public class SocialProgramResponse extends APIResponse
{
	public SocialProgramResponse()
	{
		Items = new ArrayList<SocialProgramItem>();
	}
	
	public List<SocialProgramItem> Items;
}
