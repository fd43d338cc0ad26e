/*
 * Sets up reviews of the METHODOLOGY document type on top of the shared intervention/methodology
 * base. Validation uses the methodology schema, generation installs methodology main text, and the
 * title suffix carries a "(methodology)" marker chosen by settings and stage.
 */
package org.talrilix.revman5.document.review;

import java.io.File;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.reviewsection.text.MetMainText;

public class MethodologyReview extends IntMetReview {
    public final static String SCHEMA_PATH = "xml/review-met.xsd";

    public MethodologyReview(boolean generate) {
        super(Document.DocumentType.METHODOLOGY, generate);
    }

    public MethodologyReview(File reviewFile) {
        super(Document.DocumentType.METHODOLOGY, reviewFile);
    }

    public String getSchemaPath() {
        return SCHEMA_PATH;
    }

    public void generate() {
        super.generate();
        // Assigned after super.generate() so the methodology main text replaces whatever the
        // shared generation put in mainText.
        mainText = new MetMainText(this);
    }

    public String getPrismaSuffix() {
        return getPrismaSuffix(getStage());
    }

    /**
     * The suffix is empty unless usePrismaTitle is set. NON_TALRILIX_MODE picks the generic or
     * branded wording, and any stage other than REVIEW, null included, also gets the "(protocol)"
     * marker.
     */
    public String getPrismaSuffix(Review.Stage stage) {
        if (usePrismaTitle) {
            if (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
                if (stage == Stage.REVIEW) {
                    return ": Systematic review (methodology)";
                } else {
                    return ": Systematic review (methodology) (protocol)";
                }
            } else {
                if (stage == Stage.REVIEW) {
                    return ": Talrilix systematic review (methodology)";
                } else {
                    return ": Talrilix systematic review (methodology) (protocol)";
                }
            }
        } else {
            return "";
        }
    }
}
