/*
 * Takes one robot through register, login, update and read, feeding each step's result into the
 * next. Register assigns the ID, login with that ID returns the token, and update and read both
 * need that token.
 */
package com.zallabex.steam.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RobotManagerTest extends ServiceTestBase {

    @Test
    public void robotRegistersLogsInAndIsReadAndUpdated() throws Exception {
        final Robot robot = new Robot();
        robot.setSN("SN-0042");
        robot.setOwnerName("Lin");
        robot.setOwnerGender("女");
        robot.setOwnerAge("9");
        Object[] r = run(() -> RobotManager.robotRegister(robot, (rb, e) -> got.set(new Object[] {rb, e})));
        assertNull(r[1]);
        final String id = ((Robot) r[0]).getID();
        assertEquals("Lin", ((Robot) r[0]).getOwnerName());

        // Login needs the ID the server assigned, so it is copied onto the same Robot object.
        robot.setID(id);
        r = run(() -> RobotManager.robotLogin(robot, (rb, t, e) -> got.set(new Object[] {rb, t, e})));
        assertNull(r[2]);
        final String token = (String) r[1];
        // The token must be 32 lowercase hex characters; the assertion message shows the token
        // when it is not.
        assertTrue(token, token.matches("[0-9a-f]{32}"));

        // Changing one field and reading it back shows the update was stored, not just
        // acknowledged.
        robot.setOwnerAge("10");
        r = run(() -> RobotManager.robotUpdate(robot, token, (rb, e) -> got.set(new Object[] {rb, e})));
        assertNull(r[1]);
        r = run(() -> RobotManager.robotGet(id, token, (rb, e) -> got.set(new Object[] {rb, e})));
        assertNull(r[1]);
        assertEquals(id, ((Robot) r[0]).getID());
        assertEquals("10", ((Robot) r[0]).getOwnerAge());
    }
}
