/*
 * Counts right answers and questions asked; the setters overwrite the counts with no checks, and
 * toString renders them as, for example, Score: 1/1 for one right out of one.
 */
package com.wellaro.quizzes;

public class Score {

    int totalCorrect, totalQuestions;

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public void setTotalCorrect(int totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    @Override
    public String toString() {
        return "Score: " + totalCorrect + "/" + totalQuestions;
    }
}
