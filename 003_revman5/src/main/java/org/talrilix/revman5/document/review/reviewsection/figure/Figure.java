/*
 * Models one figure of a review: an image plus caption, per-figure boolean settings and file
 * naming. For every type except OTHER, the image is drawn from a referenced data section: a
 * numeric outcome, a diagnostic analysis or the review's quality items. OTHER keeps the image the
 * user supplies. Type fixes whether the image is redrawn, which review kinds may hold it and how
 * it is coloured, and Setting lists the per-type options with their defaults. Changes funnel into
 * markModified, which redraws the image and, while the caption still equals the generated text,
 * the caption too, before notifying the base section. As a document listener, the figure schedules
 * a delayed markModified when its referenced data, or the quality items for forest plots, change.
 */
package org.talrilix.revman5.document.review.reviewsection.figure;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.figure.CntSwapFiguresAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.DeleteFigureAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.EditFigureAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.EditFigurePropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.MoveFigureDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.MoveFigureUpAction;
import org.talrilix.revman5.gui.component.ImagePanel;
import org.talrilix.revman5.gui.menu.context.review.FigureContextMenu;
import org.talrilix.revman5.renderer.graphics.DiaForestPlot;
import org.talrilix.revman5.renderer.graphics.ForestPlot;
import org.talrilix.revman5.renderer.graphics.FunnelPlot;
import org.talrilix.revman5.renderer.graphics.Plot;
import org.talrilix.revman5.renderer.graphics.Quadas2QualityGraphPlot;
import org.talrilix.revman5.renderer.graphics.Quadas2QualityTablePlot;
import org.talrilix.revman5.renderer.graphics.QualityGraphPlot;
import org.talrilix.revman5.renderer.graphics.QualityTablePlot;
import org.talrilix.revman5.renderer.graphics.SROCPlot;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * A figure.
 */
public class Figure extends ReviewSection implements DocumentListener, LinkableIdSection {

    /**
     * Constructor arguments after the two resource strings are, in order: generated, embedded,
     * intmet, dia, refSectionRequired, icon and trueColor. OTHER is the only constant with
     * generated false, so only its image is kept as supplied. All other constants are redrawn by
     * generateImage.
     */
    public enum Type {
        INT_FOREST_PLOT(Application.getString("FIG_FOREST_PLOT"), Application.getString("FIG_INT_FOREST_PLOT_DESC"), true, true, true, false, true, Images.FOREST_PLOT_ICON, false),
        DIA_FOREST_PLOT(Application.getString("FIG_FOREST_PLOT"), Application.getString("FIG_DIA_FOREST_PLOT_DESC"), true, true, false, true, true, Images.FOREST_PLOT_ICON, false),
        FUNNEL_PLOT(Application.getString("FIG_FUNNEL_PLOT"), Application.getString("FIG_FUNNEL_PLOT_DESC"), true, true, true, false, true, Images.FUNNEL_PLOT_ICON, false),
        SROC_PLOT(Application.getString("FIG_SROC_PLOT"), Application.getString("FIG_SROC_PLOT_DESC"), true, true, false, true, true, Images.SROC_PLOT_ICON, false),
        INT_QUALITY_GRAPH_PLOT(Application.getString("FIG_INT_QUALITY_GRAPH_PLOT"), Application.getString("FIG_INT_QUALITY_GRAPH_PLOT_DESC"), true, true, true, false, false, Images.QUALITY_GRAPH_PLOT_ICON, false),
        DIA_QUALITY_GRAPH_PLOT(Application.getString("FIG_DIA_QUALITY_GRAPH_PLOT"), Application.getString("FIG_DIA_QUALITY_GRAPH_PLOT_DESC"), true, true, false, true, false, Images.QUALITY_GRAPH_PLOT_ICON, false),
        INT_QUALITY_TABLE_PLOT(Application.getString("FIG_INT_QUALITY_TABLE_PLOT"), Application.getString("FIG_INT_QUALITY_TABLE_PLOT_DESC"), true, true, true, false, false, Images.QUALITY_TABLE_PLOT_ICON, true),
        DIA_QUALITY_TABLE_PLOT(Application.getString("FIG_DIA_QUALITY_TABLE_PLOT"), Application.getString("FIG_DIA_QUALITY_TABLE_PLOT_DESC"), true, true, false, true, false, Images.QUALITY_TABLE_PLOT_ICON, true),
        FLOWCHART(Application.getString("FIG_FLOWCHART"), Application.getString("FIG_FLOWCHART_DESC"), true, true, true, true, false, Images.FLOWCHART_ICON, true),
        PRISMA(Application.getString("FIG_PRISMA"), Application.getString("FIG_PRISMA_DESC"), true, true, true, true, false, Images.PRISMA_ICON, true),
        OTHER(Application.getString("FIG_OTHER"), Application.getString("FIG_OTHER_DESC"), false, true, true, true, false, Images.FIGURE_ICON, true);

        /**
         * Display label from the application's string resources; toString returns it, so it also
         * appears in default file names.
         */
        private String label;
        private String description;
        private boolean generated;
        private boolean embedded;
        private boolean intmet;
        private boolean dia;
        private boolean refSectionRequired;
        private ImageIcon icon;
        /**
         * Selects the BufferedImage kind in createImage: an RGB image when true, an
         * indexed-palette image when false.
         */
        private boolean trueColor;
    
        Type(String label, String description, boolean generated, boolean embedded, boolean intmet, boolean dia, boolean refSectionRequired, ImageIcon icon, boolean trueColor) {
            this.label = label;
            this.description = description;
            this.generated = generated;
            this.embedded = embedded;
            this.intmet = intmet;
            this.dia = dia;
            this.refSectionRequired = refSectionRequired;
            this.icon = icon;
            this.trueColor = trueColor;
        }

        public String toString() { return label; }

        public boolean isGenerated() { return generated; }
        public boolean isEmbedded() { return embedded; }
        public boolean isIntMetType() { return intmet; }
        public boolean isDiaType() { return dia; }
        
        /**
         * A type is allowed when the review kind matches its intmet or dia flag. OTHER, FLOWCHART
         * and PRISMA are accepted for any document, even one that is neither review kind. Example:
         * SROC_PLOT in an IntMetReview has intmet false and is none of the three, so the result is
         * false.
         */
        public boolean isSupportedFor(Document document) { 
            if (document instanceof IntMetReview && intmet)
                return true;
            if (document instanceof DiagnosticReview && dia)
                return true;
            if (this == OTHER || this == FLOWCHART || this == PRISMA)
                return true;
            return false;
        }
        
        public boolean isRefSectionRequired() { return refSectionRequired; }
        public ImageIcon getIcon() { return icon; }
        public String getDescription() { return description; }
        public boolean isTrueColor() { return trueColor; }

        /**
         * Removes the first "INT_", then the first "DIA_", so the stored attribute is shared by
         * both review kinds. Examples: INT_FOREST_PLOT gives FOREST_PLOT, DIA_QUALITY_TABLE_PLOT
         * gives QUALITY_TABLE_PLOT, and PRISMA is unchanged. findByTypeAttribute reverses this
         * using the document's kind.
         */
        public String getTypeAttribute() { return name().replaceFirst("INT_", "").replaceFirst("DIA_", ""); }


