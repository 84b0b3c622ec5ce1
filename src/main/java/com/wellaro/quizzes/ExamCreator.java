/*
 * Builds an Exam by pull-parsing an XML asset. Each question element starts a new Question with
 * its text and image attributes, and each answer element after it adds its text to that question
 * and may mark it as the right one. The asset stream is closed however parsing ends.
 */
package com.wellaro.quizzes;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExamCreator {

    // Reads every question of the bank in assets/questions.xml, its answers in file order
    public Exam createExam(Context context) throws IOException, XmlPullParserException {
        Exam exam = new Exam();
        Question question = null;
        InputStream in = context.getAssets().open("questions.xml");
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only start tags matter; text, end tags and unknown element names are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("question")) {
                    question = new Question();
                    question.question = parser.getAttributeValue(null, "text");
                    question.questionImage = parser.getAttributeValue(null, "image");
                    exam.addQuestion(question);
                } else if (parser.getName().equals("answer")) {
                    // Only the exact value true marks a right answer; a missing attribute counts
                    // as false.
                    boolean right = "true".equals(parser.getAttributeValue(null, "right"));
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the loop's next() carries on after it.
                    Answer answer = new Answer(parser.nextText());
                    // Answers go to the latest question read, so an answer element must come after
                    // a question element; before one, question is still null.
                    question.answers.add(answer);
                    // If several answers are marked right the last one wins; if none is,
                    // rightAnswer stays null.
                    if (right) {
                        question.rightAnswer = answer;
                    }
                }
            }
        } finally {
            in.close();
        }
        return exam;
    }
}
