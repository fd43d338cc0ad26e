package org.talrilix.revman5.gui.dialog;

import static org.talrilix.revman5.controller.Settings.Setting.*;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.wintertree.ssce.FileFormatException;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.LexiconUpdateException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.controller.WebServiceManager.Server;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.RevManDocumentValidator;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.wizard.ConnectionWizard;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.RevManThread;
import org.talrilix.revman5.utility.spelling.JUserDictionaryDlg;

public class OptionsDialog extends Dialog implements ActionListener, Dialog.CloseListener
{
	public static enum UpdateCheckInterval
	{
		NEVER(Application.getString("OPT_CHECK_NEVER"), -1),
		ALWAYS(Application.getString("OPT_CHECK_ALWAYS"), 0),
		DAILY(Application.getString("OPT_CHECK_DAILY"), 1),
		WEEKLY(Application.getString("OPT_CHECK_WEEKLY"), 7),
		MONTHLY(Application.getString("OPT_CHECK_MONTHLY"), 30);

		private String label;
		private int interval;

		private UpdateCheckInterval(String label, int interval)
		{
			this.label = label;
			this.interval = interval;
		}

		@Override
		public String toString()
		{
			return this.label;
		}

		public int getInterval()
		{
			return this.interval;
		}

		public static UpdateCheckInterval find(int updateInterval)
		{
			for (UpdateCheckInterval interval : UpdateCheckInterval.values())
			{
				if (interval.interval == updateInterval)
				{
					return interval;
				}
			}

			return null;
		}
	}

/*===============================================================================================
 * inner classes
 * --------------------------------------------------------------------------------------------
 */
	private class NameValidator extends RevManDocumentValidator
	{
		@Override
		public boolean validate(String string)
		{
			OptionsDialog.this.creatorId = "";
			return true;
		}
	}

	private class DisplayLocale
	{
		private final Locale locale;

		public DisplayLocale(Locale locale)
		{
			this.locale = locale;
		}

		public Locale getLocale()
		{
			return this.locale;
		}

		@Override
		public String toString()
		{
			return this.locale.getDisplayName();
		}
	}

	private class LocaleComparator implements Comparator<Locale>
	{
		@Override
		public int compare(Locale o1, Locale o2)
		{
			return o1.getDisplayName().compareTo(o2.getDisplayName());
		}
	}

	public static class ServerComboBoxRenderer extends JLabel implements ListCellRenderer
	{

	    @Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean iSselected, boolean hasFocus)
		{
	        this.setText(value.toString());

	        if (value instanceof Server)
	        {
	            this.setIcon(((Server) value).getIcon());
	        }

	        this.setOpaque(true);

	        if (iSselected)
	        {
	            this.setBackground(list.getSelectionBackground());
	            this.setForeground(list.getSelectionForeground());
	        }
	        else
	        {
	            this.setBackground(list.getBackground());
	            this.setForeground(list.getForeground());
	        }

	        return this;
		}
	}

/*===============================================================================================
 * fields
 * --------------------------------------------------------------------------------------------
 */
	// general and files tabs
	private JTabbedPane tabbedPane;

	private RevManTextField firstNameField;
	private RevManTextField middleInitialsField;
	private RevManTextField lastNameField;
	private JButton chooseButton;

	private CreatorPickerDialog creatorPickerDialog;

	private String creatorId;

	private JComboBox updateCheckComboBox;
	private JSpinner undoHistorySizeSpinner;
	private JCheckBox checkOutWarningCheckBox;
	private JCheckBox verifyCheckOutCheckBox;
	private JCheckBox validateFilesCheckBox;

	private JRadioButton saveFileDirectoryRadioButton;
	private JRadioButton defaultDirectoryRadioButton;
	private RevManTextField fileDirectoryTextField;
	private JButton fileDirectoryButton;

	private JSpinner backupIntervalSpinner;
	private JSpinner daysToKeepBackupsSpinner;
	private RevManTextField backupDirectoryTextField;
	private JButton backupDirectoryButton;

	private JSpinner recentFileMaxSpinner;
	private JSpinner recentCheckInsMaxSpinner;
	private JButton recentFilesClearButton;
	private JButton recentCheckInsClearButton;

	// interface and connection tabs
	private JComboBox lookAndFeelComboBox;
	private LookAndFeelInfo[] lookAndFeels;

	private JComboBox styleSheetComboBox;
	private JComboBox textLocaleComboBox;
	private JComboBox localeComboBox;

	private JComboBox serverComboBox;
	private RevManTextField userNameField;
	private JPasswordField passwordField;

	private JButton testButton;
	private JButton wizardButton;

	private JCheckBox saveLoginCheckBox;
	private JCheckBox useSSLCheckBox;
	private JCheckBox useCollapseCheckBox;
	private JCheckBox openCollapsedCheckBox;
	private JCheckBox useProxyCheckBox;
	private JSpinner expandedTreeLevelsSpinner;
	private JSpinner treeFontSizeSpinner;
	private RevManTextField proxyHostField;
	private RevManTextField proxyPortField;
	private RevManTextField proxyUserNameField;
	private JPasswordField proxyPasswordField;

	// spelling tab
	private JCheckBox ukDictCheckBox;
	private JCheckBox usDictCheckBox;
	private JCheckBox caDictCheckBox;
	private JCheckBox ukMedDictCheckBox;
	private JCheckBox usMedDictCheckBox;
	private JCheckBox correctDictCheckBox;
	private JCheckBox ignoreCappedWordCheckBox;
	private JCheckBox ignoreAllCapsWordCheckBox;
	private JCheckBox ignoreNonAlphaWordCheckBox;
	private JCheckBox ignoreMixedCaseCheckBox;
	private JCheckBox ignoreDomainNamesCheckBox;
	private JCheckBox reportDoubledWordCheckBox;
	private JCheckBox caseSensitiveCheckBox;
	private JCheckBox suggestSplitWordsCheckBox;

	private JButton userDictButton;
	private RevManTextField userDictField;
	private JButton userDictOptionsButton;

	private JCheckBox showAddButtonsCheckBox;

	private JCheckBox ignoreProtectedCheckBox;

	private JCheckBox distinguishUnpublishedCheckBox;

	private JCheckBox twoClickRenameCheckBox;

	private JCheckBox showRobForstPlotsCheckBox;

	private JCheckBox macPrintFixCheckBox;
	private JCheckBox nonTalrilixCheckBox;
	private JComboBox cbmOnStartup;
	private JLabel recentCheckInsLabel;
	private JCheckBox prefixReviewNameCheckBox;

	private JCheckBox studyCentricCheckBox;

	private boolean connectionOk;

	private boolean localesThreadCompleted;

	private Component connectionTab;

