/*
 * Covers Login_Activity's sign-in against the StandIn rule's server. signIn() fills both fields
 * and presses the login button; the answer arrives later on the main looper. A match must store
 * the session and open Home, and a refusal shows an Oops dialog. An empty field stops the login
 * before anything is sent, and Create account opens sign-up.
 */
package com.vallavel.rewardrop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import d.m.a.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StandIn api = new StandIn();

    /**
     * Each call builds a new activity, so no earlier attempt leaves state in the views; the click
     * only starts the request.
     */
    private Login_Activity signIn(String email, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.findViewById(R.id.logingobutttonid).performClick();
        return login;
    }

    @Test
    public void rightPasswordKeepsTheSessionAndOpensHome() throws Exception {
        Login_Activity login = signIn("ana@example.com", "ana-pass");
        // Finishing is the sign that the success answer was handled; by then Home has been started
        // and the session written.
        StandIn.await(login::isFinishing);
        assertEquals(".Home_Activity", shadowOf(login).getNextStartedActivity().getComponent().getShortClassName());
        Session session = new Session(login);
        assertEquals("ana@example.com", session.getEmail());
        assertEquals("ana-pass", session.getPassword());
        // The default here is false, so true shows that the login wrote the flag.
        assertTrue(session.getPreferences().getBoolean(Session.LOGGED_IN, false));
    }

    @Test
    public void failedLoginIsShownAndEndsTheWait() throws Exception {
        Login_Activity login = signIn("ana@example.com", "nope");
        // The loading dialog stays the latest AlertDialog until the error dialog replaces it, so
        // this waits for that swap.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != login.loadingDialog);
        AlertDialog oops = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(oops).getTitle().toString().contains("Oops"));
        assertEquals("Wrong email or password", shadowOf(oops).getMessage());
        // A refused login keeps the screen open for another try.
        assertFalse(login.isFinishing());

        // With the server stopped, the request fails without an answer, and the loading dialog
        // must still close.
        api.after();
        Login_Activity offline = signIn("ana@example.com", "ana-pass");
        StandIn.await(() -> !offline.loadingDialog.isShowing());
    }

    @Test
    public void emptyFieldIsMarkedAndNothingIsSent() {
        Login_Activity login = signIn("", "ana-pass");
        // An empty field gets an error mark and no loading dialog appears, which shows no request
        // was started.
        assertNotNull(login.emailInput.getError());
        assertFalse(login.loadingDialog.isShowing());
        login = signIn("ana@example.com", "");
        assertNotNull(login.passwordInput.getError());
        assertFalse(login.loadingDialog.isShowing());
        // Only the second activity is checked here, and it started nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void startShowsNothingAndCreateAccountOpensSignUp() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // No dialog of any kind appears on start, not even the loading dialog.
        assertNull(ShadowDialog.getLatestDialog());
        StandIn.click(login.getWindow(), "Create account");
        assertEquals(".Singup_Activity", shadowOf(login).getNextStartedActivity().getComponent().getShortClassName());
    }
}
