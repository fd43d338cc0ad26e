package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateComparisonAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;

/**
 * Properties dialog of a comparison: edits its name and can set the group labels and the graph
 * labels of all its numeric outcomes at once. A label field left empty leaves that label of the
 * outcomes as it is.
 */
public class ComparisonPropertiesDialog extends PropertiesDialog {
    private Comparison comparison;
    private RevManNonWrapHTMLEditor nameEditor;
    private RevManTextField groupLabel1Field, groupLabel2Field, graphLabel1Field, graphLabel2Field;

    public ComparisonPropertiesDialog(Comparison comparison) {
        super(comparison);
        this.comparison = comparison;

        nameEditor = createEditor(comparison.getName());
        // The label fields always start empty; the outcomes' current labels are not shown.
        groupLabel1Field = new RevManTextField();
        groupLabel2Field = new RevManTextField();
        graphLabel1Field = new RevManTextField();
        graphLabel2Field = new RevManTextField();

        createMainPanel(
                "LBL_NAME", nameEditor,
                "LBL_GROUP_LABEL_1", groupLabel1Field,
                "LBL_GROUP_LABEL_2", groupLabel2Field,
                "LBL_GRAPH_LABEL_1", graphLabel1Field,
                "LBL_GRAPH_LABEL_2", graphLabel2Field);
    }

    /**
     * Returns the trimmed text of the field, or null if it is empty.
     */
    private static String getLabel(RevManTextField field) {
        // Text of only whitespace counts as empty. For example, "  A " gives "A" and "   " gives
        // null.
        String text = field.getText().trim();
        return text.length() > 0 ? text : null;
    }

    protected void onOK() {
        // Without a name, neither the update nor super.onOK is run.
        if (!isNameGiven(nameEditor)) {
            return;
        }
        String groupLabel1 = getLabel(groupLabel1Field);
        String groupLabel2 = getLabel(groupLabel2Field);
        String graphLabel1 = getLabel(graphLabel1Field);
        String graphLabel2 = getLabel(graphLabel2Field);
        performUpdate(new CntUpdateComparisonAction(
                comparison,
                nameEditor.getDocumentFieldText(comparison.getName()),
                groupLabel1 != null || groupLabel2 != null, groupLabel1, groupLabel2,
                graphLabel1 != null || graphLabel2 != null, graphLabel1, graphLabel2));
        super.onOK();
    }

    protected String getHelpId() {
        return Help.COMPARISON_PROPERTIES_DIALOG_HELP_ID != null ? Help.COMPARISON_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_COMPARISON_PROPERTIES_DIALOG_HELP_ID;
    }
}
