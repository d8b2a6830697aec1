/*
 * Tests Request end to end over HTTP. Before each test, a local server is started on a free
 * loopback port from stubs/sample-data.json, and the system property ewon.baseUrl is pointed at
 * it; after the test, the server is stopped. Because the data file is read afresh each time, tag
 * writes made in one test are gone in the next, and the expected values in the assertions come
 * from that file.
 */
package ewon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ApiStandIn;

/**
 * Runs the jobs of Request against the stand-in API, started afresh from the sample data for
 * each test.
 */
public class RequestTest {

    /**
     * These names and credentials must match the sample data; DEVICE_PASSWORD belongs to
     * PumpStation1 only, which is why the Reservoir 2 test passes its own device password.
     */
    private static final String ACCOUNT = "demo-account";
    private static final String USER = "operator";
    private static final String PASSWORD = "op-secret";
    private static final String DEV_ID = "dev-0001";
    private static final String DEVICE = "PumpStation1";
    private static final String DEVICE_USER = "adm";
    private static final String DEVICE_PASSWORD = "adm-secret";

    private final Request request = new Request();
    private HttpServer server;

    @Before
    public void startStandIn() throws Exception {
        // With port 0 the system picks a free port, so the base URL is built from the port the
        // server actually bound.
        server = ApiStandIn.start(Paths.get("stubs/sample-data.json"), 0);
        System.setProperty("ewon.baseUrl",
                "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopStandIn() {
        server.stop(0);
    }

    /**
     * Logs in afresh on every call and does not check getSuccess, so each use gives a new session.
     */
    private String session() {
        return request.login(ACCOUNT, USER, PASSWORD, DEV_ID).getSession();
    }

    /**
     * Looks up a tag by name; if none matches, get() throws NoSuchElementException and the test
     * errors.
     */
    private double valueOf(List<Tag> tags, String name) {
        return tags.stream().filter(t -> t.getTagName().equals(name)).findFirst().get().getValue();
    }

    @Test
    public void loginGivesASession() {
        SessionResult result = request.login(ACCOUNT, USER, PASSWORD, DEV_ID);
        assertTrue(result.getSuccess());
        // The server issues UUID.randomUUID().toString() as the session, which is always 36
        // characters: 32 hex digits and 4 hyphens.
        assertEquals(36, result.getSession().length());
    }

    @Test
    public void logoutEndsTheSessionOnce() {
        String session = session();
        assertTrue(request.logout(session, DEV_ID));
        // The first logout removes the session on the server, so a second logout with it is
        // refused and returns false.
        assertFalse(request.logout(session, DEV_ID));
    }

    @Test
    public void accountInformation() {
        Account account = request.getAccountInformation(session(), DEV_ID);
        assertEquals(4711, account.getAccountReference());
        assertEquals("Demo Water Works", account.getCompany());
        assertEquals(2, account.getPools().size());
        assertEquals("Reservoirs", account.getPools().get(1).getName());
        assertEquals("Site A", account.getCustomAttributes().get(1));
    }

    @Test
    public void accountDevices() {
        List<Ewon> ewons = request.getAccountDevices(session(), DEV_ID);
        assertEquals(2, ewons.size());
        assertEquals("Reservoir 2", ewons.get(1).getName());
        assertEquals(502, ewons.get(0).getLanDevices().get(0).getPort());
    }

    @Test
    public void singleDeviceByName() {
        Ewon ewon = request.getSingleEwon("Reservoir 2", session(), DEV_ID);
        assertEquals(102, ewon.getId());
        assertEquals("Hill reservoir", ewon.getDescription());
    }

    @Test
    public void tagValuesWithSession() {
        List<Tag> tags = request.getInstantTagValuesStateful(DEVICE, session(), DEV_ID,
                DEVICE_USER, DEVICE_PASSWORD);
        assertEquals(3, tags.size());
        // Index 2 is the third tag, because the tag text lists tags in the data file's order.
        Tag pump = tags.get(2);
        assertEquals(3, pump.getTagId());
        assertEquals("PumpRunning", pump.getTagName());
        assertEquals(1.0, pump.getValue(), 0);
        assertEquals(2, pump.getAlStatus());
        assertEquals(1, pump.getAlType());
        assertEquals(3, pump.getQuality());
    }

    @Test
    public void tagValuesWithCredentials() {
        // Stateless: no session is used; the account credentials go with the request, along with
        // this device's own password.
        List<Tag> tags = request.getInstantTagValuesStateless("Reservoir 2", ACCOUNT, USER,
                PASSWORD, DEV_ID, DEVICE_USER, "res-secret");
        assertEquals(820.25, valueOf(tags, "Volume"), 0);
    }

    @Test
    public void tagWriteWithSession() {
        String session = session();
        assertTrue(request.updateTagValueStateful(DEVICE, "Setpoint", 6.5, session, DEV_ID,
                DEVICE_USER, DEVICE_PASSWORD));
        // Reading back with the same session checks that the write reached the stored tag, not
        // just that true came back.
        assertEquals(6.5, valueOf(request.getInstantTagValuesStateful(DEVICE, session, DEV_ID,
                DEVICE_USER, DEVICE_PASSWORD), "Setpoint"), 0);
    }

    @Test
    public void tagWriteWithCredentials() {
        assertTrue(request.updateTagValueStateless(DEVICE, "Level", 3, ACCOUNT, USER, PASSWORD,
                DEV_ID, DEVICE_USER, DEVICE_PASSWORD));
        assertEquals(3.0, valueOf(request.getInstantTagValuesStateless(DEVICE, ACCOUNT, USER,
                PASSWORD, DEV_ID, DEVICE_USER, DEVICE_PASSWORD), "Level"), 0);
    }

    @Test
    public void failedLoginHasNoSession() {
        SessionResult result = request.login(ACCOUNT, USER, "wrong", DEV_ID);
        assertFalse(result.getSuccess());
        // A failed login gives a fixed message in place of a session, not null.
        assertEquals("Error, not logged in. No session ID available.", result.getSession());
    }

    @Test
    public void badSessionGivesDefaults() {
        Account account = request.getAccountInformation("no-such-session", DEV_ID);
        // A refused session gives default values rather than an exception: the placeholder text
        // and empty lists.
        assertEquals("Unknown...", account.getAccountType());
        assertTrue(account.getPools().isEmpty());
        assertTrue(account.getCustomAttributes().isEmpty());
        assertTrue(request.getAccountDevices("no-such-session", DEV_ID).isEmpty());
    }

    @Test
    public void wrongDeviceCredentialsThrow() {
        String session = session();
        // Wrong device credentials throw IllegalStateException in both the session and credential
        // styles, for reads and for writes.
        assertThrows(IllegalStateException.class, () -> request.getInstantTagValuesStateful(
                DEVICE, session, DEV_ID, DEVICE_USER, "wrong"));
        assertThrows(IllegalStateException.class, () -> request.updateTagValueStateless(DEVICE,
                "Level", 1, ACCOUNT, USER, PASSWORD, DEV_ID, DEVICE_USER, "wrong"));
    }

    @Test
    public void writeToUnknownTagFails() {
        // An unknown tag name makes the write return false without throwing; the server answers
        // normally, just without its success text.
        assertFalse(request.updateTagValueStateful(DEVICE, "NoSuchTag", 1, session(), DEV_ID,
                DEVICE_USER, DEVICE_PASSWORD));
    }
}
