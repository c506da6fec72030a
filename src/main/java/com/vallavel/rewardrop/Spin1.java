/*
 * An activity with no code of its own; Home's Spin button opens it.
 */
package com.vallavel.rewardrop;

import androidx.appcompat.app.AppCompatActivity;

public class Spin1 extends AppCompatActivity {
}
