/*
 * Response holding attendees; the list starts empty, so callers can append without a null check.
 */
package com.dorronia.ards.api.entity;

import java.util.ArrayList;
import java.util.List;

public class AttendeeResponse extends APIResponse
{
	public AttendeeResponse()
	{	
		Attendees = new ArrayList<AttendeeInfo>();
	}
	
	public List<AttendeeInfo> Attendees;
}
