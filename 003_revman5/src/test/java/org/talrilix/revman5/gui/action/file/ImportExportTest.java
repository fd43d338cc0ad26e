/*
 * Drives the import and export wizards of the File menu end to end through their Swing components,
 * on a review that each test gets new. The class setup starts the application and shows the main
 * form once. Before each test, the New wizard makes an intervention review that is filled with one
 * study, its reference, a comparison, a dichotomous outcome and study data. After each test, every
 * dialog still showing is disposed. Helpers run an action on the event thread and return its
 * wizard, find buttons by their localised labels, answer the file chooser, and read and close the
 * final message box, so each test only lists the steps and checks the review's model or the
 * written file.
 */
package org.talrilix.revman5.gui.action.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.later;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;
import static org.talrilix.revman5.ProgramDriver.waitFor;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddCovariateAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddComparisonAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddOutcomeAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericStudyDataAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.wizard.ExportAnalysisDataWizard;
import org.talrilix.revman5.gui.wizard.ExportReferencesWizard;
import org.talrilix.revman5.gui.wizard.ImportReferencesWizard;
import org.talrilix.revman5.gui.wizard.ImportStudiesWizard;
import org.talrilix.revman5.gui.wizard.ImportTextOfReviewWizard;
import org.talrilix.revman5.gui.wizard.ReviewWizard;
import org.talrilix.revman5.gui.wizard.Wizard;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.referenceformat.ReferenceFormat;

/**
 * File &gt; Import and File &gt; Export as the user runs them on a review made with File &gt; New:
 * each action opens its wizard, the wizard asks for the file, and Finish imports into the review or
 * writes the file.
 */
public class ImportExportTest {

    /**
     * Each test gets a new folder that is deleted after it, so tests can reuse file names such as
     * data.csv or studies.xml without seeing each other's output.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set again before every test to the review that New has just made; the tests read and change
     * it on the event thread.
     */
    private InterventionReview review;

    /**
     * The application and its main form are shared by all tests of the class, and nothing here
     * closes documents, so reviews made by earlier tests stay in the document manager.
     */
    @BeforeClass
    public static void createApplication() throws Exception {
        startApplication();
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        // Runs once, after the last test of the class.
        disposeMainForm();
    }

    /** File &gt; New, Finish: an intervention review, with one study with data and a reference. */
    @Before
    public void createReview() throws Exception {
        // The action, the search for its wizard and the click on Finish all run in one
        // event-thread task; the loop keeps the last ReviewWizard in the window manager's list of
        // dialogs.
        onEdt(new Runnable() {
            public void run() {
                new NewAction(true).actionPerformed(null);
                ReviewWizard wizard = null;
                for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
                    if (dialog instanceof ReviewWizard) {
                        wizard = (ReviewWizard) dialog;
                    }
                }
                finish(wizard).doClick();
            }
        });
        // Taken as the last document, the one New has just added; the changes below are made in a
        // separate event-thread task.
        review = (InterventionReview) Application.getDocumentManager().getDocuments().lastElement();
        // the changes run on the event thread, where the review's window is being built
        onEdt(new Runnable() {
            public void run() {
                try {
                    ActionManager actionManager = Application.getActionManager();
                    // performAction returns the object it created, so the study can be given a
                    // reference and data; the name "Smith 2001" is the one the import tests match
                    // against.
                    Study study = (Study) actionManager.performAction(new CntAddStudyAction(review.getIncludedStudies(), "Smith 2001", null));
                    // The new study's first reference; its author, title, source and year are what
                    // the RIS export is expected to write and the studies import to match.
                    Reference reference = study.getReferences().getAll().get(0);
                    reference.getAu().setText("Smith J, Brown A");
                    reference.getTi().setText("Aspirin for the prevention of stroke");
                    reference.getSo().setText("Lancet");
                    reference.getYr().setText("2001");
                    Comparison comparison = (Comparison) actionManager.performAction(new CntAddComparisonAction(review.getAnalysesAndData(), "Aspirin versus placebo"));
                    Outcome outcome = (Outcome) actionManager.performAction(new CntAddOutcomeAction(comparison, Outcome.Type.DICHOTOMOUS, "Stroke"));
                    // The update action wraps the study data just added to the outcome; its
                    // setters only fill the action, and nothing changes until it is performed
                    // below.
                    CntUpdateNumericStudyDataAction update = new CntUpdateNumericStudyDataAction(
                            (NumericStudyData) actionManager.performAction(new CntAddStudyDataAction(outcome, study)));
                    // 10 of 100 events against 20 of 100 give the odds ratio (10/90)/(20/80) =
                    // 0.44444444 that the CSV export is expected to show.
                    update.setEvents1(10);
                    update.setTotal1(100);
                    update.setEvents2(20);
                    update.setTotal2(100);
                    actionManager.performAction(update);
                } catch (ActionException e) {
                    // run() cannot throw the checked ActionException, so it is rethrown as an
                    // AssertionError, which fails the setup.
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** A failed test may leave a message or file dialog open; it must not block the next one. */
    @After
    public void closeDialogs() throws Exception {
        // Disposes every JDialog still showing, wizards as well as message boxes and file
        // choosers, on the event thread.
        onEdt(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        window.dispose();
                    }
                }
            }
        });
    }

