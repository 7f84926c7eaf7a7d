/*
 * CME categories; toString returns codes 1 to 4, which ARDSAPIConstant joins into CME cache file
 * names.
 */
package com.dorronia.ards.api.constant;

public enum CMEType 
{
	NONE
	{
		@Override
		public String toString() 
		{
			return "1";
		}
	},
	
	MISSION
	{
		@Override
		public String toString() 
		{
			return "2";
		}
	},
	
	EDUCATIONAL
	{
		@Override
		public String toString() 
		{
			return "3";
		}
	},
	
	CLAIM
	{
		@Override
		public String toString() 
		{
			return "4";
		}
	}	
};
