/*
 * Loads every icon and button image of the application once, when the class is initialized, and
 * exposes each as a public static constant. Each initializer passes a literal file name to icon().
 * icon() resolves that name against ICONS_PATH through the class loader and wraps the URL in an
 * ImageIcon; image() goes through icon() and keeps only the AWT Image. Java runs the initializers
 * in declaration order, so ICONS_PATH is set before any constant needs it. A single missing file
 * stops the whole class from initializing.
 */
package org.talrilix.revman5.controller;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * The icons and images of the application, loaded once from the icon files in
 * org/talrilix/revman5/resource/icons/ on the class path. Each file is named after its constant,
 * in lower case.
 */
public class Images
{
    /**
     * File names are appended to this path with no separator, so Application.ICONS_DIRECTORY has
     * to end in a slash. The path must not start with a slash, because ClassLoader.getResource
     * resolves from the class-path root. For example, "save_icon.png" becomes
     * org/talrilix/revman5/resource/, then the icons directory, then save_icon.png.
     */
    private static final String ICONS_PATH = "org/talrilix/revman5/resource/" + Application.ICONS_DIRECTORY;

    /**
     * Using any one constant initializes the class and so loads every file listed here, once per
     * class loader. The class initialization lock runs that on a single thread, so the fields need
     * no further synchronization.
     */
    public static final ImageIcon ABOUT_ICON = icon("about_icon.png");
    public static final ImageIcon ACCEPT_ICON = icon("accept_icon.png");
    public static final ImageIcon ACCEPT_MULTIPLE_ICON = icon("accept_multiple_icon.png");
    public static final ImageIcon ADD_ABOVE_ICON = icon("add_above_icon.png");
    public static final ImageIcon ADD_BELOW_ICON = icon("add_below_icon.png");
    /**
     * An Image, not an ImageIcon: image() loads it through an ImageIcon and keeps only the AWT
     * image. The add, close and edit buttons each have three such images, with the suffixes idle,
     * move and pres in both the constant and the file name.
     */
    public static final Image ADD_BUTTON_IDLE = image("add_button_idle.png");
    public static final Image ADD_BUTTON_MOVE = image("add_button_move.png");
    public static final Image ADD_BUTTON_PRES = image("add_button_pres.png");
    /**
     * Each constant is one shared instance handed to every caller. Calling setImage or
     * setDescription on it, or drawing into a shared Image, changes it everywhere it is used.
     */
    public static final ImageIcon ADD_ICON = icon("add_icon.png");
    public static final ImageIcon ADD_OUTELEMENT_ICON = icon("add_outelement_icon.png");
    public static final ImageIcon ADD_SIBLING_LEFT_ICON = icon("add_sibling_left_icon.png");
    public static final ImageIcon ADD_SIBLING_RIGHT_ICON = icon("add_sibling_right_icon.png");
    public static final ImageIcon ALIGN_BOTTOM_ICON = icon("align_bottom_icon.png");
    public static final ImageIcon ALIGN_CENTER_ICON = icon("align_center_icon.png");
    public static final ImageIcon ALIGN_LEFT_ICON = icon("align_left_icon.png");
    public static final ImageIcon ALIGN_MIDDLE_ICON = icon("align_middle_icon.png");
    public static final ImageIcon ALIGN_TOP_ICON = icon("align_top_icon.png");
    /**
     * The resource path is a literal, not built from the constant's name. Renaming this constant
     * does not change the file it loads; the file has to be renamed in its own step.
     */
    public static final ImageIcon ALING_RIGHT_ICON = icon("aling_right_icon.png");
    public static final ImageIcon ANALYSES_ICON = icon("analyses_icon.png");
    public static final ImageIcon AWAITING_STUDY_ICON = icon("awaiting_study_icon.png");
    public static final ImageIcon BACKUP_ICON = icon("backup_icon.png");
    /**
     * Like every ImageIcon here, its description is the string form of its resource URL, which the
     * ImageIcon(URL) constructor sets.
     */
    public static final ImageIcon BACK_ICON = icon("back_icon.png");
    public static final ImageIcon BOLD_ICON = icon("bold_icon.png");
    public static final ImageIcon BULLETED_LIST_ICON = icon("bulleted_list_icon.png");
    public static final ImageIcon CALCULATOR_ICON = icon("calculator_icon.png");
    /**
     * icon() adds no suffix or extension, so a file without the _icon part loads the same way. The
     * literal must match the file name exactly, including case, because lookups inside a jar are
     * case-sensitive.
     */
    public static final ImageIcon CCLOGO = icon("cclogo.png");
    public static final ImageIcon CHARACTERISTICS_ICON = icon("characteristics_icon.png");
    public static final ImageIcon CHECKMARK_ICON = icon("checkmark_icon.png");
    public static final ImageIcon CHECK_IN_ICON = icon("check_in_icon.png");
    public static final ImageIcon CHECK_OUT_ICON = icon("check_out_icon.png");
    public static final ImageIcon CLOSE_ALL_OTHER_WINDOWS_ICON = icon("close_all_other_windows_icon.png");
    public static final ImageIcon CLOSE_ALL_WINDOWS_ICON = icon("close_all_windows_icon.png");
    /**
     * This ImageIcon and the three CLOSE_BUTTON images below come from four separate files; none
     * is derived from another.
     */
    public static final ImageIcon CLOSE_BUTTON_ICON = icon("close_button_icon.png");
    public static final Image CLOSE_BUTTON_IDLE = image("close_button_idle.png");
    public static final Image CLOSE_BUTTON_MOVE = image("close_button_move.png");
    public static final Image CLOSE_BUTTON_PRES = image("close_button_pres.png");
    public static final ImageIcon CLOSE_ICON = icon("close_icon.png");
    public static final ImageIcon COMPARISON_ICON = icon("comparison_icon.png");
    public static final ImageIcon CONT_OUTCOME_ICON = icon("cont_outcome_icon.png");
    public static final ImageIcon COPY_ICON = icon("copy_icon.png");
    public static final ImageIcon COVER_SHEET_ICON = icon("cover_sheet_icon.png");
    public static final ImageIcon CREATORS_ICON = icon("creators_icon.png");
    public static final ImageIcon CREATOR_GROUP_ICON = icon("creator_group_icon.png");
    public static final ImageIcon CREATOR_ICON = icon("creator_icon.png");
    public static final ImageIcon CUT_ICON = icon("cut_icon.png");
    public static final ImageIcon DATES_ICON = icon("dates_icon.png");
    public static final ImageIcon DEFAULT_VIEW_ICON = icon("default_view_icon.png");
    public static final ImageIcon DELETE_COLUMN_ICON = icon("delete_column_icon.png");
    public static final ImageIcon DELETE_ICON = icon("delete_icon.png");
    public static final ImageIcon DELETE_ROW_ICON = icon("delete_row_icon.png");
    public static final ImageIcon DELETE_TABLE_ICON = icon("delete_table_icon.png");
    public static final ImageIcon DICH_OUTCOME_ICON = icon("dich_outcome_icon.png");
    public static final ImageIcon DOCUMENT_ICON = icon("document_icon.png");
    public static final ImageIcon DOWN_ARROW_ICON = icon("down_arrow_icon.png");
    public static final Image EDIT_BUTTON_IDLE = image("edit_button_idle.png");
    public static final Image EDIT_BUTTON_MOVE = image("edit_button_move.png");
    public static final Image EDIT_BUTTON_PRES = image("edit_button_pres.png");
    public static final ImageIcon EDIT_ICON = icon("edit_icon.png");
    public static final ImageIcon EMPTY_ICON = icon("empty_icon.png");
    public static final ImageIcon EXCLUDED_STUDY_ICON = icon("excluded_study_icon.png");
    public static final ImageIcon EXPORT_ICON = icon("export_icon.png");
    public static final ImageIcon FEEDBACK_ICON = icon("feedback_icon.png");
    public static final ImageIcon FIGURE_ICON = icon("figure_icon.png");
    public static final ImageIcon FIND_ICON = icon("find_icon.png");
    public static final ImageIcon FIXED_ICON = icon("fixed_icon.png");
    public static final ImageIcon FLOWCHART_ICON = icon("flowchart_icon.png");
    public static final ImageIcon FOLLOW_LINK_ICON = icon("follow_link_icon.png");
    public static final ImageIcon FOREST_PLOT_ICON = icon("forest_plot_icon.png");
    public static final ImageIcon FORWARD_ICON = icon("forward_icon.png");
    public static final ImageIcon FUNNEL_PLOT_ICON = icon("funnel_plot_icon.png");
    public static final ImageIcon HANDBOOK_ICON = icon("handbook_icon.png");
    public static final ImageIcon HELP_ICON = icon("help_icon.png");
    public static final ImageIcon HISTORY_ICON = icon("history_icon.png");
    public static final ImageIcon IMPORT_ICON = icon("import_icon.png");
    public static final ImageIcon INCLUDED_STUDY_ICON = icon("included_study_icon.png");
    public static final ImageIcon INDENT_ICON = icon("indent_icon.png");
    public static final ImageIcon INFO_ICON = icon("info_icon.png");
    public static final ImageIcon INSERT_COLUMN_LEFT_ICON = icon("insert_column_left_icon.png");
    public static final ImageIcon INSERT_COLUMN_RIGHT_ICON = icon("insert_column_right_icon.png");
    public static final ImageIcon INSERT_ROW_ABOVE_ICON = icon("insert_row_above_icon.png");
    public static final ImageIcon INSERT_ROW_BELOW_ICON = icon("insert_row_below_icon.png");
    public static final ImageIcon IPD_OUTCOME_ICON = icon("ipd_outcome_icon.png");
    public static final ImageIcon ITALIC_ICON = icon("italic_icon.png");
    public static final ImageIcon IV_OUTCOME_ICON = icon("iv_outcome_icon.png");
    public static final ImageIcon LINK_ICON = icon("link_icon.png");
    /**
     * The constants are listed roughly in order of their names, so related icons such as the
     * server icons are spread through the list. Order only decides which file is read first.
     */
    public static final ImageIcon LIVE_SERVER_ICON = icon("live_server_icon.png");
    public static final ImageIcon LOCAL_SERVER_ICON = icon("local_server_icon.png");
    /**
     * Ten of the MARKER constants use file names without the _icon suffix; MARKER_ICON, a few
     * lines down, is a separate file that keeps it.
     */
    public static final ImageIcon MARKER_CROSS = icon("marker_cross.png");
    public static final ImageIcon MARKER_DIAMOND = icon("marker_diamond.png");
    public static final ImageIcon MARKER_ELIPSE = icon("marker_elipse.png");
    public static final ImageIcon MARKER_FILLED_DIAMOND = icon("marker_filled_diamond.png");
    public static final ImageIcon MARKER_FILLED_ELIPSE = icon("marker_filled_elipse.png");
    public static final ImageIcon MARKER_FILLED_SQUARE = icon("marker_filled_square.png");
    public static final ImageIcon MARKER_ICON = icon("marker_icon.png");
    public static final ImageIcon MARKER_PLUS = icon("marker_plus.png");
    public static final ImageIcon MARKER_SQUARE = icon("marker_square.png");
    public static final ImageIcon MARKER_STAR = icon("marker_star.png");
    public static final ImageIcon MARKER_TRIANGLE = icon("marker_triangle.png");
    public static final ImageIcon MEAN_DIFFERENCE_ICON = icon("mean_difference_icon.png");
    public static final ImageIcon MERGE_CELLS_ICON = icon("merge_cells_icon.png");
    public static final ImageIcon META_NOTES_ICON = icon("meta_notes_icon.png");
    public static final ImageIcon MOVE_DOWN_ICON = icon("move_down_icon.png");
    public static final ImageIcon MOVE_UP_ICON = icon("move_up_icon.png");
    public static final ImageIcon MY_REVIEWS_ICON = icon("my_reviews_icon.png");
    public static final ImageIcon NEW_ICON = icon("new_icon.png");
    public static final ImageIcon NEXT_ICON = icon("next_icon.png");
    public static final ImageIcon NOTE_ICON = icon("note_icon.png");
    public static final ImageIcon ODDS_RATIO_ICON = icon("odds_ratio_icon.png");
    public static final ImageIcon ONGOING_STUDY_ICON = icon("ongoing_study_icon.png");
    public static final ImageIcon OPEN_ICON = icon("open_icon.png");
    public static final ImageIcon OPTIONS_ICON = icon("options_icon.png");
    public static final ImageIcon ORDERED_LIST_ICON = icon("ordered_list_icon.png");
    public static final ImageIcon OTHER_OUTCOME_ICON = icon("other_outcome_icon.png");
    public static final ImageIcon OUTDENT_ICON = icon("outdent_icon.png");
    public static final ImageIcon PASTE_ICON = icon("paste_icon.png");
    public static final ImageIcon PDF_ICON = icon("pdf_icon.png");
    public static final ImageIcon PETO_ODDS_RATIO_ICON = icon("peto_odds_ratio_icon.png");
    public static final ImageIcon PIN_ICON = icon("pin_icon.png");
    public static final ImageIcon PREVIOUS_ICON = icon("previous_icon.png");
    public static final ImageIcon PRINT_ICON = icon("print_icon.png");
    public static final ImageIcon PRISMA_ICON = icon("prisma_icon.png");
    public static final ImageIcon PROPERTIES_ICON = icon("properties_icon.png");
    public static final ImageIcon QUALITY_GRAPH_PLOT_ICON = icon("quality_graph_plot_icon.png");
    public static final ImageIcon QUALITY_ITEMS_ICON = icon("quality_items_icon.png");
    public static final ImageIcon QUALITY_TABLE_PLOT_ICON = icon("quality_table_plot_icon.png");
    public static final ImageIcon RANDOM_ICON = icon("random_icon.png");
    /**
     * Active and inactive are two files and two instances. A caller switching between them swaps
     * one instance for the other; neither is changed.
     */
    public static final ImageIcon REC_SECTION_ACTIVE_ICON = icon("rec_section_active_icon.png");
    public static final ImageIcon REC_SECTION_INACTIVE_ICON = icon("rec_section_inactive_icon.png");
    public static final ImageIcon REDO_ICON = icon("redo_icon.png");
    public static final ImageIcon REFERENCE_ICON = icon("reference_icon.png");
    public static final ImageIcon REFERENCE_SECONDARY_ICON = icon("reference_secondary_icon.png");
    public static final ImageIcon REJECT_ICON = icon("reject_icon.png");
    public static final ImageIcon REJECT_MULTIPLE_ICON = icon("reject_multiple_icon.png");
    public static final ImageIcon RENAME_ICON = icon("rename_icon.png");
    public static final ImageIcon RENUMBER_ICON = icon("renumber_icon.png");
    public static final ImageIcon REPORTS_ICON = icon("reports_icon.png");
    /**
     * Each of the nine REVIEW_ constants names its own file, and no name is assembled from the
     * letters. Every combination therefore needs its own file on the class path.
     */
    public static final ImageIcon REVIEW_P_A_ICON = icon("review_p_a_icon.png");
    public static final ImageIcon REVIEW_P_I_ICON = icon("review_p_i_icon.png");
    public static final ImageIcon REVIEW_P_W_ICON = icon("review_p_w_icon.png");
    public static final ImageIcon REVIEW_R_A_ICON = icon("review_r_a_icon.png");
    public static final ImageIcon REVIEW_R_I_ICON = icon("review_r_i_icon.png");
    public static final ImageIcon REVIEW_R_W_ICON = icon("review_r_w_icon.png");
    public static final ImageIcon REVIEW_T_A_ICON = icon("review_t_a_icon.png");
    public static final ImageIcon REVIEW_T_I_ICON = icon("review_t_i_icon.png");
    public static final ImageIcon REVIEW_T_W_ICON = icon("review_t_w_icon.png");
    public static final ImageIcon RISK_DIFFERENCE_ICON = icon("risk_difference_icon.png");
    public static final ImageIcon RISK_RATIO_ICON = icon("risk_ratio_icon.png");
    /**
     * RM5LOGO and RM5_ICON load two different files, rm5logo.png and rm5_icon.png.
     */
    public static final ImageIcon RM5LOGO = icon("rm5logo.png");
    public static final ImageIcon RM5_ICON = icon("rm5_icon.png");
    public static final ImageIcon ROB_ICON = icon("rob_icon.png");
    public static final ImageIcon SAVE_AS_ICON = icon("save_as_icon.png");
    public static final ImageIcon SAVE_ICON = icon("save_icon.png");
    public static final ImageIcon SOF_TABLE_ICON = icon("sof_table_icon.png");
    public static final ImageIcon SOURCE_OF_SUPPORT_ICON = icon("source_of_support_icon.png");
    public static final ImageIcon SPELLING_ICON = icon("spelling_icon.png");
    public static final ImageIcon SPLITTEXT_ICON = icon("splittext_icon.png");
    public static final ImageIcon SPLIT_CELLS_ICON = icon("split_cells_icon.png");
    public static final ImageIcon SROC_PLOT_ICON = icon("sroc_plot_icon.png");
    public static final ImageIcon STD_MEAN_DIFFERENCE_ICON = icon("std_mean_difference_icon.png");
    public static final ImageIcon STUDIES_ICON = icon("studies_icon.png");
    public static final ImageIcon STUDY_CENTRIC_VIEW_ICON = icon("study_centric_view_icon.png");
    public static final ImageIcon SUBSCRIPT_ICON = icon("subscript_icon.png");
    public static final ImageIcon SUPERSCRIPT_ICON = icon("superscript_icon.png");
    public static final ImageIcon SYMBOL_ICON = icon("symbol_icon.png");
    public static final ImageIcon TABLE_ICON = icon("table_icon.png");
    public static final ImageIcon TEST_ICON = icon("test_icon.png");
    public static final ImageIcon TEST_SERVER_ICON = icon("test_server_icon.png");
    public static final ImageIcon TEXT_SECTIONS_ICON = icon("text_sections_icon.png");
    public static final ImageIcon TEXT_SECTION_ICON = icon("text_section_icon.png");
    public static final ImageIcon TILE_HORIZONTAL_ICON = icon("tile_horizontal_icon.png");
    public static final ImageIcon TILE_VERTICAL_ICON = icon("tile_vertical_icon.png");
    /**
     * The on and off states are two separate files, loaded independently like the other pairs in
     * this list.
     */
    public static final ImageIcon TOGGLE_INLINE_OFF_ICON = icon("toggle_inline_off_icon.png");
    public static final ImageIcon TOGGLE_INLINE_ON_ICON = icon("toggle_inline_on_icon.png");
    public static final ImageIcon TRACK_CHANGES_ICON = icon("track_changes_icon.png");
    public static final ImageIcon TRAINING_SERVER_ICON = icon("training_server_icon.png");
    public static final ImageIcon TRIM_IMAGE_ICON = icon("trim_image_icon.png");
    public static final ImageIcon UNDERLINE_ICON = icon("underline_icon.png");
    public static final ImageIcon UNDO_ICON = icon("undo_icon.png");
    public static final ImageIcon UNKNOWN_SERVER_ICON = icon("unknown_server_icon.png");
    public static final ImageIcon UNLINK_ICON = icon("unlink_icon.png");
    public static final ImageIcon VALIDATE_ICON = icon("validate_icon.png");
    public static final ImageIcon VIEW_ICON = icon("view_icon.png");
    public static final ImageIcon WARNING_ICON = icon("warning_icon.png");
    public static final ImageIcon WHATS_NEW_ICON = icon("whats_new_icon.png");
    /**
     * The last constant. A new one can go anywhere in the list, since no constant depends on
     * another, but its file has to exist under ICONS_PATH or the class fails to initialize.
     */
    public static final ImageIcon WILEY_PDF_PREVIEW_ICON = icon("wiley_pdf_preview_icon.png");

    /**
     * Loads an icon from the icons directory.
     * @param fileName the file name of the icon
     * @return the icon
     */
    private static ImageIcon icon(String fileName)
    {
        // getResource returns null when the file is not on the class path, and the ImageIcon(URL)
        // constructor then throws a NullPointerException. Inside a static initializer this
        // surfaces as ExceptionInInitializerError, and later uses of Images throw
        // NoClassDefFoundError. The constructor waits until the image has loaded, so the icon can
        // be painted as soon as the constant is assigned.
        return new ImageIcon(Images.class.getClassLoader().getResource(ICONS_PATH + fileName));
    }

    /**
     * Loads an image from the icons directory, fully loaded so that its size is known.
     * @param fileName the file name of the image
     * @return the image
     */
    private static Image image(String fileName)
    {
        // The icon has already been waited for, so getWidth(null) and getHeight(null) on the
        // result give the real size rather than -1.
        return icon(fileName).getImage();
    }
}
