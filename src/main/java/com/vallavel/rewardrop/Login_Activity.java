/*
 * Signs the user in. attemptLogin checks that the trimmed email and password are not empty, then
 * login posts them to the login endpoint while a loading dialog shows. On a reply with error
 * false, the credentials are saved in the session, the logged-in flag is set and Home_Activity
 * replaces this screen. Otherwise the server's message appears in a dialog. Home_Activity and
 * Invite_Activity later post the saved email and password with their own requests.
 */
package com.vallavel.rewardrop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import d.m.a.ApiConfig;
import d.m.a.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {


    public Session session;
    public ApiConfig api;
    public ProgressDialog loadingDialog;
    /**
     * One builder is reused for every failed login; each failure sets its icon, message, title and
     * button again before showing it.
     */
    public AlertDialog.Builder errorDialog;

    public EditText emailInput, passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session = new Session(this);
        api = new ApiConfig();


        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        // Cancelable, unlike the home screen's dialog, so the user can close it while a request is
        // pending.
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        errorDialog = new AlertDialog.Builder(this);

        emailInput = findViewById(R.id.loginemailtextid);
        passwordInput = findViewById(R.id.loginpasswordtextid);


        findViewById(R.id.logingobutttonid).setOnClickListener(v -> attemptLogin());

    }


    @Override
    public void onStart() {
        GoogleSignIn.getLastSignedInAccount(this);
        super.onStart();
    }

    /**
     * finish removes the login screen from the back stack, so pressing back on the home screen
     * does not return here.
     */
    public void goToHome() {
        session.setLoggedIn(true);
        startActivity(new Intent(this, Home_Activity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        finish();
    }

    public void attemptLogin() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Email is checked before password, so with both empty only the email field shows an error
        // and gets focus.
        if (email.isEmpty()) {
            emailInput.setError(" Entry your Email ");
            emailInput.requestFocus();
        } else if (password.isEmpty()) {
            passwordInput.setError("Entry your Password");
            passwordInput.requestFocus();
        } else {
            login(email, password);
            // Shown right after enqueuing. The reply is delivered later on the main thread, so its
            // dismiss runs after this show.
            loadingDialog.show();
        }
    }

    public void login(String email, String password) {
        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, api.loginUrl, response -> {
                    try {
                        JSONObject dataObject = new JSONObject(response);
                        if (!dataObject.getBoolean("error")) {
                            loadingDialog.dismiss();
                            // The values saved are the trimmed ones that the server just accepted.
                            session.saveEmail(email);
                            session.savePassword(password);
                            goToHome();
                        } else {
                            errorDialog.setIcon(R.drawable.bell_ic);
                            errorDialog.setMessage(dataObject.getString("message"));
                            errorDialog.setTitle(" Oops... !");
                            errorDialog.setCancelable(false);
                            // The loading dialog stays up behind the error dialog until Ok is
                            // pressed.
                            errorDialog.setPositiveButton("ok", (dialog, which) -> loadingDialog.dismiss());
                            errorDialog.show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON closes the loading dialog without showing any message.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }, volleyError -> {
                    loadingDialog.dismiss();
                    Toast.makeText(this, "Network error", Toast.LENGTH_LONG).show();
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("email", email);
                        params.put("password", password);
                        return params;
                    }
                };
        // No retry policy is set, so Volley's default timeout and retries apply, unlike the 50000
        // ms used elsewhere.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }




    /**
     * Opens the sign-up screen without finishing this one, so back returns to login.
     */
    public void newacc(View view) {

        startActivity(new Intent(this,Singup_Activity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

    }
}
