package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.ReviewItem;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.UnsupportedDocumentTypeException;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.file.OpenInRevManWebAction;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.RevManThread;

public class CheckOutDialog extends Dialog implements ActionListener, ListSelectionListener, Dialog.CloseListener {
  private static final int TITLE_COLUMN = 0;
  private static final int REVIEW_NUM_COLUMN = 1;
  private static final int CONTACT_PERSON_COLUMN = 2;
  private static final int AVAILABILITY_COLUMN = 3;
  private static final int LATEST_VERSION_COLUMN = 4;
  private static final int CHECK_IN_OR_OUT_COLUMN = 5;
  private static final int REVIEW_GROUP_COLUMN = 6;
  private static final int STAGE_COLUMN = 7;
  private static final int STATUS_COLUMN = 8;
  private static final int TYPE_COLUMN = 9;
  private static final int FILE_SIZE_COLUMN = 10;
  private static final int REVIEW_ID_COLUMN = 11;

  private class ReviewTableModel extends AbstractTableModel {

    @Override
    public int getRowCount() {
      return reviews.size();
    }

    @Override
    public int getColumnCount() {
      return 12;
    }

    @Override
    public String getColumnName(int column) {
      if (column == TITLE_COLUMN) {
        return Application.getString("TIT_TITLE");
      }

      if (column == STAGE_COLUMN) {
        return Application.getString("TIT_STAGE");
      }

      if (column == STATUS_COLUMN) {
        return Application.getString("TIT_STATUS");
      }

      if (column == AVAILABILITY_COLUMN) {
        return Application.getString("TIT_AVAILABILITY");
      }

      if (column == LATEST_VERSION_COLUMN) {
        return Application.getString("TIT_LATEST_VERSION");
      }

      if (column == CHECK_IN_OR_OUT_COLUMN) {
        return Application.getString("TIT_CHECKED_IN_OR_OUT");
      }

      if (column == REVIEW_GROUP_COLUMN) {
        return Application.getString("TIT_REVIEW_GROUP");
      }

      if (column == FILE_SIZE_COLUMN) {
        return Application.getString("TIT_FILE_SIZE");
      }

      if (column == REVIEW_ID_COLUMN) {
        return Application.getString("TIT_REVIEW_ID");
      }

      if (column == REVIEW_NUM_COLUMN) {
        return Application.getString("TIT_REVIEW_NUM");
      }

      if (column == TYPE_COLUMN) {
        return Application.getString("TIT_TYPE");
      }

      if (column == CONTACT_PERSON_COLUMN) {
        return Application.getString("TIT_CONTACT_PERSON");
      }

      return super.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      return columnIndex == CHECK_IN_OR_OUT_COLUMN ? Date.class :
              columnIndex == FILE_SIZE_COLUMN ? Integer.class : String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      if (reviews.size() > rowIndex) {
        ReviewItem reviewItem = reviews.get(rowIndex);
        if (columnIndex == TITLE_COLUMN) {
          return reviewItem;
        }

        if (columnIndex == STAGE_COLUMN) {
          return reviewItem.getStage().toString();
        }

        if (columnIndex == STATUS_COLUMN) {
          return reviewItem.getStatus().toString();
        }

        if (columnIndex == AVAILABILITY_COLUMN) {
          return reviewItem.getAvailability();
        }

        if (columnIndex == LATEST_VERSION_COLUMN) {
          return reviewItem.getVersionNo() +
                  (reviewItem.getDescription() != null &&
                   reviewItem.getDescription().length() > 0 ?
                          " (" + reviewItem.getDescription() + ")" : "");
        }

        if (columnIndex == CHECK_IN_OR_OUT_COLUMN) {
          return reviewItem.getCheckedInOrOut();
        }

        if (columnIndex == REVIEW_GROUP_COLUMN) {
          return reviewItem.getEntityName();
        }

        if (columnIndex == FILE_SIZE_COLUMN) {
          return reviewItem.getFileSize();
        }

        if (columnIndex == REVIEW_ID_COLUMN) {
          return reviewItem.getId();
        }

        if (columnIndex == REVIEW_NUM_COLUMN) {
          return reviewItem.getReviewNo();
        }

        if (columnIndex == TYPE_COLUMN) {
          return reviewItem.getType().toString();
        }

        if (columnIndex == CONTACT_PERSON_COLUMN) {
          return reviewItem.getContactPerson();
        }

      }
      return null;
    }

  }

