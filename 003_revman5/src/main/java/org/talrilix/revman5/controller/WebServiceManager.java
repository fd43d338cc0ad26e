/*
 * Wraps a generated SOAP client port for a remote review service and turns its calls and faults
 * into WebServiceException results for the rest of the application. The port is held in one static
 * field, built by connect from a host name and cleared by disconnect. Every remote operation is
 * synchronized and first calls the no-argument connect if the port is null, so after a disconnect
 * the next call reconnects to the host stored in settings. Each operation then forwards its
 * arguments, usually replacing null strings with "", and maps the service's authentication,
 * authorization and document faults to matching WebServiceException types. Review documents travel
 * either as plain strings or zipped under one fixed entry name and Base64-encoded, depending on
 * the useZip flag. Two nested enums describe the selectable servers and the availability states
 * the service reports, and an inner class holds the entries of the entity list.
 */
package org.talrilix.revman5.controller;

import com.sun.xml.internal.ws.client.ClientTransportException;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Icon;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.talrilix.archie.service.AuthenticationException_Exception;
import org.talrilix.archie.service.AuthorizationException_Exception;
import org.talrilix.archie.service.DocumentException_Exception;
import org.talrilix.archie.service.EntityWSItem;
import org.talrilix.archie.service.ExReviewWSItem;
import org.talrilix.archie.service.PersonException_Exception;
import org.talrilix.archie.service.RevManService;
import org.talrilix.archie.service.RevManVersionWSItem;
import org.talrilix.archie.service.ReviewManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.utility.Base64;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Xml;
import org.talrilix.revman5.utility.Zip;
import org.talrilix.revman5.utility.htmlparser.HtmlCleanerParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Instances share the static port, so a connect or disconnect through one instance changes what
 * every other instance uses on its next call.
 */
public class WebServiceManager {
	
	/**
	 * Each constant pairs a localized label and a service host with a web URL and the color and
	 * icon used to show it in the interface. Only the host is used to reach the service.
	 * UNKNOWN_SERVER starts with an empty host and URL, and findServer overwrites its host.
	 */
	public enum Server {			   
		LIVE_SERVER   	 (Application.getString("SRV_LIVE_SERVER"),  	"rm5.talrilix.org", 					"https://revman.talrilix.org", 			Colors.BLACK, 	Images.LIVE_SERVER_ICON),
		TEST_SERVER(Application.getString("SRV_TEST_SERVER"), 	"test-rm5.talrilix.org",   		  "https://test-revman.talrilix.org",			Colors.RED, 	Images.TEST_SERVER_ICON),
		TRAINING_SERVER(Application.getString("SRV_TRAINING_SERVER"), "training-rm5.talrilix.org",		  "https://training-revman.talrilix.org",			Colors.RED, 	Images.TRAINING_SERVER_ICON),
		LOCAL_SERVER  (Application.getString("SRV_LOCAL_SERVER"), 		"localhost",		  "http://localhost:9000",			Colors.BLUE, 	Images.LOCAL_SERVER_ICON),
		UNKNOWN_SERVER(Application.getString("SRV_UNKNOWN_SERVER"), 		"",   					"",			Colors.BLUE, 	Images.UNKNOWN_SERVER_ICON);
		
		private String label;
		/**
		 * Not final: findServer writes the address it could not match into UNKNOWN_SERVER's host.
		 */
		private String host;
		private String revManWebUrl;
		private Color  color;
		private Icon   icon;
		
