package org.talrilix.revman5.document;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/*
 * This class represents a date field in the document.
 */
public class DocumentDate {

	/**
	 * One Calendar per instance; it keeps the last date set, so the day, month and year getters
	 * read from it.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Static registry from ID to soft reference; entries are removed only by releaseDocumentDates,
	 * so cleared references stay until then.
	 */
	private static final HashMap<String, SoftReference<DocumentDate>> instances = new HashMap<String, SoftReference<DocumentDate>>();
	private static int nextId = 0;

	private Date date;
	private DocumentStructure structure;
	private DocumentSection documentSection;
	private String dateId;

	public DocumentDate(DocumentSection documentSection,
			DocumentStructure structure) {
		super();

		this.structure = structure;
		this.documentSection = documentSection;

		synchronized (instances) {
			// IDs are "d" plus a counter incremented under the registry lock, so they are unique
			// within the JVM.
			dateId = "d" + Integer.toString(nextId++);
			instances.put(dateId, new SoftReference<DocumentDate>(this));
		}
	}

	/**
	 * Returns the internal ID of the date field in the database.
	 * 
	 * @return the internal ID of the date field in the database
	 */
	public String getSysId() {
		return dateId;
	}

	/**
	 * This method changes the date of this document date field.
	 * 
	 * @param day
	 *            the day
	 * @param month
	 *            the month
	 * @param year
	 *            the year
	 */
	public void setDate(int day, int month, int year) {
		// Month is 1-based here; for example setDate(5, 3, 2020) sets March 5 at 12:00:00.000.
		calendar.set(year, month - 1, day, 12, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		setDate(calendar.getTime());
	}

	/**
	 * This method changes the date of this document date field.
	 * 
	 * @param date
	 *            the date
	 */
	public void setDate(Date date) {
		setDate(date, null, false);
	}

	/**
	 * This method changes the date of this document date field.
	 * 
	 * @param date
	 *            the date
	 * @param source
	 *            an object to specify as source of the event (normally <code>this</code>
	 *            ).
	 * @param undoOrRedo
	 *            a flag indicating whether this is an undo/redo-operation or
	 *            not
	 */
	public void setDate(Date date, Object source, boolean undoOrRedo) {
		// Acts only on a real change: null to date, date to null, or a different instant; setting
		// the same date posts no event.
		if (((date == null) && (this.date != null))
				|| ((date != null) && (this.date == null))
				|| ((date != null) && (date.compareTo(this.date) != 0))) {
			if (date != null) {
				calendar.setTime(date);
				// The time is normalised to noon, so dates compare equal by day and a time zone
				// shift of up to eleven hours keeps the same day.
				calendar.set(Calendar.HOUR_OF_DAY, 12);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);

				this.date = calendar.getTime();
			} else {
				this.date = null;
			}

			// Detached dates still store the value but post no event and mark nothing modified.
			if (documentSection != null) {
				documentSection.postEvent(new DocumentEvent(
						DocumentEvent.Type.DOCUMENT_DATE_CHANGED, this,
						documentSection, source, undoOrRedo));
				markModified(1, source, undoOrRedo);
			}
		}
	}

	/**
	 * This method marks the date field and its parent sections as modified.
	 * 
	 * @param levelsToNotify
	 *            the number of levels up in the document tree to mark as
	 *            modified
	 */
	protected void markModified(int levelsToNotify, Object source,
			boolean undoOrRedo) {
		documentSection.markModified(levelsToNotify, source, undoOrRedo);
	}

	/**
	 * This method gets the date of this document date field.
	 * 
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * This method returns the day of this document date field.
	 * 
	 * @return the day
	 */
	public int getDay() {
		// Returns 0 when no date is set; otherwise it reads the shared calendar that was last set
		// to this date.
		return (date != null) ? calendar.get(Calendar.DAY_OF_MONTH) : 0;
	}

	/**
	 * This method returns the month of this document date field.
	 * 
	 * @return the month
	 */
	public int getMonth() {
		return (date != null) ? calendar.get(Calendar.MONTH) + 1 : 0;
	}

	/**
	 * This method returns the year of this document date field.
	 * 
	 * @return the year
	 */
	public int getYear() {
		return (date != null) ? calendar.get(Calendar.YEAR) : 0;
	}

	/**
	 * This method returns the document structure this date field belongs to.
	 * 
	 * @return the document structure this date field belongs to
	 */
	public DocumentStructure getStructure() {
		return structure;
	}

	/**
	 * Returns the document section this date field belongs to.
	 * 
	 * @return the document section this date field belongs to
	 */
	public DocumentSection getDocumentSection() {
		return documentSection;
	}

	/**
	 * This method returns this document date field as a string.
	 * 
	 * @return this document date field as a string
	 */
	public String toString() {
		// Returns an empty string when no date is set.
		return (date != null) ? date.toString() : "";
	}

	/**
	 * Returns the document in which this section is defined.
	 * 
	 * @return the parent document
	 */
	public Document getDocument() {
		return (documentSection != null) ? documentSection.getDocument()
				: null;
	}

	/**
	 * Returns an instance of the date field with the supplied internal ID (used
	 * for retrieval from database).
	 * 
	 * @return an instance of the date field with the supplied internal ID
	 */
	public static DocumentDate getById(String sysId) {
		synchronized (instances) {
			SoftReference<DocumentDate> reference = instances.get(sysId);
			if (reference != null) {
				return reference.get();
			}
		}

		return null;
	}

	/**
	 * Clears the internal cache of date fields for a particular document
	 * instance. These fields will be regenerated next time they are needed.
	 * This method does not actually delete the document fields, it just removes
	 * them from the cache. Use this method to ensure that no unneeded document
	 * fields remain in memory.
	 */
	public static void releaseDocumentDates(Document document) {
		synchronized (instances) {
			for (Iterator<SoftReference<DocumentDate>> i = instances.values()
					.iterator(); i.hasNext();) {
				DocumentDate documentDate = i.next().get();
				// Entries whose referent has already been cleared are kept, since their document
				// cannot be determined.
				if (documentDate != null
						&& documentDate.getDocument() == document) {
					i.remove();
				}
			}
		}
	}

}