  private class ReviewTitleRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

      if (value instanceof ReviewItem) {
        ReviewItem reviewItem = (ReviewItem)value;
        setIcon(Review.getIcon(reviewItem.getStage(), reviewItem.getStatus()));
        setToolTipText(reviewItem.getTitle());
      } else {
        setIcon(null);
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

  }

  private class FileSizeRenderer extends DefaultTableCellRenderer {

    public FileSizeRenderer() {
      super();
      setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(
                                          JTable table,
                                          Object value,
                                          boolean isSelected,
                                          boolean hasFocus,
                                          int row,
                                          int column) {

      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if (value instanceof Integer) {
        setText(Formatting.fileSize((Integer)value));
      }
      return this;
    }

  };

  private static WebServiceManager webServiceManager = Application.getWebServiceManager();
  private JPanel mainPanel;
  private JLabel serverLabel;
  private JComboBox entityComboBox;
  private RevManTable reviewTable;
  private JCheckBox readOnlyCheckBox;
  private ReviewTableModel reviewTableModel;
  private String errorMessage;
  private String userName;
  private String password;
  private Vector<ReviewItem> reviews; // review items in selected group
  private final Boolean mutex = false; // used to synchronize update of review table
  private JButton myReviewButton;
  private JButton revManWebButton;

