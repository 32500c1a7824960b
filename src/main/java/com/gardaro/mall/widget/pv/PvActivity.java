/*
 * Builds one full-size, fit-centred ImageView per URL in the intent, loads each with Glide, and
 * shows them in a black ViewPager that is the whole content view. If the extra is missing, the
 * pager is empty.
 */
package com.gardaro.mall.widget.pv;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gardaro.mall.widget.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of the image URLs in the "images" extra, one page each; a tap closes it.
 */
public class PvActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns null when the intent has no "images" extra, which the null check below handles.
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        List<View> pages = new ArrayList<>();
        if (images != null) {
            for (String url : images) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap anywhere on a page closes the viewer.
                imageView.setOnClickListener(v -> finish());
                // Glide.with(this) ties each load to this activity's lifecycle, so loads stop when
                // the activity is destroyed.
                Glide.with(this).load(url).into(imageView);
                pages.add(imageView);
            }
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        setContentView(viewPager);
    }
}
