/*
 * Attendee record: the shared delegate fields plus an attendee identifier.
 */
package com.dorronia.ards.api.entity;

public class AttendeeInfo extends DelegateInfo
{
	public String AttendeeID;
}
