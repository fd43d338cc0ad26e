package org.talrilix.revman5.controller;

import java.util.Date;

/**
 * A meta note: an editorial note from the web service that explains a field or
 * section of a review at a given stage. Notes belong to a note set. An empty
 * note is a placeholder in the cache, marking a note that the server did not
 * have, so that it is not requested again until it expires.
 */
public class MetaNote {
    private String uuid;
    private String id;
    private String number;
    private String section;
    private String status;
    private String stage;
    private String name;
    private String summary;
    private String details;
    private String links;
    private String setId;
    private String setName;
    /**
     * True only for placeholders made by the three-argument constructor. For those, every field
     * but uuid, id and setId stays null, so check isEmpty before reading the text fields.
     */
    private boolean empty;

    /** The time the note was fetched; the cache drops it an hour later. */
    private Date timestamp = new Date();

    /**
     * Creates a note.
     * 
     * @param uuid the key of the note in the cache
     * @param id the id that fields and sections refer to
     * @param number the number of the note within its set, for example "2a"
     * @param section the section of the note
     * @param status the status of the note
     * @param stage the review stage the note applies to; empty for every stage
     * @param name the title of the note
     * @param summary the summary (html)
     * @param details the details (html)
     * @param links the links (html)
     * @param setId the id of the note set
     * @param setName the name of the note set
     */
    public MetaNote(String uuid, String id, String number, String section, String status, String stage, String name,
            String summary, String details, String links, String setId, String setName) {
        this.uuid = uuid;
        this.id = id;
        this.number = number;
        this.section = section;
        this.status = status;
        this.stage = stage;
        this.name = name;
        this.summary = summary;
        this.details = details;
        this.links = links;
        this.setId = setId;
        this.setName = setName;
        this.empty = false;
    }

    /**
     * Creates an empty placeholder note.
     * 
     * @param uuid the key of the note in the cache
     * @param id the id of the note that was not found
     * @param setId the id of the note set, or null
     */
    public MetaNote(String uuid, String id, String setId) {
        this.uuid = uuid;
        this.id = id;
        this.setId = setId;
        this.empty = true;
    }

    public String getUuid() {
        return uuid;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getSection() {
        return section;
    }

    public String getStatus() {
        return status;
    }

    public String getStage() {
        return stage;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetails() {
        return details;
    }

    public String getLinks() {
        return links;
    }

    public String getSetId() {
        return setId;
    }

    public String getSetName() {
        return setName;
    }

    /** @return true if this is a placeholder for a note the server did not have */
    public boolean isEmpty() {
        return empty;
    }

    /**
     * Returns the stored Date itself; changing it moves the hour after which the cache drops the
     * note.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Restarts the hour after which the cache drops the note. The reference is kept, so the Date
     * passed in must not be changed afterwards.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
