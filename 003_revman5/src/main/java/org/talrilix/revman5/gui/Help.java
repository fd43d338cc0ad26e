/*
 * Two separate lookup tables of help topic names, held entirely in public static final fields with
 * no methods. Each plain String field gives one topic name, or null, for the item, wizard, form or
 * dialog its name refers to. Each HB_-prefixed String[] field is either null or a five-slot array
 * of such names, keyed by stems that largely overlap the plain names. STUDY_DATA_WIZARD_HELP_ID is
 * the only field that reads another, so choosing a field, picking a slot and handling null are all
 * left to the code that uses the class. Null means no topic at every level, and the two tables
 * often disagree about which stems have one.
 */
package org.talrilix.revman5.gui;

/**
 * Every member is a static field, so values are read as Help.FIELD with no instance. The class
 * declares no constructor, which leaves only Java's implicit public one, and there is no instance
 * state for an object to carry.
 */
public class Help 
{
	/**
	 * A null field carries no topic name, so any reader must test for null before using it.
	 * ABSTRACT_HELP_ID is null even though HB_ABSTRACT_HELP_ID fills four slots, which shows the
	 * two tables are filled independently. Null is not a constant expression in Java, so null
	 * fields are read at run time. Literal-valued fields are compile-time constants that the
	 * compiler copies into each class that names them, so changing a literal here reaches other
	 * classes only after they are recompiled.
	 */
	public static final String ABSTRACT_HELP_ID = null; 
	public static final String ADDITIONAL_TABLE_HELP_ID = null; 
	/**
	 * Names in this table are stored exactly as written, with underscores in place of spaces.
	 * Nothing in the class adds a prefix, suffix or extension, so a reader receives the literal
	 * verbatim.
	 */
	public static final String ADDITIONAL_TABLES_HELP_ID = "Additional_tables"; 
	public static final String ADDRESS_HELP_ID = null; 
	/**
	 * ANALYSES_AND_DATA_HELP_ID is null while HB_ANALYSES_AND_DATA_HELP_ID fills slot 2, and
	 * INT_MET_ANALYSES_AND_DATA_HELP_ID further down does carry a name. A null here says nothing
	 * about the array table or about prefixed variants of the same stem.
	 */
	public static final String ANALYSES_AND_DATA_HELP_ID = null; 
	public static final String APPENDICES_HELP_ID = "Appendices"; 
	/**
	 * APPENDIX_HELP_ID is null while APPENDICES_HELP_ID is set, and the HB_ arrays split the same
	 * way: the singular array holds only nulls and the plural one fills slots 0 to 2.
	 */
	public static final String APPENDIX_HELP_ID = null; 
	/**
	 * BODY_TEXT_HELP_ID and every prefixed body-text variant are null, and HB_BODY_TEXT_HELP_ID
	 * holds five nulls, so no body-text stem yields a topic in either table.
	 */
	public static final String BODY_TEXT_HELP_ID = null; 
	/**
	 * CHARACTERISTIC_HELP_ID and CHARACTERISTICS_HELP_ID are null while
	 * CHARACTERISTICS_OF_STUDIES_HELP_ID names a topic. Singular, plural and longer stems are
	 * unrelated fields, so moving a reader from one to another changes whether it finds any topic.
	 */
	public static final String CHARACTERISTIC_HELP_ID = null; 
	public static final String CHARACTERISTICS_HELP_ID = null; 
	/**
	 * This stem is set here, but its HB_ array holds five nulls, which is the reverse of the
	 * ABSTRACT pattern. The per-status arrays, HB_INCLUDED_CHARACTERISTICS_HELP_ID and its three
	 * siblings, are where characteristics slots are filled.
	 */
	public static final String CHARACTERISTICS_OF_STUDIES_HELP_ID = "Characteristics_of_studies_tables"; 
	/**
	 * COMPARISON_HELP_ID is null here and in its HB_ array, while
	 * COMPARISON_PROPERTIES_DIALOG_HELP_ID names a topic, so a dialog stem and its plain stem are
	 * independent.
	 */
	public static final String COMPARISON_HELP_ID = null; 
	/**
	 * COVER_SHEET_HELP_ID is null, but HB_COVER_SHEET_HELP_ID sets slots 0 and 3 and leaves slots
	 * 1 and 2 null.
	 */
	public static final String COVER_SHEET_HELP_ID = null; 
	public static final String CREATOR_HELP_ID = null; 
	/**
	 * A value need not echo its field name: CREATORS_HELP_ID holds "Authors", and
	 * QUALITY_ITEMS_HELP_ID holds a risk-of-bias topic. To find where a topic is used, search for
	 * the field name rather than the topic text.
	 */
	public static final String CREATORS_HELP_ID = "Authors"; 
	public static final String DATES_HELP_ID = "Dates"; 
	/**
	 * The extension, identifier, issue and keyword stems are null here, and each has an HB_ array
	 * of five nulls rather than a null reference, so indexing those arrays at 0 to 4 returns null
	 * without throwing.
	 */
	public static final String EXTENSION_HELP_ID = null; 
	public static final String EXTENSIONS_HELP_ID = null; 
	/**
	 * FEEDBACK_HELP_ID ends in _htm, as do ANALYSES_HELP_ID, COVARIATES_HELP_ID,
	 * TEST_DATA_HELP_ID, TESTS_HELP_ID, REFERENCE_FORM_HELP_ID, FIND_AND_REPLACE_DIALOG_HELP_ID
	 * and MY_REVIEWS_DIALOG_HELP_ID. The other names in this table have no such ending, and both
	 * spellings are passed on unchanged.
	 */
	public static final String FEEDBACK_HELP_ID = "feedback_about_feedback_htm"; 
	public static final String FEEDBACK_ITEM_HELP_ID = null; 
	/**
	 * FIGURE_HELP_ID is null, while FIGURES_HELP_ID and the four leading slots of
	 * HB_FIGURES_HELP_ID are all set.
	 */
	public static final String FIGURE_HELP_ID = null; 
	public static final String FIGURES_HELP_ID = "About_figures"; 
	public static final String IDENTIFIER_HELP_ID = null; 
	public static final String IDENTIFIERS_HELP_ID = null; 
	public static final String ISSUE_HELP_ID = null; 
	public static final String KEYWORD_HELP_ID = null; 
	public static final String KEYWORDS_HELP_ID = null; 
	/**
	 * MAIN_TEXT_HELP_ID is set in both tables, and HB_MAIN_TEXT_HELP_ID fills every slot except
	 * the last. The prefixed main-text variants further down are null in both tables.
	 */
	public static final String MAIN_TEXT_HELP_ID = "Main_text"; 	  	
	/**
	 * The six MESH_ stems are null here, and their HB_ arrays hold five nulls each, so reading any
	 * of them from either table yields null.
	 */
	public static final String MESH_CHECK_WORD_HELP_ID = null; 
	public static final String MESH_DESCRIPTOR_HELP_ID = null; 
	public static final String MESH_QUALIFIER_HELP_ID = null; 
	public static final String MESH_QUALIFIERS_HELP_ID = null; 
	public static final String MESH_TERM_HELP_ID = null; 
	public static final String MESH_TERMS_HELP_ID = null; 
	/**
	 * OTHER_REFERENCES_HELP_ID is null, yet HB_OTHER_REFERENCES_HELP_ID fills slots 0 to 3. It is
	 * one of several stems whose array holds more than its single name.
	 */
	public static final String OTHER_REFERENCES_HELP_ID = null; 
	/**
	 * OUTCOME_HELP_ID is null, as are the NUMERIC_, CONT_, DICH_, IPD_, IV_ and OTHER_ outcome
	 * stems further down. The only outcome fields with names are NUMERIC_OUTCOME_FORM_HELP_ID and
	 * the two outcome properties-dialog fields.
	 */
	public static final String OUTCOME_HELP_ID = null; 
	/**
	 * The three quality-item stems above QUALITY_ITEMS_HELP_ID are null, and their HB_ arrays hold
	 * only nulls. STUDY_QUALITY_ITEMS_HELP_ID and QUALITY_ITEMS_PROPERTIES_DIALOG_HELP_ID are null
	 * as well.
	 */
	public static final String QUALITY_ITEM_DATA_ENTRY_GROUP_HELP_ID = null; 
	public static final String QUALITY_ITEM_DATA_ENTRY_HELP_ID = null; 
	public static final String QUALITY_ITEM_HELP_ID = null; 
	public static final String QUALITY_ITEMS_HELP_ID = "Risk_of_bias_tables"; 
	/**
	 * REFERENCE_HELP_ID and REFERENCES_HELP_ID are null in both tables, while
	 * REFERENCE_FORM_HELP_ID and the import and export reference wizards carry names. Each
	 * reference-related field therefore has to be chosen by its exact stem.
	 */
	public static final String REFERENCE_HELP_ID = null; 
	public static final String REFERENCES_HELP_ID = null; 
	public static final String SOURCE_OF_SUPPORT_HELP_ID = null; 
	/**
	 * SOURCES_OF_SUPPORT_HELP_ID and SOURCES_OF_SUPPORT_SECTION_HELP_ID hold equal literals, yet
	 * only HB_SOURCES_OF_SUPPORT_SECTION_HELP_ID fills any slots. Each field is separate, so
	 * editing one single name or one array leaves the others as they were.
	 */
	public static final String SOURCES_OF_SUPPORT_HELP_ID = "Sources_of_support"; 
	public static final String SOURCES_OF_SUPPORT_SECTION_HELP_ID = "Sources_of_support"; 
	public static final String STUDIES_AND_REFERENCES_HELP_ID = "Studies_and_references"; 
	/**
	 * STUDIES_HELP_ID and STUDIES_SECTION_HELP_ID are null, but HB_STUDIES_SECTION_HELP_ID fills
	 * slots 0 to 2 while HB_STUDIES_HELP_ID holds only nulls.
	 */
	public static final String STUDIES_HELP_ID = null; 
	public static final String STUDIES_SECTION_HELP_ID = null; 
	/**
	 * STUDY_DATA_WIZARD_HELP_ID is initialised from this field, so changing this literal changes
	 * both. The HB_ arrays for the two stems hold only nulls and are not linked in that way.
	 */
	public static final String STUDY_DATA_HELP_ID = "Adding_studies_to_an_analysis"; 
	public static final String STUDY_HELP_ID = null; 
	public static final String STUDY_QUALITY_ITEMS_HELP_ID = null; 
	public static final String SUBGROUP_HELP_ID = null; 
	/**
	 * SUMMARY_HELP_ID is null even though HB_SUMMARY_HELP_ID fills slots 0 to 3. As elsewhere, the
	 * single-name table and the arrays have to be edited separately.
	 */
	public static final String SUMMARY_HELP_ID = null; 
	/**
	 * WHATS_NEW_ENTRY_HELP_ID is null and its HB_ array holds only nulls, while the WHATS_NEW stem
	 * below is set in both tables.
	 */
	public static final String WHATS_NEW_ENTRY_HELP_ID = null; 
	public static final String WHATS_NEW_HELP_ID = "What_s_new1"; 
	/**
	 * REVIEW_REFERENCES_HELP_ID and REVIEWS_AND_REFERENCES_HELP_ID are null, and their HB_ arrays
	 * are the only arrays in the class whose single filled slot is slot 3.
	 */
	public static final String REVIEW_REFERENCES_HELP_ID = null; 
	public static final String REVIEWS_AND_REFERENCES_HELP_ID = null; 
	/**
	 * TABLES_HELP_ID and HB_TABLES_HELP_ID are both set, the array in slots 0 to 3. No
	 * single-table field such as ADDITIONAL_TABLE_HELP_ID or SOF_TABLE_HELP_ID reads from them.
	 */
	public static final String TABLES_HELP_ID = "About_tables"; 
	/**
	 * From here to TESTS_HELP_ID, every set name begins with dtar_ and ends with _htm.
	 * TEST_DATA_HELP_ID names a topic even though HB_TEST_DATA_HELP_ID holds only nulls.
	 */
	public static final String ANALYSES_HELP_ID = "dtar_analyses_dtar_htm"; 
	public static final String ANALYSIS_HELP_ID = null; 
	public static final String ANALYSIS_DATA_HELP_ID = null; 
	public static final String COVARIATE_HELP_ID = null; 
	public static final String COVARIATE_DATA_HELP_ID = null; 
	public static final String COVARIATES_HELP_ID = "dtar_covariates_htm"; 
	public static final String STUDIES_TEST_DATA_HELP_ID = null; 
	public static final String STUDY_TEST_DATA_HELP_ID = null; 
	public static final String TEST_HELP_ID = null; 
	public static final String TEST_DATA_HELP_ID = "dtar_entering_data_htm"; 
	public static final String TEST_DATA_REF_HELP_ID = null; 
	public static final String TESTS_HELP_ID = "dtar_data_tables_by_test_htm"; 	

