/*
 * Runs a fixed-length multiple-choice quiz on a full-screen screen. The activity hosts one
 * fragment. When the fragment creates its view, it builds a question bank through ExamCreator,
 * draws EXAM_SIZE distinct questions at random into its own Exam, and shows the first one. Each
 * tap on one of the four answer buttons paints the right button green, plays a sound and updates
 * the Exam's score counters. It then either opens ResultsActivity once the last question is
 * answered or, after a short delay, swaps in the next question. The score's total-questions
 * counter also serves as the index of the next question, so the score and the question list must
 * stay in step.
 */
package com.wellaro.tesla;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaro.quizzes.Answer;
import com.wellaro.quizzes.Exam;
import com.wellaro.quizzes.ExamCreator;
import com.wellaro.quizzes.Question;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class QuestionairesActivity extends ActionBarActivity {

    // The number of questions for the exam
    public static int EXAM_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionaires);

        // Switch to fullscreen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding again would stack a second quiz in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment()).commit();
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment implements
            OnClickListener {

        // Exam instance
        Exam exam = new Exam();

        TextView question;
        ImageView questionImage;

        // The current right answer
        String currentRightAnswer;

        // The UI Buttons of the possible anwers
        Button answer1, answer2, answer3, answer4;

        // The scoreboard
        TextView scoreTextView;

        // Reproducer & sounds when users press a answer
        SoundPool sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        /**
         * Sample IDs returned by SoundPool.load, later passed to play and unload.
         */
        int soundWrong, soundRight, soundBomb;

        int _submitStatus;

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Inflate the fragment layout
            View rootView = inflater.inflate(R.layout.fragment_questionaires,
                    container, false);

            // Config the sound manager
            AudioManager audioManager = (AudioManager) getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            // config for ads
            if (!getString(R.string.add_unit).contentEquals("premium")) {
                // The ad view is looked up in the activity's layout, not the fragment's. This
                // whole block is skipped when the ad unit string is "premium".
                AdView mAdView = (AdView) getActivity()
                        .findViewById(R.id.adView2);
                // Create an ad request. Check logcat output for the hashed
                // device ID to
                // get test ads on a physical device.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("09D0E9B99B9EB7FC7B54F221C02121A5")
                        .addTestDevice("428914544C0A517").build();
                // Start loading the ad in the background.
                mAdView.loadAd(adRequest);
            }
            // SoundPool loads samples asynchronously, so a play call made before a sample finishes
            // loading may produce no sound.
            soundWrong = sp.load(getActivity().getApplicationContext(),
                    R.raw.wrong, 1);
            soundRight = sp.load(getActivity().getApplicationContext(),
                    R.raw.right, 1);
            soundBomb = sp.load(getActivity().getApplicationContext(),
                    R.raw.bomb, 1);
            question = (TextView) rootView.findViewById(R.id.question);
            questionImage = (ImageView) rootView.findViewById(R.id.imageQuestion);

            answer1 = (Button) rootView.findViewById(R.id.answer1);
            answer2 = (Button) rootView.findViewById(R.id.answer2);
            answer3 = (Button) rootView.findViewById(R.id.answer3);
            answer4 = (Button) rootView.findViewById(R.id.answer4);

            answer1.setOnClickListener(this);
            answer2.setOnClickListener(this);
            answer3.setOnClickListener(this);
            answer4.setOnClickListener(this);

            // Get the score ui
            scoreTextView = (TextView) rootView.findViewById(R.id.score);
            // createExam can throw IOException or XmlPullParserException. In either case the view
            // is still returned, but no questions are drawn and the buttons keep their layout
            // text.
            ExamCreator examCreator = new ExamCreator();
            try {
                Exam _examTemp = examCreator.createExam(getActivity());
                int position;
                // Chose randomly the questions for the exam
                for (int i = 0; i < EXAM_SIZE; i++) {
                    // Example: with 25 questions in the bank, Math.random() in [0,1) times 25
                    // truncates to 0..24. The picked question is then removed, leaving 24 for the
                    // next draw, so no question appears twice.
                    position = (int) (Math.random() * _examTemp.getQuestions()
                            .size());
                    exam.addQuestion(_examTemp.getQuestions().get(position));
                    _examTemp.getQuestions().remove(position);
                }
                // Question 0 is shown first; onClick later uses the score's total-questions count
                // as the index of the next question.
                question.setText(exam.getQuestions().get(0).getQuestion());
                try {
                    // load the image
                    InputStream stream = getActivity().getAssets()
                            .open(exam.getQuestions().get(0).getQuestionImage());
                    // The stream is closed right after decoding because the Drawable is built from
                    // data already read from it.
                    Drawable drawable = Drawable.createFromStream(stream, null);
                    stream.close();
                    questionImage.setImageDrawable(drawable);
                    questionImage.setAdjustViewBounds(true);
                    // Tapping the image opens MultiTouchActivity, passing the asset path in the
                    // "imagezoom" extra.
                    questionImage.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity().getApplicationContext(), MultiTouchActivity.class);
                            i.putExtra("imagezoom", exam.getQuestions().get(0).getQuestionImage());
                            startActivity(i);
                        }
                    });

                } catch (IOException ex) {
                    // if there is no image
                    Log.println(1, "", "seguro la imagen no existe");
                }
                // Four answers are read by index 0 to 3, so every question must carry at least
                // four answers.
                answer1.setText(exam.getQuestions().get(0).getAnswers().get(0)
                        .getAnswer());
                answer2.setText(exam.getQuestions().get(0).getAnswers().get(1)
                        .getAnswer());
                answer3.setText(exam.getQuestions().get(0).getAnswers().get(2)
                        .getAnswer());
                answer4.setText(exam.getQuestions().get(0).getAnswers().get(3)
                        .getAnswer());

                currentRightAnswer = exam.getQuestions().get(0)
                        .getRightAnswer().getAnswer();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Samples are tied to the view's lifetime and are loaded again if onCreateView runs
            // again. The pool itself stays until onDestroy.
            sp.unload(soundWrong);
            sp.unload(soundRight);
            sp.unload(soundBomb);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The pool itself lives as long as the fragment
            sp.release();
        }

        /**
         * onClick handles every answer tap: it reveals the right button, scores the reply, then
         * either finishes the exam or schedules the next question.
         */
        @Override
        public void onClick(View v) {
            // CHECK FOR EACH ANSWER AND PAINT BUTTON

            if (answer1.getText().toString().equals(currentRightAnswer)) {
                answer1.setBackgroundColor(Color.GREEN);
            } else if (answer2.getText().toString().equals(currentRightAnswer)) {
                answer2.setBackgroundColor(Color.GREEN);
            } else if (answer3.getText().toString().equals(currentRightAnswer)) {
                answer3.setBackgroundColor(Color.GREEN);
            } else if (answer4.getText().toString().equals(currentRightAnswer)) {
                answer4.setBackgroundColor(Color.GREEN);
            }

            // This listener is registered only on the four answer buttons, so the clicked view is
            // one of them.
            Button b = (Button) v;
            String reply = b.getText().toString(); // aqui esta la respuesta
            // del usuario

            if (reply.equals(currentRightAnswer)) {
                sp.play(soundRight, 1, 1, 0, 0, 1);
                exam.getScore().setTotalCorrect(
                        exam.getScore().getTotalCorrect() + 1);
            } else {
                sp.play(soundBomb, 1, 1, 0, 0, 1);
                b.setBackgroundColor(Color.RED);
            }
            // The total rises on every click, right or wrong, so it counts answered questions and
            // also gives the index of the question to show next.
            exam.getScore().setTotalQuestions(
                    exam.getScore().getTotalQuestions() + 1);
            // Example: with 10 questions, the tenth click raises the total to 10, which is greater
            // than 9, so the results screen opens instead of reading index 10.
            if (exam.getScore().getTotalQuestions() > exam.getQuestions()
                    .size() - 1) {
                sp.play(soundRight, 1, 1, 0, 0, 1);
                Intent i = new Intent(getActivity(), ResultsActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, so pressing back from the
                // results does not return to the finished quiz.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The score is passed to ResultsActivity as its string form.
                i.putExtra("RESULTS", exam.getScore().toString());
                startActivity(i);
            } else {
                // Declared final so the timer callback, which runs later, shows this question.
                final Question question = exam
                        .getQuestions().get(exam.getScore().getTotalQuestions());
                // refresh ui of the exam question and anwers
                answer1.setEnabled(false);
                // All four buttons stay disabled during the delay, so extra taps cannot score the
                // same question again before the next one appears.
                answer2.setEnabled(false);
                answer3.setEnabled(false);
                answer4.setEnabled(false);

                answer1.setTextColor(Color.BLACK);
                answer2.setTextColor(Color.BLACK);
                answer3.setTextColor(Color.BLACK);
                answer4.setTextColor(Color.BLACK);

                // An 800 ms delay with 50 ms ticks that do nothing; only onFinish matters. The
                // delay leaves time to see the green and red colors before the buttons change.
                CountDownTimer countDownTimer = new CountDownTimer(800, 50) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // Qualified with PlaceholderFragment.this because the local final named
                        // question hides the TextView field.
                        PlaceholderFragment.this.question.setText(question
                                .getQuestion());

                        try {
                            // If the asset cannot be opened, the catch shows empty_image so the
                            // previous question's picture does not stay on screen.
                            InputStream stream = getActivity().getAssets()
                                    .open(question.getQuestionImage());
                            Drawable drawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            questionImage.setImageDrawable(drawable);
                            questionImage.setAdjustViewBounds(true);
                            questionImage.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(getActivity().getApplicationContext(), MultiTouchActivity.class);
                                    i.putExtra("imagezoom", question.getQuestionImage());
                                    startActivity(i);
                                }
                            });

                        } catch (IOException ex) {
                            // if there is no image
                            questionImage.setImageResource(R.drawable.empty_image);
                            Log.println(1, "", "seguro la imagen no existe");
                        }
                        answer1
                                .setText(question.getAnswers().get(0).getAnswer());
                        answer2
                                .setText(question.getAnswers().get(1).getAnswer());
                        answer3
                                .setText(question.getAnswers().get(2).getAnswer());
                        answer4
                                .setText(question.getAnswers().get(3).getAnswer());
                        // Updated before the buttons are re-enabled, so the next click is compared
                        // with the new question's answer.
                        currentRightAnswer = question.getRightAnswer().getAnswer();

                        answer1.setEnabled(true);
                        answer2.setEnabled(true);
                        answer3.setEnabled(true);
                        answer4.setEnabled(true);

                        // The score text is refreshed only when the next question appears, after
                        // the delay.
                        scoreTextView.setText(exam.getScore().toString());
                        // Every button is reset to this blue, which clears the green and red paint
                        // left by the previous answer.
                        answer1.setBackgroundColor(Color.rgb(0, 192, 255));
                        answer2.setBackgroundColor(Color.rgb(0, 192, 255));
                        answer3.setBackgroundColor(Color.rgb(0, 192, 255));
                        answer4.setBackgroundColor(Color.rgb(0, 192, 255));
                    }
                };
                countDownTimer.start();
            }
        }
    }
}
