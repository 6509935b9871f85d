/*
 * Checks under Robolectric that each menu's buttons start the expected screens. Each click is
 * matched against the next activity the shadow recorded as started, by component class name. The
 * main screen's buttons are found by position instead of by id. The main-screen test also checks
 * the static screen size MainScreen records.
 */
package com.bravovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravovel.alHurofScreens.HurofListActivity;
import com.bravovel.alHurofScreens.HurofPagerActivity;
import com.bravovel.alHurofScreens.HurofScreenSelection;
import com.bravovel.hurof.MainScreen;
import com.bravovel.hurof.R;
import com.bravovel.questionScreens.FindMissingLetter;
import com.bravovel.questionScreens.Questions_Screen;
import com.bravovel.questionScreens.WhereLetter;
import com.bravovel.questionScreens.WhereWord;
import com.bravovel.writtingScreens.WordWritingActivity;
import com.bravovel.writtingScreens.WritingActivity;
import com.bravovel.writtingScreens.WritingSelectionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The menus open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Clicks the button and compares the class name of the next started activity; each click must
     * be followed by exactly one check, because the shadow hands out started intents in order.
     */
    private static void assertOpens(Activity menu, int buttonId, Class<?> screen) {
        menu.findViewById(buttonId).performClick();
        assertEquals(screen.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenOpensTheThreeSectionsAndRecordsTheScreenSize() {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // The main screen's buttons are the children of the content view's first child, in the
        // order of the sections array.
        ViewGroup buttons = (ViewGroup) main.findViewById(android.R.id.content);
        buttons = (ViewGroup) buttons.getChildAt(0);
        Class<?>[] sections = {HurofScreenSelection.class, Questions_Screen.class,
                WritingSelectionScreen.class};
        for (int i = 0; i < sections.length; i++) {
            buttons.getChildAt(i).performClick();
            assertEquals(sections[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Under Robolectric's default display the recorded size is 320 by 470, and the recorded
        // height equals the content view's height.
        assertEquals(320, MainScreen.width);
        assertEquals(470, MainScreen.height);
        assertEquals(MainScreen.height, main.findViewById(android.R.id.content).getHeight());
    }

    @Test
    public void letterMenuOpensTheListAndThePager() {
        Activity menu = Robolectric.buildActivity(HurofScreenSelection.class).setup().get();
        assertOpens(menu, R.id.list_bt, HurofListActivity.class);
        assertOpens(menu, R.id.page_bt, HurofPagerActivity.class);
    }

    @Test
    public void quizMenuOpensTheThreeQuizzes() {
        Activity menu = Robolectric.buildActivity(Questions_Screen.class).setup().get();
        assertOpens(menu, R.id.letter_race, WhereLetter.class);
        assertOpens(menu, R.id.word_race, WhereWord.class);
        assertOpens(menu, R.id.where_letter, FindMissingLetter.class);
    }

    @Test
    public void findMissingLetterShowsItsLayout() {
        Activity screen = Robolectric.buildActivity(FindMissingLetter.class).setup().get();
        // The layout's root is the content view's first child, and its first child must be a
        // TextView with non-empty text.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) root.getChildAt(0)).getText().length() > 0);
    }

    @Test
    public void writingMenuOpensLetterAndWordTracing() {
        Activity menu = Robolectric.buildActivity(WritingSelectionScreen.class).setup().get();
        assertOpens(menu, R.id.letter_bt, WritingActivity.class);
        assertOpens(menu, R.id.word_bt, WordWritingActivity.class);
        // The word button must carry a non-empty label.
        assertTrue(((Button) menu.findViewById(R.id.word_bt)).getText().length() > 0);
    }
}
