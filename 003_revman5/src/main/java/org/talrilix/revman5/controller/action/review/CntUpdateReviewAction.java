package org.talrilix.revman5.controller.action.review;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.Review;

/**
 * Update a review with certain properties
 *
 */
public class CntUpdateReviewAction extends UndoableAction {

    /** The review */
    private Review review;

    /** The ID value */
    private String reviewId;

    /** The DOI value */
    private String doi;

    /** The review number */
    private String reviewNo;

    /** The description */
    private String description;

    /** The stage */
    private Review.Stage stage;

    /**
     * Constructor setting the main action properties
     *
     * @param review		The review to update
     * @param reviewId	    The review ID
     * @param doi	        The DOI
     * @param reviewNo      The review number
     * @param description   The description
     * @param stage			The stage
     */
    public CntUpdateReviewAction(Review review, String reviewId, String doi, String reviewNo, String description, Review.Stage stage) {
        super(review);
        this.review = review;
        this.reviewId = reviewId;
        this.doi = doi;
        this.reviewNo = reviewNo;
        this.description = description;
        this.stage = stage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
    	// Retrieve the original values
    	String tmpReviewId = review.getId();
    	// The previous values are swapped into the fields after the update, so calling
    	// performAction again restores them; undo relies on this.
    	String tmpDoi = review.getDoi();
    	String tmpReviewNo = review.getReviewNo();
    	String tmpDescription = review.getDescription();
    	Review.Stage tmpStage = review.getStage();
    	
        // Update the review ID
        review.setId(reviewId);

        // Update the DOI
        review.setDoi(doi);
        
        // Update the review number
        review.setReviewNo(reviewNo);

        // Update the description
        review.setDescription(description);

        // Update the stage
        review.setStage(stage, true);

        // Remember the old values for undo
        reviewId = tmpReviewId;
    	doi = tmpDoi;
    	reviewNo = tmpReviewNo;
    	description = tmpDescription;
    	// Redo calls performAction again and swaps the values back.
    	stage = tmpStage;
    	
        return null;
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() throws CannotUndoException {
		try {
            // Undo is the same swap as perform.
            performAction(false);
        } catch (ActionException e) {
            throw new CannotUndoException();
        }
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " + review;
    }
}
