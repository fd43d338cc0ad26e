package org.talrilix.revman5.utility.spelling;

import com.wintertree.ssce.CompressedLexicon;
import com.wintertree.ssce.FileFormatException;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.ParameterException;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.ssce.TypographicalComparator;
import com.wintertree.ssce.UnsupportedException;
import com.wintertree.ssce.WordComparator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Settings;

/**
 * The lexicons and options are read from Settings only in the constructor, so setting changes
 * affect only sessions created afterwards.
 */
public class RevManSpellingSession extends SpellingSession {

	// User dictionary file
	public static final String USER_DICTIONARY_FILE = "userdic.tlx";
	
	// Constants for max suggestions and min suggestion depth
	private static final int MAX_SUGGESTIONS = 10;
	private static final int MIN_SUGGESTION_DEPTH = 30;
	/**
	 * These caches are shared by all sessions. Each file is loaded at most once and stays in
	 * memory even if its setting is later turned off.
	 */
	private static FileTextLexicon ukFileDict=null;
	private static CompressedLexicon ukCompDict=null;
	private static FileTextLexicon usFileDict=null;
	private static CompressedLexicon usCompDict=null;
	private static FileTextLexicon caFileDict=null;
	private static CompressedLexicon caCompDict=null;
	private static FileTextLexicon ukMedFileDict=null;
	private static CompressedLexicon ukMedCompDict=null;
	private static FileTextLexicon usMedFileDict=null;
	private static CompressedLexicon usMedCompDict=null;
	private static FileTextLexicon correctFileDict=null;
	private static FileTextLexicon userFileDict=null;
	
	/**
	 * A single comparator instance is shared by all sessions.
	 */
	private static WordComparator comparator = new TypographicalComparator ();


	// A temporary in-memory dictionary for each session
	private static MemTextLexicon tempDict = new MemTextLexicon ();

	static {
		// License key placeholder
		LicenseKey.setKey (0);
	}

