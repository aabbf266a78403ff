/*
 * Tests list fetching against the test host. After a licensed start-up has synced the player list,
 * fetching it again succeeds but reports nothing available, with empty content. After a bare
 * setUp, a list fetched for the first time comes back available with content.
 */
package com.TorvaTec.Football.Common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Player.PlayerRecord2;

/** The start-up sync against the data host: a list is fetched once, then answered NONE. */
@RunWith(RobolectricTestRunner.class)
public class ListSyncTest
{
	@Test
	public void startUpSyncFetchesListsThenServerAnswersNone()
	{
		Host.startLicensed();
		assertFalse(PlayerRecord2.getPlayers().isEmpty());

		ListResult again = ListFetcher.fetchList("PlayersList");
		assertFalse(again.fetchFailed);
		assertFalse(again.available);
		assertEquals("", again.content);
	}

	@Test
	public void firstFetchOfAListIsAvailable()
	{
		Host.setUp();
		ListResult first = ListFetcher.fetchList("Injuries");
		assertTrue(first.available);
		assertTrue(first.content.length() > 0);
	}
}