		Server(String label, String host, String url, Color color, Icon icon) {
			this.label = label;
			this.host  = host;
			this.revManWebUrl = url;
			this.color = color;
			this.icon  = icon;
		}
		public String getLabel() {
			return label;
		}
		public String getHost() {
			return host;
		}
		public String getRevManWebUrl() {
			return revManWebUrl;
		}
		public Color getColor() {
			return color;
		}
		public Icon getIcon() {
			return icon;
		}
		/**
		 * Shows the label followed by the host in parentheses. A null or empty host gives the
		 * label followed by " ()", which is how UNKNOWN_SERVER appears before any lookup.
		 */
		public String toString() {
			return label + " (" + (host == null || host.length()<=0 ? "" : host)  + ")"; 
		}
		/**
		 * Resolution runs in a fixed order: exact host match over all constants, then three alias
		 * host names compared without case, then fallback to UNKNOWN_SERVER carrying the given
		 * address. A null address skips the alias checks and ends in the fallback.
		 */
		public static Server findServer(String address) {

			// values() yields constants in declaration order, so the first constant whose host
			// matches wins. UNKNOWN_SERVER comes last, so an empty address matches its initial
			// empty host and returns it without reaching the fallback.
			for(Server server: values()) {
				// The exact, case-sensitive host match is tried first, so "rm5.talrilix.org" maps
				// directly to LIVE_SERVER. A null host, left on UNKNOWN_SERVER by an earlier null
				// lookup, is skipped, and equals(null) is false for every other host.
				if(server.host != null && server.host.equals(address)) return server;
			}

			// Archie host names map to the matching RevMan server
			if (address != null) {
				// The Archie host aliases are matched without regard to case, unlike the RevMan
				// hosts above, so "Test-Archie.talrilix.org" still maps to TEST_SERVER.
				if (address.toLowerCase().equals("test-archie.talrilix.org")) {
					return TEST_SERVER;
				}
			}
			// Each alias is checked only after the exact-match loop, so an alias can never
			// override a constant whose own host equals the address.
			if (address != null) {
				if (address.toLowerCase().equals("training-archie.talrilix.org")) {
					return TRAINING_SERVER;
				}
			}
			
			if (address != null) {
				if (address.toLowerCase().equals("archie.talrilix.org")) {
					return LIVE_SERVER;
				}
			}


			// Any unmatched address, including null, is stored on the single shared UNKNOWN_SERVER
			// constant. Its getHost and toString therefore reflect the most recent unmatched
			// lookup, and connect(UNKNOWN_SERVER) targets that address.
			UNKNOWN_SERVER.host = address;
			return UNKNOWN_SERVER;
		}
		
		/**
		 * A training session limits the choice to TRAINING_SERVER alone. Otherwise all five
		 * constants are offered in declaration order, UNKNOWN_SERVER included.
		 */
		public static Server[] getAvailableServers() {			
			if(Application.isTrainingSession()) {
				return new Server[] {TRAINING_SERVER};
			}
			
			return values();
		}
	}

	/**
	 * Each state pairs a localized label and a table color, supplied through
	 * RevManTable.ColoredObject, with the integer code the service uses for it. getReviewList and
	 * getMyReviewList translate the service's code through findByImsValue.
	 */
	public enum Availability implements RevManTable.ColoredObject {
		AVAILABLE            (Application.getString("AVL_AVAILABLE"),                                                                             Colors.GREEN,    1),
		CHECKED_OUT_BY_USER  (Application.getString("AVL_CHECKED_OUT_BY_USER"),                                                                   Colors.BLUE,     2),
		CHECKED_OUT          (Application.getString("AVL_CHECKED_OUT"),                                                                           Colors.RED,      3),
		INCOMPATIBLE         (Application.getString("AVL_INCOMPATIBLE"),                                                                             Colors.RED,   4),
		LOCKED               (Application.getString("AVL_LOCKED"),                                                                               Colors.RED,      5),
		LOCAL_ONLY           (Application.getString("AVL_LOCAL_ONLY"),                                                                       Colors.RED,      6),
		AVAILABLE_REVMAN_WEB (Application.getString("AVL_AVAILABLE_REVMAN_WEB"),                                                                  Colors.GREEN,     7);

		private String label;
		private Color  color;	
		/**
		 * The codes of the shown constants run from 1 to 7 with no repeats, so each code maps to
		 * exactly one state.
		 */
		private int    imsValue;

