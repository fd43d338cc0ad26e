/*
 * Delete action for a subgroup. The base DeleteDocumentSectionAction gets the subgroup, and
 * getAction returns a new CntDeleteSubgroupAction for that same subgroup on each call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntDeleteSubgroupAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteSubgroupAction extends DeleteDocumentSectionAction {

	private Subgroup subgroup;

	// Constructors
	public DeleteSubgroupAction(Subgroup subgroup) {
		super(subgroup);
		this.subgroup = subgroup;
	}

	// Method to implement
	public DocumentAction getAction(){
		// The field holds the object given to super, so both refer to one subgroup.
		return new CntDeleteSubgroupAction(subgroup);
	}
}