/*===============================================================================================
 * Constructors
 * --------------------------------------------------------------------------------------------
 */
	public OptionsDialog()
	{
		this(0);
	}

	public OptionsDialog(int tabIndex)
	{
		super("options", Application.getString("ACT_OPTIONS"), Images.OPTIONS_ICON);

		$$$setupUI$$$();

		// general and files tabs
		this.firstNameField.setText(USER_FIRST_NAME.getStringValue());
		this.middleInitialsField.setText(USER_MIDDLE_INITIALS.getStringValue());
		this.lastNameField.setText(USER_LAST_NAME.getStringValue());

		NameValidator nameValidator = new NameValidator();
		this.firstNameField.addDocumentValidator(nameValidator);
		this.middleInitialsField.addDocumentValidator(nameValidator);
		this.lastNameField.addDocumentValidator(nameValidator);

		this.creatorId = IMS_CREATOR_ID.getStringValue();
		this.chooseButton.addActionListener(this);

		for (UpdateCheckInterval interval : UpdateCheckInterval.values())
		{
			this.updateCheckComboBox.addItem(interval);
		}

		this.updateCheckComboBox.setSelectedItem(UpdateCheckInterval.find(UPDATE_CHECK_INTERVAL.getIntValue()));

		this.undoHistorySizeSpinner.setModel(new SpinnerNumberModel(UNDO_HISTORY_SIZE.getIntValue(), 0, 100, 1));

		this.verifyCheckOutCheckBox.setSelected(VERIFY_CHECK_OUT.getBooleanValue());
		this.checkOutWarningCheckBox.setSelected(SHOW_CHECK_OUT_WARNING.getBooleanValue());
		this.validateFilesCheckBox.setSelected(VALIDATE_FILES.getBooleanValue());

		this.macPrintFixCheckBox.setSelected(MAC_PRINT_FIX.getBooleanValue());
		this.macPrintFixCheckBox.setVisible(Application.IS_MAC);

		this.prefixReviewNameCheckBox.setSelected(PREFIX_REVIEW_NAME_ON_PRINT.getBooleanValue());

		this.saveFileDirectoryRadioButton.setSelected(SAVE_FILE_DIRECTORY.getBooleanValue());
		this.saveFileDirectoryRadioButton.addActionListener(this);

		this.defaultDirectoryRadioButton.setSelected(!this.saveFileDirectoryRadioButton.isSelected());
		this.defaultDirectoryRadioButton.addActionListener(this);

		this.fileDirectoryTextField.setText(Settings.getCurrentDirectory());
		this.fileDirectoryTextField.setCaretPosition(0);
		this.fileDirectoryButton.setIcon(Images.OPEN_ICON);
		this.fileDirectoryButton.addActionListener(this);
		this.fileDirectoryButton.setEnabled(this.defaultDirectoryRadioButton.isSelected());

		this.backupIntervalSpinner.setModel(new SpinnerNumberModel(BACKUP_INTERVAL.getIntValue(), 0, 60, 1));
		this.daysToKeepBackupsSpinner.setModel(new SpinnerNumberModel(DAYS_TO_KEEP_BACKUPS.getIntValue(), 0, 365, 1));
		this.backupDirectoryTextField.setText(BACKUP_DIRECTORY.getStringValue());
		this.backupDirectoryTextField.setCaretPosition(0);
		this.backupDirectoryButton.setIcon(Images.OPEN_ICON);
		this.backupDirectoryButton.addActionListener(this);

		this.recentFileMaxSpinner.setModel(new SpinnerNumberModel(RECENT_FILES_MAX.getIntValue(), 0, 20, 1));
		this.recentCheckInsMaxSpinner.setModel(new SpinnerNumberModel(RECENT_CHECK_INS_MAX.getIntValue(), 0, 20, 1));
		this.recentFilesClearButton.addActionListener(this);
		this.recentCheckInsClearButton.addActionListener(this);

		// interface tab
		this.lookAndFeels = UIManager.getInstalledLookAndFeels();
		String lookAndFeelClassName = UIManager.getLookAndFeel().getClass().getName();

		for (int i = 0; i < this.lookAndFeels.length; i++)
		{
			LookAndFeelInfo lookAndFeel = this.lookAndFeels[i];
			this.lookAndFeelComboBox.addItem(lookAndFeel.getName());

			if (lookAndFeel.getClassName().equals(lookAndFeelClassName))
			{
				this.lookAndFeelComboBox.setSelectedIndex(i);
			}
		}

		String cssFilename = CSS_FILE.getStringValue();
		File propertiesDirectory = new File(Application.CSS_DIRECTORY);

		if (propertiesDirectory.isDirectory())
		{
			File[] cssFiles = propertiesDirectory.listFiles(new FilenameFilter()
			{
			    @Override
			    public boolean accept(File dir, String name)
			    {
			        return name.endsWith(DocumentManager.CSS_EXTENSION);
			    }
			});

			for (File cssFile : cssFiles)
			{
				this.styleSheetComboBox.addItem(cssFile);

				if (cssFile.getName().equals(cssFilename))
				{
					this.styleSheetComboBox.setSelectedItem(cssFile);
				}
			}
		}

		Thread localesThread = new RevManThread(new Runnable()
		{
			@Override
			public void run()
			{
				Locale textLocale = Settings.getTextLocale();
				Locale locale = Settings.getLocale();

				Vector<Locale> locales = new Vector<Locale>();
				locales.addAll(Arrays.asList(Locale.getAvailableLocales()));
				Collections.sort(locales, new LocaleComparator());

				for (Locale locale_ : locales)
				{
					DisplayLocale displayLocale = new DisplayLocale(locale_);

					try
					{
						ResourceBundle bundle = ResourceBundle.getBundle("org/talrilix/revman5/resource/text", locale_);

						if (locale_.equals(textLocale) || (bundle != null) && bundle.getLocale().equals(locale_))
						{
							OptionsDialog.this.textLocaleComboBox.addItem(displayLocale);

							if (locale_.equals(textLocale))
							{
								OptionsDialog.this.textLocaleComboBox.setSelectedItem(displayLocale);
							}
						}
					}
					catch (MissingResourceException e)
					{
						// ignore it
					}

					OptionsDialog.this.localeComboBox.addItem(displayLocale);

					if (locale_.equals(locale))
					{
						OptionsDialog.this.localeComboBox.setSelectedItem(displayLocale);
					}
				}

				OptionsDialog.this.localesThreadCompleted = true;
			}
		}, OptionsDialog.class.getSimpleName());

		this.localesThreadCompleted = false;
		localesThread.start();

		this.useCollapseCheckBox.setSelected(USE_COLLAPSE.getBooleanValue());
		this.useCollapseCheckBox.addActionListener(this);
		this.openCollapsedCheckBox.setSelected(OPEN_COLLAPSED.getBooleanValue());
		this.openCollapsedCheckBox.setEnabled(this.useCollapseCheckBox.isSelected());

		this.showAddButtonsCheckBox.setSelected(SHOW_ADD_BUTTONS.getBooleanValue());

		this.studyCentricCheckBox.setSelected(Settings.Setting.USE_STUDY_CENTRIC_VIEW.getBooleanValue());

		this.distinguishUnpublishedCheckBox.setSelected(DISTINGUISH_UNPUBLISHED.getBooleanValue());

		this.twoClickRenameCheckBox.setSelected(TWO_CLICK_RENAME.getBooleanValue());

		this.showRobForstPlotsCheckBox.setSelected(SHOW_ROB_IN_FOREST_PLOTS.getBooleanValue());

		this.nonTalrilixCheckBox.setSelected(NON_TALRILIX_MODE.getBooleanValue());
		this.nonTalrilixCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setupStartupOptionsCombobox(OptionsDialog.this.nonTalrilixCheckBox.isSelected(), OptionsDialog.this.cbmOnStartup, false);
				OptionsDialog.this.chooseButton.setVisible(!OptionsDialog.this.nonTalrilixCheckBox.isSelected());
				OptionsDialog.this.verifyCheckOutCheckBox.setVisible(!OptionsDialog.this.nonTalrilixCheckBox.isSelected());
				OptionsDialog.this.checkOutWarningCheckBox.setVisible(!OptionsDialog.this.nonTalrilixCheckBox.isSelected());
				OptionsDialog.this.recentCheckInsMaxSpinner.setVisible(!OptionsDialog.this.nonTalrilixCheckBox.isSelected());
				OptionsDialog.this.recentCheckInsClearButton.setVisible(!OptionsDialog.this.nonTalrilixCheckBox.isSelected());
				OptionsDialog.this.recentCheckInsLabel.setVisible(!OptionsDialog.this.nonTalrilixCheckBox.isSelected());
				OptionsDialog.this.distinguishUnpublishedCheckBox.setVisible(!OptionsDialog.this.nonTalrilixCheckBox.isSelected());
				if (OptionsDialog.this.nonTalrilixCheckBox.isSelected()) 
					{ OptionsDialog.this.tabbedPane.removeTabAt(OptionsDialog.this.tabbedPane.getTabCount() - 1); }
				else if (OptionsDialog.this.connectionTab != OptionsDialog.this.tabbedPane.getComponentAt(OptionsDialog.this.tabbedPane.getTabCount() - 1))
				{
					OptionsDialog.this.tabbedPane.addTab(Application.getString("TIT_CONNECTION"), OptionsDialog.this.connectionTab);
				}
				OptionsDialog.this.pack();
			}
		});
		setupStartupOptionsCombobox(this.nonTalrilixCheckBox.isSelected(), this.cbmOnStartup, false);
		this.chooseButton.setVisible(!this.nonTalrilixCheckBox.isSelected());
		this.verifyCheckOutCheckBox.setVisible(!this.nonTalrilixCheckBox.isSelected());
		this.checkOutWarningCheckBox.setVisible(!this.nonTalrilixCheckBox.isSelected());
		this.recentCheckInsMaxSpinner.setVisible(!this.nonTalrilixCheckBox.isSelected());
		this.recentCheckInsClearButton.setVisible(!this.nonTalrilixCheckBox.isSelected());
		this.recentCheckInsLabel.setVisible(!this.nonTalrilixCheckBox.isSelected());
		this.distinguishUnpublishedCheckBox.setVisible(!this.nonTalrilixCheckBox.isSelected());
		if (this.connectionTab == null) this.connectionTab = this.tabbedPane.getComponentAt(this.tabbedPane.getTabCount() - 1);
		if (this.nonTalrilixCheckBox.isSelected())
			this.tabbedPane.removeTabAt(this.tabbedPane.getTabCount() - 1);
		else if (this.connectionTab != this.tabbedPane.getComponentAt(this.tabbedPane.getTabCount() - 1))
			this.tabbedPane.addTab(Application.getString("TIT_CONNECTION"), this.connectionTab);

		this.expandedTreeLevelsSpinner.setModel(new SpinnerNumberModel(EXPANDED_TREE_LEVELS.getIntValue(), 1, 5, 1));
		this.treeFontSizeSpinner.setModel(new SpinnerNumberModel(TREE_FONT_SIZE.getIntValue(), 8, 32, 1));

		// spelling tab
		this.ukDictCheckBox.setSelected(Settings.Setting.SPELLING_UK_DICT.getBooleanValue());
		this.usDictCheckBox.setSelected(Settings.Setting.SPELLING_US_DICT.getBooleanValue());
		this.caDictCheckBox.setSelected(Settings.Setting.SPELLING_CA_DICT.getBooleanValue());
		this.ukMedDictCheckBox.setSelected(Settings.Setting.SPELLING_UK_MED_DICT.getBooleanValue());
		this.usMedDictCheckBox.setSelected(Settings.Setting.SPELLING_US_MED_DICT.getBooleanValue());

		this.userDictField.setText(Settings.Setting.SPELLING_USER_DICT_PATH.getStringValue());
		this.userDictField.setCaretPosition(0);
		this.userDictButton.setIcon(Images.OPEN_ICON);
		this.userDictButton.addActionListener(this);
		this.userDictOptionsButton.setIcon(Images.OPTIONS_ICON);
		this.userDictOptionsButton.addActionListener(this);
		this.userDictOptionsButton.setVisible(false);

		this.correctDictCheckBox.setSelected(Settings.Setting.SPELLING_CORRECT_DICT.getBooleanValue());
		this.ignoreProtectedCheckBox.setSelected(Settings.Setting.SPELLING_IGNORE_PROTECTED.getBooleanValue());
		this.ignoreCappedWordCheckBox.setSelected(Settings.Setting.SPELLING_IGNORE_CAPPED_WORD.getBooleanValue());
		this.ignoreAllCapsWordCheckBox.setSelected(Settings.Setting.SPELLING_IGNORE_ALL_CAPS_WORD.getBooleanValue());
		this.ignoreNonAlphaWordCheckBox.setSelected(Settings.Setting.SPELLING_IGNORE_NON_ALPHA_WORD.getBooleanValue());
		this.ignoreMixedCaseCheckBox.setSelected(Settings.Setting.SPELLING_IGNORE_MIXED_CASE.getBooleanValue());
		this.ignoreDomainNamesCheckBox.setSelected(Settings.Setting.SPELLING_IGNORE_DOMAIN_NAMES.getBooleanValue());
		this.reportDoubledWordCheckBox.setSelected(Settings.Setting.SPELLING_REPORT_DOUBLED_WORD.getBooleanValue());
		this.caseSensitiveCheckBox.setSelected(Settings.Setting.SPELLING_CASE_SENSITIVE.getBooleanValue());
		this.suggestSplitWordsCheckBox.setSelected(Settings.Setting.SPELLING_SUGGEST_SPLIT_WORDS.getBooleanValue());

		// connection tab
		Server selectedServer = Server.findServer(IMS_SERVER_URL.getStringValue());
		Server[] servers = Server.getAvailableServers();

		for (Server server : servers)
		{
			if ((server != Server.UNKNOWN_SERVER) || (selectedServer == Server.UNKNOWN_SERVER))
			{
				this.serverComboBox.addItem(server);
			}
		}

		this.serverComboBox.setSelectedItem(selectedServer);
		this.serverComboBox.setRenderer(new ServerComboBoxRenderer());
		this.updateServerSettings();

		this.testButton.addActionListener(this);
		this.wizardButton.addActionListener(this);
		this.useProxyCheckBox.addActionListener(this);

		this.tabbedPane.setSelectedIndex(Math.max(0, Math.min(this.tabbedPane.getTabCount() - 1, tabIndex)));
	}

	public static void setupStartupOptionsCombobox(boolean nonTalrilixMode, JComboBox comboBox, boolean addListener)
	{
		// Default selection is the welcome screen
		comboBox.removeAllItems();

		comboBox.addItem(Application.getString("OPT_WELCOME_WELCOMESCREEN"));

		if (!nonTalrilixMode)
			comboBox.addItem(Application.getString("OPT_WELCOME_MYREVIEWS"));

		comboBox.addItem(Application.getString("OPT_WELCOME_NOTHING"));

		switch (Settings.Setting.SHOW_NEW_WELCOME_SCREEN.getIntValue())
		{
			case 1:
				comboBox.setSelectedItem(Application.getString("OPT_WELCOME_WELCOMESCREEN"));
				break;
			case 2:
				if (!nonTalrilixMode)
					comboBox.setSelectedItem(Application.getString("OPT_WELCOME_MYREVIEWS"));
				else
					comboBox.setSelectedItem(Application.getString("OPT_WELCOME_NOTHING"));
				break;
			case 3:
				comboBox.setSelectedItem(Application.getString("OPT_WELCOME_NOTHING"));
				break;
			default:
				break;
		}

		if (addListener)
		{
			comboBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					JComboBox cb = (JComboBox) e.getSource();
					Settings.Setting.SHOW_NEW_WELCOME_SCREEN.setValue(getComboChoice(cb));
				}
			});
		}
	}

	private static int getComboChoice(JComboBox cb)
	{
		switch (cb.getSelectedIndex())
		{
			case 0:
				return 1;
			case 1:
				if (!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue())
					return 2;
			case 2:
			default:
				return 3;
		}
	}

