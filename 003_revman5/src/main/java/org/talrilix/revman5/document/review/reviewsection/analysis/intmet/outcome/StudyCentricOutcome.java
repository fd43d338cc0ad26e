/*
 * Presents one outcome of a study-centric comparison as a tree section, giving each Subgroup of
 * that outcome a StudyCentricSubgroup wrapper that is created the first time it is asked for. Two
 * maps hold the same pairs in opposite directions, so a subgroup and its wrapper can be looked up
 * from either side. Most queries find the underlying Outcome by casting the parent to
 * StudyCentricComparison and asking it for the outcome behind this section. The add and remove
 * methods post DOCUMENT_SECTION_ADDED and DOCUMENT_SECTION_REMOVED events so the tree follows the
 * changes. Each remove returns whether no wrappers remain, and cleanUp announces the removal of
 * every wrapper before emptying both maps.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.StudyCentricComparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.StudyCentricSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddSubgroupAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditResultsAction;

public class StudyCentricOutcome extends ReviewSection {

	/**
	 * Filled only by getStudyCentricSubgroup and emptied only by remove and cleanUp, and each of
	 * these also updates the reverse map, so both maps always hold the same pairs.
	 */
	HashMap<Subgroup, StudyCentricSubgroup> subgroupToStudyCentricMap = new HashMap<Subgroup, StudyCentricSubgroup>();

	HashMap<StudyCentricSubgroup, Subgroup> studyCentricToSubgroupMap = new HashMap<StudyCentricSubgroup, Subgroup>();

	public StudyCentricOutcome( ReviewSection parent ) {
		super( parent );
	}

	/**
	 * Looks up the wrapper, creating it if needed, so calling this for a subgroup that is not yet
	 * registered also registers it.
	 */
	public void markModified( Subgroup subgroup, int levelsToNotify, Object source, boolean undoOrRedo ) {
		StudyCentricSubgroup studyCentricSubgroup = getStudyCentricSubgroup(subgroup);
		studyCentricSubgroup.markModified( levelsToNotify, source, undoOrRedo );
	}

	public void markModified( Subgroup subgroup, StudyData studyData, int levelsToNotify, Object source, boolean undoOrRedo ) {
		StudyCentricSubgroup studyCentricSubgroup = getStudyCentricSubgroup(subgroup);
		studyCentricSubgroup.markModified( levelsToNotify, source, undoOrRedo );
	}

	/**
	 * Returns null for a wrapper this section did not create, or for one it has already removed.
	 */
	public Subgroup getSubgroup( StudyCentricSubgroup studyCentricSubgroup ) {
		return studyCentricToSubgroupMap.get(studyCentricSubgroup);
	}

	/**
	 * Creates the wrapper on the first call, with this section as its parent, and registers it in
	 * both maps; later calls return that same instance until remove or cleanUp drops it.
	 */
	public StudyCentricSubgroup getStudyCentricSubgroup( Subgroup subgroup ) {
		StudyCentricSubgroup studyCentricSubgroup = subgroupToStudyCentricMap.get(subgroup);
		if( studyCentricSubgroup == null ) {
			studyCentricSubgroup = new StudyCentricSubgroup( this );
			subgroupToStudyCentricMap.put( subgroup, studyCentricSubgroup );
			studyCentricToSubgroupMap.put( studyCentricSubgroup, subgroup );
		}
		return studyCentricSubgroup;
	}

	public Study getStudy() {
		// The parent must be a StudyCentricComparison; any other parent makes the cast throw
		// ClassCastException.
		StudyCentricComparison studyCentricComparison = (StudyCentricComparison)getParent();
		return studyCentricComparison.getStudy();
	}

	/**
	 * Keeps only the outcome's subgroups that contain data for this section's study, then orders
	 * them with SubgroupComparator; for example, subgroups A, B and C with data only in C and A
	 * give [A, C] in comparator order. Returns an empty vector when there is no outcome.
	 */
	public Vector<Subgroup> getSubgroupsSorted() {
		StudyCentricComparison studyCentricComparison = (StudyCentricComparison)getParent();
		Study study = studyCentricComparison.getStudy();
		Outcome outcome = studyCentricComparison.getOutcome( this );
		Vector<Subgroup> sorted = new Vector<Subgroup>();
		if( outcome == null ) {
			return sorted;
		}
		for( Subgroup subgroup : outcome.getSubgroups() ) {
			if( subgroup.containsStudyData( study ) ) {
				sorted.add( subgroup );
			}
		}
		Collections.sort( sorted, new Subgroup.SubgroupComparator() );
		return sorted;
	}

	/**
	 * Wraps the outcome's dummy subgroup, which registers it in both maps on the first call;
	 * returns null when there is no outcome.
	 */
	public StudyCentricSubgroup getDummySubgroup() {
		StudyCentricComparison studyCentricComparison = (StudyCentricComparison)getParent();
		Outcome outcome = studyCentricComparison.getOutcome( this );
		if( outcome != null ) {
			return getStudyCentricSubgroup( outcome.getDummySubgroup() );
		}
		return null;
	}

	@Override
	public ImageIcon getIcon() {
		return getOutcome().getIcon();
	}

	/**
	 * Returns null when the parent has no outcome for this section.
	 */
	public Outcome.Type getOutcomeType() {
		Outcome outcome = getOutcome();
		return outcome != null ? outcome.getType() : null;
	}

	public Outcome getOutcome() {
		StudyCentricComparison studyCentricComparison = (StudyCentricComparison)getParent();
		return studyCentricComparison.getOutcome( this );
	}

	public boolean hasSubgroups() {
		Outcome outcome = getOutcome();
		return outcome != null && outcome.hasSubgroups();
	}

	@Override
	public String getSectionName() {
		return Application.getString( "ANL_OUTCOME" );
	}

	@Override
	public EditDocumentSectionAction getEditAction() {
		return new EditResultsAction( this );
	}

	@Override
	public boolean isRenameable() {
		return true;
	}

	@Override
	public DocumentField getRenameableField() {
		// Renaming edits the name field of the underlying outcome, so the new name shows wherever
		// that outcome appears; returns null when there is no outcome.
		StudyCentricComparison studyCentricComparison = (StudyCentricComparison)getParent();
		Outcome outcome = studyCentricComparison.getOutcome( this );
		if( outcome != null ) {
			return outcome.getName();
		}
		return null;
	}

	@Override
	public AddDocumentSectionAction getAddAction() {
		StudyCentricComparison studyCentricComparison = (StudyCentricComparison)getParent();
		Outcome outcome = studyCentricComparison.getOutcome( this );
		return new AddSubgroupAction( outcome, getStudy() );
	}

	/**
	 * The check reads the subgroup's data for the study as it is at the time of the call. If none
	 * is left, the whole wrapper is dropped; otherwise nothing is unregistered, and only the
	 * emptiness of the tree is reported.
	 */
	public boolean remove( Subgroup subgroup, StudyData studyData ) {
		// if no more study data for this subgroup, remove subgroup
		if( subgroup.getStudyData( studyData.getStudy() ).isEmpty() ) {
			return remove( subgroup );
		} else {
			return subgroupToStudyCentricMap.isEmpty();
		}
	}

	public void add( Subgroup subgroup ) {
		// register subgroup if not yet registered and add study centric subgroup to tree
		StudyCentricSubgroup studyCentricSubgroup = getStudyCentricSubgroup( subgroup );
		// The event names the wrapper as the section added under this one.
		postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_ADDED, studyCentricSubgroup, this ) );
	}

	public void add( Subgroup subgroup, StudyData studyData ) {
		// register subgroup if not yet registered and add study data to study centric subgroup
		StudyCentricSubgroup studyCentricSubgroup = getStudyCentricSubgroup( subgroup );
		// Here the study data is announced under the wrapper, not the wrapper under this section;
		// if the wrapper is new, its own addition is not posted.
		postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_ADDED, studyData, studyCentricSubgroup ) );
	}

	/**
	 * Returns true whenever no wrappers remain, even if this subgroup was never registered; for
	 * example, removing an unknown subgroup from an empty section returns true.
	 */
	public boolean remove( Subgroup subgroup ) {
		// look up if subgroup registered
		StudyCentricSubgroup studyCentricSubgroup = subgroupToStudyCentricMap.remove( subgroup );
		if( studyCentricSubgroup != null ) {
			// remove study centric subgroup
			studyCentricToSubgroupMap.remove( studyCentricSubgroup );
			postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyCentricSubgroup, this ) );
		}
		// is the tree completely empty?
		return subgroupToStudyCentricMap.isEmpty();
	}

	public void cleanUp() {
		// remove and de-register all subgroups, maps get cleaned too
		for( StudyCentricSubgroup studyCentricSubgroup : subgroupToStudyCentricMap.values() ) {
			postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyCentricSubgroup, this ) );
		}
		// The maps are cleared only after the loop, because clearing them inside it would change
		// the map while its values are being iterated.
		subgroupToStudyCentricMap.clear();
		studyCentricToSubgroupMap.clear();
	}


	@Override
	public String toString() {
		// return name of the outcome
		StudyCentricComparison studyCentricComparison = (StudyCentricComparison)getParent();
		Outcome outcome = studyCentricComparison.getOutcome( this );
		if( outcome != null ) {
			return outcome.toString();
		} else {
			// Returns an empty name when the parent has no outcome for this section.
			return "";
		}
	}

    @Override
    public Collection<ValidateableSection> getValidateableChildren() {
        // Children follow the order of getSubgroupsSorted, and the lookup below creates wrappers
        // for any listed subgroup that is not yet registered.
        Vector<ValidateableSection> result = new Vector<ValidateableSection>();
        for( Subgroup subgroup : getSubgroupsSorted() ) {
            result.add( getStudyCentricSubgroup( subgroup ) );
        }
        return result;
    }

}
