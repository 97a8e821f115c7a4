/*
 * Stand-in for RxLifecycle's activity: the served one is built on the pre-AndroidX support library
 * and cannot load beside AndroidX, so this is a plain AppCompatActivity.
 */
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public class RxAppCompatActivity extends AppCompatActivity {
}
