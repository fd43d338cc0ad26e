package org.talrilix.revman5.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsbase.util.export.VectorGraphicsTransferable;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsio.ps.EPSGraphics2D;
import org.freehep.graphicsio.svg.SVGGraphics2D;
import org.freehep.graphicsio.swf.SWFGraphics2D;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManSaveFileChooser;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.renderer.graphics.DiaForestPlot;
import org.talrilix.revman5.renderer.graphics.ForestPlot;
import org.talrilix.revman5.renderer.graphics.FunnelPlot;
import org.talrilix.revman5.renderer.graphics.Plot;
import org.talrilix.revman5.renderer.graphics.SROCPlot;
import org.talrilix.revman5.utility.Html;

/**
 * Dialog showing a plot of a numeric outcome (forest or funnel plot) or of a diagnostic analysis
 * (forest or SROC plot). The drawing settings of the plot type can be switched on and off, and the
 * plot can be saved as SVG, EMF, EPS, PDF, SWF or PNG, or copied to the clipboard.
 */
public class PlotDialog extends DocumentDialog implements ActionListener {
    private Figure.Type type;
    private NumericOutcome outcome;
    private Analysis analysis;

    private JPanel mainPanel;
    private JScrollPane plotPane;
    private Plot plot;
    private LinkedHashMap<Figure.Setting, JCheckBox> checkBoxes = new LinkedHashMap<>();

    /**
     * Opens a forest or funnel plot of a numeric outcome.
     *
     * @param type         the plot type
     * @param outcome      the outcome
     * @param showRobTable whether the forest plot starts with the risk of bias table
     */
    public PlotDialog(Figure.Type type, NumericOutcome outcome, boolean showRobTable) {
        // The private constructor does not draw, so the plot is drawn once, with the risk of bias
        // choice applied. That setting has a box only for plot types that offer it.
        this(type, outcome, null, outcome);
        if (checkBoxes.containsKey(Figure.Setting.SHOW_ROB_TABLE)) {
            checkBoxes.get(Figure.Setting.SHOW_ROB_TABLE).setSelected(showRobTable);
        }
        updatePlot();
    }

    /**
     * Opens a forest or SROC plot of a diagnostic analysis.
     *
     * @param type     the plot type
     * @param analysis the analysis
     */
    public PlotDialog(Figure.Type type, Analysis analysis) {
        this(type, null, analysis, analysis);
        updatePlot();
    }

    private PlotDialog(Figure.Type type, NumericOutcome outcome, Analysis analysis, DocumentSection section) {
        // The id holds the type, so the plots of one section can be open side by side
        super(section.getDocument(), "plot" + type.name() + section.getSysId(),
                type + " (" + Html.htmlToPlain(section.toString()) + ")", type.getIcon());
        // one name for the stored size and position of all plot dialogs
        setName("plot");
        this.type = type;
        this.outcome = outcome;
        this.analysis = analysis;
        // the dialog closes when its section is removed
        documentSection = section;
        section.getDocument().addDocumentListener(this);

        // Three check boxes per row, with as many rows as the plot type has settings.
        JPanel optionsPanel = new JPanel(new GridLayout(0, 3));
        for (Figure.Setting setting : Figure.Setting.getSettingsForFigureType(type)) {
            JCheckBox checkBox = new JCheckBox(setting.toString(), setting.getDefaultValue());
            checkBox.addActionListener(this);
            checkBoxes.put(setting, checkBox);
            optionsPanel.add(checkBox);
        }
        plotPane = new JScrollPane();
        plotPane.getViewport().setBackground(Color.WHITE);
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(optionsPanel, BorderLayout.NORTH);
        mainPanel.add(plotPane, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(800, 500));

        addComponent(new ToolBarButton(new SaveAction()));
        addComponent(new ToolBarButton(new CopyAction()));
        hideCancelButton();
        setResizable(true);
        setMaximizable(true);
        setSize(800, 550);
    }

    private boolean isSelected(Figure.Setting setting) {
        JCheckBox checkBox = checkBoxes.get(setting);
        // A setting without a box falls back on its default, so createPlot can ask for any setting
        // whatever the plot type.
        return checkBox != null ? checkBox.isSelected() : setting.getDefaultValue();
    }