        /**
         * Returns a figure type corresponding to a type attribute value. In most cases this
         * is simply a type with such a name, but values such as FOREST_PLOT correspond to
         * different types depending on what type of review it belongs to.
         */
        public static Type findByTypeAttribute(String typeAttr, Document document) {
            // Scans constants in declaration order and returns on the first hit. "FUNNEL_PLOT"
            // matches by exact name. "FOREST_PLOT" matches INT_FOREST_PLOT only inside an
            // IntMetReview and DIA_FOREST_PLOT only inside a DiagnosticReview. An unknown
            // attribute, or a prefixed type in a document of neither kind, ends in the null below.
            for (Type type: values())
                if (type.name().equals(typeAttr))
                    return type;
                else if (document instanceof IntMetReview && type.name().equals("INT_" + typeAttr))
                    return type;
                else if (document instanceof DiagnosticReview && type.name().equals("DIA_" + typeAttr))
                    return type;
            return null;
        }
    }


    public enum FileType {
        PNG, JPG, SVG;

        /**
         * Lower-case form, such as "png", is used as the extension when building file names.
         */
        public String toString() { return name().toLowerCase(); }
    
        /**
         * The extension check is case-insensitive, so "Chart.JPG" gives JPG. A null name, a name
         * without an extension, or any other extension such as ".jpeg" or ".gif" falls back to
         * PNG.
         */
        public static FileType getType(String fileName) {
            if (fileName != null) {
                fileName = fileName.toLowerCase();
                if (fileName.endsWith(".jpg"))
                    return JPG;
                else if (fileName.endsWith(".png"))
                    return PNG;
                else if (fileName.endsWith(".svg"))
                    return SVG;
            }
            return PNG;
        };
    }
    

    /**
     * Each constant holds its label, the figure types it applies to, its default value and a
     * setting it depends on. Each argument is evaluated once, when the enum is initialised.
     * SHOW_ROB_TABLE's default therefore captures the application setting's value at that moment
     * and does not follow later changes to it.
     */
    public enum Setting {
        DISTINGUISH_SUBGROUPS(Application.getString("FIG_DISTINGUISH_SUBGROUPS"), new Type[] { Type.FUNNEL_PLOT }, true, null),
        SHOW_EFFECT_ESTIMATE(Application.getString("FIG_SHOW_EFFECT_ESTIMATE"), new Type[] { Type.FUNNEL_PLOT }, true, null),
        SHOW_CI_LINES(Application.getString("FIG_SHOW_CI_LINES"), new Type[] { Type.FUNNEL_PLOT }, true, null),
        SHOW_STUDY_NAMES(Application.getString("FIG_SHOW_STUDY_NAMES"), new Type[] { Type.FUNNEL_PLOT, Type.SROC_PLOT }, false, null),
        /**
         * SHOW_STUDY_NAMES is named in this constant's arguments, so it must stay declared above
         * it; Java rejects a forward reference to an enum constant here.
         */
        SHOW_AUTOGENERATED_NUM_FOR_STUDY_NAMES(Application.getString("FIG_SHOW_AUTOGENERATED_NUM_FOR_STUDY_NAMES"), new Type[] { Type.FUNNEL_PLOT, Type.SROC_PLOT }, false, SHOW_STUDY_NAMES),
        LABEL_SROC_CURVES(Application.getString("FIG_LABEL_SROC_CURVES"), new Type[] { Type.SROC_PLOT }, false, null),
        SHOW_RAW_DATA_COLUMNS(Application.getString("FIG_SHOW_RAW_DATA_COLUMNS"), new Type[] { Type.INT_FOREST_PLOT }, true, null),
        SHOW_WEIGHT_COLUMN(Application.getString("FIG_SHOW_WEIGHT_COLUMN"), new Type[] { Type.INT_FOREST_PLOT }, true, null),
        SHOW_EFFECT_SIZE_COLUMN(Application.getString("FIG_SHOW_EFFECT_SIZE_COLUMN"), new Type[] { Type.INT_FOREST_PLOT }, true, null),
        SHOW_MORE_DECIMALS(Application.getString("FIG_SHOW_MORE_DECIMALS"), new Type[] { Type.INT_FOREST_PLOT }, false, null),
        SHOW_SINGLE_TEST_SROC_LEGEND(Application.getString("FIG_SHOW_SINGLE_TEST_SROC_LEGEND"), new Type[] { Type.SROC_PLOT }, false, null),
        SHOW_STUDY_NUMBER_ON_QUALITY_GRAPH_PLOT(Application.getString("FIG_SHOW_STUDY_NUMBER_ON_QUALITY_GRAPH_PLOT"), new Type[] { Type.DIA_QUALITY_GRAPH_PLOT }, false, null),
        FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS(Application.getString("FIG_FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS"), new Type[] { Type.DIA_QUALITY_GRAPH_PLOT, Type.DIA_QUALITY_TABLE_PLOT }, false, null),
        SHOW_ROB_TABLE(Application.getString("FIG_SHOW_ROB_TABLE"), new Type[] { Type.INT_FOREST_PLOT }, Settings.Setting.SHOW_ROB_IN_FOREST_PLOTS.getBooleanValue(), null);

        private String label;
        private Type[] types;
        private boolean defaultValue;
        /**
         * Another setting this one depends on, or null; it is only stored and returned here.
         */
        private Setting dependendOn;

        Setting(String label, Type[] types, boolean defaultValue, Setting dependendOn) {
            this.label = label;
            this.types = types;
            this.defaultValue = defaultValue;
            this.dependendOn = dependendOn;
        }
    
        public String toString() { return label; }
        public boolean getDefaultValue() { return defaultValue; }
        public Setting getDependendOn() { return dependendOn; }

        /**
         * Only two settings can be disabled. DISTINGUISH_SUBGROUPS is off when the outcome has no
         * subgroups. SHOW_CI_LINES is off for random-effects outcomes, or when totals are not YES.
         * When the figure has no outcome, both stay enabled, as does every other setting.
         */
        public boolean isEnabled(Figure figure) {
            if (this == DISTINGUISH_SUBGROUPS) {
                NumericOutcome outcome = figure.getOutcome();
                if (outcome != null && !outcome.hasSubgroups())
                    return false;
            } else if (this == SHOW_CI_LINES) {
                NumericOutcome outcome = figure.getOutcome();
                if (outcome != null && (outcome.isRandom() || outcome.getTotals() != NumericOutcome.Totals.YES))
                    return false;
            }
            return true;
        }

        /**
         * The result follows Setting declaration order, one entry per matching type. Example:
         * FUNNEL_PLOT yields DISTINGUISH_SUBGROUPS, SHOW_EFFECT_ESTIMATE, SHOW_CI_LINES,
         * SHOW_STUDY_NAMES and SHOW_AUTOGENERATED_NUM_FOR_STUDY_NAMES. Types named by no setting,
         * such as OTHER or DIA_FOREST_PLOT, get an empty list.
         */
        public static ArrayList<Setting> getSettingsForFigureType(Type imageType) {
            ArrayList<Setting> settings = new ArrayList<>();
            for (Setting setting: values())
                for (Type type: setting.types)
                    if (type == imageType)
                        settings.add(setting);
            return settings;
        }
    }
    

