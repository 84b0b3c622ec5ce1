/*
 * Holds one question's text, image asset name, answer options in order and the right option; the
 * package fills the fields directly and the getters return them as they are, the answer list
 * included.
 */
package com.wellaro.quizzes;

import java.util.ArrayList;
import java.util.List;

public class Question {

    String question, questionImage;
    List<Answer> answers = new ArrayList<Answer>();
    Answer rightAnswer;

    public String getQuestion() {
        return question;
    }

    // The asset name of the question's image
    public String getQuestionImage() {
        return questionImage;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public Answer getRightAnswer() {
        return rightAnswer;
    }
}
