/*
 * Builds a review store in a temporary folder for each test, with an account file and one review
 * that has a single version file. It points the review.store.dir property at that folder and then
 * connects a WebServiceManager to the local server. The tests go through log in, check out, check
 * in and the My Reviews list against this store, and check what the list reports after each step.
 * After each test the manager disconnects and the property is cleared, so it does not carry over
 * into other tests.
 */
package org.talrilix.revman5.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Talks to the local review store (a folder named by the review.store.dir property) through
 * WebServiceManager, as the program does: log in, check out, check in, My Reviews.
 */
public class WebServiceManagerTest {

    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    private WebServiceManager manager = new WebServiceManager();

    @Before
    public void setUpStore() throws Exception {
        write("account.properties", "username=alice\npassword=secret\nname=Alice Smith\n");
        // newFolder with two names creates reviews and REV1 nested inside it.
        store.newFolder("reviews", "REV1");
        // Version file of review REV1 at VERSION_NO 0.0 with the title that the check in test
        // replaces.
        write("reviews/REV1/1.rm5", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<TALRILIX_REVIEW ID=\"REV1\" VERSION_NO=\"0.0\" STAGE=\"P\" STATUS=\"A\" TYPE=\"INTERVENTION\">"
                + "<COVER_SHEET><TITLE>Old title</TITLE></COVER_SHEET></TALRILIX_REVIEW>");
        // The property is set before connect, so the local server finds this test's folder.
        System.setProperty("review.store.dir", store.getRoot().getPath());
        manager.connect(WebServiceManager.Server.LOCAL_SERVER);
    }

    @After
    public void tearDown() {
        manager.disconnect();
        System.clearProperty("review.store.dir");
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(store.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void logInAcceptsTheStoredAccountAndRefusesAWrongPassword() throws Exception {
        // On a match test returns the account's stored name; a wrong password must throw with type
        // AUTHENTICATION_FAILED.
        assertEquals("Alice Smith", manager.test("alice", "secret"));
        try {
            manager.test("alice", "wrong");
            fail("a wrong password was accepted");
        } catch (WebServiceException ex) {
            assertEquals(WebServiceException.Type.AUTHENTICATION_FAILED, ex.getType());
        }
    }

    @Test
    public void checkedInChangeShowsAsNewVersionInMyReviews() throws Exception {
        // After the check out, My Reviews must list the review as checked out by this user.
        byte[] review = manager.checkOut("alice", "secret", "REV1", false, true);
        assertTrue(manager.isReviewCheckedOut("alice", "secret", "REV1"));
        assertEquals(WebServiceManager.Availability.CHECKED_OUT_BY_USER,
                manager.getMyReviewList("alice", "secret", null).get(0).getAvailability());

        byte[] changed = new String(review, StandardCharsets.UTF_8).replace("Old title", "New title")
                .getBytes(StandardCharsets.UTF_8);
        // An empty string from checkIn is taken as success; the changed bytes carry the new title.
        assertEquals("", manager.checkIn("alice", "secret", "REV1", changed, false, "", "second draft", true));

        Vector<ReviewItem> myReviews = manager.getMyReviewList("alice", "secret", null);
        assertEquals(1, myReviews.size());
        ReviewItem item = myReviews.get(0);
        assertEquals("New title", item.getTitle());
        // The list and getLatestVersionNumber2 must both report the version that the check in
        // made, and the review is available again.
        assertEquals("2.0", item.getVersionNo());
        assertEquals("second draft", item.getDescription());
        assertEquals(WebServiceManager.Availability.AVAILABLE, item.getAvailability());
        assertEquals("2.0", manager.getLatestVersionNumber2("alice", "secret", "REV1"));
    }
}
