/*
 * Copies study data into an outcome or a subgroup by queuing one CntAddStudyDataAction per
 * StudyData source for the inherited CopyAction.performAction. Each copy is built against the
 * destination's outcome. When copying into another document, the copy is relinked to the study
 * with the same id in the destination review, and such a study is added first when it is missing.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntCopyStudyDataAction extends CopyAction{
	
	public CntCopyStudyDataAction(DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}
	
	public CntCopyStudyDataAction(Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}
	
	public Object performAction(boolean redo) throws ActionException {
		if (destination instanceof Outcome || destination instanceof Subgroup) {
			actions = new Vector<>();
			for (DocumentSection source : sources) {
				if (source instanceof StudyData) {					
					// For a subgroup destination, the copy is created against that subgroup's
					// outcome but is still added to the subgroup itself below.
					StudyData studyData =  StudyData.createStudyData(
							(StudyData) source, 
							destination instanceof Outcome ? (Outcome) destination : ((Subgroup) destination).getOutcome()) ; 
					
					if (copyingBetweenDocuments()) {
						// if copying to another document, use study from destination document
						Review review = (Review) destination.getDocument();
						// The study is looked up by id only.
						Study study = review.getStudiesSection().getStudy(studyData.getStudy().getId());
						if (study == null) 
							study = (Study) new CntAddStudyAction(review.getIncludedStudies(), studyData.getStudy().getId(), null).performAction(false);
						
						studyData.setStudy(study);
					}
					
					// An Outcome destination lets CntAddStudyDataAction place the data in the
					// outcome's dummy subgroup.
					if (destination instanceof Outcome) 	actions.add(new CntAddStudyDataAction((Outcome) destination, studyData));
					else actions.add(new CntAddStudyDataAction((Subgroup) destination, studyData));
				}
			}
			 
			return super.performAction(redo);
		}
		
		// Any other destination type ends in ActionException.
		throw new ActionException(this);
	}
	
	public String getPresentationName() {
		return Application.getString("ACT_COPY") + " " + Application.getString("ANL_STUDY_DATA");
	}

}
