/*
 * Sets up reviews of the INTERVENTION document type on top of the shared intervention/methodology
 * base. Validation uses the intervention schema, and generation adds intervention-specific main
 * text. The title suffix depends on the settings and the review stage, and metadata notes are
 * always enabled.
 */
package org.talrilix.revman5.document.review;

import java.io.File;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.reviewsection.text.IntMainText;

public class InterventionReview extends IntMetReview {
    public final static String SCHEMA_PATH = "xml/review-int.xsd";

    public InterventionReview(boolean generate) {
        super(Document.DocumentType.INTERVENTION, generate);
    }

    public InterventionReview(File reviewFile) {
        super(Document.DocumentType.INTERVENTION, reviewFile);
    }

    public String getSchemaPath() {
        return SCHEMA_PATH;
    }

    public void generate() {
        super.generate();
        // The superclass generation runs first and this line then replaces mainText, so the
        // intervention main text is the one that remains; reordering these two lines would let the
        // superclass overwrite it.
        mainText = new IntMainText(this);
    }

    public String getPrismaSuffix() {
        return getPrismaSuffix(getStage());
    }

    /**
     * With the inherited usePrismaTitle flag off, no suffix is added at all. Otherwise
     * NON_TALRILIX_MODE chooses between the generic and the branded wording. Every stage other
     * than REVIEW, including a null stage, gets the "(protocol)" form.
     */
    public String getPrismaSuffix(Review.Stage stage) {
        if (usePrismaTitle) {
            if (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
                if (stage == Stage.REVIEW) {
                    return ": Systematic review";
                } else {
                    return ": Systematic review (protocol)";
                }
            } else {
                if (stage == Stage.REVIEW) {
                    return ": Talrilix systematic review";
                } else {
                    return ": Talrilix systematic review (protocol)";
                }
            }
        } else {
            return "";
        }
    }

    public boolean isMetaNotesEnabled() {
        return true;
    }
}
