/*
 * The timer screen's native side: plays the track copied to the SD card through the FMOD Ex
 * engine, as a looping stream on one channel.
 */
#include <jni.h>

#include "fmod.h"

static FMOD_SYSTEM *gSystem;
static FMOD_SOUND *gSound;
static FMOD_CHANNEL *gChannel;

/* Loads the stream and starts it paused: the start button fades it in. */
JNIEXPORT void JNICALL Java_com_meldato_magicsleep_MainActivity_cBegin(JNIEnv *env, jclass clazz) {
	FMOD_System_Create(&gSystem);
	FMOD_System_Init(gSystem, 32, FMOD_INIT_NORMAL, 0);
	FMOD_System_CreateStream(gSystem, "/sdcard/travelsleep_full.ogg", FMOD_SOFTWARE | FMOD_LOOP_NORMAL, 0, &gSound);
	FMOD_System_PlaySound(gSystem, FMOD_CHANNEL_FREE, gSound, 1, &gChannel);
}

/* The media player's pass of the track has ended: the loop plays on at full volume. */
JNIEXPORT void JNICALL Java_com_meldato_magicsleep_MainActivity_cStartLoop(JNIEnv *env, jclass clazz) {
	FMOD_Channel_SetVolume(gChannel, 1.0f);
	FMOD_Channel_SetPaused(gChannel, 0);
}

JNIEXPORT void JNICALL Java_com_meldato_magicsleep_MainActivity_cEnd(JNIEnv *env, jclass clazz) {
	FMOD_Sound_Release(gSound);
	FMOD_System_Close(gSystem);
	FMOD_System_Release(gSystem);
	gSound = 0;
	gChannel = 0;
	gSystem = 0;
}

JNIEXPORT void JNICALL Java_com_meldato_magicsleep_MainActivity_cPause(JNIEnv *env, jobject thiz) {
	FMOD_BOOL paused = 0;
	FMOD_Channel_GetPaused(gChannel, &paused);
	FMOD_Channel_SetPaused(gChannel, !paused);
}

JNIEXPORT jboolean JNICALL Java_com_meldato_magicsleep_MainActivity_cGetPaused(JNIEnv *env, jobject thiz) {
	FMOD_BOOL paused = 0;
	FMOD_Channel_GetPaused(gChannel, &paused);
	return paused ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_meldato_magicsleep_MainActivity_cSetVolume(JNIEnv *env, jobject thiz, jfloat volume) {
	FMOD_Channel_SetVolume(gChannel, volume);
}
