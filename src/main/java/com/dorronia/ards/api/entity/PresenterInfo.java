/*
 * Presenter record that the constructor fills from name, topic, degree and presentation date and
 * time, with getters and setters over those values. DateComparator gives the usable ordering:
 * first by calendar day parsed from PresentationDate, then by the PresentationTime text.
 */
package com.dorronia.ards.api.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class PresenterInfo  extends DelegateInfo implements Comparable<PresenterInfo>
{
	public String PresenterID;
	/**
	 * These redeclare DelegateInfo fields of the same names. Code typed as PresenterInfo,
	 * including the getters and DateComparator, reads these copies, while DelegateInfo's
	 * constructor defaults apply only to the inherited ones.
	 */
	public String Name;
	public String Topic;
	public String Degree;
	public String PresentationDate;
	public String PresentationTime;

	
	/**
	 * PresenterID is not set here and stays null until assigned.
	 */
	public PresenterInfo(String Name, String Topic, String Degree, String PresentationDate, String PresentationTime) {
		super();
		System.out.println("this.PresentationTime : "+PresentationTime);
		this.Name = Name;
		this.Topic = Topic;
		this.Degree = Degree;
		this.PresentationDate = PresentationDate;
		this.PresentationTime = PresentationTime;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getTopic() {
		return Topic;
	}
	public void setTopic(String Topic) {
		this.Topic = Topic;
	}
	public String getDegree() {
		return Degree;
	}
	public void setDegree(String Degree) {
		this.Degree = Degree;
	}
	public String getDate() {
		return PresentationDate;
	}
	public void setDate(String PresentationDate) {
		this.PresentationDate = PresentationDate;
	}
	public String getTime() {
		return PresentationTime;
	}
	public void setTime(String PresentationTime) {
		this.PresentationTime = PresentationTime;
	}

	
	// Orders by presentation day, then by presentation time
	public static Comparator<PresenterInfo> DateComparator = new Comparator<PresenterInfo>() 
	{  
		  
		public int compare(PresenterInfo lhs,PresenterInfo rhs) 
		{  
			
				// The date text must match this full pattern, including a time, e.g. "03/14/2015
				// 09:30:00"; text holding only the date fails to parse.
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				 Date dateTime1 = new Date();
				 Date dateTime2 = new Date();
			     Date Date1 = new Date();
			     Date Date2 = new Date();
				String day1="",day2="";
				// getDate returns PresentationDate, so a null date throws NullPointerException
				// here.
				String dateText1 = lhs.getDate().toUpperCase(); 
				String dateText2 = rhs.getDate().toUpperCase(); 
				 try {
					 dateTime1 = formatter.parse(dateText1);
					 
					 SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
					 // Formatting to date only and parsing back drops the time of day. "03/14/2015
					 // 09:30:00" becomes midnight of 03/14/2015, so any two presenters on the same
					 // day compare equal at this step.
					 day1 = f.format(dateTime1);
					 
					 Date1 = f.parse(day1);

				} catch (ParseException e) {
				
					e.printStackTrace();
				}
				 
				 try {
					 dateTime2 = formatter.parse(dateText2);
					 
					 SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
					 day2 = f.format(dateTime2);
					 
					 Date2 = f.parse(day2);

				} catch (ParseException e) {
				
					e.printStackTrace();
				}
				
				 int result = 0;
				 if(Date1.compareTo(Date2)==0)
				 {
					 // For the same day, the PresentationTime strings are compared character by
					 // character, so "09:30" sorts before "10:15"; a null time throws
					 // NullPointerException.
					 result = lhs.getTime().compareTo(rhs.getTime());
				 }
				 else
				 {
					
					 System.out.println("Date 1 : Date 2 :" + Date1.compareTo(Date2));
					 result = Date1.compareTo(Date2);
				 }
				 
			return  result;
		} 
	}; 

	/**
	 * Natural ordering treats every pair as equal; use DateComparator for date and time
	 * order.
	 */
	@Override
	public int compareTo(PresenterInfo another) {
		return 0;
	}  
}
