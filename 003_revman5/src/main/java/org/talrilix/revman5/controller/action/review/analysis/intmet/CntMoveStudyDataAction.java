/*
 * Moves study data entries into an outcome or a subgroup. For each StudyData source it queues an
 * add of a newly created entry at the destination, then a delete of the original, and has
 * MoveAction.performAction run the list. Sources that are not study data are skipped. Any other
 * kind of destination throws ActionException. When the move crosses documents, the new entry is
 * linked to the destination review's study with the same id.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntMoveStudyDataAction extends MoveAction
{
	public CntMoveStudyDataAction(DocumentSection source, DocumentSection destination)
	{
		super(source, destination);
	}

	public CntMoveStudyDataAction(Collection<DocumentSection> sources, DocumentSection destination)
	{
		super(sources, destination);
	}

	public Object performAction(boolean redo) throws ActionException
	{
		if (destination instanceof Outcome || destination instanceof Subgroup)
		{
			// Rebuilt on every call, so a redo creates new entries and new child actions.
			actions = new Vector<>();
			
			StudyData studyData;
			Iterator<DocumentSection> iterator = sources.iterator();
			while (iterator.hasNext())
			{
				DocumentSection source = iterator.next();
				if (source instanceof StudyData)
				{
					studyData = (StudyData)source;
				
					// The new entry is created for the destination's outcome, which is either the
					// destination itself or the outcome of the destination subgroup.
					StudyData newStudyData = StudyData.createStudyData(studyData, (destination instanceof Outcome)?(Outcome)destination:((Subgroup)destination).getOutcome());

					// Link to the destination review's study with the same id, adding it there if missing.
					if (movingBetweenDocuments())
					{
						Review review = (Review)destination.getDocument();
						// The study is matched by id; a study with id 7 in the source review links
						// to the study with id 7 in the destination review.
						Study study = review.getStudiesSection().getStudy(studyData.getStudy().getId());
						if (study == null)
						{
							// A missing study is added at once with performAction(false), and its
							// result is cast to Study; this add is not placed in the actions list.
							study = (Study)new CntAddStudyAction(review.getIncludedStudies(), studyData.getStudy().getId(), null).performAction(false);
						}
						newStudyData.setStudy(study);
					}
					
					// Two add constructors exist, so the destination is cast to its own type to
					// pick the matching one.
					if (destination instanceof Outcome) actions.add(new CntAddStudyDataAction((Outcome)destination, newStudyData));
					else actions.add(new CntAddStudyDataAction((Subgroup)destination, newStudyData));
					// Queued after the add. When the original's parent is an OtherSubgroup, the
					// delete removes every entry that subgroup holds for the same study.
					actions.add(new CntDeleteStudyDataAction(studyData));
				}
			}
			
			return super.performAction(redo);
		}
		else throw new ActionException(this);
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_MOVE") + " " + Application.getString("ANL_STUDY_DATA");
	}
}
