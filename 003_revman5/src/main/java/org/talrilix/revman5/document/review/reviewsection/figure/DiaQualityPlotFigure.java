package org.talrilix.revman5.document.review.reviewsection.figure;

import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JComponent;

import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.EditFigureTestPropertiesAction;
import org.talrilix.revman5.renderer.graphics.Quadas2QualityGraphPlot;
import org.talrilix.revman5.renderer.graphics.Quadas2QualityTablePlot;
import org.talrilix.revman5.renderer.graphics.QualityGraphPlot;
import org.talrilix.revman5.renderer.graphics.QualityTablePlot;

/**
 * Class for quality plot figures Has the same data model as quality items for
 * the quality table items
 */
public class DiaQualityPlotFigure extends Figure {

  /**
   * The groups are held strongly, so the collector does not clear them while the figure keeps them.
   */
  Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups =
    new Vector<QualityItemDataEntryGroup>();


  public DiaQualityPlotFigure(ReviewSection parent, int id, Type type, FileType fileType,
    String fileName, BufferedImage image, String caption, DocumentSection refSection, 
    Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups) {
    super(parent, id, type, fileType, fileName, image, caption, refSection);
    setQualityItemDataEntryGroups(qualityItemDataEntryGroups);
  }

  
  /**
   * Sets the quality item data entry groups
   * 
   * @param qualityItemDataEntryGroups 
   *                  the quality item data entry groups to use
   */
  public void setQualityItemDataEntryGroups(Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups) {
	// A null argument leaves the list and the modified flag untouched, but an empty one still
	// marks the figure modified.
	if (qualityItemDataEntryGroups != null)
	  {
	// Groups are appended and existing entries are kept, so callers that want to replace the list
	// must clear it first.
	for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups)
	  {
	this.qualityItemDataEntryGroups.add(qualityItemDataEntryGroup);
	  }
	markModified();
	}
  }


  /**
   * Creates a copy of the specified Figure, including its quality item data
   * entry groups.
   * 
   * @param quaPlotFig    
   *                    the figure to copy
   */
  public DiaQualityPlotFigure(DiaQualityPlotFigure quaPlotFig) {
    super(quaPlotFig);
    // The source's groups are read back through its getter.
    setQualityItemDataEntryGroups(quaPlotFig.getQualityItemDataEntryGroups());
  }


  /**
   * @return 
   *        a copy of the current quality item data entry groups
   */
  public Vector<QualityItemDataEntryGroup> getQualityItemDataEntryGroups() {
    if (qualityItemDataEntryGroups != null)
      {
        Vector<QualityItemDataEntryGroup> q = new Vector<QualityItemDataEntryGroup>();
        for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups)
          {
            q.add(qualityItemDataEntryGroup);
          }
        return q;
      }
    return null;
  }


  /**
   * Removes all quality item data entry groups
   * 
   */
  public void clearQualityItemDataEntryGroups() {
    // The size check keeps clearing an already empty list from marking the figure modified.
    if (qualityItemDataEntryGroups.size() > 0)
      {
        qualityItemDataEntryGroups.clear();
        markModified();
      }
  }


  @Override
  public JComponent getComponent() {
    switch (getType())
      {
        case DIA_QUALITY_GRAPH_PLOT:
          // QUADAS-2 plots are only used when the parent review is a DiagnosticReview with
          // QUADAS-2 switched on; any other review falls back to the plain plot.
          if(this.getReview() instanceof DiagnosticReview && ((DiagnosticReview)this.getReview()).isQuadas2())
          {
         	  return new Quadas2QualityGraphPlot(getReview().getQualityItems(),
        			  getQualityItemDataEntryGroups(), this.getSetting(Setting.SHOW_STUDY_NUMBER_ON_QUALITY_GRAPH_PLOT), this.getSetting(Setting.FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS));
          }
          else
          {
          return new QualityGraphPlot(getReview().getQualityItems(),
                                                        getQualityItemDataEntryGroups());
          }
        case DIA_QUALITY_TABLE_PLOT:
            if(this.getReview() instanceof DiagnosticReview && ((DiagnosticReview)this.getReview()).isQuadas2())
            { 
           	  return new Quadas2QualityTablePlot(getReview().getQualityItems(), getReview().getIncludedStudies(),
           			  getQualityItemDataEntryGroups(), this.getSetting(Setting.FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS));
            }
            else
            {
            return new QualityTablePlot(getReview().getQualityItems(), getReview().getIncludedStudies(),
                                                          getQualityItemDataEntryGroups());
            }

        // Types other than the two quality plots fall back to the generic figure component.
        default:
          return super.getComponent();
      }
  }

  @Override
  public EditPropertiesAction getEditPropertiesAction() {
	  // Only QUADAS-2 diagnostic reviews offer a properties editor, and every other review gets
	  // null, so callers must handle a null action.
	  if(this.getReview() instanceof DiagnosticReview && ((DiagnosticReview)this.getReview()).isQuadas2())
	  {
	    return new EditFigureTestPropertiesAction(this);
	  }
	  else
	  {
	    return null;
	  }
  }

}
