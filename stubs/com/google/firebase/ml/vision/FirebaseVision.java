// Stand-in for Firebase ML Kit's on-device text recognition (com.google.firebase:firebase-ml-vision, which no registry
// these machines reach serves; the recognition itself is a device's ML service). See FirebaseVisionTextRecognizer.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision instance = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return instance;
    }

    public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }
}
