package org.talrilix.revman5.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.FlexibleReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.MethodologyReview;
import org.talrilix.revman5.document.review.RevMan4InterventionReview;
import org.talrilix.revman5.document.review.RevMan4InterventionVFPReview;
import org.talrilix.revman5.document.review.RevMan4MethodologyReview;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.exception.UnsupportedDocumentTypeException;
import org.talrilix.revman5.gui.component.RevManDateChooser;
import org.talrilix.revman5.utility.RevManThread;
import org.talrilix.revman5.utility.Zip;

/**
 * Manages the creating, opening, closing, saving and backup of documents.
 */
public class DocumentManager implements ActionListener {

	public static final String XML_EXTENSION = ".xml";
	public static final String R4X_EXTENSION = ".r4x";
	public static final String RM4_EXTENSION = ".rm4";
	public static final String RM5_EXTENSION = ".rm5";
	public static final String PNG_EXTENSION = ".png";
	public static final String JPG_EXTENSION = ".jpg";
	public static final String SVG_EXTENSION = ".svg";
	public static final String HTM_EXTENSION = ".htm";
	public static final String HTML_EXTENSION = ".html";
	public static final String TXT_EXTENSION = ".txt";
	public static final String CSS_EXTENSION = ".css";
	public static final String TLX_EXTENSION = ".tlx";
	public static final String CSV_EXTENSION = ".csv";
	public static final String EMF_EXTENSION = ".emf";
	public static final String EPS_EXTENSION = ".eps";
	public static final String PDF_EXTENSION = ".pdf";
	public static final String SWF_EXTENSION = ".swf";
	public static final String SOF_EXTENSION = ".sof";

	private static final String BACKUP_FILE_NAME_PREFIX = "backup";
	private static final int MILLISECONDS_PER_MINUTE = 60000;
	private static final int MILLISECONDS_PER_DAY = 86400 * 1000;

	public static class ExtensionFileFilter extends FileFilter {
		String[] extensions;
		private String description;

		public ExtensionFileFilter(String[] extensions, String description) {
			this.extensions = extensions;
			this.description = description;
			// Builds e.g. "RevMan files (*.rm5, *.xml)" from the base text and the list.
			if (extensions.length > 0) {
				this.description += " (";
				for (int i = 0; i < extensions.length; i++) {
					this.description += "*" + extensions[i];
					if (i < extensions.length - 1) {
						this.description += ", ";
					}
				}
				this.description += ")";
			}
		}

		public boolean accept(File f) {
			if (f != null) {
				if (f.isDirectory()) {
					return true;
				}
				// Matching is on the lower-cased full path, so "REVIEW.RM5" is accepted;
				// directories always pass so the chooser can navigate.
				String extension = f.getPath();
				if (extension != null) {
					extension = extension.toLowerCase();
					for (String value : extensions) {
						if (extension.endsWith(value)) {
							return true;
						}

					}
					return false;
				}
			}
			return false;
		}

		public String[] getExtensions() {
			return extensions;
		}

		/**
		 * The first extension is the default one; an empty list would throw here.
		 */
		public String getExtension() {
			return extensions[0];
		}

		public String getDescription() {
			return description;
		}
	}

	public static class RevManFileFilter extends ExtensionFileFilter {
		public RevManFileFilter() {
			// .rm4 is offered only when RevMan 4 files are allowed, matching the check when such a
			// file is opened.
			super(Application.ALLOW_RM4 ? new String[]{RM5_EXTENSION, RM4_EXTENSION, R4X_EXTENSION, XML_EXTENSION} : new String[]{RM5_EXTENSION, R4X_EXTENSION, XML_EXTENSION}, Application.getString("REVMAN_FILES"));
		}
	}

	public static class RevMan5FileFilter extends ExtensionFileFilter {
		public RevMan5FileFilter() {
			super(new String[]{RM5_EXTENSION}, Application.getString("REVMAN_FILES"));
		}
	}

	public static class ImageFileFilter extends ExtensionFileFilter {
		public ImageFileFilter() {
			super(new String[]{PNG_EXTENSION, JPG_EXTENSION}, Application.getString("IMAGE_FILES"));
		}
	}

