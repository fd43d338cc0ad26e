package org.talrilix.revman5.document.review.reviewsection.coversheet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEnum;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * This class is used in {@link Dates} for the:
 * ProtocolPublished, ReviewPublished and the LastCitationIssue fields
 */
public class Issue extends ReviewSection {

	/**
	 * NONE has an empty label and stands for "not set". The other labels must match the constant
	 * name suffix so that findIssueNo can resolve them.
	 */
	public static enum IssueNo {
		NONE(""),
		ISSUE_1("1"),
		ISSUE_2("2"),
		ISSUE_3("3"),
		ISSUE_4("4"),
		ISSUE_5("5"),
		ISSUE_6("6"),
		ISSUE_7("7"),
		ISSUE_8("8"),
		ISSUE_9("9"),
		ISSUE_10("10"),
		ISSUE_11("11"),
		ISSUE_12("12");
		
		private String label;
		
		private IssueNo(String label) {
			this.label = label;
		}
		
		public String toString() {
			return label;
		}
		
		/**
		 * A null or empty input gives NONE. Any other input must be "1" to "12" exactly. Input
		 * such as "01" or "13" makes valueOf throw IllegalArgumentException.
		 */
		public static IssueNo findIssueNo(String issueNo) {
			if (issueNo == null || issueNo.length() <= 0) {
				return NONE;
			}

			return IssueNo.valueOf("ISSUE_" + issueNo);
		}	
	}
	
	
    /**All the possible values of Year. Used as a range of values in the Select years selectbox of the GUI*/
	public static enum Year {
		NONE(""),
		YEAR_1994("1994"),
		YEAR_1995("1995"),
		YEAR_1996("1996"),
		YEAR_1997("1997"),
		YEAR_1998("1998"),
		YEAR_1999("1999"),
		YEAR_2000("2000"),
		YEAR_2001("2001"),
		YEAR_2002("2002"),
		YEAR_2003("2003"),
		YEAR_2004("2004"),
		YEAR_2005("2005"),
		YEAR_2006("2006"),
		YEAR_2007("2007"),
		YEAR_2008("2008"),
		YEAR_2009("2009"),
		YEAR_2010("2010"),
		YEAR_2011("2011"),
		YEAR_2012("2012"),
		YEAR_2013("2013"),
		YEAR_2014("2014"),
		YEAR_2015("2015"),
		YEAR_2016("2016"),
		YEAR_2017("2017"),
		YEAR_2018("2018"),
		YEAR_2019("2019"),
		YEAR_2020("2020"),
		YEAR_2021("2021"),
		YEAR_2022("2022"),
		YEAR_2023("2023"),
		YEAR_2024("2024"),
		YEAR_2025("2025");

		private String label;
		
		private Year(String label) {
			this.label = label;
		}
		
		public String toString() {
			return label;
		}

		/**
		 * A null or empty input gives NONE. Any year outside 1994–2025 makes valueOf throw
		 * IllegalArgumentException. Supporting a new year means adding a constant to this enum.
		 */
		public static Year findYear(String year) {
			if (year == null || year.length() <= 0) {
				return NONE;
			}

			return Year.valueOf("YEAR_" + year);
		}	
    }

	/** The issue no of this Issue, an enum*/
	private DocumentEnum issueNo;
    /** The year of this Issue, an enum */
    private DocumentEnum year;
	/**Structure field - can be ProtocolPublished, ReviewPublished or LastCitationIssue*/
	private DocumentStructure structure;

    /**
     * Constructor. Initializes the issueNo, year and the structure
     * and asks the parent class to inherit
     * @param parent
     * @param structure
     */
    public Issue(ReviewSection parent, DocumentStructure structure) {
        super(parent);
        // Both fields start as NONE, so a new Issue is empty and prints as not specified.
        this.issueNo = new DocumentEnum(this, IssueNo.NONE, IssueNo.values());
        this.year = new DocumentEnum(this, Year.NONE, Year.values());
        this.structure = structure;
    }

    /**
     * Gets issue variable
     * @return issueNo
     */
    public DocumentEnum getIssueNo() {
        return issueNo;
    }

    /**
     * Sets new Issueno value
     * @param issueNo
     */
    public void setIssueNo(String issueNo) {
        this.issueNo.setValue(IssueNo.findIssueNo(issueNo));
    }

    /**
     * Gets year variable
     * @return year
     */
    public DocumentEnum getYear() {
        return year;
    }
    
    /**
     * Sets new Year value
     * @param year
     */
    public void setYear(String year) {
        this.year.setValue(Year.findYear(year));
        // This is an explicit markModified call that setIssueNo does not make.
        markModified();
    }

    public DocumentStructure getStructure() {
        return structure;
    }

    /**
     * Creates a String representation in the form (Issue "issueNo" "year") e,g Issue 1, 2014
     */
    public String toString() {
        // Both parts must be set, for example "Issue 3, 2014". If either part is missing, the
        // not-specified message is shown.
        if (this.issueNo.getValue() != IssueNo.NONE &&
        	this.year.getValue() != Year.NONE) {
            return "" + Application.getString("TIT_ISSUE") + " " + this.issueNo + ", " + this.year;
        }
        else {
            return Application.getString("MSG_NOT_SPECIFIED");
        }
    }

	/**
	 * Tests if issueNo or Year are empty
	 * @return true if issueNo or Year are empty, false otherwise.
	 */
	public boolean isEmpty() {
		// The issue counts as empty when either part is NONE. This matches the condition under
		// which toString reports it as not specified.
		return (this.year.getValue() == Year.NONE)
			|| (this.issueNo.getValue() == IssueNo.NONE);
	}

	@Override
	public boolean usesModified() {
		return false;
	}
	
	@Override
	public boolean usesNotes() {
		return false;
	}

    @Override
	public String getHelpId() {
	    return Help.ISSUE_HELP_ID != null ? Help.ISSUE_HELP_ID : super.getHelpId();
	}

    @Override
	public String[] getHandbookHelpIds() {
		return Help.HB_ISSUE_HELP_ID;
	}

}
