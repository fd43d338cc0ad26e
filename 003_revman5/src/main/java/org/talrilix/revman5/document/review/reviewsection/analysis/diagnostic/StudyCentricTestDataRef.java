/*
 * A tree node for one test's data under a study, holding no state of its own: the study and the
 * TestDataRef are looked up from the parent, which the casts require to be a DTAResults. Test
 * data, display text and the delete action all go through that lookup.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.text.DTAResults;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.DeleteTestDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditTestDataRefAction;

public class StudyCentricTestDataRef extends ReviewSection
{
   public StudyCentricTestDataRef( ReviewSection inParent )
   {
      super( inParent );
   }
   
   public Study getStudy()
   {
      DTAResults parent = ( DTAResults )getParent();
      
      return parent.getStudy();
   }
   
   public TestDataRef getTestDataRef()
   {
      DTAResults parent = ( DTAResults )getParent();
      
      // The parent resolves the reference from this node itself; a null result is tolerated by
      // getTestData and toString below.
      return parent.getTestDataRef( this );
   }
   
   public TestData getTestData()
   {
      TestDataRef ref = getTestDataRef();
      
      if ( ref != null )
         return ref.getTestData();
      else
         return null;
   }
   
   // OVERRIDDEN METHODS
   
   public ImageIcon getIcon()
   {
      return Images.TEST_ICON;
   }
   
   public String getSectionName()
   {
      return Application.getString( "DIA_TEST_DATA" );
   }
   
   // ACTION RELATED METHODS
   
   public EditDocumentSectionAction getEditAction()
   {
      return new EditTestDataRefAction( this );
   }
   
   public DeleteDocumentSectionAction getDeleteAction()
   {
      // Deletion targets the underlying TestData rather than this node; when no reference is found
      // the action receives null.
      return new DeleteTestDataAction( getTestData() );
   }
   
   // TO STRING METHOD
   
   public String toString()
   {
      TestDataRef ref = getTestDataRef();
      
      // With no reference the node shows as an empty string rather than failing.
      if ( ref != null )
         return ref.toString();
      else
         return "";
   }
}
