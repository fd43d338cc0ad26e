/*
 * Adds test data, starting either from a Test or from a StudyTestData. Each constructor sets only
 * one of the two fields, and getWizard builds the wizard from whichever one is set. Unlike the
 * other add actions here, it defines no getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.TestDataWizard;

public class AddTestDataAction extends AddDocumentSectionAction {

    private Test test;
    private StudyTestData studyTestData;
    
    public AddTestDataAction(Test test) {
        super(test, Application.getString("DIA_TEST_DATA"));
        this.test = test;
    }
    
    public AddTestDataAction(StudyTestData studyTestData) {
        super(studyTestData, Application.getString("DIA_TEST_DATA"));
        this.studyTestData = studyTestData;
    }
    
    protected DocumentWizard getWizard() {
        // A non-null test selects the Test wizard; otherwise the StudyTestData branch runs, so a
        // Test constructor given null leads to a wizard built with a null StudyTestData.
        if (test != null) {
            return new TestDataWizard(test);
        } else {
            return new TestDataWizard(studyTestData);
        }
    }
}
