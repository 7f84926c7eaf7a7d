/*
 * Past meeting years mapped to codes; each code equals ordinal() plus one, so YEAR_2010 gives 1
 * and YEAR_2014 gives 5.
 */
package com.dorronia.ards.api.constant;

public enum PastMeetingType 
{
	YEAR_2010
	{
		@Override
		public String toString() {
			return "1";
		}
	},
	YEAR_2011
	{
		@Override
		public String toString() {
			return "2";
		}
	},
	YEAR_2012
	{
		@Override
		public String toString() {
			return "3";
		}
	},
	YEAR_2013
	{
		@Override
		public String toString() {
			return "4";
		}
	},
	YEAR_2014
	{
		@Override
		public String toString() {
			return "5";
		}
	}	
};