    /** Waits until the button is enabled and clicks it. */
    private static void click(final AbstractButton button) throws Exception {
        // Polls until the button is enabled; its text names what is awaited.
        waitFor(button.getText(), new Callable<Boolean>() {
            public Boolean call() {
                return button.isEnabled();
            }
        });
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** The window that is shown with a component of the given type in it, or null. */
    private static <T> T shown(Class<T> type) {
        // Looks only in windows that are showing and have a content pane, and returns the first
        // component of the type found, in the order Window.getWindows lists them.
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof RootPaneContainer) {
                T found = find(((RootPaneContainer) window).getContentPane(), type, null);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the file dialog and chooses the file in it. */
    private static void chooseFile(final File file) throws Exception {
        // The first step only polls; the chooser is looked up again inside the event-thread task
        // because the polling result is not kept.
        waitFor("the file dialog", new Callable<Boolean>() {
            public Boolean call() {
                return shown(JFileChooser.class) != null;
            }
        });
        onEdt(new Runnable() {
            public void run() {
                JFileChooser chooser = shown(JFileChooser.class);
                chooser.setSelectedFile(file);
                // approveSelection closes the chooser as if the user had pressed its approve
                // button, with the file set just before as the choice.
                chooser.approveSelection();
            }
        });
    }

    /** Waits for the message box, returns its message and closes it. */
    private static String closeMessage() throws Exception {
        // The same polling as chooseFile, but for a JOptionPane in any showing window.
        waitFor("the message", new Callable<Boolean>() {
            public Boolean call() {
                return shown(JOptionPane.class) != null;
            }
        });
        // A one-element array carries the text out of the event-thread task; String.valueOf also
        // covers a message that is not a String.
        final String[] message = new String[1];
        onEdt(new Runnable() {
            public void run() {
                JOptionPane pane = shown(JOptionPane.class);
                message[0] = String.valueOf(pane.getMessage());
                // The pane's own window is disposed, not just the pane, so the message box
                // disappears.
                SwingUtilities.getWindowAncestor(pane).dispose();
            }
        });
        return message[0];
    }

    /** Runs the action as its menu item does and returns the wizard it opened. */
    private static <T extends Wizard> T open(final javax.swing.Action action, Class<T> type) throws Exception {
        // The action runs on the event thread as a menu item would; the dialog list is searched
        // afterwards, and the first dialog of the requested type is returned.
        onEdt(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
        for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        // No dialog of the type was opened, so the test fails naming the missing wizard.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The Next button is found by its localised label followed by " >".
     */
    private static AbstractButton next(Wizard wizard) {
        return find(wizard.getContentPane(), AbstractButton.class, Application.getString("ACT_NEXT") + " >");
    }

    private static AbstractButton finish(Wizard wizard) {
        return find(wizard.getContentPane(), AbstractButton.class, Application.getString("BTN_FINISH"));
    }

    /**
     * File > Import > Studies of the file, through its wizard; the file is read against the study
     * exchange schema and matched with the review's studies. Returns the closing message.
     */
    private static String importStudies(File file) throws Exception {
        // Open is handed to later, not click, and the file chooser it brings up is then awaited
        // and answered; Next must be enabled before it is clicked, and Finish is followed by the
        // message box read by closeMessage.
        ImportStudiesWizard wizard = open(new ImportStudiesAction(true), ImportStudiesWizard.class);
        later(find(wizard.getContentPane(), AbstractButton.class, Application.getString("ACT_OPEN")));
        chooseFile(file);
        click(next(wizard));
        later(finish(wizard));
        return closeMessage();
    }

    /** File > Import > Text of review of the file, through its wizard. Returns the closing message. */
    private static String importText(File file) throws Exception {
        // Here the file chooser appears after the first Next, not after an Open button.
        ImportTextOfReviewWizard wizard = open(new ImportTextOfReviewAction(true), ImportTextOfReviewWizard.class);
        later(next(wizard));
        chooseFile(file);
        click(next(wizard));
        later(finish(wizard));
        return closeMessage();
    }

    /**
     * Writes the text as UTF-8 into the test's folder, replacing any file of the same name.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void importStudiesUpdatesMatchingStudyAndAddsNewOne() throws Exception {
        // Smith 2001 matches the study made in setup by name and reference and brings its methods;
        // Wong 2012 is not in the review and goes to the excluded studies, so both count in the
        // message.
        File file = write("studies.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><STUDIES>"
                + "<STUDY NAME=\"Smith 2001\" DATA_SOURCE=\"PUB\" YEAR=\"2001\" SECTION=\"INCLUDED_STUDIES\">"
                + "<REFERENCE TYPE=\"JOURNAL_ARTICLE\" PRIMARY=\"YES\"><AU>Smith J, Brown A</AU>"
                + "<TI>Aspirin for the prevention of stroke</TI><SO>Lancet</SO><YR>2001</YR></REFERENCE>"
                + "<CHARACTERISTICS><CHAR_METHODS><P>Randomised trial</P></CHAR_METHODS></CHARACTERISTICS></STUDY>"
                + "<STUDY NAME=\"Wong 2012\" DATA_SOURCE=\"PUB\" YEAR=\"2012\" SECTION=\"EXCLUDED_STUDIES\">"
                + "<REFERENCE TYPE=\"JOURNAL_ARTICLE\"><AU>Wong L</AU><TI>Warfarin</TI></REFERENCE></STUDY></STUDIES>");
        assertEquals("2 Studies imported.", importStudies(file));

        Study smith = review.getIncludedStudies().getStudy("Smith 2001");
        // The matched study now holds the methods from the file.
        assertTrue(smith.getCharacteristic().getField("CHAR_METHODS").getText().contains("Randomised trial"));
        assertNotNull(review.getExcludedStudies().getStudy("Wong 2012"));
    }

    /**
     * Looks up a section of the review's body text by the string the field gives, which these
     * tests use as the section heading; returns null when no field matches.
     */
    private DocumentField bodyField(String name) {
        for (DocumentField field : review.getBodyText().getFields()) {
            if (field.toString().equals(name)) {
                return field;
            }
        }
        return null;
    }

    @Test
    public void importTextFillsTheSectionsOfItsHeadings() throws Exception {
        // The intervention section gets text before the import; the file has an empty paragraph
        // under that heading, and the last assertion checks that this text survives.
        onEdt(new Runnable() {
            public void run() {
                bodyField("Description of the intervention").setText("<p>Aspirin is an antiplatelet drug.</p>");
            }
        });
        // a file with no abstract: its headings are matched with the sections of the review; a
        // section that is empty in the file is not imported, and the heading of a section whose
        // text lives in its subsections (Results) does not end up in the section before it
        File file = write("text.htm", "<html><body><h1>Background</h1><h2>Description of the condition</h2>"
                + "<p>Stroke is a leading cause of disability.</p><h2>Description of the intervention</h2><p></p>"
                + "<h1>Objectives</h1><p>To assess aspirin.</p><h1>Methods</h1><h2>Data collection and analysis</h2>"
                + "<h3>Sensitivity analysis</h3><p>None planned.</p><h1>Results</h1><h2>Description of studies</h2>"
                + "<p>Three trials.</p></body></html>");
        // Four headings carry text of their own: Description of the condition, Objectives,
        // Sensitivity analysis and Description of studies; Background, Methods, Data collection
        // and analysis and Results have only subheadings, and Description of the intervention is
        // empty.
        assertEquals("4 Sections imported.", importText(file));

        assertTrue(bodyField("Description of the condition").getText().contains("Stroke is a leading cause of disability."));
        assertTrue(bodyField("Objectives").getText().contains("To assess aspirin."));
        assertTrue(bodyField("Description of studies").getText().contains("Three trials."));
        String sensitivity = bodyField("Sensitivity analysis").getText();
        // Sensitivity analysis is the last section before the Results heading, so its text must
        // not take that heading with it.
        assertTrue(sensitivity, sensitivity.contains("None planned.") && !sensitivity.contains("Results"));
        assertTrue(bodyField("Description of the intervention").getText().contains("Aspirin is an antiplatelet drug."));
    }

    @Test
    public void importTextKeepsSelfClosedLineBreaks() throws Exception {
        // as a word processor saves XHTML: the line break is self-closed
        File file = write("breaks.htm", "<html><body><h1>Objectives</h1><p>To assess aspirin<br/>in adults.</p></body></html>");
        // Only Objectives is in the file, hence the singular message.
        assertEquals("1 Section imported.", importText(file));
        String objectives = bodyField("Objectives").getText();
        // The self-closed <br/> from the file is kept as a line break and stored as <br>.
        assertTrue(objectives, objectives.contains("To assess aspirin<br>in adults."));
    }

    @Test
    public void referencesExportedAsRisImportBackAndAnalysisDataExportsAsCsv() throws Exception {
        File ris = new File(folder.getRoot(), "references.txt");
        final ExportReferencesWizard export = open(new ExportReferencesAction(true), ExportReferencesWizard.class);
        @SuppressWarnings("unchecked")
        final JComboBox<ReferenceFormat> format = find(export.getContentPane(), JComboBox.class, null);
        onEdt(new Runnable() {
            public void run() {
                format.setSelectedIndex(1);
            }
        });
        // Finish brings up the file chooser for the file to write, so it is handed to later and
        // the chooser is answered next.
        later(finish(export));
        chooseFile(ris);
        // The file is read only once the wizard reports itself closed.
        waitFor("the references file", new Callable<Boolean>() {
            public Boolean call() {
                return export.isClosed();
            }
        });
        String text = new String(Files.readAllBytes(ris.toPath()), StandardCharsets.UTF_8);
        // The RIS text must hold the journal type and the title of the reference made in setup.
        assertTrue(text, text.contains("TY  - JOUR") && text.contains("T1  - Aspirin for the prevention of stroke"));

        // File > Import > References reads the file back, as RIS, into the additional references
        ImportReferencesWizard imported = open(new ImportReferencesAction(true), ImportReferencesWizard.class);
        // Steps of the import wizard: Next to the file chooser, Next to the format page, where RIS
        // must have been picked for the file, Next, the additional references as target, Next,
        // then Finish and its message.
        later(next(imported));
        chooseFile(ris);
        click(next(imported));
        assertEquals("RIS", String.valueOf(find(imported.getContentPane(), JComboBox.class, null).getSelectedItem()));
        click(next(imported));
        click(find(imported.getContentPane(), AbstractButton.class, Application.getString("ADDITIONAL_REFERENCES")));
        click(next(imported));
        later(finish(imported));
        assertEquals("1 References imported.", closeMessage());
        // The reference read back is the first additional reference; author and source must come
        // back as they were exported.
        Reference reference = review.getAdditionalReferences().getAll().get(0);
        assertEquals("Smith J, Brown A", reference.getAu().getText());
        assertEquals("Lancet", reference.getSo().getText());

        // File > Export > Data and analyses with the default fields
        File csv = new File(folder.getRoot(), "data.csv");
        final ExportAnalysisDataWizard data = open(new ExportAnalysisDataAction(true), ExportAnalysisDataWizard.class);
        // Finish without touching the field table, so the default fields are exported.
        later(finish(data));
        chooseFile(csv);
        waitFor("the data file", new Callable<Boolean>() {
            public Boolean call() {
                return data.isClosed();
            }
        });
        // The split accepts both CRLF and LF line ends.
        String[] lines = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8).split("\r?\n");
        assertTrue(lines[0], lines[0].contains("Name,Data type,Statistical method,Effect measure,Model,Events 1"));
        // The outcome row: dichotomous, Mantel-Haenszel, fixed-effect odds ratio, events and
        // totals 10/100 and 20/100, then the odds ratio (10/90)/(20/80) = 0.44444444.
        assertTrue(lines[2], lines[2].startsWith("Stroke,DIC,MH,Odds Ratio,Fixed,10,,,100,20,,,100,0.44444444,"));
        // The study row repeats the data, with 0 in the two columns that the outcome row leaves
        // empty, and the same odds ratio at the start of its numbers.
        assertTrue(lines[3], lines[3].startsWith("Smith 2001,,,,,10,0,0,100,20,0,0,100,0.44444444,0.41666667,0.19640393,1.00573784,100,"));
    }

    @Test
    public void analysisDataExportsRiskOfBiasWithoutJudgement() throws Exception {
        // risk of bias entries without a judgement, as a review file without RESULT attributes has them
        onEdt(new Runnable() {
            public void run() {
                // Clears the result of every data entry of every activated quality item, so no
                // risk of bias entry has a judgement.
                for (QualityItem item : review.getQualityItems().getAllActivatedQualityItemsSorted()) {
                    for (QualityItemDataEntry entry : item.getAllDataEntries()) {
                        entry.setResult(null);
                    }
                }
            }
        });
        // File > Export > Data and analyses with the risk of bias field added
        final File csv = new File(folder.getRoot(), "data.csv");
        final ExportAnalysisDataWizard data = open(new ExportAnalysisDataAction(true), ExportAnalysisDataWizard.class);
        onEdt(new Runnable() {
            public void run() {
                // Column 0 of the field table is the tick box and column 1 the field's label; only
                // the row labelled with the risk of bias text is ticked.
                JTable fields = find(data.getContentPane(), JTable.class, null);
                for (int row = 0; row < fields.getRowCount(); row++) {
                    if (Application.getString("INT_QUALITY_ITEMS").equals(fields.getValueAt(row, 1).toString())) {
                        fields.setValueAt(Boolean.TRUE, row, 0);
                    }
                }
            }
        });
        later(finish(data));
        chooseFile(csv);
        // Waits until something has been written to the file, not until the wizard closes.
        waitFor("the data file", new Callable<Boolean>() {
            public Boolean call() {
                return csv.length() > 0;
            }
        });
        String[] lines = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8).split("\r?\n");
        // The study row still starts with its data even though its risk of bias entries have no
        // judgement.
        assertTrue(lines[3], lines[3].startsWith("Smith 2001,,,,,10,0,0,100,20,0,0,100,"));
    }

    @Test
    public void diagnosticDataWithACategoricalCovariateExportsAsCsv() throws Exception {
        // File > New, a diagnostic review: a study with data of a test, and a categorical covariate,
        // whose data have no category until the user picks one
        final ReviewWizard wizard = open(new NewAction(true), ReviewWizard.class);
        onEdt(new Runnable() {
            public void run() {
                find(wizard.getContentPane(), AbstractButton.class, Document.DocumentType.DIAGNOSTIC.toString()).doClick();
                finish(wizard).doClick();
            }
        });
        // The diagnostic review is the newest document; the intervention review from setup stays
        // open beside it.
        final DiagnosticReview diagnostic = (DiagnosticReview) Application.getDocumentManager().getDocuments().lastElement();
        onEdt(new Runnable() {
            public void run() {
                try {
                    ActionManager actionManager = Application.getActionManager();
                    Study study = (Study) actionManager.performAction(new CntAddStudyAction(diagnostic.getIncludedStudies(), "Smith 2001", null));
                    org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test test =
                            (org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test) actionManager.performAction(
                                    new CntAddTestAction(diagnostic.getAnalysesAndData().getTests()));
                    // Test data of the study for the new test, the row the export is expected to
                    // write.
                    actionManager.performAction(new CntAddTestDataAction(test, study));
                    Covariates covariates = diagnostic.getAnalysesAndData().getCovariates();
                    // The categorical covariate is added after the test data, so its data for the
                    // study have no category picked.
                    actionManager.performAction(new CntAddCovariateAction(covariates, new Covariate(covariates, 0, true, Covariate.Type.CATEGORICAL)));
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
            }
        });

        // File > Export > Data and analyses with the default fields, the covariate among them
        final File csv = new File(folder.getRoot(), "diagnostic.csv");
        ExportAnalysisDataWizard data = open(new ExportAnalysisDataAction(true), ExportAnalysisDataWizard.class);
        later(finish(data));
        chooseFile(csv);
        waitFor("the data file", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls until the file exists and holds two lines, the header and the row of the
                // study.
                return csv.exists() && Files.readAllLines(csv.toPath()).size() == 2;
            }
        });
        String line = Files.readAllLines(csv.toPath()).get(1);
        // The study's row is there and ends with a comma, the empty value of the covariate that
        // has no category.
        assertTrue(line, line.contains(",Smith 2001,") && line.endsWith(","));
    }

    @Test
    public void importStudiesKeepsSpacesAndEscapedCharactersOfCharacteristics() throws Exception {
        // The methods hold a bold run inside the text and an escaped less-than sign.
        File file = write("studies.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><STUDIES>"
                + "<STUDY NAME=\"Lee 2010\" DATA_SOURCE=\"PUB\" YEAR=\"2010\" SECTION=\"INCLUDED_STUDIES\">"
                + "<REFERENCE TYPE=\"JOURNAL_ARTICLE\"><AU>Lee K</AU><TI>Heparin</TI></REFERENCE>"
                + "<CHARACTERISTICS><CHAR_METHODS><P>Randomised <B>double</B> blind, p &lt; 0.05</P></CHAR_METHODS>"
                + "</CHARACTERISTICS></STUDY></STUDIES>");
        assertEquals("1 Studies imported.", importStudies(file));

        String methods = review.getIncludedStudies().getStudy("Lee 2010").getCharacteristic().getField("CHAR_METHODS").getText();
        // Converted to plain text and trimmed, the methods must keep the spaces on both sides of
        // the bold word and show the escaped sign as "<".
        assertEquals("Randomised double blind, p < 0.05", Html.htmlToPlain(methods).trim());
    }

    @Test
    public void importStudiesReplacesCharacteristicThatDiffersOnlyByALineBreak() throws Exception {
        // the study is the same in the review and the file, but the review's methods hold a
        // self-closed line break that the imported methods lack
        onEdt(new Runnable() {
            public void run() {
                Study smith = review.getIncludedStudies().getStudy("Smith 2001");
                smith.getYear().setText("2001");
                smith.getCharacteristic().getField("CHAR_METHODS").setText("<p>Randomised trial<br/> of adults</p>");
            }
        });
        File file = write("studies.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><STUDIES>"
                + "<STUDY NAME=\"Smith 2001\" DATA_SOURCE=\"PUB\" YEAR=\"2001\" SECTION=\"INCLUDED_STUDIES\">"
                + "<REFERENCE TYPE=\"JOURNAL_ARTICLE\"><AU>Smith J, Brown A</AU>"
                + "<TI>Aspirin for the prevention of stroke</TI><SO>Lancet</SO><YR>2001</YR></REFERENCE>"
                + "<CHARACTERISTICS><CHAR_METHODS><P>Randomised trial of adults</P></CHAR_METHODS></CHARACTERISTICS></STUDY>"
                + "<STUDY NAME=\"Wong 2012\" DATA_SOURCE=\"PUB\" YEAR=\"2012\" SECTION=\"EXCLUDED_STUDIES\">"
                + "<REFERENCE TYPE=\"JOURNAL_ARTICLE\"><AU>Wong L</AU><TI>Warfarin</TI></REFERENCE></STUDY></STUDIES>");
        assertEquals("2 Studies imported.", importStudies(file));

        String methods = review.getIncludedStudies().getStudy("Smith 2001").getCharacteristic().getField("CHAR_METHODS").getText();
        // The methods from the file replace those of the review, although the two differ only by
        // the line break.
        assertTrue(methods, methods.contains("Randomised trial of adults"));
    }
}
