package org.talrilix.revman5.controller;

import java.text.Collator;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;

import org.talrilix.archie.service.TaskWSItem;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.action.file.CheckOutAction;
import org.talrilix.revman5.gui.action.file.CheckOutOrOpenInRevManWebAction;
import org.talrilix.revman5.gui.action.file.OpenAction;
import org.talrilix.revman5.utility.Formatting;

/**
 * Object to hold review item's details to be put into the table of reviews.
 */
public class ReviewItem implements Comparable {

	private String id;
	private Review.Stage stage;
	private String title;
	private String versionNo;
	private String description;
	private WebServiceManager.Availability availability;
	private Date checkedInOrOut;
	private int fileSize;
	private String entityName;
	private Review.Status status;
	private Document.DocumentType type;
	private String contactPerson;
	/**
	 * This is null when no roles were given.
	 */
	private String role; // comma separated
	/**
	 * This is null when no tasks were given, never an empty array.
	 */
	private ReviewItemTask[] workflowTasks; // sorted by due date
	private String reviewNo;
	private String byLine;
	private String location;
	private String doi;
	private String checkedOutBy;
	private int phase;
	
	/**
	 * This is null until a local copy is known. getAction uses it to choose between opening the
	 * local file and checking out.
	 */
	String localFile_location = null; // location of the local file
	/**
	 * An empty version parses as 0.0.0, so any server version with a positive part counts as
	 * newer.
	 */
	String localFile_version = "";
	/**
	 * -1 means the modification time is unknown.
	 */
	long localFile_lastModified = -1;
	
	/**
	 *
	 * @param id This review's id
	 * @param stage Stage of development
	 * @param title Title
	 * @param versionNo Version number
	 * @param description Description
	 * @param availability Current availability
	 * @param checkedInOrOut Date checked in or out, if known (null otherwise)
	 * @param fileSize Filesize in bytes
	 * @param entityName Name of the entity that the review belongs to
	 * @param status Status
	 * @param type Document type
	 * @param contactPerson Name of the contact person
	 * @param roles List of roles, joined into a comma separated string
	 * @param workflowTasks List of workflow tasks.
	 * @param reviewNo Review number
	 * @param byLine By-line
	 * @param doi DOI
	 * @param checkedOutBy If the review is checked out, name of the person the review is checked out by
	 * @param phase Document phase - 1 means editorial, 0 means author's, all other values are shown as locked
	 */
	public ReviewItem(String id, Review.Stage stage, String title, String versionNo,
			String description, WebServiceManager.Availability availability, Date checkedInOrOut,
			int fileSize, String entityName, Review.Status status, Document.DocumentType type,
			String contactPerson, List<String> roles, List<TaskWSItem> workflowTasks, String reviewNo,
			String byLine, String doi, String checkedOutBy, int phase) {
		super();
		this.id = id;
		this.stage = stage;
		this.title = title;
		this.versionNo = versionNo;
		this.description = description;
		this.availability = availability;
		this.checkedInOrOut = checkedInOrOut;
		this.fileSize = fileSize;
		this.entityName = entityName;
		this.status = status;
		this.type = type;
		this.contactPerson = contactPerson;
		// Joins the roles as "a, b, c". A null or empty list leaves role null.
		if (roles != null && roles.size() > 0) {
			StringBuilder sb = new StringBuilder(roles.get(0));
			for (int i = 1; i < roles.size(); i ++) {
				sb.append(", ");
				sb.append(roles.get(i));
			}
			this.role = sb.toString();
		}
		if (workflowTasks != null && workflowTasks.size() > 0) {
			this.workflowTasks = new ReviewItemTask[workflowTasks.size()];
			for (int i = 0; i < this.workflowTasks.length; i ++) {
				TaskWSItem task = workflowTasks.get(i);
				this.workflowTasks[i] = new ReviewItemTask(task.getId(), task.getName(), task.getDescription(), task.getStartDate(), task.getEndDate());
			}
			// Sorting by end date puts the earliest-due task at index 0, which getNextDueTask
			// relies on.
			Arrays.sort(this.workflowTasks);
		}
		this.reviewNo = reviewNo;
		this.byLine = byLine;
		this.doi = doi;
		this.checkedOutBy = checkedOutBy;
		this.phase = phase;
	}
	
	public String getId() {
		return this.id;
	}
	
