/*
 * An activity with no code of its own; Login's Create account starts it.
 */
package com.vallavel.rewardrop;

import androidx.appcompat.app.AppCompatActivity;

public class Singup_Activity extends AppCompatActivity {
}
