/*
 * Takes UserManager through a whole user lifecycle on one logged-in robot: two users are
 * registered, one is renamed, the other is deleted twice, and the list is read back. Every call
 * needs the robot ID and token from loggedInRobot.
 */
package com.zallabex.steam.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

public class UserManagerTest extends ServiceTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void usersAreAddedListedUpdatedAndDeleted() throws Exception {
        String[] robot = loggedInRobot("SN-0043");
        final String id = robot[0];
        final String token = robot[1];
        final User dad = new User();
        // This user gets a name only, with no gender set.
        dad.setNamed("Dad");
        dad.setGender("男");
        final User mum = new User();
        mum.setNamed("Mum");
        Object[] r = run(() -> UserManager.userRegister(id, token, dad, (u, e) -> got.set(new Object[] {u, e})));
        assertNull(r[1]);
        // The update needs the uid the server assigned, so it is copied onto the local User.
        dad.setUid(((User) r[0]).getUid());
        r = run(() -> UserManager.userRegister(id, token, mum, (u, e) -> got.set(new Object[] {u, e})));
        final String mumUid = ((User) r[0]).getUid();

        dad.setNamed("Papa");
        r = run(() -> UserManager.userUpdate(id, dad, token, (u, e) -> got.set(new Object[] {u, e})));
        assertEquals("Papa", ((User) r[0]).getNamed());
        // The gender sent again with the rename is still there in the answer.
        assertEquals("男", ((User) r[0]).getGender());

        r = run(() -> UserManager.userDeleteOne(id, mumUid, token, (m, e) -> got.set(new Object[] {m, e})));
        // The first delete reports the message 1 and no error.
        assertEquals("1", r[0]);
        assertNull(r[1]);
        r = run(() -> UserManager.userDeleteOne(id, mumUid, token, (m, e) -> got.set(new Object[] {m, e})));
        // Deleting the same uid a second time gives Common.HTTP_STATUS_CODE_UNDEFINED as the
        // error.
        assertEquals(Common.HTTP_STATUS_CODE_UNDEFINED, r[1]);

        r = run(() -> UserManager.userGetUsers(id, token, (u, e) -> got.set(new Object[] {u, e})));
        List<User> users = (List<User>) r[0];
        // Only the renamed user is left.
        assertEquals(1, users.size());
        assertEquals("Papa", users.get(0).getNamed());
    }
}
