package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManTable;

public class SymbolDialog extends Dialog implements ListSelectionListener, ActionListener, MouseListener
{
	private static final int COLS = 22;
	private static final int ROWS = 8;
	private static final int CELL_SIZE = 22;

	private JPanel mainPanel;
	private JTable table;
	private JLabel bigLabel;
	private JCheckBox nonBreakingSpaceCheckBox;
	private JLabel charCodeLabel;

	private Character symbol;
	private JButton copyButton;

	// Code point ranges offered in the table (start inclusive, end exclusive)
	private static int[][] symbolRangeList = {
	        {33, 48},
	        {58, 65},
	        {91, 97},
	        {123, 127},
	        {160, 1871},
	        {1920, 1983},
	        {2304, 4991},
	        {5024, 6319}, // Cherokee ... Mongolian
	        {6400, 6527},
	        {6624, 6655},
	        {7427, 7551},
	        {7680, 8192},
	        {8208, 8232}, // General Punctuation
	        {8239, 8298},
	        {8304, 11263},
	        {11904, 12255},
	        {12272, 12735},
	        {12784, 42191},
	        {44032, 55215}, // Hangul Syllables
	        {55296, 57343}, // surrogate pairs
	        {63744, 65039}, // CJK Compatibility Ideographs ... Variation Selectors
	        {65056, 65535}, // Combining Half Marks .... Specials
    };


	public static boolean inSymbolTable(int code)
	{
		Font font = (new JTable()).getFont().deriveFont(16.0f);

		for (int i = 0; i < symbolRangeList.length; i++) {
			if (code >= symbolRangeList[i][0] && code < symbolRangeList[i][1]) {
				return font.canDisplay(code);
			}
		}
		return false;
	}


    private class SymbolTableModel extends AbstractTableModel
    {
        private int[] charCodes;

        public SymbolTableModel(Font font)
        {
			int i;

			ArrayList displayable = new ArrayList();
			for (i = 0; i < symbolRangeList.length; i++) {
				for (int code = symbolRangeList[i][0]; code < symbolRangeList[i][1]; code++) {
					if (font.canDisplay(code)) displayable.add(Integer.valueOf(code));
				}

			}
			charCodes = new int[displayable.size()];
			for (i = 0; i < displayable.size(); i++) {
				charCodes[i] = ((Integer)displayable.get(i)).intValue();
			}
        }

        public int getRowCount()
        {
            return charCodes.length / COLS + (charCodes.length % COLS == 0 ? 0 : 1);
        }

        public int getColumnCount()
        {
            return COLS;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
			int index = COLS * rowIndex + columnIndex;
			return (index >= 0 && index < charCodes.length) ? (char)charCodes[(COLS * rowIndex + columnIndex)] : null;
        }
    }

	public SymbolDialog()
	{
		super("symbol", Application.getString("ACT_SYMBOL"), Images.SYMBOL_ICON);
		$$$setupUI$$$();

		setSize(536, 342);
		setResizable(false);

		// Setting up the table...
		table.setFont(table.getFont().deriveFont(16.0f));
		table.setRowHeight(CELL_SIZE);
		table.setModel(new SymbolTableModel(table.getFont()));
		table.setTableHeader(null); // No header
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Column setup...
		TableColumnModel columnModel = table.getColumnModel();
		TableCellRenderer renderer = new RevManTable.AlignedTableCellRenderer(0);
		for (int i = 0; i < columnModel.getColumnCount(); i++)
		{
			TableColumn column = columnModel.getColumn(i);
			column.setMinWidth(CELL_SIZE);
			column.setMaxWidth(CELL_SIZE);
			column.setResizable(false);
			column.setCellRenderer(renderer);
		}

		table.getSelectionModel().addListSelectionListener(this);
		table.getColumnModel().getSelectionModel().addListSelectionListener(this);

		// Double click on a symbol results: "ok"
		table.addMouseListener(this);

		charCodeLabel.setText("");

		// Setting up the non-breaking space check box
		nonBreakingSpaceCheckBox.addActionListener(this);

		// Copy button down there...
		copyButton = new JButton(Application.getString("BTN_COPY"));
		copyButton.addActionListener(this);

		addComponent(copyButton);

		bigLabel.setFont(table.getFont().deriveFont(42.0f));

	}

	protected JComponent getMainComponent()
	{
		return mainPanel;
	}

	protected void onOK()
	{
		symbol = (Character)table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
		super.onOK();
	}

