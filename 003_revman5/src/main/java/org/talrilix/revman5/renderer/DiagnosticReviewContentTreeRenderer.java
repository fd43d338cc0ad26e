/*
 * Builds the diagnostic-review branches of the content tree, plugging its own node classes into
 * the base renderer through the two create…Node factory methods. Each container node rebuilds its
 * children on demand in renderChildren: when levels is positive it clears its current children and
 * adds one child node per sorted model item through contentTree.addNodeDeep, passing the same view
 * and levels on. The analyses-and-data node fans out into four groups (tests, per-study test data,
 * covariates and analyses), while the results node lists study-centric test-data references. Leaf
 * node classes only wrap a model object.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analyses;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudiesTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyCentricTestDataRef;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataRef;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.document.review.reviewsection.text.DTAResults;
import org.talrilix.revman5.gui.component.RevManContentTree;

public class DiagnosticReviewContentTreeRenderer extends ReviewContentTreeRenderer {
  /**
   * Review kept with its DiagnosticReview type as well as being passed to the superclass.
   */
  DiagnosticReview review;

  public DiagnosticReviewContentTreeRenderer(DiagnosticReview review, RevManContentTree contentTree) {
    super(review, contentTree);
    this.review = review;
  }

  /**
   * Overrides the base factory so the results section is shown by DTAResultsNode rather than the
   * base results node.
   */
  protected ReviewContentTreeRenderer.ResultsNode createResultsNode(Results results) {
    return new DTAResultsNode(results);
  }

  /**
   * Results node for diagnostic reviews; its children are one entry per test-data reference held
   * by the results.
   */
  protected class DTAResultsNode extends ReviewContentTreeRenderer.ResultsNode {
    DTAResults results;

    public DTAResultsNode(Results results) {
      super(results);

      // The cast requires the Results to be a DTAResults; any other subclass throws
      // ClassCastException here.
      this.results = (DTAResults)results;
    }

    /**
     * With levels of zero or less nothing changes, so the existing children stay in place.
     */
    public void renderChildren(Enum view, int levels) {
      if (levels > 0) {
        contentTree.removeChildren(this);
  
        // Each reference is first turned into its study-centric form through the results, so this
        // branch shows StudyCentricSdTestDataNode rather than the StdTestDataNode used under
        // studies.
        for (TestDataRef testDataRef : results.getAllTestDataRefsSorted())
          contentTree.addNodeDeep(this, new StudyCentricSdTestDataNode(results.getStudyCentricTestDataRef(testDataRef)), view, levels);
      }
    }

  }

  /**
   * The covariant return type lets callers get the diagnostic node without casting.
   */
  protected DiagnosticReviewContentTreeRenderer.AnalysesAndDataNode createAnalysesAndDataNode(AnalysesAndData analysesAndData) {
    return new DiagnosticReviewContentTreeRenderer.AnalysesAndDataNode(analysesAndData);
  }

  protected class AnalysesAndDataNode extends ReviewContentTreeRenderer.AnalysesAndDataNode {
    DiaAnalysesAndData analysesAndData;
    
    public AnalysesAndDataNode(AnalysesAndData analysesAndData) {
      super(analysesAndData);

      // Same cast rule: the argument must be a DiaAnalysesAndData or a ClassCastException is
      // thrown.
      this.analysesAndData = (DiaAnalysesAndData)analysesAndData;
    }

    @Override
    public void renderChildren(Enum view, int levels) {
      // The superclass call runs first and removeChildren runs after it, so the four groups built
      // here replace any children that call produced.
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);

        // Groups are added in a fixed order (tests, study test data, covariates, analyses), which
        // is the order they appear under this node.
        contentTree.addNodeDeep(this, new TestsNode(analysesAndData.getTests()), view, levels);

        contentTree.addNodeDeep(this, new StudiesTestDataNode(analysesAndData.getStudiesTestData()), view, levels);

        contentTree.addNodeDeep(this, new CovariatesNode(analysesAndData.getCovariates()), view, levels);

        contentTree.addNodeDeep(this, new AnalysesNode(analysesAndData.getAnalyses()), view, levels);
      }
    }  
  }

  /**
   * Lists every diagnostic test in the order returned by Tests.getAllSorted.
   */
  protected class TestsNode extends ContentTreeNode {
    private Tests tests;

    TestsNode(Tests tests) {
      super(tests);

      this.tests = tests;
    }
    
    @Override
    public void renderChildren(Enum view, int levels) {
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);

        for (Test test : tests.getAllSorted())
          contentTree.addNodeDeep(this, new TestNode(test), view, levels);
      }            
    }
  }

  /**
   * One test, with one TestDataNode per test-data item in sorted order.
   */
  protected class TestNode extends ContentTreeNode {
    private Test test;

    TestNode(Test test) {
      super(test);

      this.test = test;
    }
    
    @Override
    public void renderChildren(Enum view, int levels) {
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);

        for (TestData testData : test.getAllSorted())
          contentTree.addNodeDeep(this, new TestDataNode(testData), view, levels);
      }            
    }    
  }

  /**
   * Leaf wrapping TestData; it keeps only the base class behaviour.
   */
  protected class TestDataNode extends ContentTreeNode {
    TestDataNode(TestData testData) {
      super(testData);
    }
  }
  
  /**
   * Per-study grouping of test data, with one StudyTestDataNode per study.
   */
  protected class StudiesTestDataNode extends ContentTreeNode {
    private StudiesTestData studiesTestData;

    public StudiesTestDataNode(StudiesTestData studiesTestData) {
      super(studiesTestData);

      this.studiesTestData = studiesTestData;
    }
    
    @Override
    public void renderChildren(Enum view, int levels) {
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);

        for (StudyTestData studyTestData : studiesTestData.getAllStudyTestDataSorted())
          contentTree.addNodeDeep(this, new StudyTestDataNode(studyTestData), view, levels);
      }            
    }
  }

  /**
   * Children are plain StdTestDataNode references, unlike the study-centric nodes used under
   * results.
   */
  protected class StudyTestDataNode extends ContentTreeNode {
    private StudyTestData studyTestData;

    public StudyTestDataNode(StudyTestData studyTestData) {
      super(studyTestData);

      this.studyTestData = studyTestData;
    }
    
    @Override
    public void renderChildren(Enum view, int levels) {
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);
        
        for (TestDataRef testDataRef : studyTestData.getAllTestDataRefsSorted())
          contentTree.addNodeDeep(this, new StdTestDataNode(testDataRef), view, levels);
      }            
    }
  }

  protected class StdTestDataNode extends ContentTreeNode {
    StdTestDataNode(TestDataRef testDataRef) {
      super(testDataRef);
    }
  }  
  
  protected class StudyCentricSdTestDataNode extends ContentTreeNode {
    StudyCentricSdTestDataNode(StudyCentricTestDataRef studyCentricTestDataRef) {
      super(studyCentricTestDataRef);
    }
  }  
  
  /**
   * Lists covariates in sorted order, one CovariateNode each.
   */
  protected class CovariatesNode extends ContentTreeNode {
    private Covariates covariates;

    CovariatesNode(Covariates covariates) {
      super(covariates);

      this.covariates = covariates;
    }
    
    @Override
    public void renderChildren(Enum view, int levels) {
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);

        for (Covariate covariate : covariates.getAllSorted())
          contentTree.addNodeDeep(this, new CovariateNode(covariate), view, levels);
      }            
    }
  }
  
  protected class CovariateNode extends ContentTreeNode {
    private Covariate covariate;
    
    CovariateNode(Covariate covariate) {
      super(covariate);
      
      this.covariate = covariate;
    }
    
    /**
     * Positive levels only clear the children and add none, so a covariate shows no child nodes.
     */
    public void renderChildren(Enum view, int levels) {
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);
      }            
    }    
  }

  /**
   * The empty override skips the base renderChildren entirely, so this node never builds children.
   */
  protected class CovariateDataNode extends ContentTreeNode {
    CovariateDataNode(CovariateData covariateData) {
      super(covariateData);
    }

    @Override
    public void renderChildren(Enum view, int levels) {
      
    }
  }

  /**
   * Lists analyses in sorted order, one AnalysisNode each.
   */
  protected class AnalysesNode extends ContentTreeNode {
    private Analyses analyses;

    AnalysesNode(Analyses analyses) {
      super(analyses);

      this.analyses = analyses;
    }
    
    @Override
    public void renderChildren(Enum view, int levels) {
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);

        for (Analysis analysis : analyses.getAllSorted())
          contentTree.addNodeDeep(this, new AnalysisNode(analysis), view, levels);
      }            
    }
  }

  protected class AnalysisNode extends ContentTreeNode {
    AnalysisNode(Analysis analysis) {
      super(analysis);
    }
    
    /**
     * As in CovariateNode, positive levels clear the children and add none.
     */
    @Override
    public void renderChildren(Enum view, int levels) {
      super.renderChildren(view, levels);

      if (levels > 0) {
        contentTree.removeChildren(this);
      }            
    }    

  }
}
