/*
 * Wraps a single notes string, set in the constructor and replaceable later through its setter.
 */
package com.talrilio.mimeetings.Models;

public class ModelNotes {
    String notesMeet;

    public ModelNotes(String notesMeet) {
        this.notesMeet = notesMeet;
    }

    public String getNotesMeet() {
        return notesMeet;
    }

    public void setNotesMeet(String notesMeet) {
        this.notesMeet = notesMeet;
    }
}