/*===============================================================================================
 * Event handling
 * --------------------------------------------------------------------------------------------
 */
	@Override
	protected JComponent getMainComponent()
	{
		return this.tabbedPane;
	}

	@Override
	protected void onOK()
	{
		boolean refreshFiles = false;

		// general and files tabs
		Settings.setUserRealName(this.firstNameField.getText(), this.middleInitialsField.getText(), this.lastNameField.getText());

		IMS_CREATOR_ID.setValue(this.creatorId);

		UPDATE_CHECK_INTERVAL.setValue(((UpdateCheckInterval) this.updateCheckComboBox.getSelectedItem()).getInterval());

		if ((Integer) this.undoHistorySizeSpinner.getValue() != UNDO_HISTORY_SIZE.getIntValue())
		{
			UNDO_HISTORY_SIZE.setValue(this.undoHistorySizeSpinner.getValue());
			this.undoManager.setMaxTransactions((Integer) this.undoHistorySizeSpinner.getValue());
		}

		VERIFY_CHECK_OUT.setValue(this.verifyCheckOutCheckBox.isSelected() && !this.nonTalrilixCheckBox.isSelected());
		SHOW_CHECK_OUT_WARNING.setValue(this.checkOutWarningCheckBox.isSelected() && !this.nonTalrilixCheckBox.isSelected());
		VALIDATE_FILES.setValue(this.validateFilesCheckBox.isSelected());
		MAC_PRINT_FIX.setValue(this.macPrintFixCheckBox.isSelected());
		PREFIX_REVIEW_NAME_ON_PRINT.setValue(this.prefixReviewNameCheckBox.isSelected());

		SAVE_FILE_DIRECTORY.setValue(this.saveFileDirectoryRadioButton.isSelected());

		if (!this.fileDirectoryTextField.getText().equals(Settings.getCurrentDirectory()))
		{
			Settings.setCurrentDirectory(this.fileDirectoryTextField.getText());
			FILE_DIRECTORY.setValue(this.fileDirectoryTextField.getText());
		}

		if ((Integer) this.backupIntervalSpinner.getValue() != BACKUP_INTERVAL.getIntValue())
		{
			BACKUP_INTERVAL.setValue(this.backupIntervalSpinner.getValue());
			this.documentManager.setBackupInterval();
		}

		DAYS_TO_KEEP_BACKUPS.setValue(this.daysToKeepBackupsSpinner.getValue());

		if (!this.backupDirectoryTextField.getText().equals(BACKUP_DIRECTORY.getStringValue()))
		{
			BACKUP_DIRECTORY.setValue(this.backupDirectoryTextField.getText());
			refreshFiles = true;
		}

		RECENT_FILES_MAX.setValue(this.recentFileMaxSpinner.getValue());
		RECENT_CHECK_INS_MAX.setValue(this.recentCheckInsMaxSpinner.getValue());

		// interface tab
		if (!LOOK_AND_FEEL.getStringValue().equals(this.lookAndFeels[this.lookAndFeelComboBox.getSelectedIndex()].getClassName()))
		{
			LOOK_AND_FEEL.setValue(this.lookAndFeels[this.lookAndFeelComboBox.getSelectedIndex()].getClassName());
			refreshFiles = true;
		}

		File cssFile = (File) this.styleSheetComboBox.getSelectedItem();

		if ((cssFile != null) && !cssFile.getName().equals(CSS_FILE.getStringValue()))
		{
			CSS_FILE.setValue(cssFile.getName());
			refreshFiles = true;
		}

		if (this.localesThreadCompleted)
		{
			DisplayLocale displayTextLocale = (DisplayLocale) this.textLocaleComboBox.getSelectedItem();

			if (displayTextLocale != null)
			{
				Locale textLocale = displayTextLocale.getLocale();

				if (!textLocale.equals(Settings.getTextLocale()))
				{
					TEXT_LOCALE_LANGUAGE.setValue(textLocale.getLanguage());
					TEXT_LOCALE_COUNTRY.setValue(textLocale.getCountry());
					refreshFiles = true;
				}
			}

			DisplayLocale displayLocale = (DisplayLocale) this.localeComboBox.getSelectedItem();

			if (displayLocale != null)
			{
				Locale locale = displayLocale.getLocale();

				if (!locale.equals(Settings.getLocale()))
				{
					LOCALE_LANGUAGE.setValue(locale.getLanguage());
					LOCALE_COUNTRY.setValue(locale.getCountry());
					refreshFiles = true;
				}
			}

			Settings.readLocale();
		}

		if (this.useCollapseCheckBox.isSelected() != USE_COLLAPSE.getBooleanValue())
		{
			USE_COLLAPSE.setValue(this.useCollapseCheckBox.isSelected());
			refreshFiles = true;
		}

		if (this.openCollapsedCheckBox.isSelected() != OPEN_COLLAPSED.getBooleanValue())
		{
			OPEN_COLLAPSED.setValue(this.openCollapsedCheckBox.isSelected());
		}

		if (this.showAddButtonsCheckBox.isSelected() != SHOW_ADD_BUTTONS.getBooleanValue())
		{
			SHOW_ADD_BUTTONS.setValue(this.showAddButtonsCheckBox.isSelected());
			refreshFiles = true;
		}

		if (this.studyCentricCheckBox.isSelected() != Settings.Setting.USE_STUDY_CENTRIC_VIEW.getBooleanValue())
		{
			Settings.Setting.USE_STUDY_CENTRIC_VIEW.setValue(this.studyCentricCheckBox.isSelected());
		}
		
		if (this.distinguishUnpublishedCheckBox.isSelected() != DISTINGUISH_UNPUBLISHED.getBooleanValue())
		{
			DISTINGUISH_UNPUBLISHED.setValue(this.distinguishUnpublishedCheckBox.isSelected() && !this.nonTalrilixCheckBox.isSelected());
			refreshFiles = true;
		}

		TWO_CLICK_RENAME.setValue(this.twoClickRenameCheckBox.isSelected());

		Settings.setShowRob(this.showRobForstPlotsCheckBox.isSelected());

		if (this.nonTalrilixCheckBox.isSelected() != NON_TALRILIX_MODE.getBooleanValue())
		{
			NON_TALRILIX_MODE.setValue(this.nonTalrilixCheckBox.isSelected());
			refreshFiles = true;
		}

		Settings.Setting.SHOW_NEW_WELCOME_SCREEN.setValue(getComboChoice(this.cbmOnStartup));

		EXPANDED_TREE_LEVELS.setValue(this.expandedTreeLevelsSpinner.getValue());

		if ((Integer) this.treeFontSizeSpinner.getValue() != TREE_FONT_SIZE.getIntValue())
		{
			TREE_FONT_SIZE.setValue(this.treeFontSizeSpinner.getValue());
			refreshFiles = true;
		}

		// spelling tab
		Settings.Setting.SPELLING_UK_DICT.setValue(this.ukDictCheckBox.isSelected());
		Settings.Setting.SPELLING_US_DICT.setValue(this.usDictCheckBox.isSelected());
		Settings.Setting.SPELLING_CA_DICT.setValue(this.caDictCheckBox.isSelected());
		Settings.Setting.SPELLING_UK_MED_DICT.setValue(this.ukMedDictCheckBox.isSelected());
		Settings.Setting.SPELLING_US_MED_DICT.setValue(this.usMedDictCheckBox.isSelected());

		Settings.Setting.SPELLING_CORRECT_DICT.setValue(this.correctDictCheckBox.isSelected());
		Settings.Setting.SPELLING_USER_DICT_PATH.setValue(this.userDictField.getText());
		Settings.Setting.SPELLING_IGNORE_PROTECTED.setValue(this.ignoreProtectedCheckBox.isSelected());
		Settings.Setting.SPELLING_IGNORE_CAPPED_WORD.setValue(this.ignoreCappedWordCheckBox.isSelected());
		Settings.Setting.SPELLING_IGNORE_ALL_CAPS_WORD.setValue(this.ignoreAllCapsWordCheckBox.isSelected());
		Settings.Setting.SPELLING_IGNORE_NON_ALPHA_WORD.setValue(this.ignoreNonAlphaWordCheckBox.isSelected());
		Settings.Setting.SPELLING_IGNORE_MIXED_CASE.setValue(this.ignoreMixedCaseCheckBox.isSelected());
		Settings.Setting.SPELLING_IGNORE_DOMAIN_NAMES.setValue(this.ignoreDomainNamesCheckBox.isSelected());
		Settings.Setting.SPELLING_REPORT_DOUBLED_WORD.setValue(this.reportDoubledWordCheckBox.isSelected());
		Settings.Setting.SPELLING_CASE_SENSITIVE.setValue(this.caseSensitiveCheckBox.isSelected());
		Settings.Setting.SPELLING_SUGGEST_SPLIT_WORDS.setValue(this.suggestSplitWordsCheckBox.isSelected());

		Settings.refreshSpellingSession();

		// connection tab
		Server server = (Server) this.serverComboBox.getSelectedItem();
		IMS_SERVER_URL.setValue(server.getHost());
		Application.getWebServiceManager().disconnect();
		Settings.setIMSUserName(this.userNameField.getText(), this.saveLoginCheckBox.isSelected());
		Settings.setIMSPassword(new String(this.passwordField.getPassword()), this.saveLoginCheckBox.isSelected());
		SAVE_IMS_LOGIN.setValue(this.saveLoginCheckBox.isSelected());
		USE_SSL.setValue(this.useSSLCheckBox.isSelected());
		USE_PROXY.setValue(this.useProxyCheckBox.isSelected());
		PROXY_HOST.setValue(this.proxyHostField.getText());
		PROXY_PORT.setValue(this.proxyPortField.getText());
		PROXY_USERNAME.setValue(this.proxyUserNameField.getText());
		Settings.setProxyPassword(new String(this.proxyPasswordField.getPassword()));
		Application.updateServerStatus();

		super.onOK();

		if (refreshFiles)
		{
			this.windowManager.showInfo(Application.getString("MSG_OPTIONS_PENDING"));
		}
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == this.chooseButton)
		{
			this.connectionOk = CONNECTION_OK.getBooleanValue();
			this.creatorPickerDialog = new CreatorPickerDialog(null,
					this.firstNameField.getText(),
					this.lastNameField.getText(),
					null,
					false,
					false);

			this.creatorPickerDialog.setCloseListener(this);
			this.windowManager.openDialog(this.creatorPickerDialog);
			return;
		}

		if (event.getSource() == this.saveFileDirectoryRadioButton)
		{
			this.fileDirectoryButton.setEnabled(false);
			return;
		}

		if (event.getSource() == this.defaultDirectoryRadioButton)
		{
			this.fileDirectoryButton.setEnabled(true);
			return;
		}

		if (event.getSource() == this.fileDirectoryButton)
		{
			JFileChooser fileChooser = new JFileChooser(new File(this.fileDirectoryTextField.getText()).getParent());
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int action = fileChooser.showOpenDialog(this.windowManager.getMainForm());

			if (action == JFileChooser.APPROVE_OPTION)
			{
				File selectedDirectory = fileChooser.getSelectedFile();

				if (selectedDirectory != null)
				{
					this.fileDirectoryTextField.setText(selectedDirectory.getPath());
					this.fileDirectoryTextField.setCaretPosition(0);
				}
			}

			return;
		}

		if (event.getSource() == this.backupDirectoryButton)
		{
			JFileChooser fileChooser = new JFileChooser(new File(this.backupDirectoryTextField.getText()));
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int action = fileChooser.showOpenDialog(this.windowManager.getMainForm());

			if (action == JFileChooser.APPROVE_OPTION)
			{
				File selectedDirectory = fileChooser.getSelectedFile();

				if ((selectedDirectory == null) || !selectedDirectory.canWrite())
				{
					this.windowManager.showError(Application.getString("ERR_DIRECTORY_WRITE_PROTECTED"));
				}
				else
				{
					this.backupDirectoryTextField.setText(selectedDirectory.getPath());
					this.backupDirectoryTextField.setCaretPosition(0);
				}
			}

			return;
		}

		if (event.getSource() == this.recentFilesClearButton)
		{
			if (this.windowManager.showConfimDialog(Application.getString("QST_CLEAR_HISTORY"), Application.getString("WND_CONFIRM_ACTION"), false) == JOptionPane.YES_OPTION)
			{
				Settings.removeRecentFiles();
			}

			return;
		}

		if (event.getSource() == this.recentCheckInsClearButton)
		{
			if (this.windowManager.showConfimDialog(Application.getString("QST_CLEAR_HISTORY"), Application.getString("WND_CONFIRM_ACTION"), false) == JOptionPane.YES_OPTION)
			{
				Settings.removeRecentCheckIns();
			}

			return;
		}

		if (event.getSource() == this.userDictButton)
		{
			JFileChooser fileChooser = new JFileChooser(new File(this.userDictField.getText()).getParent());
			fileChooser.setFileFilter(new DocumentManager.DictionaryFileFilter());
			int action = fileChooser.showOpenDialog(this.windowManager.getMainForm());

			if (action == JFileChooser.APPROVE_OPTION)
			{
				this.userDictField.setText(fileChooser.getSelectedFile().getPath());
				this.userDictField.setCaretPosition(0);
			}

			return;
		}

		if (event.getSource() == this.userDictOptionsButton)
		{
			String path = this.userDictField.getText();

			if ((path != null) && (path.length() > 0))
			{
				try
				{
					FileTextLexicon userDict = new FileTextLexicon(path);
					JUserDictionaryDlg userDictionaryDlg = new JUserDictionaryDlg(this.windowManager.getMainForm(), userDict);
					userDictionaryDlg.setVisible(true);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (FileFormatException e)
				{
					e.printStackTrace();
				}
				catch (LexiconUpdateException e)
				{
					e.printStackTrace();
				}
			}

			return;
		}

		if (event.getSource() == this.testButton)
		{
			try
			{
				WebServiceManager webServiceManager = Application.getWebServiceManager();
				Server server = (Server) serverComboBox.getSelectedItem();
				webServiceManager.connect(
						server,
						this.useProxyCheckBox.isSelected(),
						this.proxyHostField.getText(),
						this.proxyPortField.getText(),
						this.proxyUserNameField.getText(),
						new String(this.proxyPasswordField.getPassword()),
						this.useSSLCheckBox.isSelected());
				String name = webServiceManager.test(this.userNameField.getText(), new String(this.passwordField.getPassword()));
				webServiceManager.disconnect();
				Application.getWindowManager().showInfo(Formatting.formatMessage(Application.getString("MSG_TEST_SUCCESSFUL"), name));
				CONNECTION_OK.setValue(true);
			}
			catch (WebServiceException e)
			{
				Application.getWindowManager().showError(e.getMessage());
			}

			return;
		}

		if (event.getSource() == this.wizardButton)
		{
			onCancel();
			this.windowManager.openWizard(new ConnectionWizard());
			return;
		}

		if (event.getSource() == this.useCollapseCheckBox)
		{
			this.openCollapsedCheckBox.setEnabled(this.useCollapseCheckBox.isSelected());
			return;
		}

		if (event.getSource() == this.useProxyCheckBox)
		{
			updateProxySettings();
			return;
		}
	}

	@Override
	public void dialogClosed(Dialog dialog)
	{
		// CreatorPickerDialog has closed
		Creator creator = this.creatorPickerDialog.getSelectedCreator();

		if (creator != null)
		{
			this.firstNameField.setText(Html.htmlToPlain(creator.getFirstName().getText()));
			this.middleInitialsField.setText(Html.htmlToPlain(creator.getMiddleInitials().getText()));
			this.lastNameField.setText(Html.htmlToPlain(creator.getLastName().getText()));
			this.creatorId = creator.getId();
		}

		if (!this.connectionOk && CONNECTION_OK.getBooleanValue())
		{
			// the connection was set up while the picker was open, so reload the server settings
			this.updateServerSettings();
		}
	}

