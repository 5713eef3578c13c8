package de.sybelor.app;

import android.view.View;

class ImagePickerActivity$2 implements android.view.View.OnClickListener {
    final ImagePickerActivity this$0;

    ImagePickerActivity$2(ImagePickerActivity imagepickeractivity) {
        this$0 = imagepickeractivity;
    }

    @Override
    public void onClick(View view) {
        // Holds only the enclosing activity; all saving is left to saveImage.
        this$0.saveImage();
    }
}
