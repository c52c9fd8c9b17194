/*
 * Loads a word game's word lists from bundled asset text files into two static lists that all
 * instances share, and caches challenge lists as serialized files in app-private storage. Each
 * constructor builds an asset path from a language plus either a challenge category or a game
 * mode, then empties both static lists. loadData fills wordList and must run before
 * loadDictionary, because it sets the prefix that loadDictionary opens. For challenges,
 * loadChallengeData tries the private cached file first, while saveChallengeData writes wordList
 * back under a file name built from the same category rules.
 */
package com.melsavo.lingo;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Words {
	/**
	 * Static and shared, so the most recently constructed Words decides what every caller sees,
	 * since each constructor clears it.
	 */
	public static ArrayList<String> wordList = new ArrayList<>();
	/**
	 * Filled by loadDictionary with one inner list per run of consecutive lines that share a first
	 * character.
	 */
	public static ArrayList<ArrayList<String>> dictionary = new ArrayList<>();
	String TAG = "5x5 Loading";

	private String mLang;
	private int mode = Settings.gameMode5x5;

	/**
	 * Stays empty until loadData copies modePrefix into it, so loadDictionary called first would
	 * open mLang + "_full.txt" at the asset root.
	 */
	String prefix = "";
	String modePrefix = "mode5/";

	public Words(String lang, String category) {
		this.mLang = lang;
		// If the challenge mode is used, the type of the challenge is
		// communicated here.
		if(category.equals("a"))
			modePrefix = "puzzle/" + mLang + "_awords";
		else if(category.equals("b"))
			modePrefix = "puzzle/" + mLang + "_music";
		else if(category.equals("c"))
			modePrefix = "puzzle/" + mLang + "_mammals";
		else
			modePrefix = "puzzle/" + mLang + "_country";

		// Clear cache
		wordList.clear();
		// Trimming after clear releases the backing array capacity left over from a previous load.
		wordList.trimToSize();
		dictionary.clear();
		dictionary.trimToSize();
	}

	public Words(String lang, int mode) {
		this.mLang = lang;
		this.mode = mode;
		// Any mode other than 4x4 and 5x5 falls through to the mode6 directory; for example,
		// gameMode5x5 with "en" leads loadData to open dicts/mode5/en.txt.
		if(mode == Settings.gameMode4x4)
			this.modePrefix = "dicts/mode4/";
		else
			this.modePrefix = ((mode == Settings.gameMode5x5) ? "dicts/mode5/" : "dicts/mode6/");

		// Clear cache
		wordList.clear();
		wordList.trimToSize();
		dictionary.clear();
		dictionary.trimToSize();
	}

	public int loadChallengeData(Context context) {
		Log.d(TAG, "Loading challenge words...");
		int size = 0;
		// If the cached file yields at least one word, the word count is returned; otherwise the
		// asset is read and the total character count of its lines is returned.
		if(loadChallengeExistsData(context) <= 0) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(modePrefix)))) {
				StringBuilder sb = new StringBuilder();
				String line = in.readLine();
				while (line != null) {
					wordList.add(line.trim());
					sb.append(line);
					line = in.readLine();
				}
				size = sb.length();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			return wordList.size();
		Log.d(TAG, "DONE loading challenge words. " + Integer.toString(size));
		return size;
	}

	private int loadChallengeExistsData(Context context) {
		try (FileInputStream is = context.openFileInput(modePrefix.replace("puzzle/", ""));
				ObjectInputStream ois = new ObjectInputStream(is)) {
			// Replaces the static list reference with the deserialized one; when no cached file
			// exists, the exception is caught and the size returned is that of the list the
			// constructor cleared, normally zero.
			wordList = ((ArrayList<String>) ois.readObject());
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return wordList.size();
	}

	public void saveChallengeData(Context context, String lang, String category) {
		this.mLang = lang;

		// If the challenge mode is used, the type of the challenge is
		// communicated here.
		if(category.equals("a"))
			modePrefix = mLang + "_awords";
		else if(category.equals("b"))
			modePrefix = mLang + "_music";
		else if(category.equals("c"))
			modePrefix = mLang + "_mammals";
		else
			modePrefix = mLang + "_country";

		// MODE_PRIVATE replaces any earlier file of the same name, so only the latest list is
		// kept.
		try (FileOutputStream os = context.openFileOutput(modePrefix, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(os)) {
			oos.writeObject(wordList);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int loadData(Context context) {
		Log.d(TAG, "Loading words...");
		prefix = modePrefix;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(prefix + mLang + ".txt")))) {
			StringBuilder sb = new StringBuilder();
			String line = in.readLine();
			while (line != null) {
				wordList.add(line.trim());
				sb.append(line);
				line = in.readLine();
			}
			Log.d(TAG, "DONE loading words. " + Integer.toString(sb.length()));
			// Counts untrimmed characters without line breaks; for example, the lines "abcde" and
			// "fghij" return 10.
			return sb.length();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "DONE loading words. " + Integer.toString(0));
		return 0;
	}

	public int loadDictionary(Context context) {
		Log.d(TAG, "Loading dictionary...");
		BufferedReader in;
		try {
			in = new BufferedReader(new InputStreamReader(context.getAssets().open(prefix + mLang + "_full.txt")));
			StringBuilder sb = new StringBuilder();
			ArrayList<String> sublist = new ArrayList<>();
			String curLetter = "a";
			String line = in.readLine();
			while (line != null) {
				// Grouping relies on the file being sorted by first character, and if the first
				// line does not start with "a", an empty group is added first.
				if(line.substring(0,  1).equals(curLetter)) {
					sublist.add(line.trim());
				} else {
					dictionary.add(sublist);
					curLetter = line.substring(0,  1);
					sublist = new ArrayList<>();
					sublist.add(line.trim());
				}
				sb.append(line);
				line = in.readLine();
			}
			in.close();
			// Only a change of letter adds a group inside the loop, so the last group is added
			// here.
			dictionary.add(sublist);
			Log.d(TAG, "DONE loading dictionary. " + Integer.toString(sb.length()));
			return sb.length();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "DONE loading dictionary. " + Integer.toString(0));
		return 0;
	}
}
