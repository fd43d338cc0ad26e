package org.talrilix.revman5.controller.action.review;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.action.Action;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.coversheet.CntCopyCreatorFieldsAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;

/**
 * Create a new review with certain properties
 */
public class CntCreateReviewAction extends Action {

    /** The document type */
    private Document.DocumentType documentType;

    /** The document subtype */
    private String subType;

    /** The title of the new document */
    private String title;

    /** The stage of the new document */
    private Review.Stage stage;

    /**
     * Constructor setting the main action properties
     *
     * @param documentType The type of the document for which this action creates a new document
     */
    public CntCreateReviewAction(Document.DocumentType documentType, String subType, String title, Review.Stage stage) {
        this.documentType = documentType;
        this.subType = subType;
        this.title = title;
        this.stage = stage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
        // Create a new review
        Review review = (Review) Application.getDocumentManager().newDocument(documentType, subType, true);

        // Set the title
        if (title != null && title.length() > 0) {
            review.getCoverSheet().setTitle(title);
        }

        // Set the stage
        if (stage != null) {
            review.setStage(stage);
        }

        // Close all sections
        review.collapseSections();

        // Retrieve the settings needed to download creator
        String userName = Settings.getIMSUserName();
        String password = Settings.getIMSPassword();
        // All three IMS settings must be non-empty, and the creator id must not be the "????"
        // placeholder, before a download is tried.
        String creatorId = Settings.Setting.IMS_CREATOR_ID.getStringValue();

        // Try to download and copy the creator
        if (userName.length() > 0 && password.length() > 0 && creatorId.length() > 0 && !creatorId.equals("????")) {
            // Retrieve the creator
            try {
                // Download and copy are best effort: a web service or action failure is swallowed
                // and the new review is returned without creator data.
                Creator creator = Application.getWebServiceManager().getCreator(userName, password, creatorId, null, false);
                // Copy the creator to the contact
                Application.getActionManager().performAction(new CntCopyCreatorFieldsAction(creator, review.getCoverSheet().getContact()));
                // Copy the creator
                Application.getActionManager().performAction(new CntCopyCreatorFieldsAction(creator, review.getCoverSheet().getCreators().getFirstCreator()));
            } catch (ActionException e) {
            } catch (WebServiceException ignored) {
            }
        }

        // Delete all actions generated till now
        Application.getUndoManager().discardUndoableEdits(review);

        // Undo history for the new review is cleared before returning, so neither its setup nor
        // the creator copy can be undone.
        return review;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPresentationName() {
        return Application.getString("NEW_PREFIX") + " " + (subType != null ? subType : documentType.toString());
    }
}
