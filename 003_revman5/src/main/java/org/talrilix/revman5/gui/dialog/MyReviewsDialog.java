package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.ReviewItem;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.file.OpenInRevManWebAction;
import org.talrilix.revman5.gui.action.help.OpenURLAction;
import org.talrilix.revman5.gui.action.tools.OptionsAction;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class MyReviewsDialog extends Dialog implements ListSelectionListener, Dialog.CloseListener {
  private class MyReviewTableModel extends AbstractTableModel {

    public int getRowCount() {
      return myReviews.size();
    }

    public int getColumnCount() {
      return 5;
    }

    public String getColumnName(int column) {
      switch (column) {
        case 0:
          return "";
        case 1:
          return Application.getString("TIT_NUMBER");
        case 2:
          return Application.getString("TIT_TITLE");
        case 3:
          return Application.getString("TIT_LOCATION");
        case 4:
          return Application.getString("TIT_ROLE");
      }

      return super.getColumnName(column);
    }

    public Class<?> getColumnClass(int columnIndex) {
      return (columnIndex == 0) ? ImageIcon.class : String.class;
    }

    private String getPresentationString(String s) {
      if (s != null) {
        return s;
      }

      return "";
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      if (myReviews.size() > rowIndex) {
        ReviewItem myReviewItem = myReviews.get(rowIndex);
        switch (columnIndex) {
          case 0:
            return Review.getIcon(myReviewItem.getStage(), myReviewItem.getStatus());
          case 1:
            return getPresentationString(myReviewItem.getReviewNo());
          case 2:
            return getPresentationString(myReviewItem.getTitle());
          case 3:
            return getPresentationString(myReviewItem.getLocation());
          case 4:
            return getPresentationString(myReviewItem.getRole());
            
        }

      }

      return null;
    }
  }

  private RevManTable myReviewTable;
  private JLabel serverLabel;
  private JLabel serverLbl;
  private JPanel mainPanel;
  private JLabel connectedAsLabel;
  private ToolBarButton preferencesButton;
  private JTextPane txtReviewDetails;
  private JTextPane txtLocationDetails;
  private JSplitPane splitPane;
  private MyReviewTableModel myReviewTableModel;
  
  private String errorMessage;
  private String userName;
  private String password;
  private Vector<ReviewItem> myReviews;
  private final Boolean lock;

  private JButton advancedButton;
  private JButton revManWebButton;
  private static WebServiceManager webServiceManager = Application.getWebServiceManager();

  public MyReviewsDialog() {
    super("myreviews", Application.getString("ACT_MY_REVIEWS"), Images.MY_REVIEWS_ICON);
    $$$setupUI$$$();
    lock = false;
    lastSelectedIndex = Integer.MIN_VALUE;

    this.setSize(800, 600);


    advancedButton = new JButton(Images.CHECK_OUT_ICON);
    advancedButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (isEnabled() ) {
          Settings.writeDialogSettings(new Dialog("checkout", Application.getString("ACT_CHECK_OUT"), Images.CHECK_OUT_ICON) {
         @Override public int getWidth() {return MyReviewsDialog.this.getWidth();}
         @Override public int getHeight() {return MyReviewsDialog.this.getHeight();}
         @Override public int getX() {return MyReviewsDialog.this.getX();}
         @Override public int getY() {return MyReviewsDialog.this.getY();}
          public boolean isResizable() { return true; }
          public JComponent getMainComponent() { return null; }
          
          });

          onCancel(); // Close the "owner" dialog
          windowManager.openDialog(new CheckOutDialog());
        }
      }
    });
    advancedButton.setToolTipText(Application.getString("ACT_CHECK_OUT"));
    addComponent(advancedButton);

    revManWebButton = new JButton(new OpenInRevManWebAction(""));
    addComponent(new JSeparator());
    addComponent(revManWebButton);
    revManWebButton.setEnabled(false);

    txtLocationDetails.setEditable(false);
    txtLocationDetails.setEditorKit(new HTMLEditorKit());
    txtReviewDetails.setEditable(false);
    txtReviewDetails.setEditorKit(new HTMLEditorKit());
    txtReviewDetails.addHyperlinkListener(new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          new OpenURLAction(null, null, e.getURL().toString()).actionPerformed(null);
        }
      }
    });
    updateServerAndUser();

    setCancelButtonText(Application.getString("BTN_MYREVIEWS_CLOSE"));
    disableOkButton();

    ((JPanel) getContentPane()).registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateReviewTable();
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    splitPane.setDividerLocation(Settings.Setting.MYREVIEWS_DIALOG_SPLIT_PANE_POSITION.getIntValue());
  }

  private void disableOkButton() {
    setOkButtonAction(null);
    setOkButtonText(Application.getString("ACT_OPEN") + " / " + Application.getString("ACT_CHECK_OUT"));
    setOkButtonEnabled(false);
  }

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
    Settings.readTableSettings(this, myReviewTable);
  }

  protected JComponent getMainComponent() {
    return mainPanel;
  }

  public void valueChanged(ListSelectionEvent e) {
    updateOkButton();
    updateRevManWebButton();
  }

  private int lastSelectedIndex;

  private void updateOkButton() {
    int row = myReviewTable.getSelectedRow();
    if (row != -1) {
        if (row == lastSelectedIndex) {
            return;
        } else {
            lastSelectedIndex = row;
        }

      myReviewTable.scrollRectToVisible(myReviewTable.getCellRect(row, 1, true));
      
      RevManTable.TableSorter tableSorter = (RevManTable.TableSorter) myReviewTable.getModel();
      ReviewItem myReviewItem = myReviews.get(tableSorter.modelIndex(row));

      updateDetailInfoPanel(myReviewItem);
      setOkButtonEnabled(
              myReviewItem.getAvailability() == WebServiceManager.Availability.AVAILABLE
              || myReviewItem.getAvailability() == WebServiceManager.Availability.CHECKED_OUT_BY_USER
              || myReviewItem.getAvailability() == WebServiceManager.Availability.LOCAL_ONLY
              || myReviewItem.getAvailability() == WebServiceManager.Availability.AVAILABLE_REVMAN_WEB
      );

      if (isOkButtonEnabled()) {
        Action action = myReviewItem.getAction(1);
        setOkButtonAction(action);
        return;
      }
    } else {
      lastSelectedIndex = Integer.MIN_VALUE;
    }

    disableOkButton();

  }

  private void updateRevManWebButton() {
    int row = myReviewTable.getSelectedRow();
    if (row != -1) {
      myReviewTable.scrollRectToVisible(myReviewTable.getCellRect(row, 1, true));
      
      RevManTable.TableSorter tableSorter = (RevManTable.TableSorter) myReviewTable.getModel();
      ReviewItem myReviewItem = myReviews.get(tableSorter.modelIndex(row));

      if ( (myReviewItem.getAvailability() == WebServiceManager.Availability.AVAILABLE_REVMAN_WEB) || (myReviewItem.getAvailability() == WebServiceManager.Availability.INCOMPATIBLE)) {
          revManWebButton.setAction(new OpenInRevManWebAction(myReviewItem.getId()));
          revManWebButton.setEnabled(true);
      } else {
          revManWebButton.setEnabled(false);

      }
    }
  }

  private void scanFile(File file) {
    try {
      String content = DocumentManager.loadTextFile(file);
      if (content.length() >= "<?xml".length() && "<?xml".equals(content.substring(0, "<?xml".length()).toLowerCase())) {
        if (content.indexOf("TALRILIX_REVIEW") != -1 && content.indexOf("REVMAN_VERSION=\"5\"") != -1) {
          String id = getAttributeValue(content, "ID");
          String version = getAttributeValue(content, "VERSION_NO");
          long modified = file.lastModified();

          if (id != null) {
            if (myReviews != null) {
              for (ReviewItem myReview : myReviews) {
                if (id.equals(myReview.getId())) {
                  if (myReview.getLocalFile_location() == null) {
                    myReview.setLocalFile_location(file.getPath());
                    myReview.setLocalFile_version((version != null) ? version : "");
                    myReview.setLocalFile_lastModified(file.lastModified());

                  } else {
                    String localFileVersion = myReview.getLocalFile_version();
                    if (localFileVersion == null || localFileVersion.length() == 0) {
                      myReview.setLocalFile_location(file.getPath());
                      myReview.setLocalFile_version((version != null) ? version : "");
                      myReview.setLocalFile_lastModified(file.lastModified());
                    } else {
                      if (ReviewItem.isNewerOrSame(
                              (version != null) ? version : "", modified,
                              localFileVersion, myReview.getLocalFile_lastModified())) {

                        myReview.setLocalFile_location(file.getPath());
                        myReview.setLocalFile_version((version != null) ? version : "");
                        myReview.setLocalFile_lastModified(file.lastModified());
                      }

                    }
                  }
                  break;
                }
              }
            }
          }
        }
      }
    } catch (IOException e) {
      // Error, just go to the next one which is probably not corrupt
    }
  }

  private String parsePersons(String content, boolean fullName) {
      int pos;
      String person;
      StringBuilder sb = new StringBuilder();
      pos = 0;
      person = "";
      while (person != null) {
          person = getTagValue(content, "PERSON", " ROLE=\"" + Creator.Role.AUTHOR.name() + "\"", pos);
          pos += 2 * ("PERSON".length()
                  + "ROLE".length() + Creator.Role.AUTHOR.name().length() + 6);
          if (person != null && person.length() > 0) {
              pos += person.length();
              if (sb.length() > 0) {
                  sb.append(", ");
              }
              sb.append(getTagValue(person, Creator.Structure.LAST_NAME.getName()));
              String firstName = getTagValue(person, Creator.Structure.FIRST_NAME.getName());
              if (firstName != null && firstName.length() > 0) {
                  if (fullName) {
                      sb.append(", " + firstName);
                  } else {
                      sb.append(" " + firstName.substring(0, 1));
                  }
              }
              String middleName = getTagValue(person, Creator.Structure.MIDDLE_INITIALS.getName());
              if (middleName != null && middleName.length() > 0) {
                  if (!fullName) {
                      sb.append(middleName.substring(0, 1));
                  }
              }
          }
      }
      return sb.toString();
  }

  private String getAttributeValue(String content, String attributeName) {
    int startPos = content.indexOf(" " + attributeName + "=\"");
    if (startPos != -1) {
      startPos += attributeName.length() + 3; 
      int endPos = content.indexOf("\"", startPos);
      if (endPos != -1) {
        return content.substring(startPos, endPos);
      }
    }
    return null;
  }

  private String getTagValue(String content, String tagName) {
    return getTagValue(content, tagName, null, 0);
  }

  private String getTagValue(String content, String tagName, String mustContainAttribute, int fromPos) {
    int startPos = fromPos;
    while (startPos >= 0) {
      startPos = content.indexOf("<" + tagName, startPos);
      if (startPos != -1) {
        startPos += tagName.length() + 1;
        int next = content.indexOf('>', startPos); // This is a quick and dirty test for end of "start tag".
        if ((next != -1) && (next < content.indexOf('<', startPos))
                && ((mustContainAttribute == null)
                || ((content.indexOf(mustContainAttribute, startPos) != -1)
                && (content.indexOf(mustContainAttribute, startPos) <= next - mustContainAttribute.length())))) {
          startPos = next + 1;
          int endPos = content.indexOf("</" + tagName, startPos);
          if (endPos != -1) {
            return content.substring(startPos, endPos);
          }
        }
      }
    }
    return null;
  }

  /** Load all the RevMan 5 files in the file directory and the last opened files. */
  private void scanLocalMachine() {
    DocumentManager.RevManNotBackupFileFilter acceptFilter = new DocumentManager.RevManNotBackupFileFilter();

    File tempDirectory = new File(Settings.Setting.FILE_DIRECTORY.getStringValue());
    if (tempDirectory.isDirectory() && tempDirectory.canWrite()) {
      File[] files = tempDirectory.listFiles(acceptFilter);
      if (files != null) {
        for (File file : files) {
          scanFile(file);
        }
      }
    }
    Vector<String> recentFiles = Settings.getRecentFiles();
    for (String recentFile : recentFiles) {
      File file = new File(recentFile);
      if (file != null && file.exists() && acceptFilter.accept(file, file.getName())) {
        scanFile(file);
      }
    }
  }

  private void updateDetailInfoPanel(ReviewItem reviewItem) {
    updateLocationDetails(reviewItem);
    updateReviewDetails(reviewItem);

    mainPanel.revalidate();
    mainPanel.validate();
    mainPanel.invalidate();
    mainPanel.repaint();

  }

  /** builds content for the location details part of the my reviews dialog. */
  private void updateLocationDetails(ReviewItem reviewItem) {
    Font font = connectedAsLabel.getFont();
    StringBuilder sb = new StringBuilder();

    sb.append(Html.tag(HTML.Tag.TABLE, "border=\"0\" cellpadding=\"1\" cellspacing=\"0\" style=\"font-family: " + font.getFamily() + ";font-size: " + font.getSize() + ";\""));

    sb.append(Html.tag(HTML.Tag.TR));
    insertCell(sb, "");
    insertCell(sb, "&nbsp;");
    insertCell(sb, Application.getString("LBL_MYREVIEWS_VERSION")); 
    insertCell(sb, "&nbsp;");
    insertCell(sb, Application.getString("LBL_MYREVIEWS_LOCATION"));
    sb.append(Html.endTag(HTML.Tag.TR));

    String archieTdStyle = null;
    String localTdStyle = null;

    if (reviewItem != null) {
      if ((reviewItem.getLocalFile_location() != null) && (reviewItem.getLocalFile_location().length()>0)) {
        if (this.isLocalVersionNewer(reviewItem)) {
          archieTdStyle = "style=\"color:gray;\"";
        } else {
            localTdStyle = "style=\"color:gray;\"";
        }
      } else {
        localTdStyle = "style=\"color:gray;\"";
      }
    }

    sb.append(Html.tag(HTML.Tag.TR));
    insertCell(sb, Application.getString("LBL_MYREVIEWS_ARCHIEFILE"));
    insertCell(sb, "&nbsp;");
    insertCell(sb, (reviewItem != null) ? reviewItem.getVersionNo()+((reviewItem.getDescription()!=null && reviewItem.getDescription().length()>0) ? " (" + reviewItem.getDescription() +")" : "") : "", archieTdStyle);
    insertCell(sb, "&nbsp;");
    if (reviewItem != null) {
      if (reviewItem.getCheckedInOrOut() != null) {
        insertCell(sb, Formatting.shorten(reviewItem.getLocation() + " (" + Formatting.shortDate(reviewItem.getCheckedInOrOut()) + ")", 100, true, false), archieTdStyle);
      } else {
        insertCell(sb, Formatting.shorten(reviewItem.getLocation(), 100, true, false), archieTdStyle);
      }
    } else {
      insertCell(sb, "");
    }
    sb.append(Html.endTag(HTML.Tag.TR));

    sb.append(Html.tag(HTML.Tag.TR));
    insertCell(sb, Application.getString("LBL_MYREVIEWS_LOCALFILE"));
    insertCell(sb, "&nbsp;");
    insertCell(sb, (reviewItem != null) ? reviewItem.getLocalFile_version() : "", localTdStyle);
    insertCell(sb, "&nbsp;");
    insertCell(sb, (reviewItem != null) ? Formatting.shorten(reviewItem.getLocalFile_location(), 100, true, false) : "", localTdStyle);
    sb.append(Html.endTag(HTML.Tag.TR));

    sb.append(Html.endTag(HTML.Tag.TABLE));
    txtLocationDetails.setText(sb.toString());
    txtLocationDetails.getParent().setSize(txtLocationDetails.getHeight(), txtLocationDetails.getParent().getWidth());
    
  }

  /**
   * Returns true if the local version is newer than or the same as the archie file version
   * @param reviewItem the review item
   * @return true if the local version is newer than or the same as the archie file version
   */
  private boolean isLocalVersionNewer(ReviewItem reviewItem) {
      String archieVersion = reviewItem.getVersionNo();
      String localVersion = reviewItem.getLocalFile_version();

      return ReviewItem.isNewerOrSame(localVersion, archieVersion);
  }

  /** builds content for the review details part of the my reviews dialog. */
  private void updateReviewDetails(ReviewItem reviewItem) {
    Font font = connectedAsLabel.getFont();
    StringBuilder sb = new StringBuilder();

    sb.append(Html.tag(HTML.Tag.TABLE, "border=\"0\" cellpadding=\"2\" cellspacing=\"0\" style=\"font-family: " + font.getFamily() + ";font-size: " + font.getSize() + ";\""));
    insertRow(sb, Application.getString("LBL_MYREVIEWS_REVIEW_GROUP"), (reviewItem != null) ? reviewItem.getEntityName() : "");
    insertRow(sb, Application.getString("LBL_MYREVIEWS_AUTHORS"), (reviewItem != null) ? reviewItem.getByLine() : "");
    insertRow(sb, Application.getString("LBL_MYREVIEWS_CONTACTPERSON"), (reviewItem != null) ? reviewItem.getContactPerson() : "");
    insertRow(sb, Application.getString("LBL_MYREVIEWS_STAGE"), (reviewItem != null) ? reviewItem.getStage().toString() : "");
    insertRow(sb, Application.getString("LBL_MYREVIEWS_STATUS"), (reviewItem != null) ? reviewItem.getStatus().toString() : "");
    insertRow(sb, Application.getString("LBL_MYREVIEWS_TYPE"), (reviewItem != null) ? (reviewItem.getType() != null ? reviewItem.getType().toString() : "") : "");
    String doi = null;
    if (reviewItem != null) {
      doi = reviewItem.getDoi();
    }
    insertRow(sb, Application.getString("LBL_MYREVIEWS_DOI"), (doi != null) ? Html.tag(HTML.Tag.A, "href=\"http://dx.doi.org/" + doi + "\"") + doi + Html.endTag(HTML.Tag.A) : "");
    insertRow(sb, Application.getString("LBL_MYREVIEWS_UNIQUE_ID"), (reviewItem != null) ? reviewItem.getId() : "");

    sb.append(Html.endTag(HTML.Tag.TABLE));
    txtReviewDetails.setText(sb.toString());
  }

  private void insertRow(StringBuilder sb, String title, String content) {
    sb.append(Html.tag(HTML.Tag.TR));
    insertCell(sb, title);
    insertCell(sb, content);
    sb.append(Html.endTag(HTML.Tag.TR));
  }

  private void insertCell(StringBuilder sb, String content) {
    insertCell(sb, content, null);
  }

  private void insertCell(StringBuilder sb, String content, String tdStyle) {
    if (tdStyle != null) {
      sb.append(Html.tag(HTML.Tag.TD, tdStyle));
    } else {
      sb.append(Html.tag(HTML.Tag.TD));
    }
    sb.append(content);
    sb.append(Html.endTag(HTML.Tag.TD));
  }

  private void updateServerAndUser() {
    advancedButton.setEnabled(false);

    WebServiceManager.Server server = WebServiceManager.Server.findServer(Settings.Setting.IMS_SERVER_URL.getStringValue());
    advancedButton.setEnabled(true);
    serverLabel.setText(server.toString());
    serverLabel.setIcon(server.getIcon());
    serverLabel.setForeground(server.getColor());

    connectedAsLabel.setText(Settings.getIMSUserName());
    preferencesButton.setAction(new OptionsAction(4, this));
  }

  public void dialogClosed(Dialog dialog) {
    if (dialog instanceof OptionsDialog) {
      updateServerAndUser();
      dialog.setCloseListener(null);
      errorMessage = null;
      if (dialog.wasCanceled()) {
        return;
      }
      updateDetailInfoPanel(null);
    }

    initReviewTable();

  }

  private void initReviewTable() {
    userName = Settings.getIMSUserName();
    password = Settings.getIMSPassword();

    if (userName.length() > 0 && password.length() > 0) {
      myReviews = new Vector<ReviewItem>();

      myReviewTableModel = new MyReviewTableModel();

      myReviewTable.setModel(myReviewTableModel);
      myReviewTable.setRowSelectionAllowed(true);
      myReviewTable.setColumnSelectionAllowed(false);

      myReviewTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      myReviewTable.setSortable(2);
      myReviewTable.getSelectionModel().addListSelectionListener(this);
      AvailableTableCellRenderer cellRenderer = new AvailableTableCellRenderer();
      TableColumnModel columnModel = myReviewTable.getColumnModel();

      columnModel.getColumn(1).setCellRenderer(cellRenderer);
      columnModel.getColumn(2).setCellRenderer(cellRenderer);
      columnModel.getColumn(3).setCellRenderer(cellRenderer);
      columnModel.getColumn(4).setCellRenderer(cellRenderer);

      columnModel.getColumn(0).setPreferredWidth(30);
      columnModel.getColumn(1).setPreferredWidth(45);
      columnModel.getColumn(2).setPreferredWidth(300);
      columnModel.getColumn(3).setPreferredWidth(130);
      columnModel.getColumn(4).setPreferredWidth(100);

      updateReviewTable();
    } else {
      errorMessage = Application.getString("ERR_NO_USER_NAME_OR_PASSWORD");
    }

    if (errorMessage != null) {
      updateDetailInfoPanel(null);
      windowManager.showError(errorMessage);
    }
  }

  /** Colors disabled rows in the review table gray. */
  public class AvailableTableCellRenderer extends RevManTable.RevManDefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // Selected rows keep the default selection colors, no matter whether the row is enabled or not.
      if (!isSelected) {
        RevManTable.TableSorter tableSorter = (RevManTable.TableSorter) table.getModel();
        ReviewItem reviewItem = myReviews.get(tableSorter.modelIndex(row));
        if (!reviewItem.rowEnabled()) {
          setForeground(Color.GRAY);
        }else{
          setForeground(Color.BLACK);
        }
      }
      return this;
    }
  }

  private void updateReviewTable() {
    if (myReviewTableModel == null) {
      return;
    }
    advancedButton.setEnabled(false);
    
    myReviews = new Vector<ReviewItem>();
    myReviewTableModel.fireTableDataChanged();

    Thread thread = new Thread(
            new Runnable() {
              public void run() {
                synchronized (lock) {
                  Application.setMessage(Application.getString("MSG_CONTACTING_SERVER"));
                  Application.setProgress(-1);
                  errorMessage = null;
                  try {
                    myReviews = webServiceManager.getMyReviewList(userName, password, null);
                  } catch (WebServiceException e1) {
                    errorMessage = e1.getMessage();
                  }
                  Application.setMessage(null);
                  Application.setProgress(0);
                  scanLocalMachine();
                  javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                      advancedButton.setEnabled(true);
                      updateDetailInfoPanel(null);
        
                      myReviewTableModel.fireTableDataChanged();

                      if (errorMessage != null) {
                        windowManager.showError(errorMessage);
                      }
                    }
                  });
                }
              }
            }
    );
    thread.start();
  }

  protected void onClose() {
    Settings.Setting.MYREVIEWS_DIALOG_SPLIT_PANE_POSITION.setValue(splitPane.getDividerLocation());
    Settings.writeTableSettings(this, myReviewTable);
    super.onClose();
  }

  protected String getHelpId() {
    return Help.MY_REVIEWS_DIALOG_HELP_ID != null ? Help.MY_REVIEWS_DIALOG_HELP_ID : super.getHelpId();
  }
  @Override
  public String[] getHandbookHelpId() {
      return Help.HB_MY_REVIEWS_DIALOG_HELP_ID != null ? Help.HB_MY_REVIEWS_DIALOG_HELP_ID : super.getHandbookHelpId();
  }
  

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    JPanel rootPanel = new JPanel();
    mainPanel = rootPanel;
    rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JSplitPane splitPanel = new JSplitPane();
    splitPane = splitPanel;
    splitPanel.setContinuousLayout(true);
    splitPanel.setOrientation(0);
    splitPanel.setResizeWeight(1.0);
    rootPanel.add(splitPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
    JPanel jPanel1 = new JPanel();
    jPanel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    splitPanel.setLeftComponent(jPanel1);
    JPanel serverPanel = new JPanel();
    serverPanel.setLayout(new GridLayoutManager(1, 8, new Insets(0, 0, 0, 0), -1, -1, false, false));
    jPanel1.add(serverPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JLabel jLabel1 = new JLabel();
    serverLbl = jLabel1;
    $$$loadLabelText$$$(jLabel1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_SERVER"));
    serverPanel.add(jLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    serverPanel.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    JLabel jLabel2 = new JLabel();
    $$$loadLabelText$$$(jLabel2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_CONNECTED_AS"));
    serverPanel.add(jLabel2, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    serverPanel.add(spacer2, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    JLabel jLabel3 = new JLabel();
    $$$loadLabelText$$$(jLabel3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_CONNECTION_PREFERENCES"));
    serverPanel.add(jLabel3, new GridConstraints(0, 6, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    ToolBarButton toolBarButton1 = new ToolBarButton();
    preferencesButton = toolBarButton1;
    serverPanel.add(toolBarButton1, new GridConstraints(0, 7, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    JLabel jLabel4 = new JLabel();
    serverLabel = jLabel4;
    jLabel4.setText("");
    serverPanel.add(jLabel4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JLabel jLabel5 = new JLabel();
    connectedAsLabel = jLabel5;
    jLabel5.setText("");
    serverPanel.add(jLabel5, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JScrollPane scrollPane1 = new JScrollPane();
    scrollPane1.setHorizontalScrollBarPolicy(31);
    jPanel1.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    RevManTable revManTable1 = new RevManTable();
    myReviewTable = revManTable1;
    revManTable1.setCellSelectionEnabled(false);
    revManTable1.setColumnSelectionAllowed(false);
    revManTable1.setShowHorizontalLines(false);
    revManTable1.setShowVerticalLines(false);
    scrollPane1.setViewportView(revManTable1);
    JPanel jPanel2 = new JPanel();
    jPanel2.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    splitPanel.setRightComponent(jPanel2);
    JLabel jLabel6 = new JLabel();
    $$$loadLabelText$$$(jLabel6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_MYREVIEWS_REVIEWVERSIONDETAILS"));
    jPanel2.add(jLabel6, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    JLabel jLabel7 = new JLabel();
    $$$loadLabelText$$$(jLabel7, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_MYREVIEWS_DETAILS"));
    jPanel2.add(jLabel7, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    JPanel locationPanel = new JPanel();
    locationPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    jPanel2.add(locationPanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    locationPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(-5592406)), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    JTextPane textPane1 = new JTextPane();
    txtLocationDetails = textPane1;
    textPane1.setEditable(false);
    textPane1.setEnabled(true);
    locationPanel.add(textPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(250, 70), new Dimension(150, 70), new Dimension(-1, 140)));
    JScrollPane scrollPane2 = new JScrollPane();
    jPanel2.add(scrollPane2, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(150, 150), null, null));
    JTextPane textPane2 = new JTextPane();
    txtReviewDetails = textPane2;
    textPane2.setEditable(false);
    textPane2.setEnabled(true);
    scrollPane2.setViewportView(textPane2);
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
  private void $$$loadLabelText$$$(JLabel component, String text) {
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
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
