/*
 * Shows the user's referral code and lets them share it. onCreate fetches the code from the info
 * endpoint with the stored email and password, then writes it to the text view and the referCode
 * field. The share button builds a plain-text ACTION_SEND intent around that field. Because the
 * field is read at tap time, a tap before the reply arrives puts the text null into the message.
 */
package com.vallavel.rewardrop;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import d.m.a.ApiConfig;
import d.m.a.Session;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Invite_Activity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView referCodeText;
    public Button referButton;
    /**
     * Stays null until fetchReferCode gets a successful reply; it is read each time the share
     * button is tapped.
     */
    public String referCode;
    public Session session;
    public ApiConfig apiConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        apiConfig = new ApiConfig();
        session = new Session(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull makes a missing action bar fail here with a NullPointerException. The up
        // arrow enabled here is handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        referCodeText = findViewById(R.id.tv_refercode);
        referButton = findViewById(R.id.btn_refernow);

        fetchReferCode();

        // The message is concatenated on each tap, so it uses referCode as it is at that moment.
        referButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, " \uD83D\uDD25\uD83D\uDD25Earn some respectable pocket money\uD83D\uDE0D\n" +
                    "\uD83D\uDD25\uD83D\uDD25Earn $100-$200 per month \n\n" +"\uD83D\uDC49" +
                    "You will receive daily payments every day\n" +"\uD83D\uDC49" +
                    "Refer and earn daily 10$\n" +"\uD83D\uDC49" +
                    "Daily payment with amazing offers \n" +"\uD83D\uDC49" +
                    "Payment Method Paypal,BitCoin,BKash,Pubg UC,FreeFire Diamon \n" +
                    "\n" +
                    "\uD83D\uDD25Swim with trend\uD83D\uDD25\n" +
                    "\uD83E\uDD11Download Now and start earning: https://play.google.com/store/apps/details?id=com.vallavel.rewardrop\n" +
                    "\n" +
                    "\uD83E\uDD29" +
                    " My Refer Code: " + referCode + " (user refer code) "
            );
            // The text/plain type lets the system offer any app that accepts shared text.
            intent.setType("text/plain");
            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home and closes the screen; other items get
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both the text and the field are set only when error is false. An error reply, bad JSON or a
     * network failure leaves them unchanged, since the error listener does nothing.
     */
    public void fetchReferCode() {


        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, apiConfig.infoUrl, response -> {

                    try {


                        JSONObject dataObject = new JSONObject(response);

                        if (!dataObject.getBoolean("error")) {
                            referCodeText.setText(dataObject.getString("refer_code"));
                            referCode = dataObject.getString("refer_code");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, volleyError -> {

                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("email", session.getEmail());
                        params.put("password", session.getPassword());
                        return params;
                    }
                };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Same 50000 ms timeout with Volley's default retry count and backoff as the home screen's
        // requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
}
