/*
 * Stand-in for the review server's workflow task item of the generated web-service client.
 * The local ReviewManager keeps no workflow, so its review items carry no tasks.
 */
package org.talrilix.archie.service;

import javax.xml.datatype.XMLGregorianCalendar;

public class TaskWSItem {

    private String id;
    private String name;
    private String description;
    private XMLGregorianCalendar startDate;
    private XMLGregorianCalendar endDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    public XMLGregorianCalendar getEndDate() {
        return endDate;
    }
}
