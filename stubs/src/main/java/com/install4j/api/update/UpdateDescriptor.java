/*
 * Stand-in for install4j (the installer and launcher host): the list of media files that an
 * update offers, read from a text file.
 */
package com.install4j.api.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries of an update descriptor file. Each line of the file that is not empty and does not
 * start with '#' is one entry, its fields separated by commas:
 * <pre>targetMediaFileId,newVersion,fileName,fileSizeInBytes,url,archive(true/false),comment</pre>
 * The comment is the rest of the line and may hold commas.
 */
public class UpdateDescriptor {

    private final UpdateDescriptorEntry[] entries;

    /**
     * Reads the entries from a file (UTF-8).
     *
     * @param file the descriptor file
     * @throws IOException if the file cannot be read or a line lacks fields
     */
    public UpdateDescriptor(File file) throws IOException {
        List<UpdateDescriptorEntry> list = new ArrayList<UpdateDescriptorEntry>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(",", 7);
                if (f.length < 7) {
                    throw new IOException("Too few fields in update descriptor line: " + line);
                }
                try {
                    list.add(new UpdateDescriptorEntry(f[0].trim(), f[1].trim(), f[2].trim(),
                            Long.parseLong(f[3].trim()), new URL(f[4].trim()), Boolean.parseBoolean(f[5].trim()),
                            f[6].trim()));
                } catch (NumberFormatException e) {
                    throw new IOException("Bad file size in update descriptor line: " + line);
                }
            }
        } finally {
            reader.close();
        }
        entries = list.toArray(new UpdateDescriptorEntry[list.size()]);
    }

    /** @return the entries in the order of the file */
    public UpdateDescriptorEntry[] getEntries() {
        return entries;
    }
}
