/*
 * Reads and writes the analyses-and-data section of a review held as an XML DOM: comparisons, five
 * kinds of outcome, their subgroups and the per-study data under them. Parsing runs top-down from
 * parseAnalysesAndData through parseComparison, parseOutcome, parseSubgroups/parseSubgroup and one
 * data parser per outcome kind. Recalculation stays off until the whole tree is loaded, and the
 * results are then computed once. Quality-item sort links are first kept as temporary ids and
 * turned into objects by parseLinks after the rest of the file is read. Serialization walks the
 * same tree in sorted order and writes user settings next to calculated statistics; the parse side
 * reads back only the settings and raw inputs. Both directions share the inherited DOM document
 * and the analysesAndData field, and outcomes without real subgroups keep their study data in a
 * hidden dummy subgroup that is written flat under the outcome.
 */
package org.talrilix.revman5.document.review;

import java.io.File;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IPDOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.ContStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.DichStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.IPDStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.IVStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.OtherStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.ContSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.DichSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.IPDSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.IVSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.OtherSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.utility.Formatting;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Review subclass whose analyses-and-data section is an IntMetAnalysesAndData tree. It adds the
 * parse, link-resolution and serialize steps for comparisons, outcomes, subgroups and study data.
 * It is abstract, so a concrete review type has to extend it.
 */
public abstract class IntMetReview extends Review
{
    /**
     * Constructor for generating a review.
     */
    public IntMetReview( Document.DocumentType type, boolean created )
    {
        // Hands the type and created flag straight to Review; the analyses tree is not built here
        // but in generate.
        super( type, created );
    }
    
    /**
     * Constructor for parsing a review
     */
    public IntMetReview( Document.DocumentType type, File file )
    {
        // Forwards to Review with false fixed as the third argument for every review parsed
        // through this class.
        super( type, file, false );
    }
    
    public void generate()
    {
        // The base generate runs first, and only then is a fresh IntMetAnalysesAndData attached,
        // owned by this review. getAnalysesAndData and every method below depend on the field
        // holding this type.
        super.generate();
        analysesAndData = new IntMetAnalysesAndData( this );
    }
    
    /**
     * Returns the root of the analyses and data element. Convenience method
     * for typecasting the generic getAnalysesAndData method.
     * 
     * @return The root of the analyses and data element.
     */
    public IntMetAnalysesAndData getAnalysesAndData()
    {
        // A plain cast of the inherited field: it throws ClassCastException if the field holds
        // another kind of analyses object and returns null if the field is null.
        return ( IntMetAnalysesAndData )analysesAndData;
    }
    
