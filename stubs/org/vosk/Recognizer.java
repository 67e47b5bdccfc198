// Stand-in for Vosk's Recognizer (Vosk is served for x86 only and no model can be had): it hands the audio
// of each utterance to Debian's pocketsphinx_continuous, a Vosk grammar turned into a JSGF grammar.
package org.vosk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class Recognizer {
	private final int sampleRate;
	private File jsgf;
	private final ByteArrayOutputStream utterance = new ByteArrayOutputStream();
	private boolean speech = false;
	private int quietSamples = 0;
	private String result = "";

	/**
	 * The model is ignored here, where Vosk decodes with it.
	 */
	public Recognizer(Model model, float sampleRate) {
		this.sampleRate = (int) sampleRate;
	}
	/** The grammar is a JSON list of phrases; "[unk]" stands for any other speech and is left out. */
	public Recognizer(Model model, float sampleRate, String grammar) throws IOException {
		this(model, sampleRate);
		ArrayList<String> phrases = new ArrayList<String>();
		try {
			JSONArray list = new JSONArray(grammar);
			for (int i = 0; i < list.length(); i++) {
				String p = list.getString(i).toLowerCase().replaceAll("[^a-z' ]", " ").trim().replaceAll(" +", " ");
				// Other speech can never come back as "[unk]" here, as it can in Vosk.
				if (p.length() > 0 && !list.getString(i).equals("[unk]")) phrases.add(p);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		jsgf = File.createTempFile("grammar", ".gram");
		jsgf.deleteOnExit();
		FileWriter w = new FileWriter(jsgf);
		w.write("#JSGF V1.0;\ngrammar vosk;\npublic <phrase> = " + String.join(" | ", phrases) + ";\n");
		w.close();
	}
	/** True at the end of an utterance: speech, then half a second of quiet. */
	public boolean acceptWaveForm(byte[] data, int len) {
		utterance.write(data, 0, len);
		long sum = 0;
		for (int i = 0; i + 1 < len; i += 2) {
			int s = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
			sum += s * s;
		}
		if (len >= 2 && Math.sqrt(sum / (len / 2)) > 300) {
			speech = true;
			quietSamples = 0;
		} else if (speech) {
			quietSamples += len / 2;
		}
		if (!speech || quietSamples < sampleRate / 2) return false;
		result = decode();
		return true;
	}
	private String decode() {
		byte[] audio = utterance.toByteArray();
		reset();
		ArrayList<String> cmd = new ArrayList<String>(Arrays.asList("pocketsphinx_continuous", "-infile", "/dev/stdin", "-logfn", "/dev/null", "-samprate", String.valueOf(sampleRate)));
		if (jsgf != null) cmd.addAll(Arrays.asList("-jsgf", jsgf.getPath()));
		StringBuilder text = new StringBuilder();
		try {
			Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			OutputStream in = p.getOutputStream();
			in.write(audio);
			in.close();
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for (String line; (line = out.readLine()) != null;)
				text.append(' ').append(line.trim());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return text.toString().trim();
	}
	private static String json(String key, String value) {
		try {
			return new JSONObject().put(key, value).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	public String getResult() {
		return json("text", result);
	}
	public String getPartialResult() {
		// Always an empty partial here, where Vosk gives the words heard so far in the utterance.
		return json("partial", "");
	}
	public String getFinalResult() {
		String text = speech ? decode() : "";
		reset();
		return json("text", text);
	}
	public void reset() {
		utterance.reset();
		speech = false;
		quietSamples = 0;
	}
}