	public Review.Stage getStage() {
		return this.stage;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getVersionNo() {
		return this.versionNo;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public WebServiceManager.Availability getAvailability() {
		return this.availability;
	}
	
	public Date getCheckedInOrOut() {
		return this.checkedInOrOut;
	}
	
	public int getFileSize() {
		return this.fileSize;
	}
	
	public String getEntityName() {
		return this.entityName;
	}
	
	public Review.Status getStatus() {
		return this.status;
	}
	
	@Override
	public String toString() {
		return this.title;
	}

	/**
	 * @return the type
	 */
	public Document.DocumentType getType() {
		return this.type;
	}

	/**
	 * @return the contactPerson
	 */
	public String getContactPerson() {
		return this.contactPerson;
	}

	/**
	 * @return comma separated list of roles
	 */
	public String getRole() {
		return role;
	}

	/**
	 * @return the due date of the next workflow task, if exists (null otherwise)
	 */
	public Date getNextDueTask() {
		return this.workflowTasks != null && this.workflowTasks.length > 0 ? this.workflowTasks[0].getEndDate() : null;
	}

	/**
	 * @return the workflowTasks
	 */
	public ReviewItemTask[] getWorkflowTasks() {
		return this.workflowTasks;
	}

	/**
	 * @return the reviewNo
	 */
	public String getReviewNo() {
		return this.reviewNo;
	}

	/**
	 * @return whether the row should be enabled
	 */
	public boolean rowEnabled() {
		// Rows are disabled only for items checked out by someone else or locked. Items checked
		// out by the current user stay enabled.
		return (this.availability != WebServiceManager.Availability.CHECKED_OUT &&
				this.availability != WebServiceManager.Availability.LOCKED);
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		// The text is computed once and cached, so later changes to availability or phase are not
		// reflected.
		if (this.location == null) {
			switch (this.availability) {
			case AVAILABLE:
				this.location = Application.getString("AVL_INARCHIE_AVAILABLE");
				break;
			case CHECKED_OUT_BY_USER:
				this.location = WebServiceManager.Availability.CHECKED_OUT_BY_USER.toString();
				break;
			case CHECKED_OUT:
				this.location = Application.getString("AVL_CHECKEDOUT_BY") + (this.checkedOutBy != null ? this.checkedOutBy : "---");
				break;
			case INCOMPATIBLE:
				this.location = Application.getString("AVL_INCOMPATIBLE");
				break;
			case LOCKED:
				// A locked item's text depends on phase: 1 is editorial, 0 is the authors', and
				// any other value shows as plain locked.
				if (phase == EDITORIAL) {
					this.location = Application.getString("AVL_INARCHIE_EDITORIAL");
				} else if (phase == AUTHORING) {
					this.location = Application.getString("AVL_INARCHIE_AUTHOR");
				} else {
					this.location = Application.getString("AVL_INARCHIE_LOCKED");
				}
				break;
			case LOCAL_ONLY:
				this.location = Application.getString("AVL_LOCAL_ONLY");
				break;
			case AVAILABLE_REVMAN_WEB:
				this.location = Application.getString("AVL_REVMAN_WEB_AVAILABLE");
				break;
			default:
				this.location = "---";
			}
		}
		return this.location;
	}
	
	public static final int EMPTY = 0;
	public static final int ACTION_NAME_ONLY = 1;
	public static final int ACTION_NAME_AND_TEXT = 2;
	
	/**
	 * Returns the action for this row, or null when no action is offered. actionDisplayType takes
	 * one of EMPTY, ACTION_NAME_ONLY or ACTION_NAME_AND_TEXT.
	 */
	public Action getAction(int actionDisplayType) {
		switch (this.availability) {
		case AVAILABLE:
			return new CheckOutAction(getId(), getCheckOutActionTitle(actionDisplayType), Images.CHECK_OUT_ICON, true, false);
		case CHECKED_OUT_BY_USER:
			// When the item is checked out by this user but no local copy is recorded, it is
			// checked out again.
			if (this.localFile_location == null) { // not downloaded for updating but checked out
				return new CheckOutAction(getId(), getCheckOutActionTitle(actionDisplayType), Images.CHECK_OUT_ICON, true, false);
			} else {
				// The server version is downloaded again only when it is strictly newer than the
				// local copy.
				if (isNewerOrSame(this.localFile_version, this.versionNo)) { // the local file is the same or newer than on the server, so work on the local file
					return new OpenAction(this.localFile_location, getOpenActionTitle(actionDisplayType), true);
				} else { // the server has a newer version
					return new CheckOutAction(getId(), getCheckOutActionTitle(actionDisplayType), Images.CHECK_OUT_ICON, true, false);
				}
			}
		case CHECKED_OUT:
			return null;
		case LOCKED:
			if (phase == EDITORIAL) {
				return null;
			} else if (phase == AUTHORING) {
				return null;
			} else {
				return null;
			}
		case LOCAL_ONLY:
			// The location is not checked for null here, so LOCAL_ONLY items are expected to have
			// a local file set.
			return new OpenAction(this.localFile_location, getOpenActionTitle(actionDisplayType), true);
		case AVAILABLE_REVMAN_WEB:
			return new CheckOutOrOpenInRevManWebAction(getId(), getCheckOutActionTitle(actionDisplayType));
		default:
			return null;
		}
	}
	
	private String getCheckOutActionTitle(int actionDisplayType) {
		return getActionTitle(Application.getString("ACT_CHECK_OUT"), actionDisplayType);
	}
	
	private String getOpenActionTitle(int actionDisplayType) {
		return getActionTitle(Application.getString("ACT_OPEN"), actionDisplayType);
	}
	
	private String getActionTitle(String mainTitle, int actionDisplayType) {
		switch (actionDisplayType) {
		case EMPTY:
			return "";
		case ACTION_NAME_ONLY:
			return mainTitle;
		// Any value other than EMPTY or ACTION_NAME_ONLY gives "Action: title", shortened to 50
		// characters. A null or empty title is returned as it is, without the action name.
		default:
			String itemTitle = getTitle();
			if (itemTitle != null && itemTitle.length() > 0) {
				itemTitle = Formatting.shorten(mainTitle + ": " + itemTitle, 50);
			}
			return itemTitle;
		}
	}

	/**
	 * @return the byLine
	 */
	public String getByLine() {
		return this.byLine;
	}

	/**
	 * @return the doi
	 */
	public String getDoi() {
		return this.doi;
	}

	/**
	 * @return the localFile_location
	 */
	public String getLocalFile_location() {
		return this.localFile_location;
	}

	/**
	 * @param localFile_location the localFile_location to set
	 */
	public void setLocalFile_location(String localFile_location) {
		this.localFile_location = localFile_location;
	}

	/**
	 * @return the localFile_version
	 */
	public String getLocalFile_version() {
		return this.localFile_version;
	}

	/**
	 * @param localFile_version the localFile_version to set
	 */
	public void setLocalFile_version(String localFile_version) {
		this.localFile_version = localFile_version;
	}

	/**
	 * @return the localFile_lastModified
	 */
	public long getLocalFile_lastModified() {
		return this.localFile_lastModified;
	}

	/**
	 * @param localFile_lastModified the localFile_lastModified to set
	 */
	public void setLocalFile_lastModified(long localFile_lastModified) {
		this.localFile_lastModified = localFile_lastModified;
	}

	static Collator ukCollator = Collator.getInstance(Locale.UK);
	
	@Override
	public int compareTo(Object other) {
		return ukCollator.compare(this.getTitle(), ((ReviewItem)other).getTitle());
	}

	public static final int AUTHORING = 0;
	public static final int EDITORIAL = 1;

	/**
	 * Compares the two versions (local and remote) of the same file and returns true if the local file version is the same or newer (and thus it does not need redownloading).
	 * 
	 * @param localVersion Version number of the local file as of the last downloaded or committed version.
	 * @param serverVersion Latest version of the file on server
	 * @return boolean This doesn't take into account the status or any other information so if the file can be downloaded or overwritten or whatever this needs to be taken into account separately.
	 */
	public static boolean isNewerOrSame(String localVersion, String serverVersion) {
		// Both times are passed as -1, so identical versions always count as same.
		return isNewerOrSame(localVersion, -1, serverVersion, -1);
	}
	
	/**
	 * Compares the two versions (local and remote) of the same file and returns true if the local file version is the same or newer (and thus it does not need redownloading).
	 * If versions are identical, the last modification time is taken into account.
	 * 
	 * @param localVersion Version number of the local file as of the last downloaded or committed version
	 * @param localLastModified Last modification time (in milliseconds per Date.getTime()) of the local file
	 * @param serverVersion Latest version of the file on server
	 * @param serverLastModified Last modification time (in milliseconds per Date.getTime())
	 * @return boolean This doesn't take into account the status or any other information so if the file can be downloaded or overwritten or whatever this needs to be taken into account separately.
	 */
	public static boolean isNewerOrSame(String localVersion, long localLastModified, String serverVersion, long serverLastModified) {
		int[] local = splitVersionNumber(localVersion);
		int[] server = splitVersionNumber(serverVersion);
		// Compares major, minor, then patch. For example, local 5.2 against server 5.1.9 gives
		// true at the second part.
		for (int i = 0; i < 3; i ++) {
			if (local[i] > server[i]) {
				return true;
			} else if (local[i] < server[i]) {
				return false;
			}
		}
		// Equal versions fall back to modification times, and a tie also counts as same.
		return (localLastModified >= serverLastModified);
	}
	
	private static int[] splitVersionNumber(String version) {
		// Null or malformed versions become 0.0.0. A missing third part stays 0, so "5.1" equals
		// "5.1.0".
		int[] retVal = new int[] {0, 0, 0}; // this will be returned by default if version isn't correct format
		// The pattern allows two or three numeric parts, so the loop never goes past index 2. A
		// part too large for an int would still make parseInt throw.
		if (version != null && version.matches("^[0-9]+\\.[0-9]+(\\.[0-9]+)?$")) {
			String[] versionParts = version.split("\\.");
			// we're going to have at least 2 and at most 3 elements
			for (int i = 0; i < versionParts.length; i ++) {
				retVal[i] = Integer.parseInt(versionParts[i]);
			}
		}
		return retVal;
	}

}