    /**
     * Parses the given list of IDs to add outcomes to the given quality item data entry
     * group.
     * 
     * @param dataEntryGroup The quality item data entry group.
     * @param refIDs An array containing the referenced unique outcome IDs.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseQualityItemDataEntryGroupReferences( QualityItemDataEntryGroup dataEntryGroup,
            String[] refIDs ) throws ParseException
    {
        // Each ID is looked up through Outcome.getOutcome against this review and added in array
        // order. An ID that resolves to no outcome is skipped without error, so a stale reference
        // simply drops out of the group. serializeQualityItemDataEntryGroupReferences writes the
        // matching list of ids.
        for ( String refId : refIDs )
        {
            Outcome outcome = Outcome.getOutcome( this, refId );
            if ( outcome != null )
            {
                dataEntryGroup.addOutcome( outcome );
            }
        }
    }
    
    /**
     * Parses the analyses and data section of the document.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseAnalysesAndData() throws ParseException
    {
        // Parse sub-elements
        IntMetAnalysesAndData analysesAndData = getAnalysesAndData(); 
        // Recalculation is switched off while the tree is built, so adding each comparison,
        // outcome, subgroup and study data does not recompute a half-loaded model; the single
        // calculate call further down then does the work once.
        analysesAndData.setDynamicRecalculation( false );
        // Takes the first element anywhere in the document with the section's tag. If there is
        // none, nothing is parsed, but calculate and the re-enable below still run on the empty
        // container.
        Element analysesAndDataElement = ( Element )document.getElementsByTagName( analysesAndData.getTag() ).item( 0 );
        if ( analysesAndDataElement != null )
        {
            // getElementsByTagName matches COMPARISON elements at any depth in document order, so
            // comparisons are added in file order.
            NodeList comparisonElements = analysesAndDataElement.getElementsByTagName( "COMPARISON" );
            for ( int i = 0; i < comparisonElements.getLength(); i++ )
            {
                parseComparison( ( Element )comparisonElements.item( i ) );
            }
            
            // Notes and modification data of the whole section are read after all comparisons are
            // in place.
            parseNotes( analysesAndDataElement, analysesAndData );
            parseModified( analysesAndDataElement, analysesAndData );
        }
        
        // Calculate the analyses and data
        analysesAndData.calculate();
        // Reached only when every comparison parsed without a ParseException; from here on,
        // changes to the model trigger recalculation again.
        analysesAndData.setDynamicRecalculation( true );
    }
    
    /**
     * Parses the specified comparison.
     * 
     * @param comparisonElement The comparison element.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseComparison( Element comparisonElement ) throws ParseException
    {
        try
        {
            // NO is the comparison's number. A missing or non-numeric value raises
            // NumberFormatException, which the catch below turns into a localized message naming
            // the comparison as invalid.
            Integer id = Integer.parseInt( comparisonElement.getAttribute( "NO" ) );
            // The comparison joins the container before its name and outcomes are read, so each
            // outcome built below gets a parent that is already part of the tree.
            Comparison comparison = new Comparison( analysesAndData, id );
            getAnalysesAndData().addComparison( comparison );
            
            parseDocumentField( comparison.getName(), comparisonElement, "NAME" );
            
            // Only direct children are walked here, unlike the descendant search used for
            // comparisons. Text and comment nodes fail the node-type test, NAME is skipped by
            // name, and every other element child goes to parseOutcome, which picks what to build
            // from the tag.
            NodeList outcomeElements = comparisonElement.getChildNodes();
            for ( int i = 0; i < outcomeElements.getLength(); ++i )
            {
                Node node = outcomeElements.item( i );
                
                if ( node.getNodeType() == Node.ELEMENT_NODE )
                {
                    // The name has already been parsed above
                    if ( "NAME".equals( node.getNodeName() ) )
                        continue;
                    
                    parseOutcome( ( Element )node, comparison );
                }
            }
            
            // Notes and modification data come last, after all outcomes of this comparison have
            // been added.
            parseNotes( comparisonElement, comparison );
            parseModified( comparisonElement, comparison );
        }
        catch ( NumberFormatException ex )
        {
            // Throw an exception
            throw new ParseException( Formatting.formatMessage( Application.getString( "ERR_X_IS_INVALID" ),
                    Application.getString( "ANL_COMPARISON" ) ) );
        }
    }
    
    /**
     * Parses the specified outcome.
     * 
     * @param outcomeElement The outcome element.
     * @param comparison The comparison containing this outcome.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseOutcome( Element outcomeElement, Comparison comparison )
        throws ParseException
    {
        try
        {
            // NO is parsed before the tag is examined, so each element handed in must carry a
            // numeric NO; a missing or bad one ends in the invalid-outcome ParseException below.
            Integer id = Integer.parseInt( outcomeElement.getAttribute( "NO" ) );
            // Only the exact value YES selects the subgroup path; any other value, including an
            // absent attribute, means the study data sit directly under the outcome.
            boolean hasSubgroups = outcomeElement.getAttribute( "SUBGROUPS" ).equals( "YES" );
            String tag = outcomeElement.getNodeName();
            // The tag name picks the outcome class; a tag that matches none of the five branches
            // builds nothing.
            if ( "DICH_OUTCOME".equals( tag ) )
            {
                DichOutcome outcome = new DichOutcome( comparison, id );
                // Each outcome is added to its comparison before its fields and data are read, so
                // the subgroup and study data constructors below receive an outcome that is
                // already in the tree.
                comparison.addOutcome( outcome );
                // Reads the fields shared by all numeric outcomes, including the sort order, notes
                // and modification data; number errors from it land in this method's catch.
                parseNumericOutcomeFields( outcomeElement, outcome );
                // EFFECT_MEASURE and METHOD must hold exact enum constant names, which are the
                // strings serializeNumericOutcome writes with name().
                outcome.setEffectMeasure( NumericOutcome.EffectMeasure.valueOf(
                        outcomeElement.getAttribute( "EFFECT_MEASURE" ) ) );
                outcome.setMethod( NumericOutcome.Method.valueOf(
                        outcomeElement.getAttribute( "METHOD" ) ) );
                // Only SWAP_EVENTS=YES sets the flag; serializeNumericOutcome writes it only for
                // dichotomous outcomes.
                outcome.setSwapEvents( outcomeElement.getAttribute( "SWAP_EVENTS" ).equals( "YES" ) );
                if ( hasSubgroups )
                {
                    parseSubgroups( outcomeElement, outcome, "DICH_SUBGROUP" );
                }
                else
                {
                    // Add a dummy subgroup
                    DichSubgroup dummySubgroup = new DichSubgroup( outcome, 0, true );
                    // The dummy subgroup (id 0, dummy flag true) holds the study data of an
                    // outcome without subgroups. It is added before the data are parsed because
                    // parseDichData attaches each study data object to it.
                    outcome.addSubgroup( dummySubgroup );
                    // The descendant search collects every DICH_DATA element below the outcome
                    // element into the dummy subgroup.
                    parseDichData( outcomeElement.getElementsByTagName( "DICH_DATA" ), dummySubgroup );
                    // If no data element named an included study, the empty dummy is removed again
                    // and the outcome ends up with no subgroups. Example: two DICH_DATA elements
                    // whose STUDY_IDs are both missing from the included studies give a count of
                    // 0, so the removal runs.
                    if ( dummySubgroup.getStudyDataCount() == 0 )
                    {
                        outcome.removeSubgroup( dummySubgroup );
                    }
                }
            }
            else if ( "CONT_OUTCOME".equals( tag ) )
            {
                ContOutcome outcome = new ContOutcome( comparison, id );
                comparison.addOutcome( outcome );
                parseNumericOutcomeFields( outcomeElement, outcome );
                outcome.setEffectMeasure( NumericOutcome.EffectMeasure.valueOf(
                        outcomeElement.getAttribute( "EFFECT_MEASURE" ) ) );
                // serializeNumericOutcome writes no METHOD for continuous outcomes, so this fixed
                // value is what every reload gets.
                outcome.setMethod( NumericOutcome.Method.IV ); // no other methods available
                // UNITS is stored as the raw attribute string; it is written back unchanged by
                // serializeNumericOutcome.
                outcome.setUnits( outcomeElement.getAttribute( "UNITS" ) );
                if ( hasSubgroups )
                {
                    parseSubgroups( outcomeElement, outcome, "CONT_SUBGROUP" );
                }
                else
                {
                    // Add a dummy subgroup
                    ContSubgroup dummySubgroup = new ContSubgroup( outcome, 0, true );
                    outcome.addSubgroup( dummySubgroup );
                    // Same dummy handling as for dichotomous outcomes, collecting every CONT_DATA
                    // element below the outcome.
                    parseContData( outcomeElement.getElementsByTagName( "CONT_DATA" ), dummySubgroup );
                    if ( dummySubgroup.getStudyDataCount() == 0 )
                    {
                        outcome.removeSubgroup( dummySubgroup );
                    }
                }
            }
            else if ( "IPD_OUTCOME".equals( tag ) )
            {
                IPDOutcome outcome = new IPDOutcome( comparison, id );
                comparison.addOutcome( outcome );
                parseNumericOutcomeFields( outcomeElement, outcome );
                // For IPD outcomes EFFECT_MEASURE is a child document field with free text, not an
                // enum name as for dichotomous and continuous outcomes.
                parseDocumentField( outcome.getEffectMeasureField(), outcomeElement, "EFFECT_MEASURE" );
                NumericOutcome.EffectMeasure effectMeasure =
                        NumericOutcome.EffectMeasure.findByLabel(
                        outcome.getEffectMeasureField().getText() );
                // The field text is matched against the enum labels. Text with no matching label,
                // such as a measure typed by the user, falls back to OTHER while the field keeps
                // the original wording for display and saving.
                if ( effectMeasure != null )
                {
                    outcome.setEffectMeasure( effectMeasure );
                }
                else
                {
                    outcome.setEffectMeasure( NumericOutcome.EffectMeasure.OTHER );
                }
                // No METHOD attribute is written for IPD outcomes, so this fixed method is
                // restored on each load.
                outcome.setMethod( NumericOutcome.Method.EXP_O_E_VAR ); // no other methods available
                if ( hasSubgroups )
                {
                    parseSubgroups( outcomeElement, outcome, "IPD_SUBGROUP" );
                }
                else
                {
                    // Add a dummy subgroup
                    IPDSubgroup dummySubgroup = new IPDSubgroup( outcome, 0, true );
                    outcome.addSubgroup( dummySubgroup );
                    // Same dummy handling as above, using every IPD_DATA element below the
                    // outcome.
                    parseIPDData( outcomeElement.getElementsByTagName( "IPD_DATA" ), dummySubgroup );
                    if ( dummySubgroup.getStudyDataCount() == 0 )
                    {
                        outcome.removeSubgroup( dummySubgroup );
                    }
                }
            }
            else if ( "IV_OUTCOME".equals( tag ) )
            {
                IVOutcome outcome = new IVOutcome( comparison, id );
                comparison.addOutcome( outcome );
                parseNumericOutcomeFields( outcomeElement, outcome );
                // OTHER is set before the field is parsed; the lookup below then overwrites it
                // with the matching label's constant or with OTHER again.
                outcome.setEffectMeasure( NumericOutcome.EffectMeasure.OTHER );
                parseDocumentField( outcome.getEffectMeasureField(), outcomeElement, "EFFECT_MEASURE" );
                NumericOutcome.EffectMeasure effectMeasure =
                        NumericOutcome.EffectMeasure.findByLabel(
                        outcome.getEffectMeasureField().getText() );
                if ( effectMeasure != null )
                {
                    outcome.setEffectMeasure( effectMeasure );
                }
                else
                {
                    outcome.setEffectMeasure( NumericOutcome.EffectMeasure.OTHER );
                }
                outcome.setMethod( NumericOutcome.Method.IV ); // no other methods available
                // LOG_DATA has to be set before the subgroups and IV_DATA are parsed, because
                // parseIVData asks the owning outcome whether ESTIMATE holds a log value.
                outcome.setLogData( outcomeElement.getAttribute( "LOG_DATA" ).equals( "YES" ) );
                // Both flags are true only for the exact value YES, which is what
                // serializeNumericOutcome writes for inverse variance outcomes.
                outcome.setShowParticipants( outcomeElement.getAttribute( "SHOW_PARTICIPANTS" ).equals( "YES" ) );
                if ( hasSubgroups )
                {
                    parseSubgroups( outcomeElement, outcome, "IV_SUBGROUP" );
                }
                else
                {
                    // Add a dummy subgroup
                    IVSubgroup dummySubgroup = new IVSubgroup( outcome, 0, true );
                    outcome.addSubgroup( dummySubgroup );
                    parseIVData( outcomeElement.getElementsByTagName( "IV_DATA" ), dummySubgroup );
                    if ( dummySubgroup.getStudyDataCount() == 0 )
                    {
                        outcome.removeSubgroup( dummySubgroup );
                    }
                }
            }
            else if ( "OTHER_OUTCOME".equals( tag ) )
            {
                // COLS and ROWS_PER_STUDY are read first because the OtherOutcome constructor
                // needs them to size the headings and each study's cell grid; a bad number ends in
                // the invalid-outcome ParseException.
                int cols = Integer.parseInt( outcomeElement.getAttribute( "COLS" ) );
                int rowsPerStudy = Integer.parseInt( outcomeElement.getAttribute( "ROWS_PER_STUDY" ) );
                OtherOutcome outcome = new OtherOutcome( comparison, id, cols, rowsPerStudy );
                comparison.addOutcome( outcome );
                // Other outcomes do not go through parseNumericOutcomeFields, so name, sort order,
                // notes and modification data are each read in this branch.
                parseDocumentField( outcome.getName(), outcomeElement, "NAME" );
                // Only the first TR anywhere below the outcome supplies headings.
                // serializeOtherOutcome writes that single heading row before any subgroup or
                // study data, so it comes first in document order ahead of the TR rows inside
                // OTHER_DATA.
                Element trElement = ( Element )outcomeElement.getElementsByTagName( "TR" ).item( 0 );
                if ( trElement != null )
                {
                    NodeList thElements = trElement.getElementsByTagName( "TH" );
                    for ( int i = 0; i < thElements.getLength(); ++i )
                    {
                        Element thElement = ( Element )thElements.item( i );
                        // The i-th TH fills heading i, so headings are matched by position, not by
                        // any attribute.
                        outcome.getHeading( i ).setText( parseMixedContents( thElement ) );
                    }
                }
                if ( hasSubgroups )
                {
                    parseSubgroups( outcomeElement, outcome, "OTHER_SUBGROUP" );
                }
                else
                {
                    // Add a dummy subgroup
                    OtherSubgroup dummySubgroup = new OtherSubgroup( outcome, 0, true );
                    outcome.addSubgroup( dummySubgroup );
                    parseOtherData( outcomeElement.getElementsByTagName( "OTHER_DATA" ), dummySubgroup);
                    if ( dummySubgroup.getStudyDataCount() == 0 )
                    {
                        outcome.removeSubgroup( dummySubgroup );
                    }
                }
                // Here the sort settings are read after the data, whereas
                // parseNumericOutcomeFields reads them before the data of numeric outcomes.
                outcome.setSortBy( Outcome.SortBy.valueOf( outcomeElement.getAttribute( "SORT_BY" ) ) );
                if ( outcome.getSortBy() == Outcome.SortBy.QUALITY )
                {
                    // Only the id is kept for now; parseLinks turns it into the QualityItem once
                    // the whole file is loaded. QualityItem.parseUniqueId converts the stored
                    // unique id into text for Integer.parseInt, and a non-numeric result lands in
                    // the ParseException below.
                    outcome.setTmpSortByQualityItemId( Integer.parseInt( QualityItem.parseUniqueId( outcomeElement.getAttribute( "SORT_BY_QUALITY_ITEM_ID" ) ) ) );
                }
                
                parseNotes( outcomeElement, outcome );
                parseModified( outcomeElement, outcome );
            }
        }
        catch ( NumberFormatException ex )
        {
            // Throw an exception
            throw new ParseException( Formatting.formatMessage( Application.getString( "ERR_X_IS_INVALID" ),
                    Application.getString( "ANL_OUTCOME" ) ) );
        }
    }
    
    /**
     * Parses the fields that are common to all numeric outcomes.
     * 
     * @param outcomeElement The outcome element.
     * @param outcome The numeric outcome.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseNumericOutcomeFields( Element outcomeElement, NumericOutcome outcome ) throws ParseException
    {
        // Called only from the four numeric branches of parseOutcome, inside its try block, so a
        // NumberFormatException from SCALE, CI_STUDY or CI_TOTAL is reported there as an invalid
        // outcome.
        parseDocumentField( outcome.getName(), outcomeElement, "NAME" );
        // IPD outcomes are serialized without RANDOM, so for them getAttribute yields an empty
        // string and the flag comes back false after a reload.
        outcome.setRandom( outcomeElement.getAttribute( "RANDOM" ).equals( "YES" ) );
        // SCALE is parsed as a double and written back with Double.toString by
        // serializeNumericOutcome.
        outcome.setScale( Double.parseDouble( outcomeElement.getAttribute( "SCALE" ) ) );
        // TOTALS is read before the subgroup test below, which depends on it. Example: TOTALS=SUB
        // with SUBGROUP_TEST=NO gives false, TOTALS=YES gives true whatever SUBGROUP_TEST holds,
        // and TOTALS=NO gives false.
        outcome.setTotals( NumericOutcome.Totals.valueOf(
            outcomeElement.getAttribute( "TOTALS" ) ) );
        // CI values are looked up by their integer percentage, the same number
        // serializeNumericOutcome writes through getPercentage.
        outcome.setCiStudy( NumericOutcome.CI.findByPercentage(
                Integer.parseInt( outcomeElement.getAttribute( "CI_STUDY" ) ) ) );
        outcome.setCiTotal( NumericOutcome.CI.findByPercentage(
            Integer.parseInt( outcomeElement.getAttribute( "CI_TOTAL" ) ) ) );
        // The four labels are document fields read as child elements, and serializeNumericOutcome
        // writes them under the same names.
        parseDocumentField( outcome.getGroupLabel1(), outcomeElement, "GROUP_LABEL_1" );
        parseDocumentField( outcome.getGroupLabel2(), outcomeElement, "GROUP_LABEL_2" );
        parseDocumentField( outcome.getGraphLabel1(), outcomeElement, "GRAPH_LABEL_1" );
        parseDocumentField( outcome.getGraphLabel2(), outcomeElement, "GRAPH_LABEL_2" );
        // Full totals always test subgroups; subtotals only when SUBGROUP_TEST is set
        outcome.setSubgroupTest( ( outcome.getTotals() == 
            NumericOutcome.Totals.YES ) || ( outcome.getTotals() ==
            NumericOutcome.Totals.SUB && outcomeElement.getAttribute( "SUBGROUP_TEST" ).equals( "YES" ) ) );
        // Same deferred quality-item handling as in the other-outcome branch:
        // SORT_BY_QUALITY_ITEM_ID is read only when SORT_BY is QUALITY, and parseLinks resolves it
        // later.
        outcome.setSortBy( Outcome.SortBy.valueOf( outcomeElement.getAttribute( "SORT_BY" ) ) );
        if ( outcome.getSortBy() == Outcome.SortBy.QUALITY )
        {
            outcome.setTmpSortByQualityItemId( Integer.parseInt( QualityItem.parseUniqueId( outcomeElement.getAttribute( "SORT_BY_QUALITY_ITEM_ID" ) ) ) );
        }
        
        // Notes and modification data of the outcome are read here, so the numeric branches of
        // parseOutcome do not read them again.
        parseNotes( outcomeElement, outcome );
        parseModified( outcomeElement, outcome );
    }
    
    /**
     * Parses the subgroup(s) of the outcome contained in the given outcome element.
     * 
     * @param outcomeElement The outcome element.
     * @param outcome The outcome.
     * @param subgroupTag The tag of the subgroup sub-element.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseSubgroups( Element outcomeElement, Outcome outcome, String subgroupTag )
        throws ParseException
    {
        // A descendant search for the type-specific subgroup tag, with subgroups added in document
        // order. An outcome marked SUBGROUPS=YES with no such element ends up without subgroups,
        // and no dummy is created for it.
        NodeList subgroupElements = outcomeElement.getElementsByTagName( subgroupTag );
        for ( int i = 0; i < subgroupElements.getLength(); ++i )
        {
            parseSubgroup( ( Element )subgroupElements.item( i ), outcome );
        }
    }
    
    /**
     * Parses the specified subgroup.
     * 
     * @param subgroupElement The subgroup element.
     * @param outcome The outcome.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseSubgroup( Element subgroupElement, Outcome outcome ) throws ParseException
    {
        try
        {
            // NO gives the subgroup number. The data parsers turn their own number errors into
            // ParseException, so this catch covers only the NO attribute.
            Integer id = Integer.parseInt( subgroupElement.getAttribute( "NO" ) );
            // The outcome's type, not the element's tag, picks the subgroup class, so the tag
            // passed to parseSubgroups has to agree with the outcome type.
            switch ( outcome.getType() )
            {
                case DICHOTOMOUS:
                    
                    // false marks a real subgroup, unlike the dummies parseOutcome creates with
                    // true; serializeOutcome relies on this flag to decide how to write the
                    // outcome.
                    DichSubgroup dichSubgroup = new DichSubgroup( outcome, id, false );
                    outcome.addSubgroup( dichSubgroup );
                    parseDocumentField( dichSubgroup.getName(), subgroupElement, "NAME" );
                    // Subgroups count as included unless EXCLUDED is exactly YES, which is the
                    // only value serializeNumericSubgroup writes for it.
                    if ( "YES".equals( subgroupElement.getAttribute( "EXCLUDED" ) ) )
                    {
                        dichSubgroup.setIncluded( false );
                    }
                    // Only the DICH_DATA elements below this subgroup element are collected, so
                    // each subgroup holds its own studies.
                    parseDichData( subgroupElement.getElementsByTagName( "DICH_DATA" ), dichSubgroup );
                    parseNotes( subgroupElement, dichSubgroup );
                    parseModified( subgroupElement, dichSubgroup );
                    
                    break;
                    
                case CONTINUOUS:
                    
                    ContSubgroup contSubgroup = new ContSubgroup( outcome, id, false );
                    outcome.addSubgroup( contSubgroup );
                    parseDocumentField( contSubgroup.getName(), subgroupElement, "NAME" );
                    if ( "YES".equals( subgroupElement.getAttribute( "EXCLUDED" ) ) )
                    {
                        contSubgroup.setIncluded( false );
                    }
                    // Same flow as the dichotomous case, reading CONT_DATA below this subgroup.
                    parseContData( subgroupElement.getElementsByTagName( "CONT_DATA" ), contSubgroup );
                    parseNotes( subgroupElement, contSubgroup );
                    parseModified( subgroupElement, contSubgroup );
                    
                    break;
                    
                case IPD:
                    
                    IPDSubgroup ipdSubgroup = new IPDSubgroup( outcome, id, false );
                    outcome.addSubgroup( ipdSubgroup );
                    parseDocumentField( ipdSubgroup.getName(), subgroupElement, "NAME" );
                    if ( "YES".equals( subgroupElement.getAttribute( "EXCLUDED" ) ) )
                    {
                        ipdSubgroup.setIncluded( false );
                    }
                    // Same flow as the dichotomous case, reading IPD_DATA below this subgroup.
                    parseIPDData( subgroupElement.getElementsByTagName( "IPD_DATA" ), ipdSubgroup );
                    parseNotes( subgroupElement, ipdSubgroup );
                    parseModified( subgroupElement, ipdSubgroup );
                    
                    break;
                    
                case INVERSE_VARIANCE:
                    
                    IVSubgroup ivSubgroup = new IVSubgroup( outcome, id, false );
                    outcome.addSubgroup( ivSubgroup );
                    parseDocumentField( ivSubgroup.getName(), subgroupElement, "NAME" );
                    if ( "YES".equals( subgroupElement.getAttribute( "EXCLUDED" ) ) )
                    {
                        ivSubgroup.setIncluded( false );
                    }
                    // The owning outcome's LOG_DATA flag was already set by parseOutcome, so
                    // parseIVData can interpret each ESTIMATE correctly.
                    parseIVData( subgroupElement.getElementsByTagName( "IV_DATA" ), ivSubgroup );
                    parseNotes( subgroupElement, ivSubgroup );
                    parseModified( subgroupElement, ivSubgroup );
                    
                    break;
                    
                case OTHER:
                    
                    // Other subgroups have no EXCLUDED handling, matching serializeSubgroup, which
                    // writes EXCLUDED only for numeric subgroups.
                    OtherSubgroup otherSubgroup = new OtherSubgroup( outcome, id, false );
                    outcome.addSubgroup( otherSubgroup );
                    parseDocumentField( otherSubgroup.getName(), subgroupElement, "NAME" );
                    parseOtherData( subgroupElement.getElementsByTagName( "OTHER_DATA" ), otherSubgroup );
                    parseNotes( subgroupElement, otherSubgroup );
                    parseModified( subgroupElement, otherSubgroup );
            }
        }
        catch ( NumberFormatException ex )
        {
            // Throw an exception
            throw new ParseException( Formatting.formatMessage( Application.getString( "ERR_X_IS_INVALID" ),
                    Application.getString( "ANL_SUBGROUP" ) ) );
        }
    }
    
    /**
     * Parses the given study data elements and adds dichotomous study data objects
     * to the given dichotomous subgroup.
     * 
     * @param dataElements The data elements.
     * @param subgroup The dichotomous subgroup.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseDichData( NodeList dataElements, DichSubgroup subgroup ) throws ParseException
    {
        // The same pattern holds in all five data parsers: each element naming an included study
        // becomes one study data object in the subgroup. Elements whose STUDY_ID resolves to no
        // included study are skipped silently, so their data are dropped on load.
        for ( int i = 0; i < dataElements.getLength(); ++i )
        {
            Node node = dataElements.item( i );
            if ( node.getNodeType() != Node.ELEMENT_NODE )
            {
                continue;
            }
            Element dataElement = ( Element )node;
            
            // Find referenced study included in the review
            String studyId = Study.parseUniqueId( dataElement.getAttribute( "STUDY_ID" ) );
            Study study = getIncludedStudies().getStudy( studyId );
            if ( study != null )
            {
                // Create study data for this subgroup and the included study
                DichStudyData studyData = new DichStudyData( subgroup, study );
                // The study data is attached before its values are read; a bad number then ends
                // the whole parse through the ParseException below.
                subgroup.addStudyData( studyData );
            
                try
                {
                    // Parse and set values
                    if ( "YES".equals( dataElement.getAttribute( "EXCLUDED" ) ) )
                    {
                        studyData.setIncluded( false );
                    }
                    // Both event counts, both totals and ORDER must be integers; a decimal such as
                    // 12.5 in any of them raises NumberFormatException.
                    studyData.setEvents1( Integer.parseInt(
                        dataElement.getAttribute( "EVENTS_1" ) ) );
                    studyData.setEvents2( Integer.parseInt(
                        dataElement.getAttribute( "EVENTS_2" ) ) );
                    studyData.setTotal1( Integer.parseInt(
                        dataElement.getAttribute( "TOTAL_1" ) ) );
                    studyData.setTotal2( Integer.parseInt(
                        dataElement.getAttribute( "TOTAL_2" ) ) );
                    studyData.setOrder( Integer.parseInt(
                        dataElement.getAttribute( "ORDER" ) ) );
                    // serializeNumericStudyData writes FOOTNOTE only when it is not empty, so many
                    // data elements carry none.
                    parseDocumentField( studyData.getFootnote(), dataElement, "FOOTNOTE" );
                    parseNotes( dataElement, studyData );
                    parseModified( dataElement, studyData );
                }
                catch ( NumberFormatException ex )
                {
                    // Throw an exception
                    throw new ParseException( Formatting.formatMessage( Application.getString( "ERR_X_IS_INVALID" ),
                            Application.getString( "ANL_STUDY_DATA" ) ) );
                }
            }
        }
    }
    
    /**
     * Parses the given study data elements and adds continuous study data objects
     * to the given continuous subgroup.
     * 
     * @param dataElements The data elements.
     * @param subgroup The continuous subgroup.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseContData( NodeList dataElements, ContSubgroup subgroup ) throws ParseException
    {
        // Same flow as parseDichData with totals, means and standard deviations. Totals and ORDER
        // are integers while means and SDs are doubles, so 12.5 is valid for MEAN_1 but not for
        // TOTAL_1.
        for ( int i = 0 ; i < dataElements.getLength(); ++i )
        {
            Node node = dataElements.item( i );
            if ( node.getNodeType() != Node.ELEMENT_NODE )
            {
                continue;
            }
            Element dataElement = ( Element )node;
            
            // Find referenced study contained in the review
            String studyId = Study.parseUniqueId( dataElement.getAttribute( "STUDY_ID" ) ); 
            Study study = getIncludedStudies().getStudy( studyId );
            if ( study != null )
            {
                // Create study data for this subgroup and the included study
                ContStudyData studyData = new ContStudyData( subgroup, study );
                subgroup.addStudyData( studyData );
                
                try
                {
                    // Parse and set values
                    if ( "YES".equals( dataElement.getAttribute( "EXCLUDED" ) ) )
                    {
                        studyData.setIncluded( false );
                    }
                    // All six numeric attributes and ORDER are required; a missing one ends the
                    // parse with the invalid-study-data message.
                    studyData.setTotal1( Integer.parseInt(
                        dataElement.getAttribute( "TOTAL_1" ) ) );
                    studyData.setTotal2( Integer.parseInt(
                        dataElement.getAttribute( "TOTAL_2" ) ) );
                    studyData.setMean1( Double.parseDouble(
                        dataElement.getAttribute( "MEAN_1" ) ) );
                    studyData.setMean2( Double.parseDouble(
                        dataElement.getAttribute( "MEAN_2" ) ) );
                    studyData.setSd1( Double.parseDouble(
                        dataElement.getAttribute( "SD_1" ) ) );
                    studyData.setSd2( Double.parseDouble(
                        dataElement.getAttribute( "SD_2" ) ) );
                    studyData.setOrder( Integer.parseInt(
                        dataElement.getAttribute( "ORDER" ) ) );
                    parseDocumentField( studyData.getFootnote(), dataElement, "FOOTNOTE" );
                    parseNotes( dataElement, studyData );
                    parseModified( dataElement, studyData );
                }
                catch ( NumberFormatException ex )
                {
                    // Throw an exception
                    throw new ParseException( Formatting.formatMessage( Application.getString( "ERR_X_IS_INVALID" ),
                            Application.getString( "ANL_STUDY_DATA" ) ) );
                }
            }
        }
    }
    
    /**
     * Parses the given study data elements and adds IPD study data objects
     * to the given IPD subgroup.
     * 
     * @param dataElements The data elements.
     * @param subgroup The IPD subgroup.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseIPDData( NodeList dataElements, IPDSubgroup subgroup ) throws ParseException
    {
        // Same flow as parseDichData plus the O_E and VAR doubles, stored through setO_e and setV.
        for ( int i = 0; i < dataElements.getLength(); ++i )
        {
            Node node = dataElements.item( i );
            if ( node.getNodeType() != Node.ELEMENT_NODE )
            {
                continue;
            }
            Element dataElement = ( Element )node;
            
            // Find referenced study contained in the review
            String studyId = Study.parseUniqueId( dataElement.getAttribute( "STUDY_ID" ) );
            Study study = getIncludedStudies().getStudy( studyId );
            if ( study != null )
            {
                // Create study data for this subgroup and the included study
                IPDStudyData studyData = new IPDStudyData( subgroup, study );
                subgroup.addStudyData( studyData );
            
                try
                {
                    // Parse and set values
                    if ( "YES".equals( dataElement.getAttribute( "EXCLUDED" ) ) )
                    {
                        studyData.setIncluded( false );
                    }
                    studyData.setEvents1( Integer.parseInt(
                        dataElement.getAttribute( "EVENTS_1" ) ) );
                    studyData.setEvents2( Integer.parseInt(
                        dataElement.getAttribute( "EVENTS_2" ) ) );
                    studyData.setTotal1( Integer.parseInt(
                        dataElement.getAttribute( "TOTAL_1" ) ) );
                    studyData.setTotal2( Integer.parseInt(
                        dataElement.getAttribute( "TOTAL_2" ) ) );
                    // O_E and VAR are written back under the same attribute names by
                    // serializeNumericStudyData for IPD data.
                    studyData.setO_e( Double.parseDouble(
                        dataElement.getAttribute( "O_E" ) ) );
                    studyData.setV( Double.parseDouble(
                        dataElement.getAttribute( "VAR" ) ) );
                    studyData.setOrder( Integer.parseInt(
                        dataElement.getAttribute( "ORDER" ) ) );
                    parseDocumentField( studyData.getFootnote(), dataElement, "FOOTNOTE" );
                    parseNotes( dataElement, studyData );
                    parseModified( dataElement, studyData );
                }
                catch ( NumberFormatException ex )
                {
                    // Throw an exception
                    throw new ParseException( Formatting.formatMessage( Application.getString( "ERR_X_IS_INVALID" ),
                            Application.getString( "ANL_STUDY_DATA" ) ) );
                }
            }
        }
    }
    
    /**
     * Parses the given study data elements and adds inverse variance study data objects
     * to the given inverse variance subgroup.
     * 
     * @param dataElements The data elements.
     * @param subgroup The inverse variance subgroup.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseIVData( NodeList dataElements, IVSubgroup subgroup ) throws ParseException
    {
        // Same flow as parseDichData, except that the setter that receives ESTIMATE depends on the
        // owning outcome's LOG_DATA flag, which is why parseOutcome sets that flag before calling
        // here.
        for ( int i = 0; i < dataElements.getLength(); ++i )
        {
            Node node = dataElements.item( i );
            if ( node.getNodeType() != Node.ELEMENT_NODE )
            {
                continue;
            }
            Element dataElement = ( Element )node;
            
            // Find referenced study contained in the review
            String studyId = Study.parseUniqueId( dataElement.getAttribute( "STUDY_ID" ) );
            Study study = getIncludedStudies().getStudy( studyId);
            if ( study != null )
            {
                // Create study data for this subgroup and the included study
                IVStudyData studyData = new IVStudyData( subgroup, study );
                subgroup.addStudyData( studyData );
            
                try
                {
                    // Parse and set values
                    if ( "YES".equals( dataElement.getAttribute( "EXCLUDED" ) ) )
                    {
                        studyData.setIncluded( false );
                    }
                    
                    // With log data the ESTIMATE attribute holds the log of the effect size
                    if ( !( ( IVOutcome )subgroup.getOutcome() ).isLogData() )
                    {
                        // The cast holds because in this class only inverse variance outcomes
                        // create IVSubgroups. Example: with LOG_DATA=NO an ESTIMATE of 1.5 is
                        // stored as the effect size itself, while with YES the same 1.5 goes to
                        // setLnEffectSize as a log value.
                        studyData.setEffectSize( Double.parseDouble(
                            dataElement.getAttribute( "ESTIMATE" ) ) );
                    }
                    else
                    {
                        studyData.setLnEffectSize( Double.parseDouble(
                            dataElement.getAttribute( "ESTIMATE" ) ) );
                    }
                    // SE is an input for inverse variance data and is required here, unlike in the
                    // other data parsers.
                    studyData.setSe( Double.parseDouble(
                        dataElement.getAttribute( "SE" ) ) );
                    studyData.setTotal1( Integer.parseInt(
                        dataElement.getAttribute( "TOTAL_1" ) ) );
                    studyData.setTotal2( Integer.parseInt(
                        dataElement.getAttribute( "TOTAL_2" ) ) );
                    studyData.setOrder( Integer.parseInt(
                        dataElement.getAttribute( "ORDER" ) ) );
                    parseDocumentField( studyData.getFootnote(), dataElement, "FOOTNOTE" );
                    parseNotes( dataElement, studyData );
                    parseModified( dataElement, studyData );
                }
                catch ( NumberFormatException ex )
                {
                    // Throw an exception
                    throw new ParseException( Formatting.formatMessage( Application.getString( "ERR_X_IS_INVALID" ),
                            Application.getString( "ANL_STUDY_DATA" ) ) );
                }
            }
        }
    }
    
    /**
     * Parses the given study data elements and adds other study data objects
     * to the given other subgroup.
     * 
     * @param dataElements The data elements.
     * @param subgroup The other subgroup.
     * 
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseOtherData( NodeList dataElements, OtherSubgroup subgroup) throws ParseException
    {
        // Cells hold text, not numbers, so this parser reads no totals or ORDER. Each element for
        // an included study becomes one OtherStudyData whose grid is sized by the subgroup's
        // column and rows-per-study counts.
        for ( int i = 0; i < dataElements.getLength(); ++i )
        {
            Node node = dataElements.item( i );
            if ( node.getNodeType() != Node.ELEMENT_NODE )
            {
                continue;
            }
            Element dataElement = ( Element )node;
            
            // Find referenced study contained in the review
            String studyId = Study.parseUniqueId( dataElement.getAttribute( "STUDY_ID" ) );
            Study study = getIncludedStudies().getStudy( studyId );
            if ( study != null )
            {
                try
                {
                    // Create study data for this subgroup and the included study
                    OtherStudyData studyData = new OtherStudyData( subgroup, study, subgroup.getCols(),  subgroup.getRowsPerStudy() );
                    subgroup.addStudyData( studyData );
                    
                    // Parse cells
                    NodeList trElements = dataElement.getElementsByTagName( "TR" );
                    for ( int j = 0; j < trElements.getLength(); ++j )
                    {
                        Element trElement = ( Element )trElements.item( j );
                        NodeList tdElements = trElement.getElementsByTagName( "TD" );
                        for ( int k = 0; k < tdElements.getLength(); ++k )
                        {
                            Element tdElement = ( Element )tdElements.item( k );
                            studyData.getData( j, k ).setText( parseMixedContents( tdElement ) );
                        }
                    }
                    
                    // Notes and modification data are read after all cells have been filled.
                    parseNotes( dataElement, studyData );
                    parseModified( dataElement, studyData );
                }
                catch ( NumberFormatException ex )
                {
                    // Throw an exception
                    throw new ParseException( Formatting.formatMessage( Application.getString( "ERR_X_IS_INVALID" ),
                            Application.getString( "ANL_STUDY_DATA" ) ) );
                }
            }
        }
    }
    
    /**
     * Parses the review document for links. This method is called after the whole review
     * file has been parsed and the data model is complete.
     *
     * @exception org.talrilix.revman5.exception.ParseException
     */
    protected void parseLinks() throws ParseException
    {
        // Runs once the whole model exists, when quality items can be looked up. Each outcome
        // sorted by quality has its temporary id replaced by the matching QualityItem. If that
        // lookup finds nothing and returns null, serializeOutcome later writes SORT_BY=STUDY for
        // the outcome.
        for ( Comparison comparison : getAnalysesAndData().getComparisons() )
        {
            for ( Outcome outcome : comparison.getOutcomes() )
            {
                if ( outcome.getSortBy() == Outcome.SortBy.QUALITY )
                {
                    outcome.setSortByQualityItem( getQualityItems().getQualityItem( Integer.valueOf( outcome.getTmpSortByQualityItemId() ) ) );
                }
            }
        }
    }
    
