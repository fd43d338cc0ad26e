/*
 * Adds a figure to a Figures section from one page. The type combo holds only the figure types
 * supported for the document. Each type change runs updateType, which refills the data combo and
 * switches the data combo and the Open button on or off. openImage reads a chosen image file into
 * the wizard's state. mayProceed checks that a type has its data or image. onFinish builds a
 * CntAddFigureAction, either from a PNG plot generated from the chosen outcome or analysis or from
 * the loaded file, then opens the added figure for editing.
 */
package org.talrilix.revman5.gui.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.action.review.figure.CntAddFigureAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManOpenFileChooser;
import org.talrilix.revman5.utility.Formatting;

/**
 * Adds a figure: a plot made from an outcome or an analysis chosen, a plot of the review's data,
 * or a picture read from an image file; with a caption, which plots get made for them if left
 * blank.
 */
public class FigureWizard extends DocumentWizard {
    private JTabbedPane mainPane = new JTabbedPane();
    private JComboBox<Figure.Type> typeComboBox = new JComboBox<Figure.Type>();
    private JComboBox<DocumentSection> dataComboBox = new JComboBox<DocumentSection>();
    private JLabel fileLabel = new JLabel(" ");
    private JButton openButton = new JButton(Application.getString("ACT_OPEN"));
    private JTextField captionField;
    private Figures figures;
    /**
     * imageFile and image are set together and only after a successful read. They persist across
     * type changes, so switching back to a picture type keeps the loaded file.
     */
    private File imageFile;
    private BufferedImage image;

    public FigureWizard(Figures figures) {
        super(figures, Application.getString("ACT_ADD") + " " + Application.getString("FIGURE"), figures.getIcon());
        this.figures = figures;
        captionField = createTextField();
        // A type whose isSupportedFor rejects the document never appears, so the combo can be
        // empty and getType can return null.
        for (Figure.Type type : Figure.Type.values()) {
            if (type.isSupportedFor(getDocument())) {
                typeComboBox.addItem(type);
            }
        }
        // The listener is added after the combo is filled, so filling it fires no update.
        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateType();
            }
        });
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openImage();
            }
        });
        dataComboBox.setRenderer(createSectionRenderer());

        JPanel page = addPage(mainPane, Application.getString("FIGURE"));
        addRow(page, Application.getString("TIT_TYPE") + ":", typeComboBox);
        addRow(page, Application.getString("LBL_ANALYSIS"), dataComboBox);
        addRow(page, Application.getString("LBL_FILE_NAME"), fileLabel);
        addRow(page, null, openButton);
        addRow(page, Application.getString("LBL_CAPTION"), captionField);
        // This explicit first call fills the data combo and sets the enabled states for the
        // initially selected type, because the listener above has not yet run.
        updateType();
    }

    private Figure.Type getType() {
        return (Figure.Type) typeComboBox.getSelectedItem();
    }

    /**
     * Offers the outcomes or analyses a plot of the chosen type is made from, and the image file
     * for the types that are not made.
     */
    private void updateType() {
        Figure.Type type = getType();
        // Cleared on every type change so entries from the previous type never remain. For types
        // that need no data section, the combo stays empty and disabled.
        dataComboBox.removeAllItems();
        if (type != null && type.isRefSectionRequired()) {
            if (getDocument() instanceof IntMetReview) {
                // Comparisons and their outcomes are taken in sorted order. Only numeric outcomes
                // are offered, so a review without them leaves the combo empty and mayProceed
                // false.
                for (Comparison comparison : ((IntMetReview) getDocument()).getAnalysesAndData().getComparisonsSorted()) {
                    for (Outcome outcome : comparison.getOutcomesSorted()) {
                        if (outcome instanceof NumericOutcome) {
                            dataComboBox.addItem(outcome);
                        }
                    }
                }
            } else if (getDocument() instanceof DiagnosticReview) {
                // A diagnostic review offers all of its analyses in sorted order.
                for (Analysis analysis : ((DiagnosticReview) getDocument()).getAnalysesAndData().getAnalyses().getAllSorted()) {
                    dataComboBox.addItem(analysis);
                }
            }
        }
        dataComboBox.setEnabled(type != null && type.isRefSectionRequired());
        // The Open button is enabled only for types whose image is not generated.
        openButton.setEnabled(type != null && !type.isGenerated());
        // Re-evaluates Finish and Next now that the combo contents may have changed.
        setButtonState();
    }

    private void openImage() {
        JFileChooser fileChooser = new RevManOpenFileChooser(new DocumentManager.ImageFileFilter());
        if (fileChooser.showOpenDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            try {
                BufferedImage read = ImageIO.read(file);
                // ImageIO.read returns null when no installed reader understands the file. That
                // case is turned into an IOException so it gets the same error and leaves any
                // earlier image in place.
                if (read == null) {
                    throw new IOException();
                }
                image = read;
                imageFile = file;
                fileLabel.setText(file.getName());
            } catch (IOException e) {
                windowManager.showError(Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"), file.getPath()));
            }
            // Runs after a success or a failure, so the buttons match whatever image is now held.
            setButtonState();
        }
    }

    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    /**
     * A plot needs its outcome or analysis, a picture its image.
     */
    protected boolean mayProceed(int page) {
        Figure.Type type = getType();
        // The page is blocked when there is no type, when a data-based type has no outcome or
        // analysis selected, or when a non-generated type has no image loaded.
        if (type == null || (type.isRefSectionRequired() && dataComboBox.getSelectedItem() == null)
                || (!type.isGenerated() && image == null)) {
            return false;
        }
        return super.mayProceed(page);
    }

    protected void onFinish() {
        Figure.Type type = getType();
        // refSection stays null for types that need no data section, and it is passed on as null.
        DocumentSection refSection = type.isRefSectionRequired() ? (DocumentSection) dataComboBox.getSelectedItem() : null;
        String caption = getHtml(captionField);
        DocumentSection added;
        if (type.isGenerated()) {
            // Only generated figures get an automatic caption when getHtml gives null. A picture
            // keeps its caption as returned, even if that is null.
            if (caption == null) {
                caption = Figure.generateCaption(type, refSection);
            }
            // A generated figure is always PNG with no file name; its image is drawn from the
            // type, the data section and the review.
            added = addDocumentSection(new CntAddFigureAction(figures, type, Figure.FileType.PNG, null,
                    Figure.generateImage(type, refSection, (Review) getDocument(), null), caption, refSection, null));
        } else {
            // For a loaded picture, the file type is derived from the file name, and the name and
            // decoded image are stored with it.
            added = addDocumentSection(new CntAddFigureAction(figures, type, Figure.FileType.getType(imageFile.getName()),
                    imageFile.getName(), image, caption, null, null));
        }
        super.onFinish();
        // The added figure is opened for editing only after the base finish has run.
        editDocumentSection(added);
    }

    protected String getHelpId() {
        return Help.FIGURE_WIZARD_HELP_ID != null ? Help.FIGURE_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_FIGURE_WIZARD_HELP_ID;
    }
}
