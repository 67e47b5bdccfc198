// Stand-in for Vosk's Model (Vosk is served for x86 only and no model can be had): the model's folder.
package org.vosk;

import java.io.File;
import java.io.IOException;

public class Model {
	public Model(String path) throws IOException {
		// Only checks that the folder exists here, where Vosk loads and checks the model files in
		// it.
		if (!new File(path).isDirectory()) throw new IOException("Failed to create a model: no folder " + path);
	}
}
