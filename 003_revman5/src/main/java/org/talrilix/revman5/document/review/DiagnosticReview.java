/*
 * Reads and writes the diagnostic-test-accuracy form of a review document: tests with per-study
 * 2x2 counts, covariates, analyses and their per-test model data, plus a QUADAS2 flag on the root
 * element. Parsing starts at parseAnalysesAndData and reads tests, then covariates, then analyses.
 * That order matters because covariate data, analyses, analysis data and sort items look up tests
 * and covariates by number, and entries whose reference finds nothing are dropped or fail.
 * Subgroup quality items are kept only as a number while an analysis is parsed, and parseLinks
 * binds them later. Serialization writes the same sections in the same order, and also writes
 * derived figures such as sensitivity, specificity, confidence bounds and counts, which the parse
 * methods never read back.
 */
package org.talrilix.revman5.document.review;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analyses;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.AnalysisData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataSortObject;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.MarkerType;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.text.DiaMainText;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Xml;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds on Review for the diagnostic document type. All diagnostic-specific content sits in the
 * DiaAnalysesAndData that generate installs, and the QUADAS2 flag is the only extra state this
 * class holds itself.
 */
public class DiagnosticReview extends Review
{
    public static final String SCHEMA_PATH  = "xml/review-dia.xsd";
    
    /**
     * Whether the review uses QUADAS2. It is written to the root element as QUADAS2="YES" only
     * when true, and useDomains reports it. Parsing can only turn it on, never off, so a loaded
     * file without the attribute keeps whatever value the object already had.
     */
    private boolean quadas2 = false;
    
    /**
     * A review built through this constructor starts with QUADAS2 on. The field is assigned
     * directly rather than through setQuadas2, so this step by itself records no modification.
     */
    public DiagnosticReview(boolean created)
    {
        super(Document.DocumentType.DIAGNOSTIC, created);
        
        quadas2 = true;
    }
    
    /**
     * The flag keeps its default of false here; only parseRoot finding QUADAS2="YES" switches it
     * on for a loaded file.
     */
    public DiagnosticReview(File file)
    {
        super(Document.DocumentType.DIAGNOSTIC, file, false);
    }
    
    public String getSchemaPath()
    {
        return SCHEMA_PATH;
    }
    
    /**
     * The base generation runs first, then mainText and analysesAndData get diagnostic
     * implementations. getAnalysesAndData casts analysesAndData to DiaAnalysesAndData, so every
     * parse and serialize step in this class depends on this assignment having run.
     */
    public void generate()
    {
        super.generate();
        
        mainText = new DiaMainText(this);
        analysesAndData = new DiaAnalysesAndData(this);
    }
    
    /**
     * This query has a side effect. Whenever the base class reports the review as created, QUADAS2
     * is forced on by direct assignment, without markModified, so after this call returns true
     * isQuadas2 is also true.
     */
    public boolean isCreated()
    {
        if (super.isCreated())
        {
            quadas2 = true;
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Narrows the inherited field with a cast; it holds only after generate has installed a
     * DiaAnalysesAndData.
     */
    public DiaAnalysesAndData getAnalysesAndData()
    {
        return (DiaAnalysesAndData) analysesAndData;
    }
 
    public boolean isQuadas2()
    {
        return quadas2;
    }
    
    /**
     * Only a real change touches the field and calls markModified. Setting the current value again
     * does nothing, so repeated calls with the same value mark the document at most once.
     */
    public void setQuadas2(boolean quadas2)
    {
        if (this.quadas2 != quadas2)
        {
	        this.quadas2 = quadas2;
	        markModified();
        }
    }

    /**
     * QUADAS2 is read before the base root is parsed. Only the exact text YES sets it, and any
     * other value or a missing attribute leaves the flag alone. Setting it this way goes through
     * setQuadas2, so a false-to-true change during loading also calls markModified.
     */
    protected void parseRoot(Element root) throws ParseException
    {
        if ("YES".equals(root.getAttribute("QUADAS2")))
            setQuadas2(true);
        
        super.parseRoot(root);
    } 

    /**
     * Each reference id is reduced to a test number through Test.parseUniqueId, and the matching
     * test from the already parsed test list is added to the group. Ids whose number part is not
     * an integer are skipped silently instead of failing the load, so one bad reference does not
     * drop the rest.
     */
    protected void parseQualityItemDataEntryGroupReferences(QualityItemDataEntryGroup dataEntryGroup, String[] refIDs) throws ParseException
    {
        for (String refId : refIDs)
        {
            try
            {
                int testId = Integer.parseInt(Test.parseUniqueId(refId));
    	        dataEntryGroup.addTest(getAnalysesAndData().getTests().getTest(testId));
            }
            catch (NumberFormatException e)
            {
                // Do nothing
            }
        }
    }
    
	/**
	 * Uses the first element in the whole document with the analyses-and-data tag. If there is
	 * none, nothing below is parsed and the collections keep their current contents. Tests come
	 * first and covariates before analyses, because covariate data and analyses resolve tests and
	 * covariates by number and would find nothing if those lists were still empty.
	 */
	protected void parseAnalysesAndData() throws ParseException
    {
	    DiaAnalysesAndData analysesAndData = getAnalysesAndData();
	    Element analysesAndDataElement = (Element) document.getElementsByTagName(analysesAndData.getTag()).item(0);
	    
	    if (analysesAndDataElement != null)
	    {
	        parseTests(analysesAndDataElement, analysesAndData);
	        parseCovariates(analysesAndDataElement, analysesAndData);
	        parseAnalyses(analysesAndDataElement, analysesAndData);
	        parseNotes(analysesAndDataElement, analysesAndData);
	        parseModified(analysesAndDataElement, analysesAndData);
	    }
    }

	protected void parseTests(Element analysesAndDataElement, DiaAnalysesAndData analysesAndData) throws ParseException
    {
	    Tests tests = analysesAndData.getTests();
	    // The tests element is found by tag across the whole document, not only under
	    // analysesAndDataElement, so the first matching element anywhere is used. Every TEST
	    // descendant of it is parsed in document order.
	    Element testsElement = (Element) document.getElementsByTagName(tests.getTag()).item(0);

	    if (testsElement != null)
	    {
	        NodeList testElements = testsElement.getElementsByTagName("TEST");
	        
	        for (int i = 0; i < testElements.getLength(); ++i)
	        {
	            Element testElement = (Element) testElements.item(i);
	            parseTest(testElement, tests);
	        }
	    }
	    
        parseNotes(testsElement, tests);
        parseModified(testsElement, tests);
    }

	/**
	 * NO is the test number that every later lookup by number uses. A missing or non-numeric NO
	 * raises NumberFormatException, which becomes a ParseException naming a test. The test is
	 * added to the collection before its fields and data are read, so a later failure leaves a
	 * partly filled test in the collection.
	 */
	protected void parseTest(Element testElement, Tests tests) throws ParseException
	{
		try
		{
	        int id = Integer.parseInt(testElement.getAttribute("NO"));
	        
	        Test test = new Test(tests, id);
	        tests.addTest(test);
	        
	        parseDocumentField(test.getName(), testElement, "NAME");
	        parseDocumentField(test.getFullName(), testElement, "FULL_NAME");
	        parseDocumentField(test.getDescription(), testElement, "DESCRIPTION");
	        
	        // Only the first TEST_DATA element under the test is used, and each TEST_DATA_ENTRY
	        // descendant of it becomes one TestData.
	        Element testDataElement = (Element) testElement.getElementsByTagName("TEST_DATA").item(0);
	
	        if (testDataElement != null)
	        {
	            NodeList testDataElements = testDataElement.getElementsByTagName("TEST_DATA_ENTRY");
	            
	            for (int i = 0; i < testDataElements.getLength(); ++i)
	            {
	                Element dataEntryElement = (Element) testDataElements.item(i);
	                parseTestData(dataEntryElement, test);
	            }
	        }
	        
	        parseNotes(testElement, test);
	        parseModified(testElement, test);
        }
        catch (NumberFormatException e)
		{
            throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("DIA_TEST")));
        }
	}
	
