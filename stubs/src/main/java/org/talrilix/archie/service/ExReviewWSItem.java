/*
 * Stand-in for the review server's review list item of the generated web-service client. The
 * local ReviewManager fills one for each review stored in its folder.
 */
package org.talrilix.archie.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class ExReviewWSItem {

    String id;
    int stage;
    String title;
    String versionNo;
    String description;
    int availability;
    XMLGregorianCalendar accessed;
    int fileSize;
    String entityName;
    int status;
    int type;
    String contactPerson;
    String reviewNo;
    List<String> roles = new ArrayList<String>();
    List<TaskWSItem> workflowTasks = new ArrayList<TaskWSItem>();
    String reviewByline;
    String doi;
    String checkedOutBy;
    int phase;

    public String getId() {
        return id;
    }

    public int getStage() {
        return stage;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getDescription() {
        return description;
    }

    public int getAvailability() {
        return availability;
    }

    public XMLGregorianCalendar getAccessed() {
        return accessed;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getEntityName() {
        return entityName;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getReviewNo() {
        return reviewNo;
    }

    public List<String> getRoles() {
        return roles;
    }

    public List<TaskWSItem> getWorkflowTasks() {
        return workflowTasks;
    }

    public String getReviewByline() {
        return reviewByline;
    }

    public String getDoi() {
        return doi;
    }

    public String getCheckedOutBy() {
        return checkedOutBy;
    }

    public int getPhase() {
        return phase;
    }
}
