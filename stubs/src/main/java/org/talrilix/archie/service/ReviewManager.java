/*
 * Replacement for the review server's web-service port (a generated client class in the
 * original). It opens no connections: it keeps the reviews in a folder on this machine.
 *
 *   <folder>/account.properties         the account: username, password, name
 *   <folder>/reviews/<id>/<n>.rm5       stored versions of review <id>, n = 1, 2, ...
 *   <folder>/reviews/<id>/review.properties  checked out by, last access, version descriptions,
 *                                            webEditor=true when the review is open in the web editor
 *   <folder>/reviews/<id>/backup/<n>.rm5     backup copies
 *   <folder>/update.properties          (optional) newest program version: version, url, notes,
 *                                       important
 *   <folder>/metanotes.xml              (optional) meta notes handed to the program
 *
 * Version n of a review is labelled "n.0"; check-out hands back the latest version with its id
 * and label written into it. Sign-in is a plain stand-in: only the account written in
 * account.properties is accepted. People are looked up among the PERSON elements of the stored
 * reviews. Server-side rendering (PDF) is not rebuilt and refuses; the server's reference check
 * is not rebuilt and has nothing to report.
 */
package org.talrilix.archie.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReviewManager {

    /** Name of the single entry of a zipped review, as the program zips it. */
    private static final String ZIP_ENTRY = "review.xml";

    /** Availability codes of the review list. */
    private static final int AVAILABLE = 1;
    private static final int CHECKED_OUT_BY_USER = 2;
    private static final int CHECKED_OUT = 3;
    private static final int AVAILABLE_WEB_EDITOR = 7;

    /** Codes of the STAGE, STATUS and TYPE attributes, in the order of their list values. */
    private static final List<String> STAGES = Arrays.asList("T", "P", "R");
    private static final List<String> STATUSES = Arrays.asList("A", "W", "I");
    private static final List<String> TYPES = Arrays.asList("INTERVENTION", "METHODOLOGY", "DIAGNOSTIC", "UMBRELLA", "FLEXIBLE");

    private File folder;

    ReviewManager(File folder) {
        this.folder = folder;
    }

    // ---- sign-in stand-in ---------------------------------------------------------------------

    /**
     * Accepts only the account written in account.properties and returns its properties.
     */
    private Properties signIn(String username, String password) throws AuthenticationException_Exception {
        File file = new File(folder, "account.properties");
        if (!file.exists()) {
            throw new AuthenticationException_Exception("No account is stored in " + file);
        }
        Properties account = load(file);
        String user = account.getProperty("username");
        if (user == null || !user.equals(username) || !account.getProperty("password", "").equals(password)) {
            throw new AuthenticationException_Exception("Wrong user name or password");
        }
        return account;
    }

    public String test(String username, String password)
            throws AuthenticationException_Exception, AuthorizationException_Exception {
        return signIn(username, password).getProperty("name", username);
    }

    public WSItemArray<EntityWSItem> getEntityList(String username, String password)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        WSItemArray<EntityWSItem> list = new WSItemArray<EntityWSItem>();
        list.getItem().add(new EntityWSItem(folder.getName(), folder.getName(), true));
        return list;
    }

    // ---- review list ----------------------------------------------------------------------------

    public WSItemArray<ExReviewWSItem> getExReviewList(String username, String password, String entityId)
            throws AuthenticationException_Exception, DocumentException_Exception {
        return getMyReviewList(username, password, entityId);
    }

    /**
     * Lists every review stored in the folder; there is one entity, so the entity id is not used.
     */
    public WSItemArray<ExReviewWSItem> getMyReviewList(String username, String password, String entityId)
            throws AuthenticationException_Exception, DocumentException_Exception {
        signIn(username, password);
        WSItemArray<ExReviewWSItem> list = new WSItemArray<ExReviewWSItem>();
        File[] dirs = new File(folder, "reviews").listFiles(File::isDirectory);
        if (dirs == null) {
            return list;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            int version = latestVersion(dir);
            if (version == 0) {
                continue;
            }
            File file = new File(dir, version + ".rm5");
            Element root = parse(read(file)).getDocumentElement();
            Properties state = load(new File(dir, "review.properties"));
            String checkedOutBy = state.getProperty("checkedOutBy");

            ExReviewWSItem item = new ExReviewWSItem();
            item.id = dir.getName();
            item.title = text(root, "COVER_SHEET", "TITLE");
            if (item.title.length() == 0) {
                item.title = item.id;
            }
            item.versionNo = version + ".0";
            item.description = state.getProperty("description." + version, root.getAttribute("DESCRIPTION"));
            item.stage = STAGES.indexOf(root.getAttribute("STAGE")) + 1;
            item.status = STATUSES.indexOf(root.getAttribute("STATUS"));
            item.type = TYPES.indexOf(root.getAttribute("TYPE")) + 1;
            item.availability = checkedOutBy == null
                    ? (Boolean.parseBoolean(state.getProperty("webEditor")) ? AVAILABLE_WEB_EDITOR : AVAILABLE)
                    : checkedOutBy.equals(username) ? CHECKED_OUT_BY_USER : CHECKED_OUT;
            item.checkedOutBy = checkedOutBy;
            item.accessed = calendar(Long.parseLong(state.getProperty("accessed", "" + file.lastModified())));
            item.fileSize = (int) file.length();
            item.entityName = folder.getName();
            item.contactPerson = "";
            item.reviewNo = root.getAttribute("REVIEW_NO");
            item.doi = root.getAttribute("DOI");
            item.reviewByline = byline(root);
            list.getItem().add(item);
        }
        return list;
    }

    // ---- check-out, check-in, backup --------------------------------------------------------------

    /**
     * Hands back the latest stored version; an editable check-out also marks the review as
     * checked out by the user.
     */
    public String checkOut(String username, String password, String id, boolean editable, boolean useZip)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        File dir = reviewFolder(id);
        if (editable) {
            Properties state = load(new File(dir, "review.properties"));
            checkNotCheckedOutByOther(state, username);
            state.setProperty("checkedOutBy", username);
            state.setProperty("accessed", "" + System.currentTimeMillis());
            save(state, new File(dir, "review.properties"));
        }
        int version = latestVersion(dir);
        Document document = parse(read(new File(dir, version + ".rm5")));
        document.getDocumentElement().setAttribute("ID", id);
        document.getDocumentElement().setAttribute("VERSION_NO", version + ".0");
        return encode(serialize(document), useZip);
    }

    public boolean markAsCheckedOut(String username, String password, String id)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        File dir = reviewFolder(id);
        Properties state = load(new File(dir, "review.properties"));
        String checkedOutBy = state.getProperty("checkedOutBy");
        if (checkedOutBy != null && !checkedOutBy.equals(username)) {
            return false;
        }
        state.setProperty("checkedOutBy", username);
        state.setProperty("accessed", "" + System.currentTimeMillis());
        save(state, new File(dir, "review.properties"));
        return true;
    }

    public void undoCheckout(String username, String password, String id)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        File dir = reviewFolder(id);
        Properties state = load(new File(dir, "review.properties"));
        checkNotCheckedOutByOther(state, username);
        state.remove("checkedOutBy");
        save(state, new File(dir, "review.properties"));
    }

    /**
     * Stores the document as the next version and frees the review. The review must be checked
     * out by the user.
     */
    public String checkIn(String username, String password, String id, String document, boolean useZip,
            String description, String message, boolean submit)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        File dir = reviewFolder(id);
        Properties state = load(new File(dir, "review.properties"));
        checkCheckedOutByUser(state, username);
        byte[] bytes = decode(document, useZip);
        parse(bytes);
        int version = latestVersion(dir) + 1;
        write(new File(dir, version + ".rm5"), bytes);
        state.setProperty("description." + version, description);
        state.remove("checkedOutBy");
        state.setProperty("accessed", "" + System.currentTimeMillis());
        save(state, new File(dir, "review.properties"));
        return "";
    }

    /**
     * Stores a copy of the document in the review's backup folder; the review stays checked out.
     */
    public String backup(String username, String password, String id, String document, boolean useZip,
            String description, String message, boolean submit)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        File dir = reviewFolder(id);
        checkCheckedOutByUser(load(new File(dir, "review.properties")), username);
        byte[] bytes = decode(document, useZip);
        parse(bytes);
        File backups = new File(dir, "backup");
        backups.mkdirs();
        write(new File(backups, (latestVersion(backups) + 1) + ".rm5"), bytes);
        return "";
    }

    // ---- state questions ------------------------------------------------------------------------

    public boolean isReviewCheckedOut(String username, String password, String id)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        return username.equals(load(new File(reviewFolder(id), "review.properties")).getProperty("checkedOutBy"));
    }

    public boolean isReviewCheckedOutByAny(String username, String password, String id)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        return load(new File(reviewFolder(id), "review.properties")).getProperty("checkedOutBy") != null;
    }

    public String getLatestVersionNumber(String username, String password, String id)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        signIn(username, password);
        return latestVersion(reviewFolder(id)) + ".0";
    }

    public String getLatestVersionNumber2(String username, String password, String id)
            throws AuthenticationException_Exception, AuthorizationException_Exception, DocumentException_Exception {
        return getLatestVersionNumber(username, password, id);
    }

    // ---- people, meta notes, program updates, rendering, reference check ------------------------

    /**
     * Looks people up among the PERSON elements of the stored reviews, by the start of their
     * first and last names.
     */
    public String findPerson(String username, String password, String firstName, String lastName, String reviewId,
            String entityId, String targetReviewId, boolean contact)
            throws AuthenticationException_Exception, AuthorizationException_Exception, PersonException_Exception {
        signIn(username, password);
        return persons(null, firstName.toLowerCase(), lastName.toLowerCase());
    }

    /**
     * Looks a person up by id among the PERSON elements of the stored reviews.
     */
    public String getPerson(String username, String password, String id, String targetId, boolean contact)
            throws AuthenticationException_Exception, AuthorizationException_Exception, PersonException_Exception {
        signIn(username, password);
        return persons(id, "", "");
    }

    /**
     * Hands back the meta notes stored in metanotes.xml, or an empty set when there is none.
     */
    public String getMetaNoteSet(String reviewId, String metaNoteSetId, String metaNoteId) throws IOException {
        File file = new File(folder, "metanotes.xml");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "<META_NOTES/>";
    }

    /**
     * Answers from update.properties: its url when its version is newer than the caller's,
     * otherwise an empty url.
     */
    public RevManVersionWSItem queryLatestRevManVersion2(String programId, int primary, int secondary,
            int tertiary, String label, String osName, String osVersion, String java, boolean nonTalrilixMode) {
        Properties update = load(new File(folder, "update.properties"));
        String[] parts = (update.getProperty("version", "0") + ".0.0").split("\\.");
        int[] stored = {Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        int[] own = {primary, secondary, tertiary};
        for (int i = 0; i < 3; i++) {
            if (stored[i] != own[i]) {
                return stored[i] > own[i]
                        ? new RevManVersionWSItem(update.getProperty("url", ""), update.getProperty("notes", ""),
                                Boolean.parseBoolean(update.getProperty("important")))
                        : new RevManVersionWSItem("", "", false);
            }
        }
        return new RevManVersionWSItem("", "", false);
    }

    /**
     * Server-side rendering is not rebuilt: this stand-in refuses.
     */
    public byte[] getReviewAsPDF(byte[] xmlDoc, String reviewId) throws DocumentException_Exception {
        throw new DocumentException_Exception("PDF rendering needs the review server; it is not available on this machine");
    }

    /**
     * The reference database of the server is not rebuilt: this stand-in has nothing to report.
     */
    public String checkReferenceAccuracy(String title, String year, String issue, String type, String doi) {
        return "";
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private File reviewFolder(String id) throws DocumentException_Exception {
        File dir = new File(new File(folder, "reviews"), id);
        if (latestVersion(dir) == 0) {
            throw new DocumentException_Exception("No review with id " + id + " is stored");
        }
        return dir;
    }

    /**
     * Returns the highest n of the files n.rm5 in the folder, 0 when there is none.
     */
    private static int latestVersion(File dir) {
        int latest = 0;
        while (new File(dir, (latest + 1) + ".rm5").isFile()) {
            latest++;
        }
        return latest;
    }

    private static void checkNotCheckedOutByOther(Properties state, String username)
            throws AuthorizationException_Exception {
        String checkedOutBy = state.getProperty("checkedOutBy");
        if (checkedOutBy != null && !checkedOutBy.equals(username)) {
            throw new AuthorizationException_Exception("The review is checked out by " + checkedOutBy);
        }
    }

    private static void checkCheckedOutByUser(Properties state, String username)
            throws AuthorizationException_Exception, DocumentException_Exception {
        checkNotCheckedOutByOther(state, username);
        if (state.getProperty("checkedOutBy") == null) {
            throw new DocumentException_Exception("The review is not checked out");
        }
    }

    private String persons(String id, String firstName, String lastName) throws PersonException_Exception {
        try {
            Document result = builder().newDocument();
            Element root = (Element) result.appendChild(result.createElement("PERSONS"));
            Set<String> found = new HashSet<String>();
            File[] dirs = new File(folder, "reviews").listFiles(File::isDirectory);
            for (File dir : dirs != null ? dirs : new File[0]) {
                int version = latestVersion(dir);
                if (version == 0) {
                    continue;
                }
                NodeList people = parse(read(new File(dir, version + ".rm5"))).getElementsByTagName("PERSON");
                for (int i = 0; i < people.getLength(); i++) {
                    Element person = (Element) people.item(i);
                    boolean match = id != null ? id.equals(person.getAttribute("ID"))
                            : text(person, "FIRST_NAME").toLowerCase().startsWith(firstName)
                                    && text(person, "LAST_NAME").toLowerCase().startsWith(lastName);
                    if (match && found.add(person.getAttribute("ID"))) {
                        root.appendChild(result.importNode(person, true));
                    }
                }
            }
            return new String(serialize(result), "UTF-8");
        } catch (Exception ex) {
            throw new PersonException_Exception(ex.getMessage());
        }
    }

    /**
     * Returns the names of the people on the cover sheet, "First Last, First Last".
     */
    private static String byline(Element root) {
        NodeList coverSheet = root.getElementsByTagName("COVER_SHEET");
        if (coverSheet.getLength() == 0) {
            return "";
        }
        NodeList people = ((Element) coverSheet.item(0)).getElementsByTagName("PERSON");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < people.getLength(); i++) {
            Element person = (Element) people.item(i);
            sb.append(i > 0 ? ", " : "").append(text(person, "FIRST_NAME")).append(' ').append(text(person, "LAST_NAME"));
        }
        return sb.toString();
    }

    /**
     * Returns the trimmed text of the first element found along the path of tag names, or "".
     */
    private static String text(Element element, String... path) {
        for (String tag : path) {
            NodeList nodes = element.getElementsByTagName(tag);
            if (nodes.getLength() == 0) {
                return "";
            }
            element = (Element) nodes.item(0);
        }
        return element.getTextContent().trim();
    }

    private static XMLGregorianCalendar calendar(long time) {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(time);
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
        } catch (DatatypeConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newDocumentBuilder();
    }

    /**
     * Parses a review; a document that does not parse is refused as failing validation.
     */
    private static Document parse(byte[] bytes) throws DocumentException_Exception {
        try {
            return builder().parse(new ByteArrayInputStream(bytes));
        } catch (Exception ex) {
            throw new DocumentException_Exception("Document validation failed: " + ex.getMessage());
        }
    }

    private static byte[] serialize(Document document) throws DocumentException_Exception {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            String encoding = document.getXmlEncoding();
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding != null ? encoding : "UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception ex) {
            throw new DocumentException_Exception(ex.getMessage());
        }
    }

    /**
     * Turns a document into the text the program receives: Base64 of a zip with one entry, or the
     * text itself.
     */
    private static String encode(byte[] bytes, boolean useZip) throws DocumentException_Exception {
        if (!useZip) {
            return new String(bytes);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(ZIP_ENTRY));
            zip.write(bytes);
            zip.close();
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException ex) {
            throw new DocumentException_Exception(ex.getMessage());
        }
    }

    /**
     * Turns the text the program sent back into the document bytes.
     */
    private static byte[] decode(String document, boolean useZip) throws DocumentException_Exception {
        if (!useZip) {
            return document.getBytes();
        }
        try {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(document)));
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals(ZIP_ENTRY)) {
                    return zip.readAllBytes();
                }
            }
            throw new DocumentException_Exception("Document validation failed: no " + ZIP_ENTRY + " in the upload");
        } catch (IOException | IllegalArgumentException ex) {
            throw new DocumentException_Exception("Document validation failed: " + ex.getMessage());
        }
    }

    private static byte[] read(File file) throws DocumentException_Exception {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            throw new DocumentException_Exception(ex.getMessage());
        }
    }

    private static void write(File file, byte[] bytes) throws DocumentException_Exception {
        try {
            Files.write(file.toPath(), bytes);
        } catch (IOException ex) {
            throw new DocumentException_Exception(ex.getMessage());
        }
    }

    private static Properties load(File file) {
        Properties properties = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return properties;
    }

    private static void save(Properties properties, File file) throws DocumentException_Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException ex) {
            throw new DocumentException_Exception(ex.getMessage());
        }
    }
}
