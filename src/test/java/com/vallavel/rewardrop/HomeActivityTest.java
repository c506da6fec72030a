/*
 * Drives Home_Activity under Robolectric against the HTTP server that the StandIn rule starts
 * fresh for each test, so points changed by check-in or convert never carry into the next test.
 * Each test seeds Session values and builds the activity through open(). It then clicks views by
 * their visible text, or drawer items by resource id. It reads the outcome from toasts, dialogs,
 * started intents or the activity's text views.
 */
package com.vallavel.rewardrop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.codemybrainsout.ratingdialog.RatingDialog;
import d.m.a.Session;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Started before and stopped after every test method; a test that calls api.after() itself
     * shuts the server early so that later requests fail.
     */
    @Rule
    public StandIn api = new StandIn();

    /**
     * Built on the application context, so it uses the same "session" file as any Session the
     * activity makes; tests seed keys here before calling open().
     */
    private final Session session = new Session(RuntimeEnvironment.getApplication());

    /**
     * Stores the credentials before the activity is built, since the server's answers depend on
     * them. The activity then runs through create, start and resume. The wait ends when the
     * loading dialog closes, whether the info request was answered, refused or failed.
     */
    private Home_Activity open(String email, String password) throws Exception {
        session.saveEmail(email);
        session.savePassword(password);
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        StandIn.await(() -> !home.loadingDialog.isShowing());
        return home;
    }

    /**
     * Pops the next started intent, so each call consumes one. An explicit intent gives its short
     * class name with a leading dot, such as ".Math_Quiz", and a view intent gives its URL; if
     * nothing was started it throws.
     */
    private static String opened(Home_Activity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    private static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /**
     * Clicks a button of the newest AlertDialog, then runs the main looper so that work posted by
     * the click, such as finishing or showing the next dialog, is done before the assertions.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileShowsTheUserOrBlocksOrShowsTheRefusal() throws Exception {
        // On a fresh server, Ana's info answer is expected to fill in her name, email, 1500 points
        // and 0.00 dollars.
        Home_Activity home = open("ana@example.com", "ana-pass");
        assertEquals("Ana Rahman ana@example.com 1500 0.00",
                home.nameText.getText() + " " + home.navEmailText.getText() + " " + home.coinsText.getText() + " "
                        + home.usdText.getText());

        // Bob's account status makes Home show a dialog with "Block" in its title, and its
        // positive button finishes the activity.
        home = open("bob@example.com", "bob-pass");
        assertTrue(dialogTitle().contains("Block"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());

        // A wrong password makes the server answer with an error, and Home shows that error's
        // message as a toast.
        open("ana@example.com", "nope");
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkInIsTakenOnceADay() throws Exception {
        Home_Activity home = open("ana@example.com", "ana-pass");
        // The server adds the points sent with the "checking" request and records today as the
        // check-in date; 1500 is expected to become 1550.
        StandIn.click(home.getWindow(), "Daily check-in");
        assertEquals("Checking Successfully", ShadowToast.getTextOfLatestToast());
        StandIn.await(() -> home.coinsText.getText().toString().equals("1550"));

        // A second Home on the same server gets "Claimed" for today, so its check-in is refused
        // with a different toast.
        StandIn.click(open("ana@example.com", "ana-pass").getWindow(), "Daily check-in");
        assertEquals("Checking Again Tomorrow", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void convertNeedsAtLeast1000Points() throws Exception {
        Home_Activity home = open("ana@example.com", "ana-pass");
        // With 1500 points, Convert asks for confirmation first. The server then adds points / 10
        // cents, 1500 / 10 = 150, shown as "1.50", and resets points to 0.
        StandIn.click(home.getWindow(), "Convert");
        press(AlertDialog.BUTTON_POSITIVE);
        StandIn.await(() -> home.usdText.getText().toString().equals("1.50"));
        assertEquals("0", home.coinsText.getText().toString());

        // Points are now 0, below the 1000 minimum, so Convert only shows the toast.
        StandIn.click(home.getWindow(), "Convert");
        assertEquals("You Need At last 1000 Point For Convert", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestsCloseTheLoadingDialog() throws Exception {
        Home_Activity home = open("ana@example.com", "ana-pass");
        // With the server stopped, the convert request fails, and the wait checks that the failure
        // still hides the loading dialog; the open() below checks the same for a failed info
        // request.
        api.after();
        StandIn.click(home.getWindow(), "Convert");
        press(AlertDialog.BUTTON_POSITIVE);
        StandIn.await(() -> !home.loadingDialog.isShowing());
        open("ana@example.com", "ana-pass");
    }

    @Test
    public void noticeShowsTheSavedText() throws Exception {
        // The Notice button shows this saved text as its dialog's message; empty credentials are
        // enough for this.
        session.getPreferences().edit().putString("save_notice", "Paid on Friday").apply();
        StandIn.click(open("", "").getWindow(), "Notice");
        assertEquals("Paid on Friday", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        Home_Activity home = open("", "");
        // Each pair holds a button's visible text and the short class name of the activity it
        // should start; a click that started nothing would make opened() throw.
        String[][] buttons = {{"Quiz", ".Math_Quiz"}, {"Watch", ".Watch_activity"}, {"Withdraw", ".Withdrow"},
                {"More", ".Menu_Ac"}, {"Spin", ".Spin1"}};
        for (String[] button : buttons) {
            StandIn.click(home.getWindow(), button[0]);
            assertEquals(button[1], opened(home));
        }
    }

    @Test
    public void drawerItemsDoTheirJobAndCloseTheDrawer() throws Exception {
        // The link is seeded under the key spelled "youutube", which the drawer's youtube item
        // opens as a view intent.
        session.getPreferences().edit().putString("youutube", "https://youtube.com/@rewardrop").apply();
        Home_Activity home = open("", "");
        home.menuButton.performClick();
        // The drawer opens as a slide, so settle() is needed before isDrawerOpen can see the end
        // state.
        settle(home);
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Each drawer item's id name is paired with the activity or URL it should open; telegram
        // expects Session's value, here the default because no link was stored.
        String[][] items = {{"refderid", ".Invite_Activity"}, {"leader", ".Top_Quizer"}, {"spinid", ".Spin1"},
                {"youtube", "https://youtube.com/@rewardrop"}, {"telegram", session.getTelegramLink()}};
        for (String[] item : items) {
            select(home, item[0]);
            assertEquals(item[1], opened(home));
        }
        // These two items open dialogs instead of intents: rating shows a RatingDialog, and exit
        // shows the exit confirmation.
        select(home, "rating");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        select(home, "exit");
        assertTrue(dialogTitle().contains("Exit"));
        settle(home);
        // After the items have run, the drawer is expected to be closed.
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Looks up the item by its id name and runs its action as a tap would; an unknown name gives
     * id 0, which matches no item.
     */
    private static void select(Home_Activity home, String item) {
        int id = home.getResources().getIdentifier(item, "id", home.getPackageName());
        home.navigationView.getMenu().performIdentifierAction(id, 0);
    }

    /** Ends the drawer's slide, whose steps run from computeScroll as drawing would call it. */
    private static void settle(Home_Activity home) {
        // Moves the looper clock on by a second so the slide's time has passed before
        // computeScroll reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogClosesOrOffersRating() throws Exception {
        Home_Activity home = open("", "");
        // Back shows the exit dialog. Its negative button offers the rating dialog instead of
        // leaving, and its positive button finishes.
        home.onBackPressed();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        home.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogOpensTheStoreOrTakesFeedback() throws Exception {
        Home_Activity home = open("", "");
        // A rating of 3 opens the Play Store page at once, with no Submit needed.
        home.showRateDialog();
        ((RatingDialog) ShadowDialog.getLatestDialog()).getRatingBarView().setRating(3);
        assertEquals("http://play.google.com/store/apps/details?id=com.vallavel.rewardrop", opened(home));

        home.showRateDialog();
        RatingDialog rate = (RatingDialog) ShadowDialog.getLatestDialog();
        // A rating of 2 opens nothing and asks for feedback. Submit keeps the dialog open while
        // the text is empty and closes it once there is text.
        rate.getRatingBarView().setRating(2);
        assertNull(shadowOf(home).getNextStartedActivity());
        StandIn.click(rate.getWindow(), "Submit");
        assertTrue(rate.isShowing());
        ((TextView) rate.findViewById(R.id.dialog_rating_feedback)).setText("More quizzes");
        StandIn.click(rate.getWindow(), "Submit");
        assertFalse(rate.isShowing());
    }

    @Test
    public void bangladeshShowsTheVpnNoticeWhoseOkClosesHome() throws Exception {
        // The country stored in Session decides the VPN notice: "Bangladesh" shows it, and its OK
        // finishes Home.
        session.getPreferences().edit().putString(Session.COUNTRY, "Bangladesh").apply();
        Home_Activity home = open("", "");
        assertTrue(dialogTitle().contains("Dear Respected User"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
