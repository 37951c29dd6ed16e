/*
 * Hosts a sticker picker and loads its categories. The host activity must implement
 * StickerListener or attaching throws. While the fragment is attached, picks and dismissals from
 * the picker view are forwarded to the host. When the view is created, StickerLoader loads the
 * categories on an io thread and the result goes to the picker view on the main thread. If loading
 * fails, the error is logged and a toast is shown.
 */
package com.solvenor.storymaker.screen.templateuse;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.base.BaseFragment;
import com.solvenor.storymaker.databinding.LayoutListStickerBinding;
import com.solvenor.storymaker.model.addsticker.FirebaseSticker;
import com.solvenor.storymaker.util.StickerLoader;
import com.solvenor.storymaker.wiget.pickfirebasesticker.PickFirebaseStickerListener;
import com.solvenor.storymaker.wiget.pickfirebasesticker.PickFirebaseStickerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class StickerFragment extends BaseFragment {
    private static final String TAG = "StickerFragment";
    private LayoutListStickerBinding binding;
    private StickerListener listener;
    public interface StickerListener{
        void onStickerPicked(FirebaseSticker sticker);
        void onPickerClosed();
        void onPickerDismissed();
    }


    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(!(context instanceof StickerListener)){
            throw new RuntimeException(context+ " must implement StickerListener");
        }
        this.listener = (StickerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LayoutListStickerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Throws NullPointerException before onCreateView, because binding is assigned there.
     */
    public PickFirebaseStickerView getStickerView() {
        return binding.pickFirebaseStickerView;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each picker event checks listener, because the picker view can still send events after
        // the fragment is detached and listener has been cleared.
        binding.pickFirebaseStickerView.setOnPickFirebaseSticker(new PickFirebaseStickerListener() {
            @Override
            public void onDismiss() {

                if(listener!=null){
                    listener.onPickerDismissed();
                }
            }

            @Override
            public void onStickerSelected(FirebaseSticker firebaseSticker) {
                    firebaseSticker.getName();
                    if(listener!=null){
                        listener.onStickerPicked(firebaseSticker);
                    }
            }
        });
        // Results are delivered on the main thread. Both handlers check the activity first,
        // because the load may finish after the fragment has left it.
        StickerLoader.loadStickerCategories(requireContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerSingleObserver<>(StickerFragment.this::onStickersReceived, StickerFragment.this::onStickersLoadFailed));


    }

    /**
     * Logs every failure, but shows the toast only while the fragment still has an activity.
     */
    private void onStickersLoadFailed(Throwable e) throws Throwable {
        Log.e(TAG, "Failed to load stickers", e);
        if (getActivity() != null) {
            Toast.makeText(getContext(), "Could not load stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the result if the activity is gone, finishing or destroyed. Delivery already happens
     * on the main thread, so runOnUiThread runs setStickers immediately.
     */
    private void onStickersReceived(List list) throws Throwable {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        getActivity().runOnUiThread(() -> StickerFragment.this.setStickers(list));
    }

    /**
     * The raw list goes to the picker view as it is, with whatever element type StickerLoader
     * emits.
     */
    private void setStickers(List list) {
        binding.pickFirebaseStickerView.setData(list);
    }
}
