/*
 * Caches meta notes in memory and in an XML file in the application home directory, and fetches
 * them from the web service when the cache cannot answer a request. The constructor fills the map
 * from the file if it exists, otherwise from one unfiltered server call. getMetaNoteSet filters
 * the map; if a matching note is stale, or nothing matched at all, it calls updateCacheFromServer
 * and filters again. updateCacheFromServer and the constructor both load entries through
 * updateCacheFromXML, and saveCacheToFile writes the map back in the same XML shape that
 * updateCacheFromXML reads.
 */
package org.talrilix.revman5.controller;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.utility.Xml;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetaNoteCache {

	/**
	 * Time (in milliseconds) to keep cached meta notes
	 */
	private static final long CACHE_PERIOD = 3600000;

	/**
	 * Keyed by UUID, not by note ID, so several entries can share one note ID; an incoming element
	 * with an existing UUID replaces the old entry.
	 */
	private Map<String, MetaNote> metaNoteMap = Collections.synchronizedMap(new HashMap<String, MetaNote>());

	/**
	 * An IOException while loading the file is printed and leaves the cache empty; the server is
	 * only asked when no file exists.
	 */
	public MetaNoteCache() {
		File cacheFile = new File(Application.REVMAN_HOME_DIR + "metaNotes.xml");
		if (cacheFile.exists()) {
			try {
				updateCacheFromXML(DocumentManager.loadFile(cacheFile));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			updateCacheFromServer(null, null, null);
		}
	}

	/**
	 * Null or empty stage on either side matches any stage; null set or note IDs mean no filter,
	 * and otherwise they are "|"-separated lists, e.g. "s1|s2" matches notes in set s1 or s2.
	 * Returns only non-empty notes, sorted by MetaNoteComparator.
	 */
	public ArrayList<MetaNote> getMetaNoteSet(String reviewId, String stage, String metaNoteSetId,
			String metaNoteId) {

		ArrayList<MetaNote> metaNotes = new ArrayList<MetaNote>();

		ArrayList<String> noteSetIds = metaNoteSetId != null ? new ArrayList<String>(
				Arrays.asList(metaNoteSetId.split("\\|"))) : null;
		ArrayList<String> noteIds = metaNoteId != null ? new ArrayList<String>(Arrays.asList(metaNoteId.split("\\|")))
				: null;

		// The first pass stops as soon as one matching note is stale, because a refetch is then
		// needed anyway.
		boolean outdatedNoteFound = false;
		boolean emptyNoteFound = false;
		Iterator<MetaNote> i = metaNoteMap.values().iterator();
		while (i.hasNext() && !outdatedNoteFound) {
			MetaNote metaNote = i.next();
			if ((stage == null || stage.length() == 0 || metaNote.getStage() == null
					|| metaNote.getStage().length() == 0 || stage.equals(metaNote.getStage()))
					&& (noteSetIds == null || noteSetIds.contains(metaNote.getSetId()))
					&& (noteIds == null || noteIds.contains(metaNote.getId()))) {
				// A note is fresh if its timestamp is later than now minus CACHE_PERIOD, i.e.
				// within the last hour.
				if (metaNote.getTimestamp().getTime() > System.currentTimeMillis() - CACHE_PERIOD) {
					if (!metaNote.isEmpty()) {
						metaNotes.add(metaNote);
					} else {
						// An empty note records that the server had nothing for that ID, so
						// matching it counts as a valid answer and suppresses a refetch.
						emptyNoteFound = true;
					}
				} else {
					outdatedNoteFound = true;
				}
			}
		}

		// Refetch when a stale note matched, or when nothing matched at all; e.g. if only one
		// fresh empty note matches, no call is made and an empty list is returned.
		if (outdatedNoteFound || (metaNotes.isEmpty() && !emptyNoteFound)) {
			boolean updatedFromServer = updateCacheFromServer(reviewId, metaNoteSetId, metaNoteId);

			metaNotes.clear();
			i = metaNoteMap.values().iterator();
			while (i.hasNext()) {
				MetaNote metaNote = i.next();
				if ((stage == null || stage.length() == 0 || metaNote.getStage() == null
						|| metaNote.getStage().length() == 0 || stage.equals(metaNote.getStage()))
						&& (noteSetIds == null || noteSetIds.contains(metaNote.getSetId()))
						&& (noteIds == null || noteIds.contains(metaNote.getId()))) {
					// If the server call failed, stale notes are still returned and kept, rather
					// than leaving the caller with nothing.
					if (!updatedFromServer
							|| metaNote.getTimestamp().getTime() > System.currentTimeMillis() - CACHE_PERIOD) {
						if (!metaNote.isEmpty()) {
							metaNotes.add(metaNote);
						}
					} else {
						// After a successful server update, drop meta notes that are still
						// older than CACHE_PERIOD milliseconds.
						i.remove();
					}
				}
			}
		}

		Collections.sort(metaNotes, new MetaNoteComparator());

		return metaNotes;

	}

	/**
	 * Returns false only on WebServiceException. When the reply has no META_NOTE elements (or does
	 * not parse) and note IDs were requested, it stores one empty note per set/note pair, e.g.
	 * sets "s1|s2" and note "n1" give two entries, so later lookups match an empty note instead of
	 * none.
	 */
	private boolean updateCacheFromServer(String reviewId, String metaNoteSetId, String metaNoteId) {
		try {
			String xml = Application.getWebServiceManager().getMetaNoteSet(reviewId, metaNoteSetId, metaNoteId);
			// getBytes() encodes the reply with the platform default charset before parsing.
			if (!updateCacheFromXML(xml.getBytes()) && metaNoteId != null) {
				if (metaNoteSetId != null) {
					for (String setId : metaNoteSetId.split("\\|")) {
						for (String noteId : metaNoteId.split("\\|")) {
							String id = generateId();
							metaNoteMap.put(id, new MetaNote(id, noteId, setId));
						}
					}
				} else {
					for (String noteId : metaNoteId.split("\\|")) {
						String id = generateId();
						metaNoteMap.put(id, new MetaNote(id, noteId, null));
					}
				}
			}
			return true;
		} catch (WebServiceException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns true only if the document holds at least one META_NOTE element; a parse failure or
	 * no elements leaves the map untouched and returns false.
	 */
	private boolean updateCacheFromXML(byte[] xml) {
		try {
			Document domDoc = Xml.parse(xml, false, null);
			NodeList metaNoteElements = domDoc.getElementsByTagName("META_NOTE");
			if (metaNoteElements.getLength() > 0) {
				for (int i = 0; i < metaNoteElements.getLength(); i++) {
					Element metaNoteElement = (Element) metaNoteElements.item(i);
					if (metaNoteElement != null) {

						MetaNote metaNote = null;

						String uuid = metaNoteElement.getAttribute("UUID");
						// Elements without a UUID get a fresh generated one, so they never
						// overwrite each other.
						if (uuid.length() == 0) {
							uuid = generateId();
						}

						Date timestamp = null;
						String timestampAttr = metaNoteElement.getAttribute("TIMESTAMP");
						// TIMESTAMP holds milliseconds since the epoch, as written by
						// saveCacheToFile.
						if (timestampAttr.length() > 0) {
							timestamp = new Date(Long.parseLong(timestampAttr));
						}

						String id = metaNoteElement.getAttribute("ID");

						String setId = metaNoteElement.getAttribute("SET_ID");
						if (setId.length() == 0) {
							setId = null;
						}

						// Only the exact value "TRUE" marks an empty note; such notes keep just
						// their ID and set ID.
						boolean empty = metaNoteElement.getAttribute("EMPTY").equals("TRUE");
						if (!empty) {

							String name = metaNoteElement.getAttribute("NAME");
							String number = metaNoteElement.getAttribute("NUMBER");
							String section = metaNoteElement.getAttribute("SECTION");
							String status = metaNoteElement.getAttribute("STATUS");
							String stage = metaNoteElement.getAttribute("STAGE");
							String setName = metaNoteElement.getAttribute("SET_NAME");

							String summary = "";
							Element summaryElement = (Element) metaNoteElement.getElementsByTagName("SUMMARY").item(0);
							if (summaryElement != null) {
								NodeList childNodes = summaryElement.getChildNodes();
								// Takes the first CDATA child with non-empty text; plain text
								// children are ignored.
								for (int j = 0; j < childNodes.getLength() && summary.length() == 0; j++) {
									Node node = childNodes.item(j);
									if (node instanceof CDATASection) {
										summary += ((CDATASection) node).getWholeText();
									}
								}
							}

							String details = "";
							Element detailsElement = (Element) metaNoteElement.getElementsByTagName("DETAILS").item(0);
							if (detailsElement != null) {
								NodeList childNodes = detailsElement.getChildNodes();
								for (int j = 0; j < childNodes.getLength() && details.length() == 0; j++) {
									Node node = childNodes.item(j);
									if (node instanceof CDATASection) {
										details += ((CDATASection) node).getWholeText();
									}
								}
							}

							String links = "";
							Element linksElement = (Element) metaNoteElement.getElementsByTagName("LINKS").item(0);
							if (linksElement != null) {
								NodeList childNodes = linksElement.getChildNodes();
								for (int j = 0; j < childNodes.getLength() && links.length() == 0; j++) {
									Node node = childNodes.item(j);
									if (node instanceof CDATASection) {
										links += ((CDATASection) node).getWholeText();
									}
								}
							}

							metaNote = new MetaNote(uuid, id, number, section, status, stage, name, summary, details,
									links, setId, setName);

						} else {
							metaNote = new MetaNote(uuid, id, setId);
						}
						// Without a TIMESTAMP attribute the note keeps whatever timestamp its
						// constructor gave it.
						if (timestamp != null) {
							metaNote.setTimestamp(timestamp);
						}

						metaNoteMap.put(uuid, metaNote);
					}
				}
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes every cached note, stale ones included; the home directory is created if missing, and
	 * serialization or I/O errors are printed, not thrown.
	 */
	public void saveCacheToFile() {
		Document domDocument = Xml.create();
		if (domDocument != null) {
			Element root = (Element) domDocument.appendChild(domDocument.createElement("META_NOTES"));
			for (MetaNote metaNote : metaNoteMap.values()) {
				Element metaNoteElement = (Element) root.appendChild(domDocument.createElement("META_NOTE"));
				metaNoteElement.setAttribute("UUID", metaNote.getUuid());
				metaNoteElement.setAttribute("TIMESTAMP", Long.toString(metaNote.getTimestamp().getTime()));
				metaNoteElement.setAttribute("ID", metaNote.getId());
				metaNoteElement.setAttribute("SET_ID", metaNote.getSetId());
				if (!metaNote.isEmpty()) {
					metaNoteElement.setAttribute("NAME", metaNote.getName());
					metaNoteElement.setAttribute("NUMBER", metaNote.getNumber());
					metaNoteElement.setAttribute("SECTION", metaNote.getSection());
					metaNoteElement.setAttribute("STATUS", metaNote.getStatus());
					metaNoteElement.setAttribute("STAGE", metaNote.getStage());
					metaNoteElement.setAttribute("SET_NAME", metaNote.getSetName());
					Element summaryElement = (Element) metaNoteElement.appendChild(domDocument
							.createElement("SUMMARY"));
					summaryElement.appendChild(domDocument.createCDATASection(metaNote.getSummary()));
					Element detailsElement = (Element) metaNoteElement.appendChild(domDocument
							.createElement("DETAILS"));
					detailsElement.appendChild(domDocument.createCDATASection(metaNote.getDetails()));
					Element linksElement = (Element) metaNoteElement.appendChild(domDocument.createElement("LINKS"));
					linksElement.appendChild(domDocument.createCDATASection(metaNote.getLinks()));
				} else {
					metaNoteElement.setAttribute("EMPTY", "TRUE");
				}
			}
			try {
				byte [] buffer = Xml.serialize(domDocument);
				if (buffer != null) {
					File homeDirectory = new File(Application.REVMAN_HOME_DIR);
					if (!homeDirectory.isDirectory()) {
						homeDirectory.mkdirs();
					}
					File cacheFile = new File(Application.REVMAN_HOME_DIR + "metaNotes.xml");
					DocumentManager.saveFile(buffer, cacheFile);
				}
			} catch (SerializeException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static final SimpleDateFormat idFormatter = new SimpleDateFormat("yyMMddHHmmss");

	/**
	 * Builds "z" + 12-digit yyMMddHHmmss time + 19 random digits, giving 32 characters, e.g. "z" +
	 * "240101120000" + 19 digits.
	 */
	private String generateId() {
		StringBuilder id = new StringBuilder();
		id.append("z"); // to ensure all ID's begin with non-numeric character
		id.append(idFormatter.format(new Date()));
		for (int i = 0; i < 19; i++) {
			int digit = (int) Math.floor(Math.random() * 10);
			id.append(Integer.toString(digit));
		}
		return id.toString();
	}

	/**
	 * Orders by set name, then by the digits in the number (e.g. "A12b" gives 12), then by name;
	 * if both set names are null the notes compare equal.
	 */
	private class MetaNoteComparator implements Comparator<MetaNote> {
		@Override
		public int compare(MetaNote m1, MetaNote m2) {
			int result = 0;
			if (m1.getSetName() != null || m2.getSetName() != null) {
				result = m1.getSetName().compareTo(m2.getSetName());
				if (result == 0 && m1.getNumber() != null && m2.getNumber() != null) {
					int n1 = Integer.parseInt(m1.getNumber().replaceAll("[^0-9]", ""));
					int n2 = Integer.parseInt(m2.getNumber().replaceAll("[^0-9]", ""));
					result = n1 - n2;

					if (result == 0 && m1.getName() != null && m2.getName() != null) {
						result = m1.getName().compareTo(m2.getName());
					}
				}
			}
			return result;
		}
	}
}
