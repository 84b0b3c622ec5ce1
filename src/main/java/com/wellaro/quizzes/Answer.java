/*
 * Holds the text of one answer option, given when it is built.
 */
package com.wellaro.quizzes;

public class Answer {

    String answer;

    public Answer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }
}