	/**
	 * ADDRESS_HELP_ID is null in both tables, whereas this stem is set here and HB_CONTACT_HELP_ID
	 * fills slots 0 to 2.
	 */
	public static final String CONTACT_HELP_ID = "Contact_address"; 	  
	/**
	 * HISTORY_HELP_ID is null, and unlike the WHATS_NEW stem it has no topic in either table.
	 */
	public static final String HISTORY_HELP_ID = null;
	
	/**
	 * All eleven DIA_, INT_, MET_, UMB_ and FLEX_ body-text, main-text and abstract fields are
	 * null here, and their HB_ counterparts are null references. Nothing in the class ties a
	 * prefixed field to its unprefixed stem, so any fallback from DIA_MAIN_TEXT_HELP_ID to
	 * MAIN_TEXT_HELP_ID has to be written by the code that reads them.
	 */
	public static final String DIA_BODY_TEXT_HELP_ID = null; 
	public static final String DIA_MAIN_TEXT_HELP_ID = null; 
	public static final String INT_BODY_TEXT_HELP_ID = null; 
	public static final String INT_MAIN_TEXT_HELP_ID = null; 
	public static final String MET_BODY_TEXT_HELP_ID = null; 
	public static final String MET_MAIN_TEXT_HELP_ID = null; 		
	public static final String UMB_ABSTRACT_HELP_ID = null; 
	public static final String UMB_BODY_TEXT_HELP_ID = null; 
	public static final String UMB_MAIN_TEXT_HELP_ID = null; 
	public static final String FLEX_BODY_TEXT_HELP_ID = null; 
	public static final String FLEX_MAIN_TEXT_HELP_ID = null; 
	/**
	 * These four per-status characteristics stems are null here, yet each HB_ counterpart fills
	 * slots 0 to 2, so for these stems only the array table yields a topic.
	 */
	public static final String INCLUDED_CHARACTERISTICS_HELP_ID = null;
	public static final String EXCLUDED_CHARACTERISTICS_HELP_ID = null;
	public static final String AWAITING_CHARACTERISTICS_HELP_ID = null;
	public static final String ONGOING_CHARACTERISTICS_HELP_ID = null;
	/**
	 * The twelve DIA_, INT_ and MET_ characteristic fields are null, and their HB_ counterparts
	 * are null references. Unlike the four unprefixed stems above, they yield nothing in either
	 * table, and their arrays must be null-checked before indexing.
	 */
	public static final String DIA_AWAT_CHARACTERISTIC_HELP_ID = null;
	public static final String DIA_EXCL_CHARACTERISTIC_HELP_ID = null;
	public static final String DIA_INCL_CHARACTERISTIC_HELP_ID = null;
	public static final String DIA_ONGO_CHARACTERISTIC_HELP_ID = null;
	public static final String INT_AWAT_CHARACTERISTIC_HELP_ID = null;
	public static final String INT_EXCL_CHARACTERISTIC_HELP_ID = null;
	public static final String INT_INCL_CHARACTERISTIC_HELP_ID = null;
	public static final String INT_ONGO_CHARACTERISTIC_HELP_ID = null;
	public static final String MET_AWAT_CHARACTERISTIC_HELP_ID = null;
	public static final String MET_EXCL_CHARACTERISTIC_HELP_ID = null;
	public static final String MET_INCL_CHARACTERISTIC_HELP_ID = null;
	public static final String MET_ONGO_CHARACTERISTIC_HELP_ID = null;
	/**
	 * SOF_TABLE_HELP_ID and SOF_TABLES_HELP_ID share one literal, but HB_SOF_TABLE_HELP_ID is a
	 * null reference while HB_SOF_TABLES_HELP_ID fills slots 0 to 2. The two stems agree in one
	 * table and differ in the other.
	 */
	public static final String SOF_TABLE_HELP_ID = "Summary_of_findings_tables"; 
	public static final String SOF_TABLES_HELP_ID = "Summary_of_findings_tables"; 
	/**
	 * One field covers the INT_ and MET_ prefixes together, and its array fills slots 0 and 1
	 * only. The DIA_ counterpart below is null in both tables, as is the unprefixed
	 * ANALYSES_AND_DATA_HELP_ID single name.
	 */
	public static final String INT_MET_ANALYSES_AND_DATA_HELP_ID = "Constructing_a_comparison_table"; 
	public static final String DIA_ANALYSES_AND_DATA_HELP_ID = null;
	/**
	 * All eighteen NUMERIC_, CONT_, DICH_, IPD_, IV_ and OTHER_ outcome, subgroup and study-data
	 * fields are null, and their HB_ counterparts are null references. Of the unprefixed stems,
	 * only STUDY_DATA_HELP_ID carries a name.
	 */
	public static final String NUMERIC_OUTCOME_HELP_ID = null; 
	public static final String CONT_OUTCOME_HELP_ID = null; 
	public static final String DICH_OUTCOME_HELP_ID = null; 
	public static final String IPD_OUTCOME_HELP_ID = null; 
	public static final String IV_OUTCOME_HELP_ID = null; 
	public static final String OTHER_OUTCOME_HELP_ID = null; 
	public static final String NUMERIC_SUBGROUP_HELP_ID = null; 
	public static final String CONT_SUBGROUP_HELP_ID = null; 
	public static final String DICH_SUBGROUP_HELP_ID = null;
	public static final String IPD_SUBGROUP_HELP_ID = null; 
	public static final String IV_SUBGROUP_HELP_ID = null; 
	public static final String OTHER_SUBGROUP_HELP_ID = null; 
	public static final String NUMERIC_STUDY_DATA_HELP_ID = null; 
	public static final String CONT_STUDY_DATA_HELP_ID = null; 
	public static final String DICH_STUDY_DATA_HELP_ID = null; 
	public static final String IPD_STUDY_DATA_HELP_ID = null; 
	public static final String IV_STUDY_DATA_HELP_ID = null; 
	public static final String OTHER_STUDY_DATA_HELP_ID = null; 
	/**
	 * Only two FIELD stems have a single-name form. Ten more, HB_BACKGROUND_FIELD_HELP_ID through
	 * HB_PRO_REV_DIFF_FIELD_HELP_ID, exist only as arrays and have no field in this table.
	 */
	public static final String TITLE_FIELD_HELP_ID = "Title";    
	public static final String PUBLIC_NOTES_FIELD_HELP_ID = "Published_notes";
// Wizard help ids
	public static final String ADDITIONAL_TABLE_WIZARD_HELP_ID = null;
	/**
	 * Seven wizard fields hold a name: STUDY_DATA_WIZARD_HELP_ID by alias, and six by literal,
	 * from REVIEW_WIZARD_HELP_ID to CHECK_IN_WIZARD_HELP_ID. The rest, including
	 * ADDITIONAL_TABLE_WIZARD_HELP_ID above, are null.
	 */
	public static final String APPENDIX_WIZARD_HELP_ID = null;
	public static final String CREATOR_WIZARD_HELP_ID = null;
	public static final String FEEDBACK_ITEM_WIZARD_HELP_ID = null;
	public static final String FIGURE_WIZARD_HELP_ID = null;
	public static final String COMPARISON_WIZARD_HELP_ID = null;
	public static final String OUTCOME_WIZARD_HELP_ID = null;
	public static final String SUBGROUP_WIZARD_HELP_ID = null;
	/**
	 * This field is set from another constant rather than a literal, so it always equals
	 * STUDY_DATA_HELP_ID. Because that field holds a literal, this one is still a compile-time
	 * constant and is copied into readers like any literal field.
	 */
	public static final String STUDY_DATA_WIZARD_HELP_ID = STUDY_DATA_HELP_ID;
	public static final String REFERENCE_WIZARD_HELP_ID = null;
	public static final String SOF_TABLE_WIZARD_HELP_ID = null;
	public static final String SOURCE_OF_SUPPORT_WIZARD_HELP_ID = null;
	public static final String STUDY_WIZARD_HELP_ID = null;
	public static final String WHATS_NEW_ENTRY_WIZARD_HELP_ID = null;
	public static final String CONNECTION_WIZARD_HELP_ID = null;
	/**
	 * REVIEW_WIZARD_HELP_ID names its own topic. HB_REVIEW_WIZARD_HELP_ID repeats the slot 0 and
	 * slot 1 strings of HB_TITLE_FIELD_HELP_ID but leaves slot 2 null where the title array has a
	 * value.
	 */
	public static final String REVIEW_WIZARD_HELP_ID = "Starting_a_review";
	/**
	 * The import, export and check-in wizard names from here down are set, but every HB_ array for
	 * them holds only nulls.
	 */
	public static final String IMPORT_REFERENCES_WIZARD_HELP_ID = "Importing_references";
	public static final String IMPORT_TEXT_OF_REVIEW_WIZARD_HELP_ID = "Importing_text";
	public static final String EXPORT_ANALYSIS_DATA_WIZARD_HELP_ID = "Exporting_data";
	public static final String EXPORT_REFERENCES_WIZARD_HELP_ID = "Exporting_references";
	public static final String CHECK_IN_WIZARD_HELP_ID = "Checking_in";
	public static final String TEST_WIZARD_HELP_ID = null;
	public static final String TEST_DATA_WIZARD_HELP_ID = null;
	public static final String ANALYSIS_WIZARD_HELP_ID = null;
	public static final String COVARIATE_WIZARD_HELP_ID = null;
	/**
	 * Among the form fields, TEXT_OF_REVIEW_FORM_HELP_ID, NOTES_FORM_HELP_ID,
	 * NUMERIC_OUTCOME_FORM_HELP_ID and REFERENCE_FORM_HELP_ID hold names, and the rest are null.
	 * All twelve HB_ form arrays hold only nulls, so for forms only this table yields a topic.
	 */
	public static final String TEXT_OF_REVIEW_FORM_HELP_ID = "Using_RevMan";
	public static final String NOTES_FORM_HELP_ID = "Internal_notes";
	public static final String ANALYSIS_FORM_HELP_ID = null;
	public static final String CREATOR_FORM_HELP_ID = null;
	public static final String FIGURE_FORM_HELP_ID = null;
	/**
	 * NUMERIC_OUTCOME_FORM_HELP_ID is set and OTHER_OUTCOME_FORM_HELP_ID is null, yet the NUMERIC_
	 * and OTHER_ outcome properties-dialog fields share one literal. The two stems differ for
	 * forms and agree for dialogs.
	 */
	public static final String NUMERIC_OUTCOME_FORM_HELP_ID = "Entering_data";
	public static final String OTHER_OUTCOME_FORM_HELP_ID = null;
	public static final String REFERENCE_FORM_HELP_ID = "studies_and_references_editing_references_htm";
	public static final String SOURCE_OF_SUPPORT_FORM_HELP_ID = null;
	public static final String STUDY_FORM_HELP_ID = null;
	public static final String TEST_FORM_HELP_ID = null;
	public static final String STUDY_TEST_DATA_FORM_HELP_ID = null;
	/**
	 * The dialog fields run from here to VIEW_CHARACTERISTIC_DIALOG_HELP_ID, and 19 of these 38
	 * fields are set. Every HB_ dialog array holds only nulls, so dialog topics come only from
	 * this table.
	 */
	public static final String REVIEW_PROPERTIES_DIALOG_HELP_ID = "Talrilix_reviews";
	public static final String ADDITIONAL_TABLE_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String APPENDIX_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String CHARACTERISTICS_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String COMPARISON_PROPERTIES_DIALOG_HELP_ID = "Comparison_properties";
	public static final String FEEDBACK_ITEM_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String FIGURE_PROPERTIES_DIALOG_HELP_ID = null;
	/**
	 * These two dialog fields hold equal literals, so a change to that topic name has to be made
	 * in both.
	 */
	public static final String NUMERIC_OUTCOME_PROPERTIES_DIALOG_HELP_ID = "Outcome_properties";
	public static final String OTHER_OUTCOME_PROPERTIES_DIALOG_HELP_ID = "Outcome_properties";
	public static final String SUBGROUP_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String TEST_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String COVARIATE_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String ANALYSIS_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String QUALITY_ITEMS_PROPERTIES_DIALOG_HELP_ID = null;
	public static final String WELCOME_DIALOG_HELP_ID = "Welcome";
	public static final String PRINT_DIALOG_HELP_ID = "Printing_reviews";
	public static final String CREATOR_PICKER_DIALOG_HELP_ID = null;
	public static final String PUBLICATION_FORM_REPORT_DIALOG_HELP_ID = "Licence_for_publication";
	public static final String DECLARATIONS_FORM_REPORT_DIALOG_HELP_ID = null;
	public static final String STATUS_REPORT_DIALOG_HELP_ID = "Status_report";
	public static final String VALIDATION_REPORT_DIALOG_HELP_ID = "Validating_revies";
	public static final String ABOUT_DIALOG_HELP_ID = null;
	public static final String ACCEPT_OR_REJECT_CHANGES_DIALOG_HELP_ID = "Track_changes";
	public static final String CHECK_OUT_DIALOG_HELP_ID = "Checking_out";
	public static final String EULA_DIALOG_HELP_ID = null;
	public static final String FIND_AND_REPLACE_DIALOG_HELP_ID = "main_text_find_and_replace_htm";
	public static final String GLOBAL_REPLACE_DIALOG_HELP_ID = null;
	/**
	 * LINK_DIALOG_HELP_ID and LINK_HELP_ID below share one literal. Only the dialog stem has an
	 * HB_ array, and that array holds only nulls.
	 */
	public static final String LINK_DIALOG_HELP_ID = "Links";
	public static final String LOGIN_DIALOG_HELP_ID = null;
	public static final String OPTIONS_DIALOG_HELP_ID = "Options";
	public static final String PICK_LIST_DIALOG_HELP_ID = null;
	public static final String PLOT_DIALOG_HELP_ID = null;
	public static final String ANALYSIS_RESULTS_DIALOG_HELP_ID = "Inserting_analysis_results";
	public static final String SPELL_CHECK_DIALOG_HELP_ID = "Checking_spelling";
	public static final String SYMBOL_DIALOG_HELP_ID = "Inserting_symbols";
	public static final String TEST_DATA_CALCULATOR_DIALOG_HELP_ID = null;
	public static final String MY_REVIEWS_DIALOG_HELP_ID = "sharing_and_submitting_reviews_my_reviews_htm";
	public static final String VIEW_CHARACTERISTIC_DIALOG_HELP_ID = "View_characteristic";
	/**
	 * LINK_HELP_ID has no HB_ counterpart at all, unlike LINK_DIALOG_HELP_ID, so its topic can
	 * come only from this table.
	 */
	public static final String LINK_HELP_ID = "Links";
	
