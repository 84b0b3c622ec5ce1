/*
 * Drives the quiz screen in Robolectric through its fragment's views. It checks that ten distinct
 * questions are drawn from the XML bank, that right and wrong picks colour the buttons and update
 * the score, that the next question follows after a delay, that ten answers open the results
 * screen, and that the zoom screen pinches and pans. Each test gets a fresh activity from the
 * field initialisers, and the helpers compare shown text, find buttons by text, read colours and
 * send touch events.
 */
package com.wellaro.tesla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.wellaro.quizzes.Exam;
import com.wellaro.quizzes.ExamCreator;
import com.wellaro.quizzes.Question;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuestionairesActivityTest {

    /**
     * setup takes the activity through create, start and resume, so the fragment in the container
     * and its buttons exist before the fields below read them.
     */
    QuestionairesActivity activity = Robolectric.buildActivity(QuestionairesActivity.class)
            .setup().get();
    QuestionairesActivity.PlaceholderFragment fragment = (QuestionairesActivity.PlaceholderFragment)
            activity.getSupportFragmentManager().findFragmentById(R.id.container);
    /**
     * Buttons in on-screen order, which assertShows matches against answers 0 to 3.
     */
    Button[] buttons = {fragment.answer1, fragment.answer2, fragment.answer3, fragment.answer4};

    @Test
    public void startShowsTenDistinctQuestionsFromTheBankAndLoadsAnAd() throws Exception {
        // Collecting texts in sets checks that the ten drawn questions are distinct and all come
        // from a freshly parsed bank.
        Set<String> bank = new HashSet<String>();
        Set<String> drawn = new HashSet<String>();
        for (Question question : new ExamCreator().createExam(activity).getQuestions()) {
            bank.add(question.getQuestion());
        }
        for (Question question : fragment.exam.getQuestions()) {
            drawn.add(question.getQuestion());
        }
        assertEquals(10, drawn.size());
        assertTrue(bank.containsAll(drawn));
        assertShows(fragment.exam.getQuestions().get(0));
        // AdView keeps the request it loads as its tag, so a tag of type AdRequest shows that an
        // ad was requested.
        assertTrue(activity.findViewById(R.id.adView2).getTag() instanceof AdRequest);
    }

    @Test
    public void bankHasQuestionsWithFourAnswersOneRightAndAnImage() throws Exception {
        Exam bank = new ExamCreator().createExam(activity);
        // The bank holds 12 questions, more than the 10 that an exam draws.
        assertEquals(12, bank.getQuestions().size());
        for (Question question : bank.getQuestions()) {
            assertEquals(4, question.getAnswers().size());
            assertTrue(question.getAnswers().contains(question.getRightAnswer()));
            // open throws IOException if the named image asset is missing, which fails the test.
            activity.getAssets().open(question.getQuestionImage()).close();
        }
    }

    @Test
    public void rightAnswerTurnsGreenAndTheNextQuestionFollows() {
        // buttonWith finds the button showing the right answer's text; it returns null if no
        // button does.
        Button right = buttonWith(fragment.currentRightAnswer);
        right.performClick();
        assertEquals(Color.GREEN, color(right));
        assertEquals("Score: 1/1", fragment.exam.getScore().toString());
        assertFalse(right.isEnabled());
        // Running the main looper for a second lets the delayed step to the next question run;
        // until then the button stays green and disabled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertShows(fragment.exam.getQuestions().get(1));
        assertTrue(right.isEnabled());
        // After moving on, the buttons get their normal colour back, here rgb(0,192,255).
        assertEquals(Color.rgb(0, 192, 255), color(right));
        assertEquals("Score: 1/1", fragment.scoreTextView.getText().toString());
        fragment.questionImage.performClick();
        assertEquals(fragment.exam.getQuestions().get(1).getQuestionImage(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("imagezoom"));
    }

    @Test
    public void wrongAnswerTurnsRedAndShowsTheRightOne() {
        Button right = buttonWith(fragment.currentRightAnswer);
        // Picks any button but the right one: buttons[1] if the right answer sits on buttons[0],
        // else buttons[0].
        Button wrong = right == buttons[0] ? buttons[1] : buttons[0];
        wrong.performClick();
        assertEquals(Color.RED, color(wrong));
        assertEquals(Color.GREEN, color(right));
        assertEquals("Score: 0/1", fragment.exam.getScore().toString());
    }

    @Test
    public void tenthAnswerShowsTheResults() {
        // Clicking the first button each time answers every question whatever is right, and idling
        // the looper lets each next question load.
        for (int i = 0; i < 10; i++) {
            buttons[0].performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        // The results screen must be started with the CLEAR_TASK flag set.
        assertTrue((results.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        String score = results.getStringExtra("RESULTS");
        assertEquals(fragment.exam.getScore().toString(), score);
        assertTrue(score.endsWith("/10"));
        // The results intent is fed to a new ResultsActivity to check that it shows the same score
        // text.
        ResultsActivity screen = Robolectric.buildActivity(ResultsActivity.class, results)
                .setup().get();
        assertEquals(score, ((TextView) screen.findViewById(R.id.results)).getText().toString());
    }

    @Test
    public void imageZoomsWithTwoFingersAndMovesWithOne() {
        fragment.questionImage.performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(fragment.exam.getQuestions().get(0).getQuestionImage(),
                zoom.getStringExtra("imagezoom"));
        ImageView image = (ImageView) Robolectric.buildActivity(MultiTouchActivity.class, zoom)
                .setup().get().findViewById(R.id.imageZoom);
        // Pointer index 1 shifted into the action, marking the second finger as the one going down
        // or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger lands 20 px off on both axes: spacing about 28.3, middle (110,110).
        touch(image, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 120, 120);
        // Both fingers move out to twice the spacing, so a scale of 2 is expected.
        touch(image, MotionEvent.ACTION_MOVE, 90, 90, 130, 130);
        // Lifting the second finger leaves finger 0 at (90,90) as the new drag start.
        touch(image, MotionEvent.ACTION_POINTER_UP | second, 90, 90, 130, 130);
        float[] pinched = new float[9];
        float[] dragged = new float[9];
        image.getImageMatrix().getValues(pinched);
        assertEquals(2, pinched[Matrix.MSCALE_X], 0.01);
        // One finger moves by (20,40) from (90,90), so only the translation should change, by that
        // much.
        touch(image, MotionEvent.ACTION_MOVE, 110, 130);
        image.getImageMatrix().getValues(dragged);
        assertEquals(pinched[Matrix.MTRANS_X] + 20, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(pinched[Matrix.MTRANS_Y] + 40, dragged[Matrix.MTRANS_Y], 0.01);
    }

    /**
     * Checks the question text and that the four buttons show its answers in order.
     */
    void assertShows(Question question) {
        assertEquals(question.getQuestion(), fragment.question.getText().toString());
        for (int i = 0; i < 4; i++) {
            assertEquals(question.getAnswers().get(i).getAnswer(), buttons[i].getText().toString());
        }
    }

    Button buttonWith(String text) {
        for (Button button : buttons) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    /**
     * The cast fails unless the button's background is a ColorDrawable.
     */
    static int color(Button button) {
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    // Sends an event with one pointer for each x, y pair
    static void touch(ImageView image, int action, float... xy) {
        // Pointer ids are 0, 1 and so on in pair order; an odd trailing value is dropped by the
        // integer halving.
        int[] ids = new int[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, precision is 1 on both axes, and meta state, device, edge
        // flags, source and flags are 0.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, coords,
                0, 1, 1, 0, 0, 0, 0));
    }
}