	protected void onCancel()
	{
		symbol = null;
		super.onCancel();
	}

	public Character getSymbol()
	{
		// The non-breaking space option overrides the selected symbol
		if (nonBreakingSpaceCheckBox.isSelected()) return Character.valueOf('\u00a0');
		return symbol != null ? symbol : null;
	}

	public Character[] getAllSymbols()
	{
		ArrayList result = new ArrayList(10000);
		// The non-breaking space comes first
		result.add(Character.valueOf('\u00a0'));
		for (int row = 0; row < table.getRowCount(); row++)
		{
			for (int col = 0; col < table.getColumnCount(); col++)
			{
				result.add((Character)table.getValueAt(row, col));
			}
		}
		return (Character[])result.toArray(new Character[result.size()]);
	}

	public static String format(int i, int size)
	{
		StringBuffer result = new StringBuffer(String.valueOf(i));
		for (int len = result.length(); len < size; len++)
		{
			result.insert(0, "0");
		}
		return result.toString();
	}

	public void valueChanged(ListSelectionEvent e)
	{
		symbol = (Character)table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
		if (nonBreakingSpaceCheckBox.isSelected() || symbol == null)
		{
			charCodeLabel.setText(Application.getString("LBL_UNICODE") + " 0160 (" + Integer.toHexString(160).toUpperCase() + ")");
			bigLabel.setText("");
		}
		else
		{
			charCodeLabel.setText(Application.getString("LBL_UNICODE") + " " + format(symbol.charValue(), 4) + " (" + Integer.toHexString(symbol.charValue()).toUpperCase() + ")");
			bigLabel.setText(symbol.toString());
		}
		nonBreakingSpaceCheckBox.setSelected(symbol != null && symbol.charValue() == '\u00a0');
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == nonBreakingSpaceCheckBox)
		{
			if (nonBreakingSpaceCheckBox.isSelected() || symbol == null)
			{
				charCodeLabel.setText(Application.getString("LBL_UNICODE") + " 0160 (" + Integer.toHexString(160).toUpperCase() + ")");
				bigLabel.setText("");
			}
			else
			{
				charCodeLabel.setText(Application.getString("LBL_UNICODE") + " " + format(symbol.charValue(), 4) + " (" + Integer.toHexString(symbol.charValue()).toUpperCase() + ")");
				bigLabel.setText(symbol.toString());
			}
		}
		else if (e.getSource() == copyButton)
		{
			Character s = getSymbol();
			if (s != null)
				Application.getClipboardManager().setPlainText(s.toString());
		}
	}

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            onOK();
        }
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

	protected String getHelpId()
	{
        return Help.SYMBOL_DIALOG_HELP_ID != null ? Help.SYMBOL_DIALOG_HELP_ID : super.getHelpId();
	}

	public String[] getHandbookHelpId()
	{
        return Help.HB_SYMBOL_DIALOG_HELP_ID != null ? Help.HB_SYMBOL_DIALOG_HELP_ID : super.getHandbookHelpId();
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
		mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JScrollPane scrollPane1 = new JScrollPane();
		mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		table = new JTable();
		scrollPane1.setViewportView(table);
		nonBreakingSpaceCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(nonBreakingSpaceCheckBox, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_INSERT_NON_BREAKING_SPACE"));
		mainPanel.add(nonBreakingSpaceCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		mainPanel.add(panel1, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		bigLabel = new JLabel();
		Font bigLabelFont = this.$$$getFont$$$(null, -1, 42, bigLabel.getFont());
		if (bigLabelFont != null) bigLabel.setFont(bigLabelFont);
		bigLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bigLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		bigLabel.setText("");
		panel1.add(bigLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(48, 48), new Dimension(48, 48), new Dimension(48, 48)));
		charCodeLabel = new JLabel();
		charCodeLabel.setText("Label");
		mainPanel.add(charCodeLabel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(80, -1), null));
		final Spacer spacer1 = new Spacer();
		mainPanel.add(spacer1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}

	/**
	 * @noinspection ALL
	 */
	private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
		if (currentFont == null) return null;
		String resultName;
		if (fontName == null) {
			resultName = currentFont.getName();
		} else {
			Font testFont = new Font(fontName, Font.PLAIN, 10);
			if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
				resultName = fontName;
			} else {
				resultName = currentFont.getName();
			}
		}
		return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
	}

	/**
	 * @noinspection ALL
	 */
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