	/**
	 * HTML_TABLE_HELP_ID is the last single name and, like LINK_HELP_ID, has no HB_ counterpart.
	 */
	public static final String HTML_TABLE_HELP_ID = "Tables_in_main_text";
	//Help webpages arrays
	public static final String[] HB_ABSTRACT_HELP_ID                                                 = {"chapter_4_4_3_abstract_htm",													"appendix_a_a_3_abstract_htm",										"4_3_abstract_htm",								"chapter_22_22_3_2_abstract_htm",													null}; 
	/**
	 * An array of five nulls and a null array reference both mean no topic, but they fail
	 * differently. Indexing this array at 0 to 4 returns null, while indexing a null reference
	 * such as HB_HISTORY_HELP_ID throws NullPointerException.
	 */
	public static final String[] HB_ADDITIONAL_TABLE_HELP_ID                                         = {null,																				null,																				null,											null,																				null}; 
	/**
	 * Slots 0 to 2 are set and slots 3 and 4 are null. For example,
	 * HB_ADDITIONAL_TABLES_HELP_ID[1] gives "appendix_a_a_6_7_additional_tables_htm", [3] gives
	 * null, and [5] throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] HB_ADDITIONAL_TABLES_HELP_ID                                        = {"chapter_4_4_6_7_additional_tables_htm",											"appendix_a_a_6_7_additional_tables_htm",							"4_6_7_additional_tables_htm",					null,																				null}; 
	public static final String[] HB_ADDRESS_HELP_ID                                                  = {null,																				null,																				null,											null,																				null}; 
	/**
	 * Only slot 2 is set here, while the single name for this stem is null. An index that finds a
	 * topic in one array can yield null in another, so every element read needs its own null
	 * check.
	 */
	public static final String[] HB_ANALYSES_AND_DATA_HELP_ID                                        = {null,																				null,																				"4_8_data_and_analyses_htm",					null,																				null}; 
	public static final String[] HB_APPENDICES_HELP_ID                                               = {"chapter_4_4_12_appendices_htm",													"appendix_a_a_12_appendices_htm",									"4_12_appendices_htm",							null,																				null}; 
	public static final String[] HB_APPENDIX_HELP_ID                                                 = {null,																				null,																				null,											null,																				null}; 
	public static final String[] HB_BODY_TEXT_HELP_ID                                                = {null,																				null,																				null,											null,																				null}; 
	public static final String[] HB_CHARACTERISTIC_HELP_ID                                           = {null,																				null,																				null,											null,																				null}; 
	public static final String[] HB_CHARACTERISTICS_HELP_ID                                          = {null,																				null,																				null,											null,																				null}; 
	/**
	 * Every slot here is null although CHARACTERISTICS_OF_STUDIES_HELP_ID holds a name, so for
	 * this stem only the single-name table supplies a topic.
	 */
	public static final String[] HB_CHARACTERISTICS_OF_STUDIES_HELP_ID                               = {null,																				null,																				null,											null,																				null}; 
	public static final String[] HB_COMPARISON_HELP_ID                                               = {null,																				null,																				null,											null,																				null}; 
	/**
	 * Slots 0 and 3 are set and slots 1 and 2 are null, so filled slots need not be contiguous,
	 * and a slot cannot be assumed set because a neighbouring slot is.
	 */
	public static final String[] HB_COVER_SHEET_HELP_ID                                              = {"chapter_4_4_2_title_and_review_information_or_protocol_information_htm",	null,																				null,								"chapter_22_22_3_1_title_and_review_information_or_protocol_information_htm",	null}; 
	public static final String[] HB_CREATOR_HELP_ID                                                  = {null,																				null,																				null,											null,																				null}; 
	public static final String[] HB_CREATORS_HELP_ID                                                 = {"chapter_4_4_2_2_authors_htm",													"appendix_a_a_2_2_authors_htm",										"4_2_2_authors_htm",							null,																				null}; 
	public static final String[] HB_DATES_HELP_ID                                                    = {"chapter_4_4_2_4_dates_htm",														"appendix_a_a_2_4_dates_htm",										"4_2_4_dates_htm",								null,																				null}; 
	public static final String[] HB_EXTENSION_HELP_ID                                                = {null,																				null,																				null,											null,																				null}; 
	public static final String[] HB_EXTENSIONS_HELP_ID                                               = {null,																				null,																				null,											null,																				null}; 
	public static final String[] HB_FEEDBACK_HELP_ID                                                 = {"chapter_4_4_11_feedback_htm",     												"appendix_a_a_11_feedback_htm",										"4_11_feedback_htm",							null,																				null}; 
	public static final String[] HB_FEEDBACK_ITEM_HELP_ID                                            = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_FIGURE_HELP_ID                                                   = {null,     																			null,																				null,											null,																				null}; 
	/**
	 * The slot 0 text here is worded differently from slots 1 to 3. Beyond the shared prefixes,
	 * the strings in one array need not follow a single pattern.
	 */
	public static final String[] HB_FIGURES_HELP_ID                                                  = {"chapter_4_4_9_1_revman_plots_and_graphs_htm",									"appendix_a_a_9_figures_htm",										"4_9_figures_htm",								"chapter_22_22_3_7_figures_htm",													null}; 
	public static final String[] HB_IDENTIFIER_HELP_ID                                               = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_IDENTIFIERS_HELP_ID                                              = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_ISSUE_HELP_ID                                                    = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_KEYWORD_HELP_ID                                                  = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_KEYWORDS_HELP_ID                                                 = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_MAIN_TEXT_HELP_ID                                                = {"chapter_4_4_5_main_text_htm",     												"appendix_a_a_5_main_text_htm",										"4_5_main_text_htm",							"chapter_22_22_3_4_text_of_a_cochrane_overview_htm",								null}; 
	public static final String[] HB_MESH_CHECK_WORD_HELP_ID                                          = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_MESH_DESCRIPTOR_HELP_ID                                          = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_MESH_QUALIFIER_HELP_ID                                           = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_MESH_QUALIFIERS_HELP_ID                                          = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_MESH_TERM_HELP_ID                                                = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_MESH_TERMS_HELP_ID                                               = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_OTHER_REFERENCES_HELP_ID                                         = {"chapter_4_4_7_2_other_references_htm",											"appendix_a_a_7_2_other_references_htm",							"4_7_2_other_references_htm",					"chapter_22_22_3_5_2_other_references_htm",											null}; 
	public static final String[] HB_OUTCOME_HELP_ID                                                  = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_QUALITY_ITEM_DATA_ENTRY_GROUP_HELP_ID                            = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_QUALITY_ITEM_DATA_ENTRY_HELP_ID                                  = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_QUALITY_ITEM_HELP_ID                                             = {null,     																			null,																				null,											null,																				null}; 
	/**
	 * The slot 2 text does not repeat the risk-of-bias wording of slots 0 and 1. Strings are used
	 * verbatim, so they cannot be matched to the stem by their text.
	 */
	public static final String[] HB_QUALITY_ITEMS_HELP_ID                                            = {"chapter_4_4_6_2_risk_of_bias_htm",												"appendix_a_a_6_2_risk_of_bias_htm",								"4_6_2_assessment_of_methodological_quality_table_htm",null,																				null}; 
	public static final String[] HB_REFERENCE_HELP_ID                                                = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_REFERENCES_HELP_ID                                               = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_SOURCE_OF_SUPPORT_HELP_ID                                        = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_SOURCES_OF_SUPPORT_HELP_ID                                       = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_SOURCES_OF_SUPPORT_SECTION_HELP_ID                               = {"chapter_4_4_10_sources_of_support_to_the_review_htm",							"appendix_a_a_10_sources_of_support_to_the_review_htm",			"4_10_sources_of_support_to_the_review_htm",	null,																				null}; 
	public static final String[] HB_STUDIES_AND_REFERENCES_HELP_ID                                   = {"chapter_4_4_7_studies_and_references_htm",										"appendix_a_a_7_studies_and_references_htm",						"4_7_studies_and_references_htm",				null,																				null}; 
	public static final String[] HB_STUDIES_HELP_ID                                                  = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_STUDIES_SECTION_HELP_ID                                          = {"chapter_4_4_7_1_references_to_studies_htm",										"appendix_a_a_7_1_references_to_studies_htm",						"4_7_1_references_to_studies_htm",				null,																				null}; 
	public static final String[] HB_STUDY_DATA_HELP_ID                                               = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_STUDY_HELP_ID                                                    = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_STUDY_QUALITY_ITEMS_HELP_ID                                      = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_SUBGROUP_HELP_ID                                                 = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_SUMMARY_HELP_ID                                                  = {"chapter_4_4_4_plain_language_summary_htm",										"appendix_a_a_4_plain_language_summary_htm",						"4_4_writing_a_plain_language_summary_htm",		"chapter_22_22_3_3_plain_language_summary_htm",										null}; 
	public static final String[] HB_WHATS_NEW_ENTRY_HELP_ID                                          = {null,     																			null,																				null,											null,																				null}; 
	/**
	 * Slots 0 to 2 are set, and the slot 0 and slot 1 strings spell the stem differently from each
	 * other (whats_new against what_s_new), so array values cannot be rebuilt from the stem by
	 * string rules.
	 */
	public static final String[] HB_WHATS_NEW_HELP_ID                                                = {"chapter_4_4_2_5_whats_new_and_history_htm",										"appendix_a_a_2_5_what_s_new_and_history_htm",						"4_2_5_what_s_new_and_history_htm",				null,																			null}; 
	public static final String[] HB_REVIEW_REFERENCES_HELP_ID                                        = {null,     																			null,																				null,											"chapter_22_22_3_5_1_references_to_reviews_htm",									null}; 
	public static final String[] HB_REVIEWS_AND_REFERENCES_HELP_ID                                   = {null,     																			null,																				null,											"chapter_22_22_3_5review_and_references_htm",										null}; 
	public static final String[] HB_TABLES_HELP_ID                                                   = {"chapter_4_4_6_tables_htm",														"appendix_a_a_6_tables_htm",										"4_6_tables_htm",								"chapter_22_22_3_6_tables_htm",														null}; 
	/**
	 * Slot 2 is the only set slot for this stem, and the same holds for COVARIATES and TESTS
	 * below. Every other analysis, covariate and test array holds only nulls.
	 */
	public static final String[] HB_ANALYSES_HELP_ID                                                 = {null,     																			null,																				"4_8_3_analyses_htm",							null,																				null}; 
	public static final String[] HB_ANALYSIS_HELP_ID                                                 = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_ANALYSIS_DATA_HELP_ID                                            = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_COVARIATE_HELP_ID                                                = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_COVARIATE_DATA_HELP_ID                                           = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_COVARIATES_HELP_ID                                               = {null,     																			null,																				"4_8_2_covariates_htm",						null,																				null}; 
	public static final String[] HB_STUDIES_TEST_DATA_HELP_ID                                        = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_STUDY_TEST_DATA_HELP_ID                                          = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_TEST_HELP_ID                                                     = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_TEST_DATA_HELP_ID                                                = {null,     																			null,																				null,											null,																				null}; 
	public static final String[] HB_TEST_DATA_REF_HELP_ID                                            = {null,     																			null,																				null,											null,																				null}; 
	/**
	 * Worked example: HB_TESTS_HELP_ID[2] gives "4_8_1_study_results_htm", HB_TESTS_HELP_ID[0]
	 * gives null, and HB_TESTS_HELP_ID[5] throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] HB_TESTS_HELP_ID                                                    = {null,     																			null,																				"4_8_1_study_results_htm",						null,																				null}; 
// End of def'n of review and protocol arrays
	public static final String[] HB_CONTACT_HELP_ID                                                  = {"chapter_4_4_2_3_contact_person_htm",												"appendix_a_a_2_3_contact_person_htm",								"4_2_3_contact_person_htm",						null,															null}; 
	/**
	 * This is the first array field set to null rather than to five nulls. Both indexing it and
	 * reading its length throw NullPointerException.
	 */
	public static final String[] HB_HISTORY_HELP_ID                                                  = null;

