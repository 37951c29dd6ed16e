/*
 * A test screen on top of the billing base activity: onCreate inflates the view-binding layout and
 * then wires one button to the inherited consumeAllProducts and another, like onBillingCallback,
 * to showDialog.
 */
package com.solvenor.storymaker.test;

import android.os.Bundle;
import android.view.View;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ActivityTestBinding;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;

@Deprecated
public class TestActivity extends BaseBillingActivity {

    private void setupListeners(){
        findViewById(R.id.btnConsume).setOnClickListener(this::onConsumeClicked);
        findViewById(R.id.btnDialog).setOnClickListener(this::onDialogClicked);
    }

    private void onConsumeClicked(View view){
        consumeAllProducts();
    }

    private void onDialogClicked(View view){
       showDialog();
    }

    @Deprecated
    private void showDialog(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTestBinding activityBinding = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(activityBinding.getRoot());
        // Runs after setContentView, since findViewById only finds the buttons once the layout is
        // attached; earlier it would return null.
        setupListeners();
    }

    public void onBillingCallback() {
        showDialog();
    }
}
