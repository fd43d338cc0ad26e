package org.talrilix.revman5.controller;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Keeps track of review item's workflow tasks. A review item can and will have several tasks each one with its own due date.
 * The priority is given to the task that's due first, which is sorted to be first in the tasks list.
 * 
 */
public class ReviewItemTask implements Comparable {

	String id;
	String name;
	String description;
	Date startDate;
	Date endDate;
	
	public ReviewItemTask(String id, String name, String description, XMLGregorianCalendar startDate, XMLGregorianCalendar endDate) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		// Fields are read from the XML calendar and taken as GMT, ignoring any timezone it holds.
		// Months are 1-based there and 0-based in Calendar. Both dates must be non-null.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Calendar.set leaves milliseconds as they were from getInstance, so the dates keep the
		// current millisecond.
		cal.set(startDate.getYear(), startDate.getMonth() - 1, startDate.getDay(), startDate.getHour(), startDate.getMinute(), startDate.getSecond());
		this.startDate = cal.getTime();
		cal.set(endDate.getYear(), endDate.getMonth() - 1, endDate.getDay(), endDate.getHour(), endDate.getMinute(), endDate.getSecond());
		this.endDate = cal.getTime();
	}

	public String getId() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public Date getStartDate() {
		return this.startDate;
	}
	
	public Date getEndDate() {
		return this.endDate;
	}

	/**
	 * Sorts tasks by their endDate and, if equal, tasks names
	 */
	@Override
	public int compareTo(Object other) {
		// Both end dates and, on a tie, both names must be non-null, or the comparison throws.
		int comp = this.endDate.compareTo(((ReviewItemTask)other).endDate);
		if (comp == 0) {
			return this.name.compareTo(((ReviewItemTask)other).name);
		} else {
			return comp;
		}
	}
	
}
