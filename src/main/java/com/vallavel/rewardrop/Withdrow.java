/*
 * An activity with no code of its own; Home's Withdraw button starts it.
 */
package com.vallavel.rewardrop;

import androidx.appcompat.app.AppCompatActivity;

public class Withdrow extends AppCompatActivity {
}
