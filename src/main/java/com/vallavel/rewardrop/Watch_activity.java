/*
 * An activity with no code of its own; Home's Watch button starts it.
 */
package com.vallavel.rewardrop;

import androidx.appcompat.app.AppCompatActivity;

public class Watch_activity extends AppCompatActivity {
}
