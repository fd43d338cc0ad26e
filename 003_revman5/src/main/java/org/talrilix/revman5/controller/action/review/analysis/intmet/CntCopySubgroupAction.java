/*
 * Copies subgroups into an outcome by queuing child actions for the inherited
 * CopyAction.performAction. Each source subgroup is duplicated with
 * Subgroup.createSubgroup(subgroup), and its add action is queued first. Then one
 * CntCopyStudyDataAction is queued per study data entry, targeting the new subgroup.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

public class CntCopySubgroupAction extends CopyAction {

	public CntCopySubgroupAction(DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}

	public CntCopySubgroupAction(Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	public Object performAction(boolean redo) throws ActionException {		
		if(destination instanceof Outcome) {
			actions = new Vector<>();			
			Outcome outcomeDestination = (Outcome)destination;
			for (DocumentSection source : sources) {
				if (source instanceof Subgroup) {
					Subgroup subgroup = (Subgroup)source;
					// The duplicate's id is checked against the destination outcome by
					// CntAddSubgroupAction, which assigns an unused id on a clash.
					Subgroup newSubgroup = Subgroup.createSubgroup(subgroup);
					actions.add(new CntAddSubgroupAction(outcomeDestination, newSubgroup));
					
					//copy study data
					for (StudyData studyData : subgroup.getStudyData())
						actions.add(new CntCopyStudyDataAction(studyData, newSubgroup));
				}
			}
			return super.performAction(redo);
		}
		// A destination that is not an outcome ends in ActionException.
		throw new ActionException(this);
	}

	public String getPresentationName() {
		return Application.getString("ACT_COPY") + " " + (sources.size() > 1 ? Application.getString("ANL_SUBGROUPS") : Application.getString("ANL_SUBGROUP"));
	}
}
