/*
 * A single shared instance returns the path of a randomly chosen .wav file in a directory. If a
 * message was shunted for exactly that directory, the shunted name is returned instead. The Random
 * can be replaced to make the choice repeatable.
 */
package meltator.handlers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Random;

public class MessagePicker implements FilenameFilter {
	private MessagePicker() {
	}

	public static MessagePicker getInstance() {
		return instance;
	}

	public void shuntMessage(String aMessageGroup, String aMessageName) {
		shuntedMessage = aMessageName;
		expectedPath = aMessageGroup;
	}

	public String getRandomMessage(String aMessagePathName) {
		// The shunted name is returned as given, without the directory prefix.
		if (aMessagePathName.equals(expectedPath))
			return shuntedMessage;
		String aMessageList[] = new File(aMessagePathName).list(this);
		// If directory "msgs" holds a.wav and b.WAV, nextInt(2) picks index 0 or 1, giving
		// "msgs/a.wav" or "msgs/b.WAV"; order depends on File.list.
		return aMessagePathName + "/" + aMessageList[getGenerator().nextInt(aMessageList.length)];
	}

	public boolean accept(File aFile, String aFileName) {
		// The match is case-insensitive, so ".WAV" files are accepted too.
		return aFileName.toLowerCase().endsWith(".wav");
	}

	public Random getGenerator() {
		return generator;
	}

	public void setGenerator(Random aRandom) {
		generator = aRandom;
	}

	private Random generator = new Random();
	private String shuntedMessage;
	private String expectedPath;
	private static MessagePicker instance = new MessagePicker();
}
