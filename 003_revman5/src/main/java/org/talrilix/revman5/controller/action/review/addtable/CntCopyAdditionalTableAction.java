/*
 * Copies AdditionalTable or SofTable sections into an AdditionalTables destination. For each
 * source that is an AdditionalTable, it builds a copy whose class follows the destination: a
 * SofTable for SofTables, otherwise a plain AdditionalTable. It wraps each copy in a
 * CntAddAdditionalTableAction and leaves the collected list to the inherited performAction. That
 * add action gives the copy an unused id when its id is 0 or already taken in the destination.
 */
package org.talrilix.revman5.controller.action.review.addtable;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;

/**
 * Copy one or more AdditionalTables or SofTables to an AdditionalTables section.
 */
public class CntCopyAdditionalTableAction extends CopyAction {

	/**
	 * Constructor for a single-item copy operation
	 * @param source The source section
	 * @param destination The destination section
	 */
	public CntCopyAdditionalTableAction(DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}

	/**
	 * Constructor for a multi item copy operation
	 * @param sources A collection of source sections
	 * @param destination The destination section
	 */
	public CntCopyAdditionalTableAction(Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object performAction(boolean redo) throws ActionException {
		// Any destination that is not an AdditionalTables collection ends in an ActionException.
		if (destination instanceof AdditionalTables) {
			// The list is rebuilt on every run, so a redo creates new copies instead of adding to
			// the previous list.
			actions = new Vector<>();
			AdditionalTables additionalTablesDestination = (AdditionalTables) destination;

			// Sources that are not tables are skipped without an error.
			for (DocumentSection source : sources) {
				if (source instanceof AdditionalTable) {
					// A SofTable source copied into a plain AdditionalTables collection becomes a
					// plain AdditionalTable.
					AdditionalTable additionalTable = (destination instanceof SofTables) ? 
							new SofTable((AdditionalTable) source) : 
								new AdditionalTable((AdditionalTable) source);
							
							actions.add(new CntAddAdditionalTableAction(additionalTablesDestination, additionalTable));
				}
			}

			return super.performAction(redo);
		}
		else {
			throw new ActionException(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPresentationName() {
		// The label is plural for more than one source; for example, two tables give the
		// ..._TABLES string.
		if (destination instanceof SofTable) {
			return (destination.getDocument() instanceof DiagnosticReview) ? 			
					Application.getString("ACT_COPY") + " " + ((sources.size() > 1) ? Application.getString("DIA_SOF_TABLES") : Application.getString("DIA_SOF_TABLE")) : 
						Application.getString("ACT_COPY") + " " + ((sources.size() > 1) ? Application.getString("INT_SOF_TABLES") : Application.getString("INT_SOF_TABLE"));
		}
		else {
			return Application.getString("ACT_COPY") + " " + ((sources.size() > 1) ? Application.getString("ADDITIONAL_TABLES") : Application.getString("ADDITIONAL_TABLE"));
		}
	}
}
