/*
 * Offers adding a reference under one of three kinds of parent section. Each constructor stores
 * only its own parent, leaving the other two fields null. getAction and getWizard then test the
 * fields in the same order (References, then OtherReferences, then ReviewReferences) to pick the
 * target that both the controller action and the wizard work on.
 */
package org.talrilix.revman5.gui.action.documentsection.review.reference;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.reference.CntAddReferenceAction;
import org.talrilix.revman5.document.review.reviewsection.ReviewReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.OtherReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.ReferenceWizard;

public class AddReferenceAction extends AddDocumentSectionAction {
	/**
	 * Exactly one of these three fields is non-null, set by whichever constructor ran, and the
	 * null checks in getAction and getWizard rely on that.
	 */
	private References references;
	private OtherReferences otherReferences;
	private ReviewReferences reviewReferences;

	public AddReferenceAction(References references) {
		super(references, Application.getString("REFERENCE"));
		this.references = references;
	}

	public AddReferenceAction(OtherReferences otherReferences) {
		super(otherReferences, Application.getString("REFERENCE"));
		this.otherReferences = otherReferences;
	}

	public AddReferenceAction(ReviewReferences reviewReferences) {
		super(reviewReferences, Application.getString("REFERENCE"));
		this.reviewReferences = reviewReferences;
	}

	public DocumentAction getAction() {
        // For OtherReferences the new reference goes into its additional references and for
        // ReviewReferences into its included reviews, not into the parent itself; the cast gives
        // the null argument the static type String for constructor overload selection.
        return new CntAddReferenceAction(references != null ? references : (otherReferences != null ? 
        		otherReferences.getAdditionalReferences() : reviewReferences.getIncludedReviews()), (String) null);
    }

	protected DocumentWizard getWizard() {
		if (references != null) {
			return new ReferenceWizard(references);
		}
		else if (otherReferences != null) {
			return new ReferenceWizard(otherReferences);
		}
		else {
			return new ReferenceWizard(reviewReferences);
		}
	}
}
