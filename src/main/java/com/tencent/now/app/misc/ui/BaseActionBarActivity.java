/*
 * An AppCompat base activity whose onCreate runs the standard superclass setup first, then creates
 * an AlertDialog builder bound to itself.
 */
package com.tencent.now.app.misc.ui;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseActionBarActivity extends AppCompatActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
  }

}