		Availability(String label, Color color, int imsValue) {
			this.label    = label;
			this.color    = color;
			this.imsValue = imsValue;
		}
		public String toString() {
			return label;
		}

		public Color getColor() {
			return color;
		}
		/**
		 * Linear scan in declaration order. A code with no constant, such as 0 or 8, returns null,
		 * and the review list methods pass that null into the ReviewItem unchanged.
		 */
		public static Availability findByImsValue(int value) {
			for(Availability a: values()) {
				if(a.imsValue == value) {
					return a;
				}
			}
			return null;
		}
	}
	/**
	 * Non-static inner class, so each instance is tied to an enclosing WebServiceManager, as in
	 * getEntityList. The id and primary flag come straight from the service's entity item.
	 */
	public class EntityItem implements Comparable {
		private String id;
		private String name;
		private boolean primary;

		public EntityItem(String id, String name, boolean primary) {
			this.id      = id;
			this.name    = name;
			this.primary = primary;
		}
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public boolean isPrimary() {
			return primary;
		}
		public String toString() {
			return name;
		}
		/**
		 * Orders by name with String.compareTo, which compares character codes and so is
		 * case-sensitive: "Zeta" sorts before "alpha". The argument is cast to EntityItem, so only
		 * EntityItems can be compared with each other.
		 */
		public int compareTo(Object o) {
			return getName().compareTo(((EntityItem)o).getName());
		}
	}

	
	/**
	 * Shared client port for the review service. It is null until connect succeeds and again after
	 * disconnect, and every operation tests it for null before calling through it.
	 */
	private static ReviewManager reviewManager;

	/**
	 * The zip entry name used both when zipping outgoing documents in checkIn and backup and when
	 * extracting the incoming document in checkOut, so both directions must keep using the same
	 * name.
	 */
	private final static String zipFileName = "review.xml";
	
	private Object LOCK = new Object();

	/**
	 * Connects using only the server's host. For UNKNOWN_SERVER that is whatever address
	 * findServer recorded last.
	 */
	public synchronized void connect(Server server) throws WebServiceException
    {
    	connect(server.getHost());
    }
    /**
     * Used by the connection test of the options. The proxy and SSL choices are not used: the
     * service client is built from the server's host alone.
     */
    public synchronized void connect(Server server, boolean useProxy, String proxyHost, String proxyPort, String proxyUserName, String proxyPassword, boolean useSSL) throws WebServiceException
    {
    	connect(server);
    }
    /**
     * Used by the lazy connect at the start of each operation. It reads the configured server from
     * settings, so a reconnect after disconnect goes to that setting rather than to the server
     * last passed to connect(Server).
     */
    private void connect() throws WebServiceException
    {
        connect(Settings.Setting.IMS_SERVER_URL.getStringValue());
    }

