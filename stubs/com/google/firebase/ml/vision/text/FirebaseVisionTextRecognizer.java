// Stand-in for Firebase ML Kit's on-device text recognizer (firebase-ml-vision is not served here, and reading
// handwriting is a device's ML service): it reads nothing and answers with no text blocks, unless a test has handed it
// the text that a device would have read.
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionTextRecognizer {
    private static final List<FirebaseVisionText.TextBlock> handedOver = new ArrayList<>();

    // for tests only: the text blocks the next processImage answers with, as a device would have read them
    public static void handOver(String... texts) {
        for (String text : texts) {
            handedOver.add(new FirebaseVisionText.TextBlock(text));
        }
    }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        FirebaseVisionText text = new FirebaseVisionText(new ArrayList<>(handedOver));
        handedOver.clear();
        return Tasks.forResult(text);
    }
}
