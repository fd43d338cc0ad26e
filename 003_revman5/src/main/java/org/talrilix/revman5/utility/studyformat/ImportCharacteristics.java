/*
 * Compares the characteristic fields of an imported study with those of the study it matched, and
 * keeps the result as a list of table rows. It can also write the imported values into the
 * matching study or take them back. Rows get their matching values from findCharacteristicInStudy,
 * which the query methods and getLines run lazily the first time they are asked. getImportState
 * combines that result with the study-level match of the owning ImportStudy, and getAsHtml renders
 * the rows as an HTML table under a heading that shows the state.
 */
package org.talrilix.revman5.utility.studyformat;

import java.awt.Color;
import java.util.Collection;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class ImportCharacteristics {

	private ImportStudy importStudy;

	private Vector<ReviewFieldImportTableLine> lines = new Vector<ReviewFieldImportTableLine>();
	/**
	 * Both flags true means no search has run yet; findCharacteristicInStudy never leaves them
	 * both true, so the lazy checks below search only once unless that method is called directly.
	 */
	private boolean noMatch = true;
	private boolean totalMatch = true;
	
	public ImportCharacteristics(ImportStudy importStudy){
		this.importStudy = importStudy;
		// Header line of the comparison table
		lines.add(new ReviewFieldImportTableLine(Application.getString("LBL_IMPORTED_CHARACTERISTICS"), Application.getString("LBL_MATCHING_STUDY_CHARACTERISTICS")));

	}
	
	/**
	 * Every row, header included, is handed the matching study's characteristic fields; a matching
	 * study must exist, since getMatchingStudy() is used without a null check.
	 */
	public void updateCharacteristics(){
		Collection<ReviewField> fields = importStudy.getMatchingStudy().getCharacteristic().getFields();
		for (ReviewFieldImportTableLine reviewFieldImportTableLine : lines) {
			reviewFieldImportTableLine.updateField(fields); 
		}
	}
    
	public void undoUpdateCharacteristics(){
		Collection<ReviewField> fields = importStudy.getMatchingStudy().getCharacteristic().getFields();
		for (ReviewFieldImportTableLine reviewFieldImportTableLine : lines) {
			reviewFieldImportTableLine.undoUpdateField(fields);
		}
  }

	/**
	 * The first argument is what findCharacteristicInStudy compares with field structure names;
	 * the matching value starts empty and is filled in by that search.
	 */
	public void addCharacteristic(String sourceValue, String targetValue){
		ReviewFieldImportTableLine reviewFieldImportTableLine = new ReviewFieldImportTableLine(sourceValue, targetValue, null);
		lines.add(reviewFieldImportTableLine);
	}

	/**
	 * True only when at least one field paired up and not every compared value was equal, so an
	 * update would change something.
	 */
	public boolean doUpdate() {
		if (noMatch && totalMatch){
			findCharacteristicInStudy();
		}
		return !noMatch && !totalMatch;
	}

	public boolean containsSource(Characteristic characteristic) {
		
		for (ReviewFieldImportTableLine reviewFieldImportTableLine : lines) {
			if (characteristic.getField(reviewFieldImportTableLine.getFieldName()) != null) return true;
		}
		
		return false;

	}

	/**
	 * Pairs each field of the matching study's characteristic with the row of the same name,
	 * stores the field text as that row's matching value, and clears totalMatch on any unequal
	 * pair. A field with no row but some content gets a new row holding only the matching value,
	 * which also clears totalMatch; such rows stay in the list afterwards.
	 */
	public void findCharacteristicInStudy(){
	  totalMatch = true;
	  noMatch = true;
		Study study = importStudy.getMatchingStudy();
		if (study != null){
				Collection<ReviewField> fields = importStudy.getMatchingStudy().getCharacteristic().getFields();
				outer : for (ReviewField reviewField : fields) {
					for (ReviewFieldImportTableLine line : lines) {
						if (reviewField.getStructure().getName().equals(line.getFieldName())){
							noMatch = false;
							line.setMatchingValue(reviewField.getText());
							if (!line.testEqual())
							{
								totalMatch = false;
							}
							continue outer;
						}
					}
					// Characteristic only present in the matching study
					if (!reviewField.isEmpty()) {
						lines.add(new ReviewFieldImportTableLine(reviewField.getStructure().getName(), null, reviewField.getText()));
						totalMatch = false;
					}
				}						
		} else totalMatch = false;
		// A search that paired nothing and added nothing is not an exact match; this also keeps
		// the flags out of the unsearched state.
		if (noMatch && totalMatch) totalMatch = false;
	}
	
	public boolean hasMatch() {
		if (noMatch && totalMatch){
			findCharacteristicInStudy();
		}
		return !noMatch;
	}

	public boolean exactValueMatch() {
		if (noMatch && totalMatch){
			findCharacteristicInStudy();
		}
		return totalMatch;
	}

	public Vector<ImportTableLine> getLines() {
		if (noMatch && totalMatch){
			findCharacteristicInStudy();
		}
		// A new Vector, so callers changing it leave this object's rows alone.
		return new Vector<ImportTableLine>(lines);
	}


	boolean addAsNew = true;
	public boolean addAsNew() {
		return addAsNew;
	}

	public void setAddAsNew(boolean b) {
		addAsNew = b;
	}

	public boolean canAddAsNew() {
		return false;
	}

	/**
	 * The study-level match comes from the owning ImportStudy, only the value comparison from
	 * here. Example: a unique match with one differing field gives UPDATE; a non-unique match with
	 * addAsNew at its default true gives ADD_AS_NEW.
	 */
	public ImportClass.ImportState getImportState() {
		if (!importStudy.hasMatch()){
			if (addAsNew){
				return ImportClass.ImportState.ADD_AS_NEW;
			} else {
				return ImportClass.ImportState.IGNORE;
			}
		} else {
			if (importStudy.hasUniqueMatch()){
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

public void getAsHtml(StringBuffer sb) {
	sb.append(Html.tag(HTML.Tag.H4, HTML.Attribute.CLASS+"=\""+"fixedtext"+"\""));
	sb.append(Formatting.formatMessage(Application.getString("LBL_CHARACTERISTICS"), getImportState().toString()));
	sb.append(Html.endTag(HTML.Tag.H4));
	sb.append(Html.tag(HTML.Tag.TABLE));
	for (ImportTableLine line : getLines()) {
		sb.append(Html.tag(HTML.Tag.TR));
		// Rows without a title get header cells, and header cells never get a background colour.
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
}//  getAsHtml

	/**
	 * Reads the internal row list directly, so row 0 is the header row and no lazy search runs.
	 */
	public int getRowHeight(RevManHTMLEditor dummyEditorPane, int width, int row) {
		return lines.get(row).getRowHeight(dummyEditorPane, width);
	}

}
