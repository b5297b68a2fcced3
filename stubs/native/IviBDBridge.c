/*
 * Stand-in for the native player's JNI bridge (libIviBDBridge.so), which the machines here lack. Each
 * native of com.pelvodor.util.pce.PlaybackControlEngine that the project calls is handed on to the
 * static method of the same name and signature on player.Engine (stubs/java/player/Engine.java); the
 * receiver is dropped. Nothing else lives here.
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libIviBDBridge.so IviBDBridge.c
 */
#include <jni.h>
#include <string.h>

static jclass engine;

/* The Java name of a JNI symbol suffix: an overloaded native's suffix ends in "__<argument types>". */
static jmethodID method(JNIEnv *env, const char *symbol, const char *sig)
{
	char name[64];
	const char *end = strstr(symbol, "__");
	size_t n = end ? (size_t) (end - symbol) : strlen(symbol);
	memcpy(name, symbol, n);
	name[n] = 0;
	return (*env)->GetStaticMethodID(env, engine, name, sig);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass c;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK || !(c = (*env)->FindClass(env, "player/Engine")))
		return JNI_ERR;
	engine = (*env)->NewGlobalRef(env, c);
	return JNI_VERSION_1_6;
}

#define E JNIEnv *env, jobject self
#define N(type, Type, name, sig, params, ...) \
	JNIEXPORT type JNICALL Java_com_pelvodor_util_pce_PlaybackControlEngine_##name params { \
		static jmethodID m; \
		if (!m && !(m = method(env, #name, sig))) \
			return (type) 0; \
		return (type) (*env)->CallStatic##Type##Method(env, engine, m, ##__VA_ARGS__); \
	}
#define V(name, sig, params, ...) \
	JNIEXPORT void JNICALL Java_com_pelvodor_util_pce_PlaybackControlEngine_##name params { \
		static jmethodID m; \
		if (m || (m = method(env, #name, sig))) \
			(*env)->CallStaticVoidMethod(env, engine, m, ##__VA_ARGS__); \
	}

N(jint, Int, initialize, "(Ljava/lang/Object;)I", (E, jobject a), a)
N(jint, Int, terminate, "()I", (E))
N(jint, Int, open, "(Ljava/lang/String;IIIIII)I", (E, jstring a, jint b, jint c, jint d, jint e, jint f, jint g), a, b, c, d, e, f, g)
N(jboolean, Boolean, isOpen, "()Z", (E))
N(jint, Int, playListItemPlay, "(II)I", (E, jint a, jint b), a, b)
N(jint, Int, playListMarkPlay, "(II)I", (E, jint a, jint b), a, b)
N(jint, Int, resume, "()I", (E))
N(jint, Int, skipToNextMark, "(I)I", (E, jint a), a)
N(jint, Int, skipToPrevMark, "(I)I", (E, jint a), a)
N(jint, Int, play, "()I", (E))
N(jint, Int, pauseOn, "()I", (E))
N(jint, Int, pauseOff, "()I", (E))
N(jint, Int, stillOff, "()I", (E))
N(jint, Int, foward, "(I)I", (E, jint a), a)
N(jint, Int, backWard, "(I)I", (E, jint a), a)
N(jint, Int, menuCall, "()I", (E))
N(jint, Int, getTitleNum, "()I", (E))
N(jint, Int, getTitleType, "(I)I", (E, jint a), a)
N(jint, Int, getCurrentPlayList, "()I", (E))
N(jlong, Long, getPlayListName, "(J)J", (E, jlong a), a)
N(jint, Int, getPlayListItemNum, "(J)I", (E, jlong a), a)
N(jobject, Object, getSTNTable, "(JJ)Lcom/pelvodor/si/STNTable;", (E, jlong a, jlong b), a, b)
N(jint, Int, getPlayListNs, "()I", (E))
N(jboolean, Boolean, hasAutoPlayList, "(I)Z", (E, jint a), a)
N(jint, Int, getCurrentTitleId, "()I", (E))
N(jint, Int, selectTitle, "(IIZ)I", (E, jint a, jint b, jboolean c), a, b, c)
N(jint, Int, getBDJO, "(I)I", (E, jint a), a)
N(jint, Int, getCurPlayItem, "()I", (E))
N(jlong, Long, GetPlayListDuration, "(I)J", (E, jint a), a)
N(jint, Int, selectSubtitleStream, "(I)I", (E, jint a), a)
N(jint, Int, selectSubtiltle, "(I)I", (E, jint a), a)
N(jint, Int, selectSubtitleLanguage, "(Ljava/lang/String;)I", (E, jstring a), a)
N(jstring, Object, selectDefaultSubtitleLanguage, "()Ljava/lang/String;", (E))
N(jint, Int, getCurrentSubtitleType, "()I", (E))
N(jlong, Long, getCurrentSubtitleStream, "()J", (E))
N(jstring, Object, getCurrentSubtitleLanguage, "()Ljava/lang/String;", (E))
N(jobjectArray, Object, getAvailableSubtitleLanguages, "()[Ljava/lang/String;", (E))
N(jint, Int, getSubtitleCount, "()I", (E))
N(jboolean, Boolean, isSubtitleOn, "()Z", (E))
V(setSubtitleOn, "(Z)V", (E, jboolean a), a)
N(jint, Int, textSubtutleStyleSelect, "(I)I", (E, jint a), a)
N(jint, Int, getCurrentSubtitleStyle, "()I", (E))
N(jint, Int, selectSubtitleStreamUi, "(II)I", (E, jint a, jint b), a, b)
N(jint, Int, selectAudioLanguageId, "(I)I", (E, jint a), a)
N(jint, Int, selectDefaultAudioLanguageId, "()I", (E))
N(jint, Int, getCurrentAudioLanguageId, "()I", (E))
N(jint, Int, selectAudioLanguage, "(Ljava/lang/String;)I", (E, jstring a), a)
N(jstring, Object, selectDefaultAudioLanguage, "()Ljava/lang/String;", (E))
N(jstring, Object, getCurrentAudioLanguage, "()Ljava/lang/String;", (E))
N(jobjectArray, Object, getAvailableAudioLanguages, "()[Ljava/lang/String;", (E))
N(jint, Int, getAudioCount, "()I", (E))
N(jboolean, Boolean, setLevel__F, "(F)Z", (E, jfloat a), a)
N(jfloat, Float, getLevel__, "()F", (E))
N(jfloat, Float, getFrontRear, "()F", (E))
N(jfloat, Float, getLeftRight, "()F", (E))
V(setFontRear, "(F)V", (E, jfloat a), a)
V(setLeftRight, "(F)V", (E, jfloat a), a)
V(setMute, "(Z)V", (E, jboolean a), a)
N(jboolean, Boolean, getMute, "()Z", (E))
V(setMediaTimePostion, "(J)V", (E, jlong a), a)
N(jlong, Long, getMediaTimePosition, "()J", (E))
N(jint, Int, angleSelect, "(I)I", (E, jint a), a)
N(jint, Int, getAvailabeAngles, "()I", (E))
N(jint, Int, getCurrentAngle, "()I", (E))
N(jint, Int, popupOn, "()I", (E))
N(jint, Int, popuoOff, "()I", (E))
N(jint, Int, buttonUp, "()I", (E))
N(jint, Int, buttonDown, "()I", (E))
N(jint, Int, buttonLeft, "()I", (E))
N(jint, Int, buttonRight, "()I", (E))
N(jint, Int, buttonActivate, "()I", (E))
N(jint, Int, MouseSelect, "(Ljava/awt/Point;)I", (E, jobject a), a)
N(jlong, Long, getPSR, "(I)J", (E, jint a), a)
N(jlong, Long, getGPR, "(I)J", (E, jint a), a)
V(setGPR, "(IJ)V", (E, jint a, jlong b), a, b)
V(setPSR, "(IJ)V", (E, jint a, jlong b), a, b)
N(jlong, Long, getUOP, "()J", (E))
V(VideoLayerInit, "()V", (E))
V(VideoLayerDestroy, "()V", (E))
N(jint, Int, getVideoWidth, "()I", (E))
N(jint, Int, getVideoHeight, "()I", (E))
V(setVideoNormalizedRect, "(FFFF)V", (E, jfloat a, jfloat b, jfloat c, jfloat d), a, b, c, d)
V(setVideoNormalizedClipRect, "(FFFF)V", (E, jfloat a, jfloat b, jfloat c, jfloat d), a, b, c, d)
V(setBackbuffer, "(II)V", (E, jint a, jint b), a, b)
V(stopVideoLayer, "()V", (E))
V(VideoLayerSetVisible, "(Z)V", (E, jboolean a), a)
V(JavaGraphicInit, "()V", (E))
V(JavaGraphicSetVisible, "(Z)V", (E, jboolean a), a)
V(JavaGraphicSetFormat, "(I)V", (E, jint a), a)
V(JavaGraphicSetBound, "(IIII)V", (E, jint a, jint b, jint c, jint d), a, b, c, d)
V(JavaGraphicSetNormalizedRect, "(FFFF)V", (E, jfloat a, jfloat b, jfloat c, jfloat d), a, b, c, d)
V(JavaGraphicSetNormalizedClipRect, "(FFFF)V", (E, jfloat a, jfloat b, jfloat c, jfloat d), a, b, c, d)
V(BackgroundLayerInit, "()V", (E))
V(BackgroundLayerDestroy, "()V", (E))
V(BackgroundLayerWrite, "([I)V", (E, jintArray a), a)
V(BackgroundLayerSetBound, "(IIII)V", (E, jint a, jint b, jint c, jint d), a, b, c, d)
V(BackgroundLayerSetFormat, "(I)V", (E, jint a), a)
V(BackgroundLayerSetPitch, "(I)V", (E, jint a), a)
V(BackgroundLayerSetVisible, "(Z)V", (E, jboolean a), a)
V(BackgroundLayerSetNormalizedRect, "(FFFF)V", (E, jfloat a, jfloat b, jfloat c, jfloat d), a, b, c, d)
V(BackgroundLayerSetNormalizedClipRect, "(FFFF)V", (E, jfloat a, jfloat b, jfloat c, jfloat d), a, b, c, d)
N(jlong, Long, move, "()J", (E))
N(jint, Int, getScreenWidth, "()I", (E))
N(jint, Int, getScreenHeight, "()I", (E))
N(jint, Int, getCurrentVideoRatio, "()I", (E))
N(jint, Int, getLoggerLevel, "()I", (E))
N(jlong, Long, initialInterActiveAudio, "()J", (E))
V(destroyInterActiveAudio, "(J)V", (E, jlong a), a)
N(jobject, Object, getIAAudioInfo__I, "(I)Lcom/pelvodor/media/LPCMSOUNDINFO;", (E, jint a), a)
N(jobject, Object, getIAAudioInfo___3BI, "([BI)Lcom/pelvodor/media/LPCMSOUNDINFO;", (E, jbyteArray a, jint b), a, b)
N(jboolean, Boolean, setIAAudioLPCMBuffer, "(J[B)Z", (E, jlong a, jbyteArray b), a, b)
N(jboolean, Boolean, setIAAudioRawLPCMBuffer, "(JLcom/pelvodor/media/LPCMSOUNDINFO;)Z", (E, jlong a, jobject b), a, b)
N(jboolean, Boolean, playIAAudioSound, "(JZ)Z", (E, jlong a, jboolean b), a, b)
N(jboolean, Boolean, stopIAAudioSound, "(J)Z", (E, jlong a), a)
N(jfloat, Float, getIAAudioLevel, "(J)F", (E, jlong a), a)
N(jboolean, Boolean, setIAAudioLevel, "(JF)Z", (E, jlong a, jfloat b), a, b)
N(jfloat, Float, getIAAudioFading, "(J)F", (E, jlong a), a)
N(jboolean, Boolean, setIAAudioFading, "(JF)Z", (E, jlong a, jfloat b), a, b)
N(jfloat, Float, getIAAudioBalance, "(J)F", (E, jlong a), a)
N(jboolean, Boolean, setIAAudioBalance, "(JF)Z", (E, jlong a, jfloat b), a, b)
N(jboolean, Boolean, setIAAudioMute, "(JZ)Z", (E, jlong a, jboolean b), a, b)
N(jboolean, Boolean, getIAAudioMute, "(J)Z", (E, jlong a), a)
N(jlong, Long, getIAAudioDB, "(J)J", (E, jlong a), a)
N(jboolean, Boolean, setIAAudioDB, "(JJ)Z", (E, jlong a, jlong b), a, b)
N(jobjectArray, Object, getRootPropertys, "()[Ljava/lang/String;", (E))
N(jbyteArray, Object, readFile, "(Ljava/lang/String;)[B", (E, jstring a), a)
N(jlong, Long, getFreeSpace, "(Ljava/lang/String;)J", (E, jstring a), a)
N(jlong, Long, getTotalSpace, "(Ljava/lang/String;)J", (E, jstring a), a)
V(updateFileMap, "(Ljava/lang/String;Ljava/lang/String;I)V", (E, jstring a, jstring b, jint c), a, b, c)
N(jboolean, Boolean, setFileAttribute, "(Ljava/lang/String;Z)Z", (E, jstring a, jboolean b), a, b)
V(cleanFileMap, "()V", (E))