	public static class TextFileFilter extends ExtensionFileFilter {
		public TextFileFilter() {
			super(new String[]{TXT_EXTENSION}, Application.getString("TEXT_FILES"));
		}
	}

	public static class HtmlFileFilter extends ExtensionFileFilter {
		public HtmlFileFilter() {
			super(new String[]{HTM_EXTENSION, HTML_EXTENSION}, Application.getString("HTML_FILES"));
		}
	}

	public static class XmlFileFilter extends ExtensionFileFilter {
		public XmlFileFilter() {
			super(new String[]{XML_EXTENSION}, Application.getString("XML_FILES"));
		}
	}

	public static class XmlTextFileFilter extends ExtensionFileFilter {
		public XmlTextFileFilter() {
			super(new String[]{XML_EXTENSION, TXT_EXTENSION}, Application.getString("XMLTXT_FILES"));
		}
	}

	public static class DictionaryFileFilter extends ExtensionFileFilter {
		public DictionaryFileFilter() {
			super(new String[]{TLX_EXTENSION}, Application.getString("DICTIONARY_FILES"));
		}
	}

	public static class CommaSeparatedFileFilter extends ExtensionFileFilter {
		public CommaSeparatedFileFilter() {
			super(new String[]{CSV_EXTENSION}, Application.getString("CSV_FILES"));
		}
	}

	public static class PngFileFilter extends ExtensionFileFilter {
		public PngFileFilter() {
			super(new String[]{PNG_EXTENSION}, Application.getString("PNG_FILES"));
		}
	}

	public static class JpgFileFilter extends ExtensionFileFilter {
		public JpgFileFilter() {
			super(new String[]{JPG_EXTENSION}, Application.getString("JPG_FILES"));
		}
	}

	public static class EmfFileFilter extends ExtensionFileFilter {
		public EmfFileFilter() {
			super(new String[]{EMF_EXTENSION}, Application.getString("EMF_FILES"));
		}
	}

	public static class SvgFileFilter extends ExtensionFileFilter {
		public SvgFileFilter() {
			super(new String[]{SVG_EXTENSION}, Application.getString("SVG_FILES"));
		}
	}

	public static class EpsFileFilter extends ExtensionFileFilter {
		public EpsFileFilter() {
			super(new String[]{EPS_EXTENSION}, Application.getString("EPS_FILES"));
		}
	}

	public static class PdfFileFilter extends ExtensionFileFilter {
		public PdfFileFilter() {
			super(new String[]{PDF_EXTENSION}, Application.getString("PDF_FILES"));
		}
	}

	public static class SwfFileFilter extends ExtensionFileFilter {
		public SwfFileFilter() {
			super(new String[]{SWF_EXTENSION}, Application.getString("SWF_FILES"));
		}
	}

	public static class SofFileFilter extends ExtensionFileFilter {
		public SofFileFilter() {
			super(new String[]{SOF_EXTENSION, XML_EXTENSION}, Application.getString("SOF_FILES"));
		}
	}

