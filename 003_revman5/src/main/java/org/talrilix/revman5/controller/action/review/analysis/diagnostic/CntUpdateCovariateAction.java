package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import java.util.Collection;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;

/**
 * Action, that updates a Covariate.
 */
public class CntUpdateCovariateAction extends UndoableAction {

    private Covariate covariate;
    
    private String name;
    private String fullName;
    private boolean studyLevel;
    private Covariate.Type type;
    private Collection<String> categories;
    private Double defaultValue;
    private String defaultCategory;
   

    /**
     * Creates a new CntUpdateCovariateAction.
     *
     * @param covariate   Covariate to be updated
     */
    public CntUpdateCovariateAction(
            Covariate covariate,
    		String name,
    		String fullName,
    		boolean studyLevel,
    		Covariate.Type type,
    		Collection<String> categories,
    		Double defaultValue,
            String defaultCategory) {
        
        super(covariate.getDocument());
        this.covariate = covariate;
        this.name = name;
		this.fullName = fullName;
		this.studyLevel = studyLevel;
		this.type = type;
		this.categories = categories;
		this.defaultValue = defaultValue;
		this.defaultCategory = defaultCategory;
    }


    /**
     * Update Covariate.
     *
     * @param  redo  boolean - true if redo action
     * @return null
     * @throws ActionException never thrown by this action
     */
    public Object performAction(boolean redo) throws ActionException {
       
    	String tmpName, tmpFullName;
    	boolean tmpStudyLevel;
    	Covariate.Type tmpType;
    	Collection<String> tmpCategories;
    	Double tmpDefaultValue;
    	String tmpDefaultCategory;
    	
        tmpName = covariate.getName().getText(); 
        covariate.setName(name);
        name = tmpName;
        
        tmpFullName = covariate.getFullName().getText();
        covariate.setFullName(fullName);
        fullName = tmpFullName;
        
        tmpStudyLevel = covariate.isStudyLevel();
        covariate.setStudyLevel(studyLevel);
        studyLevel = tmpStudyLevel;
        
        tmpType = covariate.getType();        
        covariate.setType(type);
        // Each group of fields is swapped when the old or the new type uses it: continuous uses the
        // default value, while any other type uses the categories and the default category.
        if (type == Covariate.Type.CONTINUOUS || tmpType == Covariate.Type.CONTINUOUS){
        	tmpDefaultValue = covariate.getDefaultValue();
        	covariate.setDefaultValue(defaultValue);
        	defaultValue = tmpDefaultValue;
        }
        if (type != Covariate.Type.CONTINUOUS || tmpType != Covariate.Type.CONTINUOUS) {
        	tmpCategories = covariate.getCategories();
        	tmpDefaultCategory = covariate.getDefaultCategory();
        	// The default category is set before the categories.
        	covariate.setDefaultCategory(defaultCategory);
        	covariate.setCategories(categories);
        	defaultCategory = tmpDefaultCategory;
        	categories = tmpCategories;
        }

        // notify all analyses when the covariate type changed
        if (type != tmpType) {
	        for (Analysis a: ((DiagnosticReview)getDocument()).getAnalysesAndData().getAnalyses().getAll()){
	        	a.covariateTypeChanged(covariate);
	        }
        }

        // The type is stored last, because the branch and the check above need the new type and
        // the old type.
        type = tmpType;
        
        return null;
    }


    /**
     * Restores the previous Covariate values.
     *
     * @throws  CannotUndoException
     */
    public void undo() throws CannotUndoException {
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
                Application.getString("DIA_COVARIATE");
    }
}
