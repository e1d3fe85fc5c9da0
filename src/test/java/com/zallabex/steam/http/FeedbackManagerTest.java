/*
 * Pushes three feedback items through FeedbackManager to the server that ServiceTestBase starts,
 * then reads one page of the list back. Each id must match the push's order, so the server has to
 * start with no feedback in every test.
 */
package com.zallabex.steam.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

public class FeedbackManagerTest extends ServiceTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsPushedAndListedByPage() throws Exception {
        for (int i = 1; i <= 3; i++) {
            final FeedbackItem item = new FeedbackItem();
            item.setContent("note " + i);
            item.setContact("lin@example.org");
            // The ids come back as the strings 1, 2 and 3, matching the loop count.
            Object[] r = run(() -> FeedbackManager.feedbackPush("Lin", item, (id, e) -> got.set(new Object[] {id, e})));
            assertEquals(String.valueOf(i), r[0]);
        }
        // Page 2 at 2 per page: of 3 items, the first page holds notes 1 and 2, so this page holds
        // only note 3, and the total is 3.
        Object[] r = run(() -> FeedbackManager.feedbackGetList("2", "2", null,
                (items, total, page, perPage, e) -> got.set(new Object[] {items, total, page, perPage, e})));
        assertNull(r[4]);
        assertArrayEquals(new Object[] {"3", "2", "2"}, new Object[] {r[1], r[2], r[3]});
        List<FeedbackItem> items = (List<FeedbackItem>) r[0];
        assertEquals(1, items.size());
        assertEquals("note 3", items.get(0).getContent());
    }
}
