package org.talrilix.revman5.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Static helper class for easy zipping and unzipping of byte arrays.
 * 
 */
public class Zip {

	/**
	 * Puts a byte array of data into a compressed ZIP container.
	 * @param data The data to put in a ZIP file's content.
	 * @param filename The filename to use within the ZIP file.
	 * @return Byte array containing a valid ZIP file.
	 */
	public static byte[] zip(byte[] data, String filename) throws IOException {
		// The whole archive is built in memory and holds exactly one entry, named by filename.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ZipOutputStream zipStream = new ZipOutputStream(output);
		ZipEntry zipEntry = new ZipEntry(filename);
		// With the size set, closeEntry checks that exactly data.length bytes were written and
		// throws a ZipException if not.
		zipEntry.setSize(data.length);
		zipStream.putNextEntry(zipEntry);
		zipStream.write(data);
		zipStream.closeEntry();
		// Closing writes the central directory, so the array is only a complete ZIP file after
		// this call.
		zipStream.close();
		
		return output.toByteArray();
	}
	
	/**
	 * Gets a byte array of data out of a compressed ZIP file's container.
	 * @param zippeddata The data which is a valid ZIP file.
	 * @param filename Optional: if supplied the content of the entry with this name is returned, otherwise that of the first entry.
	 * @return The data within the ZIP file, or null if no matching entry was found.
	 */
	public static byte[] unzip(byte[] zippeddata, String filename) throws IOException {
		byte[] result = null;
		ByteArrayInputStream input = new ByteArrayInputStream(zippeddata);
		ZipInputStream zipStream = new ZipInputStream(input);
		// Entries are read in archive order, so with a null filename the first entry is returned.
		ZipEntry zipEntry = zipStream.getNextEntry();

		while (zipEntry != null) {
			// The name must match exactly, including case, unlike containsFile.
			if (filename != null && !filename.equals(zipEntry.getName())) {
				zipEntry = zipStream.getNextEntry();
				continue;
			}
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int length = 0;
			// getSize returns -1 when the entry header does not record the size; the branch below
			// handles that.
			int bufferSize = (int) zipEntry.getSize();
			byte[] buffer;
			// Unknown or empty sizes use a default buffer, as a zero length buffer would never read anything.
			if (bufferSize > 0) {
				buffer = new byte[bufferSize];
			} else {
				buffer = new byte[10000];
			}
			length = zipStream.read(buffer);
			// read returns -1 at the end of the current entry, so only this entry's bytes are
			// copied.
			for (; length != -1; length = zipStream.read(buffer)) {
				output.write(buffer, 0, length);
			}
			// Returns on the first match; later entries with the same name are ignored.
			return output.toByteArray();
		}
		// Still null here when no entry matches, including for an archive with no entries.
		return result;
	}
	
	/**
	 * Gets the contents of a compressed ZIP file's container.
	 * @param zippeddata The data which is a valid ZIP file.
	 * @return Array containing the list of the files within the ZIP file.
	 */
	public static String[] getFileNames(byte[] zippeddata) {
		ArrayList<String> filenames = new ArrayList<String>();
		ByteArrayInputStream input = new ByteArrayInputStream(zippeddata);
		ZipInputStream zipStream = new ZipInputStream(input);

		try {
			ZipEntry zipEntry = zipStream.getNextEntry();
			while (zipEntry != null) {
				filenames.add(zipEntry.getName());
				zipEntry = zipStream.getNextEntry();
			}
		} catch (IOException e) {
			// A read error is printed, and the names collected before it are still returned.
			e.printStackTrace();
		}
		// Duplicate names are kept, in archive order.
		return filenames.toArray(new String[filenames.size()]);
	}

	/**
	 * Unzips a ZIP file and saves its content to the file system.
	 * 
	 * @param zippeddata ZIP data
	 * @param directory directory to store the contents in.
	 * @throws IOException
	 */
	public static void unzipToFiles(byte[] zippeddata, String directory) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(zippeddata);
		ZipInputStream zipStream = new ZipInputStream(input);
		// An empty directory means the working directory; the canonical path resolves ".." and
		// links.
		String basePath = new File(directory.isEmpty() ? "." : directory).getCanonicalPath();
		// The trailing separator stops a sibling such as "/out2" from passing the prefix check for
		// "/out".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}

		for (ZipEntry zipEntry = zipStream.getNextEntry(); zipEntry != null; zipEntry = zipStream.getNextEntry()) {
			// The entry name is appended to directory as given, so directory must end with a
			// separator for files to land inside it.
			File target = new File(directory + zipEntry.getName());
			// An entry such as "../x" resolves outside basePath and aborts the whole unzip; files
			// written before it stay on disk.
			if (!target.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("ZIP entry outside of target directory: " + zipEntry.getName());
			}
			// The parent directory must already exist; FileOutputStream throws if it does not.
			FileOutputStream output = new FileOutputStream(target);
			int length = 0;
			int bufferSize = (int) zipEntry.getSize();
			byte[] buffer;
			// Unknown or empty sizes use a default buffer, as a zero length buffer would never read anything.
			if (bufferSize > 0) {
				buffer = new byte[bufferSize];
			} else {
				buffer = new byte[10000];
			}
			length = zipStream.read(buffer);
			for (; length != -1; length = zipStream.read(buffer)) {
				output.write(buffer, 0, length);
			}
			output.close();
		}
	}

	/**
	 * Whether the ZIP file contains a certain file name.
	 * 
	 * @param zippeddata ZIP data.
	 * @param fileName The file name to check for.
	 * @return true if this file name was found.
	 */
	public static boolean containsFile(byte[] zippeddata, String fileName) {
		// Both names are lowercased, so the match ignores case.
		fileName = fileName.toLowerCase();
		
		ByteArrayInputStream input = new ByteArrayInputStream(zippeddata);
		ZipInputStream zipStream = new ZipInputStream(input);

		try {
			ZipEntry zipEntry = zipStream.getNextEntry();
			while (zipEntry != null) {
				if (fileName.equals(zipEntry.getName().toLowerCase())) return true;
				zipEntry = zipStream.getNextEntry();
			}
		} catch (IOException e) {
			// Unreadable data is printed and reported as not containing the file.
			e.printStackTrace();
		}
		return false;
	}

}
