/*
 * Request outcomes whose toString gives a lower-case word such as "notavailable", while name()
 * stays upper case, so text comparisons must go through toString.
 */
package com.dorronia.ards.api.constant;

//status of web service request
public enum StatusCode {

	OK
	{
		@Override
		public String toString() {
			return "ok";
		}
	},
	ERROR
	{
		@Override
		public String toString() {
			return "error";
		}
	},
	INCOMPLETE
	{
		@Override
		public String toString() {
			return "incomplete";
		}
	},
	NOT_AVAILABLE
	{
		@Override
		public String toString() {
			return "notavailable";
		}
	},
	UNKNOWN
	{
		@Override
		public String toString() {
			return "unknown";
		}
	}	
	
};
