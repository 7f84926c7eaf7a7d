/*
 * Social program events with numeric codes from toString; four of them feed cache file names in
 * ARDSAPIConstant, and LIFT_TICKET here is 6, unlike the 5 of CorporateSupportType.LIFT_TICKET.
 */
package com.dorronia.ards.api.constant;

public enum SocialProgramType {
	
	WELCOME_RECEPTION
	{
		@Override
		public String toString() 
		{
			return "1";
		}
	},
	SKI_RACE
	{
		@Override
		public String toString() 
		{
			return "2";
		}
	},
	FACULTY_DINNER
	{
		@Override
		public String toString() 
		{
			return "3";
		}
	},
	CLOSING_DINNER
	{
		@Override
		public String toString() 
		{
			return "4";
		}
	},
	
	EQUIPMENT_RENTALS
	{
		@Override
		public String toString() 
		{
			return "5";
		}
	},
	
	LIFT_TICKET
	{
		@Override
		public String toString() 
		{
			return "6";
		}
	}
};
