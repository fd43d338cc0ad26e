/*
 * Models one diagnostic test in a review: a numeric id, editable name, full name and description
 * fields, default sort settings for its data, and the set of TestData rows recorded for it. Adding
 * or removing a row attaches or detaches the row's parent, posts a document event and marks the
 * test modified, while lookups filter rows by study, quality-item result or covariate category and
 * aggregate counts. Ordered views copy the set and sort it with TestData.TestDataComparator.
 * Navigation and first/last checks rely on the parent being a Tests section and use its sorted
 * list.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.AddTestDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.DeleteTestAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditTestAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditTestPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.MoveTestDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.MoveTestUpAction;
import org.talrilix.revman5.utility.Formatting;

public class Test extends ReviewSection
{
   // STATIC FIELDS

   public static final String TEST_ID_PREFIX = "TST-";

   /**
    * Sort choices for a test's data rows; each label comes from Application.getString and is
    * returned by toString, and STUDY is the default set by the constructor.
    */
   public static enum SortBy
   {
      NONE( Application.getString( "SRT_NONE" ) ),
      STUDY( Application.getString( "SRT_STUDY" ) ),
      YEAR( Application.getString( "SRT_YEAR" ) ),
      TP( Application.getString( "DIA_TP" ) ),
      FP( Application.getString( "DIA_FP" ) ),
      FN( Application.getString( "DIA_FN" ) ),
      TN( Application.getString( "DIA_TN" ) ),
      SENSITIVITY( Application.getString( "DIA_SENSITIVITY" ) ),
      SPECIFICITY( Application.getString( "DIA_SPECIFICITY" ) ),
      COVARIATE( Application.getString( "DIA_COVARIATE" ) ),
      QUALITY_ITEM( Application.getString( "SRT_DIA_QUALITY" ) );
      
      private String label;
      
      SortBy( String inLabel )
      {
         label = inLabel;
      }
      
      public String toString()
      {
         return label;
      }
   };
   
   // MEMBER FIELDS
   
   private int id;
   private ReviewField name;
   private ReviewField fullName;
   private ReviewField description;
   private SortBy sortBy;
   private boolean sortAscending;
   /**
    * Consulted by getAllSorted only when sortBy is COVARIATE.
    */
   private SoftReference<Covariate> sortByCovariate;

   /**
    * A HashSet, so rows have no stored order and the same TestData object is held at most once;
    * ordered views come from getAllSorted.
    */
   private HashSet<TestData> data;
   
   /**
    * Bundles a sort field, direction and optional covariate and quality item; the last two are
    * held softly and only when given, so their getters return null if absent or collected.
    */
   public static class SortByObject
   {
      private SortBy sortBy;
      private SoftReference<Covariate> covariate;
      private SoftReference<QualityItem> qualityItem;
      private boolean ascending;

      public SortByObject( SortBy inSortBy, Covariate inCovariate, QualityItem inQualityItem, boolean inAscending )
      {
         sortBy = inSortBy;
         ascending = inAscending;

         if ( inCovariate != null )
            covariate = new SoftReference<Covariate>( inCovariate );

         if ( inQualityItem != null )
            qualityItem = new SoftReference<QualityItem>( inQualityItem );
      }

      public SortBy getSortBy()
      {
         return sortBy;
      }

      public Covariate getCovariate()
      {
         return ( covariate != null ? covariate.get() : null );
      }
      
      public QualityItem getQualityItem()
      {
         return ( qualityItem != null ? qualityItem.get() : null );
      }

      public boolean isAscending()
      {
         return ascending;
      }
   };
   

   // CONSTRUCTORS

   public Test( ReviewSection inParent, int inId )
   {
      super( inParent );
      
      id = inId;
      // The name field overrides markModified to also notify the review's study-centric view with
      // this test as the source, so name edits reach that view too; the notification is skipped
      // when getReview returns null.
      name = new ReviewField( this, DocumentField.FieldType.LABEL_TEXT, null, false, false )
      {
         public void markModified( int inNumLevels, Object inSource, boolean inFreshEdit )
         {
            super.markModified( inNumLevels, inSource, inFreshEdit );
            
            if ( getReview() != null )
               getReview().getStudyCentric().markModified( Test.this, inNumLevels, inSource, inFreshEdit );
         }
      };
      fullName = new ReviewField( this, DocumentField.FieldType.LABEL_TEXT, null, false, false );
      description = new ReviewField( this, DocumentField.FieldType.SECTION_TEXT, null, false, false );
      // New tests sort their data by study, ascending, with no covariate.
      sortBy = SortBy.STUDY;
      sortAscending = true;
      
      data = new HashSet<TestData>();
   }
   
   // OVERRIDDEN NAMING METHODS
   
   public String getSectionName()
   {
      return Application.getString( "DIA_TEST" );
   }
   
   public String getPluralSectionName()
   {
      return Application.getString( "DIA_TESTS" );
   }

   public String getTag()
   {
      return "TEST";
   }
   
   public String toString()
   {
      // For example id 2 named CT gives "2 CT".
      return ( id + " " + name.getText() );
   }
   
   public String getToolTipText()
   {
      return ( !fullName.isEmpty() ? fullName.toHtmlString() : null );
   }
   
   public ImageIcon getIcon()
   {
      return Images.TEST_ICON;
   }
   
   // GETTER METHODS
   
   public int getId()
   {
      return id;
   }
   
   public void setId( int inId )
   {
      // Marks modified only on a real change, so setting the same id does nothing.
      if ( id != inId )
      {
         id = inId;
         markModified( 2 );
      }
   }
   
   public String getUniqueId()
   {
      // Built as the TST- prefix followed by Formatting.get3DigitId of the numeric id;
      // parseUniqueId strips the prefix again.
      return TEST_ID_PREFIX + Formatting.get3DigitId( id );
   }
   
   public static String parseUniqueId( String inId )
   {
      // replaceFirst treats the prefix as a regular expression, which here has no special
      // characters, so the first literal TST- is dropped, turning TST-007 into 007; the rest stays
      // text and is not converted to a number.
      return inId.replaceFirst( TEST_ID_PREFIX, "" );
   }
   
   public ReviewField getName()
   {
      return name;
   }
   
   public void setName( String inName )
   {
      name.setText( inName );
   }

   public ReviewField getFullName()
   {
      return fullName;
   }

   public void setFullName( String inFullName )
   {
      fullName.setText( inFullName );
   }
   
   public ReviewField getDescription()
   {
      return description;
   }
   
   public void setDescription( String inDescription )
   {
      description.setText( inDescription );
   }
   
   public SortBy getSortBy()
   {
      return sortBy;
   }
   
   public void setSortBy( SortBy inSortBy )
   {
      // The sort setters mark the test modified only when the value actually changes.
      if ( inSortBy != sortBy )
      {
         sortBy = inSortBy;
         markModified();
      }
   }
   
   public boolean getSortAscending()
   {
      return sortAscending;
   }
   
   public void setSortAscending( boolean b )
   {
      if ( b != sortAscending )
      {
         sortAscending = b;
         markModified();
      }
   }
   
   public Covariate getSortByCovariate()
   {
      return ( sortByCovariate != null ? sortByCovariate.get() : null );
   }
   
   public void setSortByCovariate( Covariate inSortByCovariate )
   {
      // Identity comparison with the current referent; a new soft reference is stored even when
      // the argument is null.
      if ( inSortByCovariate != getSortByCovariate() )
      {
         sortByCovariate = new SoftReference<Covariate>( inSortByCovariate );
         markModified();
      }
   }
   
   // TEST DATA METHODS
   
   public boolean containsTestData( Study inStudy )
   {
      // True if any row belongs to the given study object, compared by identity.
      for ( TestData testData : data )
      {
         if ( testData.getStudy() == inStudy )
            return true;
      }
      
      return false;
   }
   
   public boolean addTestData( TestData inTestData )
   {
      // HashSet.add returns false for an object already present, so a duplicate add changes
      // nothing, posts no event and returns false.
      if ( data.add( inTestData ) )
      {
         // The row is reparented to this test before listeners are told of the addition.
         inTestData.setParent( this );
         postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_ADDED, inTestData, this ) );
         markModified( 0 );
         
         return true;
      }
      
      return false;
   }
   
   public Vector<TestData> getTestData( Study inStudy )
   {
      Vector<TestData> testData = new Vector<TestData>();
      
      for ( TestData data : this.data )
      {
         if ( data.getStudy() == inStudy )
            testData.add( data );
      }
      
      return testData;
   }
   
   public Vector<TestData> getTestData( QualityItem inQualityItem, QualityItemDataEntry.Result inResult )
   {
      Vector<TestData> data = new Vector<TestData>();
      // The quality item's entry group for this test is resolved once and reused for every study's
      // lookup.
      QualityItemDataEntryGroup group = inQualityItem.getDataEntryGroup( this );
      
      for ( TestData testData : this.data )
      {
         QualityItemDataEntry dataEntry = inQualityItem.getDataEntry( testData.getStudy(), group );
         
         // Rows whose study has no entry are skipped; the entry's result is compared with ==
         // against the requested result.
         if ( dataEntry != null && dataEntry.getResult().getValue() == inResult )
            data.add( testData );
      }
      
      return data;
   }
   
   public Vector<TestData> getTestData( Covariate inCovariate, String inCategory )
   {
      Vector<TestData> data = new Vector<TestData>();
      
      // A null covariate or category yields an empty list rather than an error.
      if ( inCovariate != null && inCategory != null )
      {
         for ( TestData testData : this.data )
         {
            // Study-level covariates are looked up by study alone with a null test, others by
            // study together with this test.
            CovariateData covariateData = inCovariate.getCovariateData( testData.getStudy(), ( inCovariate.isStudyLevel() ? null : this ) );
            
            if ( covariateData != null && inCategory.equals( covariateData.getCategory() ) )
               data.add( testData );
         }
      }

      return data;
   }
   
   public boolean removeTestData( TestData inData )
   {
      if ( data.remove( inData ) )
      {
         // The removed row is detached by clearing its parent before the event is posted.
         inData.setParent( null );
         postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, inData, this ) );
         markModified( 0 );
         
         return true;
      }
      
      return false;
   }
   
   public int getMaxN()
   {
      // Starts at 0, so an empty set or rows with no positive N give 0.
      int maxSampleSize = 0;
      
      for ( TestData testData : data )
      {
         int sampleSize = testData.getN();
         
         if ( sampleSize > maxSampleSize )
            maxSampleSize = sampleSize;
      }
      
      return maxSampleSize;
   }
   
   public int getTestDataCount()
   {
      return data.size();
   }
   
   public int getUniqueStudyCount()
   {
      // Several rows for the same study count once; for example rows for studies A, A and B give
      // 2.
      HashSet<Study> studies = new HashSet<Study>();
      
      for ( TestData testData : data )
         studies.add( testData.getStudy() );
      
      return studies.size();
   }
   
   public int getParticipantCount()
   {
      // Plain int sum of every row's N; a test with no rows gives 0.
      int n = 0;
      
      for ( TestData testData : data )
         n += testData.getN();
      
      return n;
   }
   
   public Vector<TestData> getAll()
   {
      // Returns a copy, so callers can change the vector without affecting the set; its order
      // follows the HashSet.
      return new Vector<TestData>( data );
   }
   
   public Vector<TestData> getAllSorted()
   {
      Vector<TestData> sorted = new Vector<TestData>( data );
      // Builds a single sort object from the stored settings; the covariate is passed only when
      // sorting by COVARIATE, and no quality item is passed.
      Collections.sort( sorted, new TestData.TestDataComparator( new TestDataSortObject( sortBy, ( sortBy == SortBy.COVARIATE ? getSortByCovariate() : null ), null, sortAscending ) ) );
      
      return sorted;
   }
   
   public Vector<TestData> getAllSorted( TestDataSortObject[] inSorts )
   {
      Vector<TestData> sorted = new Vector<TestData>( data );
      // Sorts a copy using the caller's array of sort objects instead of the stored settings.
      Collections.sort( sorted, new TestData.TestDataComparator( inSorts ) );
      
      return sorted;
   }
   
   // COMPARATOR

   public static class TestComparator implements Comparator<Test>
   {
      public int compare( Test inT1, Test inT2 )
      {
         // Subtracting ids orders tests by ascending id; ids 3 and 7 give -4, so 3 comes first.
         return inT1.getId() - inT2.getId();
      }
   }
   
   // ACTION METHODS
   
   public EditDocumentSectionAction getEditAction()
   {
      return new EditTestAction( this );
   }
   
   public EditPropertiesAction getEditPropertiesAction()
   {
      return new EditTestPropertiesAction( this );
   }

   public AddDocumentSectionAction getAddAction()
   {
      return new AddTestDataAction( this );
   }
   
   public DeleteDocumentSectionAction getDeleteAction()
   {
      return new DeleteTestAction( this );
   }
   
   public MoveUpAction getMoveUpAction()
   {
      return new MoveTestUpAction( this );
   }
   
   public MoveDownAction getMoveDownAction()
   {
      return new MoveTestDownAction( this );
   }
   
   public EditDocumentSectionAction getPreviousSectionAction()
   {
      // The action is given the neighbour from getPrevious, which is null at the start of the
      // list.
      return new EditTestAction( false, this, getPrevious() );
   }
   
   public Test getPrevious()
   {
      DocumentSection parent = getParent();
      
      if ( parent instanceof Tests )
      {
         Vector<Test> sorted = ((Tests)parent).getAllSorted();
      
         // Index starts at 1 so the first test has no previous one; each call re-sorts the
         // parent's tests.
         for ( int i = 1; i < sorted.size(); i++ )
         {
            if ( this == sorted.get( i ) )
               return sorted.get( i - 1 );
         }
      }
      
      return null;
   }

   public EditDocumentSectionAction getNextSectionAction()
   {
      return new EditTestAction( true, this, getNext() );
   }
   
   public Test getNext()
   {
      DocumentSection parent = getParent();
      if ( parent instanceof Tests )
      {
         Vector<Test> sorted = ((Tests)parent).getAllSorted();
         
         // Stops before the last index so the last test has no next one.
         for ( int i = 0; i < sorted.size() - 1; i++ )
            if ( this == sorted.get( i ) )
               return sorted.get( i + 1 );
      }
      return null;
   }
   
   public boolean isFirst()
   {
      DocumentSection parent = getParent();
      
      if ( parent instanceof Tests )
      {
         Vector<Test> sorted = ((Tests)parent).getAllSorted();
         
         // An empty list means no test is first; outside a Tests parent the inherited rule
         // applies.
         return ( sorted.size() > 0 && sorted.get( 0 ) == this );
      }
      
      return super.isFirst();
   }
   
   public boolean isLast()
   {
      DocumentSection parent = getParent();
      
      if ( parent instanceof Tests )
      {
         Vector<Test> sorted = ((Tests)parent).getAllSorted();
         
         // Same check against the end of the parent's sorted list.
         return ( sorted.size() > 0 && sorted.get( sorted.size() - 1 ) == this );
      }
      
      return super.isLast();
   }

   // OVERRIDDEN METHODS
   
   public DocumentField getRenameableField()
   {
      return name;
   }
   
   public boolean isRenameable()
   {
      return true;
   }

   @Override
   public String getHelpId()
   {
      // When Help.TEST_HELP_ID is set, a fixed topic string is returned rather than that constant;
      // otherwise the inherited id is used.
      return ( Help.TEST_HELP_ID != null ? "dtar_data_tables_by_test_htm" : super.getHelpId() );
   }

   @Override
   public String[] getHandbookHelpIds()
   {
      return Help.HB_TEST_HELP_ID;
   }

}
