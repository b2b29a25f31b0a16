// Stand-in for the receiver of a string answer.
package com.google.android.gms.internal.measurement;

public class StringReceiver {
    public String answer;
    public boolean answered;

    public void answer(String given) {
        answer = given;
        answered = true;
    }
}