    private void connect(String server) throws WebServiceException
    {
        // Sets a JVM-wide system property before the WSDL is fetched. It limits HTTPS connections
        // made through the standard URL handlers anywhere in the process to TLS 1.2, not just this
        // client's.
        System.setProperty("https.protocols", "TLSv1.2");

		try {
			RevManService revmanService = new RevManService(new URL("https://" + server + "/jboss-net/services/RevManService?WSDL"),
			                                                new QName("http://archie.talrilix.org/service", "RevManService"));
            // The port is assigned only when building it succeeds. On failure the field keeps its
            // earlier value, which is null on a first attempt, so the next operation tries to
            // connect again.
            reviewManager = revmanService.getReviewManagerPort();
		} catch(Exception ex) {
			// Classification looks at the wrapped cause. A ConnectException or
			// FileNotFoundException cause becomes CONNECTION_REFUSED, and anything else becomes
			// UNKNOWN_ERROR. For example, a host that makes new URL throw MalformedURLException
			// has no cause and so ends as UNKNOWN_ERROR.
			Throwable cause = ex.getCause();
			if(cause instanceof ConnectException || cause instanceof FileNotFoundException) {
				ex.printStackTrace();
				throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
			}
			ex.printStackTrace();
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.UNKNOWN_ERROR);
		}
	}
	/**
	 * Not synchronized. It only drops the shared port, and the next operation on any instance
	 * reconnects through the settings value.
	 */
	public void disconnect() 
	{
		reviewManager = null;
	}
	/**
	 * Checks the credentials against the service and returns its reply string. Authentication and
	 * authorization faults keep their own types. Every other exception, including a runtime
	 * exception raised locally, is reported as CONNECTION_REFUSED.
	 */
	public synchronized String test(String username, String password) throws WebServiceException
	{
		// Lazy connection, repeated at the start of every operation. A failure here throws the
		// CONNECTION_REFUSED or UNKNOWN_ERROR type chosen in connect(String) before the remote
		// call is attempted.
		if(reviewManager == null) {
			connect();
		}
		try {
			return reviewManager.test(username, password);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}

    /**
     * Sends the document bytes and review id and returns the PDF bytes the service renders. Every
     * failure, whatever its kind, is reported as CONNECTION_REFUSED.
     */
    public synchronized byte[] getWileyPDFFile(byte[] xmlDoc, String reviewId) throws WebServiceException
    {
        if(reviewManager == null) {
            connect();
        }
        try {
            return reviewManager.getReviewAsPDF(xmlDoc, reviewId);
        } catch(Exception ex) {
            ex.printStackTrace();
            throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
        }
    }
    
	/**
	 * Shared by every call to checkReferenceAccuracy, which reads each reference field's HTML
	 * through it before reducing the text to plain form.
	 */
	private static HtmlCleanerParser htmlCleanerParser = new HtmlCleanerParser(true, true);
	
	/**
	 * Sends the reference's title, year, issue, type and DOI to the service and returns its answer
	 * string. Each text field is parsed as HTML and then turned into plain text, so markup never
	 * reaches the service.
	 */
	public synchronized String checkReferenceAccuracy(Reference reference) throws WebServiceException
	{
		if (reviewManager == null) connect();

        try
        {
            // If any of these field objects is null, the NullPointerException falls into the
            // generic catch below and is reported as CONNECTION_REFUSED.
            String title = Html.htmlToPlain (htmlCleanerParser.parse(reference.getTi().getText()));
            String year = Html.htmlToPlain(htmlCleanerParser.parse(reference.getYr().getText()));
            String issue = Html.htmlToPlain(htmlCleanerParser.parse(reference.getNo().getText()));
            String referenceType = reference.getType().toString();
            String DOIValue = "";
            Identifier identifier = reference.getIdentifiers().getIdentifier(Identifier.Type.DOI);
            // A DOI is sent only when present and not blank after trimming. For example, an
            // identifier whose value is "   " leaves DOIValue as "".
            if (identifier != null && identifier.getValue() != null && identifier.getValue().trim().length() != 0)
            {
                DOIValue = identifier.getValue();
            }
		    // Null results are replaced by "" here, so the service always receives five non-null
		    // strings.
		    return reviewManager.checkReferenceAccuracy(title == null ? "" : title, year == null ? "" : year, issue == null ? "" : issue, referenceType == null ? "" : referenceType, DOIValue == null ? "" : DOIValue);
		}
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);        
        }
	}
	
	/**
	 * Converts each service entity into an EntityItem, keeping the service's order; the vector is
	 * not sorted here. An empty service list gives an empty vector, and document faults become
	 * REMOTE_METHOD_FAILED.
	 */
	public synchronized Vector<EntityItem> getEntityList(String userName, String password) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			List<EntityWSItem> items  = reviewManager.getEntityList(userName, password).getItem();
			Vector<EntityItem> entities = new Vector<EntityItem>();
			for(EntityWSItem item: items) {
				entities.add(new EntityItem(item.getId(), item.getName(), item.isPrimary()));
			}
			return entities;
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.REMOTE_METHOD_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}

	/**
	 * Lists the reviews of the given entity, with a null entityId sent as "". Each service item
	 * becomes a ReviewItem, and the result is sorted by ReviewItem's natural order. In this method
	 * a document fault is reported as AUTHORISATION_FAILED.
	 */
	public synchronized Vector<ReviewItem> getReviewList(String username, String password, String entityId) throws WebServiceException {
		if(reviewManager == null) connect();

		try {
			List<ExReviewWSItem> list   = reviewManager.getExReviewList(username, password, entityId == null ? "" : entityId).getItem();
			Vector<ReviewItem>   reviews = new Vector<ReviewItem>();

			// One Calendar is reused for every item. Setting GMT before each set() makes the
			// service's accessed fields be read as GMT wall-clock time.
			Calendar cal = Calendar.getInstance();
			for(ExReviewWSItem item: list) {
				XMLGregorianCalendar xdate = item.getAccessed();
				cal.setTimeZone(TimeZone.getTimeZone("GMT"));
				// XMLGregorianCalendar months run from 1 to 12 while Calendar months start at 0,
				// hence the minus one. For example, a month of 3 becomes Calendar.MARCH, whose
				// value is 2.
				cal.set(xdate.getYear(), xdate.getMonth()-1, xdate.getDay(), xdate.getHour(), xdate.getMinute(), xdate.getSecond());
				Date date = cal.getTime();

				Availability availability = Availability.findByImsValue(item.getAvailability());

				// This list call does not supply roles, workflow tasks, byline, DOI or checked-out
				// user, so those are passed as null and the phase as -1. getMyReviewList fills
				// them from its own items.
				reviews.add(new ReviewItem(
						item.getId(),
						Review.Stage.findByImsValue(item.getStage()),
						item.getTitle(),
						item.getVersionNo(),
						item.getDescription(),
						availability,
						date,
						item.getFileSize(),
						item.getEntityName(),
						Review.Status.findByImsValue(item.getStatus()),
						Document.DocumentType.findByImsValue(item.getType()),
						item.getContactPerson(),
						null,
						null,
						item.getReviewNo(),
						null,
						null,null,-1));
			}

			// Sorting uses ReviewItem's compareTo, so the display order does not depend on the
			// order the service returns.
			Collections.sort(reviews);
			return reviews;
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(DocumentException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}
	/**
	 * Same conversion, time handling and error mapping as getReviewList, but based on the user's
	 * own review list. It also carries the per-user fields: roles, workflow tasks, byline, DOI,
	 * checked-out user and phase.
	 */
	public synchronized Vector<ReviewItem> getMyReviewList(String username, String password, String entityId) throws WebServiceException {
		if(reviewManager == null) connect();

		try {
			List<ExReviewWSItem> list    = reviewManager.getMyReviewList(username, password, entityId == null ? "" : entityId).getItem();
			Vector<ReviewItem>   reviews = new Vector<ReviewItem>();

			Calendar cal = Calendar.getInstance();
			for(ExReviewWSItem item: list) {
				XMLGregorianCalendar xdate = item.getAccessed();
				cal.setTimeZone(TimeZone.getTimeZone("GMT"));
				cal.set(xdate.getYear(), xdate.getMonth()-1, xdate.getDay(), xdate.getHour(), xdate.getMinute(), xdate.getSecond());
				Date date = cal.getTime();

				Availability availability = Availability.findByImsValue(item.getAvailability());

				reviews.add(new ReviewItem(
						item.getId(),
						Review.Stage.findByImsValue(item.getStage()),
						item.getTitle(),
						item.getVersionNo(),
						item.getDescription(),
						availability,
						date,
						item.getFileSize(),
						item.getEntityName(),
						Review.Status.findByImsValue(item.getStatus()),
							Document.DocumentType.findByImsValue(item.getType()),
							item.getContactPerson(),
							item.getRoles(),
							item.getWorkflowTasks(),
							item.getReviewNo(),
							item.getReviewByline(),
							item.getDoi(),item.getCheckedOutBy(),item.getPhase()));
			}

			Collections.sort(reviews);
			return reviews;
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(DocumentException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}
	/**
	 * Fetches a review's document. The service's flag is the inverse of readonly, so readonly=true
	 * sends false. With useZip the reply is Base64 text holding a zip, and only the entry named by
	 * zipFileName is returned. Otherwise the reply string is converted to bytes with the
	 * platform's default charset.
	 */
	public synchronized byte[] checkOut(String username, String password, String id, boolean readonly, boolean useZip) throws WebServiceException {
		if(reviewManager == null) connect();
		
		try {
			String fileString = reviewManager.checkOut(username, password, id, !readonly, useZip);

			if(useZip) {
				byte[] zipFile = Base64.decode(fileString);
				try {
					return Zip.unzip(zipFile, zipFileName);
				} catch(IOException ex) {
				    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.LOCAL_METHOD_FAILED);
				}
			} else {
				return fileString.getBytes();
			}

		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.REMOTE_METHOD_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}
	/**
	 * Returns the service's boolean as is. The four-way fault mapping matches checkOut.
	 */
	public synchronized boolean markAsCheckedOut(String username, String password, String id) throws WebServiceException {
		if(reviewManager == null) connect();
		
		try {
			return reviewManager.markAsCheckedOut(username, password, id);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.REMOTE_METHOD_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}
	/**
	 * Encodes the document before calling the service. With useZip it is zipped under zipFileName
	 * and Base64-encoded; without it, the bytes are decoded with the platform's default charset.
	 * The service call takes description before message and submit last, which is not the order of
	 * this method's parameters, and null message or description are sent as "".
	 */
	public synchronized String checkIn(String username, String password, String id, byte[] document, boolean submit, String message, String description, boolean useZip) throws WebServiceException {
		if(reviewManager == null) connect();
		
		String documentString;
		
		if(useZip) {
			if (document != null) {
				try {
					byte[] zipFile = Zip.zip(document, zipFileName);
					documentString = Base64.encode(zipFile);
				} catch(IOException ex) {
				    // The encoding runs before the remote try block, so a zip failure reaches the
				    // caller directly as LOCAL_METHOD_FAILED.
				    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.LOCAL_METHOD_FAILED);
				}					
			} else {
				// When zipping is requested and there is no document, this fixed text is sent as
				// the document string, with useZip still true.
				documentString = "Document error - please try again...";
			}
		} else {
			documentString = new String(document);
		}

		try {
			return reviewManager.checkIn(username, password, id, documentString, useZip, description != null ? description : "", message != null ? message : "", submit);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.REMOTE_METHOD_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}

	/**
	 * Encodes and maps arguments exactly as checkIn does, including the description-before-message
	 * order, and returns the reply string of the service's backup operation.
	 */
	public synchronized String backup(String username, String password, String id, byte[] document, boolean submit, String message, String description, boolean useZip) throws WebServiceException 
        {
		// copy of checkIn() but calling "backup()" on the remote server
		if(reviewManager == null) connect();
		
		String documentString;
		
		if(useZip) {
			if (document != null) {
				try {
					byte[] zipFile = Zip.zip(document, zipFileName);
					documentString = Base64.encode(zipFile);
				} catch(IOException ex) {
				    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.LOCAL_METHOD_FAILED);
				}					
			} else {
				documentString = "Document error - please try again...";
			}
		} else {
			documentString = new String(document);
		}

		try {
			return reviewManager.backup(username, password, id, documentString, useZip, description != null ? description : "", message != null ? message : "", submit);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.REMOTE_METHOD_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
		
	}	
	
	
	/**
	 * Searches for people and groups and returns them as Creators. Null search fields are sent as
	 * "". A null reply or a document that fails to parse gives an empty vector, never null. A
	 * local ParseException becomes LOCAL_METHOD_FAILED, and a person fault from the service
	 * becomes REMOTE_METHOD_FAILED.
	 */
	public synchronized Vector<Creator> findCreators(String username, String password, String firstName, String lastName, String reviewId, String entityId, String targetReviewId, boolean contact) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			Vector<Creator> list = new Vector<Creator>();

			String xml = reviewManager.findPerson(username, password,
					firstName != null ? firstName : "",
							lastName != null ? lastName : "",
									reviewId != null ? reviewId : "",
											entityId != null ? entityId : "",
													targetReviewId != null ? targetReviewId : "", contact);

			if(xml != null) {
				org.w3c.dom.Document xmlDoc = Xml.parse(xml.getBytes(), false, null);

				if(xmlDoc != null) {
					// A throwaway review object is built only to use its person, group and
					// extension parsing, and its cleanup runs once all elements are read.
					Review review = new InterventionReview(true);
					NodeList persons =xmlDoc.getElementsByTagName("PERSON");
					// Every PERSON element is added first and every GROUP element after, so in the
					// result people always come before groups, each in document order.
					for(int ii=0; ii<persons.getLength(); ++ii) {
						Element element = (Element)persons.item(ii);
						Creator person = new Creator(null, false);
						person.cleanUpInstance();
						review.parsePerson(element, person);
						list.add(person);
					}
					NodeList groups = xmlDoc.getElementsByTagName("GROUP");
					for(int ii=0; ii<groups.getLength(); ++ii) {
						Element element = (Element)groups.item(ii);
						Creator group = new Creator(null, "????", Creator.Type.GROUP);
						group.cleanUpInstance();
						review.parseGroup(element, group);
						list.add(group);
					}
					// Only the first EXTENSIONS element is read, and it is applied to the whole
					// list at once after all people and groups have been added.
					Element element = (Element)xmlDoc.getElementsByTagName("EXTENSIONS").item(0);
					if(element != null) {
						review.parseExtensions(list, element);
					}
					review.cleanup();
				}


			}

			return list;
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(PersonException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.REMOTE_METHOD_FAILED);
		} catch(ParseException ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.LOCAL_METHOD_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}
	/**
	 * Looks up one person by id. It returns null when the reply is null, the parsed document is
	 * null, or there is no PERSON element, so callers must handle null as "not found". Faults are
	 * mapped as in findCreators.
	 */
	public synchronized Creator getCreator(String username, String password, String id, String targetId, boolean contact) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			String xml = reviewManager.getPerson(username, password, id, targetId != null ? targetId : "", contact);
			if(xml == null) return null;

			org.w3c.dom.Document xmlDoc = Xml.parse(xml.getBytes(), false, null);

			if(xmlDoc == null) return null;

			Review review = new InterventionReview(true);
			review.cleanup();

			// Only the first PERSON element is used, even if the reply holds more.
			Element element = (Element)xmlDoc.getElementsByTagName("PERSON").item(0);
			if(element != null) {
				Creator person = new Creator(null, false);
				person.cleanUpInstance();
				review.parsePerson(element, person);

				// parseExtensions works on a list, so the single person is wrapped in a
				// one-element vector, and the person is returned after that call has run.
				Element extensionsElement = (Element)xmlDoc.getElementsByTagName("EXTENSIONS").item(0);
				if(extensionsElement != null) {
					Vector<Creator> list = new Vector<Creator>();
					list.add(person);
					review.parseExtensions(list, extensionsElement);
				}

				return person;
			}
			element = (Element)xmlDoc.getElementsByTagName("GROUP").item(0);
			if(element != null) {
				Creator group = new Creator(null, "????", Creator.Type.GROUP);
				group.cleanUpInstance();
				review.parseGroup(element, group);
			}

			return null;
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(PersonException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.REMOTE_METHOD_FAILED);
		} catch(ParseException ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.LOCAL_METHOD_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}

	/**
	 * A document fault returns false instead of throwing. A review the service cannot resolve
	 * therefore looks the same as one that is not checked out.
	 */
	public synchronized boolean isReviewCheckedOut(String username, String password, String id) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			return reviewManager.isReviewCheckedOut(username, password, id);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
			return false;
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}

	/**
	 * Same fault handling as isReviewCheckedOut, including false on a document fault, but through
	 * the service's ByAny check.
	 */
	public synchronized boolean isReviewCheckedOutByAny(String username, String password, String id) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			return reviewManager.isReviewCheckedOutByAny(username, password, id);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
			return false;
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}
	/**
	 * Returns nothing on success. Faults are mapped the same four ways as in checkOut.
	 */
	public synchronized void undoCheckout(String username, String password, String id) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			reviewManager.undoCheckout(username, password, id);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.REMOTE_METHOD_FAILED);
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}
	/**
	 * A document fault yields "" rather than an exception, so callers treat an empty string as "no
	 * version known". A ClientTransportException, the JAX-WS transport failure class, is reported
	 * as CONNECTION_REFUSED without a stack trace. Any other failure gets the same type but with
	 * one printed.
	 */
	public synchronized String getLatestVersionNumber2(String username, String password, String id) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			return reviewManager.getLatestVersionNumber2(username, password, id);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
		    return "";
		} catch(ClientTransportException ex) {			 
        	throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
        } catch(Exception e) {
        	e.printStackTrace();
        	throw new WebServiceException(e.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
        }
	}
	/**
	 * Same contract as getLatestVersionNumber2 without the separate transport branch: "" on a
	 * document fault, CONNECTION_REFUSED on any other failure.
	 */
	public synchronized String getLatestVersionNumber(String username, String password, String id) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			return reviewManager.getLatestVersionNumber(username, password, id);
		} catch(AuthenticationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHENTICATION_FAILED);
		} catch(AuthorizationException_Exception ex) {
			throw new WebServiceException(ex.getMessage(), WebServiceException.Type.AUTHORISATION_FAILED);
		} catch(DocumentException_Exception ex) {
		    return "";
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}

	/**
	 * Sends no credentials. The reply item is returned unchanged, and any failure, including one
	 * raised while reading the settings values, is reported as CONNECTION_REFUSED.
	 */
	public synchronized RevManVersionWSItem queryLatestRevManVersion() throws WebServiceException {
		if(reviewManager == null) connect();
		
		try {
			// Reports this client's id, version parts, operating system, Java runtime and
			// non-Talrilix mode to the service. A null version label is sent as "".
			return reviewManager.queryLatestRevManVersion2(
					Settings.Setting.REVMAN_ID.getStringValue(),
					Application.getPrimaryVersionNo(), 
					Application.getSecondaryVersionNo(),
					Application.getTertiaryVersionNo(),
					Application.getVersionLabel() == null ? "" :  Application.getVersionLabel(),
					Application.OS_NAME,
					Application.OS_VERSION,
					Application.JAVA_VERSION + Application.JVM_MODEL,
					Settings.Setting.NON_TALRILIX_MODE.getBooleanValue());
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}
	/**
	 * Sends no credentials. Null ids are sent as "", and every failure is reported as
	 * CONNECTION_REFUSED.
	 */
	public synchronized String getMetaNoteSet(String reviewId, String metaNoteSetId, String metaNoteId) throws WebServiceException
	{
		if(reviewManager == null) connect();

		try {
			return reviewManager.getMetaNoteSet(reviewId != null ? reviewId : "", metaNoteSetId != null ? metaNoteSetId : "", metaNoteId != null ? metaNoteId : "");
		} catch(Exception ex) {
		    ex.printStackTrace();
		    throw new WebServiceException(ex.getMessage(), WebServiceException.Type.CONNECTION_REFUSED);
		}
	}


}
