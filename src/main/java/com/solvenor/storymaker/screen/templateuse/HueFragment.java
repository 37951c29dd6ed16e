/*
 * Shows a hue slider and reports the user's changes to the host activity, which must implement
 * HueListener or attaching throws. The slider works on 0..100, and the fragment converts that to
 * and from a hue in degrees from -180 to 180. A user drag sends the converted hue through
 * onHueChanged and updates the value label. setHue moves the slider from a hue without notifying
 * the host, because the slider then reports fromUser as false.
 */
package com.solvenor.storymaker.screen.templateuse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;
import com.solvenor.storymaker.base.BaseFragment;
import com.solvenor.storymaker.databinding.LayoutHueBinding;

public class HueFragment extends BaseFragment {
    private LayoutHueBinding binding;
    private HueListener listener;
    public interface HueListener{
        void onHueChanged(float hue);
        void onHueReset();

    }
    public static HueFragment newInstance() {
        HueFragment fragment = new HueFragment();
        return fragment;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Checking at attach time makes a host without the interface fail at once, not on the
        // first slider move.
        if(!(context instanceof HueListener)){
            throw new RuntimeException(context+ " must implement HueListener");
        }
        this.listener = (HueListener) context;
    }

    private void onHueSliderChanged(Slider slider, float value, boolean fromUser) {

        // The fromUser check filters out moves made by setHue, so restoring a value is not echoed
        // back to the listener.
        if (fromUser && listener != null) {
            // Slider range 0..100 maps to hue -180..180
            float convertedHue = (value / 100f) * 360f - 180f;
            // For example, slider 75 gives 0.75 * 360 - 180 = 90, slider 0 gives -180 and slider
            // 100 gives 180.
            listener.onHueChanged(convertedHue);
            // The label shows the truncated slider position, not the hue.
            binding.tvSliderValue.setText(String.valueOf((int) value));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LayoutHueBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches a host the fragment has left.
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.seekbar.addOnChangeListener((slider, value, fromUser) -> HueFragment.this.onHueSliderChanged(slider, value, fromUser));
    }



    public void setHue(float initValue){
        // Before onCreateView there is no slider, so the value is dropped, not saved for later.
        if(binding==null){
            return;
        }
        // Inverse of the slider mapping: hue 90 gives (270 / 360) * 100 = 75, and hue -180 gives
        // 0.
        float value = ((initValue + 180f) / 360f) * 100f;
        binding.seekbar.setValue(value);
        binding.tvSliderValue.setText(String.valueOf((int) value));
    }
}
