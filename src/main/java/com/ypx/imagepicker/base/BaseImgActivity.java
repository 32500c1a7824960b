/*
 * Empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.ypx.imagepicker.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseImgActivity
        extends AppCompatActivity
{
}
