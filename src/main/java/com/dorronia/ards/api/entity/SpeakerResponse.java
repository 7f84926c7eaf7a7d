/*
 * Response holding speakers; the list starts empty, so callers can append without a null check.
 */
package com.dorronia.ards.api.entity;

import java.util.ArrayList;
import java.util.List;

public class SpeakerResponse   extends APIResponse
{
	public SpeakerResponse()
	{
		Speakers = new ArrayList<SpeakerInfo>();
	}
	
	public List<SpeakerInfo> Speakers;
}
