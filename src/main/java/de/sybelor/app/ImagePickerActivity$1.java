package de.sybelor.app;

import android.view.View;

class ImagePickerActivity$1 implements View.OnClickListener {
    final ImagePickerActivity this$0;

    ImagePickerActivity$1(ImagePickerActivity imagepickeractivity) {
        this$0 = imagepickeractivity;
    }

    @Override
    public void onClick(View view) {
        // Each tap passes 90 to rotateImage; the listener keeps no state of its own.
        this$0.imageView.rotateImage(90);
    }
}
