/*
 * Checks Invite_Activity against the server that the StandIn rule starts. Each test saves Ana's
 * credentials, builds the screen and waits for the refer code from the info answer. It then checks
 * how the code is shown and shared, and that the up arrow closes the screen.
 */
package com.vallavel.rewardrop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import d.m.a.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Rule
    public StandIn api = new StandIn();

    private Invite_Activity open() throws Exception {
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.saveEmail("ana@example.com");
        session.savePassword("ana-pass");
        Invite_Activity invite = Robolectric.buildActivity(Invite_Activity.class).setup().get();
        // referCode stays null until the info answer is handled, so it marks the end of loading;
        // the wait gives up after 500 turns of 20 ms, about 10 seconds.
        StandIn.await(() -> invite.referCode != null);
        return invite;
    }

    @Test
    public void showsTheReferCode() throws Exception {
        // Ana's refer_code from the server is expected to go into the text view as it stands.
        assertEquals("ANA1500", open().referCodeText.getText().toString());
    }

    @Test
    public void referNowSharesTheCode() throws Exception {
        Invite_Activity invite = open();
        invite.referButton.performClick();
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the code line is checked, so the rest of the shared text may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My Refer Code: ANA1500"));
    }

    @Test
    public void upArrowClosesTheScreen() throws Exception {
        Invite_Activity invite = open();
        // Sends the home id used by the action bar's up arrow, as a tap on the arrow would.
        shadowOf(invite).clickMenuItem(android.R.id.home);
        assertTrue(invite.isFinishing());
    }
}