/*===============================================================================================
 * private methods
 * --------------------------------------------------------------------------------------------
 */
	private void updateServerSettings()
	{
		this.userNameField.setText(Settings.getIMSUserName());
		this.passwordField.setText(Settings.getIMSPassword());
		this.saveLoginCheckBox.setSelected(!Application.isTrainingSession() && SAVE_IMS_LOGIN.getBooleanValue());
		this.saveLoginCheckBox.setEnabled(!Application.isTrainingSession());
		this.useSSLCheckBox.setSelected(USE_SSL.getBooleanValue());

		this.useProxyCheckBox.setSelected(USE_PROXY.getBooleanValue());
		this.proxyHostField.setText(Settings.Setting.PROXY_HOST.getStringValue());
		this.proxyPortField.setText(Settings.Setting.PROXY_PORT.getStringValue());
		this.proxyPortField.setDocumentFilter(new RevManDocumentFilter.StringFilter(0, 4));
		this.proxyUserNameField.setText(Settings.Setting.PROXY_USERNAME.getStringValue());
		this.proxyPasswordField.setText(Settings.getProxyPassword());
		updateProxySettings();
	}

	private void updateProxySettings()
	{
		this.proxyHostField.setEnabled(this.useProxyCheckBox.isSelected());
		this.proxyPortField.setEnabled(this.useProxyCheckBox.isSelected());
		this.proxyUserNameField.setEnabled(this.useProxyCheckBox.isSelected());
		this.proxyPasswordField.setEnabled(this.useProxyCheckBox.isSelected());
	}

	/*===============================================================================================
	 * Getters
	 * --------------------------------------------------------------------------------------------
	 */
	@Override
	protected String getHelpId()
	{
		return Help.OPTIONS_DIALOG_HELP_ID;
	}

	@Override
	public String[] getHandbookHelpId()
	{
		return (Help.HB_OPTIONS_DIALOG_HELP_ID != null) ? Help.HB_OPTIONS_DIALOG_HELP_ID : super.getHandbookHelpId();
	}

	/** Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		tabbedPane = new JTabbedPane();
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(4, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_GENERAL"), null, panel1, null);
		final Spacer spacer1 = new Spacer();
		panel1.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 4), -1, -1, false, false));
		panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_USERS_REAL_NAME"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JButton button1 = new JButton();
		chooseButton = button1;
		button1.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TTT_CHOOSE_PERSON"));
		$$$loadButtonText$$$(button1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_CHOOSE"));
		panel2.add(button1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel2.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 7, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final RevManTextField revManTextField1 = new RevManTextField();
		firstNameField = revManTextField1;
		panel3.add(revManTextField1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final RevManTextField revManTextField2 = new RevManTextField();
		lastNameField = revManTextField2;
		panel3.add(revManTextField2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label1 = new JLabel();
		$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FIRST_NAME"));
		panel3.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label2 = new JLabel();
		$$$loadLabelText$$$(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_LAST_NAME"));
		panel3.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label3 = new JLabel();
		$$$loadLabelText$$$(label3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_MIDDLE_INITIALS"));
		panel3.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final RevManTextField revManTextField3 = new RevManTextField();
		middleInitialsField = revManTextField3;
		panel3.add(revManTextField3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel4 = new JPanel();
		panel4.setLayout(new GridLayoutManager(7, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(panel4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_MISCELLANEOUS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JLabel label4 = new JLabel();
		$$$loadLabelText$$$(label4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_CHECK_FOR_UPDATES"));
		panel4.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JComboBox comboBox1 = new JComboBox();
		updateCheckComboBox = comboBox1;
		panel4.add(comboBox1, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox1 = new JCheckBox();
		verifyCheckOutCheckBox = checkBox1;
		$$$loadButtonText$$$(checkBox1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_VERIFY_CHECK_OUT"));
		panel4.add(checkBox1, new GridConstraints(2, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label5 = new JLabel();
		$$$loadLabelText$$$(label5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_UNDO_HISTORY_SIZE"));
		panel4.add(label5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JSpinner spinner1 = new JSpinner();
		undoHistorySizeSpinner = spinner1;
		panel4.add(spinner1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
		final JCheckBox checkBox2 = new JCheckBox();
		checkOutWarningCheckBox = checkBox2;
		$$$loadButtonText$$$(checkBox2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_CHECK_OUT_WARNING"));
		panel4.add(checkBox2, new GridConstraints(3, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox3 = new JCheckBox();
		validateFilesCheckBox = checkBox3;
		$$$loadButtonText$$$(checkBox3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_VALIDATE_FILES"));
		panel4.add(checkBox3, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer2 = new Spacer();
		panel4.add(spacer2, new GridConstraints(1, 2, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final Spacer spacer3 = new Spacer();
		panel4.add(spacer3, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final JCheckBox checkBox4 = new JCheckBox();
		macPrintFixCheckBox = checkBox4;
		$$$loadButtonText$$$(checkBox4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_MAC_PRINT_FIX"));
		panel4.add(checkBox4, new GridConstraints(5, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox5 = new JCheckBox();
		prefixReviewNameCheckBox = checkBox5;
		$$$loadButtonText$$$(checkBox5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_INCLUDE_REV_NO"));
		panel4.add(checkBox5, new GridConstraints(6, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel5 = new JPanel();
		panel5.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(panel5, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_USERMODE"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JCheckBox checkBox6 = new JCheckBox();
		nonTalrilixCheckBox = checkBox6;
		$$$loadButtonText$$$(checkBox6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_NON_TALRILIX_MODE"));
		panel5.add(checkBox6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer4 = new Spacer();
		panel5.add(spacer4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final JPanel panel6 = new JPanel();
		panel6.setLayout(new GridLayoutManager(4, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FILES"), null, panel6, null);
		final JPanel panel7 = new JPanel();
		panel7.setLayout(new GridLayoutManager(3, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel6.add(panel7, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel7.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_BACKUP"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JLabel label6 = new JLabel();
		$$$loadLabelText$$$(label6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_BACKUP_INTERVAL"));
		panel7.add(label6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JSpinner spinner2 = new JSpinner();
		backupIntervalSpinner = spinner2;
		panel7.add(spinner2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
		final JLabel label7 = new JLabel();
		Font label7Font = label7.getFont();
		label7.setFont(new Font(label7Font.getName(), label7Font.getStyle(), label7Font.getSize()));
		$$$loadLabelText$$$(label7, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_0_TO_SWITCH_OFF"));
		panel7.add(label7, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label8 = new JLabel();
		$$$loadLabelText$$$(label8, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_DAYS_TO_KEEP_BACKUPS"));
		panel7.add(label8, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label9 = new JLabel();
		$$$loadLabelText$$$(label9, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_BACKUP_DIRECTORY"));
		panel7.add(label9, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JSpinner spinner3 = new JSpinner();
		daysToKeepBackupsSpinner = spinner3;
		panel7.add(spinner3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
		final RevManTextField revManTextField4 = new RevManTextField();
		backupDirectoryTextField = revManTextField4;
		revManTextField4.setEditable(false);
		panel7.add(revManTextField4, new GridConstraints(2, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JButton button2 = new JButton();
		backupDirectoryButton = button2;
		button2.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ACT_OPEN"));
		button2.setText("");
		panel7.add(button2, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(22, 22), new Dimension(22, 22), new Dimension(22, 22)));
		final Spacer spacer5 = new Spacer();
		panel7.add(spacer5, new GridConstraints(0, 3, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final Spacer spacer6 = new Spacer();
		panel7.add(spacer6, new GridConstraints(1, 2, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final Spacer spacer7 = new Spacer();
		panel6.add(spacer7, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JPanel panel8 = new JPanel();
		panel8.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel6.add(panel8, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel8.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("MN_REOPEN"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JLabel label10 = new JLabel();
		$$$loadLabelText$$$(label10, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_RECENT_FILES_MAX"));
		panel8.add(label10, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label11 = new JLabel();
		recentCheckInsLabel = label11;
		$$$loadLabelText$$$(label11, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_RECENT_CHECK_INS_MAX"));
		panel8.add(label11, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JSpinner spinner4 = new JSpinner();
		recentFileMaxSpinner = spinner4;
		panel8.add(spinner4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
		final JSpinner spinner5 = new JSpinner();
		recentCheckInsMaxSpinner = spinner5;
		panel8.add(spinner5, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
		final JButton button3 = new JButton();
		recentFilesClearButton = button3;
		$$$loadButtonText$$$(button3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_CLEAR_HISTORY"));
		panel8.add(button3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JButton button4 = new JButton();
		recentCheckInsClearButton = button4;
		$$$loadButtonText$$$(button4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_CLEAR_HISTORY"));
		panel8.add(button4, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer8 = new Spacer();
		panel8.add(spacer8, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final Spacer spacer9 = new Spacer();
		panel8.add(spacer9, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final JPanel panel9 = new JPanel();
		panel9.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel6.add(panel9, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel9.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_WORKING_DIRECTORY"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JRadioButton radioButton1 = new JRadioButton();
		saveFileDirectoryRadioButton = radioButton1;
		$$$loadButtonText$$$(radioButton1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_SAVE_FILE_DIRECTORY"));
		panel9.add(radioButton1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JRadioButton radioButton2 = new JRadioButton();
		defaultDirectoryRadioButton = radioButton2;
		$$$loadButtonText$$$(radioButton2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_DEFAULT_DIRECTORY"));
		panel9.add(radioButton2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final RevManTextField revManTextField5 = new RevManTextField();
		fileDirectoryTextField = revManTextField5;
		revManTextField5.setEditable(false);
		panel9.add(revManTextField5, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JButton button5 = new JButton();
		fileDirectoryButton = button5;
		button5.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ACT_OPEN"));
		button5.setText("");
		panel9.add(button5, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(22, 22), new Dimension(22, 22), new Dimension(22, 22)));
		final JPanel panel10 = new JPanel();
		panel10.setLayout(new GridLayoutManager(7, 2, new Insets(6, 6, 6, 6), -1, -1, false, false));
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_INTERFACE"), null, panel10, null);
		final JLabel label12 = new JLabel();
		$$$loadLabelText$$$(label12, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_LOOK_AND_FEEL"));
		panel10.add(label12, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer10 = new Spacer();
		panel10.add(spacer10, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JComboBox comboBox2 = new JComboBox();
		lookAndFeelComboBox = comboBox2;
		panel10.add(comboBox2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label13 = new JLabel();
		$$$loadLabelText$$$(label13, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_STYLE_SHEET"));
		panel10.add(label13, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JComboBox comboBox3 = new JComboBox();
		styleSheetComboBox = comboBox3;
		panel10.add(comboBox3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label14 = new JLabel();
		$$$loadLabelText$$$(label14, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_LANGUAGE"));
		panel10.add(label14, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label15 = new JLabel();
		$$$loadLabelText$$$(label15, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_DATE_AND_TIME_STYLE"));
		panel10.add(label15, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JComboBox comboBox4 = new JComboBox();
		textLocaleComboBox = comboBox4;
		panel10.add(comboBox4, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JComboBox comboBox5 = new JComboBox();
		localeComboBox = comboBox5;
		panel10.add(comboBox5, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel11 = new JPanel();
		panel11.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel10.add(panel11, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel11.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_EXPAND_AND_COLLAPSE"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JCheckBox checkBox7 = new JCheckBox();
		useCollapseCheckBox = checkBox7;
		$$$loadButtonText$$$(checkBox7, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_USE_COLLAPSE"));
		panel11.add(checkBox7, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox8 = new JCheckBox();
		openCollapsedCheckBox = checkBox8;
		$$$loadButtonText$$$(checkBox8, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_OPEN_COLLAPSED"));
		panel11.add(checkBox8, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel12 = new JPanel();
		panel12.setLayout(new GridLayoutManager(4, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel10.add(panel12, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel12.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_MISCELLANEOUS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JCheckBox checkBox9 = new JCheckBox();
		showAddButtonsCheckBox = checkBox9;
		$$$loadButtonText$$$(checkBox9, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_SHOW_ADD_BUTTONS"));
		panel12.add(checkBox9, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox10 = new JCheckBox();
		distinguishUnpublishedCheckBox = checkBox10;
		$$$loadButtonText$$$(checkBox10, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_DISTINGUISH_UNPUBLISHED"));
		panel12.add(checkBox10, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox11 = new JCheckBox();
		twoClickRenameCheckBox = checkBox11;
		$$$loadButtonText$$$(checkBox11, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_TWO_CLICK_RENAME"));
		panel12.add(checkBox11, new GridConstraints(0, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox12 = new JCheckBox();
		showRobForstPlotsCheckBox = checkBox12;
		$$$loadButtonText$$$(checkBox12, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_SHOW_ROB_IN_FOREST_PLOTS"));
		panel12.add(checkBox12, new GridConstraints(1, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label16 = new JLabel();
		$$$loadLabelText$$$(label16, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_EXPANDED_TREE_LEVELS"));
		panel12.add(label16, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label17 = new JLabel();
		$$$loadLabelText$$$(label17, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TREE_FONT_SIZE"));
		panel12.add(label17, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JSpinner spinner6 = new JSpinner();
		expandedTreeLevelsSpinner = spinner6;
		panel12.add(spinner6, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
		final JSpinner spinner7 = new JSpinner();
		treeFontSizeSpinner = spinner7;
		panel12.add(spinner7, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(50, -1), null));
		final Spacer spacer11 = new Spacer();
		panel12.add(spacer11, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final JPanel panel13 = new JPanel();
		panel13.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel12.add(panel13, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final JLabel label18 = new JLabel();
		$$$loadLabelText$$$(label18, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_WELCOME_ONSTARTUP"));
		panel13.add(label18, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JComboBox comboBox6 = new JComboBox();
		cbmOnStartup = comboBox6;
		panel13.add(comboBox6, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox13 = new JCheckBox();
		studyCentricCheckBox = checkBox13;
		$$$loadButtonText$$$(checkBox13, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_USE_STUDY_CENTRIC_VIEW"));
		panel12.add(checkBox13, new GridConstraints(2, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel14 = new JPanel();
		panel14.setLayout(new GridLayoutManager(3, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_SPELL_CHECKING"), null, panel14, null);
		final JPanel panel15 = new JPanel();
		panel15.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
		panel14.add(panel15, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel15.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_DICTIONARIES"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JCheckBox checkBox14 = new JCheckBox();
		caDictCheckBox = checkBox14;
		$$$loadButtonText$$$(checkBox14, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIC_CA"));
		panel15.add(checkBox14, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox15 = new JCheckBox();
		usDictCheckBox = checkBox15;
		$$$loadButtonText$$$(checkBox15, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIC_US"));
		panel15.add(checkBox15, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox16 = new JCheckBox();
		ukDictCheckBox = checkBox16;
		$$$loadButtonText$$$(checkBox16, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIC_UK"));
		panel15.add(checkBox16, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox17 = new JCheckBox();
		ukMedDictCheckBox = checkBox17;
		$$$loadButtonText$$$(checkBox17, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIC_UK_MED"));
		panel15.add(checkBox17, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox18 = new JCheckBox();
		usMedDictCheckBox = checkBox18;
		$$$loadButtonText$$$(checkBox18, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIC_US_MED"));
		panel15.add(checkBox18, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox19 = new JCheckBox();
		correctDictCheckBox = checkBox19;
		$$$loadButtonText$$$(checkBox19, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIC_CORRECT"));
		panel15.add(checkBox19, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel16 = new JPanel();
		panel16.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel15.add(panel16, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel16.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JLabel label19 = new JLabel();
		$$$loadLabelText$$$(label19, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_USER_DICTIONARY_FILE"));
		panel16.add(label19, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final RevManTextField revManTextField6 = new RevManTextField();
		userDictField = revManTextField6;
		revManTextField6.setEditable(false);
		panel16.add(revManTextField6, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JButton button6 = new JButton();
		userDictButton = button6;
		button6.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ACT_OPEN"));
		button6.setText("");
		panel16.add(button6, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(22, 22), new Dimension(22, 22), new Dimension(22, 22)));
		final JButton button7 = new JButton();
		userDictOptionsButton = button7;
		button7.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ACT_OPTIONS"));
		button7.setText("");
		panel16.add(button7, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(22, 22), new Dimension(22, 22), new Dimension(22, 22)));
		final Spacer spacer12 = new Spacer();
		panel14.add(spacer12, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JPanel panel17 = new JPanel();
		panel17.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel14.add(panel17, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel17.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_OPTIONS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JCheckBox checkBox20 = new JCheckBox();
		ignoreCappedWordCheckBox = checkBox20;
		$$$loadButtonText$$$(checkBox20, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_IGNORE_CAPITALIZED_WORDS"));
		panel17.add(checkBox20, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox21 = new JCheckBox();
		ignoreProtectedCheckBox = checkBox21;
		$$$loadButtonText$$$(checkBox21, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_IGNORE_PROTECTED"));
		panel17.add(checkBox21, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox22 = new JCheckBox();
		ignoreAllCapsWordCheckBox = checkBox22;
		$$$loadButtonText$$$(checkBox22, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_IGNORE_ALL_CAPS_WORDS"));
		panel17.add(checkBox22, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox23 = new JCheckBox();
		ignoreNonAlphaWordCheckBox = checkBox23;
		$$$loadButtonText$$$(checkBox23, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_IGNORE_WORDS_WITH_NUMBERS"));
		panel17.add(checkBox23, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox24 = new JCheckBox();
		ignoreMixedCaseCheckBox = checkBox24;
		$$$loadButtonText$$$(checkBox24, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_IGNORE_MIXED_CASE_WORDS"));
		panel17.add(checkBox24, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox25 = new JCheckBox();
		suggestSplitWordsCheckBox = checkBox25;
		$$$loadButtonText$$$(checkBox25, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_SUGGEST_SPLIT_WORDS"));
		panel17.add(checkBox25, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox26 = new JCheckBox();
		caseSensitiveCheckBox = checkBox26;
		$$$loadButtonText$$$(checkBox26, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_CASE_SENSITIVE"));
		panel17.add(checkBox26, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox27 = new JCheckBox();
		reportDoubledWordCheckBox = checkBox27;
		$$$loadButtonText$$$(checkBox27, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_REPORT_DOUBLED_WORDS"));
		panel17.add(checkBox27, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox28 = new JCheckBox();
		ignoreDomainNamesCheckBox = checkBox28;
		$$$loadButtonText$$$(checkBox28, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SPL_IGNORE_DOMAIN_NAMES"));
		panel17.add(checkBox28, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel18 = new JPanel();
		panel18.setLayout(new GridLayoutManager(3, 2, new Insets(6, 6, 6, 6), -1, -1, false, false));
		tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_CONNECTION"), null, panel18, null);
		final Spacer spacer13 = new Spacer();
		panel18.add(spacer13, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JPanel panel19 = new JPanel();
		panel19.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel18.add(panel19, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel19.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_PROXY_SETTINGS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JCheckBox checkBox29 = new JCheckBox();
		useProxyCheckBox = checkBox29;
		$$$loadButtonText$$$(checkBox29, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_USE_PROXY"));
		panel19.add(checkBox29, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label20 = new JLabel();
		$$$loadLabelText$$$(label20, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_PROXY_HOST"));
		panel19.add(label20, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label21 = new JLabel();
		$$$loadLabelText$$$(label21, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_PROXY_POST"));
		panel19.add(label21, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label22 = new JLabel();
		$$$loadLabelText$$$(label22, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_PROXY_USERNAME"));
		panel19.add(label22, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label23 = new JLabel();
		$$$loadLabelText$$$(label23, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_PROXY_PASSWORD"));
		panel19.add(label23, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final RevManTextField revManTextField7 = new RevManTextField();
		proxyHostField = revManTextField7;
		panel19.add(revManTextField7, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final RevManTextField revManTextField8 = new RevManTextField();
		proxyPortField = revManTextField8;
		panel19.add(revManTextField8, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final RevManTextField revManTextField9 = new RevManTextField();
		proxyUserNameField = revManTextField9;
		panel19.add(revManTextField9, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final JPasswordField passwordField1 = new JPasswordField();
		proxyPasswordField = passwordField1;
		panel19.add(passwordField1, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		final JPanel panel20 = new JPanel();
		panel20.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel18.add(panel20, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 7, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel20.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JLabel label24 = new JLabel();
		$$$loadLabelText$$$(label24, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_SERVER"));
		panel20.add(label24, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JComboBox comboBox7 = new JComboBox();
		serverComboBox = comboBox7;
		panel20.add(comboBox7, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label25 = new JLabel();
		$$$loadLabelText$$$(label25, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_USER_NAME"));
		panel20.add(label25, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label26 = new JLabel();
		$$$loadLabelText$$$(label26, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_PASSWORD"));
		panel20.add(label26, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final RevManTextField revManTextField10 = new RevManTextField();
		userNameField = revManTextField10;
		panel20.add(revManTextField10, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPasswordField passwordField2 = new JPasswordField();
		passwordField = passwordField2;
		panel20.add(passwordField2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
		final JCheckBox checkBox30 = new JCheckBox();
		saveLoginCheckBox = checkBox30;
		$$$loadButtonText$$$(checkBox30, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_SAVE_LOGIN"));
		panel20.add(checkBox30, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JCheckBox checkBox31 = new JCheckBox();
		useSSLCheckBox = checkBox31;
		$$$loadButtonText$$$(checkBox31, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_USE_SSL"));
		panel20.add(checkBox31, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JPanel panel21 = new JPanel();
		panel21.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel18.add(panel21, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		panel21.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JButton button8 = new JButton();
		testButton = button8;
		$$$loadButtonText$$$(button8, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_TEST"));
		panel21.add(button8, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JButton button9 = new JButton();
		wizardButton = button9;
		$$$loadButtonText$$$(button9, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_WIZARD"));
		panel21.add(button9, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		label1.setLabelFor(revManTextField1);
		label2.setLabelFor(revManTextField2);
		label3.setLabelFor(revManTextField3);
		label4.setLabelFor(comboBox1);
		label5.setLabelFor(spinner1);
		label6.setLabelFor(spinner2);
		label8.setLabelFor(spinner3);
		label10.setLabelFor(spinner4);
		label11.setLabelFor(spinner5);
		label12.setLabelFor(comboBox2);
		label13.setLabelFor(comboBox3);
		label14.setLabelFor(comboBox4);
		label15.setLabelFor(comboBox5);
		label16.setLabelFor(spinner6);
		label17.setLabelFor(spinner7);
		label19.setLabelFor(revManTextField6);
		label20.setLabelFor(revManTextField7);
		label21.setLabelFor(revManTextField8);
		label22.setLabelFor(revManTextField9);
		label23.setLabelFor(passwordField1);
		label24.setLabelFor(comboBox7);
		label25.setLabelFor(revManTextField10);
		label26.setLabelFor(passwordField2);
		final ButtonGroup buttonGroup;
		buttonGroup = new ButtonGroup();
		buttonGroup.add(radioButton1);
		buttonGroup.add(radioButton2);
	}

	/** @noinspection ALL */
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

	/** @noinspection ALL */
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

	/** @noinspection ALL */
	@Override
	public JComponent $$$getRootComponent$$$() {
		return tabbedPane;
	}
}
