/*
 * Keeps an exam's questions in the order they are added, together with one Score; getQuestions
 * returns the live list, so callers' changes reach the exam.
 */
package com.wellaro.quizzes;

import java.util.ArrayList;
import java.util.List;

public class Exam {

    List<Question> questions = new ArrayList<Question>();
    Score score = new Score();

    public void addQuestion(Question question) {
        questions.add(question);
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public Score getScore() {
        return score;
    }
}
