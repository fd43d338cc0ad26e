/*
 * Groups the test data recorded for one included study into a single review section, keeping a
 * TestDataRef for each row alongside sort settings. Adding or removing a row updates the local
 * list, posts a document event and keeps the review's study-centric list in step. Sorted views
 * apply TestDataRef.TestDataRefComparator built from the current sort field, direction and
 * covariate. Previous and next navigation read the parent StudiesTestData's sorted order, and
 * StudyTestDataComparator orders these sections by study id.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentSectionView;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.AddTestDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditStudyTestDataAction;

public class StudyTestData extends ReviewSection implements DocumentSectionView
{
   // STATIC FIELDS

   public static enum SortBy
   {
      /**
       * Each label is read through Application.getString once, when the enum is first used, and
       * toString returns it, so the constants display as that text.
       */
      TEST( Application.getString( "DIA_TEST" ) ),  
      TP( Application.getString( "DIA_TP" ) ),
      FP( Application.getString( "DIA_FP" ) ),
      FN( Application.getString( "DIA_FN" ) ),
      TN( Application.getString( "DIA_TN" ) ),
      SENSITIVITY( Application.getString( "DIA_SENSITIVITY" ) ),
      SPECIFICITY( Application.getString( "DIA_SPECIFICITY" ) ),
      COVARIATE( Application.getString( "DIA_COVARIATE" ) );
      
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
   
   private SoftReference<Study> study;
   /**
    * Rows in insertion order until getAllTestDataSorted sorts this list in place.
    */
   private Vector<TestDataRef> dataRefs;
   private SortBy sortBy;
   private boolean sortAscending;
   /**
    * Held softly like the study, so getSortByCovariate returns null once the covariate has been
    * collected or if none was ever set.
    */
   private SoftReference<Covariate> sortByCovariate;

   // CONSTRUCTORS
   
   public StudyTestData( ReviewSection inParent, Study inStudy )
   {
      super( inParent );
      
      // Only a soft reference is kept, so getStudy can return null once the study is no longer
      // strongly held elsewhere.
      study = new SoftReference<Study>( inStudy );
      dataRefs = new Vector<TestDataRef>();
      sortBy = SortBy.TEST;
      sortAscending = true;
   }

   // GETTER METHODS
   
   public Study getStudy()
   {
      return ( study != null ? study.get() : null );
   }
   
   // OVERRIDDEN METHODS
   
   public ImageIcon getIcon()
   {
      return Images.INCLUDED_STUDY_ICON;
   }
   
   public boolean usesNotes()
   {
      return false;
   }
   
   public boolean usesModified()
   {
      return false;
   }
   
   // TO STRING METHOD
   
   public String toString()
   {
      return getStudy().toString();
   }
   
   // SECTION NAME
   
   public String getSectionName()
   {
      return Application.getString( "DIA_TEST_DATA" );
   }
   
   // SORTING OF TEST DATA
   
   public SortBy getSortBy()
   {
      return sortBy;
   }
   
   public void setSortBy( SortBy inSortBy )
   {
      // Unlike the sort setters in Test, these changes do not mark the document modified.
      if ( inSortBy != sortBy )
      {
         sortBy = inSortBy;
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
      }
   }
   
   public Covariate getSortByCovariate()
   {
      return ( sortByCovariate != null ? sortByCovariate.get() : null );
   }
   
   public void setSortByCovariate( Covariate inSortByCovariate )
   {
      // Compares with the current referent, so passing null while a covariate is set stores a soft
      // reference to null, which the getter then reports as null.
      if ( inSortByCovariate != getSortByCovariate() )
      {
         sortByCovariate = new SoftReference<Covariate>( inSortByCovariate );
      }
   }
   
   // TEST DATA REFERENCE METHODS
   
   public boolean containsTestData( Test inTest )
   {
      for ( TestDataRef dataRef : dataRefs )
      {
         // Matches by identity of the test each row belongs to.
         if ( dataRef.getTestData().getTest() == inTest )
         {
            return true;
         }
      }
      
      return false;
   }
   
   public TestDataRef addTestData( TestData inTestData )
   {
      // One TestDataRef object is created and shared between this section's list and the review's
      // study-centric collection, so removal below can find it there by the same reference.
      TestDataRef dataRef = new TestDataRef( this, inTestData );
      dataRefs.add( dataRef );
      
      postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_ADDED, dataRef, this ) );
      
      // Add the reference to the study-centric list of data references
      
      getReview().getStudyCentric().add( dataRef );
      
      return dataRef;
   }

   public void removeTestData( TestData inTestData )
   {
      for ( Iterator<TestDataRef> i = dataRefs.iterator() ; i.hasNext() ; )
      {
         TestDataRef dataRef = i.next();
         
         // Matching is by identity; only the first matching reference is removed, and it is taken
         // out of the study-centric list before the local list and before the event is posted.
         if ( dataRef.getTestData() == inTestData )
         {
            // Remove the reference from the study-centric list of data references
            
            getReview().getStudyCentric().remove( dataRef );
            
            i.remove();
            postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, dataRef, this ) );
            
            return;
         }
      }
   }

   // ACCESSOR METHODS
   
   public Vector<TestData> getAllTestDataSorted()
   {
      // Sorts the stored list itself, so the order kept in dataRefs changes as a side effect;
      // getAllTestDataRefsSorted below sorts a copy instead.
      Collections.sort( dataRefs, new TestDataRef.TestDataRefComparator( sortBy, sortAscending, getSortByCovariate() ) );
      Vector<TestData> testData = new Vector<TestData>();
      
      for ( TestDataRef testDataRef : dataRefs )
      {
         testData.add( testDataRef.getTestData() );
      }
      
      return testData;
   }
   
   public Vector<TestDataRef> getAllTestDataRefsSorted()
   {
      Vector<TestDataRef> testDataRefs = new Vector<TestDataRef>( dataRefs );
      Collections.sort( testDataRefs, new TestDataRef.TestDataRefComparator( sortBy, sortAscending, getSortByCovariate() ) );
        
      return testDataRefs;
   }
   
   // ACTION METHODS

   public AddDocumentSectionAction getAddAction()
   {
      return new AddTestDataAction( this );
   }
   
   public EditDocumentSectionAction getEditAction()
   {
      return new EditStudyTestDataAction( this );
   }

   public EditDocumentSectionAction getPreviousSectionAction()
   {
      return new EditStudyTestDataAction( false, this, getPrevious() );
   }
   
   public StudyTestData getPrevious()
   {
      DocumentSection parent = getParent();
      
      if ( parent instanceof StudiesTestData )
      {
         Vector<StudyTestData> sorted = ((StudiesTestData)parent).getAllStudyTestDataSorted();
      
         // Starting at 1 means the first section has no previous one; a section not found in the
         // list also yields null.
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
      return new EditStudyTestDataAction( true, this, getNext() );
   }
   
   public StudyTestData getNext()
   {
      DocumentSection parent = getParent();
      if ( parent instanceof StudiesTestData )
      {
         Vector<StudyTestData> sorted = ((StudiesTestData)parent).getAllStudyTestDataSorted();
         
         // Stops one short of the end so the last section has no next one.
         for ( int i = 0; i < sorted.size() - 1; i++ )
            if ( this == sorted.get( i ) )
               return sorted.get( i + 1 );
      }
      return null;
   }
   
   // COMPARATOR
   
   public static class StudyTestDataComparator implements Comparator<StudyTestData>
   {
      static Collator ukCollator = Collator.getInstance( Locale.UK );
      
      @Override
      public int compare( StudyTestData s1, StudyTestData s2 )
      {
         // Studies are ordered by their ids using a UK-locale Collator, which compares by locale
         // rules rather than raw character codes.
         return ukCollator.compare( s1.getStudy().getId(), s2.getStudy().getId() );
      }
   }

   @Override
   public String getHelpId()
   {
      // Falls back to the inherited help id when the Help constant is null.
      return ( Help.STUDY_TEST_DATA_HELP_ID != null ? Help.STUDY_TEST_DATA_HELP_ID : super.getHelpId() );
   }

   @Override
   public String[] getHandbookHelpIds()
   {
      return Help.HB_STUDY_TEST_DATA_HELP_ID;
   }

}
