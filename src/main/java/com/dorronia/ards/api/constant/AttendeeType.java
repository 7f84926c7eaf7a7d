/*
 * Attendee categories whose toString gives the numeric code used in attendee cache file names.
 */
package com.dorronia.ards.api.constant;

public enum AttendeeType 
{
	PHYSICIAN
	{
		@Override
		public String toString() 
		{
			return "1";
		}
	},
	CORPORATE_REPRESENTATIVES
	{
		@Override
		public String toString() 
		{
			return "2";
		}
	}
};