    /**
     * Number used in toString, in the "FIG-" unique id and for ordering by FigureComparator.
     */
    private int id;
    private Type type;
    private FileType fileType;
    private String fileName;
    private ReviewField caption; // caption
    /**
     * True while the caption text equals the generated caption. It is recomputed on every caption
     * setText, and markModified regenerates the caption only while it holds.
     */
    private boolean captionGenerated;
    /**
     * May be null until getImage generates it; the copy constructor and readImage replace it
     * directly.
     */
    protected BufferedImage image; // image
    /**
     * Held softly. Once nothing else keeps the referenced section strongly reachable, the
     * reference may be cleared and getRefSection then returns null.
     */
    private SoftReference<DocumentSection> refSection; // outcome, analysis or quality items
    /**
     * Holds only values set explicitly. A missing key means getSetting falls back to the setting's
     * default.
     */
    private HashMap<Setting, Boolean> settings;
    private boolean shortVersion; // short version flag
    /**
     * Temporary copy of the image on disk, written by writeLocalFile and removed by
     * deleteLocalFile.
     */
    private File localFile; // a real file - only used at runtime

    
    public static final String FIGURE_ID_PREFIX = "FIG-";
    /**
     * Limits checked by validate and getImageInfo; a larger user-supplied image produces a
     * warning.
     */
    public static final int MAX_WIDTH = 1000;
    public static final int MAX_HEIGHT = 2000;
  
