/*
 * Moves AdditionalTable or SofTable sections into an AdditionalTables destination by pairing an
 * add with a delete. For each table source, it builds a copy whose class follows the destination
 * and queues a CntAddAdditionalTableAction for that copy, followed by a
 * CntDeleteAdditionalTableAction for the original. For sources A and B, the queued order is add
 * A-copy, delete A, add B-copy, delete B. The inherited performAction then handles the list.
 */
package org.talrilix.revman5.controller.action.review.addtable;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;

/**
 * Move one or more AdditionalTables or SofTables to an AdditionalTables section.
 */
public class CntMoveAdditionalTableAction extends MoveAction {

	/**
	 * Constructor for a single-item move operation
	 * @param source The source section
	 * @param destination The destination section
	 */
	public CntMoveAdditionalTableAction(DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}

	/**
	 * Constructor for a multi item move operation
	 * @param sources A collection of source sections
	 * @param destination The destination section
	 */
	public CntMoveAdditionalTableAction(Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object performAction(boolean redo) throws ActionException {
		// Any destination that is not an AdditionalTables collection ends in an ActionException.
		if (destination instanceof AdditionalTables) {
			// The list is rebuilt on every run, so each run builds new copies of the sources.
			actions = new Vector<>();
			AdditionalTables additionalTablesDestination = (AdditionalTables) destination;

			for (DocumentSection source : sources) {
				if (source instanceof AdditionalTable) {
					AdditionalTable additionalTable = (AdditionalTable) source;
					// The copy is a SofTable only when the destination is SofTables; the source's
					// own class does not matter.
					AdditionalTable newAdditionalTable = (destination instanceof SofTables) ? 
							new SofTable((AdditionalTable) source) : 
								new AdditionalTable(additionalTable);
					
					// The copy is queued before the original's delete, so the add action can still
					// check ids while the original remains in its old collection.
					actions.add(new CntAddAdditionalTableAction(additionalTablesDestination, newAdditionalTable));
					// The delete action also calls Link.deleteLinks on the original before
					// removing it from its parent collection.
					actions.add(new CntDeleteAdditionalTableAction(additionalTable));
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
		// The label is plural for more than one source; for example, three tables give the
		// ..._TABLES string.
		if (destination instanceof SofTable) {
			return (destination.getDocument() instanceof DiagnosticReview) ? 			
					Application.getString("ACT_MOVE") + " " + ((sources.size() > 1) ? Application.getString("DIA_SOF_TABLES") : Application.getString("DIA_SOF_TABLE")) : 
						Application.getString("ACT_MOVE") + " " + ((sources.size() > 1) ? Application.getString("INT_SOF_TABLES") : Application.getString("INT_SOF_TABLE"));
		}
		else {
			return Application.getString("ACT_MOVE") + " " + ((sources.size() > 1) ? Application.getString("ADDITIONAL_TABLES") : Application.getString("ADDITIONAL_TABLE"));
		}
	}
}
