/*
 * Response holding presenters in a list that starts empty, ready for sorting with DateComparator.
 */
package com.dorronia.ards.api.entity;

import java.util.ArrayList;
import java.util.List;

public class PresenterResponse extends APIResponse
{
	public PresenterResponse()
	{
		Presenters = new ArrayList<PresenterInfo>();
	}
	
	public List<PresenterInfo> Presenters;
}