    /**
     * Creates a figure.
     * @param id Figure id
     * @param type Figure type
     * @param fileName File name
     * @param image The image
     */
    public Figure(ReviewSection parent, int id, Type type, FileType fileType, String fileName, BufferedImage image, String caption, DocumentSection refSection) {
        // The parent must be given before anything below reads the review or the document through
        // it.
        super(parent);
        this.id = id;
        this.type = type;
        this.fileType = fileType;
        this.fileName = fileName;
        this.image = image;
        // For the four quality plot types, the refSection argument is replaced by the review's
        // quality items. This happens only when a parent exists to supply the review.
        if ((type == Type.INT_QUALITY_GRAPH_PLOT || type == Type.DIA_QUALITY_GRAPH_PLOT || type == Type.INT_QUALITY_TABLE_PLOT || type == Type.DIA_QUALITY_TABLE_PLOT) && parent != null)
            refSection = parent.getReview().getQualityItems();
        // Assigned before the caption is created and set, because the caption's setText override
        // builds the generated caption from this reference to compare against.
        this.refSection = new SoftReference<>(refSection);
        settings = new HashMap<>();
        // The override recomputes captionGenerated before storing each new text. For DIA quality
        // plots in a QUADAS-2 review, the QUADAS-2 captions are the reference; otherwise the
        // static generateCaption result is. Typing any other text clears the flag and stops
        // automatic regeneration. Setting the exact generated text again turns it back on.
        this.caption = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false) {
            public void setText(String text, Object source, boolean undoOrRedo) {
                DocumentSection documentSection = getDocumentSection();
                if (documentSection instanceof Figure) {
                    Figure figure = (Figure)documentSection;
                    if (isQuadas2() && figure.getType() == Figure.Type.DIA_QUALITY_GRAPH_PLOT)
                        figure.captionGenerated = text != null && text.equals(Application.getString("FIG_QUADAS2_QUALITY_GRAPH_PLOT_CAPT"));
                    else if (isQuadas2() && figure.getType() == Figure.Type.DIA_QUALITY_TABLE_PLOT)
                        figure.captionGenerated = text != null && text.equals(Application.getString("FIG_QUADAS2_QUALITY_TABLE_PLOT_CAPT"));
                    else
                        figure.captionGenerated = text != null && text.equals(Figure.generateCaption(figure.getType(), figure.getRefSection()));
                }
                super.setText(text, source, undoOrRedo);
            }
        };
        // Sets the initial text through the override above, so captionGenerated is correct from
        // the start; with a null caption the flag stays false.
        if (caption != null)
            this.caption.setText(caption);
        shortVersion = true;
        // Only figures attached to a document are registered for change events; parentless
        // figures, such as copies or the id carrier in setId, are not.
        Document document = getDocument();
        if (document != null)
            getDocument().addDocumentListener(this);
    }

    /**
     * Builds a parentless copy with id 0 that refers to the same data section. A generated type
     * has its image drawn again. Otherwise the source raster is duplicated with copyData, so later
     * pixel changes to either image do not affect the other. The short version flag and the notes
     * text are carried over as well.
     */
    public Figure(Figure figure) {
        this(null, 0, figure.getType(), figure.getFileType(), figure.getFileName(), null, figure.getCaption().getText(), figure.getRefSection());
        shortVersion = figure.isShortVersion();
        if (type.isGenerated())
            generateImage();
        else if (figure.getImage() != null)
            image = new BufferedImage(figure.getImage().getColorModel(), figure.getImage().copyData(null), false, null);
        setNotes(figure.getNotes().getText());
    }

    /**
     * Returns the id of the figure.
     * @return Figure id
     */
    public int getId() {
        return id;
    }

    /**
     * Set figure id.
     * @param id Figure id
     */
    public void setId(int id) {
        // Link updating is on by default; setId(int, boolean) skips it when the caller handles
        // links itself.
        setId(id, true);
    }

    /**
     * Set figure id.
     * @param id Figure id
     * @param updateLinks Updates all links to the section with the new id
     */
    public void setId(int id, boolean updateLinks) {
        // No-op when the id is unchanged, so no links are touched and nothing is marked modified.
        if (this.id != id) {
            // Link.updateLinks receives this figure together with a throwaway parentless figure
            // carrying only the new id. The id field still holds the old value at this point,
            // because it is assigned only after this call.
            if (updateLinks)
                Link.updateLinks(this, new Figure(null, id, null, null, null, null, null, null));
            this.id = id;
            markModified(2);
        }
    }

    /**
     * Return the full unique figure id.
     * @return full id
     */
    public String getUniqueId() {
        // The "FIG-" prefix followed by the id as formatted by Formatting.get2DigitId.
        return FIGURE_ID_PREFIX + Formatting.get2DigitId(id);
    }

    /**
     * Parses a full id and returns an id without a prefix string.
     * @param id full id
     * @return id
     */
    public static String parseUniqueId(String id) {
        // Removes the first occurrence of the prefix and returns the rest as a string. Text
        // without the prefix comes back unchanged, and a null id throws NullPointerException.
        return id.replaceFirst(FIGURE_ID_PREFIX, "");
    }

    /**
     * Returns the figure type.
     * @return Figure type
     */
    public Type getType() {
        return type;
    }
 
    /**
     * Set figure type.
     * @param type Figure type
     */
    public void setType(Type type) {
        // Goes through markModified, so a generated type's image is redrawn for the new type.
        if (type != this.type) {
            this.type = type;
            markModified();
        }
    }
 
    /**
     * Returns the figure file type.
     * @return Figure file type
     */
    public FileType getFileType() {
        return fileType;
    }

    /**
     * Set figure file type.
     * @param fileType Figure file type
     */
    public void setFileType(FileType fileType) {
        if (fileType != this.fileType) {
            this.fileType = fileType;
            markModified();
        }
    }

    /**
     * Returns the file name.
     * @return File name.
     */
    public String getFileName() {
        // Appends the extension when the name does not already end with the file type text;
        // "forest" with PNG becomes "forest.png". The extended name is written back into the field
        // without calling markModified.
        if (fileName != null && fileName.length() > 0) {
            if (fileType != null && !fileName.toLowerCase().endsWith(fileType.toString()))
                fileName = fileName + "." + fileType;
            return fileName;
        } else {
            // With no stored name, the type's label plus the extension is used, for example the
            // funnel plot label followed by ".png". With no type or file type, the result is the
            // empty string.
            if (type != null && fileType != null)
                return type + "." + fileType;
            else
                return "";
        }
    }    
    
    /**
     * Set file name.
     * @param fileName File name
     */
    public void setFileName(String fileName) {
        // The argument must be non-null, since equals is called on it.
        if (!fileName.equals(this.fileName)) {
            this.fileName = fileName;
            markModified();
        }
    }

    /**
     * Returns the caption text.
     * @return Caption
     */
    public ReviewField getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        // Passes through the caption's setText override, so captionGenerated is recomputed for the
        // new text.
        this.caption.setText(caption);
    }

    private boolean isQuadas2() {
        return (getReview() instanceof DiagnosticReview) && ((DiagnosticReview)getReview()).isQuadas2();
    }

    /**
     * Writes the same texts the caption override compares against, so after this call
     * captionGenerated is true.
     */
    public void generateCaption() {
        if (isQuadas2() && type == Type.DIA_QUALITY_GRAPH_PLOT)
            caption.setText(Application.getString("FIG_QUADAS2_QUALITY_GRAPH_PLOT_CAPT"));
        else if (isQuadas2() && type == Type.DIA_QUALITY_TABLE_PLOT)
            caption.setText(Application.getString("FIG_QUADAS2_QUALITY_TABLE_PLOT_CAPT"));
        else
            caption.setText(generateCaption(type, getRefSection()));
    }
    
    /**
     * Static, so the caption override and callers without a figure can build the text from a type
     * and a data section alone. A reference section of the wrong kind, or type OTHER, leaves the
     * text empty. The result is always wrapped in a paragraph, so those cases give an empty
     * paragraph.
     */
    public static String generateCaption(Type type, DocumentSection refSection) {
        String caption = "";
        switch (type) {
            case INT_FOREST_PLOT:
                // The outcome's comparison name and outcome name fill the two message
                // placeholders.
                if (refSection instanceof NumericOutcome) {
                    NumericOutcome outcome = (NumericOutcome)refSection;
                    caption = Formatting.formatMessage(Application.getString("FIG_INT_FOREST_PLOT_CAPT"), new String[] { outcome.getComparison().toString(), outcome.toString() });
                }
                break;
            case DIA_FOREST_PLOT:
                if (refSection instanceof Analysis) {
                    Analysis analysis = (Analysis)refSection;
                    Vector<Test> tests = analysis.getTests();
                    // With more than one test, the lower-cased "tests" label leads the list.
                    // Example: tests A and B give the label, a space, then "A, B"; a single test A
                    // gives just "A".
                    String testStr = tests.size() > 1 ? Application.getString("LBL_TESTS").toLowerCase() + " " : "";
                    Iterator<Test> i = tests.iterator();
                    while(i.hasNext()) {
                        Test test = i.next();
                        testStr += test + (i.hasNext() ? ", " : "");
                    }
                    caption = Formatting.formatMessage(Application.getString("FIG_DIA_FOREST_PLOT_CAPT"), testStr);
                }
                break;
            case FUNNEL_PLOT:
                if (refSection instanceof NumericOutcome) {
                    NumericOutcome outcome = (NumericOutcome)refSection;
                    caption = Formatting.formatMessage(Application.getString("FIG_FUNNEL_PLOT_CAPT"), new String[] { outcome.getComparison().toString(), outcome.toString() });
                }
                break;
            case SROC_PLOT:
                if (refSection instanceof Analysis) {
                    Analysis analysis = (Analysis)refSection;
                    Vector<Test> tests = analysis.getTests();
                    String testStr = tests.size() > 1 ? Application.getString("LBL_TESTS").toLowerCase() + " " : "";
                    Iterator<Test> i = tests.iterator();
                    while(i.hasNext()) {
                        Test test = i.next();
                        testStr += test + (i.hasNext() ? ", " : "");
                    }
                    caption = Formatting.formatMessage(Application.getString("FIG_SROC_PLOT_CAPT"), testStr);
                }
                break;
            case INT_QUALITY_GRAPH_PLOT:
                caption = Application.getString("FIG_INT_QUALITY_GRAPH_PLOT_CAPT");
                break;
            case DIA_QUALITY_GRAPH_PLOT:
                caption = Application.getString("FIG_DIA_QUALITY_GRAPH_PLOT_CAPT");
                break;
            case INT_QUALITY_TABLE_PLOT:
                caption = Application.getString("FIG_INT_QUALITY_TABLE_PLOT_CAPT");
                break;
            case DIA_QUALITY_TABLE_PLOT:
                caption = Application.getString("FIG_DIA_QUALITY_TABLE_PLOT_CAPT");
                break;
            case FLOWCHART:
                caption = Application.getString("FIG_FLOWCHART_CAPT");
                break;
            case PRISMA:
                caption = Application.getString("FIG_PRISMA_CAPT");
                break;
        }
        return Html.tag(HTML.Tag.P) + caption + Html.endTag(HTML.Tag.P);
    }

    /**
     * Returns the referred section - that is the dataset that was used for generation the figure.
     * @return ReferenceSection.
     */
    public DocumentSection getRefSection() {
        // Returns null when no section was given or the soft reference has been cleared.
        return (refSection != null) ? refSection.get() : null;
    }

    /**
     * Returns the referred outcome - that is the dataset that was used for generation the figure.
     * @return ReferenceOutcome.
     */
    public NumericOutcome getOutcome() {
        // Narrows the referenced section; any other kind, or a cleared reference, gives null.
        DocumentSection refSection = getRefSection();
        if (refSection instanceof NumericOutcome)
            return (NumericOutcome)refSection;
        return null;
    }

    /**
     * Returns the referred analysis - that is the dataset that was used for generation the figure.
     * @return Refferenced Analysis.
     */
    public Analysis getAnalysis() {
        DocumentSection refSection = getRefSection();
        if (refSection instanceof Analysis)
            return (Analysis)refSection;
        return null;
    }
    
    /**
     * Set referred section.
     * @param refSection ReferredSection
     */
    public void setRefSection(DocumentSection refSection) {
        // Compared by identity with the current target; a change marks the figure modified, which
        // redraws a generated image.
        if (refSection != getRefSection()) {
            this.refSection = new SoftReference<>(refSection);
            markModified();
        }
    }
    
    /**
     * Set referred outcome.
     * @param outcome ReferredOutcome
     */
    public void setOutcome(NumericOutcome outcome) {
        setRefSection(outcome);
    }

    /**
     * Set referred analysis.
     * @param analysis ReferredAnalysis
     */
    public void setAnalysis(Analysis analysis) {
        setRefSection(analysis);
    }

    /**
     * The explicitly stored value wins, then the setting's default, and a null setting gives
     * false.
     */
    public boolean getSetting(Setting setting) {
        if (settings.containsKey(setting))
            return settings.get(setting);
        return setting != null ? setting.getDefaultValue() : false;
    }

    /**
     * Returns a new map of the settings that apply to this type, with their effective values;
     * changing it does not change the figure. SHOW_SINGLE_TEST_SROC_LEGEND is included only for a
     * SINGLE analysis without a heterogeneity test. getEditPropertiesAction uses the map's size to
     * decide whether properties can be edited at all.
     */
    public HashMap<Setting, Boolean> getSettings() {
        boolean allowSingleTestSetting = false;
        DocumentSection documentSection = getRefSection();
        if (documentSection != null && (documentSection instanceof Analysis))
            allowSingleTestSetting = ((Analysis)documentSection).getType() == Analysis.Type.SINGLE && !((Analysis)documentSection).hasHeterogeneityTest();
        ArrayList<Setting> settings = Setting.getSettingsForFigureType(type);
        HashMap<Setting, Boolean> map = new HashMap<>();
        for (Setting setting: settings)
            if (setting != Setting.SHOW_SINGLE_TEST_SROC_LEGEND || (setting == Setting.SHOW_SINGLE_TEST_SROC_LEGEND && allowSingleTestSetting))
                map.put(setting, getSetting(setting));
        return map;
    }
    
    /**
     * Set figure setting.
     * @param setting Setting
     * @param value value
     */
    public void setSetting(Setting setting, boolean value) {
        // A setting not yet stored counts as a change even when the value equals its default. It
        // is then stored and the figure marked modified, and later getSetting calls return the
        // stored value.
        Boolean existingValue = settings.get(setting);
        if (existingValue == null || existingValue.booleanValue() != value)  {
            settings.put(setting, value);
            markModified();
        }
    }

    /**
     * Returns {@code true} if the section is in short version.
     * @return {@code true} if short version
     */
    public boolean isShortVersion() {
        return shortVersion;
    }

    /**
     * Sets if the section is in short version.
     * @param shortVersion {@code true} if short version
     */
    public void setShortVersion(boolean shortVersion) {
        if (shortVersion != this.shortVersion) {
            this.shortVersion = shortVersion;
            markModified();
        }
    }    

    /**
     * Returns the image, generating it first if needed.
     * @return Image
     */
    public BufferedImage getImage() {
        // Generates lazily for generated types. For OTHER, a null image stays null.
        if (image == null && type.isGenerated())
            generateImage();
        return image;
    }

    /**
     * Sets the image.
     * @param image Image
     */
    public void setImage(BufferedImage image) {
        // For generated types, markModified redraws the image right after it is assigned,
        // replacing the one passed in.
        if (image != this.image) {
            this.image = image;
            markModified();
        }
    }
    
    /**
     * Writes the image to a file.
     * @param file Destination file
     */
    public void writeImage(File file) throws IOException {
        try {
            // ImageIO reports a null image as IllegalArgumentException and a missing writer by
            // returning false; both become IOException so callers handle one failure type.
            if (!ImageIO.write(getImage(), fileType.name(), file))
                throw new IOException("No image writer for " + fileType);
        } catch(IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Writes the image to a byte array.
     */
    public byte[] writeImage() throws IOException {
        // Same conversion as writing to a file, but collected in memory and returned as the
        // encoded bytes.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(getImage(), fileType.name(), outputStream))
                throw new IOException("No image writer for " + fileType);
        } catch(IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
        return outputStream.toByteArray();
    }

    /**
     * Reads the image from byte array.
     */
    public void readImage(byte[] bytes) throws IOException {
        // Undecodable bytes make ImageIO.read return null. A 128-pixel white placeholder with a
        // border and a diagonal cross is then stored instead, so the figure keeps an image.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        try {
            image = ImageIO.read(inputStream);
            if (image == null) {
                int size = 128;
                image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = (Graphics2D)image.getGraphics();
                graphics.setPaint(Color.white);
                graphics.fillRect(0, 0, size, size);
                graphics.setPaint(Color.black);
                // Drawn to size - 1 so the right and bottom border lines fall on the last pixel
                // row and column inside the image.
                graphics.drawRect(0, 0, size - 1, size - 1);
                graphics.drawLine(0, 0, size - 1, size - 1);
                graphics.drawLine(0, size - 1, size - 1, 0);
                graphics.dispose();
            }
        } catch(OutOfMemoryError e) {
            throw new IOException();
        }
        markModified();
    }

    /**
     * Reads the image from a file.
     * @param file Source  file
     */
    public void readImage(File file) throws IOException {
        try {
            // Unlike the byte-array variant there is no placeholder: an unreadable file leaves the
            // image null. On OutOfMemoryError the previous image stays.
            image = ImageIO.read(file);
        } catch(OutOfMemoryError e) {
            throw new IOException();
        }
        markModified();
    }

    /**
     * Generates a generated graph.
     *
     * HACK: sets the type to PNG since all generated graphs are PNG
     */
    public void generateImage() {
        // A cleared or missing reference section makes the static method return null for the
        // data-driven types.
        image = generateImage(type, getRefSection(), getReview(), this);
        fileType = FileType.PNG;
    }

    /**
     * Generates a generated graph.
     */
    public static BufferedImage generateImage(Type type, DocumentSection refsection, Review review, Figure figure) {
        // Each case builds a plot component, creates an image at the plot's preferred size and
        // paints the plot into it. A null figure means all options come from Setting defaults.
        // Types without a case, FLOWCHART and PRISMA, leave the result null.
        BufferedImage image = null;
        switch (type) {
            case INT_FOREST_PLOT:
            case DIA_FOREST_PLOT: Plot forestPlot = null;
                                  // Both forest plot types accept either reference kind: a
                                  // NumericOutcome gets a ForestPlot and an Analysis gets a
                                  // DiaForestPlot.
                                  if (refsection instanceof NumericOutcome) {
                                      boolean showRobTable;
                                      if (figure != null) {
                                          // Without an explicit SHOW_ROB_TABLE value, the current
                                          // application setting is stored on the figure through
                                          // setSetting. Later generations then reuse the stored
                                          // value instead of reading the application setting
                                          // again.
                                          if (figure.settings.containsKey(Setting.SHOW_ROB_TABLE))
                                              showRobTable = figure.settings.get(Setting.SHOW_ROB_TABLE);
                                          else {
                                            figure.setSetting(Setting.SHOW_ROB_TABLE, Settings.Setting.SHOW_ROB_IN_FOREST_PLOTS.getBooleanValue());
                                            showRobTable = Settings.Setting.SHOW_ROB_IN_FOREST_PLOTS.getBooleanValue();
                                          }
                                      } else
                                          showRobTable = Settings.Setting.SHOW_ROB_IN_FOREST_PLOTS.getBooleanValue();
                                      forestPlot = new ForestPlot((NumericOutcome) refsection, 16, true, false, 
                                                        figure != null ? figure.getSetting(Setting.SHOW_RAW_DATA_COLUMNS) : Setting.SHOW_RAW_DATA_COLUMNS.getDefaultValue(),
                                                        figure != null ? figure.getSetting(Setting.SHOW_WEIGHT_COLUMN) : Setting.SHOW_WEIGHT_COLUMN.getDefaultValue(),
                                                        figure != null ? figure.getSetting(Setting.SHOW_EFFECT_SIZE_COLUMN) : Setting.SHOW_EFFECT_SIZE_COLUMN.getDefaultValue(),
                                                        figure != null ? figure.getSetting(Setting.SHOW_MORE_DECIMALS) : Setting.SHOW_MORE_DECIMALS.getDefaultValue(),
                                                        showRobTable, false);
                                  } else if (refsection instanceof Analysis)
                                      forestPlot = new DiaForestPlot((Analysis)refsection, 16);
                                  if (forestPlot != null) {
                                      Dimension size = forestPlot.getPreferredSize();
                                      // Plot types have trueColor false, so the result is an
                                      // indexed image filled with white before painting.
                                      image = createImage(size, type.isTrueColor(), Color.WHITE);
                                      Graphics2D graphics = (Graphics2D) image.getGraphics();
                                      forestPlot.paint(graphics, size);
                                  }        
                                break;
            case FUNNEL_PLOT: if (refsection instanceof NumericOutcome) {
                                  FunnelPlot funnelPlot = new FunnelPlot((NumericOutcome)refsection,
                                          figure != null ? figure.getSetting(Setting.SHOW_EFFECT_ESTIMATE) : Setting.SHOW_EFFECT_ESTIMATE.getDefaultValue(),
                                          figure != null ? figure.getSetting(Setting.SHOW_CI_LINES) : Setting.SHOW_CI_LINES.getDefaultValue(),
                                          figure != null ? figure.getSetting(Setting.DISTINGUISH_SUBGROUPS) : Setting.DISTINGUISH_SUBGROUPS.getDefaultValue(),
                                          figure != null ? figure.getSetting(Setting.SHOW_STUDY_NAMES) : Setting.SHOW_STUDY_NAMES.getDefaultValue());
                                  Dimension size = funnelPlot.getPreferredSize();
                                  image = createImage(size, type.isTrueColor(), Color.WHITE);
                                  Graphics2D graphics = (Graphics2D) image.getGraphics();
                                  funnelPlot.paint(graphics, size);
                              }
                              break;
            case SROC_PLOT: if (refsection instanceof Analysis) {
                                boolean showExtendedLegend = false;
                                // The extended legend is used only for a SINGLE analysis and only
                                // when a figure supplies the setting; otherwise it stays false.
                                if (figure != null && ((Analysis)refsection).getType() == Analysis.Type.SINGLE)
                                    showExtendedLegend = figure.getSetting(Figure.Setting.SHOW_SINGLE_TEST_SROC_LEGEND);
                                SROCPlot srocPlot = new SROCPlot((Analysis)refsection,
                                        figure != null ? figure.getSetting(Setting.SHOW_STUDY_NAMES) : Setting.SHOW_STUDY_NAMES.getDefaultValue(),
                                        figure != null ? figure.getSetting(Setting.SHOW_AUTOGENERATED_NUM_FOR_STUDY_NAMES) : Setting.SHOW_AUTOGENERATED_NUM_FOR_STUDY_NAMES.getDefaultValue(),
                                        figure != null ? figure.getSetting(Setting.LABEL_SROC_CURVES) : Setting.LABEL_SROC_CURVES.getDefaultValue(),
                                        showExtendedLegend);
                                        Dimension size = srocPlot.getPreferredSize();
                                        image = createImage(size, type.isTrueColor(), Color.WHITE);
                                        Graphics2D graphics = (Graphics2D) image.getGraphics();
                                    srocPlot.paint(graphics, size);
                                }
                                break;
            case INT_QUALITY_GRAPH_PLOT:
            case DIA_QUALITY_GRAPH_PLOT:
                                // Quality plots need a review for its quality items. Without one
                                // the result stays null.
                                if (review != null) {
                                    Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups = null;
                                    // Only DiaQualityPlotFigure supplies data entry groups; every
                                    // other figure passes null.
                                    if (figure instanceof DiaQualityPlotFigure)
                                        qualityItemDataEntryGroups = ((DiaQualityPlotFigure)figure).getQualityItemDataEntryGroups();
                                    // A QUADAS-2 diagnostic review gets the QUADAS-2 plot, which
                                    // also reads the study-number and filter settings; other
                                    // reviews get the plain quality graph.
                                    if (review instanceof DiagnosticReview && ((DiagnosticReview)review).isQuadas2()) {
                                        Quadas2QualityGraphPlot quadas2QualityGraphPlot = new Quadas2QualityGraphPlot(
                                                review.getQualityItems(),
                                                qualityItemDataEntryGroups,
                                                figure != null ? figure.getSetting(Setting.SHOW_STUDY_NUMBER_ON_QUALITY_GRAPH_PLOT) : Setting.SHOW_STUDY_NUMBER_ON_QUALITY_GRAPH_PLOT.getDefaultValue(),
                                                figure != null ? figure.getSetting(Setting.FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS) : Setting.FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS.getDefaultValue()
                                                );
                                        Dimension size = quadas2QualityGraphPlot.getPreferredSize();
                                        image = createImage(size, type.isTrueColor(), Color.WHITE);
                                        Graphics2D graphics = (Graphics2D) image.getGraphics();
                                        quadas2QualityGraphPlot.paint(graphics, size);
                                    } else {
                                        QualityGraphPlot qualityGraphPlot = new QualityGraphPlot(
                                                review.getQualityItems(),
                                                qualityItemDataEntryGroups
                                                );
                                        Dimension size = qualityGraphPlot.getPreferredSize();
                                        image = createImage(size, type.isTrueColor(), Color.WHITE);
                                        Graphics2D graphics = (Graphics2D) image.getGraphics();
                                        qualityGraphPlot.paint(graphics, size);
                                    }
                                }
                                break;
            case INT_QUALITY_TABLE_PLOT:
            case DIA_QUALITY_TABLE_PLOT:
                                if (review != null) {
                                    Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups = null;
                                    if (figure instanceof DiaQualityPlotFigure)
                                        qualityItemDataEntryGroups = ((DiaQualityPlotFigure)figure).getQualityItemDataEntryGroups();
                                    // The table plots also receive the review's included studies;
                                    // the QUADAS-2 variant adds the filter setting.
                                    if (review instanceof DiagnosticReview && ((DiagnosticReview)review).isQuadas2()) {
                                        Quadas2QualityTablePlot qualityTablePlot = new Quadas2QualityTablePlot(
                                                review.getQualityItems(),
                                                review.getIncludedStudies(),
                                                qualityItemDataEntryGroups,
                                                figure != null ? figure.getSetting(Setting.FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS) : Setting.FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS.getDefaultValue()
                                                );
                                        Dimension size = qualityTablePlot.getPreferredSize();
                                        image = createImage(size, type.isTrueColor(), Color.WHITE);
                                        Graphics2D graphics = (Graphics2D) image.getGraphics();
                                        qualityTablePlot.paint(graphics, size);
                                    } else {
                                        QualityTablePlot qualityTablePlot = new QualityTablePlot(
                                                review.getQualityItems(),
                                                review.getIncludedStudies(),
                                                qualityItemDataEntryGroups
                                                );
                                        Dimension size = qualityTablePlot.getPreferredSize();
                                        image = createImage(size, type.isTrueColor(), Color.WHITE);
                                        Graphics2D graphics = (Graphics2D) image.getGraphics();
                                        qualityTablePlot.paint(graphics, size);
                                    }
                                }
                                break;

           // OTHER has no source data, so a 100 by 100 white image with a border and a diagonal
           // cross is drawn as a placeholder.
           case OTHER: Dimension size = new Dimension(100, 100);
                       image = createImage(size, type.isTrueColor(), Color.WHITE);
                       Graphics2D graphics = (Graphics2D) image.getGraphics();
                       graphics.setColor(Color.BLACK);
                       graphics.drawRect(0, 0, size.width - 1, size.height - 1);
                       graphics.drawLine(0, 0, size.width - 1, size.height - 1);
                       graphics.drawLine(0, size.height - 1, size.width - 1, 0);
                       break;
        }
        return image;
    }

    /**
     * A true-colour request gives an RGB image, and anything else an indexed image using the
     * palette in Colors.indexColorModel. A null fill colour leaves every pixel zero: black for
     * RGB, palette index 0 for the indexed image.
     */
    public static BufferedImage createImage(Dimension size, boolean trueColor, Color fillColor) {
        BufferedImage image;
        if (trueColor)
            image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        else
            image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_BYTE_INDEXED, Colors.indexColorModel);
        if (fillColor != null) {
            Graphics graphics = image.getGraphics();
            graphics.setColor(fillColor);
            graphics.fillRect(0, 0, size.width, size.height);
        }
        return image;
    }
    
    /**
     * Builds a live Swing component for on-screen display, reading settings straight from the
     * figure. The non-QUADAS quality plots get null data entry groups. OTHER returns a panel over
     * the current image field, without generating one. Types without a case, or data of the wrong
     * kind, give null.
     */
    public JComponent getComponent() {
        DocumentSection refSection = getRefSection();
        JComponent component = null;
        switch (type) {
            case INT_FOREST_PLOT:
                                if (refSection instanceof NumericOutcome)
                                    component = new ForestPlot((NumericOutcome)refSection, 16, true, false,
                                            getSetting(Setting.SHOW_RAW_DATA_COLUMNS), getSetting(Setting.SHOW_WEIGHT_COLUMN),
                                            getSetting(Setting.SHOW_EFFECT_SIZE_COLUMN), getSetting(Setting.SHOW_MORE_DECIMALS), getSetting(Setting.SHOW_ROB_TABLE));
                                break;
            case DIA_FOREST_PLOT:
                                if (refSection instanceof Analysis)
                                    component = new DiaForestPlot((Analysis)refSection, 16);
                                break;
            case FUNNEL_PLOT:   if (refSection instanceof NumericOutcome)
                                    component = new FunnelPlot((NumericOutcome)refSection, getSetting(Setting.SHOW_EFFECT_ESTIMATE), getSetting(Setting.SHOW_CI_LINES), getSetting(Setting.DISTINGUISH_SUBGROUPS), getSetting(Setting.SHOW_STUDY_NAMES));
                                break;
            case SROC_PLOT:     if (refSection instanceof Analysis)
                                    component = new SROCPlot((Analysis)refSection, getSetting(Setting.SHOW_STUDY_NAMES), getSetting(Setting.SHOW_AUTOGENERATED_NUM_FOR_STUDY_NAMES), getSetting(Setting.LABEL_SROC_CURVES), getSetting(Setting.SHOW_SINGLE_TEST_SROC_LEGEND));
                                break;
            case INT_QUALITY_GRAPH_PLOT:  component = new QualityGraphPlot(getReview().getQualityItems(), null);
                                break;
            case INT_QUALITY_TABLE_PLOT:  component = new QualityTablePlot(getReview().getQualityItems(), getReview().getIncludedStudies(), null);
                                break;
      case OTHER: return new ImagePanel(image);
        }
        return component;
    }

    /**
     * Redraws a generated image first, so the file shows current data. The temporary file gets the
     * "fig" prefix and the file type's lower-case extension. Java requires that prefix to have at
     * least three characters. An IOException is printed rather than thrown.
     */
    public void writeLocalFile(File directory) {
        try {
            if (type.isGenerated())
                generateImage();
            // A null directory means the system temporary directory.
            localFile = File.createTempFile("fig", "." + fileType.name().toLowerCase(), directory);
            writeImage(localFile);
            // Only files in the system temporary directory are registered with the document
            // manager as the document's temp files.
            if (directory == null) 
                Application.getDocumentManager().addTempFile(getDocument(), localFile);
        } catch(IOException e) { e.printStackTrace(); }
    }

    /**
     * The localFile field still points at the path after deletion.
     */
    public void deleteLocalFile() {
        if (localFile != null)
            localFile.delete();
    }
    
    public File getLocalFile() {
        return localFile;
    }
    
    /* --------------------------------------------------------------------------
       DocumentSection interface
       -------------------------------------------------------------------------- */

    public String getSectionName() {
        return Application.getString("FIGURE");
    }
    
    public String getPluralSectionName() {
        return Application.getString("FIGURES");
    }


    /**
     * Returns figure string representation.
     * @return Figure text
     */
    public String toString() {
        // Example: figure 4 referring to outcome 2 of comparison 1 gives the figure label followed
        // by "4 (" + analysis label + " 1.2)". "?" stands in for the comparison id when the
        // outcome has no parent.
        String name = getSectionName() + " " + Integer.toString(id);

        DocumentSection refSection = getRefSection();
        if (refSection instanceof NumericOutcome) {
            NumericOutcome numericOutcome = (NumericOutcome)refSection;
            Comparison comparison = (Comparison)numericOutcome.getParent();
            name += " (" + Application.getString("ANALYSIS") + " " + (comparison != null ? comparison.getId() : "?") + "." + numericOutcome.getId() + ")";
        } else if (refSection instanceof Analysis) {
            Analysis analysis = (Analysis)refSection;
            name += " (" + analysis.getSectionName() + " " + analysis.getId() + ")";
        }

        return name;
    }

    /**
     * Returns Figure tag used in the source.
     * @return "FIGURE"
     */
    public String getTag() {
        return "FIGURE";
    }
   
    /**
     * Returns figure icon.
     * @return Figure icon
     */
    public ImageIcon getIcon() {
        return type.getIcon();
    }

    /**
     * Regenerates the image and caption where needed, then marks the section as modified and notifies listeners.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        // The image is redrawn first, then the caption, and only then does the base class notify
        // listeners, so they see the updated state. The caption is regenerated only while it still
        // matches the generated text, so a caption the user edited survives.
        if (type.isGenerated())
            generateImage();
        if (captionGenerated)
            generateCaption();
        super.markModified(levelsToNotify, source, undoOrRedo);
    }    
    
    /* --------------------------------------------------------------------------
       Comparator
       -------------------------------------------------------------------------- */

    /**
     * Compares two figures.
     */
    static public class FigureComparator implements Comparator<Figure> {

        /**
         * Compares two figures by id.
         * @param figure1 First figure
         * @param figure2 Second figure
         * @return a negative value if figure1 < figure2, 0 if figure1 == figure2 and a positive value otherwise
         */
        public int compare(Figure figure1, Figure figure2) {
            // The id difference orders figures ascending by id; equal ids compare as 0.
            return figure1.getId() - figure2.getId();
        }
    }

    
    /* --------------------------------------------------------------------------
       DocumentSection interface
       -------------------------------------------------------------------------- */

    public MoveUpAction getMoveUpAction() {
        return new MoveFigureUpAction(this); 
    }

    public MoveDownAction getMoveDownAction() {
        return new MoveFigureDownAction(this); 
    }

    public EditDocumentSectionAction getPreviousSectionAction() {
        return new EditFigureAction(false, this, getPrevious());
    }

    /**
     * Linear search in the parent's id-sorted list, starting at 1 because the first figure has no
     * predecessor. Returns null when this is first or not found, or when the parent is not a
     * Figures section.
     */
    public Figure getPrevious() {
        DocumentSection parent = getParent();
        if (parent instanceof Figures) {
            Vector<Figure> sorted = ((Figures)parent).getAllSorted();
            for (int i = 1; i < sorted.size(); i++) { 
                if (this == sorted.get(i)) {
                    return sorted.get(i - 1);
                }
            }
        }
        return null;
    }

    public EditDocumentSectionAction getNextSectionAction() {
        return new EditFigureAction(true, this, getNext());
    }

    /**
     * Stops one short of the end, so the last figure gets null. Otherwise it mirrors getPrevious.
     */
    public Figure getNext() {
        DocumentSection parent = getParent();
        if (parent instanceof Figures) {
            Vector<Figure> sorted = ((Figures)parent).getAllSorted();
            for (int i = 0; i < sorted.size() - 1; i++) { 
                if (this == sorted.get(i))
                    return sorted.get(i + 1);
            }
        }
        return null;
    }

    /**
     * With a Figures parent, position is judged by id order and identity, not by the base class's
     * notion of order.
     */
    public boolean isFirst() {
        DocumentSection parent = getParent();
        if (parent instanceof Figures) {
            Vector<Figure> sorted = ((Figures)parent).getAllSorted();
            return sorted.size() > 0 && sorted.get(0) == this;
        }
        return super.isFirst();
    }

    public boolean isLast() {
        DocumentSection parent = getParent();
        if (parent instanceof Figures) {
            Vector<Figure> sorted = ((Figures)parent).getAllSorted();
            return sorted.size() > 0 && sorted.get(sorted.size() - 1) == this;
        }
        return super.isLast();
    }

    public EditDocumentSectionAction getEditAction() {
        return new EditFigureAction(this); 
    }

    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteFigureAction(this); 
    }

    /**
     * Returns null when getSettings is empty, as for OTHER or DIA_FOREST_PLOT, so no properties
     * action is offered.
     */
    public EditPropertiesAction getEditPropertiesAction() {
        return getSettings().size() > 0 ? new EditFigurePropertiesAction(this) : null; 
    }

    public boolean canBeCopied() {
        return true; 
    }

    public boolean canBeMoved() {
        return true; 
    }
    
    /**
     * Only a single figure from the same document can be moved onto this one; every copy is
     * refused.
     */
    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
        return !copy && !multiple && sourceDocumentSection instanceof Figure && sourceDocumentSection.getDocument() == getDocument();
    }

    /**
     * Only the first source is used, and it becomes half of a swap with this figure. A non-null
     * collection must not be empty, or iterator().next() throws NoSuchElementException.
     */
    public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
        if (sources != null) {
            DocumentSection documentSection = sources.iterator().next();
            if (documentSection instanceof Figure)
                return new CntSwapFiguresAction(this, (Figure)documentSection);
        }
        return null;
    }
    
    public JPopupMenu getContextMenu() {
        return new FigureContextMenu(this); 
    }

    public String getToolTipText() {        
        // Null for an empty caption, so no tooltip is shown.
        return !caption.isEmpty() ? caption.toHtmlString() : null;
    }
  
    /**
     * Checks run only for published figures. An unlinked figure is an error. A linked one gets a
     * warning when its image exceeds the size limits or its links are out of order, and is valid
     * otherwise. clearResult is passed as false after a message has been set, and the caller's
     * value only when none was set.
     */
    public void validate(boolean clearResult, boolean refreshChildren) {
        if (isPublished()) {
            if (!Link.isLinked(this)) {
                setValidationMessage(Application.getString("ERR_NO_FIGURE_LINK"));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                super.validate(false, refreshChildren);
            } else if ((type.isGenerated() && type != Type.FLOWCHART && type != Type.INT_QUALITY_TABLE_PLOT && type != Type.DIA_QUALITY_TABLE_PLOT) || image == null || (image.getWidth() <= MAX_WIDTH && image.getHeight() <= MAX_HEIGHT)) {
                    String error = Link.getLinkError(this);
                    if (error != null) {
                        // Message arguments are, in order: plural section name, section name, link
                        // error text and figure id.
                        setValidationMessage(Formatting.formatMessage(Application.getString("ERR_LINK_ORDER"), new Object[] { getPluralSectionName(), getSectionName(), error, id }));
                        setValidationResult(ValidateableSection.ValidationResult.WARNING);
                        super.validate(false, refreshChildren);
                    } else
                        super.validate(clearResult, refreshChildren);
            } else {
                    // The size warning reuses getImageInfo, which reports the dimensions and
                    // appends the size warning.
                    setValidationMessage(getImageInfo(image));
                    setValidationResult(ValidateableSection.ValidationResult.WARNING);
                    super.validate(false, refreshChildren);
                }
        } else
            super.validate(clearResult, refreshChildren);
    }


    /**
     * Notification that a link has been added to this figure.
     * Invalidates the document so that the links get validated.
     */
    public void linkAdded() {
        // Revalidation is scheduled with a delay and only when validation is enabled in the
        // application settings.
        if (Settings.getValidate())
            validateToRootDelayed(1000);
    }

    /**
     * Notification that a link has been deleted from this figure.
     * Invalidates the document so that the links get validated.
     */
    public void linkDeleted() {
        if (Settings.getValidate())
            validateToRootDelayed(1000);
    }

    /**
     * Only DOCUMENT_SECTION_CHANGED events matter. The image is redrawn through a delayed
     * markModified when the changed section lies inside the referenced data. A Test listed among
     * the analysis's tests also counts.
     */
    public void documentModified(DocumentEvent e) {
        if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED) {
            DocumentSection documentSection = (DocumentSection)e.getObject();

            DocumentSection refSection = getRefSection();
            if ((refSection != null && documentSection.isDescendantOf(refSection)) ||
                    (refSection instanceof Analysis && documentSection instanceof Test && ((Analysis)refSection).getTests().contains((Test)documentSection)))
                markModifiedDelayed(1000, 1, null, e.isUndoOrRedo());
              else if ((type == Type.INT_FOREST_PLOT || (type == Type.DIA_FOREST_PLOT && getParent() != null && getSetting(Setting.SHOW_ROB_TABLE))) && documentSection != null && getReview() != null) {
                      if (documentSection.isDescendantOf(getReview().getQualityItems())) {
                          markModifiedDelayed(1000, 1, null, e.isUndoOrRedo());
                      }
                  }
        }
    }

    /**
     * Example: a 1200 by 800 image reports both numbers and adds the size warning, since 1200
     * exceeds MAX_WIDTH. A null image gives the empty string.
     */
    public static String getImageInfo(Image image) {
        String info = "";
        if (image != null) {
            int width = image.getWidth(null);
            int height = image.getHeight(null);
            info = Formatting.formatMessage(Application.getString("MSG_IMAGE_INFO"), new String[] { Integer.toString(width), Integer.toString(height) });
            if (width > MAX_WIDTH || height > MAX_HEIGHT)
                info =  info + " " + Application.getString("WRN_IMAGE_SIZE");
        }
        return info;
    }

    public String getHelpId() {
        // Falls back to the base class's help id when no figure-specific id is defined.
        return Help.FIGURE_HELP_ID != null ? Help.FIGURE_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_FIGURE_HELP_ID;
    }

    public Link.Type getLinkType() {
        return Link.Type.FIGURE;
    }

}