  public CheckOutDialog() {
    super("checkout", Application.getString("ACT_CHECK_OUT"), Images.CHECK_OUT_ICON);
    $$$setupUI$$$();
    setSize(800, 600);
    myReviewButton = new JButton(Images.MY_REVIEWS_ICON);
    myReviewButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        Settings.writeDialogSettings(new Dialog("myreviews", Application.getString("ACT_MY_REVIEWS"), Images.MY_REVIEWS_ICON) {

          @Override
          public int getWidth() {
            return CheckOutDialog.this.getWidth();
          }

          @Override
          public int getHeight() {
            return CheckOutDialog.this.getHeight();
          }
          
          @Override
          public int getX() {
            return CheckOutDialog.this.getX();
          }
          
          @Override
          public int getY() {
            return CheckOutDialog.this.getY();
          }
         
          @Override
          public boolean isResizable() {
            return true;
          }

          @Override
          public JComponent getMainComponent() {
            return null;
          }

        });

        onCancel();
        windowManager.openDialog(new MyReviewsDialog());
      }

    });
    myReviewButton.setToolTipText(Application.getString("ACT_MY_REVIEWS"));
    addComponent(myReviewButton);
    myReviewButton.setEnabled(false);

    WebServiceManager.Server server = WebServiceManager.Server.findServer(Settings.Setting.IMS_SERVER_URL.getStringValue());
    myReviewButton.setEnabled(true);

    serverLabel.setText(server.toString());
    serverLabel.setIcon(server.getIcon());
    serverLabel.setForeground(server.getColor());

    revManWebButton = new JButton(new OpenInRevManWebAction(""));
    addComponent(new JSeparator());
    addComponent(revManWebButton);
    revManWebButton.setEnabled(false);

    readOnlyCheckBox.addActionListener(this);

    setOkButtonEnabled(false);
  }

  @Override
  public void init() {
    super.init();
    userName = Settings.getIMSUserName();
    password = Settings.getIMSPassword();
    if (userName.length() == 0 || password.length() == 0) {
      LoginDialog loginDialog = new LoginDialog();
      loginDialog.setCloseListener(this);
      windowManager.openDialog(loginDialog);
    } else {
      initReviewTable();
    }
    Settings.readTableSettings(this, reviewTable);
  }

  @Override
  protected JComponent getMainComponent() {
    return mainPanel;
  }

  /**
   * Respond to selection of new review group or change of the read-only option.
   *
   * @param e the action event
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == entityComboBox) {
      updateReviewTable();
    } else if (e.getSource() == readOnlyCheckBox) {
      updateOkButton();
    }
  }
  
  public void valueChanged(ListSelectionEvent e) {
    updateOkButton();
    updateRevManWebButton();
  }

  private void updateOkButton() {
    int row = reviewTable.getSelectedRow();
    if (row != -1) {
      RevManTable.TableSorter tableSorter = (RevManTable.TableSorter)reviewTable.getModel();
      ReviewItem reviewItem = reviews.get(tableSorter.modelIndex(row));
      setOkButtonEnabled(
          reviewItem.getAvailability() == WebServiceManager.Availability.AVAILABLE
              || reviewItem.getAvailability() == WebServiceManager.Availability.CHECKED_OUT_BY_USER
              || reviewItem.getAvailability() == WebServiceManager.Availability.AVAILABLE_REVMAN_WEB
              || readOnlyCheckBox.isSelected()
                      && reviewItem.getAvailability() != WebServiceManager.Availability.INCOMPATIBLE
      );
    } else {
      setOkButtonEnabled(false);
    }

  }
  
  private void updateRevManWebButton() {
    int row = reviewTable.getSelectedRow();
    if (row != -1) {
      RevManTable.TableSorter tableSorter = (RevManTable.TableSorter)reviewTable.getModel();
      ReviewItem myReviewItem = reviews.get(tableSorter.modelIndex(row));
      if (myReviewItem.getAvailability() == WebServiceManager.Availability.AVAILABLE_REVMAN_WEB
          || myReviewItem.getAvailability() == WebServiceManager.Availability.INCOMPATIBLE) {
        revManWebButton.setAction(new OpenInRevManWebAction(myReviewItem.getId()));
        revManWebButton.setEnabled(true);
      } else {
        revManWebButton.setEnabled(false);
      }
    }
  }

  public void dialogClosed(Dialog dialog) {
    initReviewTable();
  }

  private void initReviewTable() {

    userName = Settings.getIMSUserName();
    password = Settings.getIMSPassword();

    if (userName.length() > 0 && password.length() > 0) {
      myReviewButton.setEnabled(false);
      try {
        String defaultEntityId = Settings.Setting.IMS_CHECK_OUT_ENTITY_ID.getStringValue();
        if ("".equals(defaultEntityId)) {
          defaultEntityId = null;
        }
        Vector<WebServiceManager.EntityItem> entities = webServiceManager.getEntityList(userName, password);
        for (WebServiceManager.EntityItem entityItem : entities) {
          entityComboBox.addItem(entityItem);
          if (defaultEntityId != null && defaultEntityId.equals(entityItem.getId()) ||
             (defaultEntityId == null && entityItem.getId() == null)) {
            entityComboBox.setSelectedItem(entityItem);
          }
        }
        entityComboBox.addActionListener(this);

        reviews = new Vector<ReviewItem>();

        reviewTableModel = new ReviewTableModel();
        reviewTable.setModel(reviewTableModel);
        reviewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        reviewTable.setRowSelectionAllowed(true);
        reviewTable.setColumnSelectionAllowed(false);
        reviewTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        reviewTable.setSortable(TITLE_COLUMN);

        reviewTable.getSelectionModel().addListSelectionListener(this);
        TableColumnModel columnModel = reviewTable.getColumnModel();
        columnModel.getColumn(TITLE_COLUMN).setCellRenderer(new ReviewTitleRenderer());
        columnModel.getColumn(AVAILABILITY_COLUMN).setCellRenderer(new RevManTable.ColoredTableCellRenderer());
        columnModel.getColumn(CHECK_IN_OR_OUT_COLUMN).setCellRenderer(new RevManTable.DateTimeTableCellRenderer());
        columnModel.getColumn(FILE_SIZE_COLUMN).setCellRenderer(new FileSizeRenderer());
        columnModel.getColumn(TITLE_COLUMN).setPreferredWidth(300);
        columnModel.getColumn(STAGE_COLUMN).setPreferredWidth(80);
        columnModel.getColumn(STATUS_COLUMN).setPreferredWidth(60);
        columnModel.getColumn(AVAILABILITY_COLUMN).setPreferredWidth(120);
        columnModel.getColumn(LATEST_VERSION_COLUMN).setPreferredWidth(200);
        columnModel.getColumn(CHECK_IN_OR_OUT_COLUMN).setPreferredWidth(120);
        columnModel.getColumn(REVIEW_GROUP_COLUMN).setPreferredWidth(200);
        columnModel.getColumn(FILE_SIZE_COLUMN).setPreferredWidth(100);
        columnModel.getColumn(REVIEW_ID_COLUMN).setPreferredWidth(150);
        columnModel.getColumn(TYPE_COLUMN).setPreferredWidth(150);
        columnModel.getColumn(CONTACT_PERSON_COLUMN).setPreferredWidth(200);
        columnModel.getColumn(REVIEW_NUM_COLUMN).setPreferredWidth(50);
        updateReviewTable();
      } catch (WebServiceException e1) {
        errorMessage = e1.getMessage();
      }
    } else {
      errorMessage = Application.getString("ERR_NO_USER_NAME_OR_PASSWORD");
    }

    if (errorMessage != null) {
      windowManager.showError(errorMessage);
    }
  }

  private void updateReviewTable() {

    reviews = new Vector<ReviewItem>();
    reviewTableModel.fireTableDataChanged();
    myReviewButton.setEnabled(false);
    Thread thread = new Thread(new Runnable() {
      public void run() {

        final WebServiceManager.EntityItem entityItem = (WebServiceManager.EntityItem)entityComboBox.getSelectedItem();
        if (entityItem != null) {
          synchronized (mutex) {
            // retrieve without blocking UI
            Application.setMessage(Application.getString("MSG_CONTACTING_SERVER"));
            Application.setProgress(-1);

            errorMessage = null;

            try {
              reviews = webServiceManager.getReviewList(userName, password, entityItem.getId());
            } catch (WebServiceException e1) {
              errorMessage = e1.getMessage();
            }

            // update UI
            Application.setMessage(null);
            Application.setProgress(0);

            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                
                myReviewButton.setEnabled(true);
                if (errorMessage == null) {
                  reviewTableModel.fireTableDataChanged();
                  // restore the loaded entity in the combo box without triggering another reload
                  if (entityComboBox.getSelectedItem() != entityItem) {
                    entityComboBox.removeActionListener(CheckOutDialog.this);
                    entityComboBox.setSelectedItem(entityItem);
                    entityComboBox.addActionListener(CheckOutDialog.this);
                  }
                } else {
                  // show error to user
                  windowManager.showError(errorMessage);
                }
              }

            }

            );
          }
        }
      }

    });
    thread.start();
  }

  protected void onOK() {
    int row = reviewTable.getSelectedRow();
    if (row != -1) {
      if (Settings.Setting.SHOW_CHECK_OUT_WARNING.getBooleanValue() && !readOnlyCheckBox.isSelected()) {
        Object[] options = {Application.getString("BTN_CHECK_OUT"),
                            Application.getString("BTN_DOWNLOAD"),
                            Application.getString("BTN_CANCEL")};
        int result =
                JOptionPane.showOptionDialog(windowManager.getMainForm(),
                                             Application.getString("WRN_CHECK_OUT") + "\n" +
                                             Application.getString("QST_CHECK_OUT_TYPE"),
                                             Application.getString("WND_CONFIRM_ACTION"),
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.QUESTION_MESSAGE,
                                             null,
                                             options,
                                             options[0]);
        if (result == 1) {
          readOnlyCheckBox.setSelected(true);
        } else if (result == 2 || result == JOptionPane.CLOSED_OPTION) {
          return;
        }
      }

      RevManTable.TableSorter tableSorter = (RevManTable.TableSorter)reviewTable.getModel();
      final ReviewItem reviewItem = reviews.get(tableSorter.modelIndex(row));
      Thread thread = new RevManThread(new Runnable() {
        public void run() {
          Application.setMessage(Formatting.formatMessage(Application.getString("MSG_CHECKING_OUT"), reviewItem.getTitle()));
          Application.setProgress(-1);
          Review review = null;
          errorMessage = null;
          try {
            // get document
            byte[] buffer = webServiceManager.checkOut(userName, password, reviewItem.getId(),
                    readOnlyCheckBox.isSelected(), true);
            review = (Review)documentManager.openDocument(buffer, null);
            if (reviewItem.getStatus() != review.getStatus()) {
              review.setStatus(reviewItem.getStatus());
            }
            if (!readOnlyCheckBox.isSelected()) {
              review.setCheckedOut(true);
              Settings.removeRecentCheckIn(reviewItem.getId()); // remove review from recently checked in list
            }
          } catch (WebServiceException e) {
            errorMessage = e.getMessage();
          } catch (ParseException e) {
            errorMessage = e.getMessage();
          } catch (UnsupportedDocumentTypeException e) {
            errorMessage = e.getMessage();
          }
          Application.setMessage(null);
          Application.setProgress(0);
          if (errorMessage != null) {
            windowManager.showError(errorMessage);
          } else {
            // Show any report on the opened review to user
            if (review != null && review.getReport() != null) {
              Application.getWindowManager().showInfo(review.getReport());
            }
          }
          Settings.Setting.IMS_CHECK_OUT_ENTITY_ID.setValue(((WebServiceManager.EntityItem)entityComboBox.getSelectedItem()).getId()); // store last selected entity
        }
      }, "CheckOut");
      thread.start();

      super.onOK();
    }
  }

  protected void onClose() {
    Settings.writeTableSettings(this, reviewTable);
    super.onClose();
  }

  protected String getHelpId() {
	return Help.CHECK_OUT_DIALOG_HELP_ID != null ? Help.CHECK_OUT_DIALOG_HELP_ID : super.getHelpId();
  }
  
  public String[] getHandbookHelpId() {
    return Help.HB_CHECK_OUT_DIALOG_HELP_ID != null ? Help.HB_CHECK_OUT_DIALOG_HELP_ID : super.getHandbookHelpId();
  }
  
 // DO NOT EDIT OR MOVE OR DELETE GENERATED CODE SECTION: BEGIN
   
    // GUI initializer generated by IntelliJ IDEA GUI Designer
    // >>> IMPORTANT!! <<<
    // DO NOT EDIT OR ADD ANY CODE HERE!
    private void $$$setupUI$$$() {
      JPanel panel;
      panel = new JPanel();
      mainPanel = panel;
      panel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
      final JScrollPane scrollPane;
      scrollPane = new JScrollPane();
      panel.add(scrollPane, new GridConstraints(2, 0, 1, 2, 0, 3, 7, 7, null, null, null));
      final RevManTable table;
      table = new RevManTable();
      reviewTable = table;
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      scrollPane.setViewportView(table);
      final JLabel serverCaptionLabel;
      serverCaptionLabel = new JLabel();
      $$$loadLabelText$$$(serverCaptionLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_SERVER"));
      panel.add(serverCaptionLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
      final JLabel serverValueLabel;
      serverValueLabel = new JLabel();
      serverLabel = serverValueLabel;
      serverValueLabel.setText("Label");
      panel.add(serverValueLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 7, 0, null, null, null));
      final JComboBox comboBox;
      comboBox = new JComboBox();
      entityComboBox = comboBox;
      panel.add(comboBox, new GridConstraints(1, 1, 1, 1, 8, 1, 2, 0, null, null, null));
      final JLabel reviewGroupLabel;
      reviewGroupLabel = new JLabel();
      $$$loadLabelText$$$(reviewGroupLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_REVIEW_GROUP"));
      panel.add(reviewGroupLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
      final JCheckBox checkBox;
      checkBox = new JCheckBox();
      readOnlyCheckBox = checkBox;
      checkBox.setEnabled(true);
      checkBox.setInheritsPopupMenu(false);
      checkBox.setSelected(false);
      $$$loadButtonText$$$(checkBox, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_READ_ONLY"));
      checkBox.setToolTipText("");
      panel.add(checkBox, new GridConstraints(3, 0, 1, 2, 8, 0, 3, 0, null, null, null));
      reviewGroupLabel.setLabelFor(comboBox);
    }
   
    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
      StringBuffer result = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = '\0';
      int mnemonicIndex = -1;
      for(int i=0; i<text.length(); i++) {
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
        component.setDisplayedMnemonic(mnemonic);
        component.setDisplayedMnemonicIndex(mnemonicIndex);
      }

    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
      StringBuffer result = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = '\0';
      int mnemonicIndex = -1;
      for(int i=0; i<text.length(); i++) {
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

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() { return mainPanel; }

  // DO NOT EDIT OR MOVE OR DELETE GENERATED CODE SECTION: END


}
