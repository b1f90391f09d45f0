/*
 * Stand-in for the FMOD Ex sound engine, libfmodex.so (the engine is not served here). It keeps
 * the state that the app's native code sets and reads: the system, a stream opened from a file
 * that must exist, and the channel's pause and volume. It makes no sound.
 */
#include <stdio.h>
#include <stdlib.h>

#include "fmod.h"

struct FMOD_SYSTEM {
	int initialized;
	FMOD_CHANNEL *channel;
};

struct FMOD_SOUND {
	FMOD_MODE mode;
};

struct FMOD_CHANNEL {
	FMOD_BOOL paused;
	float volume;
};

FMOD_RESULT FMOD_System_Create(FMOD_SYSTEM **system) {
	*system = calloc(1, sizeof(FMOD_SYSTEM));
	return *system ? FMOD_OK : FMOD_ERR_MEMORY;
}

FMOD_RESULT FMOD_System_Init(FMOD_SYSTEM *system, int maxchannels, FMOD_INITFLAGS flags, void *extradriverdata) {
	if (!system)
		return FMOD_ERR_INVALID_HANDLE;
	system->initialized = 1;
	return FMOD_OK;
}

FMOD_RESULT FMOD_System_CreateStream(FMOD_SYSTEM *system, const char *name, FMOD_MODE mode, FMOD_CREATESOUNDEXINFO *exinfo, FMOD_SOUND **sound) {
	FILE *file;
	*sound = NULL;
	if (!system || !system->initialized)
		return FMOD_ERR_INVALID_HANDLE;
	file = fopen(name, "rb");
	if (!file)
		return FMOD_ERR_FILE_NOTFOUND;
	fclose(file);
	*sound = calloc(1, sizeof(FMOD_SOUND));
	if (!*sound)
		return FMOD_ERR_MEMORY;
	(*sound)->mode = mode;
	return FMOD_OK;
}

/* The stand-in mixes nothing, so one channel serves every FMOD_CHANNEL_FREE request. */
FMOD_RESULT FMOD_System_PlaySound(FMOD_SYSTEM *system, FMOD_CHANNELINDEX channelid, FMOD_SOUND *sound, FMOD_BOOL paused, FMOD_CHANNEL **channel) {
	*channel = NULL;
	if (!system || !system->initialized || !sound)
		return FMOD_ERR_INVALID_HANDLE;
	if (!system->channel && !(system->channel = calloc(1, sizeof(FMOD_CHANNEL))))
		return FMOD_ERR_MEMORY;
	system->channel->paused = paused;
	system->channel->volume = 1.0f;
	*channel = system->channel;
	return FMOD_OK;
}

FMOD_RESULT FMOD_System_Close(FMOD_SYSTEM *system) {
	if (!system)
		return FMOD_ERR_INVALID_HANDLE;
	system->initialized = 0;
	return FMOD_OK;
}

FMOD_RESULT FMOD_System_Release(FMOD_SYSTEM *system) {
	if (!system)
		return FMOD_ERR_INVALID_HANDLE;
	free(system->channel);
	free(system);
	return FMOD_OK;
}

FMOD_RESULT FMOD_Sound_Release(FMOD_SOUND *sound) {
	if (!sound)
		return FMOD_ERR_INVALID_HANDLE;
	free(sound);
	return FMOD_OK;
}

FMOD_RESULT FMOD_Channel_GetPaused(FMOD_CHANNEL *channel, FMOD_BOOL *paused) {
	if (!channel)
		return FMOD_ERR_INVALID_HANDLE;
	*paused = channel->paused;
	return FMOD_OK;
}

FMOD_RESULT FMOD_Channel_SetPaused(FMOD_CHANNEL *channel, FMOD_BOOL paused) {
	if (!channel)
		return FMOD_ERR_INVALID_HANDLE;
	channel->paused = paused;
	return FMOD_OK;
}

FMOD_RESULT FMOD_Channel_SetVolume(FMOD_CHANNEL *channel, float volume) {
	if (!channel)
		return FMOD_ERR_INVALID_HANDLE;
	channel->volume = volume;
	return FMOD_OK;
}
