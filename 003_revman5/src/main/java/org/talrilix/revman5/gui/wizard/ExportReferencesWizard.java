/*
 * Builds a two-page wizard that writes the references of chosen review sections to a text file.
 * The first page lists the four study sections, then the included and excluded reviews when the
 * review is an UmbrellaReview, then the three reference lists, all selected at the start. The
 * second page picks one of the export formats. On finish a save dialog asks for the file,
 * getReferences gathers the references in list order, the chosen ReferenceFormat turns them into
 * text, and DocumentManager writes that text as UTF-8.
 */
package org.talrilix.revman5.gui.wizard;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManSaveFileChooser;
import org.talrilix.revman5.utility.referenceformat.ReferenceFormat;

/**
 * Exports the references of the sections chosen (the references of their studies, for studies
 * sections) to a text file in one of the export formats.
 */
public class ExportReferencesWizard extends DocumentWizard {
    private JTabbedPane mainPane = new JTabbedPane();
    private JList<DocumentSection> sectionList;
    /**
     * Filled from ReferenceFormat.getExportFormats(); its selection gates the second page in
     * mayProceed and produces the text in onFinish.
     */
    private JComboBox<ReferenceFormat> formatComboBox = new JComboBox<ReferenceFormat>(ReferenceFormat.getExportFormats());
    private Review review;

    public ExportReferencesWizard(Review review) {
        super(review, "expreferences", Application.getString("REFERENCES"), Images.REFERENCE_ICON);
        this.review = review;
        // The order sections are added here is the order of the list. JList returns selected
        // values by increasing index, so this is also the order of the exported references.
        Vector<DocumentSection> sections = new Vector<DocumentSection>();
        sections.add(review.getIncludedStudies());
        sections.add(review.getExcludedStudies());
        sections.add(review.getAwaitingStudies());
        sections.add(review.getOngoingStudies());
        if (review instanceof UmbrellaReview) {
            sections.add(((UmbrellaReview) review).getIncludedReviews());
            sections.add(((UmbrellaReview) review).getExcludedReviews());
        }
        sections.add(review.getAdditionalReferences());
        sections.add(review.getOtherVersionsReferences());
        sections.add(review.getPendingReferences());
        sectionList = createSectionList(sections);
        // Selects every entry, so an export can start without choosing anything. For a plain
        // review the interval is 0 to 6 (seven sections); for an umbrella review it is 0 to 8.
        sectionList.setSelectionInterval(0, sections.size() - 1);

        JPanel sectionPage = addPage(mainPane, Application.getString("REFERENCES"));
        addRow(sectionPage, null, new JScrollPane(sectionList));
        // The tab title is the same label with its colon stripped; the row label keeps the colon.
        JPanel formatPage = addPage(mainPane, Application.getString("LBL_FORMAT").replace(":", ""));
        addRow(formatPage, Application.getString("LBL_FORMAT"), formatComboBox);
    }

    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    /**
     * Page 0 needs at least one section chosen. Any later page needs a format and whatever the
     * base wizard requires.
     */
    protected boolean mayProceed(int page) {
        if (page == 0) {
            return !sectionList.isSelectionEmpty();
        }
        return formatComboBox.getSelectedItem() != null && super.mayProceed(page);
    }

    /**
     * Returns the references of the sections chosen, in the order of the list.
     */
    private Vector<Reference> getReferences() {
        Vector<Reference> references = new Vector<Reference>();
        // A Studies section gives each study's references, with studies taken by ID and each
        // study's references by citation. A References section gives its own references by ID. Any
        // other kind of section adds nothing.
        for (DocumentSection section : sectionList.getSelectedValuesList()) {
            if (section instanceof Studies) {
                for (Study study : ((Studies) section).getAllSortedById()) {
                    references.addAll(study.getReferences().getAllSortedByCitation());
                }
            } else if (section instanceof References) {
                references.addAll(((References) section).getAllSortedById());
            }
        }
        return references;
    }

    protected void onFinish() {
        JFileChooser fileChooser = new RevManSaveFileChooser(review.getValidFileName(DocumentManager.TXT_EXTENSION), new DocumentManager.TextFileFilter());
        // If the dialog is cancelled, nothing is written and super.onFinish is not reached.
        if (fileChooser.showSaveDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            ReferenceFormat format = (ReferenceFormat) formatComboBox.getSelectedItem();
            String text = format.exportReferences(getReferences(), false);
            try {
                DocumentManager.saveFile(text, file, "UTF-8");
            } catch (IOException e) {
                // The exception message is appended after a space only when it is not null.
                // Returning here skips super.onFinish, so the wizard's finish step is not
                // completed after a failed save.
                windowManager.showError(Application.getString("ERR_SAVE_FILE_ERROR") + (e.getMessage() != null ? " " + e.getMessage() : ""));
                return;
            }
            super.onFinish();
        }
    }

    protected String getHelpId() {
        // Falls back to the base wizard's help ID when this wizard's constant is null.
        return Help.EXPORT_REFERENCES_WIZARD_HELP_ID != null ? Help.EXPORT_REFERENCES_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_EXPORT_REFERENCES_WIZARD_HELP_ID;
    }
}