	/**
	 * Entries whose STUDY_ID does not resolve to an included study are dropped without error. For
	 * a known study, TP, FP, TN and FN must all be integers; an empty or missing count, for
	 * example TP="", ends the load with a ParseException naming test data. The TestData is
	 * attached to the test before the counts are read, so it stays attached when a count is
	 * invalid.
	 */
	protected void parseTestData(Element testDataElement, Test test) throws ParseException
	{
	    String studyId = Study.parseUniqueId(testDataElement.getAttribute("STUDY_ID"));
	    Study study = getIncludedStudies().getStudy(studyId);
	    
	    if (study != null)
	    {
	        TestData testData = new TestData(test, study);
	        test.addTestData(testData);
	        
	        try
	        {
    			testData.setTp(Integer.parseInt(testDataElement.getAttribute("TP")));
    			testData.setFp(Integer.parseInt(testDataElement.getAttribute("FP")));
    			testData.setTn(Integer.parseInt(testDataElement.getAttribute("TN")));
    			testData.setFn(Integer.parseInt(testDataElement.getAttribute("FN")));
    			
    			parseDocumentField(testData.getFootnote(), testDataElement, "FOOTNOTE");
    			
    			parseNotes(testDataElement, testData);
                parseModified(testDataElement, testData);
            }
            catch (NumberFormatException e)
            {
                throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("DIA_TEST_DATA")));
            }
	    }
	}
	
	protected void parseCovariates(Element analysesAndDataElement, DiaAnalysesAndData analysesAndData) throws ParseException
    {
	    Covariates covariates = analysesAndData.getCovariates();
	    // Like the tests element, the covariates element is found by tag across the whole
	    // document, and every COVARIATE descendant is parsed in order.
	    Element covariatesElement = (Element) document.getElementsByTagName(covariates.getTag()).item(0);

	    if (covariatesElement != null)
	    {
	        NodeList covariateElements = covariatesElement.getElementsByTagName("COVARIATE");
	        
	        for (int i = 0; i < covariateElements.getLength(); ++i)
	        {
	            Element covariateElement = (Element) covariateElements.item(i);
	            parseCovariate(covariateElement, covariates);
	        }
	    }
	    
        parseNotes(covariatesElement, covariates);
        parseModified(covariatesElement, covariates);
    }	
	
	/**
	 * NO must be an integer, and TYPE must exactly name a Covariate.Type constant. Only
	 * NumberFormatException is turned into a ParseException here, so an unknown or empty TYPE
	 * leaves this method as the IllegalArgumentException thrown by valueOf. The covariate is
	 * registered before its details are read.
	 */
	protected void parseCovariate(Element covariateElement, Covariates covariates) throws ParseException
    {
		try
		{
	        int id = Integer.parseInt(covariateElement.getAttribute("NO"));
	        // Only the exact text YES makes the covariate study level. A study-level covariate has
	        // one value per study; any other covariate has one value per study and test.
	        boolean studyLevel = "YES".equals(covariateElement.getAttribute("STUDY_LEVEL"));
	        Covariate.Type type = Covariate.Type.valueOf(covariateElement.getAttribute("TYPE"));
	        
	        Covariate covariate = new Covariate(covariates, id, studyLevel, type);
	        covariates.addCovariate(covariate);
	        
	        // How DEFAULT_VALUE is read depends on the type. A categorical covariate stores it
	        // unchanged as the default category name. Any other type stores null for an empty
	        // value and otherwise needs a double, so "2.5" gives 2.5 while "abc" ends in a
	        // ParseException.
	        String defaultValue = covariateElement.getAttribute("DEFAULT_VALUE");
	        if (covariate.getType() == Covariate.Type.CATEGORICAL)
	        {
	            Vector<String> categories = new Vector<String>();
	            // CATEGORIES is split on commas with no trimming, so "a, b" gives "a" and " b". An
	            // empty attribute gives one empty category, because splitting an empty string
	            // returns a single empty element.
	            for (String category: covariateElement.getAttribute("CATEGORIES").split(","))
	                categories.add(category);
	            covariate.setCategories(categories);
	            covariate.setDefaultCategory(defaultValue);
	        }
	        else
    			covariate.setDefaultValue(defaultValue.length() > 0 ? Double.parseDouble(defaultValue) : null);
	        
	        parseDocumentField(covariate.getName(), covariateElement, "NAME");
	        parseDocumentField(covariate.getFullName(), covariateElement, "FULL_NAME");
	        
	        // Only the first COVARIATE_DATA element is used, and each COVARIATE_DATA_ENTRY under
	        // it is handed to parseCovariateData along with this covariate.
	        Element covariateDataElement = (Element) covariateElement.getElementsByTagName("COVARIATE_DATA").item(0);
	
	        if (covariateDataElement != null)
	        {
	            NodeList covariateDataElements = covariateDataElement.getElementsByTagName("COVARIATE_DATA_ENTRY");
	            
	            for (int i = 0; i < covariateDataElements.getLength(); ++i)
	            {
	                Element dataEntryElement = (Element) covariateDataElements.item(i);
	                parseCovariateData(dataEntryElement, covariate);
	            }
	        }
	        
	        parseNotes(covariateElement, covariate);
	        parseModified(covariateElement, covariate);
        }
        catch (NumberFormatException e)
		{
            throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("DIA_TEST")));
        }
	}
	
	/**
	 * Entries for studies that are not included are skipped. A study-level covariate gets no test.
	 * Any other covariate needs TEST_ID to reduce to an integer, otherwise a ParseException naming
	 * covariate data is thrown. The test is then looked up among the tests parsed earlier.
	 */
	protected void parseCovariateData(Element covariateDataElement, Covariate covariate) throws ParseException
	{
	    String studyId = Study.parseUniqueId(covariateDataElement.getAttribute("STUDY_ID"));
	    Study study = getIncludedStudies().getStudy(studyId);
	    
	    if (study != null)
	    {
	        Test test = null;
	        if (!covariate.isStudyLevel())
	        {
	            try
	            {
	                int testId = Integer.parseInt(Test.parseUniqueId(covariateDataElement.getAttribute("TEST_ID")));
	    	        test = getAnalysesAndData().getTests().getTest(testId);
                }
                catch (NumberFormatException e)
                {
                    throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("DIA_COVARIATE_DATA")));
                }
	        }
	        
	        // The data entry is added before its value is read, so it stays attached if the value
	        // turns out to be invalid.
	        CovariateData covariateData = new CovariateData(covariate, study, test);
	        covariate.addCovariateData(covariateData);
	        
	        // A categorical value is kept as the raw VALUE text. A numeric value maps an empty
	        // string to null and must otherwise parse as a double, so VALUE="" round-trips as null
	        // through serializeCovariateData, which writes null back as an empty string.
	        if (covariate.getType() == Covariate.Type.CATEGORICAL)
                covariateData.setCategory(covariateDataElement.getAttribute("VALUE"));
	        else
	        {
    	        try
    	        {
    	            String value = covariateDataElement.getAttribute("VALUE");
    	            if (value.length() > 0)
    	                covariateData.setValue(Double.parseDouble(value));
                    else
                        covariateData.setValue(null);
    	        }
                catch (NumberFormatException e)
                {
                    throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("DIA_COVARIATE_DATA")));
                }
	        }
            
            parseNotes(covariateDataElement, covariateData);
            parseModified(covariateDataElement, covariateData);
	    }
	}
	
	protected void parseAnalyses(Element analysesAndDataElement, DiaAnalysesAndData analysesAndData) throws ParseException
    {
	    Analyses analyses = analysesAndData.getAnalyses();
	    // The analyses element is found by tag across the whole document, and each ANALYSIS
	    // descendant is parsed in order. Tests and covariates must already be loaded, because the
	    // analysis attributes refer to them by number.
	    Element analysesElement = (Element) document.getElementsByTagName(analyses.getTag()).item(0);

	    if (analysesElement != null)
	    {
	        NodeList analysisElements = analysesElement.getElementsByTagName("ANALYSIS");
	        
	        for (int i = 0; i < analysisElements.getLength(); ++i)
	        {
	            Element analysisElement = (Element) analysisElements.item(i);
	            parseAnalysis(analysisElement, analyses);
	        }
	    }
	    
        parseNotes(analysesElement, analyses);
        parseModified(analysesElement, analyses);
    }
	
	/**
	 * Every numeric failure inside this method, including test, covariate and quality item numbers
	 * and the specificity range, surfaces as a ParseException naming an analysis. Unknown enum
	 * names from valueOf are IllegalArgumentException and are not converted here. The analysis is
	 * added to the collection before its attributes are read.
	 */
	protected void parseAnalysis(Element analysisElement, Analyses analyses) throws ParseException
	{
		try
		{
	        int id = Integer.parseInt(analysisElement.getAttribute("NO"));
	        
	        Analysis analysis = new Analysis(analyses, id);
	        analyses.addAnalysis(analysis);
	        
            // TESTS is a space-separated list of test unique ids. Empty pieces, from a missing
            // attribute or doubled spaces, are skipped, since "".split(" ") yields one empty
            // string. An id that names no loaded test is dropped, while an id without an integer
            // number aborts the load.
            String[] testIds = analysisElement.getAttribute("TESTS").split(" ");
            Tests tests = getAnalysesAndData().getTests();
            for (String testIdStr : testIds)
            {
                if (testIdStr.length() > 0)
                {
                    int testId = Integer.parseInt(Test.parseUniqueId(testIdStr));
                    Test test = tests.getTest(testId);
                    if (test != null)
                        analysis.addTest(test);
                }
            }
	        
	        // TYPE is required and must match an Analysis.Type name. CI, CR_VALUE and PR_VALUE
	        // below are optional: when absent, the analysis keeps whatever value it already has.
	        analysis.setType(Analysis.Type.valueOf(analysisElement.getAttribute("TYPE")));
	        String ciString = analysisElement.getAttribute("CI");
	        if (ciString != null && ciString.length() > 0)
	        {
	            Analysis.CI ci = Analysis.CI.valueOf(ciString);
	            analysis.setCI(ci);
	        }
	        // Each of these flags is true only for the exact text YES, so a missing attribute
	        // reads as false.
	        analysis.setPairedDataOnly("YES".equals(analysisElement.getAttribute("PAIRED_DATA_ONLY")));
	        analysis.setHeterogeneityTest("YES".equals(analysisElement.getAttribute("HETEROGENEITY_TEST")));
	        analysis.setSrocCurve("YES".equals(analysisElement.getAttribute("SROC_CURVE")));
	        analysis.setStudyPoints("YES".equals(analysisElement.getAttribute("STUDY_POINTS")));
	        analysis.setAxisOffset("YES".equals(analysisElement.getAttribute("AXIS_OFFSET")));
            analysis.setCIOnStudyPoints("YES".equals(analysisElement.getAttribute("SHOW_CI_ON_STUDY_POINTS")));
            String confidenceRegion = analysisElement.getAttribute("CR_VALUE");
            if (confidenceRegion != null && confidenceRegion.length() > 0)
            {
                Analysis.CR cr = Analysis.CR.valueOf(confidenceRegion);
                analysis.setConfidenceRegion(cr);
            }
            String predictionRegion = analysisElement.getAttribute("PR_VALUE");
            if (predictionRegion != null && predictionRegion.length() > 0)
            {
                Analysis.PR pr = Analysis.PR.valueOf(predictionRegion);
                analysis.setPredictionRegion(pr);
            }
            
            // A numeric PAIRED_LINE_COLOR is read as packed RGB through new Color(int), which
            // ignores the top byte and makes the colour opaque, and it also switches paired lines
            // on. serializeAnalysis writes getRGB, which for opaque black is -16777216; that
            // parses back to the same black. A non-numeric value is ignored and the existing
            // colour kept.
            String pairedLineColor = analysisElement.getAttribute("PAIRED_LINE_COLOR");
            if(pairedLineColor!= null && pairedLineColor.length() > 0)
            {
                try 
                {
                    int rgb = Integer.parseInt(pairedLineColor);
                    analysis.setPairedLinesColor(new Color(rgb));
                    analysis.setDisplayPairedLines(true);
                }
                catch (NumberFormatException e)
                {
                    // ignore setting to default color
                }
            }

            // DEFAULT is read as DOTTED, so files that stored DEFAULT load as the dotted line
            // type.
            String pairedLineType = analysisElement.getAttribute("PAIRED_LINE_TYPE");
            if (pairedLineType != null && pairedLineType.equals("DEFAULT"))
                pairedLineType = "DOTTED";
            
            // The line type is applied only when a colour attribute is present, and it then has to
            // name an Analysis.LineType constant. Setting it switches paired lines on as well.
            if(pairedLineColor!= null && pairedLineColor.length() > 0) 
            {
                Analysis.LineType lineType = Analysis.LineType.valueOf(pairedLineType);
                if (lineType != null)
                {
                    analysis.setPairedLinesType(lineType);
                    analysis.setDisplayPairedLines(true);
                }
            }
            
            // Files without paired line attributes: show paired lines for paired data
            if ((pairedLineColor == null || pairedLineColor.length() == 0) && 
                (pairedLineType == null || pairedLineType.length() == 0) && 
                "YES".equals(analysisElement.getAttribute("PAIRED_DATA_ONLY")))
                analysis.setDisplayPairedLines(true);

            // SYMMETRY and WEIGHT must name enum constants. SPEC_RANGE_LOW and SPEC_RANGE_HIGH
            // must be doubles, so an empty range value, such as SPEC_RANGE_LOW="", ends in a
            // ParseException naming an analysis.
            analysis.setSymmetry(Analysis.Symmetry.valueOf(analysisElement.getAttribute("SYMMETRY")));
	        analysis.setSpecificityRangeLow(Double.parseDouble(analysisElement.getAttribute("SPEC_RANGE_LOW")));
            analysis.setSpecificityRangeHigh(Double.parseDouble(analysisElement.getAttribute("SPEC_RANGE_HIGH")));
            analysis.setWeight(Analysis.Weight.valueOf(analysisElement.getAttribute("WEIGHT")));
            // parseIntegerAttribute returns null for malformed text as well as for a missing
            // value, so EXTRA_SCALE="abc" also ends up as 100.
            Integer extraScale = parseIntegerAttribute(analysisElement, "EXTRA_SCALE");
            if (extraScale != null)
                analysis.setPercentageScale(extraScale);
            else
                // attribute missing: default to 100
                analysis.setPercentageScale(100); 
            analysis.setScale(Analysis.Scale.valueOf(analysisElement.getAttribute("SCALE")));
            
            // A COVARIATE scale needs SCALE_COVARIATE to reduce to an integer covariate number. A
            // non-integer ends in a ParseException, and the covariate is taken from the list
            // parsed earlier.
            if (analysis.getScale() == Analysis.Scale.COVARIATE)
            {
                Covariate covariate = getAnalysesAndData().getCovariates().getCovariate(Integer.parseInt(Covariate.parseUniqueId(analysisElement.getAttribute("SCALE_COVARIATE"))));
                analysis.setScaleCovariate(covariate);
            }
            
            analysis.setSubgroupAnalysis(Analysis.SubgroupAnalysis.valueOf(analysisElement.getAttribute("SUBGROUP_ANALYSIS")));
	        if (analysis.getSubgroupAnalysis() == Analysis.SubgroupAnalysis.QUALITY_ITEM)
	        {
	            // Only the quality item number is stored at this point. parseLinks later turns it
	            // into the QualityItem and sets it as the subgroup item.
	            analysis.setTmpSubgroupQualityItemId(Integer.parseInt(QualityItem.parseUniqueId(analysisElement.getAttribute("SUBGROUP_QUALITY_ITEM"))));
	        }
	        else if(analysis.getSubgroupAnalysis() == Analysis.SubgroupAnalysis.COVARIATE)
	        {
	            // The subgroup covariate is resolved immediately from the covariates parsed
	            // earlier. A non-integer SUBGROUP_COVARIATE aborts the load.
	            Covariate covariate = getAnalysesAndData().getCovariates().getCovariate(Integer.parseInt(Covariate.parseUniqueId(analysisElement.getAttribute("SUBGROUP_COVARIATE"))));
	            analysis.setSubgroupCovariate(covariate);
	            
	            String covariateCategory = analysisElement.getAttribute("SUBGROUP_COVARIATE_CATEGORY"); 
	            if(covariateCategory != null && covariateCategory.length() > 0)
	            {
	                // Category names are space-separated, and each is decoded with Xml.decodeId to
	                // mirror the Xml.encodeId that serializeAnalysis applies. An empty attribute
	                // falls to the branch that takes every category of the covariate.
	                String[] covariateCategories = covariateCategory.split(" ");
	                Vector<String> categories = new Vector<String>(covariateCategories.length);
	                for(String s : covariateCategories)
	                {
	                    categories.add(Xml.decodeId(s));
	                }
	                
	                analysis.setCovariateCategories(categories);	               
	            }
                else // attribute missing: use all categories of the covariate
                    analysis.setCovariateCategories(covariate.getCategories());
	        }
	        
            // INVESTIGATED_QUALITY_ITEMS and INVESTIGATED_COVARIATES are read the same way as
            // TESTS: empty pieces are skipped, unknown ids are dropped, and a non-integer number
            // aborts the load. Quality items come from getQualityItems, so they must be loaded
            // before the analyses.
            String[] qualityItemIds = analysisElement.getAttribute("INVESTIGATED_QUALITY_ITEMS").split(" ");
            QualityItems qualityItems = getQualityItems();
            for (String qualityItemIdStr : qualityItemIds)
            {
                if (qualityItemIdStr.length() > 0)
                {
                    int qualityItemId = Integer.parseInt(QualityItem.parseUniqueId(qualityItemIdStr));
                    QualityItem qualityItem = qualityItems.getQualityItem(qualityItemId);
                    if (qualityItem != null)
                        analysis.addInvestigatedQualityItem(qualityItem);
                }
            }
            
            String[] covariateIds = analysisElement.getAttribute("INVESTIGATED_COVARIATES").split(" ");
            Covariates covariates = getAnalysesAndData().getCovariates();
            for (String covariateIdStr : covariateIds)
            {
                if (covariateIdStr.length() > 0)
                {
                	int covariateId = Integer.parseInt(Covariate.parseUniqueId(covariateIdStr));
                    Covariate covariate = covariates.getCovariate(covariateId);
                    if (covariate != null)
                        analysis.addInvestigatedCovariate(covariate);
                }
            }
	            
	        parseDocumentField(analysis.getName(), analysisElement, "NAME");
	        
	        // getElementsByTagName returns every ANALYSIS_DATA descendant of this analysis, in
	        // document order, and each one is handed to parseAnalysisData. That method needs the
	        // TESTS list set above to decide which entries to keep.
	        NodeList analysisDataElements = analysisElement.getElementsByTagName("ANALYSIS_DATA");
	        
	        for (int i = 0; i < analysisDataElements.getLength(); ++i)
	        {
	            Element dataEntryElement = (Element) analysisDataElements.item(i);
	            parseAnalysisData(dataEntryElement, analysis);
	        }
	        
	        // Sort items keep their document order. Those that parseTestDataSortObject rejects by
	        // returning null are left out, so a stale covariate or quality item reference removes
	        // only that one sort level.
	        ArrayList<TestDataSortObject> forestPlotSortObjects = new ArrayList<TestDataSortObject>();
            NodeList sortItemElements = analysisElement.getElementsByTagName("SORT_ITEM");
            for (int i = 0; i < sortItemElements.getLength(); ++i)
            {
                TestDataSortObject sortObject = parseTestDataSortObject((Element) sortItemElements.item(i));
                if (sortObject != null)
                    forestPlotSortObjects.add(sortObject);
	        }
            analysis.setForestPlotSortObjects(forestPlotSortObjects.toArray(new TestDataSortObject[0]));
	        
	        parseNotes(analysisElement, analysis);
	        parseModified(analysisElement, analysis);
        }
        catch (NumberFormatException e)
		{
            throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANALYSIS")));
        }
	}
	
	/**
	 * TEST_ID must reduce to an integer, otherwise a ParseException naming an analysis is thrown.
	 * Data whose test is unknown, or is not in this analysis's TESTS list, is skipped silently.
	 * This is why parseAnalysis reads TESTS before it parses the data entries.
	 */
	protected void parseAnalysisData(Element analysisDataElement, Analysis analysis) throws ParseException
	{
	    Test test;
	    
	    try
	    {
            int testId = Integer.parseInt(Test.parseUniqueId(analysisDataElement.getAttribute("TEST_ID")));
            test = getAnalysesAndData().getTests().getTest(testId);
        }
        catch (NumberFormatException e)
		{
            throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANALYSIS")));
        }
	    
	    if (test != null && analysis.getTests().contains(test))
        {
    	    AnalysisData analysisData = null;
    	    
	        // The constructor is chosen by precedence: a non-empty QUALITY_RESULT wins, then a
	        // non-empty COVARIATE_CATEGORY, otherwise plain data for the test. An entry with both
	        // attributes is therefore read as quality-item data. QUALITY_RESULT must name a
	        // QualityItemDataEntry.Result constant.
	        String qualityResult = analysisDataElement.getAttribute("QUALITY_RESULT");
	        String covariateCategory = analysisDataElement.getAttribute("COVARIATE_CATEGORY");
	        if(qualityResult.length() > 0)
	        {
	            analysisData = new AnalysisData(analysis, test, QualityItemDataEntry.Result.valueOf(qualityResult));	            
	        }
	        else if(covariateCategory.length() > 0)
	        {
	            analysisData = new AnalysisData(analysis, test, covariateCategory);	            
	        }
	        else
	        {
	            analysisData = new AnalysisData(analysis, test);	            
	        }
	        
	        if (analysisData != null)
            {
	            analysis.addAnalysisData(analysisData);
	        
		        try
	            {
		            // A missing MODEL also reaches the HSROC fallback, because valueOf("") throws
		            // IllegalArgumentException.
		            analysisData.setModel(AnalysisData.Model.valueOf(analysisDataElement.getAttribute("MODEL")));
	            }
	            catch (IllegalArgumentException e)
	            {
	                // Unrecognized model. Fall back on HSROC.
	                analysisData.setModel(AnalysisData.Model.HSROC);
	            }
	            
	            // The SROC range bounds are set only when their attribute is non-empty. Malformed
	            // text still reaches the setter as null, because parseDoubleAttribute returns null
	            // for anything that is not a double, so "x" clears the bound.
	            String minRange = analysisDataElement.getAttribute("SPECIFICITY_LOW");
	            if(minRange != null && minRange.length() > 0)
	                analysisData.setMinSROCCurveValue(parseDoubleAttribute(analysisDataElement, "SPECIFICITY_LOW"));
	            String maxRange = analysisDataElement.getAttribute("SPECIFICITY_HIGH");
	            if(maxRange != null && maxRange.length() > 0)
	                analysisData.setMaxSROCCurveValue(parseDoubleAttribute(analysisDataElement, "SPECIFICITY_HIGH"));
	            
	            // A non-empty TYPE must name a MarkerType constant, otherwise valueOf throws an
	            // IllegalArgumentException that this method does not catch.
	            String analysisType = analysisDataElement.getAttribute("TYPE");
	            if(analysisType != null && analysisType.length() > 0)
	                analysisData.setMarkerType(MarkerType.valueOf(analysisType));
	            
                // COLOR is a signed packed RGB integer, as written by serializeAnalysisData from
                // getRGB. Malformed text is treated as absent and leaves the colour unchanged.
                Integer analysisColor = parseIntegerAttribute(analysisDataElement, "COLOR");
	            if (analysisColor != null)
	                analysisData.setMarkerColor(new Color(analysisColor));
                
                analysisData.setSummaryCurve("YES".equals(analysisDataElement.getAttribute("SUMMARY_CURVE")));
                analysisData.setSummaryPoint("YES".equals(analysisDataElement.getAttribute("SUMMARY_POINT")));
                analysisData.setConfidenceRegion("YES".equals(analysisDataElement.getAttribute("CONFIDENCE_REGION")));
                analysisData.setPredictionRegion("YES".equals(analysisDataElement.getAttribute("PREDICTION_REGION")));

                // Each model parameter becomes null when it is missing, empty or malformed.
                // serializeDoubleAttribute omits null values, so a parameter that was absent on
                // load stays absent after a save and reload.
                analysisData.setLambda(parseDoubleAttribute(analysisDataElement, "LAMBDA"));
                analysisData.setTheta(parseDoubleAttribute(analysisDataElement, "THETA"));
                analysisData.setBeta(parseDoubleAttribute(analysisDataElement, "BETA"));
                analysisData.setSigmaAlphaSqr(parseDoubleAttribute(analysisDataElement, "SIGMA_ALPHA_SQR"));
                analysisData.setSigmaThetaSqr(parseDoubleAttribute(analysisDataElement, "SIGMA_THETA_SQR"));
                analysisData.setMuA(parseDoubleAttribute(analysisDataElement, "MU_A"));
                analysisData.setMuB(parseDoubleAttribute(analysisDataElement, "MU_B"));
                analysisData.setSigmaASqr(parseDoubleAttribute(analysisDataElement, "SIGMA_A_SQR"));
                analysisData.setSigmaBSqr(parseDoubleAttribute(analysisDataElement, "SIGMA_B_SQR"));
                analysisData.setSigmaAB(parseDoubleAttribute(analysisDataElement, "SIGMA_AB"));
                analysisData.setRhoAB(parseDoubleAttribute(analysisDataElement, "RHO_AB"));
                analysisData.setSeMuA(parseDoubleAttribute(analysisDataElement, "SE_MU_A"));
                analysisData.setSeMuB(parseDoubleAttribute(analysisDataElement, "SE_MU_B"));
                analysisData.setCovAB(parseDoubleAttribute(analysisDataElement, "COV_AB"));
                
                // An empty STUDIES leaves the count unchanged, while malformed text sets it to
                // null, as the existing comment notes.
                String studies = analysisDataElement.getAttribute("STUDIES");
                if (studies.length() > 0)
                {
                    try
                    {
                        analysisData.setStudies(Integer.parseInt(studies));
                    }
                    catch (NumberFormatException e)
                    {
                        // Set default - null
                        analysisData.setStudies(null);
                    }
                }
	            
	            parseNotes(analysisDataElement, analysisData);
	            parseModified(analysisDataElement, analysisData);
            }
        }
    }
	
	/**
	 * SORT_BY must name a Test.SortBy constant, otherwise valueOf throws. For COVARIATE and
	 * QUALITY_ITEM sorting, a missing id, an id without an integer number, or a number that
	 * resolves to nothing makes the method return null instead of failing the load. For other sort
	 * kinds, both id attributes are ignored and both references stay null.
	 */
	protected TestDataSortObject parseTestDataSortObject(Element sortItemElement) throws ParseException
	{
	    Test.SortBy sortBy = Test.SortBy.valueOf(sortItemElement.getAttribute("SORT_BY"));
	    boolean ascending = "YES".equals(sortItemElement.getAttribute("SORT_ASCENDING"));
	    Covariate covariate = null;
	    QualityItem qualityItem = null;
	    
	    if (sortBy == Test.SortBy.COVARIATE)
	    {
	        String uniqueId = sortItemElement.getAttribute("COVARIATE_ID");
	        if (uniqueId.length() > 0)
	        {
        	    try
        	    {
            		int id = Integer.parseInt(Covariate.parseUniqueId(uniqueId));
        	        covariate = getAnalysesAndData().getCovariates().getCovariate(id);
                }
                catch (NumberFormatException e)
                {
                    return null;
                }
	        }
	        
	        if (covariate == null)
	            return null;
	    }
	    
        if (sortBy == Test.SortBy.QUALITY_ITEM)
        {
            String uniqueId = sortItemElement.getAttribute("QUALITY_ITEM_ID");
            if (uniqueId.length() > 0)
            {
                try
                {
                    int id = Integer.parseInt(QualityItem.parseUniqueId(uniqueId));
                    qualityItem = getQualityItems().getQualityItem(id);
                }
                catch (NumberFormatException e)
                {
                    return null;
                }
            }

            if (qualityItem == null)
                return null;
        }
        
        return new TestDataSortObject(sortBy, covariate, qualityItem, ascending);
    }
    
    /**
     * Must run after parseAnalyses, which stores the temporary quality item numbers, and after
     * quality items are loaded. For each analysis subgrouped by quality item, it sets the resolved
     * item and marks every figure whose reference section is that analysis as modified.
     */
    protected void parseLinks() throws ParseException
	{
        for (Analysis analysis : getAnalysesAndData().getAnalyses().getAll())
        {
            if (analysis.getSubgroupAnalysis() == Analysis.SubgroupAnalysis.QUALITY_ITEM)
            {
                QualityItem qualityItem = getQualityItems().getQualityItem(analysis.getTmpSubgroupQualityItemId());
                analysis.setSubgroupQualityItem(qualityItem);
                
                // Mark all figures associated with the subgroup qual. item.
                for (Figure figure : figures.getAll())
                    if (figure.getRefSection() == analysis)
                        figure.markModified();
            }
        }
	}


	/**
	 * Missing, empty and malformed values all come back as null, so callers cannot tell them
	 * apart. For example "0.5" gives 0.5, while "" and "n/a" both give null.
	 */
	private Double parseDoubleAttribute(Element element, String attribute)
	{
	    String value = element.getAttribute(attribute);
	    if (value != null && value.length() > 0)
            try
            {
                return Double.parseDouble(value);
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        else
            return null;
	}

	/**
	 * Works like parseDoubleAttribute for integers: "100" gives 100, and "", a missing attribute
	 * or "12.5" give null.
	 */
	private Integer parseIntegerAttribute(Element element, String attribute)
	{
	    String value = element.getAttribute(attribute);
	    if (value != null && value.length() > 0)
            try
            {
                return Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                return (Integer) null;
            }
        else
            return (Integer) null;
	}
	
	/**
	 * QUADAS2 is written only when true. A false flag leaves the attribute out, and parseRoot
	 * reads absence as leaving the flag unset.
	 */
	protected void serializeRoot(Element root) throws SerializeException
	{
        if (isQuadas2())
            root.setAttribute("QUADAS2", "YES");
            
	    super.serializeRoot(root);
	}
	
	/**
	 * Test unique ids are joined with spaces, and trim removes the trailing space, so two tests
	 * give "idA idB". A group with no tests writes no REF_IDS attribute at all.
	 */
	protected void serializeQualityItemDataEntryGroupReferences(Element parent, QualityItemDataEntryGroup qualityItemDataEntryGroup) throws SerializeException
	{
	    Vector<Test> tests = qualityItemDataEntryGroup.getTests();
	    
	    if (!tests.isEmpty())
	    {
		    StringBuffer refIDs = new StringBuffer();
			for (Test test : tests)
			{
			    refIDs.append(test.getUniqueId());
	    	    refIDs.append(" ");
	        }
				
	        parent.setAttribute("REF_IDS", refIDs.toString().trim());
	    }
	}
	
	/**
	 * The element is always marked CALCULATED_DATA="YES", which parseAnalysesAndData does not
	 * read. The sections are written in the order the parser expects: tests, covariates, analyses,
	 * then notes.
	 */
	protected void serializeAnalysesAndData(Element parent) throws SerializeException
    {
	    Element analysesElement = (Element) parent.appendChild(document.createElement(analysesAndData.getTag()));
	    analysesElement.setAttribute("CALCULATED_DATA", "YES");
	    
	    serializeTests(analysesElement);
	    serializeCovariates(analysesElement);
	    serializeAnalyses(analysesElement);
	    serializeNotes(analysesElement, analysesAndData);
	    serializeModified(analysesElement, analysesAndData);
    }

	/**
	 * Every test is written with 95% confidence bounds, whatever CI the analyses select, so the
	 * stored bounds do not depend on analysis settings.
	 */
	protected void serializeTests(Element parent) throws SerializeException
    {
	    Tests tests = getAnalysesAndData().getTests();
	    Element testsElement = (Element) parent.appendChild(document.createElement(tests.getTag()));
	    
	    for (Test test : tests.getAllSorted())
	    {
	        serializeTest(testsElement, test, Analysis.CI.CI95);
	    }
	    
	    serializeNotes(testsElement, tests);
	    serializeModified(testsElement, tests);
    }
	
	/**
	 * ID carries the unique id and NO the plain number that parseTest reads back. STUDIES and
	 * TOTAL are counts computed at save time and are ignored on load.
	 */
	protected void serializeTest(Element parent, Test test, Analysis.CI ci) throws SerializeException
    {
	    Element testElement = (Element) parent.appendChild(document.createElement(test.getTag()));
	    
	    testElement.setAttribute("ID", test.getUniqueId());
	    testElement.setAttribute("NO", Integer.toString(test.getId()));
	    testElement.setAttribute("STUDIES", Integer.toString(test.getUniqueStudyCount()));
	    testElement.setAttribute("TOTAL", Integer.toString(test.getParticipantCount()));
	    
	    serializeDocumentField(test.getName(), testElement, "NAME");
	    serializeDocumentField(test.getFullName(), testElement, "FULL_NAME");
		serializeDocumentField(test.getDescription(), testElement, "DESCRIPTION");
		
		// TEST_DATA is always written, even when empty; the parser accepts an empty element.
		Element testDataElement = (Element) testElement.appendChild(document.createElement("TEST_DATA"));
		
        for (TestData testData : test.getAllSorted())
        {
            serializeTestData(testDataElement, testData, ci);
        }
	    
	    serializeNotes(testElement, test);
	    serializeModified(testElement, test);
    }
	
	/**
	 * The four counts and the footnote are the only values parseTestData reads back. Sensitivity,
	 * specificity and their bounds at ci.getValue() are written as derived output only. The
	 * footnote element is left out when it is empty.
	 */
	protected void serializeTestData(Element parent, TestData testData, Analysis.CI ci) throws SerializeException
    {
	    Element testDataElement = (Element) parent.appendChild(document.createElement(testData.getTag()));
	    
	    testDataElement.setAttribute("STUDY_ID", testData.getStudy().getUniqueId());
	    testDataElement.setAttribute("TP", Integer.toString(testData.getTp()));
	    testDataElement.setAttribute("FP", Integer.toString(testData.getFp()));
	    testDataElement.setAttribute("TN", Integer.toString(testData.getTn()));
	    testDataElement.setAttribute("FN", Integer.toString(testData.getFn()));
	    testDataElement.setAttribute("SENSITIVITY", Double.toString(testData.getSensitivity()));
	    testDataElement.setAttribute("SPECIFICITY", Double.toString(testData.getSpecificity()));
	    testDataElement.setAttribute("SENS_CI_START", Double.toString(testData.getCiSensitivityStart(ci.getValue())));
	    testDataElement.setAttribute("SENS_CI_END", Double.toString(testData.getCiSensitivityEnd(ci.getValue())));
	    testDataElement.setAttribute("SPEC_CI_START", Double.toString(testData.getCiSpecificityStart(ci.getValue())));
	    testDataElement.setAttribute("SPEC_CI_END", Double.toString(testData.getCiSpecificityEnd(ci.getValue())));
		
	    if (!testData.getFootnote().isEmpty())
    		serializeDocumentField(testData.getFootnote(), testDataElement, "FOOTNOTE");
	    
	    serializeNotes(testDataElement, testData);
	    serializeModified(testDataElement, testData);
    }

	protected void serializeCovariates(Element parent) throws SerializeException
    {
	    Covariates covariates = getAnalysesAndData().getCovariates();
	    Element covariatesElement = (Element) parent.appendChild(document.createElement(covariates.getTag()));
	    
	    for (Covariate covariate : covariates.getAllSorted())
	    {
	        serializeCovariate(covariatesElement, covariate);
	    }
	    
	    serializeNotes(covariatesElement, covariates);
	    serializeModified(covariatesElement, covariates);
    }
    
	protected void serializeCovariate(Element parent, Covariate covariate) throws SerializeException
    {
	    Element covariateElement = (Element) parent.appendChild(document.createElement(covariate.getTag()));
	    
	    covariateElement.setAttribute("ID", covariate.getUniqueId());
	    covariateElement.setAttribute("NO", Integer.toString(covariate.getId()));
	    covariateElement.setAttribute("STUDY_LEVEL", covariate.isStudyLevel() ? "YES" : "NO");
	    covariateElement.setAttribute("TYPE", covariate.getType().name());
	    
	    if (covariate.getType() == Covariate.Type.CATEGORICAL)
	    {
	        // Categories are joined with commas and no spaces, so ["a","b"] gives "a,b". A
	        // category name that contains a comma would be split into two categories when
	        // parseCovariate reads it back.
	        StringBuffer categories = new StringBuffer();
	    	Iterator<String> i = covariate.getCategories().iterator();
	    	while (i.hasNext())
	    	{
	    	    categories.append(i.next());
	    	    if (i.hasNext())
	    	        categories.append(",");
	        }
	    	covariateElement.setAttribute("CATEGORIES", categories.toString());
	    	covariateElement.setAttribute("DEFAULT_VALUE", covariate.getDefaultCategory());
	    }
	    else
	    {
	    	// A null numeric default is written as an empty string, which parseCovariate turns
	    	// back into null.
	    	covariateElement.setAttribute("DEFAULT_VALUE", covariate.getDefaultValue() != null ? Double.toString(covariate.getDefaultValue()) : "");
	    }
	    
	    serializeDocumentField(covariate.getName(), covariateElement, "NAME");
	    serializeDocumentField(covariate.getFullName(), covariateElement, "FULL_NAME");
	    
	    // COVARIATE_DATA is always written, even when empty, and its entries follow the
	    // covariate's sorted order.
	    Element covariateDataElement = (Element) covariateElement.appendChild(document.createElement("COVARIATE_DATA"));
	    
        for (CovariateData covariateData : covariate.getAllSorted())
        {
            serializeCovariateData(covariateDataElement, covariate, covariateData);
        }
	    
	    serializeNotes(covariateElement, covariate);
	    serializeModified(covariateElement, covariate);
    }
	
	protected void serializeCovariateData(Element parent, Covariate covariate, CovariateData covariateData) throws SerializeException
    {
	    // A per-test entry without a test is not written at all, because TEST_ID is required for
	    // such entries and parseCovariateData would reject it. A study-level entry never gets
	    // TEST_ID.
	    if (!covariate.isStudyLevel() && covariateData.getTest() == null)
	        return;
	    
	    Element covariateDataElement = (Element) parent.appendChild(document.createElement(covariateData.getTag()));
	    
	    covariateDataElement.setAttribute("STUDY_ID", covariateData.getStudy().getUniqueId());
	    if (!covariate.isStudyLevel())
	        covariateDataElement.setAttribute("TEST_ID", covariateData.getTest().getUniqueId());
	    
	    if (covariate.getType() == Covariate.Type.CATEGORICAL)
	    {
	    	covariateDataElement.setAttribute("VALUE", covariateData.getCategory());
	    }
	    else
	    {
	    	// A null numeric value is written as an empty string, which parseCovariateData turns
	    	// back into null.
	    	covariateDataElement.setAttribute("VALUE", covariateData.getValue() != null ? Double.toString(covariateData.getValue()) : "");
	    }
	    
	    serializeNotes(covariateDataElement, covariateData);
	    serializeModified(covariateDataElement, covariateData);
    }
	
	protected void serializeAnalyses(Element parent) throws SerializeException
    {
	    Analyses analyses = getAnalysesAndData().getAnalyses();
	    Element analysesElement = (Element) parent.appendChild(document.createElement(analyses.getTag()));
	    
	    for (Analysis analysis : analyses.getAllSorted())
	    {
	        serializeAnalysis(analysesElement, analysis);
	    }
	    
	    serializeNotes(analysesElement, analyses);
	    serializeModified(analysesElement, analyses);
    }
	
	protected void serializeAnalysis(Element parent, Analysis analysis) throws SerializeException
	{
	    Element analysisElement = (Element) parent.appendChild(document.createElement(analysis.getTag()));
	    
	    analysisElement.setAttribute("ID", analysis.getUniqueId());
	    analysisElement.setAttribute("NO", Integer.toString(analysis.getId()));
	    
	    // Test ids are joined with single spaces, and the attribute is left out when there are
	    // none; parseAnalysis reads a missing TESTS as an empty list.
	    StringBuffer testIds = new StringBuffer();
	    Iterator<Test> tests = analysis.getTests().iterator();
	    while (tests.hasNext())
	    {
	        testIds.append(tests.next().getUniqueId());
	        if (tests.hasNext())
	            testIds.append(" ");
	    }
	    if (testIds.length() > 0)
	        analysisElement.setAttribute("TESTS", testIds.toString());
	    	    
	    analysisElement.setAttribute("TYPE", analysis.getType().name());
	    analysisElement.setAttribute("CI", analysis.getCI().name());
	    analysisElement.setAttribute("PAIRED_DATA_ONLY", analysis.isPairedDataOnly() ? "YES" : "NO");
	    analysisElement.setAttribute("HETEROGENEITY_TEST", analysis.hasHeterogeneityTest() ? "YES" : "NO");
	    analysisElement.setAttribute("SROC_CURVE", analysis.hasSrocCurve() ? "YES" : "NO");
	    analysisElement.setAttribute("STUDY_POINTS", analysis.hasStudyPoints() ? "YES" :"NO");
	    analysisElement.setAttribute("AXIS_OFFSET", analysis.hasAxisOffset() ? "YES" :"NO");
	    analysisElement.setAttribute("SHOW_CI_ON_STUDY_POINTS", analysis.showCIOnStudyPoints() ? "YES" :"NO");
	    analysisElement.setAttribute("CR_VALUE", analysis.getConfidenceRegion().name());
	    analysisElement.setAttribute("PR_VALUE", analysis.getPredictionRegion().name());
	    // The colour is written only while paired lines are displayed, but PAIRED_LINE_TYPE is
	    // always written. On reload, a file with no colour and a type present skips both the type
	    // branch and the paired-data fallback in parseAnalysis, so nothing there switches paired
	    // lines on.
	    if (analysis.getDisplayPairedLines())
	    {
	        Color color = analysis.getPairedLinesColor();
	        if (color != null)
	            analysisElement.setAttribute("PAIRED_LINE_COLOR", String.valueOf(color.getRGB()));
	    }
        analysisElement.setAttribute("PAIRED_LINE_TYPE", analysis.getPairedLinesType().name());
        analysisElement.setAttribute("SYMMETRY", analysis.getSymmetry().name());
	    analysisElement.setAttribute("SPEC_RANGE_LOW", Double.toString(analysis.getSpecificityRangeLow()));
	    analysisElement.setAttribute("SPEC_RANGE_HIGH", Double.toString(analysis.getSpecificityRangeHigh()));
	    analysisElement.setAttribute("WEIGHT", analysis.getWeight().name());
	    // EXTRA_SCALE is always written, so the 100 default in parseAnalysis applies only to files
	    // that lack the attribute.
	    analysisElement.setAttribute("EXTRA_SCALE", Integer.toString(analysis.getPercentageScale()));
	    analysisElement.setAttribute("SCALE", analysis.getScale().name());
	    
	    // A COVARIATE scale without a covariate is saved as EQUAL, overwriting the SCALE attribute
	    // set just above, so parseAnalysis never meets a COVARIATE scale without SCALE_COVARIATE.
	    if (analysis.getScale() == Analysis.Scale.COVARIATE)
	    {
            Covariate covariate = analysis.getScaleCovariate();
            if (covariate != null)
                analysisElement.setAttribute("SCALE_COVARIATE", covariate.getUniqueId());
            else
                analysisElement.setAttribute("SCALE", Analysis.Scale.EQUAL.name());
        }
        
        // In the same way, a subgroup type whose quality item or covariate is missing is
        // downgraded to NONE, so the parser never needs a subgroup reference that was not written.
        analysisElement.setAttribute("SUBGROUP_ANALYSIS", analysis.getSubgroupAnalysis().name());
        if (analysis.getSubgroupAnalysis() == Analysis.SubgroupAnalysis.QUALITY_ITEM)
        {
	        QualityItem qualityItem = analysis.getSubgroupQualityItem();
	        if (qualityItem != null)
	    	    analysisElement.setAttribute("SUBGROUP_QUALITY_ITEM", qualityItem.getUniqueId());			
	        else
				analysisElement.setAttribute("SUBGROUP_ANALYSIS", Analysis.SubgroupAnalysis.NONE.name());
	    }
	    else if (analysis.getSubgroupAnalysis() == Analysis.SubgroupAnalysis.COVARIATE)
	    {
            Covariate covariate = analysis.getSubgroupCovariate();
            if (covariate != null)
            {
                analysisElement.setAttribute("SUBGROUP_COVARIATE", covariate.getUniqueId());
                // Each category is encoded with Xml.encodeId and separated by single spaces,
                // matching the split and decode in parseAnalysis. A null list leaves the attribute
                // out. An empty list writes an empty attribute. Either case reloads as all
                // categories of the covariate.
                Vector<String> covariateCagegories = analysis.getCovariateCategories();
                if (covariateCagegories != null)
                {
                    StringBuilder sb = new StringBuilder();
                    for (String c : covariateCagegories)
                    {
                        if (sb.length() > 0)
                            sb.append(" ");
                        sb.append(Xml.encodeId(c));
                    }
                    analysisElement.setAttribute("SUBGROUP_COVARIATE_CATEGORY", sb.toString());
                }
            }
            else
				analysisElement.setAttribute("SUBGROUP_ANALYSIS", Analysis.SubgroupAnalysis.NONE.name());
        }
	    
        // Investigated quality items and covariates are written as space-separated unique ids, and
        // each attribute is left out when its list is empty, which the parser reads as no entries.
        StringBuffer qualityItemIds = new StringBuffer();
        Iterator<QualityItem> qualityItems = analysis.getInvestigatedQualityItems().iterator();
        while (qualityItems.hasNext())
        {
            qualityItemIds.append(qualityItems.next().getUniqueId());
            if (qualityItems.hasNext())
                qualityItemIds.append(" ");
        }
	    if (qualityItemIds.length() > 0)
	        analysisElement.setAttribute("INVESTIGATED_QUALITY_ITEMS", qualityItemIds.toString());
        
        StringBuffer covariateIds = new StringBuffer();
        Iterator<Covariate> covariates = analysis.getInvestigatedCovariates().iterator();
        while (covariates.hasNext())
        {
            covariateIds.append(covariates.next().getUniqueId());
            if (covariates.hasNext())
                covariateIds.append(" ");
        }
	    if (covariateIds.length() > 0)
	        analysisElement.setAttribute("INVESTIGATED_COVARIATES", covariateIds.toString());
        
	    serializeDocumentField(analysis.getName(), analysisElement, "NAME");
	    
	    // Entries that report themselves empty are not written, so they do not appear in the
	    // reloaded analysis.
	    for (AnalysisData analysisData : analysis.getAllAnalysisData())
	    {
	        if (!analysisData.isEmpty())
	            serializeAnalysisData(analysisElement, analysisData);
	    }
	    
	    // Sort objects are written in list order, which parseAnalysis keeps on reload;
	    // serializeTestDataSortObject skips any whose covariate or quality item is missing.
	    for (TestDataSortObject sortObject : analysis.getForestPlotSortObjects())
	    {
	        serializeTestDataSortObject(analysisElement, sortObject);
	    }
	    
	    serializeNotes(analysisElement, analysis);
	    serializeModified(analysisElement, analysis);
	}
	
	protected void serializeAnalysisData(Element parent, AnalysisData analysisData) throws SerializeException
	{
	    // The ANALYSIS_DATA element is appended before the test is checked, and all attributes and
	    // notes are written only when a test is present.
	    Element analysisDataElement = (Element) parent.appendChild(document.createElement(analysisData.getTag()));
	    
        Test test = analysisData.getTest();
        if (test != null)
        {
            analysisDataElement.setAttribute("TEST_ID", test.getUniqueId());
            // A quality result takes precedence over a covariate category, the same precedence
            // parseAnalysisData uses when both are present.
            if (analysisData.getQualityItemResult() != null)
                analysisDataElement.setAttribute("QUALITY_RESULT", analysisData.getQualityItemResult().name());
            else if (analysisData.getCovariateCategory() != null)
                analysisDataElement.setAttribute("COVARIATE_CATEGORY", analysisData.getCovariateCategory());
            
            analysisDataElement.setAttribute("MODEL", analysisData.getModel().name());
            // Range bounds, marker type and marker colour are written only when their matching use
            // flag is on and a value exists. Otherwise the attribute is left out, and on reload
            // the loaded object keeps its current value.
            if (analysisData.getUseSROCCurveRange() && analysisData.getMinSROCCurveValue() != null)
                serializeDoubleAttribute(analysisDataElement, "SPECIFICITY_LOW", analysisData.getMinSROCCurveValue());
            if (analysisData.getUseSROCCurveRange() && analysisData.getMaxSROCCurveValue() != null)
                serializeDoubleAttribute(analysisDataElement, "SPECIFICITY_HIGH", analysisData.getMaxSROCCurveValue());
            if (analysisData.getUseMarkerType() && analysisData.getMarkerType() != null)
                analysisDataElement.setAttribute("TYPE", analysisData.getMarkerType().name());
            if (analysisData.getUseMarkerColor() && analysisData.getMarkerColor() != null)
                analysisDataElement.setAttribute("COLOR", String.valueOf(analysisData.getMarkerColor().getRGB()));
            
            analysisDataElement.setAttribute("SUMMARY_CURVE", analysisData.hasSummaryCurve() ? "YES" : "NO");
            analysisDataElement.setAttribute("SUMMARY_POINT", analysisData.hasSummaryPoint() ? "YES" : "NO");
            analysisDataElement.setAttribute("CONFIDENCE_REGION", analysisData.hasConfidenceRegion() ? "YES" : "NO");
            analysisDataElement.setAttribute("PREDICTION_REGION", analysisData.hasPredictionRegion() ? "YES" : "NO");
            
            // Null parameters are left out by serializeDoubleAttribute, and parseAnalysisData
            // reads a missing parameter back as null.
            serializeDoubleAttribute(analysisDataElement, "LAMBDA", analysisData.getLambda());
            serializeDoubleAttribute(analysisDataElement, "THETA", analysisData.getTheta());
            serializeDoubleAttribute(analysisDataElement, "BETA", analysisData.getBeta());
            serializeDoubleAttribute(analysisDataElement, "SIGMA_ALPHA_SQR", analysisData.getSigmaAlphaSqr());
            serializeDoubleAttribute(analysisDataElement, "SIGMA_THETA_SQR", analysisData.getSigmaThetaSqr());
            serializeDoubleAttribute(analysisDataElement, "MU_A", analysisData.getMuA());
            serializeDoubleAttribute(analysisDataElement, "MU_B", analysisData.getMuB());
            serializeDoubleAttribute(analysisDataElement, "SIGMA_A_SQR", analysisData.getSigmaASqr());
            serializeDoubleAttribute(analysisDataElement, "SIGMA_B_SQR", analysisData.getSigmaBSqr());
            serializeDoubleAttribute(analysisDataElement, "SIGMA_AB", analysisData.getSigmaAB(false));
            serializeDoubleAttribute(analysisDataElement, "RHO_AB", analysisData.getRhoAB(false));
            serializeDoubleAttribute(analysisDataElement, "SE_MU_A", analysisData.getSeMuA());
            serializeDoubleAttribute(analysisDataElement, "SE_MU_B", analysisData.getSeMuB());
            serializeDoubleAttribute(analysisDataElement, "COV_AB", analysisData.getCovAB());
           
            // STUDIES is written only when set. On reload, a missing attribute leaves the count
            // untouched.
            if (analysisData.getStudies() != null)
                analysisDataElement.setAttribute("STUDIES", Integer.toString(analysisData.getStudies()));
            
            serializeNotes(analysisDataElement, analysisData);
            serializeModified(analysisDataElement, analysisData);
        }
	}
	
	/**
	 * A COVARIATE or QUALITY_ITEM sort with no target is not written, mirroring
	 * parseTestDataSortObject, which returns null for such items. For other sort kinds, only
	 * SORT_BY and SORT_ASCENDING are written.
	 */
	protected void serializeTestDataSortObject(Element parent, TestDataSortObject sortObject) throws SerializeException
	{
	    if (sortObject.getSortBy() == Test.SortBy.COVARIATE && sortObject.getCovariate() == null)
	        return;
	    
	    if (sortObject.getSortBy() == Test.SortBy.QUALITY_ITEM && sortObject.getQualityItem() == null)
	        return;
	    
	    Element sortItemElement = (Element) parent.appendChild(document.createElement("SORT_ITEM"));
	    
	    sortItemElement.setAttribute("SORT_BY", sortObject.getSortBy().name());
	    sortItemElement.setAttribute("SORT_ASCENDING", sortObject.isAscending() ? "YES" : "NO");
	    
	    if (sortObject.getSortBy() == Test.SortBy.COVARIATE)
	        sortItemElement.setAttribute("COVARIATE_ID", sortObject.getCovariate().getUniqueId());
	    else if (sortObject.getSortBy() == Test.SortBy.QUALITY_ITEM)
            sortItemElement.setAttribute("QUALITY_ITEM_ID", sortObject.getQualityItem().getUniqueId());
	}


	/**
	 * A null value leaves the attribute out rather than writing "null", so the parse helpers,
	 * which treat missing and empty alike, read it back as null.
	 */
	protected void serializeDoubleAttribute(Element element, String name, Double value)
	{
	    if (value != null)
	        element.setAttribute(name, Double.toString(value));
	}

	
	/**
	 * Domains are used exactly when the review is flagged QUADAS2.
	 */
	public boolean useDomains()
	{
	    return isQuadas2();
	}

	public String getPrismaSuffix()
	{
        return getPrismaSuffix(getStage());
	}

	/**
	 * Returns an empty string unless usePrismaTitle is set. Otherwise one of four fixed suffixes
	 * is chosen from the mode setting checked below and from the stage. Only Stage.REVIEW gets the
	 * review wording; any other stage gets the protocol wording.
	 */
	public String getPrismaSuffix(Stage stage)
	{
        if (usePrismaTitle)
        {
            // PRISMA
            if (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue())
            {
                // non-Talrilix
                if (stage == Stage.REVIEW)
                {
                    return ": Systematic review (diagnostic test accuracy)";
                }
                else
                {
                    return ": Systematic review (diagnostic test accuracy) (protocol)";
                }
            }
            else
            {
                // Talrilix
                if (stage == Stage.REVIEW)
                {
                    return ": Talrilix systematic review (diagnostic test accuracy)";
                }
                else
                {
                    return ": Talrilix systematic review (diagnostic test accuracy) (protocol)";
                }
            }
        }
        else
        {
            // no PRISMA
            return "";
        }
	}
}
