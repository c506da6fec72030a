/*
 * An activity with no code of its own; Home's Quiz button starts it.
 */
package com.vallavel.rewardrop;

import androidx.appcompat.app.AppCompatActivity;

public class Math_Quiz extends AppCompatActivity {
}