    /**
     * Creates the plot for the type and the selected settings.
     *
     * @return the plot, or null if the type cannot be drawn for the section
     */
    Plot createPlot() {
        if (outcome != null) {
            switch (type) {
                case INT_FOREST_PLOT:
                    return new ForestPlot(outcome, 16, true, false,
                            isSelected(Figure.Setting.SHOW_RAW_DATA_COLUMNS),
                            isSelected(Figure.Setting.SHOW_WEIGHT_COLUMN),
                            isSelected(Figure.Setting.SHOW_EFFECT_SIZE_COLUMN),
                            isSelected(Figure.Setting.SHOW_MORE_DECIMALS),
                            isSelected(Figure.Setting.SHOW_ROB_TABLE));
                case FUNNEL_PLOT:
                    return new FunnelPlot(outcome,
                            isSelected(Figure.Setting.SHOW_EFFECT_ESTIMATE),
                            isSelected(Figure.Setting.SHOW_CI_LINES),
                            isSelected(Figure.Setting.DISTINGUISH_SUBGROUPS),
                            isSelected(Figure.Setting.SHOW_STUDY_NAMES));
                default:
                    // Other types give null, which leaves the plot pane empty; Save and Copy then
                    // do nothing.
                    return null;
            }
        }
        switch (type) {
            case DIA_FOREST_PLOT:
                return new DiaForestPlot(analysis, 16);
            case SROC_PLOT:
                return new SROCPlot(analysis,
                        isSelected(Figure.Setting.SHOW_STUDY_NAMES),
                        isSelected(Figure.Setting.SHOW_AUTOGENERATED_NUM_FOR_STUDY_NAMES),
                        isSelected(Figure.Setting.LABEL_SROC_CURVES),
                        analysis.getType() == Analysis.Type.SINGLE && isSelected(Figure.Setting.SHOW_SINGLE_TEST_SROC_LEGEND));
            default:
                return null;
        }
    }

    /**
     * Draws the plot again with the selected settings.
     */
    private void updatePlot() {
        // a setting depending on another applies only while that one is selected
        for (Figure.Setting setting : checkBoxes.keySet()) {
            // Checked before the plot is made, so the enabled states match the plot that is drawn.
            if (setting.getDependendOn() != null && checkBoxes.containsKey(setting.getDependendOn())) {
                checkBoxes.get(setting).setEnabled(checkBoxes.get(setting.getDependendOn()).isSelected());
            }
        }
        plot = createPlot();
        plotPane.setViewportView(plot);
    }

    public void actionPerformed(ActionEvent e) {
        updatePlot();
    }

    /**
     * Writes the plot to the file in the format of its extension (svg, emf, eps, pdf, swf or
     * png).
     *
     * @param file the file
     * @throws IOException if the file cannot be written or the extension is none of these
     */
    void exportPlot(File file) throws IOException {
        String name = file.getName().toLowerCase();
        // The extension keeps its dot and is lower-cased, so "Plot.PDF" gives ".pdf". A name
        // without a dot gives "" and ends in the IOException below.
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        // Needs a plot; SaveAction only calls this when there is one.
        Dimension size = plot.getPreferredSize();
        VectorGraphics g = null;
        if (".svg".equals(extension)) {
            g = new SVGGraphics2D(file, size);
        } else if (".emf".equals(extension)) {
            g = new EMFGraphics2D(file, size);
        } else if (".eps".equals(extension)) {
            g = new EPSGraphics2D(file, size);
        } else if (".pdf".equals(extension)) {
            g = new PDFGraphics2D(file, size);
        } else if (".swf".equals(extension)) {
            g = new SWFGraphics2D(file, size);
        }
        if (g != null) {
            // The page is filled white first so the plot is drawn on a white background.
            g.startExport();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, size.width, size.height);
            g.setColor(Color.BLACK);
            plot.paint(g, size);
            g.endExport();
        } else if (".png".equals(extension)) {
            // BufferedImage rejects a width or height of zero, so an empty 0 x 0 plot gives a 1 x
            // 1 image. TYPE_INT_RGB has no alpha and starts black, hence the white fill.
            BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, size.width, size.height);
            graphics.setColor(Color.BLACK);
            plot.paint(graphics, size);
            graphics.dispose();
            ImageIO.write(image, "png", file);
        } else {
            // The message is only the file name; SaveAction puts the error text in front of it.
            throw new IOException(file.getName());
        }
    }

    private class SaveAction extends AbstractAction {
        public SaveAction() {
            super(Application.getString("ACT_SAVE_AS"), Images.SAVE_ICON);
        }

        public void actionPerformed(ActionEvent e) {
            JFileChooser fileChooser = new RevManSaveFileChooser(type.toString(), new DocumentManager.ExtensionFileFilter[]{
                    new DocumentManager.SvgFileFilter(), new DocumentManager.EmfFileFilter(), new DocumentManager.EpsFileFilter(),
                    new DocumentManager.PdfFileFilter(), new DocumentManager.SwfFileFilter(), new DocumentManager.PngFileFilter()});
            // Without a plot the file chooser is not even shown.
            if (plot != null && fileChooser.showSaveDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
                try {
                    exportPlot(fileChooser.getSelectedFile());
                } catch (IOException exception) {
                    windowManager.showError(Application.getString("ERR_SAVE_FILE_ERROR")
                            + (exception.getMessage() != null ? " " + exception.getMessage() : ""));
                }
            }
        }
    }

    private class CopyAction extends AbstractAction {
        public CopyAction() {
            super(Application.getString("ACT_COPY"), Images.COPY_ICON);
        }

        public void actionPerformed(ActionEvent e) {
            if (plot != null) {
                // The plot goes to the clipboard as vector graphics, not as an image.
                Application.getClipboardManager().setContents(new VectorGraphicsTransferable(plot));
            }
        }
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    protected String getHelpId() {
        return Help.PLOT_DIALOG_HELP_ID != null ? Help.PLOT_DIALOG_HELP_ID : super.getHelpId();
    }
}
