/*
 * Holds a study's free-text values as a grid of text fields, and keeps the column and row counts
 * in step with the nested vectors. Each cell is a ReviewField created with this object as its
 * owner. The constructor builds the grid, and setCols and setRows grow or shrink it at the end,
 * then mark the section modified. getData and setData index the grid by row then column and ignore
 * indices outside the current size. The copy constructor builds an empty grid of the source's
 * size, then copies each cell's text, the notes and the order.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata;

import java.util.Vector;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

public class OtherStudyData extends StudyData {

    /** The value grid */
    private Vector<Vector<ReviewField>> data;
    
    /** The number of columns in the data grid */
    private int cols;
    
    /** The number of rows in the data grid */
    private int rows;

    /**
     * Constructor
     * @param parent the parenting section
     * @param study the attached study
     * @param cols the number of initial columns in the data grid
     * @param rows the number of initial rows in the data grid
     */
    public OtherStudyData(ReviewSection parent, Study study, int cols, int rows) {
        super(parent, study);
        this.cols = cols;
        this.rows = rows;
        // Rows are the outer vector and columns the inner ones, so data.get(row).get(col)
        // addresses a cell; a negative rows count makes this Vector constructor throw
        // IllegalArgumentException.
        data = new Vector<Vector<ReviewField>>(rows);
        for (int i = 0; i < rows; i++) {
            Vector<ReviewField> row = new Vector<ReviewField>(cols);
            for (int j=0; j<cols; j++) {
                row.add(new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false));
            }
            data.add(row);
        }
    }



    public OtherStudyData(OtherStudyData s) {
        this(null, s.getStudy(), s.getCols(), s.getRows());
        // The grid already has the source's size, so every index here is in range and getData
        // never returns null in this loop.
        for (int i = 0; i < rows; i++) {
            Vector<ReviewField> row = data.get(i);
            for (int j=0; j<cols; j++) {
                row.get(j).setText(s.getData(i, j).getText());
            }
        }
        
        setNotes(s.getNotes().getText());
        
        order = s.getOrder();
    }


    
    @Override
    public String getTag() {
        return "OTHER_DATA";
    }



    public int getCols() {
        return cols;
    }



    public void setCols(int cols) {
        if (this.cols!=cols) {
            if (cols>this.cols) {
                for (int i = 0; i<rows; i++) {
                    Vector<ReviewField> row = data.get(i);
                    // Appends new empty cells to the end of every existing row; going from 2 to 4
                    // columns adds indices 2 and 3 to each row.
                    for (int j=this.cols; j<cols; j++) {
                        row.add(new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false));
                    }
                }
            } else {
                for (int i = 0; i<rows; i++) {
                    Vector<ReviewField> row = data.get(i);
                    // Removes one cell from the end of each row per dropped column, so going from
                    // 4 to 2 columns deletes the last two cells and keeps the first two with their
                    // text.
                    for (int j=cols; j<this.cols; j++) {
                        row.remove(row.size()-1);
                    }
                }
            }
            this.cols = cols;
            markModified();
        }
    }



    public int getRows() {
        return rows;
    }



    public void setRows(int rows) {
        if (rows!=this.rows) {
            if (rows>this.rows) {
                // New rows get the current column count, so every row stays cols wide.
                for (int i = this.rows; i<rows; i++) {
                    Vector<ReviewField> row = new Vector<ReviewField>(cols);
                    for (int j=0; j<cols; j++) {
                        row.add(new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false));
                    }
                    data.add(row);
                }
            } else {
                // Removes whole rows from the end, keeping the leading rows and their text.
                for (int i = rows; i<this.rows; i++) {
                    data.remove(data.size()-1);
                }
            }
            this.rows = rows;
            markModified();
        }
    }



    public ReviewField getData(int row, int col) {
        // Returns null, not an exception, for any index outside the current grid.
        return (row<0 || row>=rows || col<0 || col>=cols ? null : data.get(row).get(col));
    }



    public void setData(int row, int col, String text) {
        // Writes outside the current grid are ignored.
        if (row>=0 && row<rows && col>=0 && col<cols) {
            data.get(row).get(col).setText(text);
        }
    }
    
	
	
    /**
     * Returns the context-sensitive help ID for this document object
     * 
     * @return the help ID
     */
    public String getHelpId() {
        return (Help.OTHER_STUDY_DATA_HELP_ID!=null ? Help.OTHER_STUDY_DATA_HELP_ID : super.getHelpId());
    }
    
    
    
    /**
     * Returns the users' manual context-sensitive help ID(s) for this document object
     * 
     * @return the help ID(s)
     */
    public String[] getHandbookHelpIds() {
        return (Help.HB_OTHER_STUDY_DATA_HELP_ID!=null ? Help.HB_OTHER_STUDY_DATA_HELP_ID : super.getHandbookHelpIds());
    }

}
