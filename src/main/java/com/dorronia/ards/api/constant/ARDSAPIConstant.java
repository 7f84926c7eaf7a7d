/*
 * Holds the service base address, the page name of each service and the local cache file names
 * built from them. For services split by category, a cache name joins the category enum's code, an
 * underscore and the page name, so the enums' toString values decide the file names. Because those
 * names call toString on enums, they are computed when the class initialises rather than inlined
 * as compile-time constants. Changing an enum code renames the cache files they point to.
 */
package com.dorronia.ards.api.constant;

public class ARDSAPIConstant {
	public final static String ServiceBaseURL = "http://conference.example/conference/";
	public final static String ProgramServicePath = "iProgram.aspx";
	/**
	 * Services without categories cache under the bare page name.
	 */
	public final static String ProgramCachedFilePath = "iProgram.aspx";
	public static final String PresentersServicePath = "iPresenter.aspx";
	public final static String PresentersCachedFilePath = "iPresenter.aspx";
	public final static String SpeakersServicePath = "iSpeaker.aspx";
	public final static String SpeakersCachedFilePath = "iSpeaker.aspx";
	public final static String HotelServicePath = "iHotel.aspx";
	public final static String HotelCachedFilePath = "iHotel.aspx";
	public final static String SocialProgramServicePath = "iSocialProgram.aspx";
	public final static String SupportDetailsServicePath = "iSupportDetails.aspx";
	public static final String CorporateSupportServicePath = "iCorporateSupport.aspx";
	public static final String CorporateSupportCachedFilePath = "iCorporateSupport.aspx";
	public final static String AttendeesServicePath = "iAttendee.aspx";
	public final static String CMEServicePath = "iCME.aspx";
	public static final String RegistrationServicePath = "iPushRegistration.aspx";
	public final static String EventID = "1";
	
	/**
	 * PHYSICIAN gives 1_iAttendee.aspx and corporate representatives give 2_iAttendee.aspx.
	 */
	public final static String PhysicianCachedFilePath = AttendeeType.PHYSICIAN +"_"+AttendeesServicePath;
	public final static String CorpRepsCachedFilePath = AttendeeType.CORPORATE_REPRESENTATIVES+"_"+AttendeesServicePath;
	
	/**
	 * Codes run 1 to 4, so CLAIM gives 4_iCME.aspx.
	 */
	public final static String CMECachedFilePath = CMEType.NONE+"_"+CMEServicePath;
	public final static String CMEClaimCachedFilePath = CMEType.CLAIM+"_"+CMEServicePath;
	public final static String CMEEducationalCachedFilePath = CMEType.EDUCATIONAL+"_"+CMEServicePath;
	public final static String CMEMissionCachedFilePath = CMEType.MISSION+"_"+CMEServicePath;	
	
	public final static String ClosingDinnerCachedFilePath = SocialProgramType.CLOSING_DINNER+"_"+SocialProgramServicePath;
	public final static String FacultyDinnerCachedFilePath = SocialProgramType.FACULTY_DINNER+"_"+SocialProgramServicePath;
	public final static String SkiRaceCachedFilePath = SocialProgramType.SKI_RACE+"_"+SocialProgramServicePath;
	/**
	 * Keyed on WELCOME_RECEPTION, giving 1_iSocialProgram.aspx.
	 */
	public final static String WelcomeDinnerCachedFilePath = SocialProgramType.WELCOME_RECEPTION+"_"+SocialProgramServicePath;
	
	/**
	 * BLACK_DIAMOND gives 6_iSupportDetails.aspx; LIFT_TICKET has no constant here, and
	 * SupportDetailsAPI builds its name inline.
	 */
	public final static String BlackDiamondCachedFilePath = CorporateSupportType.BLACK_DIAMOND+"_"+SupportDetailsServicePath;
	public final static String DiamondCachedFilePath = CorporateSupportType.DIAMOND+"_"+SupportDetailsServicePath;
	public final static String GoldCachedFilePath = CorporateSupportType.GOLD+"_"+SupportDetailsServicePath;
	public final static String PlatinumCachedFilePath = CorporateSupportType.PLATINUM+"_"+SupportDetailsServicePath;
	public final static String SilverCachedFilePath = CorporateSupportType.SILVER+"_"+SupportDetailsServicePath;
	
	
	/**
	 * Not final, so any code can change these two at runtime.
	 */
	public static boolean NeedXmlResponse = false; 
	public static String Year = "2013";
	
	public final static String ProgramPDFPath = "http://conference.example/conference/iProgram.aspx?id=2015";
	public final static String HotelWebsiteUrl = "http://www.viceroyhotelsandresorts.com/snowmass/";
	public final static String AspenWebsiteUrl = "http://www.aspensnowmass.com/";
	/**
	 * Ends in "?id=", so the id value is appended after it.
	 */
	public final static String EquipmentLiftPath = ServiceBaseURL + ProgramServicePath + "?id=";
	
	public final static String CorpRepsWebsiteUrl = "https://conexsys.myprereg.com/Registration.aspx?key=YOUR_REGISTRATION_KEY";		
	public static final String PhysicianWebsiteUrl = "www.regonline.com/example-event";	
	public static final String SocialMediaWebsiteUrl = "http://www.facebook.com/pages/Example-Society/100000000000000";
}
