/*
 * An activity with no code of its own; Home's More button starts it.
 */
package com.vallavel.rewardrop;

import androidx.appcompat.app.AppCompatActivity;

public class Menu_Ac extends AppCompatActivity {
}
