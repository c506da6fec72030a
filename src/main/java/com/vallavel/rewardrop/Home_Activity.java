/*
 * Runs the main screen of the rewards app. It shows a loading dialog, posts the stored email and
 * password to the info endpoint, and fills the name, email, coin and usdText fields from the JSON
 * reply. The same reply also drives the block check and the daily-claim flag. The points and
 * canClaim fields hold the last reply and gate the convert and daily check-in buttons, which post
 * to the points endpoint through submitPoints. A successful post calls fetchUserData again, so
 * both fields and the screen are refreshed. Drawer items and button handlers open other
 * activities, links or dialogs.
 */
package com.vallavel.rewardrop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.codemybrainsout.ratingdialog.RatingDialog;
import d.m.a.ApiConfig;
import d.m.a.Session;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * All six are filled only from a successful info reply in fetchUserData; the two nav fields
     * live in the drawer header rather than the main layout.
     */
    public TextView nameText, emailText, navNameText, navEmailText, coinsText, usdText;
    public Session session;
    public ApiConfig apiConfig;
    public ProgressDialog loadingDialog;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ImageView menuButton;
    /**
     * Holds the result of the last info reply: true only when its checking field equals Claim.
     * ceking reads it and clears it after one submit.
     */
    public boolean canClaim = false;
    /**
     * Coin total from the last successful info reply; it stays 0 until that reply arrives, so
     * convart refuses before then.
     */
    public int points = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);
        FirebaseAnalytics.getInstance(this);

        /*
          Global object
         */
        apiConfig = new ApiConfig();
        session = new Session(this);
        // Not cancelable, so the user cannot dismiss it by tapping. The success and error
        // callbacks of both requests dismiss it.
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();



        /*
        Navigation View item and Layout
         */
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = findViewById(R.id.drawer);
        menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.LEFT));

        // The request runs asynchronously and Volley delivers its reply on the main thread after
        // onCreate returns, so the text views looked up below are already assigned when the
        // callback uses them.
        fetchUserData();
        // For a stored country equal to Bangladesh, a dialog that cannot be cancelled is shown,
        // and its only button closes this activity.
        if (session.getCountry().equals("Bangladesh")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.bot);
            builder.setMessage("If you want to use this app, you need to install a VPN app from the Play Store and connect to the UK, USA or Canada server. As a result you will get more revenue."
            );
            builder.setTitle(" Dear Respected User !");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", (dialog, which) -> {

                dialog.dismiss();
                finish();
            });
            builder.show();
        }




        /*
          Text View
         */
        nameText = findViewById(R.id.nameid);
        emailText = findViewById(R.id.emailid);
        // Header index 0 is the drawer header that holds the second name and email text views.
        View navigationHeaderView = navigationView.getHeaderView(0);
        navNameText = navigationHeaderView.findViewById(R.id.nametextid);
        navEmailText = navigationHeaderView.findViewById(R.id.emailtextid);
        coinsText = findViewById(R.id.cointextid);
        usdText = findViewById(R.id.usdid);


    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the exit confirmation.
        showExitDialog();
    }

    public void quiz(View view) {
        startActivity(new Intent(this, Math_Quiz.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void whatch(View view) {
        startActivity(new Intent(this, Watch_activity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void redardid(View view) {
        startActivity(new Intent(this,Withdrow.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void menuid(View view) {
        startActivity(new Intent(this,Menu_Ac.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void notice(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bell_ic);
        // The notice text is read from the save_notice preference, with a fixed fallback when the
        // key is unset.
        builder.setMessage(""+ session.getPreferences().getString("save_notice", "this message from admin"));
        builder.setTitle(" Notice !");
        builder.setCancelable(false);
        builder.setPositiveButton("ok", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();


    }


    public void showInfoToast(String message) {
        // Concatenating with an empty string turns a null message into the text null instead of
        // passing null to Toasty; the same holds in showSuccessToast.
        Toasty.info(this, "" + message, Toast.LENGTH_LONG).show();
    }

    public void showSuccessToast(String message) {
        Toasty.success(this, "" + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shown when the info reply marks the account as not active. The dialog cannot be cancelled
     * and its button closes the activity.
     */
    public void showBlockedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" Sorry ! Your Account Has been Blocked ?");
        builder.setTitle(" Block !");
        builder.setCancelable(false);
        builder.setPositiveButton("ok", (dialog, which) -> {
            finish();
        });
        builder.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {


            case R.id.rating: {

                showRateDialog();


                break;
            }

            case R.id.refderid: {
                startActivity(new Intent(this, Invite_Activity.class));
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;
            }
            case R.id.leader: {
                startActivity(new Intent(this, Top_Quizer.class));
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;
            }

            case R.id.spinid: {
                startActivity(new Intent(this,Spin1.class));
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;
            }

            case R.id.youtube: {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // The link comes from the preference key youutube, spelled as stored, with a
                // default when unset. ACTION_VIEW with the browsable category lets a browser or
                // app open it.
                intent.setData(Uri.parse(session.getPreferences().getString("youutube", "http://youtube.com/")));
                startActivity(intent);
                break;
            }

            case R.id.telegram: {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse( session.getTelegramLink()));
                startActivity(intent);
                break;
            }


            case R.id.exit: {
                showExitDialog();
                break;
            }
        }
        // Runs for every item, including ones no case matches, and returning true marks the item
        // as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Posts the stored credentials to the info endpoint. Every successful reply overwrites the
     * texts, points and canClaim, which is why submitPoints calls it again after each accepted
     * submit.
     */
    public void fetchUserData() {

        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, apiConfig.infoUrl, response -> {

                    try {

                        // Dismissed first inside the try, so the dialog closes even when the reply
                        // is not valid JSON.
                        loadingDialog.dismiss();
                        JSONObject dataObject = new JSONObject(response);

                        // An error value of false means success; otherwise the server's message
                        // field is shown as a toast.
                        if (!dataObject.getBoolean("error")) {
                            coinsText.setText(dataObject.getString("poin"));
                            nameText.setText(dataObject.getString("name"));
                            navNameText.setText(dataObject.getString("name"));
                            emailText.setText(dataObject.getString("email"));
                            navEmailText.setText(dataObject.getString("email"));
                            usdText.setText(dataObject.getString("equal"));
                            // Parsed after the texts are set. If poin is not numeric, the
                            // JSONException skips points, the block check and canClaim while the
                            // screen already shows the new text. For example, "1200" becomes 1200,
                            // but "abc" throws.
                            points = dataObject.getInt("poin");

                            // Any User_Stat other than the string 1 blocks the account, ending
                            // this activity once the dialog is confirmed.
                            if (!dataObject.getString("User_Stat").equals("1")) {
                                showBlockedDialog();
                            }

                            // canClaim is assigned in both branches, so a true left from an
                            // earlier reply is replaced by each new one.
                            if (dataObject.getString("checking").equals("Claim")){
                                canClaim = true;
                            }else{
                                canClaim = false;
                            }



                        } else {
                            Toast.makeText(Home_Activity.this, "" + dataObject.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, volleyError -> {
                    loadingDialog.dismiss();
                    showInfoToast("Network error");
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("email", session.getEmail());
                        params.put("password", session.getPassword());
                        return params;
                    }
                };
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each attempt gets a 50000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Posts an amount and a way label, plus the account, stored country and FCM app id. On a reply
     * with error false it refreshes everything through fetchUserData; an error reply changes
     * nothing on screen.
     */
    public final void submitPoints(String amount, String way) {

        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, apiConfig.pointsUrl, response -> {

                    try {

                        loadingDialog.dismiss();
                        if (!new JSONObject(response).getBoolean("error")) {
                            fetchUserData();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, volleyError -> {
                    loadingDialog.dismiss();
                    showInfoToast("Network error");
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("email", session.getEmail());
                        params.put("points", amount);
                        params.put("way", way);
                        params.put("locationa", session.getCountry());
                        params.put("FCM_APP_ID", apiConfig.fcmAppId);
                        params.put("password", session.getPassword());
                        return params;
                    }
                };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" Do you want to you Exit ?");
        builder.setTitle(" Exit !");
        // The dialog can be cancelled. Ok closes the activity, and Rate us opens the rating dialog
        // instead.
        builder.setCancelable(true);
        builder.setPositiveButton("ok", (dialog, which) -> {
            finish();
        });
        builder.setNegativeButton("Rate us", (dialog, which) -> {
            showRateDialog();
        });
        builder.show();
    }

    public void spinplay(View view) {

        startActivity(new Intent(this, Spin1.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

    }

    public void convart(View view) {

        // Uses points from the last info reply: 1000 or more opens the convert dialog, while 999
        // only shows the toast.
        if (points >= 1000) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.bell_ic);
            builder.setMessage("" + session.getPreferences().getString("get_convnotic", "https://www.youtube.com/"));
            builder.setTitle(" Point Convert Notice : ");
            builder.setCancelable(true);
            builder.setPositiveButton(" Convert  ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Sends amount 0 with way coinconvert. The loading dialog is shown after
                    // enqueuing, and since the reply arrives later on the main thread, its dismiss
                    // still comes after this show.
                    submitPoints("0", "coinconvert");
                    loadingDialog.show();
                }
            });
            builder.setNegativeButton(" Not Now !", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();


        }else {
            showInfoToast("You Need At last 1000 Point For Convert");
        }

    }

    public void ceking(View view) {
        // Sends 50 with way checking. canClaim is cleared at once, so a second tap before the
        // refreshed reply shows the tomorrow message. The success toast does not wait for the
        // server reply.
        if (canClaim){
            submitPoints("50","checking");
            showSuccessToast("Checking Successfully");
            canClaim = false;
        } else {
            showInfoToast("Checking Again Tomorrow");
        }
    }

    public void showRateDialog() {
        RatingDialog.Builder builder = new RatingDialog.Builder(Home_Activity.this);
        builder.icon(getDrawable(R.drawable.review_ic));
        // Per the RatingDialog library, this threshold of 3 stars decides whether the user is sent
        // to the store link or shown the feedback form.
        builder.threshold(3f);
        builder.title(getString(R.string.rate_dialog_title));
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(getString(R.string.rate_dialog_cancel));
        builder.negativeButtonText(getString(R.string.rate_dialog_no));
        builder.positiveButtonTextColor(R.color.colorPrimaryDark);
        builder.negativeButtonTextColor(R.color.grey_500);
        builder.formTitle(getString(R.string.rate_dialog_suggest));
        builder.formHint(getString(R.string.rate_dialog_suggestion));
        builder.formSubmitText(getString(R.string.rate_dialog_submit));
        builder.formCancelText(getString(R.string.rate_form_cancel));
        // The store link is built from this app's own package name, so it follows any change of
        // application id.
        builder.playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName());
        //set feedback
        builder.onRatingBarFormSumbit(s -> {
        });
        RatingDialog rateDialog = builder.build();
        rateDialog.show();
    }
}