	public RevManSpellingSession() {
		// Load the lexicons
		// Since a Lexicon can be a FileTextLexicon or CompressedLexicon,
		// use ArrayList to maintain the current array of lexicons used
		// in this session
		ArrayList lexicons = new ArrayList ();
	    // Any exception stops loading the remaining lexicons, including the temporary one.
	    // Lexicons added before the failure are still installed below.
	    try {
	    	FileTextLexicon[] userLexicons = getUserLexicons();
	    	// This is null when the user file could not be created or loaded, and the session then
	    	// runs without a user dictionary.
	    	if (userLexicons != null)
	    		// The first element in the list is the user dictionary
	    		// Only one user dictionary is allowed
	    		lexicons.add (userLexicons[0]);
	    	// The user dictionary stays first in the array. The others follow in this fixed order,
	    	// and each enabled setting adds its text and compressed pair.
	    	if (Settings.Setting.SPELLING_UK_DICT.getBooleanValue()) {
	    		if (ukFileDict==null) ukFileDict=new FileTextLexicon ("lex/sscebr.tlx");
	    		lexicons.add (ukFileDict);
	    		if (ukCompDict==null) ukCompDict=new CompressedLexicon ("lex/sscebr2.clx");
	    		lexicons.add (ukCompDict);
	    	}
    		if (Settings.Setting.SPELLING_US_DICT.getBooleanValue()) {
    			if (usFileDict==null) usFileDict=new FileTextLexicon ("lex/ssceam.tlx");
    			lexicons.add (usFileDict);
    			if (usCompDict==null) usCompDict=new CompressedLexicon ("lex/ssceam2.clx");
    			lexicons.add (usCompDict);
    		}
    	    if (Settings.Setting.SPELLING_CA_DICT.getBooleanValue()) {
    	    	if (caFileDict==null) caFileDict=new FileTextLexicon ("lex/ssceca.tlx");
    	    	lexicons.add (caFileDict);
    	    	if (caCompDict==null) caCompDict=new CompressedLexicon ("lex/ssceca2.clx");
    	    	lexicons.add (caCompDict);
    	    }
    	    if (Settings.Setting.SPELLING_UK_MED_DICT.getBooleanValue()) {
    	    	if (ukMedFileDict==null) ukMedFileDict=new FileTextLexicon ("lex/sscemb.tlx");
    	    	lexicons.add (ukMedFileDict);
    	    	if (ukMedCompDict==null) ukMedCompDict=new CompressedLexicon ("lex/sscemb2.clx");
    	    	lexicons.add (ukMedCompDict);
    	    }
    	    if (Settings.Setting.SPELLING_US_MED_DICT.getBooleanValue()) {
    	    	if (usMedFileDict==null) usMedFileDict=new FileTextLexicon ("lex/sscema.tlx");
    	    	lexicons.add (usMedFileDict);
    	    	if (usMedCompDict==null) usMedCompDict=new CompressedLexicon ("lex/sscema2.clx");
    	    	lexicons.add (usMedCompDict);
    	    }
    	    if (Settings.Setting.SPELLING_CORRECT_DICT.getBooleanValue()) {
    	    	if (correctFileDict==null) correctFileDict=new FileTextLexicon ("lex/correct.tlx");
    	    	lexicons.add (correctFileDict);
    	    }
    	    // Add the temporary dictionary
    	    lexicons.add (getTempLexicon());
	    }
	    catch (FileFormatException ffex) { ffex.printStackTrace(); }
	    catch (LexiconUpdateException luex) { luex.printStackTrace(); }
	    catch (IOException ioex) { ioex.printStackTrace(); }
	    catch (ParameterException pex) { pex.printStackTrace(); }
	    catch (UnsupportedException uex) { uex.printStackTrace(); }

	    // Set the lexicons
	    setLexicons ((Lexicon[])lexicons.toArray (new Lexicon[0]));

	    // Set other options as specified in the Settings
	    setOption (4, Settings.Setting.SPELLING_IGNORE_CAPPED_WORD.getBooleanValue());
	    setOption (2, Settings.Setting.SPELLING_IGNORE_ALL_CAPS_WORD.getBooleanValue());

	    // One setting drives three options, and the third receives the opposite value.
	    setOption (32, Settings.Setting.SPELLING_IGNORE_NON_ALPHA_WORD.getBooleanValue());
	    setOption (16, Settings.Setting.SPELLING_IGNORE_NON_ALPHA_WORD.getBooleanValue());
	    setOption (256, !Settings.Setting.SPELLING_IGNORE_NON_ALPHA_WORD.getBooleanValue());

	    setOption (8, Settings.Setting.SPELLING_IGNORE_MIXED_CASE.getBooleanValue());

	    setOption (65536, Settings.Setting.SPELLING_IGNORE_DOMAIN_NAMES.getBooleanValue());
	    setOption (64, Settings.Setting.SPELLING_REPORT_DOUBLED_WORD.getBooleanValue());
	    setOption (1, Settings.Setting.SPELLING_CASE_SENSITIVE.getBooleanValue());
	    setOption (32768, Settings.Setting.SPELLING_SUGGEST_SPLIT_WORDS.getBooleanValue());

	}
	
	/**
	 * @return The maximum number of suggestions when a misspelled word is found.
	 */
	public int getMaxSuggestions() {
		return MAX_SUGGESTIONS;
	}

	/**
	 * @return The minimum suggestion depth when a misspelled word is found.
	 */
	public int getMinSuggestDepth() {
		return MIN_SUGGESTION_DEPTH;
	}
	
	public WordComparator getComparator() {
		// Always return a TypographicalComparator
		return comparator;
	}
	
	/** Returns the user lexicon, creating its file from the default copy if missing. */
	public FileTextLexicon[] getUserLexicons() {
		// The lexicon is cached after the first successful load. After a failure, the next call
		// tries again.
		if (userFileDict == null) {
			try {
				// Load the user lexicon
				File file = new File (Settings.Setting.SPELLING_USER_DICT_PATH.getStringValue());
				// The default copy is made only when the file is missing, so an existing user file
				// is left as it is.
				if (!file.exists()) {
					// Create the user lexicon using the userdic.tlx in the lex directory
					File dir = new File (file.getParent() + "/");
					if (!dir.isDirectory()) {
						dir.mkdirs();
					}
					File src = new File ("lex/userdic.tlx");
					DocumentManager.copyFile (src, file);
				}

				// Set the user lexicon
				userFileDict = new FileTextLexicon (file.getPath());
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (FileFormatException e) {
				e.printStackTrace();
			}
			catch (LexiconUpdateException e) {
				e.printStackTrace();
			}
		}
		
		// Each call returns a new one-element array around the same shared lexicon, or null if
		// loading failed.
		return (userFileDict!=null ? new FileTextLexicon[]{userFileDict} : null);
	}

	public MemTextLexicon getTempLexicon() {
		// The same instance is returned to every session, so words added here are visible across
		// sessions.
		return tempDict;
	}
}
