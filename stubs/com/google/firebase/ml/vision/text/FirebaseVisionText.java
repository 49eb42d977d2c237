// Stand-in for Firebase ML Kit's recognised text (firebase-ml-vision is not served here): the text blocks read from an image.
package com.google.firebase.ml.vision.text;

import java.util.List;

public class FirebaseVisionText {
    private final List<TextBlock> textBlocks;

    FirebaseVisionText(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {
        private final String text;

        TextBlock(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
