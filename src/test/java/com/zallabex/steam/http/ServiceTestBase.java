/*
 * Shared setup for the manager tests. A server is started before each test and stopped after it. A
 * test makes each call through run, whose callback lambda must store its arguments in got. run
 * then idles the main looper until got is set. loggedInRobot chains register and login to give
 * later calls an ID and a token.
 */
package com.zallabex.steam.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.zallabex.steam.stubs.RobotServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the service stand-in for each test and hands OkGo its client, so every call the managers
 * make reaches it. Callbacks land on the main looper; run() idles it until one has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {

    protected RobotServiceServer server;
    /** What the last callback got, in its argument order. */
    protected final AtomicReference<Object[]> got = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = RobotServiceServer.start();
        // Set before every test, which also undoes any client a previous test swapped in.
        OkGo.getInstance().setOkHttpClient(server.client());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs a manager call and waits for its callback's arguments. */
    protected Object[] run(Runnable call) throws InterruptedException {
        // Cleared first, so an answer left from an earlier call cannot pass for this one.
        got.set(null);
        call.run();
        // If the callback never fires, the assertion in waitFor fails after 10 s.
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run only when it is idled, so polling got alone
            // would never see them.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep leaves time for the network work between idles.
            Thread.sleep(5);
        }
        // Fails the test on time-out instead of letting run return null.
        assertTrue(done.getAsBoolean());
    }

    /** Registers and logs in a robot with this SN; returns its ID and token. */
    protected String[] loggedInRobot(String sn) throws InterruptedException {
        final Robot robot = new Robot();
        robot.setSN(sn);
        robot.setOwnerName("Lin");
        robot.setOwnerGender("女");
        robot.setOwnerAge("9");
        Object[] r = run(() -> RobotManager.robotRegister(robot, (rb, e) -> got.set(new Object[] {rb, e})));
        assertNull(r[1]);
        // Login must be sent with the ID that register assigned.
        robot.setID(((Robot) r[0]).getID());
        r = run(() -> RobotManager.robotLogin(robot, (rb, t, e) -> got.set(new Object[] {rb, t, e})));
        assertNull(r[2]);
        return new String[] {robot.getID(), (String) r[1]};
    }
}
