/*
 * Decides whether an imported reference already exists among the references of the study it was
 * matched to, and builds a side-by-side table of its values against the chosen match. It then
 * applies or undoes the resulting change. findReferenceInStudy picks the match, by shared
 * identifier when the imported reference has identifiers and otherwise by a weighted field
 * similarity. addLines then fills the rows and the identifier add and remove lists that
 * updateReference and undoUpdateReference use. The query methods run that search lazily while the
 * three state flags still hold their initial values, and getImportState and getAsHtml build on
 * those queries.
 */
package org.talrilix.revman5.utility.studyformat;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class ImportReference
{

	/**
	 * Weights of each compared attribute in getReferenceMatchValue; au and to weigh most, at 20
	 * each.
	 */
	static final double typePoints = 10;
	static final double primaryPoints = 2;
	static final double auPoints = 20;
	static final double tiPoints = 5;
	static final double toPoints = 20;
	static final double soPoints = 6;
	static final double yrPoints = 5;
	static final double vlPoints = 3;
	static final double noPoints = 3;
	static final double pgPoints = 3;
	static final double enPoints = 3;
	static final double edPoints = 3;
	static final double pbPoints = 3;
	static final double cyPoints = 3;
	static final double mdPoints = 3;
	/**
	 * 10+2+20+5+20+6+5 plus eight fields at 3 each gives 92.
	 */
	static final double maxPoints = typePoints + primaryPoints + auPoints + tiPoints + toPoints + soPoints + yrPoints + vlPoints + noPoints + pgPoints + enPoints + edPoints + pbPoints
			+ cyPoints + mdPoints;
	/**
	 * A similarity match needs a score above 0.75, that is more than 69 of the 92 points.
	 */
	static final double minMatchValue = .75;

	private int num;
	private ImportStudy importStudy;
	private Reference reference;
	private Reference matchingReference;

	private Vector<ReviewFieldImportTableLine> lines = new Vector<ReviewFieldImportTableLine>();

	public ImportReference(ImportStudy study, Reference reference, int num) {
		this.importStudy = study;
		this.reference = reference;
		this.num = num;
	}

	/**
	 * True when a match was found whose values are not all identical, so updateReference would
	 * change it.
	 */
	public boolean doUpdate() {
		if (noMatch && totalMatch && identifierMatch) findReferenceInStudy();
		return !noMatch && !totalMatch;
	}
	
	/**
	 * Once a match is known, only that very object counts; before that, any Reference scoring
	 * above the threshold against the imported one counts, without running the search.
	 */
	public boolean containsSource(Object s) {
		if (matchingReference != null) {
			return matchingReference==s;
		} else if (s instanceof Reference) {
			return getReferenceMatchValue(reference, (Reference) s) > minMatchValue;
		}
		return false;
	}


	public Integer getNum() {
		return num;
	}

	/**
	 * For an inexact match, copies id, type and primary flag from the imported reference onto the
	 * match, remembering each overwritten value for undo, and lets every row update the match's
	 * fields. Identifier removals and additions from addIdentifierLines are applied even when the
	 * values matched exactly. Without a match, the imported reference itself is added to the
	 * matching study, which must then exist.
	 */
	public void updateReference() {
			if (matchingReference != null) {
				if (!totalMatch) {
					String id1 = reference.getId();
					String id2 = matchingReference.getId();
					if (!ImportClass.testEqual(id1, id2)) {
						undoId = id2;
						matchingReference.setId(id1);
					}
					Reference.Type type1 = reference.getType();
					Reference.Type type2 = matchingReference.getType();
					if (type1 != type2) {
						undoType = type2;
						matchingReference.setType(type1);
					}
					boolean pri1 = reference.isPrimary();
					boolean pri2 = matchingReference.isPrimary();
					if (pri1 != pri2) {
						undoPrimary = pri2;
						matchingReference.setPrimary(pri1);
					}
					Collection<ReviewField> matchingFields = matchingReference.getFields();
					for (ReviewFieldImportTableLine reviewFieldImportTableLine : lines) {
						reviewFieldImportTableLine.updateField(matchingFields);
					}
				}
				if (identifierRemoveList != null) {
					for (Identifier identifier : identifierRemoveList) {
						matchingReference.getIdentifiers().removeIdentifier(identifier);
					}
				}
				if (identifierAddList != null) {
					for (Identifier identifier : identifierAddList) {
						matchingReference.getIdentifiers().addIdentifier(identifier);
					}
				}
			} else {
				importStudy.getMatchingStudy().getReferences().addReference(reference);
			}
		}

	/**
	 * Values overwritten by updateReference; null means that attribute was left alone, which is
	 * why the primary flag is a boxed Boolean.
	 */
	String undoId;
	Reference.Type undoType;
	Boolean undoPrimary;

	/**
	 * Mirrors updateReference: restores remembered attributes, lets rows undo their field updates,
	 * re-adds removed identifiers and removes added ones; a reference that was added whole is
	 * removed again.
	 */
	public void undoUpdateReference() {
		if (matchingReference != null) {
				if (undoId != null) {
					matchingReference.setId(undoId);					
				}
				if (undoType != null) {
					matchingReference.setType(undoType);
				}
				if (undoPrimary != null) {
					matchingReference.setPrimary(undoPrimary);
				}
				Collection<ReviewField> matchingFields = matchingReference.getFields();
				for (ReviewFieldImportTableLine reviewFieldImportTableLine : lines) {
					reviewFieldImportTableLine.undoUpdateField(matchingFields);
				}
				if (identifierRemoveList != null) {
					for (Identifier identifier : identifierRemoveList) {
						matchingReference.getIdentifiers().addIdentifier(identifier);
					}
				}
				if (identifierAddList != null) {
					for (Identifier identifier : identifierAddList) {
						matchingReference.getIdentifiers().removeIdentifier(identifier);
					}
				}
		} else {
			importStudy.getMatchingStudy().getReferences().removeReference(reference);
		}
	}
	
	/**
	 * importedColumn selects the imported reference, otherwise the matched one; no match or no
	 * type yields null.
	 */
	public String getReferenceType(boolean importedColumn) {
		if (importedColumn) {
			return reference.getType() == null ? null : reference.getType().toString(); 
		} else if (matchingReference != null) {
			return matchingReference.getType() == null ? null : matchingReference.getType().toString(); 
		} else {
			return null;
		}
	}
	
	private String getBooleanString(boolean value) {
		if (value) return Application.getString("LBL_TRUE");
		else return Application.getString("LBL_FALSE");
	}
	
	public String getReferencePrimary(boolean importedColumn) {
		if (importedColumn) {
			return getBooleanString(reference.isPrimary()); 
		} else if (matchingReference != null) {
			return getBooleanString(matchingReference.isPrimary()); 
		} else {
			return null;
		}
	}
	
	/**
	 * A copied list, so removals from it leave the reference's own identifiers untouched.
	 */
	private static ArrayList<Identifier> getIdentifiers(Reference ref) {
		Identifiers identifiers = ref.getIdentifiers();
		return new ArrayList<Identifier>(identifiers.getAll());
	}

	/**
	 * True when any pair has the same type and an equal non-null value; the other reference's
	 * identifiers are fetched again for each outer identifier.
	 */
	private static boolean matchIdentifiers(ArrayList<Identifier> identifiers, Reference ref) {
		for (Identifier identifier : identifiers) {
    	    for (Identifier refIdentifier : getIdentifiers(ref)) {
    	    	if (identifier.getType()==refIdentifier.getType() && identifier.getValue() != null && identifier.getValue().equals(refIdentifier.getValue())) 
    	    	return true;
    	    }
		}
		return false;
	}
	
	// Weighted similarity of two references, from 0 (nothing alike) to 1 (identical)
	private double getReferenceMatchValue(Reference ref1, Reference ref2) {
		
		// Type and primary flag give all or nothing; the text attributes give what
		// ImportClass.getPoints returns for them; the total is divided by 92. Example: equal type
		// and primary flag with every text attribute scoring 0 gives 12 / 92, about 0.13.
		double typeDiff = ref1.getType() == ref2.getType() ? typePoints : 0.0d; 
		
		double primaryDiff = ((ref1.isPrimary() && ref2.isPrimary()) || (!ref1.isPrimary() && !ref2.isPrimary())) ? primaryPoints : 0.0d; 
		double auDiff = ImportClass.getPoints(ref1.getAu().getText(), ref2.getAu().getText(), auPoints, false); 
		double tiDiff = ImportClass.getPoints(ref1.getTi().getText(), ref2.getTi().getText(), tiPoints, false);
		double toDiff = ImportClass.getPoints(ref1.getTo().getText(), ref2.getTo().getText(), toPoints, false);
		double soDiff = ImportClass.getPoints(ref1.getSo().getText(), ref2.getSo().getText(), soPoints, false);
		double yrDiff = ImportClass.getPoints(ref1.getYr().getText(), ref2.getYr().getText(), yrPoints, true); 
		double vlDiff = ImportClass.getPoints(ref1.getVl().getText(), ref2.getVl().getText(), vlPoints, true); 
		double noDiff = ImportClass.getPoints(ref1.getNo().getText(), ref2.getNo().getText(), noPoints, true); 
		double pgDiff = ImportClass.getPoints(ref1.getPg().getText(), ref2.getPg().getText(), pgPoints, true); 
		double enDiff = ImportClass.getPoints(ref1.getEn().getText(), ref2.getEn().getText(), enPoints, true); 
		double edDiff = ImportClass.getPoints(ref1.getEd().getText(), ref2.getEd().getText(), edPoints, true); 
		double pbDiff = ImportClass.getPoints(ref1.getPb().getText(), ref2.getPb().getText(), pbPoints, true); 
		double cyDiff = ImportClass.getPoints(ref1.getCy().getText(), ref2.getCy().getText(), cyPoints, true); 
		double mdDiff = ImportClass.getPoints(ref1.getMd().getText(), ref2.getMd().getText(), mdPoints, true); 

		return (typeDiff + primaryDiff + auDiff + tiDiff + toDiff + soDiff + yrDiff + vlDiff + noDiff + pgDiff + enDiff + edDiff + pbDiff + cyDiff + mdDiff) / maxPoints;
	}
	
	/**
	 * All three true means no search has run; every exit of findReferenceInStudy leaves at least
	 * one of them false.
	 */
	boolean noMatch = true;
	boolean totalMatch = true;
	boolean identifierMatch = true;
	double matchValue = 0;
	
	/**
	 * Filled by addIdentifierLines: imported identifiers the match lacks, and match identifiers
	 * the imported reference lacks.
	 */
	private ArrayList<Identifier> identifierAddList;
	private ArrayList<Identifier> identifierRemoveList; 

	/**
	 * Rebuilds the rows from a fresh header row and chooses the match. Either way addLines then
	 * fills the rows against the chosen match, or against nothing.
	 */
	public void findReferenceInStudy() {
		totalMatch = true;
		noMatch = true;
		identifierMatch = true;
		lines.clear();
		lines.add(new ReviewFieldImportTableLine(Application.getString("LBL_IMPORTED_REFERENCE"), Application.getString("LBL_MATCHING_STUDY_REFERENCE")));

		ArrayList<Identifier> referenceIdentifiers = getIdentifiers(reference);
		
		Study study = importStudy.getMatchingStudy();
		if (study != null) {
			References references = study.getReferences();
			Reference selectedMatchingReference = null; 
			double selectedMatchValue = 0.0d;
			for (Reference matchingReference : references.getAll()) {
				// References with identifiers are only matched by identifier
				if (referenceIdentifiers != null && referenceIdentifiers.size() > 0) {
					// With identifiers present, no similarity is computed, so only a shared
					// identifier can produce a match; the first study reference sharing one wins,
					// and totalMatch holds only if its similarity is exactly 1.
					if (matchIdentifiers(referenceIdentifiers, matchingReference)) {
						this.matchingReference = matchingReference;
						identifierMatch = true;
		    		    totalMatch = false;
		    		    noMatch = false;
		    		    this.matchValue = getReferenceMatchValue(reference, matchingReference);
		    		    if (this.matchValue == 1.0d) totalMatch = true; 
		    		    addLines();
		    		    return;
					}
				} else {
					double matchValue = getReferenceMatchValue(reference, matchingReference);
					// Strictly greater, so of equal scores the earliest in study order stays
					// selected: scores 0.80 and 0.80 keep the first.
					if (matchValue > minMatchValue && matchValue > selectedMatchValue) {
						selectedMatchingReference = matchingReference;
						selectedMatchValue = matchValue;
					}
				}
			}

			if (selectedMatchingReference != null) {
	    	    noMatch = false;
	    	    // A similarity match leaves identifierMatch false, so hasUniqueMatch is false and
	    	    // canAddAsNew true for it.
	    	    totalMatch = selectedMatchValue == 1;
			    identifierMatch = false; 
				this.matchingReference = selectedMatchingReference;
				this.matchValue = selectedMatchValue;
				addLines();
				return;
			}
			
		}

		
		// No match: clearing totalMatch also leaves the unsearched state, so the search is not
		// repeated.
		noMatch = true;
	    totalMatch = false;
	    identifierMatch = false; 
		this.matchingReference = null;
		this.matchValue = 0.0d;
		addLines();
	}

	/**
	 * Rows follow in this order: an optional type row, the primary row, the identifier rows, then
	 * field rows. Fields are paired by the identical structure object; a pair gets a row if either
	 * text is non-null, and an unpaired field on either side gets a row only if its own text is
	 * non-null.
	 */
	private void addLines() {
		
		// The type row is left out only when neither side has a type.
		if (reference.getType() != null || (matchingReference != null && matchingReference.getType() != null)) lines.add(new ReviewFieldImportTableLine("LBL_REFERENCE_TYPE", getReferenceType(true), getReferenceType(false)));
		lines.add(new ReviewFieldImportTableLine("LBL_REFERENCE_PRIMARY", getReferencePrimary(true), getReferencePrimary(false)));
		Vector<ReviewField> extraFields = new Vector<ReviewField>();
		if (matchingReference != null) {
			extraFields.addAll(matchingReference.getFields());
		}
		
		if(matchingReference == null) {
			addIdentifierLines(getIdentifiers(reference), null);
		} else {
			addIdentifierLines(getIdentifiers(reference), getIdentifiers(matchingReference));
		}
		
		outer : for (ReviewField rf : reference.getFields()) {
			if (matchingReference != null) {
				for (ReviewField matchingRF : matchingReference.getFields()) {
		    	    if (rf.getStructure()==matchingRF.getStructure()) {
		    	    	String rfText = rf.getText(); 
		    	    	String matchingRFText = matchingRF.getText();
		    	    	if (rfText != null || matchingRFText != null) lines.add(new ReviewFieldImportTableLine("RF_"+rf.getStructure().getName(), rfText, matchingRFText));
			    	    // Dropping paired fields leaves in extraFields only those the match alone
			    	    // has, listed afterwards.
			    	    extraFields.remove(matchingRF);
		    	    	continue outer;
		    	    }
				}
			}
			String rfText = rf.getText(); 
	    	if (rfText != null) lines.add(new ReviewFieldImportTableLine("RF_"+rf.getStructure().getName(), rf.getText(), null));
		}
		for (ReviewField rf : extraFields) {
			String rfText = rf.getText(); 
	    	if (rfText != null) lines.add(new ReviewFieldImportTableLine("RF_"+rf.getStructure().getName(), null, rf.getText()));
		}
	}
	
	/**
	 * Numbers identifier rows from 1 and pairs identifiers by their string form, not by the
	 * type-and-value test used for matching. A paired identifier is removed from the copy of the
	 * match's list so it cannot pair twice. Unpaired imported ones go to identifierAddList, and
	 * whatever remains in the copy becomes identifierRemoveList. Example: imported {A, B} against
	 * match {B, C} gives row 1 with A alone, row 2 with B paired, add list [A] and remove list
	 * [C]. With no match, only rows are made.
	 */
	private void addIdentifierLines(ArrayList<Identifier> referenceIdentifiers, ArrayList<Identifier> matchingReferenceIdentifiers) {
		int count = 0;
		Identifier matchingIdentifier;
		for (Identifier identifier : referenceIdentifiers) {
			if (matchingReferenceIdentifiers != null) {
				matchingIdentifier = null;
		    	for (Identifier id : matchingReferenceIdentifiers) {
		    		if (identifier.toString().equals(id.toString())) {
			    	    matchingIdentifier = id;
						break;
		    		}
		    	}

	    	    if (matchingIdentifier != null) {
	    	    	matchingReferenceIdentifiers.remove(matchingIdentifier);
	    	    	++count;
	    	    	lines.add(new ReviewFieldImportTableLine(Formatting.formatMessage(Application.getString("LBL_IDENTIFIER"), String.valueOf(count)), identifier.toString(), matchingIdentifier.toString(), false));
	    	    } else {
	    	    	if (identifierAddList == null) identifierAddList = new ArrayList<Identifier>();
	    	    	identifierAddList.add(identifier);
	    	    	++count;
	    	    	lines.add(new ReviewFieldImportTableLine(Formatting.formatMessage(Application.getString("LBL_IDENTIFIER"), String.valueOf(count)), identifier.toString(), null, false));
	    	    }
			} else {
    	    	++count;
    	    	lines.add(new ReviewFieldImportTableLine(Formatting.formatMessage(Application.getString("LBL_IDENTIFIER"), String.valueOf(count)), identifier.toString(), null, false));
			}
		}
		// Identifiers of the matching reference that the imported one lacks
		if (matchingReferenceIdentifiers != null && matchingReferenceIdentifiers.size() > 0) {
			identifierRemoveList = new ArrayList<Identifier>(matchingReferenceIdentifiers);
		}

	}

	public boolean exactValueMatch() {
		if (noMatch && totalMatch){
			findReferenceInStudy();
		}
		return totalMatch;
	}

	/**
	 * True whenever a match object was chosen, by identifier or by similarity.
	 */
	public boolean hasMatch() {
		if (noMatch && totalMatch && identifierMatch){
			findReferenceInStudy();
		}
		return matchingReference != null;
	}

	/**
	 * True only for a match found through a shared identifier.
	 */
	public boolean hasUniqueMatch() {
		if (noMatch && totalMatch && identifierMatch){
			findReferenceInStudy();
		}
		return identifierMatch;
	}

	public Vector<ImportTableLine> getLines() {
		if (noMatch && totalMatch && identifierMatch){
			findReferenceInStudy();
		}
		return new Vector<ImportTableLine>(lines);
	}


	boolean addAsNew = true;
	public boolean addAsNew() {
		return addAsNew;
	}

	public void setAddAsNew(boolean b) {
		addAsNew = b;
	}

	/**
	 * The reference can still be kept as a separate new entry unless it was matched by identifier.
	 */
	public boolean canAddAsNew() {
		if (noMatch && totalMatch && identifierMatch){
			findReferenceInStudy();
		}
		return !identifierMatch;
	}

	public void getAsHtml(StringBuffer sb) {
		sb.append(Html.tag(HTML.Tag.H4, HTML.Attribute.CLASS+"=\""+"fixedtext"+"\""));
		sb.append(Formatting.formatMessage(Application.getString("LBL_REFERENCE_NR"), new Object[] {getNum(), getImportState().toString()}));
		sb.append(Html.endTag(HTML.Tag.H4));
		sb.append(Html.tag(HTML.Tag.TABLE));
		for (ImportTableLine line : getLines()) {
			sb.append(Html.tag(HTML.Tag.TR));
			// Rows without a title get header cells, which never get a background colour.
			HTML.Tag tag = line.getTitle() == null ? HTML.Tag.TH : HTML.Tag.TD;
			sb.append(Html.tag(tag));
			if (line.getTitle() != null) sb.append(line.getTitle());
			sb.append(Html.endTag(tag));
			Color color = line.getValueColor();
			String backGroundStyle = "";
			if (tag != HTML.Tag.TH && color != null) backGroundStyle = "style=\"background-color:rgb("+color.getRed()+","+color.getGreen()+","+color.getBlue()+");\"";
			sb.append(Html.tag(tag, backGroundStyle));
			if (line.getValue() != null) sb.append(line.getValue());
			sb.append(Html.endTag(tag));
			color = line.getMatchingValueColor();
			backGroundStyle = "";
			if (tag != HTML.Tag.TH && color != null) backGroundStyle = "style=\"background-color:rgb("+color.getRed()+","+color.getGreen()+","+color.getBlue()+");\"";
			sb.append(Html.tag(tag, backGroundStyle));
			if (line.getMatchingValue() != null) sb.append(line.getMatchingValue());
			sb.append(Html.endTag(tag));
			sb.append(Html.endTag(HTML.Tag.TR));
		}
		sb.append(Html.endTag(HTML.Tag.TABLE));
	}

	/**
	 * Example: a similarity match with addAsNew at its default true gives ADD_AS_NEW; an
	 * identifier match whose similarity is below 1 gives UPDATE.
	 */
	public ImportClass.ImportState getImportState() {
		if (!hasMatch()){
			if (addAsNew){
				return ImportClass.ImportState.ADD_AS_NEW;
			} else {
				return ImportClass.ImportState.IGNORE;
			}
		} else {
			if (hasUniqueMatch()){
				if (!exactValueMatch()){
					return ImportClass.ImportState.UPDATE;
				}
				return ImportClass.ImportState.NO_CHANGE;
			}
			if (addAsNew){
				return ImportClass.ImportState.ADD_AS_NEW;
			} else {
				if (exactValueMatch()){
					return ImportClass.ImportState.NO_CHANGE;
				}
				return ImportClass.ImportState.UPDATE;
			}
		}
	}
}
