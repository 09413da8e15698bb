package com.tencent.ttcaige.start;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.pages.livestart.LiveStartFragment;

/**
 * A host's own activity for the start-live page: the live SDK ships the page as a fragment
 * (LiveStartFragment) that no activity of the app hosts, so the start shows it in this one. The
 * page's modules start the album, camera and crop screens in the host's name; their results go
 * to the page.
 */
public class LiveStartHost extends FragmentActivity {

    private final LiveStartFragment page = new LiveStartFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }
}