	public static class BackupFileFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			// Recognises files made by backup(), whose names start with the prefix and end with
			// .rm5.
			return name != null && name.startsWith(BACKUP_FILE_NAME_PREFIX) && name.endsWith(RM5_EXTENSION);
		}
	}

	public static class RevManNotBackupFileFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			return name != null && !name.startsWith(BACKUP_FILE_NAME_PREFIX) && name.endsWith(RM5_EXTENSION);
		}
	}

	/**
	 * Interface which should be implemented by classes wishing to listen for document opening and closing.
	 */
	public interface DocumentManagerListener extends EventListener {
		/**
		 * Invoked when a document is opened.
		 * @param document The document that has been opened.
		 */
		public void documentOpened(Document document);

		/**
		 * Invoked when a document is closed.
		 * @param document The document that has been closed.
		 */
		public void documentClosed(Document document);
	}

	private Vector<Document> documents = new Vector<Document>();
	private HashMap<Document, Vector<File>> tempFiles = new HashMap<Document, Vector<File>>();
	private HashSet<DocumentManagerListener> listeners = new HashSet<DocumentManagerListener>();
	private Timer backupTimer;

	public DocumentManager() {
		setBackupInterval();
	}

	public void setBackupInterval() {
		if (backupTimer != null) {
			backupTimer.stop();
		}
		// The setting is in minutes; for example 10 gives a 600000 ms timer. Zero or a negative
		// value leaves no timer running, and any earlier timer is always stopped first.
		int interval = Settings.Setting.BACKUP_INTERVAL.getIntValue() * MILLISECONDS_PER_MINUTE;
		if (interval > 0) {
			backupTimer = new Timer(interval, this);
			backupTimer.start();
		}
	}

	/**
	 * Backup timer callback.
	 */
	public void actionPerformed(ActionEvent e) {
		Thread backupThread = new RevManThread(new Runnable() {
			public void run() {
				// Iterates over a copy because this runs on a background thread while documents
				// may be opened or closed on the UI thread.
				for (Document document : (Vector<Document>) documents.clone()) {
					if (document.isModified()) {
						backup(document);
					}
				}
			}
		}, "Backup");
		backupThread.start();
	}

	/**
	 * Creates new document without a file
	 */
	public Document newDocument(Document.DocumentType documentType, String subType, boolean created) {
		Document document = null;

		switch (documentType) {
		case INTERVENTION:
			document = new InterventionReview(created);
			break;
		case METHODOLOGY:
			document = new MethodologyReview(created);
			break;
		case DIAGNOSTIC:
			document = new DiagnosticReview(created);
			break;
		case UMBRELLA:
			document = new UmbrellaReview(created);
			break;
		case FLEXIBLE:
			document = new FlexibleReview(created, subType);
			break;
		}
		// notify listeners
		if (document != null) {
			// set validation state
			if (Settings.getValidate()) {
				document.setValidation(true);
			}
			documents.add(document);
			notifyOpened(document);
		}
		// release unused memory
		Application.gc();
		// return document object
		return document;
	}

	/**
	 * Creates Document object, document is stored in the specifed file
	 * @param file The file to open
	 * @throws IOException
	 * @throws UnsupportedDocumentTypeException
	 * @throws ParseException
	 */
	public Document openDocument(File file) throws IOException, UnsupportedDocumentTypeException, ParseException {
		// Returns null without reading the file when a document with the same path is already
		// open, so callers must treat null as "already open" rather than as failure.
		if (!isFileOpen(file)) {
			// load file content
			byte[] buffer = loadFile(file);
			if (buffer.length > 0) {
				// check for compressed revman files
				if (buffer.length > 3 && buffer[0] == 0x50 && buffer[1] == 0x4b && buffer[2] == 0x03 && buffer[3] == 0x04) {
					try {
						String[] fileNames = Zip.getFileNames(buffer);
						if (fileNames.length == 1) {
							buffer = Zip.unzip(buffer, fileNames[0]);
						}
					} catch (IOException e) {
						e.printStackTrace();
						throw new UnsupportedDocumentTypeException(Document.DocumentType.GENERIC);
					}
				}
				return openDocument(buffer, file);
			} else {
				throw new IOException(Application.getString("ERR_FILE_IS_EMPTY"));
			}
		} else {
			return null;
		}
	}

	/**
	 * Creates Document object from byte array
	 * @param buffer byte array containing document data
	 * @throws UnsupportedDocumentTypeException
	 * @throws ParseException
	 */
	public Document openDocument(byte[] buffer, File file) throws UnsupportedDocumentTypeException, ParseException {
		Document document = null;

		// determine document type
		Document.DocumentType documentType = determineDocumentType(file != null ? file.getName() : null, buffer);
		if (documentType != null) {
			// create document
			switch (documentType) {
			case INTERVENTION:
				document = new InterventionReview(file);
				break;
			case METHODOLOGY:
				document = new MethodologyReview(file);
				break;
			case DIAGNOSTIC:
				document = new DiagnosticReview(file);
				break;
			case UMBRELLA:
				document = new UmbrellaReview(file);
				break;
			case FLEXIBLE:
				document = new FlexibleReview(file);
				break;
			case INTERVENTION4:
				document = new RevMan4InterventionReview(file);
				break;
			case METHODOLOGY4:
				document = new RevMan4MethodologyReview(file);
				break;
			case INTERVENTION4_VFP:
				// only supported when ALLOW_RM4 is set
				if (Application.ALLOW_RM4) {
					document = new RevMan4InterventionVFPReview(file);
				} else {
					throw new UnsupportedDocumentTypeException(documentType);
				}
				break;
			case GENERIC:
				throw new UnsupportedDocumentTypeException(documentType);
			}
		}
		// notify listeners
		if (document != null) {
			// turn validation off for speedup
			boolean validate = Settings.getValidate();
			// Global validation is switched off only for the duration of the parse and restored
			// afterwards; the document's own validation flag is set only after parsing, so parsing
			// does not trigger per-edit validation.
			if (validate) {
				Settings.setValidate(false);
			}
			try {
				// parse file
				document.parse(buffer, Settings.Setting.VALIDATE_FILES.getBooleanValue());
			} finally {
				// turn validation back on
				if (validate) {
					Settings.setValidate(true);
				}
			}
			if (validate) {
				document.setValidation(true);
			}
			// collapse document sections
			document.collapseSections();
			documents.add(document);
			// add file to recent file list
			if (file != null) {
				Settings.addRecentFile(file.getPath());
			}
			notifyOpened(document);
		}
		// release unused memory
		Application.gc();
		// return document object
		return document;
	}

	/**
	 * Saves the specified document in the revman file format
	 * @param document
	 * @throws IOException
	 * @throws SerializeException
	 */
	public String saveDocument(Document document) throws SerializeException, IOException {
		File file = document.getFile();
		if (file != null) {
			// serialize document
			byte[] buffer = document.serialize(Settings.Setting.VALIDATE_SAVED_FILES.getBooleanValue());
			// get document report
			String documentReport = document.getReport();
			// save if there is no serious errors
			if (documentReport == null) {
				// write file only if there is no errors
				saveFile(buffer, file);
				document.setModified(false);
			}
			// return validation report
			return documentReport;
		} else {
			throw new IOException();
		}
	}

	/**
	 * Saves the specified document under the name and location specified by the file parameter
	 * @param document
	 * @param file
	 * @throws IOException
	 * @throws SerializeException
	 */
	public String saveDocumentAs(Document document, File file) throws SerializeException, IOException {
		if (file != null) {
			// set document modified to ensure it's serialized
			if (!document.isModified()) {
				document.setModified(true);
			}
			// write file 
			saveFile(document.serialize(Settings.Setting.VALIDATE_SAVED_FILES.getBooleanValue()), file);
			// set document file
			document.setFile(file);
			// clear status flags
			document.setModified(false);
			// Save As turns a created or checked-out document into an ordinary file-backed one.
			document.setCreated(false);
			document.setCheckedOut(false);
			// add to recent file list
			Settings.addRecentFile(file.getPath());
			// return report
			return document.getReport();
		} else {
			throw new IOException();
		}
	}

	/**
	 * Backups the document
	 * @param document
	 */
	public boolean backup(Document document) {
		try {
			File backupFile = document.getBackupFile();
			// create backup file
			if (backupFile == null || isFileOpen(backupFile) || !backupFile.canWrite()) {
				// discard previous backup file
				if (backupFile != null) {
					document.setBackupFile(null);
					Settings.removeBackupFile(backupFile);
				}
				File backupDirectory = new File(Settings.Setting.BACKUP_DIRECTORY.getStringValue());
				// check backup directory
				if (!backupDirectory.isDirectory() || !backupDirectory.canWrite()) {
					backupDirectory = new File(Application.TEMP_DIR);
					Settings.Setting.BACKUP_DIRECTORY.setValue(Application.TEMP_DIR);
				}
				try {
					backupFile = File.createTempFile(BACKUP_FILE_NAME_PREFIX, RM5_EXTENSION, backupDirectory);
				} catch (IOException e1) {
					backupDirectory = new File(Application.TEMP_DIR);
					Settings.Setting.BACKUP_DIRECTORY.setValue(Application.TEMP_DIR);
					backupFile = File.createTempFile(BACKUP_FILE_NAME_PREFIX, RM5_EXTENSION, backupDirectory);
				}
			}
			// save backup file
			if (backupFile != null) {
				// Serialised without validation so a timed backup is never blocked by validation
				// errors.
				saveFile(document.serialize(false), backupFile);
				document.setBackupFile(backupFile);
				Settings.addBackupFile(backupFile);
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			document.setBackupFile(null);
			return false;
		} catch (SerializeException e) {
			return false;
		}
	}

	/**
	 * Closes document
	 * @param document The document to close.
	 */
	public void closeDocument(Document document) {
		// reset text controller buffers
		Application.getTextControlManager().reset();
		// remove component from focus reference
		Application.getWindowManager().setFocusedComponent(null);
		// discard undo history
		Application.getUndoManager().discardUndoableEdits(document);
		// discard navigation history
		Application.getNavigationManager().discardHistory(document);
		// update clip board
		Application.getClipboardManager().removeDocumentSections(document);
		// remove backup file
		File backupFile = document.getBackupFile();
		if (backupFile != null) {
			// delete backup file if days to keep back up is zero
			if (Settings.Setting.DAYS_TO_KEEP_BACKUPS.getIntValue() == 0) {
				backupFile.delete();
			}
			Settings.removeBackupFile(backupFile);
		}
		// delete temp files
		deleteTempFiles(document);
		// release date chooser instances
		RevManDateChooser.releaseInstances(document);
		// turn document validation off
		if (Settings.getValidate()) {
			document.setValidation(false);
		}
		// clean up document
		document.cleanup();
		// remove document from list 
		documents.remove(document);
		// release unused memory
		Application.gc();
		// trigger document closed event
		notifyClosed(document);
	}

	/**
	 * Returns a document list
	 * @return A list of currently opened documentes.
	 */
	public Vector<Document> getDocuments() {
		return documents;
	}

	/**
	 * Determines RevMan file type from it's XML data.
	 * @param buffer The XML data.
	 * @return The type of the document that the data represents.
	 */
	private Document.DocumentType determineDocumentType(String filename, byte[] buffer) {
		String find;
		String header = new String(buffer);
		// Detection is a plain substring search over the whole decoded buffer, so a matching TYPE
		// attribute anywhere in the text decides the type, and the checks run in the order shown,
		// first match winning.
		if (header.length() >= 5 && "<?xml".equals(header.substring(0, 5).toLowerCase())) {
			find = "TALRILIX_REVIEW";
			if (header.indexOf(find) != -1) {
				// Find out which version of RevMan document belongs too
				find = "REVMAN_VERSION=\"5\"";
				if (header.indexOf(find) != -1) {
					// Check if it's intervention review
					find = "TYPE=\"" + Document.DocumentType.INTERVENTION.name() + "\"";
					if (header.indexOf(find) != -1) {
						return Document.DocumentType.INTERVENTION;
					}
					// Check if it's diagnostic review
					find = "TYPE=\"" + Document.DocumentType.DIAGNOSTIC.name() + "\"";
					if (header.indexOf(find) != -1) {
						return Document.DocumentType.DIAGNOSTIC;
					}
					// Check if it's methodology review
					find = "TYPE=\"" + Document.DocumentType.METHODOLOGY.name() + "\"";
					if (header.indexOf(find) != -1) {
						return Document.DocumentType.METHODOLOGY;
					}
					// Check if it's umbrella review
					find = "TYPE=\"" + Document.DocumentType.UMBRELLA.name() + "\"";
					if (header.indexOf(find) != -1) {
						return Document.DocumentType.UMBRELLA;
					}
					// Check if it's flexible review
					find = "TYPE=\"" + Document.DocumentType.FLEXIBLE.name() + "\"";
					if (header.indexOf(find) != -1) {
						return Document.DocumentType.FLEXIBLE;
					}
				} else {
					find = "REVMAN_VERSION=\"4\"";
					if (header.indexOf(find) != -1) {
						// Check if it's methodology review
						find = "TYPE=\"" + Document.DocumentType.METHODOLOGY.name() + "\"";
						if (header.indexOf(find) != -1) {
							return Document.DocumentType.METHODOLOGY4;
						} else {
							// any other RevMan 4 document is treated as intervention review
							return Document.DocumentType.INTERVENTION4;
						}
					}
				}
			}
		} else if (filename != null && filename.toLowerCase().endsWith(RM4_EXTENSION) || header.startsWith("PK") && Zip.containsFile(buffer, "reviews.dbf")) {
			return Document.DocumentType.INTERVENTION4_VFP;
		}
		// XML without the review marker, a version 5 review with an unknown TYPE, or an
		// unrecognised version all end up generic, which the caller rejects.
		return Document.DocumentType.GENERIC;
	}

	/**
	 * Adds temporary file to document.
	 * @param document The document.
	 * @param file The file.
	 */
	public void addTempFile(Document document, File file) {
		Vector<File> documentTempFiles = tempFiles.get(document);
		if (documentTempFiles == null) {
			documentTempFiles = new Vector<File>();
			tempFiles.put(document, documentTempFiles);
		}
		documentTempFiles.add(file);
	}

	/**
	 * Deletes temporary files from document.
	 * @param document The document.
	 */
	public void deleteTempFiles(Document document) {
		Vector<File> files = tempFiles.get(document);
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
			tempFiles.remove(document);
		}
	}

	/**
	 * Tests if file is open in memory.
	 * @param file The file to look for.
	 * @return True if a document with the same path is open.
	 */
	private boolean isFileOpen(File file) {
		for (Document document : documents) {
			if (document.getFile() != null && file != null && document.getFile().getPath().equals(file.getPath())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies file.
	 * @param source The source file.
	 * @param destination The destination file.
	 */
	public static void copyFile(File source, File destination) throws IOException {
		byte[] buffer = loadFile(source);
		saveFile(buffer, destination);
	}

	/**
	 * Loads text file taking into account byte-order mark.
	 */
	public static String loadTextFile(File file) throws IOException {
		byte[] buffer = loadFile(file);
		// A byte-order mark selects the charset and is stripped; without one the platform default
		// charset is used.
		if (buffer.length >= 2 && buffer[0] == (byte) 0xff && buffer[1] == (byte) 0xfe) {
			// UTF-16LE 
			return new String(getSubArray(buffer, 2), "UTF-16LE");
		} else if (buffer.length >= 2 && buffer[0] == (byte) 0xfe && buffer[1] == (byte) 0xff) {
			// UTF-16BE
			return new String(getSubArray(buffer, 2), "UTF-16BE");
		} else if (buffer.length >= 3 && buffer[0] == (byte) 0xef && buffer[1] == (byte) 0xbb && buffer[2] == (byte) 0xbf) {
			// UTF-8
			return new String(getSubArray(buffer, 3), "UTF-8");
		} else {
			return new String(buffer);
		}
	}

	/**
	 * Crops byte array.
	 * @param array The byte array.
	 * @param index The index from which to crop.
	 */
	private static byte[] getSubArray(byte[] array, int index) {
		byte[] result = new byte[array.length - index];
		System.arraycopy(array, index, result, 0, array.length - index);
		return result;
	}

	/**
	 * Loads file in byte array.
	 * @param file The file.
	 * @return The byte array.
	 */
	public static byte[] loadFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		// The file length is cast to int, and a single read call is assumed to fill the whole
		// array.
		byte[] result = new byte[(int) file.length()];
		try {
			in.read(result);
		} catch (IOException e) {
			throw e;
		} finally {
			in.close();
		}
		return result;
	}

	/**
	 * Takes care of writting BOM when needed.
	 * @param buffer The buffer.
	 * @param file The file.
	 */
	public static void saveFile(String buffer, File file, String encoding) throws IOException {
		// Writes the matching byte-order mark before the encoded text, mirroring loadTextFile;
		// other encodings use the platform default with no mark.
		if ("UTF-16LE".equals(encoding)) {
			// UTF-16LE
			byte[] encoded = buffer.getBytes("UTF-16LE");
			byte[] array = new byte[encoded.length + 2];
			array[0] = (byte) 0xff;
			array[1] = (byte) 0xfe;
			System.arraycopy(encoded, 0, array, 2, encoded.length);
			saveFile(array, file);
		} else if ("UTF-16BE".equals(encoding)) {
			// UTF-16BE
			byte[] encoded = buffer.getBytes("UTF-16BE");
			byte[] array = new byte[encoded.length + 2];
			array[0] = (byte) 0xfe;
			array[1] = (byte) 0xff;
			System.arraycopy(encoded, 0, array, 2, encoded.length);
			saveFile(array, file);
		} else if ("UTF-8".equals(encoding)) {
			// UTF-8
			byte[] encoded = buffer.getBytes("UTF-8");
			byte[] array = new byte[encoded.length + 3];
			array[0] = (byte) 0xef;
			array[1] = (byte) 0xbb;
			array[2] = (byte) 0xbf;
			System.arraycopy(encoded, 0, array, 3, encoded.length);
			saveFile(array, file);
		} else {
			// normal write
			saveFile(buffer.getBytes(), file);
		}
	}

	/**
	 * Creates file.
	 * @param buffer Byte buffer.
	 * @param file The file.
	 * @throws IOException
	 */
	public static void saveFile(byte[] buffer, File file) throws IOException {
		// The stream is opened, and the file truncated, before the null check, and it is not
		// closed when buffer is null.
		FileOutputStream out = new FileOutputStream(file);
		if (buffer != null) {
			try {
				out.write(buffer);
			} finally {
				out.close();
			}
		} else {
			throw new IOException("Error creating file...");
		}
	}

	/**
	 * Returns the extension of the file name.
	 * @param filename The name of the file.
	 * @return The extension of the file, or null if the file has no extension.
	 */
	public static String getExtension(String filename) {
		if (filename != null) {
			int pos = filename.lastIndexOf('.');
			// Only a dot within the last nine characters counts as an extension, so "a.b/longname"
			// gives null rather than a directory part.
			if (pos != -1 && pos > filename.length() - 10) {
				return filename.substring(pos).toLowerCase();
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Adds a DocumentManagerListener
	 * @param listener The listener.
	 */
	public void addDocumentManagerListener(DocumentManagerListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a DocumentManagerListener
	 * @param listener The listener.
	 */
	public void removeDocumentManagerListener(DocumentManagerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Notifies all listeners that document has been opened. 
	 * @param document
	 */
	private void notifyOpened(final Document document) {
		// Posted to the event thread, so listeners run after the open call has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (DocumentManagerListener listener : listeners) {
					listener.documentOpened(document);
				}
			}
		});
	}

	/**
	 * Notifies all listeners that document has been closed. 
	 * @param document
	 */
	private void notifyClosed(Document document) {
		for (DocumentManagerListener listener : listeners) {
			listener.documentClosed(document);
		}
	}

	/**
	 * To be called when Revman shuts down.
	 */
	public void shutdown() {
		File backupDirectory = new File(Settings.Setting.BACKUP_DIRECTORY.getStringValue());
		if (backupDirectory.isDirectory() && backupDirectory.canWrite()) {
			int maxAge = Settings.Setting.DAYS_TO_KEEP_BACKUPS.getIntValue();
			long now = System.currentTimeMillis();
			// delete old backup files
			File[] files = backupDirectory.listFiles(new BackupFileFilter());
			if (files != null) {
				for (File file : files) {
					// Age in whole days, truncated; for example a file modified 36 hours ago has
					// age 1. With a keep period of 0 every backup not in the recent list is
					// deleted.
					long age = (now - file.lastModified()) / MILLISECONDS_PER_DAY;
					if (age >= maxAge && !Settings.isRecentFile(file.getPath())) {
						file.delete();
					}
				}
			}
		}
	}
}
