/*
 * Turns handwriting drawn on a SignaturePad into text with Firebase ML Kit's on-device recognizer
 * and hands the collected text to AddNotesActivity. Each page is captured as a bitmap and the pad
 * is cleared while recognition runs, and the recognized block text is appended to buffer. The
 * clear button reads a page and keeps the screen open for another. The save button reads the last
 * page, then opens AddNotesActivity with buffer as "bufferNotes" and finishes. Both buttons stay
 * disabled until the first stroke is finished.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class ActivityHandWriteDetect extends AppCompatActivity {
    SignaturePad signaturePad ;
    Button saveButton ;
    Button clearButton;
    /**
     * Holds text gathered from every page read on this screen, with each block followed by a
     * space. It starts empty and is sent on only when this screen moves to AddNotesActivity.
     */
    String buffer  = "";
    int flag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_write_detect);
        signaturePad = findViewById(R.id.signaturePad);
        saveButton = findViewById(R.id.saveButton);
        clearButton = findViewById(R.id.clearButton);
        // Both buttons wait for onSigned, so no recognition runs on an empty pad before the first
        // stroke. onClear does nothing, so the buttons stay enabled after the pad is cleared.
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);

        // screen orientation setter
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);



        //signaturePad  set on userDrawn listener
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {

            }
        });

        //save button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                // The bitmap is taken here, before runTextRecognitionSave clears the pad.
                Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
                runTextRecognitionSave(signatureBitmap);

            }
        });

        //clear button
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button reads the current page into buffer as well as clearing it, so the
                // user can move on to the next page without losing what was written.
                Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
                runTextRecognition(signatureBitmap);
            }
        });
    }

    private void runTextRecognition(Bitmap signatureBitmap) {

        // The caller already took the bitmap, so clearing here only readies the pad for the next
        // page while recognition works on the captured image.
        signaturePad.clear();

        // Called before FirebaseVision.getInstance so a default Firebase app exists on this path.
        FirebaseApp.initializeApp(this);
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(signatureBitmap);
        FirebaseVisionTextRecognizer recognizer = FirebaseVision.getInstance()
                .getOnDeviceTextRecognizer();
        // processImage runs asynchronously and returns a Task whose success or failure listener
        // runs on completion. On failure, this page's text is not added, while buffer keeps the
        // earlier pages.
        recognizer.processImage(image)
                .addOnSuccessListener(
                        new OnSuccessListener<FirebaseVisionText>() {
                            @Override
                            public void onSuccess(FirebaseVisionText texts) {
                                processExtractedText(texts);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(ActivityHandWriteDetect.this,"Exception",Toast.LENGTH_LONG).show();
                            }
                        });
    }

    private void processExtractedText(FirebaseVisionText firebaseVisionText){
       // A page with no text blocks adds nothing to buffer; the user only sees the toast.
       if (firebaseVisionText.getTextBlocks().size()==0){
           Toast.makeText(ActivityHandWriteDetect.this,"notext",Toast.LENGTH_LONG).show();
           return;
       }
        for (FirebaseVisionText.TextBlock word : firebaseVisionText.getTextBlocks()) {
            // Blocks are joined in the order the recognizer returns them; for example, blocks
            // "Call" and "team" add "Call team " to buffer.
            buffer = buffer + word.getText()+ " ";
            }

    }

    private void runTextRecognitionSave(Bitmap bitmap) {

        signaturePad.clear();

        FirebaseApp.initializeApp(this);
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(bitmap);
        FirebaseVisionTextRecognizer recognizer = FirebaseVision.getInstance()
                .getOnDeviceTextRecognizer();
        recognizer.processImage(image)
                .addOnSuccessListener(
                        new OnSuccessListener<FirebaseVisionText>() {
                            @Override
                            public void onSuccess(FirebaseVisionText texts) {
                                processExtractedTextSave(texts);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(ActivityHandWriteDetect.this,"Exception",Toast.LENGTH_LONG).show();
                            }
                        });
    }
    private void processExtractedTextSave(FirebaseVisionText firebaseVisionText){
        // With nothing recognized on the last page, the text from earlier pages in buffer is still
        // passed on, so an empty last page still leaves this screen.
        if (firebaseVisionText.getTextBlocks().size()==0){
            Toast.makeText(ActivityHandWriteDetect.this,"text not detected on last page please re-write the last entry",Toast.LENGTH_LONG).show();

            startActivity(new Intent(ActivityHandWriteDetect.this,AddNotesActivity.class)
                    .putExtra("bufferNotes",buffer));
            finish();
            return ;
        }
        for (FirebaseVisionText.TextBlock word : firebaseVisionText.getTextBlocks()) {
            // Each block is also shown as a toast, so the user sees what was read from the last
            // page before the screen changes.
            Toast.makeText(ActivityHandWriteDetect.this,word.getText(),Toast.LENGTH_LONG).show();
            buffer = buffer + word.getText() + " ";
        }
        startActivity(new Intent(ActivityHandWriteDetect.this,AddNotesActivity.class)
                .putExtra("bufferNotes",buffer));
        finish();
    }


}