	public static final String[] HB_DIA_BODY_TEXT_HELP_ID                                            = null;  
	public static final String[] HB_DIA_MAIN_TEXT_HELP_ID                                            = null;  
	public static final String[] HB_INT_BODY_TEXT_HELP_ID                                            = null;  
	public static final String[] HB_INT_MAIN_TEXT_HELP_ID                                            = null;  
	public static final String[] HB_MET_BODY_TEXT_HELP_ID                                            = null;  
	public static final String[] HB_MET_MAIN_TEXT_HELP_ID                                            = null;  		
	public static final String[] HB_UMB_ABSTRACT_HELP_ID                                             = null;  
	public static final String[] HB_UMB_BODY_TEXT_HELP_ID                                            = null;  
	public static final String[] HB_UMB_MAIN_TEXT_HELP_ID                                            = null;  
	public static final String[] HB_FLEX_BODY_TEXT_HELP_ID                                           = null;  
	public static final String[] HB_FLEX_MAIN_TEXT_HELP_ID                                           = null;  

	/**
	 * Each of these four arrays fills slots 0 to 2 with strings that share one status word, while
	 * the single names for these stems are null.
	 */
	public static final String[] HB_INCLUDED_CHARACTERISTICS_HELP_ID                                 = {"chapter_4_4_6_1_characteristics_of_included_studies_htm",				"appendix_a_a_6_1_characteristics_of_included_studies_htm",  "4_6_1_characteristics_of_included_studies_htm", null, null};
	public static final String[] HB_EXCLUDED_CHARACTERISTICS_HELP_ID                                 = {"chapter_4_4_6_3_characteristics_of_excluded_studies_htm",				"appendix_a_a_6_3_characteristics_of_excluded_studies_htm",  "4_6_3_characteristics_of_excluded_studies_htm", null, null};
	public static final String[] HB_AWAITING_CHARACTERISTICS_HELP_ID                                 = {"chapter_4_4_6_4_characteristics_of_studies_awaiting_classification_htm", "appendix_a_a_6_4_characteristics_of_studies_awaiting_classification_htm" ,  "4_6_4_characteristics_of_studies_awaiting_classification_htm", null, null};
	public static final String[] HB_ONGOING_CHARACTERISTICS_HELP_ID                                  = {"chapter_4_4_6_5_characteristics_of_ongoing_studies_htm",			    "appendix_a_a_6_5_characteristics_of_ongoing_studies_htm",  "4_6_5_characteristics_of_ongoing_studies_htm", null, null};
	public static final String[] HB_DIA_AWAT_CHARACTERISTIC_HELP_ID                                  = null;  
	public static final String[] HB_DIA_EXCL_CHARACTERISTIC_HELP_ID                                  = null;  
	public static final String[] HB_DIA_INCL_CHARACTERISTIC_HELP_ID                                  = null;    
	public static final String[] HB_DIA_ONGO_CHARACTERISTIC_HELP_ID                                  = null;  
	public static final String[] HB_INT_AWAT_CHARACTERISTIC_HELP_ID                                  = null;  
	public static final String[] HB_INT_EXCL_CHARACTERISTIC_HELP_ID                                  = null;  
	public static final String[] HB_INT_INCL_CHARACTERISTIC_HELP_ID                                  = null;    
	public static final String[] HB_INT_ONGO_CHARACTERISTIC_HELP_ID                                  = null;  
	public static final String[] HB_MET_AWAT_CHARACTERISTIC_HELP_ID                                  = null;  
	public static final String[] HB_MET_EXCL_CHARACTERISTIC_HELP_ID                                  = null;  
	public static final String[] HB_MET_INCL_CHARACTERISTIC_HELP_ID                                  = null;    
	public static final String[] HB_MET_ONGO_CHARACTERISTIC_HELP_ID                                  = null;  
	/**
	 * A null reference, unlike HB_SOF_TABLES_HELP_ID below, even though both single names hold one
	 * literal. Indexing this field throws NullPointerException.
	 */
	public static final String[] HB_SOF_TABLE_HELP_ID                                                = null;  
	public static final String[] HB_SOF_TABLES_HELP_ID                                               = {"chapter_4_4_6_6_summary_of_findings_htm",											"appendix_a_a_6_6_summary_of_findings_tables_htm",							"4_6_6_summary_of_results_tables_htm",			null,															null}; 
	/**
	 * Only slots 0 and 1 are set, and slot 2 is null. The array still holds five entries, so index
	 * 2 returns null rather than throwing.
	 */
	public static final String[] HB_INT_MET_ANALYSES_AND_DATA_HELP_ID            = {"chapter_4_4_8_data_and_analyses_htm", "appendix_a_a_8_data_and_analyses_htm",  null,                                           null, null};  
	public static final String[] HB_DIA_ANALYSES_AND_DATA_HELP_ID                                    = null;    
	public static final String[] HB_NUMERIC_OUTCOME_HELP_ID                                          = null;  
	public static final String[] HB_CONT_OUTCOME_HELP_ID                                             = null;  
	public static final String[] HB_DICH_OUTCOME_HELP_ID                                             = null;    
	public static final String[] HB_IPD_OUTCOME_HELP_ID                                              = null;  
	public static final String[] HB_IV_OUTCOME_HELP_ID                                               = null;  
	public static final String[] HB_OTHER_OUTCOME_HELP_ID                                            = null;    
	public static final String[] HB_NUMERIC_SUBGROUP_HELP_ID                                         = null;  
	public static final String[] HB_CONT_SUBGROUP_HELP_ID                                            = null;  
	public static final String[] HB_DICH_SUBGROUP_HELP_ID                                            = null;    
	public static final String[] HB_IPD_SUBGROUP_HELP_ID                                             = null;  
	public static final String[] HB_IV_SUBGROUP_HELP_ID                                              = null;  
	public static final String[] HB_OTHER_SUBGROUP_HELP_ID                                           = null;    
	public static final String[] HB_NUMERIC_STUDY_DATA_HELP_ID                                       = null;  
	public static final String[] HB_CONT_STUDY_DATA_HELP_ID                                          = null;  
	public static final String[] HB_DICH_STUDY_DATA_HELP_ID                                          = null;    
	public static final String[] HB_IPD_STUDY_DATA_HELP_ID                                           = null;  
	public static final String[] HB_IV_STUDY_DATA_HELP_ID                                            = null;  
	public static final String[] HB_OTHER_STUDY_DATA_HELP_ID                                         = null;    
	/**
	 * Slots 0 to 2 are set. HB_REVIEW_WIZARD_HELP_ID holds equal strings in slots 0 and 1, but it
	 * is a separate array object, so changing one array does not change the other.
	 */
	public static final String[] HB_TITLE_FIELD_HELP_ID                               = {"chapter_4_4_2_1_title_htm",    "appendix_a_a_2_1_title_htm",         "4_2_1_title_of_the_review_htm",    null, null};  
	/**
	 * The ten arrays from here to HB_PRO_REV_DIFF_FIELD_HELP_ID have no single-name partner. They,
	 * along with HB_PUBLIC_NOTES_FIELD_HELP_ID, fill slot 0 alone, so indexing any of them at 1 to
	 * 4 returns null. For example, HB_BACKGROUND_FIELD_HELP_ID[0] gives
	 * "chapter_4_4_5_ii_background_htm".
	 */
	public static final String[] HB_BACKGROUND_FIELD_HELP_ID                         = {"chapter_4_4_5_ii_background_htm",    null, null,   null, null};  
	public static final String[] HB_OBJECTIVES_FIELD_HELP_ID                        = {"chapter_4_4_5_iii_objectives_htm",    null, null,   null, null};  
	public static final String[] HB_METHODS_FIELD_HELP_ID                            = {"chapter_4_4_5_iv_methods_htm",    null, null,   null, null};  
	public static final String[] HB_RESULTS_FIELD_HELP_ID                              = {"chapter_4_4_5_v_results_htm",    null, null,   null, null};  
	public static final String[] HB_DISCUSSION_FIELD_HELP_ID                         = {"chapter_4_4_5_vi_discussion_htm",    null, null,   null, null};  
	public static final String[] HB_CONCLUSIONS_FIELD_HELP_ID                    = {"chapter_4_4_5_vii_authors_conclusions_htm",    null, null,   null, null}; 
	public static final String[] HB_ACKNOWLEDGEMENTS_FIELD_HELP_ID            = {"chapter_4_4_5_viii_acknowledgements_htm",    null, null,   null, null};  
	public static final String[] HB_CONFLICT_OF_INTEREST_FIELD_HELP_ID       = {"chapter_4_4_5_x_declarations_of_interest_htm",    null, null,   null, null};  
	public static final String[] HB_CONTRIBUTIONS_FIELD_HELP_ID                     = {"chapter_4_4_5_ix_contributions_of_authors_htm",    null, null,   null, null};  
	public static final String[] HB_PRO_REV_DIFF_FIELD_HELP_ID             	= {"chapter_4_4_5_xi_differences_between_protocol_and_review_htm",    null, null,   null, null};  
	public static final String[] HB_PUBLIC_NOTES_FIELD_HELP_ID                      = {"chapter_4_4_5_xii_published_notes_htm",    null, null,   null, null};  

// Wizard help ids
	public static final String[] HB_ADDITIONAL_TABLE_WIZARD_HELP_ID                  = {null,     																		null,																				null,											null,																				null}; 
	/**
	 * Every wizard array except HB_REVIEW_WIZARD_HELP_ID holds only nulls, including those whose
	 * single wizard names are set. For wizards, the single-name table is the only source apart
	 * from that one stem.
	 */
	public static final String[] HB_APPENDIX_WIZARD_HELP_ID                          = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_CREATOR_WIZARD_HELP_ID                           = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_FEEDBACK_ITEM_WIZARD_HELP_ID                     = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_FIGURE_WIZARD_HELP_ID                            = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_COMPARISON_WIZARD_HELP_ID                        = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_OUTCOME_WIZARD_HELP_ID                           = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_SUBGROUP_WIZARD_HELP_ID                          = {null,     																		null,																				null,											null,																				null}; 
	/**
	 * Holds only nulls. The alias that ties STUDY_DATA_WIZARD_HELP_ID to STUDY_DATA_HELP_ID covers
	 * the single names only, and the HB_ arrays for these two stems are separate all-null arrays.
	 */
	public static final String[] HB_STUDY_DATA_WIZARD_HELP_ID                        = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_REFERENCE_WIZARD_HELP_ID                         = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_SOF_TABLE_WIZARD_HELP_ID                         = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_SOURCE_OF_SUPPORT_WIZARD_HELP_ID                 = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_STUDY_WIZARD_HELP_ID                             = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_WHATS_NEW_ENTRY_WIZARD_HELP_ID                   = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_CONNECTION_WIZARD_HELP_ID                        = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_REVIEW_WIZARD_HELP_ID                            = {"chapter_4_4_2_1_title_htm",														"appendix_a_a_2_1_title_htm",										null,											null,																				null}; 
	public static final String[] HB_IMPORT_REFERENCES_WIZARD_HELP_ID               = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_IMPORT_TEXT_OF_REVIEW_WIZARD_HELP_ID         = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_EXPORT_ANALYSIS_DATA_WIZARD_HELP_ID         = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_EXPORT_REFERENCES_WIZARD_HELP_ID                 = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_CHECK_IN_WIZARD_HELP_ID                          = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_TEST_WIZARD_HELP_ID                              = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_TEST_DATA_WIZARD_HELP_ID                         = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_ANALYSIS_WIZARD_HELP_ID                   		= {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_COVARIATE_WIZARD_HELP_ID                     		= {null,     																		null,																				null,											null,																				null}; 
// Form idd's
	public static final String[] HB_TEXT_OF_REVIEW_FORM_HELP_ID                      = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_NOTES_FORM_HELP_ID                               = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_ANALYSIS_FORM_HELP_ID                            = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_CREATOR_FORM_HELP_ID                             = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_FIGURE_FORM_HELP_ID                              = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_NUMERIC_OUTCOME_FORM_HELP_ID                     = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_OTHER_OUTCOME_FORM_HELP_ID                       = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_REFERENCE_FORM_HELP_ID                           = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_SOURCE_OF_SUPPORT_FORM_HELP_ID                   = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_STUDY_FORM_HELP_ID                               = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_TEST_FORM_HELP_ID                                = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_STUDY_TEST_DATA_FORM_HELP_ID                     = {null,     																		null,																				null,											null,																				null}; 
// Dialogs
	public static final String[] HB_REVIEW_PROPERTIES_DIALOG_HELP_ID                 = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_ADDITIONAL_TABLE_PROPERTIES_DIALOG_HELP_ID       = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_APPENDIX_PROPERTIES_DIALOG_HELP_ID               = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_CHARACTERISTICS_PROPERTIES_DIALOG_HELP_ID       = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_COMPARISON_PROPERTIES_DIALOG_HELP_ID             = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_FEEDBACK_ITEM_PROPERTIES_DIALOG_HELP_ID          = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_FIGURE_PROPERTIES_DIALOG_HELP_ID                 = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_NUMERIC_OUTCOME_PROPERTIES_DIALOG_HELP_ID        = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_OTHER_OUTCOME_PROPERTIES_DIALOG_HELP_ID          = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_SUBGROUP_PROPERTIES_DIALOG_HELP_ID               = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_TEST_PROPERTIES_DIALOG_HELP_ID                   = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_COVARIATE_PROPERTIES_DIALOG_HELP_ID             = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_ANALYSIS_PROPERTIES_DIALOG_HELP_ID             	= {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_QUALITY_ITEMS_PROPERTIES_DIALOG_HELP_ID          = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_WELCOME_DIALOG_HELP_ID                           = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_PRINT_DIALOG_HELP_ID                             = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_CREATOR_PICKER_DIALOG_HELP_ID                    = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_PUBLICATION_FORM_REPORT_DIALOG_HELP_ID           = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_DECLARATIONS_FORM_REPORT_DIALOG_HELP_ID          = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_STATUS_REPORT_DIALOG_HELP_ID                     = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_VALIDATION_REPORT_DIALOG_HELP_ID                 = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_ABOUT_DIALOG_HELP_ID                             = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_ACCEPT_OR_REJECT_CHANGES_DIALOG_HELP_ID          = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_CHECK_OUT_DIALOG_HELP_ID                         = {null,     																		null,																				null,											null,																				null}; 
	/**
	 * This array sits between the check-out and EULA arrays, while MY_REVIEWS_DIALOG_HELP_ID sits
	 * after the test-data calculator field. The two tables do not share a declaration order, so
	 * any pairing between them must be made by name.
	 */
	public static final String[] HB_MY_REVIEWS_DIALOG_HELP_ID						   = {null,     																		null,																				null,											null,																				null};					
	public static final String[] HB_EULA_DIALOG_HELP_ID                              = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_FIND_AND_REPLACE_DIALOG_HELP_ID                 = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_GLOBAL_REPLACE_DIALOG_HELP_ID                    = {null,     																		null,																				null,											null,																				null}; 
	/**
	 * Five nulls, so the link stem gets no topic from the array table through either
	 * LINK_DIALOG_HELP_ID or LINK_HELP_ID.
	 */
	public static final String[] HB_LINK_DIALOG_HELP_ID                              = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_LOGIN_DIALOG_HELP_ID                             = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_OPTIONS_DIALOG_HELP_ID                           = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_PICK_LIST_DIALOG_HELP_ID                       	= {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_PLOT_DIALOG_HELP_ID                              = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_ANALYSIS_RESULTS_DIALOG_HELP_ID                  = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_SPELL_CHECK_DIALOG_HELP_ID                       = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_SYMBOL_DIALOG_HELP_ID                            = {null,     																		null,																				null,											null,																				null}; 
	public static final String[] HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID              = {null,     																		null,																				null,											null,																				null}; 
	/**
	 * The last dialog array. Like every other dialog array it holds only nulls, although
	 * VIEW_CHARACTERISTIC_DIALOG_HELP_ID is set in the single-name table.
	 */
	public static final String[] HB_VIEW_CHARACTERISTIC_DIALOG_HELP_ID					= {null,     																		null,																				null,											null,																				null};

}
