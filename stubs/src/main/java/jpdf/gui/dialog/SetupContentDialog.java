/*
 * Stand-in for the jpdf printing library: its page setup dialog for printed text. The page format
 * itself is set in the Java page dialog (java.awt.print.PrinterJob.pageDialog).
 */
package jpdf.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import jpdf.attribute.PageFootNotes;
import jpdf.attribute.PageFooterLine;
import jpdf.attribute.PageHeadNotes;
import jpdf.attribute.PageHeaderAttribute;
import jpdf.attribute.PageHeaderLine;
import jpdf.attribute.ScaleFactor;
import jpdf.manage.PrintManager;

/**
 * Page setup: header and footer notes and lines, scale and page format. OK puts them into the
 * attribute set it was given.
 */
public class SetupContentDialog extends JDialog {

    private final PrintRequestAttributeSet attributes;
    private final JTextField[] headFields = new JTextField[3];
    private final JTextField[] footFields = new JTextField[3];
    private final JCheckBox headerLine = new JCheckBox("Line under the header");
    private final JCheckBox footerLine = new JCheckBox("Line above the footer");
    private final JSpinner scale = new JSpinner(new SpinnerNumberModel(100, 10, 400, 5));

    private SetupContentDialog(Frame owner, PrintRequestAttributeSet attributes) {
        super(owner, "Page Setup", true);
        this.attributes = attributes;
        PageHeadNotes head = (PageHeadNotes) attributes.get(PageHeaderAttribute.class);
        PageFootNotes foot = (PageFootNotes) attributes.get(PageFootNotes.class);
        PageHeaderLine headLine = (PageHeaderLine) attributes.get(PageHeaderLine.class);
        PageFooterLine footLine = (PageFooterLine) attributes.get(PageFooterLine.class);
        ScaleFactor scaleFactor = (ScaleFactor) attributes.get(ScaleFactor.class);
        headerLine.setSelected(headLine != null && headLine.getValue());
        footerLine.setSelected(footLine != null && footLine.getValue());
        if (scaleFactor != null) {
            scale.setValue(Integer.valueOf(Math.round(scaleFactor.getValue() * 100)));
        }

        JPanel notes = new JPanel(new GridLayout(0, 4, 4, 4));
        notes.add(new JLabel());
        notes.add(new JLabel("Left"));
        notes.add(new JLabel("Centre"));
        notes.add(new JLabel("Right"));
        notes.add(new JLabel("Header"));
        for (int i = 0; i < 3; i++) {
            headFields[i] = new JTextField(head != null && head.getArrayElementValue(i) != null ? head.getArrayElementValue(i) : "", 12);
            notes.add(headFields[i]);
        }
        notes.add(new JLabel("Footer"));
        for (int i = 0; i < 3; i++) {
            footFields[i] = new JTextField(foot != null && foot.getArrayElementValue(i) != null ? foot.getArrayElementValue(i) : "", 12);
            notes.add(footFields[i]);
        }

        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(headerLine);
        options.add(footerLine);
        options.add(new JLabel("Scale (%)"));
        options.add(scale);
        JButton pageButton = new JButton("Page...");
        options.add(pageButton);
        pageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPageDialog();
            }
        });

        JPanel center = new JPanel(new BorderLayout(4, 4));
        center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        center.add(notes, BorderLayout.NORTH);
        center.add(new JLabel("In a note, [-p-] stands for the page number and [-d-] for the date."), BorderLayout.CENTER);
        center.add(options, BorderLayout.SOUTH);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
                dispose();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getRootPane().setDefaultButton(ok);

        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @param owner      the window the dialog belongs to
     * @param attributes the page setup to show and change
     * @return the page setup dialog for printed text
     */
    public static SetupContentDialog createTextComponentContentDialog(Frame owner, PrintRequestAttributeSet attributes) {
        return new SetupContentDialog(owner, attributes);
    }

    private void showPageDialog() {
        PrinterJob job = PrinterJob.getPrinterJob();
        PrintService service = PrintManager.getDefaultPrintService();
        try {
            if (service != null) {
                job.setPrintService(service);
            }
            job.pageDialog(attributes);
        } catch (PrinterException e) {
            e.printStackTrace();
        }
    }

    private void apply() {
        attributes.add(new PageHeadNotes(text(headFields[0]), text(headFields[1]), text(headFields[2])));
        attributes.add(new PageFootNotes(text(footFields[0]), text(footFields[1]), text(footFields[2])));
        attributes.add(headerLine.isSelected() ? PageHeaderLine.TRUE : PageHeaderLine.FALSE);
        attributes.add(footerLine.isSelected() ? PageFooterLine.TRUE : PageFooterLine.FALSE);
        attributes.add(new ScaleFactor(((Integer) scale.getValue()).intValue() / 100f));
    }

    private static String text(JTextField field) {
        return field.getText().length() > 0 ? field.getText() : null;
    }
}