    /**
     * Sets the REF_IDS attribute of the given parent element using the specified
     * quality item data entry group.
     * 
     * @param parent The parent element.
     * @param qualityItemDataEntryGroup The data entry group.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeQualityItemDataEntryGroupReferences( Element parent,
            QualityItemDataEntryGroup qualityItemDataEntryGroup ) throws SerializeException
    {
        // The outcomes' unique ids are joined with single spaces, mirroring the ID list
        // parseQualityItemDataEntryGroupReferences receives.
        Vector<Outcome> outcomes = qualityItemDataEntryGroup.getOutcomes();
        if ( !outcomes.isEmpty() )
        {
            // Create reference IDs
            StringBuffer refIDs = new StringBuffer();
            for ( Outcome outcome : outcomes )
            {
                String id = outcome.getUniqueId();
                // Outcomes without a unique id are left out rather than written as an empty entry.
                if ( id != null )
                {
                    refIDs.append( id );
                    refIDs.append( " " );
                }
            }
            
            // Set attribute
            if ( refIDs.length() > 0 )
            {
                // trim drops the space after the last id. Example: ids X and Y build "X Y " and
                // are written as "X Y". If no outcome had an id, the attribute is not set at all.
                parent.setAttribute( "REF_IDS", refIDs.toString().trim() );
            }
        }
    }
    
    /**
     * Serializes the analyses and data section of the document.
     * 
     * @param parent The parent element.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeAnalysesAndData( Element parent ) throws SerializeException
    {
        // Create element
        Element analysesElement = ( Element )parent.appendChild(
            document.createElement(  analysesAndData.getTag() ) );
        // YES is written on every save, since outcome, subgroup and study data elements always
        // carry their calculated values. parseAnalysesAndData does not read it and recalculates
        // after loading.
        analysesElement.setAttribute( "CALCULATED_DATA", "YES" );
        
        // Contained elements
        IntMetAnalysesAndData analysesAndData = getAnalysesAndData(); 
        // Comparisons are written in getComparisonsSorted order, which may differ from the file
        // order parsing used; NO keeps each comparison's number either way.
        for ( Comparison comparison : analysesAndData.getComparisonsSorted() )
        {
            serializeComparison( analysesElement, comparison );
        }
        
        serializeNotes( analysesElement, analysesAndData );
        serializeModified( analysesElement, analysesAndData );
    }
    
    /**
     * Serializes the specified comparison and appends it to the given element.
     * 
     * @param parent The parent element.
     * @param comparison The comparison.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeComparison( Element parent, Comparison comparison ) throws SerializeException
    {
        Element comparisonElement = ( Element )parent.appendChild(
            document.createElement( comparison.getTag() ) );
        // ID carries the unique id and NO the numeric id; parseComparison reads only NO back.
        comparisonElement.setAttribute( "ID", comparison.getUniqueId() );
        comparisonElement.setAttribute( "NO", Integer.toString( comparison.getId() ) );
        serializeDocumentField( comparison.getName(), comparisonElement, "NAME" );
        
        // Outcomes are written in getOutcomesSorted order, each as one child element of the
        // comparison.
        for ( Outcome outcome : comparison.getOutcomesSorted() )
        {
            serializeOutcome( comparisonElement, outcome );
        }
        
        serializeNotes( comparisonElement, comparison );
        serializeModified( comparisonElement, comparison );
    }
    
    /**
     * Serializes the specified outcome and appends it to the given element.
     * 
     * @param parent The parent element.
     * @param outcome The outcome.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeOutcome( Element parent, Outcome outcome ) throws SerializeException
    {
        // Create element
        Element outcomeElement = ( Element )parent.appendChild(
            document.createElement( outcome.getTag() ) );
        // ID, NO, SUBGROUPS and SORT_BY are what parseOutcome reads back; STUDIES holds the number
        // of distinct studies and is not read by the parse methods here.
        outcomeElement.setAttribute( "ID", outcome.getUniqueId() );
        outcomeElement.setAttribute( "NO", Integer.toString( outcome.getId() ) );
        outcomeElement.setAttribute( "SUBGROUPS", outcome.hasSubgroups() ? "YES" : "NO" );
        outcomeElement.setAttribute( "SORT_BY", outcome.getSortBy().name() );
        outcomeElement.setAttribute( "STUDIES", Integer.toString( outcome.getUniqueStudyCount() ) );
        // A quality sort without a linked item falls back to SORT_BY=STUDY, so no
        // SORT_BY_QUALITY_ITEM_ID is written that parseLinks could not resolve. Only the attribute
        // changes; the outcome in memory keeps its QUALITY setting.
        if ( outcome.getSortBy() == Outcome.SortBy.QUALITY )
        {
            QualityItem qualityItem = outcome.getSortByQualityItem();
            if ( qualityItem != null )
            {
                outcomeElement.setAttribute( "SORT_BY_QUALITY_ITEM_ID", qualityItem.getUniqueId() );      
            }
            else
            {
                outcomeElement.setAttribute( "SORT_BY", Outcome.SortBy.STUDY.name() );
            }
        }
        
        serializeDocumentField( outcome.getName(), outcomeElement, "NAME" );
        
        // Anything that is not a NumericOutcome is cast to OtherOutcome, so each outcome passed in
        // has to be one of these two kinds.
        if ( outcome instanceof NumericOutcome )
        {
            serializeNumericOutcome( outcomeElement, ( NumericOutcome )outcome );           
        }
        else
        {
            serializeOtherOutcome( outcomeElement, ( OtherOutcome )outcome );
        }
        
        //subgroups or  studyData
        Boolean hasSubgroup = null;
        // hasSubgroup is null until the first subgroup in sorted order decides how the outcome is
        // written. If that subgroup is real, later real ones become subgroup elements and any
        // dummy is skipped. If it is a dummy, its study data and those of every later subgroup are
        // written flat under the outcome. Example: [dummy] writes its studies directly, and [A, B]
        // writes two subgroup elements.
        for ( Subgroup subgroup : outcome.getSubgroupsSorted() )
        {
            if ( !subgroup.isDummy() && ( hasSubgroup == null || hasSubgroup ) )
            {
                serializeSubgroup( outcomeElement, subgroup );
                hasSubgroup = true;
            }
            else if ( hasSubgroup == null || !hasSubgroup )
            {
                //results for outcomes without subgroups
                for ( StudyData studyData : subgroup.getStudyDataSorted() )
                {
                    serializeStudyData( outcomeElement, studyData );
                }
                hasSubgroup = false;
            }       
        }
        
        // Notes and modification data follow the subgroups or study data in the outcome element.
        serializeNotes( outcomeElement, outcome );
        serializeModified( outcomeElement, outcome );
    }
    
    /**
     * Serializes a numeric outcome.
     * 
     * @param outcomeElement The outcome element.
     * @param outcome The outcome.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeNumericOutcome( Element outcomeElement, NumericOutcome outcome ) throws SerializeException
    {
        // The four labels are written as child document fields under the names
        // parseNumericOutcomeFields reads.
        serializeDocumentField( outcome.getGroupLabel1(), outcomeElement, "GROUP_LABEL_1" );
        serializeDocumentField( outcome.getGroupLabel2(), outcomeElement, "GROUP_LABEL_2" );
        serializeDocumentField( outcome.getGraphLabel1(), outcomeElement, "GRAPH_LABEL_1" );
        serializeDocumentField( outcome.getGraphLabel2(), outcomeElement, "GRAPH_LABEL_2" );
        
        // - TOTALS contains how the user defined the totals.
        // - SUBGROUP_TEST contains whether the subgroup test is performed.
        outcomeElement.setAttribute( "TOTALS", outcome.getTotals().name() );
        // On reload parseNumericOutcomeFields honours SUBGROUP_TEST only when TOTALS is SUB; with
        // TOTALS=YES the test is set to true whatever value is stored here.
        outcomeElement.setAttribute( "SUBGROUP_TEST", outcome.getSubgroupTest() ? "YES" : "NO" );
        
        // CI values are written as integer percentages, the form CI.findByPercentage takes on
        // parse.
        outcomeElement.setAttribute( "CI_STUDY", Integer.toString( outcome.getCiStudy().getPercentage() ) );
        outcomeElement.setAttribute( "CI_TOTAL", Integer.toString( outcome.getCiTotal().getPercentage() ) );
        outcomeElement.setAttribute( "SCALE", Double.toString( outcome.getScale() ) );          
        // ESTIMABLE and the effect, CI, weight, total and heterogeneity attributes up to the
        // switch are calculated results. The parse side reads none of them back;
        // parseAnalysesAndData calls calculate after loading instead.
        outcomeElement.setAttribute( "ESTIMABLE", outcome.isEstimable() ? "YES" : "NO" );
        
        // Double.toString writes non-finite values as NaN or Infinity, so results that cannot be
        // estimated still give a valid attribute string.
        outcomeElement.setAttribute( "EFFECT_SIZE", Double.toString( outcome.getEffectSize() ) );
        outcomeElement.setAttribute( "CI_START", Double.toString( outcome.getCiStart() ) );
        outcomeElement.setAttribute( "CI_END", Double.toString( outcome.getCiEnd() ) );
        outcomeElement.setAttribute( "WEIGHT", Double.toString( outcome.getWeightNorm() ) );
        
        outcomeElement.setAttribute( "TOTAL_1", Integer.toString( outcome.getTotal1() ) );
        outcomeElement.setAttribute( "TOTAL_2", Integer.toString( outcome.getTotal2() ) );
        
        // store these "subgroup" values at top level
        outcomeElement.setAttribute( "CHI2", Double.toString( outcome.getChi2() ) );
        outcomeElement.setAttribute( "DF", Integer.toString( outcome.getDf() ) );
        outcomeElement.setAttribute( "P_CHI2", Double.toString( outcome.getPChi2() ) );
        outcomeElement.setAttribute( "I2", Double.toString( outcome.getI2Chi2() ) );
        outcomeElement.setAttribute( "Z", Double.toString( outcome.getZ() ) );
        outcomeElement.setAttribute( "P_Z", Double.toString( outcome.getPZ() ) );
        // Q, P_Q and I2_Q are written only at outcome level; serializeNumericSubgroup has no
        // counterparts for them.
        outcomeElement.setAttribute( "Q", Double.toString( outcome.getQ() ) );
        outcomeElement.setAttribute( "P_Q", Double.toString( outcome.getPQ() ) );
        outcomeElement.setAttribute( "I2_Q", Double.toString( outcome.getI2Q() ) );
        outcomeElement.setAttribute( "TAU2", Double.toString( outcome.getTau2() ) );
        
        // Type-specific attributes: EFFECT_MEASURE is an enum name for dichotomous and continuous
        // outcomes but a child document field for IPD and inverse variance ones, matching how
        // parseOutcome reads each kind.
        switch ( outcome.getType() )
        {
            case DICHOTOMOUS:
                
                DichOutcome dichOutcome = ( DichOutcome )outcome;
                outcomeElement.setAttribute( "EFFECT_MEASURE", dichOutcome.getEffectMeasure().name() );
                // METHOD is written only for dichotomous outcomes; the other numeric kinds get a
                // fixed method on parse.
                outcomeElement.setAttribute( "METHOD", dichOutcome.getMethod().name() );
                // RANDOM is written for dichotomous, continuous and inverse variance outcomes; the
                // IPD case leaves it out.
                outcomeElement.setAttribute( "RANDOM", dichOutcome.isRandom() ? "YES" : "NO" );
                outcomeElement.setAttribute( "SWAP_EVENTS", dichOutcome.getSwapEvents() ? "YES" : "NO" );
                outcomeElement.setAttribute( "LOG_EFFECT_SIZE", Double.toString( dichOutcome.getLogEffectSize() ) );
                outcomeElement.setAttribute( "LOG_CI_START", Double.toString( dichOutcome.getLogCIStart() ) );
                outcomeElement.setAttribute( "LOG_CI_END", Double.toString( dichOutcome.getLogCIEnd() ) );
                outcomeElement.setAttribute( "EVENTS_1", Integer.toString( dichOutcome.getEvents1() ) );
                outcomeElement.setAttribute( "EVENTS_2", Integer.toString( dichOutcome.getEvents2() ) );
                
                break;
                
            case CONTINUOUS:
                
                ContOutcome contOutcome = ( ContOutcome )outcome;
                outcomeElement.setAttribute( "EFFECT_MEASURE", contOutcome.getEffectMeasure().name() );
                outcomeElement.setAttribute( "RANDOM", contOutcome.isRandom() ? "YES" : "NO" );
                // UNITS is written as the raw string parseOutcome stores with setUnits.
                outcomeElement.setAttribute( "UNITS", contOutcome.getUnits() );
                
                break;
                
            case IPD:
                
                IPDOutcome ipdOutcome = ( IPDOutcome )outcome;
                // Free-text effect measure, read back and matched against the enum labels by
                // parseOutcome.
                serializeDocumentField( ipdOutcome.getEffectMeasureField(), outcomeElement, "EFFECT_MEASURE" );
                outcomeElement.setAttribute( "LOG_EFFECT_SIZE", Double.toString( ipdOutcome.getLogEffectSize() ) );
                outcomeElement.setAttribute( "LOG_CI_START", Double.toString( ipdOutcome.getLogCIStart() ) );
                outcomeElement.setAttribute( "LOG_CI_END", Double.toString( ipdOutcome.getLogCIEnd() ) );
                outcomeElement.setAttribute( "EVENTS_1", Integer.toString( ipdOutcome.getEvents1() ) );
                outcomeElement.setAttribute( "EVENTS_2", Integer.toString( ipdOutcome.getEvents2() ) );
                
                break;
                
            case INVERSE_VARIANCE:
                
                IVOutcome ivOutcome = ( IVOutcome )outcome;
                serializeDocumentField( ivOutcome.getEffectMeasureField(), outcomeElement, "EFFECT_MEASURE" );
                outcomeElement.setAttribute( "RANDOM", ivOutcome.isRandom() ? "YES" : "NO" );
                // LOG_DATA also decides whether each study data's ESTIMATE is written as the
                // effect size or its log, so it must come back before the study data are parsed.
                outcomeElement.setAttribute( "LOG_DATA", ivOutcome.isLogData() ? "YES" : "NO" );
                outcomeElement.setAttribute( "SHOW_PARTICIPANTS", ivOutcome.showParticipants() ? "YES" : "NO" );
                outcomeElement.setAttribute( "LOG_EFFECT_SIZE", Double.toString( ivOutcome.getLogEffectSize() ) );
                outcomeElement.setAttribute( "LOG_CI_START", Double.toString( ivOutcome.getLogCIStart() ) );
                outcomeElement.setAttribute( "LOG_CI_END", Double.toString( ivOutcome.getLogCIEnd() ) );
                
                break;
        }
    }
    
    /**
     * Serializes an other outcome.
     * 
     * @param outcomeElement The outcome element.
     * @param outcome The outcome.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeOtherOutcome( Element outcomeElement, OtherOutcome outcome ) throws SerializeException
    {
        // Create attribute values
        outcomeElement.setAttribute( "COLS", Integer.toString( outcome.getCols() ) );
        // COLS and ROWS_PER_STUDY are written as attributes because parseOutcome needs them before
        // it can build the OtherOutcome.
        outcomeElement.setAttribute( "ROWS_PER_STUDY", Integer.toString( outcome.getRowsPerStudy() ) );
        
        // Create child element
        Element trElement = ( Element )outcomeElement.appendChild(
            document.createElement( "TR" ) );
        // One TR holds one TH per column, in column order, and parseOutcome reads this first TR
        // back into heading i. Example: with COLS=3 the TR gets three TH children.
        for ( int i = 0; i < outcome.getCols(); ++i )
        {
            serializeDocumentField( outcome.getHeading( i ), trElement, "TH" );
        }
    }
    
    /**
     * Serializes the specified subgroup and appends it to the given element.
     * 
     * @param parent The parent element.
     * @param subgroup The subgroup.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeSubgroup( Element parent, Subgroup subgroup ) throws SerializeException
    {
        // Create element
        Element subgroupElement = ( Element )parent.appendChild(
            document.createElement( subgroup.getTag() ) );
        // ID carries the unique id and NO the numeric id; parseSubgroup reads only NO back.
        subgroupElement.setAttribute( "ID", subgroup.getUniqueId() );
        subgroupElement.setAttribute( "NO", Integer.toString( subgroup.getId() ) );
        // STUDIES holds the subgroup's number of distinct studies and is not read back by
        // parseSubgroup.
        subgroupElement.setAttribute( "STUDIES", Integer.toString( subgroup.getUniqueStudyCount() ) );
        
        // Contained elements
        serializeDocumentField( subgroup.getName(), subgroupElement, "NAME" );
        
        // Only numeric subgroups get EXCLUDED and calculated attributes; other subgroups carry
        // just a name, study data, notes and modification data.
        if ( subgroup instanceof NumericSubgroup )
        {
            serializeNumericSubgroup( subgroupElement, ( NumericSubgroup )subgroup );
        }
        // Study data are written in getStudyDataSorted order, each with its ORDER attribute.
        for ( StudyData studyData : subgroup.getStudyDataSorted() )
        {
            serializeStudyData( subgroupElement, studyData );
        }
        
        serializeNotes( subgroupElement, subgroup );
        serializeModified( subgroupElement, subgroup );
    }
    
    /**
     * Writes the data of the numeric subgroup.
     * 
     * @param subgroupElement The subgroup element
     * @param subgroup The subgroup.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeNumericSubgroup( Element subgroupElement, NumericSubgroup subgroup )
        throws SerializeException
    {
        // Create attribute values
        if ( !subgroup.isIncluded() )
        {
            // The absence of EXCLUDED means included, which is how parseSubgroup reads it.
            subgroupElement.setAttribute( "EXCLUDED", "YES" );
        }
        // These calculated attributes are not read by parseSubgroup; they are rebuilt by the
        // calculation after loading.
        subgroupElement.setAttribute( "ESTIMABLE", subgroup.isEstimable() ? "YES" : "NO" );
        subgroupElement.setAttribute( "EFFECT_SIZE", Double.toString( subgroup.getEffectSize() ) );
        subgroupElement.setAttribute( "CI_START", Double.toString( subgroup.getCiStart() ) );
        subgroupElement.setAttribute( "CI_END", Double.toString( subgroup.getCiEnd() ) );
        subgroupElement.setAttribute( "WEIGHT", Double.toString( subgroup.getWeightNorm() ) );
        subgroupElement.setAttribute( "TOTAL_1", Integer.toString( subgroup.getTotal1() ) );
        subgroupElement.setAttribute( "TOTAL_2", Integer.toString( subgroup.getTotal2() ) );
        subgroupElement.setAttribute( "CHI2", Double.toString( subgroup.getChi2() ) );
        subgroupElement.setAttribute( "DF", Integer.toString( subgroup.getDf() ) );
        subgroupElement.setAttribute( "P_CHI2", Double.toString( subgroup.getPChi2() ) );
        subgroupElement.setAttribute( "I2", Double.toString( subgroup.getI2Chi2() ) );
        subgroupElement.setAttribute( "Z", Double.toString( subgroup.getZ() ) );
        subgroupElement.setAttribute( "P_Z", Double.toString( subgroup.getPZ() ) );
        subgroupElement.setAttribute( "TAU2", Double.toString( subgroup.getTau2() ) );
        // Continuous subgroups have no case here, so they get only the shared attributes above;
        // dichotomous and IPD subgroups add log-scale values and event counts, and inverse
        // variance subgroups add log-scale values only.
        switch ( subgroup.getOutcome().getType() )
        {
            case DICHOTOMOUS:
                
                DichSubgroup dichSubgroup = ( DichSubgroup )subgroup;
                subgroupElement.setAttribute( "LOG_EFFECT_SIZE", Double.toString( dichSubgroup.getLogEffectSize() ) );
                subgroupElement.setAttribute( "LOG_CI_START", Double.toString( dichSubgroup.getLogCIStart() ) );
                subgroupElement.setAttribute( "LOG_CI_END", Double.toString( dichSubgroup.getLogCIEnd() ) );
                subgroupElement.setAttribute( "EVENTS_1", Integer.toString( dichSubgroup.getEvents1() ) );
                subgroupElement.setAttribute( "EVENTS_2", Integer.toString( dichSubgroup.getEvents2() ) );
                
                break;
                
            case IPD:
                
                IPDSubgroup ipdSubgroup = ( IPDSubgroup )subgroup;
                subgroupElement.setAttribute( "LOG_EFFECT_SIZE", Double.toString( ipdSubgroup.getLogEffectSize() ) );
                subgroupElement.setAttribute( "LOG_CI_START", Double.toString( ipdSubgroup.getLogCIStart() ) );
                subgroupElement.setAttribute( "LOG_CI_END", Double.toString( ipdSubgroup.getLogCIEnd() ) );
                subgroupElement.setAttribute( "EVENTS_1", Integer.toString( ipdSubgroup.getEvents1() ) );
                subgroupElement.setAttribute( "EVENTS_2", Integer.toString( ipdSubgroup.getEvents2() ) );
                
                break;
                
            case INVERSE_VARIANCE:
                
                IVSubgroup ivSubgroup = ( IVSubgroup )subgroup;
                subgroupElement.setAttribute( "LOG_EFFECT_SIZE", Double.toString( ivSubgroup.getLogEffectSize() ) );
                subgroupElement.setAttribute( "LOG_CI_START", Double.toString( ivSubgroup.getLogCIStart() ) );
                subgroupElement.setAttribute( "LOG_CI_END", Double.toString( ivSubgroup.getLogCIEnd() ) );
                
                break;
        }
    }

    /**
     * Serializes the specified study data and appends it to the given element.
     * 
     * @param parent The parent element.
     * @param studyData The study data.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeStudyData( Element parent, StudyData studyData ) throws SerializeException
    {
        // Create element
        Element studyDataElement = ( Element )parent.appendChild( 
            document.createElement( studyData.getTag() ) );
        // STUDY_ID is the study's unique id, which the data parsers turn back with
        // Study.parseUniqueId and look up among the included studies; ORDER is written for every
        // kind of study data.
        studyDataElement.setAttribute( "STUDY_ID", studyData.getStudy().getUniqueId() );
        studyDataElement.setAttribute( "ORDER", Integer.toString( studyData.getOrder() ) );
        
        // Anything that is not NumericStudyData is cast to OtherStudyData, so each study data
        // passed in has to be one of these two kinds.
        if ( studyData instanceof NumericStudyData )
        {
            serializeNumericStudyData( studyDataElement, ( NumericStudyData )studyData );
        }
        else
        {
            serializeOtherStudyData( studyDataElement, ( OtherStudyData )studyData );
        }
        
        serializeNotes( studyDataElement, studyData );
        serializeModified( studyDataElement, studyData );
    }
    
    /**
     * Writes the data of the numeric study data.
     * 
     * @param studyDataElement The study data element.
     * @param studyData The study data.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeNumericStudyData( Element studyDataElement, NumericStudyData studyData )
        throws SerializeException
    {
        // Create attribute values
        if ( !studyData.getFootnote().isEmpty() )
        {
            // An empty footnote is not written, which keeps data elements without notes short.
            serializeDocumentField( studyData.getFootnote(), studyDataElement, "FOOTNOTE" );
        }
        studyDataElement.setAttribute( "TOTAL_1", Integer.toString( studyData.getTotal1() ) );
        studyDataElement.setAttribute( "TOTAL_2", Integer.toString( studyData.getTotal2() ) );
        if ( !studyData.isIncluded() )
        {
            // EXCLUDED appears only for excluded data; its absence reads back as included.
            studyDataElement.setAttribute( "EXCLUDED", "YES" );
        }
        // ESTIMABLE, EFFECT_SIZE, CI_START, CI_END and WEIGHT are calculated results that the data
        // parsers do not read back.
        studyDataElement.setAttribute( "ESTIMABLE", studyData.isEstimable()  ? "YES" : "NO" );
        studyDataElement.setAttribute( "EFFECT_SIZE", Double.toString( studyData.getEffectSize() ) );
        studyDataElement.setAttribute( "CI_START", Double.toString( studyData.getCiStart() ) );
        studyDataElement.setAttribute( "CI_END", Double.toString( studyData.getCiEnd() ) );
        studyDataElement.setAttribute( "WEIGHT", Double.toString( studyData.getWeightNorm() ) );
        // SE is written for every numeric kind but read back only by parseIVData, where it is an
        // input.
        studyDataElement.setAttribute( "SE", Double.toString( studyData.getSe() ) );
        
        // The outcome's type, not the study data class, picks the case; each getter used here is
        // called on NumericStudyData.
        switch ( studyData.getOutcome().getType() )
        {
        case DICHOTOMOUS:
            studyDataElement.setAttribute( "EVENTS_1",
                    Integer.toString( studyData.getEvents1() ) );
            studyDataElement.setAttribute( "EVENTS_2",
                    Integer.toString( studyData.getEvents2() ) );
            studyDataElement.setAttribute( "LOG_EFFECT_SIZE",
                    Double.toString( studyData.getLogEffectSize() ) );
            studyDataElement.setAttribute( "LOG_CI_START",
                    Double.toString( studyData.getLogCIStart() ) );
            studyDataElement.setAttribute( "LOG_CI_END",
                    Double.toString( studyData.getLogCIEnd() ) );
            // Dichotomous data also carry O_E and VAR, although parseDichData reads only events,
            // totals, ORDER, footnote and exclusion.
            studyDataElement.setAttribute( "O_E",
                    Double.toString( studyData.getO_e() ) );
            studyDataElement.setAttribute( "VAR",
                    Double.toString( studyData.getV() ) );
            break;
        case CONTINUOUS:
            studyDataElement.setAttribute( "SD_1",
                    Double.toString( studyData.getSd1() ) );
            studyDataElement.setAttribute( "SD_2",
                    Double.toString( studyData.getSd2() ) );
            studyDataElement.setAttribute( "MEAN_1",
                    Double.toString( studyData.getMean1() ) );
            studyDataElement.setAttribute( "MEAN_2",
                    Double.toString( studyData.getMean2() ) );
            break;
        case IPD:
            studyDataElement.setAttribute( "EVENTS_1",
                    Integer.toString( studyData.getEvents1() ) );
            studyDataElement.setAttribute( "EVENTS_2",
                    Integer.toString( studyData.getEvents2() ) );
            studyDataElement.setAttribute( "LOG_EFFECT_SIZE",
                    Double.toString( studyData.getLogEffectSize() ) );
            studyDataElement.setAttribute( "LOG_CI_START",
                    Double.toString( studyData.getLogCIStart() ) );
            studyDataElement.setAttribute( "LOG_CI_END",
                    Double.toString( studyData.getLogCIEnd() ) );
            // O_E and VAR are written under the same names parseIPDData reads into setO_e and
            // setV.
            studyDataElement.setAttribute( "O_E",
                    Double.toString( studyData.getO_e() ) );
            studyDataElement.setAttribute( "VAR",
                    Double.toString( studyData.getV() ) );
            break;
        case INVERSE_VARIANCE:
            // With log data the ESTIMATE attribute holds the log of the effect size
            IVOutcome outcome = ( IVOutcome )studyData.getOutcome();
            // Example: with LOG_DATA=YES the stored log effect size goes out as ESTIMATE, and
            // parseIVData passes it to setLnEffectSize again, so a save and reload keeps the same
            // value in the same form.
            studyDataElement.setAttribute( "ESTIMATE",
                    Double.toString( ( outcome.isLogData() ? studyData.getLnEffectSize()
                    : studyData.getEffectSize() ) ) );
            // also store the transformed values
            studyDataElement.setAttribute( "LOG_EFFECT_SIZE",
                    Double.toString( studyData.getLogEffectSize() ) );
            studyDataElement.setAttribute( "LOG_CI_START",
                    Double.toString( studyData.getLogCIStart() ) );
            studyDataElement.setAttribute( "LOG_CI_END",
                    Double.toString( studyData.getLogCIEnd() ) );
            break;
        // Any other outcome type adds no further attributes.
        default:
            // nothing
        }
    }
    
    /**
     * Serializes the cells of the specified other study data and appends them to the given element.
     * 
     * @param studyDateElement The study data element.
     * @param studyData The study data.
     *
     * @exception org.talrilix.revman5.exception.SerializeException
     */
    protected void serializeOtherStudyData( Element studyDateElement, OtherStudyData studyData )
        throws SerializeException
    {      
        // Create rows per study
        OtherOutcome outcome = (OtherOutcome)studyData.getOutcome();
        // Writes exactly rowsPerStudy TR elements with cols TD cells each; both counts come from
        // the outcome, not from the study data.
        for ( int i = 0; i < outcome.getRowsPerStudy(); ++i )
        {
            Element trElement = ( Element )studyDateElement.appendChild(
                document.createElement( "TR" ) );
            for ( int j = 0; j < outcome.getCols(); ++j )
            {
                // Create cell
                ReviewField data = studyData.getData( i, j );
                // A missing cell still gets a TD with an empty P, so every row keeps its full
                // column count and the positional TD index in parseOtherData stays aligned.
                // Example: with cell (0, 1) null in a 1 by 3 grid, the row holds a field TD, a TD
                // with an empty P, then a field TD.
                if ( data != null )
                {
                    serializeDocumentField( data, trElement, "TD" );
                }
                else
                {
                    Element tdElement = ( Element )trElement.appendChild(
                        document.createElement( "TD" ) );
                    tdElement.appendChild(
                            document.createElement( "P" ) );                    
                }
            }
        }
    }
}
