/*
 * Checks the loaders of Words, which each replace the static Words.wordList, and loadDictionary
 * replaces Words.dictionary, with lists read through the given Context for a language and a mode
 * or category.
 */
package com.melsavo.lingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadDataReadsTheModesListForTheLanguage() {
        // The call returns 25 while the list holds five words, so loadData's return value is not
        // the list's size.
        assertEquals(25, new Words("en", 5).loadData(context));
        assertEquals(Arrays.asList("apple", "bread", "chair", "house", "water"), Words.wordList);

        new Words("tr", 4).loadData(context);
        assertTrue(Words.wordList.contains("kapı"));
        new Words("pl", 6).loadData(context);
        assertTrue(Words.wordList.contains("jabłko"));
        new Words("en", 7).loadData(context);
        assertEquals("banana", Words.wordList.get(0));

        // An unknown language code gives 0 and an empty list rather than an exception.
        assertEquals(0, new Words("xx", 5).loadData(context));
        assertTrue(Words.wordList.isEmpty());
    }

    @Test
    public void loadDictionaryGroupsTheFullListByFirstLetter() {
        Words words = new Words("tr", 5);
        words.loadData(context);
        words.loadDictionary(context);

        // Groups follow the first letters' char values, so the çiçek group comes after k.
        assertEquals(Arrays.asList(Arrays.asList("araba", "armut"), Arrays.asList("balık", "bulut"),
                Arrays.asList("deniz"), Arrays.asList("ekmek"), Arrays.asList("kitap"), Arrays.asList("çiçek")),
                Words.dictionary);
    }

    @Test
    public void challengeWordsComeFromTheCategoryOrTheSavedList() {
        String[][] firstWords = {{"a", "apple"}, {"b", "guitar"}, {"c", "cat"}, {"d", "france"}};
        for (String[] category : firstWords) {
            new Words("en", category[0]).loadChallengeData(context);
            assertEquals(category[1], Words.wordList.get(0));
        }

        Words music = new Words("en", "b");
        music.loadChallengeData(context);
        Words.wordList.remove("guitar");
        // After guitar is removed and the list is saved, the next load for en and b returns that
        // list of 4 instead of the category's own words, while category c still gives 5.
        music.saveChallengeData(context, "en", "b");
        List<String> saved = new ArrayList<>(Words.wordList);

        assertEquals(4, new Words("en", "b").loadChallengeData(context));
        assertEquals(saved, Words.wordList);
        new Words("en", "c").loadChallengeData(context);
        assertEquals(5, Words.wordList.size());
    }
}
