package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;

/**
 * Action, that updates the TestData of a Test.
 */
public class CntUpdateTestDataAction extends UndoableAction {

    private TestData testData;
    /**
     * A null count means it was not set and stays unchanged; once set, it holds the value to
     * write, and after each run the value it replaced.
     */
    private Integer tp = null;
    private Integer fp = null;
    private Integer tn = null;
    private Integer fn = null;
    
    public void setTp(int tp){
    	this.tp = tp;
    }
    
    public void setFp(int fp){
    	this.fp = fp;
    }
    
    public void setTn(int tn){
    	this.tn = tn;
    }
    
    public void setFn(int fn){
    	this.fn = fn;
    }
   

    /**
     * Creates a new CntUpdateTestDataAction.
     *
     * @param testData   Test Data Object to be updated
     */
    public CntUpdateTestDataAction(TestData testData) {
        
        super(testData.getDocument());
        this.testData = testData;
    }


    /**
     * Update TestData.
     *
     * @param  redo  boolean - true if redo action
     * @return null
     * @throws ActionException never thrown by this action
     */
    public Object performAction(boolean redo) throws ActionException {
       
    	int tpTemp;
    	int fpTemp;
    	int tnTemp;
    	int fnTemp;
    	
    	
    	// Each set count is swapped on its own, so running the action again restores just the
    	// counts it changed.
    	if (tp != null){
 		   tpTemp = testData.getTp();
	       testData.setTp(tp);
	       tp = tpTemp;
    	}
    	
    	if (fp != null){
		   fpTemp = testData.getFp();
	       testData.setFp(fp);
	       fp = fpTemp;
    	}
    	if (tn != null){
		   tnTemp = testData.getTn();
	       testData.setTn(tn);
	       tn = tnTemp;
    	}
    	
    	if (fn != null){
		   fnTemp = testData.getFn();
	       testData.setFn(fn);
	       fn = fnTemp;
    	}


        return null;
    }


    /**
     * Restores the previous TestData values.
     *
     * @throws  CannotUndoException
     */
    public void undo() throws CannotUndoException {
        // Undo runs the same swap again to put the old counts back.
        try {
            performAction(false);
        }
        catch (ActionException ex) {
            throw new CannotUndoException();
        }
    }


    /**
     * Returns a short description of the action.
     *
     * @return  the description of the action
     */
    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " +
                Application.getString("DIA_TEST_DATA");
    }
}
