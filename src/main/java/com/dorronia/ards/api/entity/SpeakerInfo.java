/*
 * Speaker record: the shared delegate fields plus a speaker identifier.
 */
package com.dorronia.ards.api.entity;

public class SpeakerInfo extends DelegateInfo
{
	public String SpeakerID;
}
