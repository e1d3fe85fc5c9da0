/*
 * Checks the error code each manager hands its callback when a request cannot succeed: missing
 * arguments, an answer that is not the expected JSON, a stopped server and a wrong token. Some
 * tests give OkGo a client whose interceptor rewrites the request address or the response body.
 * ServiceTestBase installs a fresh client before each test, so these rewrites never reach the next
 * test.
 */
package com.zallabex.steam.http;

import static org.junit.Assert.assertEquals;

import com.lzy.okgo.OkGo;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

/**
 * Each manager's own error answers, against the service stand-in.
 */
public class ServiceErrorsTest extends ServiceTestBase {

    /**
     * Expects the same code from a robot read, a user list and a feedback list, so a gap in any
     * one manager fails the test.
     */
    private void assertErrors(String code) throws Exception {
        Object[] r = run(() -> RobotManager.robotGet("1001", "t0", (rb, e) -> got.set(new Object[] {e})));
        assertEquals(code, r[0]);
        r = run(() -> UserManager.userGetUsers("1001", "t0", (u, e) -> got.set(new Object[] {e})));
        assertEquals(code, r[0]);
        r = run(() -> FeedbackManager.feedbackGetList("1", "10", "0",
                (items, total, page, perPage, e) -> got.set(new Object[] {e})));
        assertEquals(code, r[0]);
    }

    @Test
    public void missingArgumentsGive701() throws Exception {
        // Only the SN is set, so register lacks the owner fields.
        final Robot robot = new Robot();
        robot.setSN("SN-0044");
        Object[] r = run(() -> RobotManager.robotRegister(robot, (rb, e) -> got.set(new Object[] {e})));
        assertEquals("701", r[0]);
        // An empty token counts as missing, just as a null one would.
        r = run(() -> RobotManager.robotGet("1001", "", (rb, e) -> got.set(new Object[] {e})));
        assertEquals("701", r[0]);
        r = run(() -> UserManager.userRegister("1001", "t0", new User(), (u, e) -> got.set(new Object[] {e})));
        assertEquals("701", r[0]);
        // An empty FeedbackItem has neither content nor contact.
        r = run(() -> FeedbackManager.feedbackPush("Lin", new FeedbackItem(), (id, e) -> got.set(new Object[] {e})));
        assertEquals("701", r[0]);
    }

    @Test
    public void anAnswerThatIsNotItsJsonGives702() throws Exception {
        // Every request is sent to the address service, whose text is not the managers' JSON.
        OkGo.getInstance().setOkHttpClient(server.client().newBuilder().addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().encodedPath("/cityjson").build()).build()))
                .build());
        // All three calls get the address page in place of their own JSON, so each one reports
        // 702.
        assertErrors("702");
    }

    /** Answers each request whose address holds what with this text in place of the service's. */
    private void answer(String what, String text) {
        // Each call installs a new client, so only the latest rule applies.
        OkGo.getInstance().setOkHttpClient(server.client().newBuilder().addInterceptor(chain -> {
            // The real request still runs, so the server sees it; only the body of the answer is
            // swapped.
            okhttp3.Response r = chain.proceed(chain.request());
            if (!chain.request().url().toString().contains(what)) {
                return r;
            }
            // The original body is closed before it is replaced, so its connection is not left
            // open.
            r.close();
            // The status and headers of the real response are kept.
            return r.newBuilder().body(ResponseBody.create(MediaType.parse("text/html"), text)).build();
        }).build());
    }

    @Test
    public void anAddressOrUpdateAnswerThatCannotBeUsedIsReported() throws Exception {
        // The logged-in robot is made before any answer is altered, so its own register and login
        // go through normally.
        final String[] idToken = loggedInRobot("SN-0046");
        final Robot robot = new Robot();
        robot.setSN("SN-0047");
        robot.setOwnerName("Lin");
        robot.setOwnerGender("女");
        robot.setOwnerAge("9");
        // The address service gives a short address, or an error page with no JSON.
        for (String text : new String[] {"var returnCitySN = {\"cip\": \"\", \"cname\": \"\"};", "Bad Gateway"}) {
            // Both a short address and a page with no JSON leave register unable to go on, and
            // both report 701, the same code as missing arguments.
            answer("cityjson", text);
            Object[] r = run(() -> RobotManager.robotRegister(robot, (rb, e) -> got.set(new Object[] {e})));
            assertEquals("701", r[0]);
        }
        // This client replaces the address rule, so from here on only requests to App.Robot.Update
        // get the altered text.
        answer("App.Robot.Update", "Bad Gateway");
        robot.setID(idToken[0]);
        Object[] r = run(() -> RobotManager.robotUpdate(robot, idToken[1], (rb, e) -> got.set(new Object[] {e})));
        // An unreadable update answer gives 702, unlike the register cases above.
        assertEquals("702", r[0]);
    }

    @Test
    public void aStoppedServerGives408() throws Exception {
        // With the server stopped, every request fails, and each manager reports 408.
        server.stop();
        assertErrors("408");
    }

    @Test
    public void aWrongTokenGives604() throws Exception {
        // A real robot ID with a token that was never issued, so the failure comes from the token
        // and not the ID.
        final String id = loggedInRobot("SN-0045")[0];
        Object[] r = run(() -> RobotManager.robotGet(id, "t0", (rb, e) -> got.set(new Object[] {e})));
        assertEquals("604", r[0]);
        r = run(() -> UserManager.userGetUsers(id, "t0", (u, e) -> got.set(new Object[] {e})));
        assertEquals("604", r[0]);
    }
}
