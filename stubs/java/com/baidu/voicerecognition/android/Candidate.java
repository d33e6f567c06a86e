/*
 * Stand-in for the speech SDK's recognition candidate: one recognised word or phrase.
 */
package com.baidu.voicerecognition.android;

public class Candidate {

    private final String word;

    public Candidate(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
