/*
 * Stand-in for the FMOD Ex sound engine's Java audio device, which is not served. On a phone it
 * feeds the engine's mixer to the audio output; here there is no output, so it does nothing.
 */
package org.fmod;

public class FMODAudioDevice {

	public void start() {
	}

	public void stop() {
	}
}
