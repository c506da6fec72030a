/*
 * An activity with no code of its own; the drawer's leader item opens it.
 */
package com.vallavel.rewardrop;

import androidx.appcompat.app.AppCompatActivity;

public class Top_Quizer extends AppCompatActivity {
}
