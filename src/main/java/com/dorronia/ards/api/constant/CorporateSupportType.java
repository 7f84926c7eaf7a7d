/*
 * Support levels whose toString code is sent as the request type and names the cache files.
 * BLACK_DIAMOND is declared first but has code 6, so ordinal() does not match the code.
 */
package com.dorronia.ards.api.constant;

public enum CorporateSupportType 
{
	BLACK_DIAMOND
	{
		@Override
		public String toString() {
			return "6";
		}
	},

	DIAMOND
	{
		@Override
		public String toString() {
			return "1";
		}
	},
	
	PLATINUM
	{
		@Override
		public String toString() {
			return "2";
		}
	},
	
	GOLD
	{
		@Override
		public String toString() {
			return "3";
		}
	},
	
	SILVER
	{
		@Override
		public String toString() {
			return "4";
		}
	},
	
	LIFT_TICKET
	{
		@Override
		public String toString() {
			return "5";
		}
	}
};
