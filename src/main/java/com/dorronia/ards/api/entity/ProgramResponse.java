/*
 * Response holding ProgramInfo entries in a list that starts empty.
 */
package com.dorronia.ards.api.entity;

import java.util.ArrayList;
import java.util.List;

public class ProgramResponse extends APIResponse
{
	public ProgramResponse()
	{
		Items = new ArrayList<ProgramInfo>();
	}
	
	public List<ProgramInfo> Items;
}
