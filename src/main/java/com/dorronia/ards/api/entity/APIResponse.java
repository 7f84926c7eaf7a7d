/*
 * Base of every API response: a success flag, error code and message, and a status. New instances
 * start successful with status UNKNOWN. setStatus matches text against the StatusCode constants,
 * ignoring case, and any text that matches none, including null, gives UNKNOWN. toString returns
 * ErrorMessage only when ARDSAPIConstant.NeedXmlResponse is set.
 */
package com.dorronia.ards.api.entity;

import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.StatusCode;
import com.dorronia.ards.api.utils.Utils;

public class APIResponse
{
 	public boolean IsSuccess;
 	public String ErrorCode;
	public String ErrorMessage;
	public StatusCode Status;
	
	public APIResponse()
	{
		IsSuccess = true;
		
		Status = StatusCode.UNKNOWN;
	}
	
	public void setStatus(String Value)
	{
		this.Status = Utils.getEnumValue(StatusCode.class, Value, StatusCode.UNKNOWN);
	}
	
	@Override
	public String toString()
	{
		if(ARDSAPIConstant.NeedXmlResponse)
		{
			return ErrorMessage;
		}
		else
		{
			return  super.toString();
		}
		
	}
	
}
